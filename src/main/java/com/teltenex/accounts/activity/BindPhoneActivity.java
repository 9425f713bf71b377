/*
 * Binds a phone number to the signed-in account in two steps: sending an SMS code, then submitting
 * the number with that code. sendSmsCode validates the number against the selected country and
 * shows a dialog. The `sending` flag blocks a second request until the callback returns or the
 * user dismisses the dialog. On success it prepares the code view and starts a countdown on the
 * send button. bindPhone runs from the confirm button or the Enter key. It checks the network, the
 * number and the code held in smsCode, sends them with the access token, and returns RESULT_OK on
 * success.
 */
package com.teltenex.accounts.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltenex.accounts.R;
import com.teltenex.accounts.view.LoadingDialog;
import com.teltenex.accounts.view.VerifyCodeView;

import app.account.AccountRepository;

import app.util.AccountDialogs;
import app.util.NetworkUtil;

import callback.LoginCallback;

public class BindPhoneActivity extends Activity implements View.OnClickListener, VerifyCodeView.OnCodeFinishListener {
	/**
	 * Used only while a code is being sent; bindingDialog is the separate one shown during
	 * binding, so each flow dismisses its own dialog.
	 */
	private LoadingDialog loadingDialog;
	private VerifyCodeView codeInput;
	private Button sendCodeButton;
	private LoadingDialog bindingDialog;
	LinearLayout step1Layout;
	EditText phoneInput;
	String smsCode;
	String phone;
	/**
	 * Guards sendSmsCode against overlapping requests and is cleared by either callback or by a
	 * dismissal of the dialog.
	 */
	private boolean sending;

	private final LoadingDialog.DismissListener dismissListener = new LoadingDialog.DismissListener() {
		@Override
		public void onDismiss(Dialog dialog) {
			dialog.dismiss();
			// Clearing the flag here allows a new send after a manual dismissal, even if the first
			// request has not answered yet.
			sending = false;
		}
	};

	private final View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Enter is consumed on both press and release, but bindPhone runs only on ACTION_DOWN,
			// so one key press binds once.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					bindPhone();
				}
				return true;
			}
			return false;
		}
	};

	private final void dismissSendingDialog() {
		AccountDialogs.dismissDialog(this, loadingDialog);
	}

	@Override
	public void onCodeChanged(View view, String code) {
		// Updated on every change, so bindPhone submits whatever the view holds at that moment;
		// isCaptchaValid decides whether it is complete.
		smsCode = code;
	}

	@Override
	public void onCodeFinished(View view, String code) {
		smsCode = code;
	}

	private void bindPhone() {
		AccountDialogs.hideKeyboard(this, codeInput);

		if (!NetworkUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			return;
		}

		// Read again at bind time rather than reused from sendSmsCode, so the submitted number is
		// whatever the field shows now.
		phone = phoneInput.getText().toString();
		String countryCode = AccountDialogs.getCountry(this).getValue();
		if (!AccountDialogs.checkPhoneError(this, phone, countryCode)) {
			return;
		}
		// 检测开始
		if (!AccountDialogs.isCaptchaValid(this, smsCode)) {
			return;
		}
		bindingDialog = AccountDialogs.showDoingDialog(this, 14);
		final AccountRepository repo = new AccountRepository(this);
		String token = repo.getAccount().getAccessToken();
		// oldMobile and oldSmsCode are sent empty, and v is fixed at 111.
		String paramd = "access_token=" + token + "&oldMobile=&oldSmsCode=&mobile=" + phone + "&smsCode=" + smsCode
				+ "&v=111";
		// The dialog is dismissed on both outcomes; only success sets RESULT_OK and finishes.
		repo.bindPhone(phone, paramd, new LoginCallback() {
			@Override
			public void onSuccess() {
				AccountDialogs.dismissDialogSafely(bindingDialog);
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure() {
				AccountDialogs.dismissDialogSafely(bindingDialog);
			}
		});
	}

	private void initStep1Views() {

		step1Layout = (LinearLayout) findViewById(R.id.accounts_findpwd_step1_layout);
		Button step1NextButton = (Button) step1Layout.findViewById(R.id.findpwd_by_mobile_next);
		step1NextButton.setText(getText(R.string.alert_dialog_ok));
		step1NextButton.setOnClickListener(this);

		phoneInput = (EditText) findViewById(R.id.findpwd_by_mobile_text);
		findViewById(R.id.findpwd_by_other_button).setOnClickListener(this);
		step1Layout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Returns false so the touch still reaches normal handling after focusing the
				// field and opening the keyboard.
				AccountDialogs.focusView(phoneInput);
				AccountDialogs.showKeyboard(BindPhoneActivity.this, phoneInput);
				return false;
			}
		});

		codeInput = (VerifyCodeView) findViewById(R.id.findpwd_by_mobile_captcha_text);
		codeInput.setOnKeyListener(enterKeyListener);
		codeInput.setOnCodeFinishListener(this);
		sendCodeButton = (Button) findViewById(R.id.findpwd_by_mobile_captcha_click);
		sendCodeButton.setOnClickListener(this);
		RelativeLayout smsLayout = (RelativeLayout) findViewById(R.id.accounts_reg_down_sms_captcha_layout);
		smsLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AccountDialogs.focusView(codeInput);
				AccountDialogs.showKeyboard(BindPhoneActivity.this, codeInput);
				return false;
			}
		});
		initTopBar();
	}

	public final void sendSmsCode() {
		AccountDialogs.hideKeyboard(this, phoneInput);
		// Returns quietly while a send is already pending.
		if (sending) {
			return;
		}
		phone = phoneInput.getText().toString();
		String countryCode = AccountDialogs.getCountry(this).getValue();
		if (!AccountDialogs.checkPhoneError(this, phone, countryCode)) {
			return;
		}
		// Set only after validation, so an invalid number never blocks a later attempt.
		sending = true;
		loadingDialog = AccountDialogs.showDoingDialog(BindPhoneActivity.this, 5);
		// Lets a dismissal by the user clear `sending` through dismissListener.
		loadingDialog.setDismissListener(dismissListener);
		AccountRepository accountApi = new AccountRepository(this);
		accountApi.sendSmsCode(phone, new LoginCallback() {
			public void onSuccess() {
				sending = false;
				dismissSendingDialog();
				// The code view and the countdown are set up only after a successful send.
				AccountDialogs.initVerifyCode(BindPhoneActivity.this, codeInput);
				AccountDialogs.startCaptchaCountdown(BindPhoneActivity.this, sendCodeButton);
			}

			public void onFailure() {
				sending = false;
				dismissSendingDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Dispatches on view id: confirm binds, the captcha button sends a code, and other ids do
		// nothing.
		if (viewId == R.id.findpwd_by_mobile_next) {
			bindPhone();
		} else if (viewId == R.id.findpwd_by_mobile_captcha_click) {
			sendSmsCode();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_bind_phone_layout);
		// Set before the views are built, so any exit other than a successful bind reports
		// cancellation.
		setResult(RESULT_CANCELED);
		initStep1Views();
	}

	private void initTopBar() {
		TextView backText = (TextView) findViewById(R.id.accounts_top_back);
		backText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BindPhoneActivity.this.finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.accounts_top_title);
		title.setText(getString(R.string.cellphone));
	}
}
