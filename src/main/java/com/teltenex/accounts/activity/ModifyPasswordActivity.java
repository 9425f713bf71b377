/*
 * Lets the user either set a first password or change an existing one; the "isEmptyPwd" intent
 * extra picks the mode and defaults to setting. onCreate reads that flag before initViews, which
 * shows or hides the old-password and confirm rows by it, then wires the top bar, account info and
 * confirm button. On confirm, validateInput copies the three fields into oldPwd, newPwd and
 * confirmPwd. Only if it passes and a network is available does AccountRepository.changePassword
 * run with those copies. Success returns RESULT_OK and finishes; every other exit leaves the
 * RESULT_CANCELED set during setup.
 */
package com.teltenex.accounts.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltenex.accounts.R;
import com.ixvetix.weather.calendar.view.CustomDialog;

import app.account.AccountInfo;
import app.account.AccountRepository;

import app.util.AccountDialogs;
import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;
import app.util.ToastUtil;

import callback.LoginCallback;

/**
 * 修改密码页面
 *
 */
public class ModifyPasswordActivity extends Activity {

	/**
	 * All three inputs carry the same child id input_text inside different row layouts, so
	 * initViews finds each one through its own row view.
	 */
	private EditText oldPwdInput;
	private EditText newPwdInput;
	private EditText confirmPwdInput;
	private TextView forgetPwdText;
	private FrameLayout oldPwdLine;
	private FrameLayout newPwdLine;
	private RelativeLayout oldPwdLayout;
	private RelativeLayout confirmPwdLayout;

	/**
	 * Snapshots written by validateInput; the confirm listener passes oldPwd and newPwd to
	 * changePassword, so they are only current right after a successful validateInput call.
	 */
	private String oldPwd;
	private String newPwd;
	private String confirmPwd;

