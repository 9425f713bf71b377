package com.teltenex.accounts.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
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
 * Login page with account and password. WeChat, QQ, registration, password recovery and the user
 * agreement are reached through the container, which maps each call to the activity's action.
 */
public class MainlandLoginView extends LinearLayout implements LoginView, View.OnClickListener {
    protected Context context;
    protected LoadableView container;
    protected AccountEditText accountText;
    protected EditText passwordText;
    private ImageView showPasswordButton;
    private ImageView deletePasswordButton;
    private View overseaButton;
    private LoadingDialog loadingTask;
    private boolean supportOversea;
    private boolean passwordVisible;
    /**
     * Set while a login request runs, so repeated taps send only one.
     */
    private boolean requesting;

    private final OnKeyListener enterKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                login();
                return true;
            }
            return false;
        }
    };

    public MainlandLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    protected void initViews() {
        context = getContext();
        accountText = (AccountEditText) findViewById(R.id.login_qaet_account);
        accountText.setHintText(R.string.please_enter_account);
        passwordText = (EditText) findViewById(R.id.login_password);
        passwordText.setOnKeyListener(enterKeyListener);
        passwordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                deletePasswordButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
        showPasswordButton = (ImageView) findViewById(R.id.login_show_password);
        showPasswordButton.setOnClickListener(this);
        deletePasswordButton = (ImageView) findViewById(R.id.login_delete_password);
        deletePasswordButton.setOnClickListener(this);
        overseaButton = findViewById(R.id.accounts_login_oversea);
        overseaButton.setOnClickListener(this);
        findViewById(R.id.login_click).setOnClickListener(this);
        findViewById(R.id.login_forget_password).setOnClickListener(this);
        findViewById(R.id.login_quick_register).setOnClickListener(this);
        findViewById(R.id.wx_login).setOnClickListener(this);
        findViewById(R.id.qq_login).setOnClickListener(this);
        findViewById(R.id.accounts_lisence_layout).setOnClickListener(this);
        updatePasswordVisibility();
        updateOverseaVisibility();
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

    private void updateOverseaVisibility() {
        if (overseaButton != null) {
            overseaButton.setVisibility(supportOversea ? VISIBLE : GONE);
        }
    }

    public final void setContainer(LoadableView loadableView) {
        this.container = loadableView;
    }

    public void setSupportOversea(boolean supportOversea) {
        this.supportOversea = supportOversea;
        updateOverseaVisibility();
    }

    @Override
    public void setAccount(String account) {
        accountText.setText(account);
    }

    @Override
    public void setPsw(String psw) {
        passwordText.setText(psw);
    }

    /**
     * Sends the member login. The activity closes on the success broadcast that the repository
     * sends; either outcome only ends the progress dialog here.
     */
    @Override
    public void login() {
        AccountDialogs.hideKeyboard(context, accountText);
        AccountDialogs.hideKeyboard(context, passwordText);
        if (requesting) {
            return;
        }
        String account = accountText.getText().toString().trim();
        String psw = passwordText.getText().toString();
        if (!AccountDialogs.isUsernameValid(context, account)) {
            return;
        }
        if (!AccountDialogs.isPasswordValid(context, psw)) {
            return;
        }
        requesting = true;
        loadingTask = AccountDialogs.showDoingDialog(context, 1);
        new AccountRepository(context).login(account, psw, null, "", "member", new LoginCallback() {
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
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_click) {
            login();
        } else if (id == R.id.login_show_password) {
            passwordVisible = !passwordVisible;
            updatePasswordVisibility();
            passwordText.setSelection(passwordText.getText().length());
        } else if (id == R.id.login_delete_password) {
            passwordText.setText(null);
            AccountDialogs.focusView(passwordText);
        } else if (id == R.id.login_forget_password) {
            container.setState(6);
        } else if (id == R.id.login_quick_register) {
            container.setState(3);
        } else if (id == R.id.accounts_login_oversea) {
            container.setState(10);
        } else if (id == R.id.wx_login) {
            container.hideLoading();
        } else if (id == R.id.qq_login) {
            container.hideEmptyView();
        } else if (id == R.id.accounts_lisence_layout) {
            container.showContent();
        }
    }

    public final void releaseResources() {
        AccountDialogs.dismissDialogSafely(loadingTask);
    }
}
