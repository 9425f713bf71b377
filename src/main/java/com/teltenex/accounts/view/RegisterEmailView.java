/*
 * Drives an email registration form. onFinishInflate looks up the children, wires the click, key
 * and touch listeners, then binds watchers that toggle the delete buttons. The submit button, and
 * Enter in the password or captcha field, reach submit. submit checks the license flag, the
 * requesting guard, the email and the password, then shows a loading dialog whose dismiss listener
 * clears requesting. On the first layout pass with no network, showCaptcha marks the captcha as
 * shown. releaseResources clears the stored email and password that RegisterEmailActiveView reads.
 */
package com.teltenex.accounts.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltenex.accounts.R;

import app.account.LoadableView;
import app.util.AccountDialogs;

public class RegisterEmailView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Context context;

    private AccountEditText accountText;
    private EditText passwordText;
    private Button showPasswordButton;
    private Button deletePasswordButton;
    private CheckBox autoReadLicenseCheckBox;
    private EditText captchaText;
    private Button deleteCaptchaButton;
    private ImageView captchaImageView;

    private Dialog dialog;
    private LoadableView container;

    /**
     * Set by submit once both checks pass, and cleared only by dialogListener when the loading
     * dialog is dismissed.
     */
    private boolean requesting;
    /**
     * Starts true and changes only when the CheckBox reports a change through onCheckedChanged.
     */
    private boolean licenseAccepted = true;
    private boolean captchaShown;

    /**
     * Static and separate from the field of the same name in RegisterDownSmsView. It is shared by
     * all RegisterEmailView instances.
     */
    private static Boolean passwordVisible = false;
    private TextView phoneButton;
    private LoadingDialog loadingTask;
    /**
     * Limits the network check in onLayout to the first layout pass.
     */
    private boolean containerLaidOut = false;

    private final AccountEditText.SelectedCallback selectedCallback = new AccountEditText.SelectedCallback() {

        @Override
        public void run() {
            // Choosing an account suggestion moves focus straight to the password field.
            AccountDialogs.focusView(passwordText);
        }
    };

    private final LoadingDialog.DismissListener dialogListener = new LoadingDialog.DismissListener() {

        @Override
        public void onDismiss(final Dialog dlg) {
            // Clearing the guard lets the next submit through once the loading dialog goes away.
            requesting = false;
        }
    };

    private final View.OnKeyListener accountKeyListener = new View.OnKeyListener() {
        @Override

        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Enter here does not submit; it moves to the password field with the cursor at the
            // end.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                AccountDialogs.focusView(passwordText);
                AccountDialogs.showKeyboard(context, passwordText);
                passwordText.setSelection(passwordText.getText().toString().length());
                return true;
            }
            return false;
        }
    };
    private final View.OnKeyListener passwordKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Shared by the password and captcha fields, so Enter from either submits. The event
            // action is not checked, so one press calls submit on both key-down and key-up. The
            // second call returns early if the first has set requesting.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                AccountDialogs.hideKeyboard(context, passwordText);
                passwordText.setSelection(passwordText.getText().toString().length());
                submit();

                return true;
            }
            return false;
        }
    };

    /**
     * 根据是否显示密码判断显示方式
     */
    private void updatePasswordVisibility() {
        // This button shows text for the action it will perform: the hide label while the password
        // is visible, the show label while it is masked.
        if (passwordVisible) {
            passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPasswordButton.setText(R.string.accounts_hide_password);
        } else {
            passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPasswordButton.setText(R.string.accounts_show_password);
        }
    }

    private final void dismissDialog() {
        AccountDialogs.dismissDialog(context, dialog);
    }

    public RegisterEmailView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
                // Length 0 hides the delete button and any text shows it; setText(null) from that
                // button leads back to the hidden state.
                if (passwordText.getText().toString().length() > 0) {
                    deletePasswordButton.setVisibility(View.VISIBLE);
                } else {
                    deletePasswordButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 刷新验证码输入框右边删除按钮的显示状态
     */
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
                // The same length rule drives the captcha delete button.
                if (captchaText.getText().toString().length() > 0) {
                    deleteCaptchaButton.setVisibility(View.VISIBLE);
                } else {
                    deleteCaptchaButton.setVisibility(View.GONE);
                }
            }
        });
    }

    private final void showCaptcha() {
        //防止重约
        if (captchaShown) return;
        captchaShown = true;
    }

    private final void submit() {

        // The license is checked before the keyboard is hidden. Example: with the box unchecked,
        // the toast appears and the keyboard stays open.
        if (!licenseAccepted) {
            AccountDialogs.showErrorToast(context, 2, 10002, 201010, "");
            return;
        }
        AccountDialogs.hideKeyboard(context, accountText);
        AccountDialogs.hideKeyboard(context, passwordText);
        if (requesting) {
            // Do nothing if it is already requesting
            return;
        }

        String account = accountText.getText().toString();
        String psw = passwordText.getText().toString();

        // isEmailValid receives the raw, untrimmed text. The OK handler later trims the account
        // before logging in.
        if (!AccountDialogs.isEmailValid(context, account)) {
            return;
        }

        if (!AccountDialogs.checkPasswordError(context, psw)) {
            return;
        }

        // Set only after validation, so invalid input can be corrected and resubmitted at once.
        requesting = true;

        loadingTask = AccountDialogs.showDoingDialog(context, 2);
        // Attached after showDoingDialog returns; dismissing this dialog is what releases the
        // requesting guard.
        loadingTask.setDismissListener(dialogListener);
    }

    private void initViews() {
        this.context = this.getContext();

        passwordText = (EditText) this.findViewById(R.id.register_email_password);
        passwordText.setOnKeyListener(passwordKeyListener);

        this.findViewById(R.id.register_email_click).setOnClickListener(this);

        phoneButton = (TextView) findViewById(R.id.register_phone_button);
        phoneButton.setOnClickListener(this);

        showPasswordButton = (Button) this.findViewById(R.id.register_email_show_password);
        showPasswordButton.setOnClickListener(this);

        deletePasswordButton = (Button) this.findViewById(R.id.register_email_delete_password);
        deletePasswordButton.setOnClickListener(this);

        View captchaLayout = this.findViewById(R.id.register_email_captcha_layout);
        captchaText = (EditText) findViewById(R.id.register_email_captcha_text);
        // Enter in the captcha field submits, exactly as it does from the password field.
        captchaText.setOnKeyListener(passwordKeyListener);

        captchaImageView = (ImageView) findViewById(R.id.register_email_captcha_imageView);
        captchaImageView.setOnClickListener(this);

        deleteCaptchaButton = (Button) this.findViewById(R.id.register_email_delete_captcha_btn);
        deleteCaptchaButton.setOnClickListener(this);

        findViewById(R.id.register_email_license).setOnClickListener(this);
        autoReadLicenseCheckBox = (CheckBox) this.findViewById(R.id.register_email_auto_read_lisence);
        autoReadLicenseCheckBox.setOnCheckedChangeListener(this);

        updatePasswordVisibility();

        /**
         * 点击布局内的其他位置，也应该获取到焦点并弹出键盘
         */
        RelativeLayout accountLayout = (RelativeLayout) this.findViewById(R.id.accounts_reg_email_account_layout);
        accountText = (AccountEditText) this.findViewById(R.id.register_qaet_account);
        // The key listener is on the layout rather than on accountText, so it fires for keys that
        // the layout itself receives.
        accountLayout.setOnKeyListener(accountKeyListener);
        // Sizes the account suggestion dropdown to match the account row once that row has been
        // measured.
        accountLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // A width of 0 means the row is not measured yet. Returning true lets the frame
                // draw, and the listener stays registered.
                if (accountLayout.getMeasuredWidth() == 0) {
                    return true;
                }
                accountText.setDropDownWidth(accountLayout.getMeasuredWidth());
                // getDimension returns pixels as a float, and the cast drops the fraction.
                accountText.setDropDownHeight((int) getResources()
                        .getDimension(R.dimen.accounts_autocompletetext_dropdown_height));
                // Removed after the first sizing so that it does not run on every frame.
                accountLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

        accountText.setHintText(R.string.accounts_register_email_account_hint);
        accountText.setTextColor(getResources().getColor(R.color.accounts_black));
        accountText.setSelectedCallback(selectedCallback);

        RelativeLayout passwordLayout = (RelativeLayout) this.findViewById(R.id.accounts_reg_email_psw_layout);

        // Returns false so the touch still goes to normal handling after focusing the inner text
        // view and raising the keyboard.
        accountLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AccountDialogs.focusView(accountText.getTextView());
                AccountDialogs.showKeyboard(context, accountText.getTextView());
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

    }

    public final void releaseResources() {
        AccountDialogs.dismissDialogSafely(loadingTask);
        AccountDialogs.dismissDialogSafely(dialog);

        // Clears the stored email and password after dismissing both dialogs.
        // RegisterEmailActiveView reads these values for its login.
        AccountDialogs.setEmail(context, "");
        AccountDialogs.setPassword(context, "");
    }

    public final void setContainer(LoadableView loadableView) {
        this.container = loadableView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.register_email_auto_read_lisence) {
            licenseAccepted = isChecked;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.register_email_click) {
            submit();
        } else if (id == R.id.register_email_show_password) {
            passwordVisible = !passwordVisible;
            updatePasswordVisibility();
            passwordText.setSelection(passwordText.getText().toString().length());
        } else if (id == R.id.register_email_delete_password) {
            passwordText.setText(null);
            AccountDialogs.focusView(passwordText);
            AccountDialogs.showKeyboard(context, passwordText);
        } else if (id == R.id.register_email_delete_captcha_btn) {
            // Unlike the password delete button, this does not refocus the field or raise the
            // keyboard.
            captchaText.setText(null);
        } else if (id == R.id.register_email_captcha_imageView) {
            showCaptcha();
        } else if (id == R.id.register_email_license) {
            AccountDialogs.openUserAgreement(context);
        } else if (id == R.id.register_phone_button) {
            // Refreshes the container instead of setting a state number.
            container.refresh();
        } else if (id == R.id.add_accounts_dialog_error_title_icon) {
            dismissDialog();
        } else if (id == R.id.add_accounts_dialog_error_cancel_btn) {
            dismissDialog();
        } else if (id == R.id.add_accounts_dialog_error_ok_btn) {
            // OK signs in through the container's LoginView with the account trimmed and the
            // password as typed, after moving to state 0.
            dismissDialog();
            container.setState(0);
            ((LoginView) container.getContentView()).setAccount(this.accountText.getText().toString().trim());
            ((LoginView) container.getContentView()).setPsw(this.passwordText.getText().toString());
            ((LoginView) container.getContentView()).login();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        bindPasswordTextWatcher();
        bindCaptchaTextWatcher();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // onLayout runs on every layout pass, so the flag limits this check to the first pass. The
        // flag is set even when container is still null, so in that case the check is skipped for
        // good.
        if (!containerLaidOut) {

            if (this.container != null && !this.container.isNetworkAvailable()) {
                showCaptcha();
            }
            containerLaidOut = true;
        }
    }
}
