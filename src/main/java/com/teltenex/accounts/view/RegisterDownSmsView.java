/*
 * Drives a phone-number registration form inflated from layout. onFinishInflate looks up the child
 * views, wires the listeners, and binds watchers that show each delete icon only while its field
 * has text. The register button and the Enter key both lead to submit, which checks the license
 * flag, the in-flight flag, the country selector's phone pattern and the password rule, then shows
 * a loading dialog and calls updateField on the repository. On success, the values typed here are
 * copied into the captcha view that the container exposes as its empty view, and the container
 * moves to state 4. setContainer must be called before any click that reaches the container,
 * because nothing else here assigns it.
 */
package com.teltenex.accounts.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltenex.accounts.R;
import com.teltenex.accounts.activity.WebViewActivity;

import app.account.AccountRepository;
import app.account.ApiUrls;
import app.account.LoadableView;
import callback.LoginCallback;
import app.util.AccountDialogs;

/**
 * Phone registration form that validates the phone number and password, checks through the
 * repository that the number is free, and then hands the entered values to the captcha view held
 * by the container.
 */
public class RegisterDownSmsView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Set from getContext() in initViews, so it is null until the view has finished inflating.
     */
    private Context context;

    private EditText phoneText;
    private EditText passwordText;
    private ImageView deletePhoneButton;
    private ImageView deletePasswordButton;
    private ImageView showPasswordButton;
    private CheckBox autoReadLicenseCheckBox;
    /**
     * Host that switches between screens. It is supplied through setContainer and dereferenced
     * without a null check in onClick and openCaptchaView.
     */
    private LoadableView container;
    private SelectCountriesItemView countrySelector;
    private EditText inviteCodeText;
    private ImageView inviteCodeButton;
    private LoadingDialog loadingTask;
    private Dialog dialog;

    /**
     * Set once submit passes validation and cleared by either repository callback. While it is
     * set, further submits return early, so only one request from this view is pending at a time.
     */
    private boolean requesting;

    /**
     * Starts true and changes only in onCheckedChanged, which the CheckBox calls only when its
     * checked state actually changes.
     */
    private boolean licenseAccepted = true;
    private boolean supportOversea = true;
    /**
     * Static, so the show/hide choice is shared by every instance of this class and outlives any
     * one view. Each new instance applies it through updatePasswordVisibility in initViews.
     */
    private static Boolean passwordVisible = false;
    AccountRepository captchaRequester;
    private EditText captchaText;
    private ImageView deleteCaptchaButton;
    private View captchaLayout;

    /**
     * Attached to both the password and captcha fields, so Enter from either one hides the
     * keyboard, moves the password cursor to its end and submits. The event action is not checked,
     * so key-down and key-up of one press each call submit. The second call returns early if the
     * first has set requesting.
     */
    private final OnKeyListener enterKeyListener = new OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                AccountDialogs.hideKeyboard(context, passwordText);
                passwordText.setSelection(passwordText.getText().toString().length());
                submit();

                // Returning true consumes Enter, so the field's own key handling does not also act
                // on it.
                return true;
            }
            return false;
        }
    };
    private ImageView captchaImageView;
    /**
     * Set by showCaptcha and never cleared in this class, so every call after the first returns at
     * the guard.
     */
    private boolean captchaShown;

    public RegisterDownSmsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 根据是否显示密码判断显示方式
     */
    private void updatePasswordVisibility() {
        // Visible mode uses HideReturnsTransformationMethod to show the typed characters, and
        // hidden mode masks them with PasswordTransformationMethod; the icon is swapped to match.
        if (passwordVisible) {
            passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPasswordButton.setBackgroundResource(R.drawable.show_password_icon);
        } else {
            passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPasswordButton.setBackgroundResource(R.drawable.hide_password_icon);
        }
    }

    public LoadableView getContainer() {
        return container;
    }

    private void bindCaptchaTextWatcher() {
        captchaText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, including the null set by the delete icon, hides the captcha delete
                // icon; any character shows it again.
                if (TextUtils.isEmpty(captchaText.getText().toString())) {
                    deleteCaptchaButton.setVisibility(GONE);
                } else {
                    deleteCaptchaButton.setVisibility(VISIBLE);
                }
            }
        });
    }

    private void bindPasswordTextWatcher() {
        passwordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same rule applies to the password field: length 0 hides its delete icon and
                // length 1 or more shows it.
                if (passwordText.getText().toString().length() > 0) {
                    deletePasswordButton.setVisibility(VISIBLE);
                } else {
                    deletePasswordButton.setVisibility(GONE);
                }
            }
        });
    }

    private void bindPhoneTextWatcher() {
        phoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same rule applies to the phone field, driven by its current length.
                if (phoneText.getText().toString().length() > 0) {
                    deletePhoneButton.setVisibility(VISIBLE);
                } else {
                    deletePhoneButton.setVisibility(GONE);
                }
            }
        });
    }

    public String getCountryCode() {
        // Trimming keeps surrounding whitespace in the selector's code away from callers.
        return countrySelector.getCountryCode().trim();
    }

    public String getInviteCode() {
        return inviteCodeText.getText().toString();
    }

    public String getPhone() {
        return phoneText.getText().toString();
    }

    public String getPsw() {
        return passwordText.getText().toString();
    }

    public void clearInputs() {
        // The null checks let this run before onFinishInflate has looked up the fields. setText
        // then fires the watchers, which hide the delete icons.
        if (phoneText != null) {
            phoneText.setText("");
        }
        if (passwordText != null) {
            passwordText.setText("");
        }
    }

    /**
     * Both callbacks clear the requesting flag and dismiss the loading dialog. Only a mobile that
     * passes the member field check (not registered yet) moves on to the captcha view.
     */
    private void requestSmsCode(final String phone) {
        StringBuilder post = new StringBuilder();
        post.append("fieldType=mobile");
        post.append("&fieldValue=").append(phone);
        // The repository receives the field name "mobile" and the phone exactly as typed, without
        // the country code.
        captchaRequester.updateField("mobile", phone, new LoginCallback() {
            @Override
            public void onSuccess() {
                requesting = false;

                dismissLoading();
                // openCaptchaView reads the fields again at this point, so any edits made while
                // the request was pending are what get passed on.
                openCaptchaView();
            }

            @Override
            public void onFailure() {
                requesting = false;

                dismissLoading();
            }
        });
    }

    private final void dismissErrorDialog() {
            AccountDialogs.dismissDialog(context, dialog);
    }

    private final void showCaptcha() {
        // 防止重约
        if (captchaShown) return;
        captchaShown = true;
    }

    private final void submit() {
        // The keyboard is hidden for both fields before any check, so it closes even when the
        // input is rejected below.
        AccountDialogs.hideKeyboard(context, phoneText);
        AccountDialogs.hideKeyboard(context, passwordText);
        // Example: with the license flag false, a tap shows the toast and returns before the
        // requesting check; with a request pending it returns silently.
        if (!licenseAccepted) {
            AccountDialogs.showErrorToast(context, 2, 10002, 201010, "");
            return;
        }
        if (requesting) {
            // Do nothing if it is already requesting
            return;
        }

        String phone = phoneText.getText().toString();
        String psw = passwordText.getText().toString();

        // The phone is matched against the pattern of the currently selected country, so changing
        // the country changes which numbers pass.
        if (!AccountDialogs.checkPhoneError(context, phone, countrySelector.getPattern())) {
            return;
        }

        if (!AccountDialogs.checkPasswordError(context, psw)) {
            return;
        }

        // Set only after both checks pass, so rejected input leaves the form ready for another
        // attempt.
        requesting = true;

        // Kept in loadingTask so that dismissLoading and releaseResources can close it later.
        loadingTask = AccountDialogs.showDoingDialog(context, 2);

        requestSmsCode(phone);
    }

    private final void openCaptchaView() {
        // The container's empty view must be a RegisterDownSmsCaptchaView, otherwise this cast
        // throws ClassCastException.
        View view = this.container.getEmptyView();
        RegisterDownSmsCaptchaView erv = (RegisterDownSmsCaptchaView) view;
        // Password, phone and invite code are read from the fields now, not from the strings
        // validated in submit.
        erv.setPassword(this.passwordText.getText().toString());
        erv.setPhoneNumber(this.phoneText.getText().toString());
        erv.setInviteCode(this.inviteCodeText.getText().toString());

        TextView telTextView = (TextView) view.findViewById(R.id.register_down_sms_captcha_phone);
        telTextView.setText(this.phoneText.getText().toString());

        VerifyCodeView verifyCodeView = (VerifyCodeView) view.findViewById(R.id.register_down_sms_captcha_text);
        Button sendButton = (Button) view.findViewById(R.id.register_down_sms_captcha_send_click);

        // The captcha view is shown for the typed phone before the container switches to state 4.
        erv.show(context, this.phoneText.getText().toString());

        this.container.setState(4);
    }

    private void initViews() {
        // Must run after inflation, because every findViewById here expects children from the
        // layout; onFinishInflate ensures that order.
        context = getContext();
        captchaRequester = new AccountRepository(context);
        countrySelector = (SelectCountriesItemView) findViewById(R.id.accounts_select_country_item_view);
        // Called right after countrySelector is found, so a supportOversea value set before
        // inflation takes effect here.
        updateCountryVisibility();
        phoneText = (EditText) findViewById(R.id.register_down_sms_tel_text);
        passwordText = (EditText) findViewById(R.id.register_down_sms_password_text);
        passwordText.setOnKeyListener(enterKeyListener);

        deletePhoneButton = (ImageView) findViewById(R.id.register_down_sms_delete_tel);
        deletePhoneButton.setOnClickListener(this);

        showPasswordButton = (ImageView) findViewById(R.id.register_down_sms_show_password);
        showPasswordButton.setOnClickListener(this);

        deletePasswordButton = (ImageView) findViewById(R.id.register_down_sms_delete_password);
        deletePasswordButton.setOnClickListener(this);

        captchaLayout = (View) findViewById(R.id.register_captcha_layout);
        captchaText = (EditText) findViewById(R.id.register_captcha_down_sms_text);
        captchaText.setOnKeyListener(enterKeyListener);
        deleteCaptchaButton = (ImageView) findViewById(R.id.register_dowm_delete_captcha_btn);
        deleteCaptchaButton.setOnClickListener(this);
        captchaImageView = (ImageView) findViewById(R.id.register_captcha_down_sms_imageView);
        captchaImageView.setOnClickListener(this);

        autoReadLicenseCheckBox = (CheckBox) findViewById(R.id.register_down_sms_auto_read_lisence);
        autoReadLicenseCheckBox.setOnCheckedChangeListener(this);
        // This triggers onCheckedChanged only if the layout had the box checked; otherwise
        // licenseAccepted keeps its initial true.
        autoReadLicenseCheckBox.setChecked(false);

        findViewById(R.id.register_down_sms_reg).setOnClickListener(this);
        findViewById(R.id.register_email_button).setOnClickListener(this);
        findViewById(R.id.register_down_sms_license).setOnClickListener(this);
        findViewById(R.id.register_privacy).setOnClickListener(this);

        // Applies the static passwordVisible, so a new instance starts in the state that was last
        // chosen.
        updatePasswordVisibility();

        /**
         * 点击布局内的其他位置，也应该获取到焦点并弹出键盘
         */
        RelativeLayout phoneLayout = (RelativeLayout) this.findViewById(R.id.accounts_reg_down_sms_phone_layout);
        RelativeLayout passwordLayout = (RelativeLayout) this.findViewById(R.id.accounts_reg_down_sms_psw_layout);
        // Each of these touch listeners returns false, so after focusing the field and raising the
        // keyboard the touch still goes to the normal handling.
        phoneLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AccountDialogs.focusView(phoneText);
                AccountDialogs.showKeyboard(context, phoneText);
                return false;
            }
        });
        passwordLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AccountDialogs.focusView(passwordText);
                AccountDialogs.showKeyboard(context, passwordText);
                return false;
            }
        });

        this.captchaLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AccountDialogs.focusView(captchaText);
                AccountDialogs.showKeyboard(context, captchaText);

                return false;
            }
        });

        RelativeLayout inviteCodeLayout = (RelativeLayout) this.findViewById(R.id.invite_code_layout);
        inviteCodeText = (EditText) this.findViewById(R.id.invite_code_text);

        inviteCodeButton = (ImageView) this.findViewById(R.id.invite_code_btn);
        inviteCodeButton.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.register_down_sms_auto_read_lisence) {
            licenseAccepted = isChecked;
            // Hiding the keyboard here closes it when the user taps the checkbox while typing.
            AccountDialogs.hideKeyboard(context, phoneText);
            AccountDialogs.hideKeyboard(context, passwordText);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.register_email_button) {
            // Switches to state 1 without clearing the typed values.
            container.setState(1);
        } else if (id == R.id.register_down_sms_reg) {
            submit();
        } else if (id == R.id.register_down_sms_delete_tel) {
            // setText(null) empties the field, and the phone watcher then hides this icon.
            phoneText.setText(null);
            AccountDialogs.focusView(phoneText);
            AccountDialogs.showKeyboard(context, phoneText);
        } else if (id == R.id.register_dowm_delete_captcha_btn) {
            captchaText.setText(null);
            AccountDialogs.focusView(captchaText);
            AccountDialogs.showKeyboard(context, captchaText);
        } else if (id == R.id.register_down_sms_delete_password) {
            passwordText.setText(null);
            AccountDialogs.focusView(passwordText);
            AccountDialogs.showKeyboard(context, passwordText);
        } else if (id == R.id.register_captcha_down_sms_imageView) {
            showCaptcha();
        } else if (id == R.id.register_down_sms_show_password) {
            // Flips the shared static flag and reapplies it. setSelection keeps the cursor at the
            // end after the transformation changes.
            passwordVisible = !passwordVisible;
            updatePasswordVisibility();
            passwordText.setSelection(passwordText.getText().toString().length());
        } else if (id == R.id.register_down_sms_license) {
            AccountDialogs.openUserAgreement(context);
        } else if (id == R.id.register_privacy) {
            String url = ApiUrls.privacyPolicyUrl();
            // Fixed query parameters are appended to the policy URL before it opens in
            // WebViewActivity.
            url += "source=baidu&aidx=12_";
            WebViewActivity.launch(context, url);
        } else if (id == R.id.add_accounts_dialog_error_title_icon) {
            dismissErrorDialog();
        } else if (id == R.id.add_accounts_dialog_error_cancel_btn) {
            dismissErrorDialog();
        } else if (id == R.id.add_accounts_dialog_error_ok_btn) {
            // OK moves the container to state 0 and signs in with the phone trimmed and the
            // password as typed. The content view must be a LoginView.
            dismissErrorDialog();
            container.setState(0);
            LoginView loginView = (LoginView) container.getContentView();
            loginView.setAccount(phoneText.getText().toString().trim());
            loginView.setPsw(passwordText.getText().toString());
            loginView.login();
        } else if (id == R.id.invite_code_btn) {
            inviteCodeText.setText(null);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews runs before the watchers are bound, because the watchers dereference the
        // fields it assigns.
        initViews();
        bindPhoneTextWatcher();
        bindPasswordTextWatcher();
        bindCaptchaTextWatcher();
    }

    public final void releaseResources() {
        AccountDialogs.dismissDialogSafely(loadingTask);
        AccountDialogs.dismissDialogSafely(dialog);
    }

    public final void dismissLoading() {
        AccountDialogs.dismissDialog(context, loadingTask);
    }

    public final void setContainer(LoadableView loadableView) {
        this.container = loadableView;
    }

    /***************************
     *	显示选择国家相关区域
     ***************************/
    public void setSupportOversea(boolean supportOversea) {
        this.supportOversea = supportOversea;
        // countrySelector is null before inflation. The value is stored here and applied later by
        // initViews.
        if (null != countrySelector) {
            updateCountryVisibility();
        }
    }

    private void updateCountryVisibility() {
        if (this.supportOversea) {
            countrySelector.setVisibility(View.VISIBLE);
        } else {
            countrySelector.setVisibility(View.GONE);
        }
    }

    /**
     * 重置国家选择
     */
    public void resetCountrySelector() {
        // Does nothing before inflation, when the selector has not been looked up yet.
        if (null != countrySelector) {
            countrySelector.reset();
        }
    }
}
