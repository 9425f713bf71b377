package com.teltenex.accounts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltenex.accounts.R;

import app.account.AccountRepository;
import app.account.LoadableView;
import app.util.AccountDialogs;
import callback.LoginCallback;

/**
 * Second step of the SMS registration: the code sent to the phone is entered here, then the
 * account is registered with the phone and password of the first step and logged in.
 */
public class RegisterDownSmsCaptchaView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private LoadableView container;
    private TextView phoneText;
    private VerifyCodeView codeText;
    private Button sendButton;
    private LoadingDialog loadingTask;
    private String phoneNumber;
    private String password;
    private String inviteCode;
    /**
     * Set while a request runs, so repeated taps send only one.
     */
    private boolean requesting;

    public RegisterDownSmsCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        context = getContext();
        phoneText = (TextView) findViewById(R.id.register_down_sms_captcha_phone);
        codeText = (VerifyCodeView) findViewById(R.id.register_down_sms_captcha_text);
        sendButton = (Button) findViewById(R.id.register_down_sms_captcha_send_click);
        sendButton.setOnClickListener(this);
        findViewById(R.id.register_down_sms_captcha_commit).setOnClickListener(this);
    }

    public final void setContainer(LoadableView loadableView) {
        this.container = loadableView;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    /**
     * Shows the page for the phone and sends it the first code.
     */
    public void show(Context context, String phone) {
        this.phoneNumber = phone;
        phoneText.setText(phone);
        resetCaptcha();
        sendSmsCode();
    }

    public void resetCaptcha() {
        codeText.clear();
        AccountDialogs.stopCaptchaCountdown(context, sendButton);
    }

    private void sendSmsCode() {
        if (requesting) {
            return;
        }
        requesting = true;
        loadingTask = AccountDialogs.showDoingDialog(context, 5);
        new AccountRepository(context).sendSmsCode(phoneNumber, new LoginCallback() {
            @Override
            public void onSuccess() {
                requesting = false;
                AccountDialogs.dismissDialog(context, loadingTask);
                AccountDialogs.initVerifyCode(context, codeText);
                AccountDialogs.startCaptchaCountdown(context, sendButton);
            }

            @Override
            public void onFailure() {
                requesting = false;
                AccountDialogs.dismissDialog(context, loadingTask);
            }
        });
    }

    /**
     * Registers with the entered code; a registered account is logged in at once, and the
     * activity closes on the login success broadcast.
     */
    private void register() {
        AccountDialogs.hideKeyboard(context, codeText);
        if (requesting) {
            return;
        }
        final String code = codeText.getText().toString();
        if (!AccountDialogs.isCaptchaValid(context, code)) {
            return;
        }
        requesting = true;
        loadingTask = AccountDialogs.showDoingDialog(context, 2);
        final AccountRepository repository = new AccountRepository(context);
        repository.register(phoneNumber, code, password, inviteCode, new LoginCallback() {
            @Override
            public void onSuccess() {
                repository.login(phoneNumber, password, null, "", "member", new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        requesting = false;
                        AccountDialogs.dismissDialog(context, loadingTask);
                    }

                    @Override
                    public void onFailure() {
                        requesting = false;
                        AccountDialogs.dismissDialog(context, loadingTask);
                    }
                });
            }

            @Override
            public void onFailure() {
                requesting = false;
                AccountDialogs.dismissDialog(context, loadingTask);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.register_down_sms_captcha_send_click) {
            sendSmsCode();
        } else if (id == R.id.register_down_sms_captcha_commit) {
            register();
        }
    }

    public final void releaseResources() {
        AccountDialogs.dismissDialogSafely(loadingTask);
    }
}
