package com.teltenex.accounts.view;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltenex.accounts.R;

import app.account.AccountRepository;
import app.account.LoadableView;
import app.util.AccountDialogs;
import callback.LoginCallback;

/**
 * Last step of finding the password: the new password is saved with the phone and code of the
 * earlier steps. Afterwards the login page opens, or the activity closes when it was started from
 * the change-password screen.
 */
public class FindPwdByMobileSavePwdView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private LoadableView container;
    private EditText passwordText;
    private ImageView showPasswordButton;
    private LoadingDialog loadingTask;
    private boolean fromChangePsw;
    private boolean passwordVisible;
    private boolean requesting;

    public FindPwdByMobileSavePwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        context = getContext();
        passwordText = (EditText) findViewById(R.id.findpwd_by_mobile_savePwd_passwd_input);
        showPasswordButton = (ImageView) findViewById(R.id.findpwd_by_mobile_savePwd_show_password);
        showPasswordButton.setOnClickListener(this);
        findViewById(R.id.findpwd_by_mobile_savePwd_click).setOnClickListener(this);
        updatePasswordVisibility();
    }

    public void init(LoadableView loadableView, boolean fromChangePsw) {
        this.container = loadableView;
        this.fromChangePsw = fromChangePsw;
    }

    private void updatePasswordVisibility() {
        if (passwordVisible) {
            passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPasswordButton.setBackgroundResource(R.drawable.show_password_icon);
        } else {
            passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPasswordButton.setBackgroundResource(R.drawable.hide_password_icon);
        }
    }

    private void savePassword() {
        AccountDialogs.hideKeyboard(context, passwordText);
        if (requesting) {
            return;
        }
        final String psw = passwordText.getText().toString();
        if (!AccountDialogs.checkPasswordError(context, psw)) {
            return;
        }
        final FindPwdByMobileView firstStep = (FindPwdByMobileView) container.getLoadingView();
        requesting = true;
        loadingTask = AccountDialogs.showDoingDialog(context, 3);
        new AccountRepository(context).resetPassword(firstStep.getPhone(), firstStep.getSmsCode(), psw, new LoginCallback() {
            @Override
            public void onSuccess() {
                requesting = false;
                AccountDialogs.dismissDialog(context, loadingTask);
                passwordText.setText("");
                if (fromChangePsw) {
                    container.showEmptyView();
                } else {
                    container.setState(0);
                    ((LoginView) container.getContentView()).setAccount(firstStep.getPhone());
                }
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
        if (id == R.id.findpwd_by_mobile_savePwd_click) {
            savePassword();
        } else if (id == R.id.findpwd_by_mobile_savePwd_show_password) {
            passwordVisible = !passwordVisible;
            updatePasswordVisibility();
            passwordText.setSelection(passwordText.getText().length());
        }
    }

    public final void releaseResources() {
        AccountDialogs.dismissDialogSafely(loadingTask);
    }
}
