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
 * Second step of finding the password: the SMS code sent in the first step is checked, and a good
 * code leads on to the new password.
 */
public class FindPwdByMobileCaptchaView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private LoadableView container;
    private TextView phoneText;
    private VerifyCodeView codeText;
    private Button sendButton;
    private LoadingDialog loadingTask;
    private boolean requesting;

    public FindPwdByMobileCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        context = getContext();
        phoneText = (TextView) findViewById(R.id.findpwd_by_mobile_captcha_phone);
        codeText = (VerifyCodeView) findViewById(R.id.findpwd_by_mobile_captcha_text);
        sendButton = (Button) findViewById(R.id.findpwd_by_mobile_captcha_click);
        sendButton.setOnClickListener(this);
        findViewById(R.id.findpwd_by_mobile_captcha_commit).setOnClickListener(this);
    }

    public final void setContainer(LoadableView loadableView) {
        this.container = loadableView;
    }

    private FindPwdByMobileView firstStep() {
        return (FindPwdByMobileView) container.getLoadingView();
    }

    /**
     * The page is shown right after the first step sent a code, so the phone is taken over and the
     * resend countdown starts.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (container != null && isShown()) {
            phoneText.setText(firstStep().getPhone());
            codeText.clear();
            AccountDialogs.startCaptchaCountdown(context, sendButton);
        }
    }

    private void resendSmsCode() {
        if (requesting) {
            return;
        }
        requesting = true;
        loadingTask = AccountDialogs.showDoingDialog(context, 4);
        new AccountRepository(context).sendSmsCode(firstStep().getPhone(), new LoginCallback() {
            @Override
            public void onSuccess() {
                requesting = false;
                AccountDialogs.dismissDialog(context, loadingTask);
                AccountDialogs.startCaptchaCountdown(context, sendButton);
            }

            @Override
            public void onFailure() {
                requesting = false;
                AccountDialogs.dismissDialog(context, loadingTask);
            }
        });
    }

    private void checkCode() {
        AccountDialogs.hideKeyboard(context, codeText);
        if (requesting) {
            return;
        }
        final String code = codeText.getText().toString();
        if (!AccountDialogs.isCaptchaValid(context, code)) {
            return;
        }
        requesting = true;
        loadingTask = AccountDialogs.showDoingDialog(context, 3);
        new AccountRepository(context).verifyMobile(context, firstStep().getPhone(), code, new LoginCallback() {
            @Override
            public void onSuccess() {
                requesting = false;
                AccountDialogs.dismissDialog(context, loadingTask);
                firstStep().setSmsCode(code);
                AccountDialogs.stopCaptchaCountdown(context, sendButton);
                container.setState(8);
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
        if (id == R.id.findpwd_by_mobile_captcha_click) {
            resendSmsCode();
        } else if (id == R.id.findpwd_by_mobile_captcha_commit) {
            checkCode();
        }
    }

    public final void releaseResources() {
        AccountDialogs.dismissDialogSafely(loadingTask);
    }
}