	// true表示设置密码界面,false表示修改密码界面
	boolean isEmptyPwd = true;
	/**
	 * 检查用户输入的各种密码信息
	 *
	 * @return 是否验证通过
	 */
	private boolean validateInput() {
		oldPwd = oldPwdInput.getText().toString();
		newPwd = newPwdInput.getText().toString();
		confirmPwd = confirmPwdInput.getText().toString();
		// In set mode only the new password is checked and the confirm field is ignored; oldPwd is
		// forced to an empty string, so changePassword receives "" as the old password whatever
		// the hidden field holds.
		if(isEmptyPwd){
			oldPwd="";
			if(!AccountDialogs.checkPasswordError(this, newPwd)){
				return false;
			}
			return true;
			
		}
		
		// Change-mode checks run in a fixed order (old empty, new empty, confirm empty, password
		// rules, match) and return at the first failure, so each tap shows at most one message.
		if (oldPwd.length() == 0) {
			CustomDialog.DialogBuilder dialog = new CustomDialog.DialogBuilder(this);
			dialog.setTitle(getString(R.string.hint));
			dialog.setMessage(getString(R.string.old_pwd_no_be_null));
			// The OK listener is empty; pressing it only closes the dialog.
			dialog.setPositiveButtonRes(R.string.alert_dialog_ok,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			CustomDialog customDlg = dialog.create();
			customDlg.show();

			return false;
		}
		
		if (newPwd.length() == 0) {
			CustomDialog.DialogBuilder dialog = new CustomDialog.DialogBuilder(this);
			dialog.setTitle(getString(R.string.hint));
			dialog.setMessage(getString(R.string.new_pwd_no_be_null));
			dialog.setPositiveButtonRes(R.string.alert_dialog_ok,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			CustomDialog customDlg = dialog.create();
			customDlg.show();

			return false;
		}
		
		if (confirmPwd.length() == 0) {
			CustomDialog.DialogBuilder dialog = new CustomDialog.DialogBuilder(this);
			dialog.setTitle(getString(R.string.hint));
			dialog.setMessage(getString(R.string.confirm_pwd_no_be_null));
			dialog.setPositiveButtonRes(R.string.alert_dialog_ok,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			CustomDialog customDlg = dialog.create();
			customDlg.show();

			return false;
		}
		
		// Runs only once all three fields are non-empty; no dialog is built here when it returns
		// false.
		if (!AccountDialogs.checkPasswordError(this, newPwd)) {
			return false;
		}
		// Exact, case-sensitive comparison: new "abc123" with confirm "abc124" passes every
		// earlier check and stops here.
		if (!confirmPwd.equals(newPwd)) {
			CustomDialog.DialogBuilder dialog = new CustomDialog.DialogBuilder(this);
			dialog.setTitle(getString(R.string.hint));
			dialog.setMessage(getString(R.string.inconsistent_password));
			dialog.setPositiveButtonRes(R.string.alert_dialog_ok,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			dialog.create().show();

			return false;
		}
		return true;
	}

	private void loadAccountInfo() {
		//加载账号信息
		AccountInfo accountInfo = new AccountRepository(this).getAccount();
		// With no stored account the method returns early, leaving the account label and the
		// forgot-password link as initViews set them.
		if(accountInfo == null){
			return;
		}
        // The label is filled only when a real name exists, yet the text shown is the ID-card
        // value after the current_account prefix.
        if(StringHelper.isEmpty(accountInfo.getRealName())){
        }else {
        	((TextView)findViewById(R.id.account)).setText(this.getString(R.string.current_account) + accountInfo.getIdCard());
		}

		// This runs at the end of initViews, so the city-based visibility overrides the mode-based
		// visibility of the forgot-password link in both modes.
		if(!StringHelper.isEmpty(accountInfo.getCity())){
			forgetPwdText.setVisibility(View.VISIBLE);
		}else{
			forgetPwdText.setVisibility(View.GONE);
		}
	}

	private void bindConfirmButton() {
		Button btn_confirm = (Button) this.findViewById(R.id.confirm_layout);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (ModifyPasswordActivity.this.validateInput()) {
					// Network is checked after validation, so bad input still gets its dialog
					// while offline.
					if (!NetworkUtil.isNetworkAvailable(ModifyPasswordActivity.this)) {
						Toast.makeText(ModifyPasswordActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
						return;
					}

					AccountRepository repo = new AccountRepository(ModifyPasswordActivity.this);
					repo.changePassword(oldPwd, newPwd, new LoginCallback() {
						@Override
						public void onSuccess() {
							// The only place the RESULT_CANCELED set in initViews is replaced.
							setResult(Activity.RESULT_OK);
							finish();
						}
						@Override
						public void onFailure() {
							// Failure shows a fixed literal toast and keeps the screen open with
							// its input, so the user can retry.
							ToastUtil.showText(ModifyPasswordActivity.this, "\u4fee\u6539\u5bc6\u7801\u5931\u8d25");
						}

					});

				}

			}
		});
	}

	private void initTopBar() {
		TextView top_back = (TextView) this.findViewById(R.id.accounts_top_back);
		top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView top_title = (TextView) this.findViewById(R.id.accounts_top_title);
		// Set mode uses a hard-coded literal title, change mode a string resource.
		if(isEmptyPwd){

			top_title.setText("\u8bbe\u7f6e\u5bc6\u7801");
		}else{
			top_title.setText(getString(R.string.change_password_text));
		}
	}

	private void initViews() {
		oldPwdLayout = (RelativeLayout) this.findViewById(R.id.old_pwd_layout);
		confirmPwdLayout = (RelativeLayout) this.findViewById(R.id.confirm_pwd_layout);

		oldPwdInput = (EditText) oldPwdLayout.findViewById(R.id.input_text);
		View newPwdLayout = this.findViewById(R.id.new_pwd_layout);
		newPwdInput = (EditText) newPwdLayout.findViewById(R.id.input_text);
		confirmPwdInput = (EditText) confirmPwdLayout.findViewById(R.id.input_text);

		forgetPwdText = (TextView) this.findViewById(R.id.forget_password);
		oldPwdLine = (FrameLayout) findViewById(R.id.pwd_line);
		newPwdLine = (FrameLayout) findViewById(R.id.pwd_line2);

		TextView textView = (TextView)findViewById(R.id.old_pwd_layout).findViewById(R.id.label_text);
		textView.setText(R.string.old_pwd);
		textView = (TextView)findViewById(R.id.new_pwd_layout).findViewById(R.id.label_text);
		textView.setText(R.string.new_pwd);
		textView = (TextView)findViewById(R.id.confirm_pwd_layout).findViewById(R.id.label_text);
		textView.setText(R.string.confirm_pwd);
		oldPwdInput.setHint(R.string.please_enter_old_pwd);
		// Set mode keeps only the new-password row and its hint; change mode shows all rows, both
		// divider lines and the forgot link.
		if(isEmptyPwd){
			// 设置密码界面不显示忘记密码
			forgetPwdText.setVisibility(View.GONE);
			oldPwdLayout.setVisibility(View.GONE);
			confirmPwdLayout.setVisibility(View.GONE);
			oldPwdLine.setVisibility(View.GONE);
			newPwdLine.setVisibility(View.GONE);
			newPwdInput.setHint(R.string.accounts_login_password_hint);
		}else{
			forgetPwdText.setVisibility(View.VISIBLE);
			oldPwdLayout.setVisibility(View.VISIBLE);
			confirmPwdLayout.setVisibility(View.VISIBLE);
			oldPwdLine.setVisibility(View.VISIBLE);
			newPwdLine.setVisibility(View.VISIBLE);
			newPwdInput.setHint(R.string.please_enter_new_pwd);
		}
		// The old-password field uses the visible-password type with a single-line transformation,
		// so its text stays readable, while the new and confirm fields are masked by
		// PasswordTransformationMethod.
		oldPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				| InputType.TYPE_CLASS_TEXT);
		oldPwdInput
				.setTransformationMethod(SingleLineTransformationMethod
						.getInstance());

		confirmPwdInput.setHint(R.string.please_enter_confirm_pwd);
		newPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT);

		newPwdInput.setTransformationMethod(PasswordTransformationMethod
				.getInstance());

		confirmPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT);

		confirmPwdInput
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		// Opens LoginActivity with show_view_type 4 and fromChangePsw true, then finishes, so the
		// caller receives RESULT_CANCELED.
		forgetPwdText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
				intent.putExtra("show_view_type", 4);
				intent.putExtra("fromChangePsw", true);
				startActivity(intent);
				ModifyPasswordActivity.this.finish();
			}
		});

		// Set before any interaction so that leaving by back, the top bar or the forgot link
		// reports cancellation; the three calls after it need the views and mode set up above.
		this.setResult(RESULT_CANCELED);
		initTopBar();
		loadAccountInfo();
		bindConfirmButton();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_modify_password_layout);

		Intent intent = getIntent();
		// Must be read before initViews, which branches on isEmptyPwd; a missing extra keeps set
		// mode.
		isEmptyPwd = intent.getBooleanExtra("isEmptyPwd", true);

		initViews();
	}

}
