/*
 * Lets the user pick a new account name and reports it back to the caller. A click on confirm
 * reads the name and validates it: 2 to 20 characters, no underscore, only the allowed characters,
 * and no leading digit. If the name passes and the network is up, a loading dialog opens and the
 * name field is sent to the repository. On success, resetAccountName sends the name with the
 * stored access token. When that succeeds too, it updates the saved account, returns RESULT_OK
 * with the name and finishes. Both failure callbacks only dismiss the dialog.
 */
package com.teltenex.accounts.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.SingleLineTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teltenex.accounts.R;
import com.ixvetix.weather.calendar.view.CustomDialog;
import com.teltenex.accounts.view.LoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.account.AccountInfo;
import app.account.AccountRepository;

import app.util.AccountDialogs;
import app.util.NetworkUtil;

import callback.LoginCallback;

public class AccountReset extends Activity {
	private EditText passwordInput;
	private EditText accountInput;
	private String accountName;
	AccountRepository accountApi;
	LoadingDialog loadingDialog;
    
    /**
     * Each check runs in order and the first failure wins: "a" fails on length, "a_b" fails the
     * pattern, "1ab" fails the digit test, and "ab" passes; the length test also guarantees
     * startsWithDigit gets a non-empty string.
     */
    private boolean isInputValid() {
        // 昵称不能包含"_"
        if (accountName == null) {
            return false;
        } else if (accountName.length() < 2 || accountName.length() > 20) {
            return false;
        } else if (!matchesNamePattern(accountName)) {
            return false;
        } else if (startsWithDigit(accountName)) {
            return false;
        } else {
            return true;
        }
    }
    
    private void checkNameAvailable() {
        boolean available = NetworkUtil.isNetworkAvailable(AccountReset.this);
        if (available) {
            // Kept in a field so either callback can dismiss it; on success it stays open through
            // resetAccountName, which closes it.
            loadingDialog = AccountDialogs.showDoingDialog(this, 11);
            accountApi.updateField("name", accountName, new LoginCallback() {
                public void onSuccess() {
                    // 符合要求则继续
                    resetAccountName();
                }

                public void onFailure() {
                    AccountDialogs.dismissDialogSafely(loadingDialog);
                }
            });
        } else {
            Toast.makeText(AccountReset.this, R.string.no_network, Toast.LENGTH_SHORT)
                    .show();
        }
    }

	private void setupConfirmClick() {
		Button confirm = (Button) findViewById(R.id.confirm_layout);
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        // Read fresh on every click, so the name sent later is whatever was typed when
		        // confirm was pressed.
		        accountName = accountInput.getText().toString();
		        if (isInputValid()) {
	                checkNameAvailable();
		        } else {
		            CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(AccountReset.this);
		            builder.setTitle(getString(R.string.hint));
		            builder.setMessage(getString(R.string.account_error));
		            // The button's listener body is empty; the dialog only reports the error.
		            builder.setPositiveButtonRes(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
		            builder.create().show();
		        }
			}
		});
	}

	private void setupTopBar() {
		TextView backText = (TextView) findViewById(R.id.accounts_top_back);
		backText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		TextView titleText = (TextView) findViewById(R.id.accounts_top_title);
		titleText.setText(getString(R.string.set_account));
	}

	private void initViews() {
		// Set first so that leaving through the back text or the system back button reports
		// cancellation; only resetAccountName replaces it with RESULT_OK.
		setResult(RESULT_CANCELED);
        View accountLayout = findViewById(R.id.account_layout);
        accountInput = (EditText) accountLayout.findViewById(R.id.input_text);
        // 输入框居左
        accountInput.setGravity(Gravity.LEFT);
        View passwordLayout = findViewById(R.id.password_layout);
        passwordInput = (EditText) passwordLayout.findViewById(R.id.input_text);
        passwordInput.setGravity(Gravity.LEFT);

        ((TextView) accountLayout.findViewById(R.id.label_text)).setText(R.string.account);
        ((TextView) passwordLayout.findViewById(R.id.label_text)).setText(R.string.psw);
        
        accountInput.setHint(R.string.please_enter_account);
        passwordInput.setHint(R.string.please_enter_pwd);
        // The visible-password variation together with the single-line transformation shows the
        // typed characters instead of masking them.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        passwordInput.setTransformationMethod(SingleLineTransformationMethod.getInstance());

		setupTopBar();
		setupConfirmClick();
	}

	private void resetAccountName() {
		// 获取accessToken
		final AccountInfo accountInfo = accountApi.getAccount();
		final String token = accountInfo.getAccessToken();
		// Sent as a query-style string of access_token and memberName joined by "&".
		String paramd = "access_token=" + token + "&memberName=" + accountName;
		accountApi.checkAccount(paramd, new LoginCallback() {
			@Override
			public void onSuccess() {
				// 修改账号
				accountInfo.setIdCard(accountName);
				// Both setters are applied to the cached account before it is saved through
				// updateAccount.
				accountInfo.setVip(false);
				accountApi.updateAccount(accountInfo);
				AccountDialogs.dismissDialogSafely(loadingDialog);
				Intent intent = new Intent();
				intent.putExtra("memberName", accountName);
				// The caller receives the new name under the "memberName" extra.
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onFailure() {
				AccountDialogs.dismissDialogSafely(loadingDialog);
			}
		});
	}
	
    private boolean matchesNamePattern(String name) {
        // Checked separately because \w in the pattern below also matches "_".
        if (name.contains("_")) {
            return false;
        }
        // The anchored character class allows the listed Unicode ranges plus \w, repeated 2 to 20
        // times, which repeats the length rule already checked in isInputValid.
        String pattern = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{2,20}$";
        Pattern pattern2 = Pattern.compile(pattern);
        return pattern2.matcher(name).matches();
    }

    public boolean startsWithDigit(String str) {
        Pattern p = Pattern.compile("[0-9]*");
        // Only the first character is tested, so "[0-9]*" matches just when that character is an
        // ASCII digit; an empty str would throw at charAt.
        Matcher m = p.matcher(str.charAt(0) + "");
        return m.matches() ? true : false;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_reset);
		// Created before initViews so the click handlers wired there can use it.
		accountApi = new AccountRepository(this);

		initViews();
	}

}
