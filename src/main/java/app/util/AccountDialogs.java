/*
 * Shared UI helpers for the account screens: input checks that report failures by toast, error and
 * progress dialogs, an SMS-captcha countdown on a button, keyboard and focus helpers, and country
 * settings kept in SharedPreferences. Error text goes through setErrorText, which fills the static
 * errorTitle and errorMessage fields. showErrorToast and createErrorDialog then read those fields,
 * so they hold the last error between calls. The validators turn numeric results into string
 * resources by passing small code tables to validateCode. Every field is static, so one countdown
 * timer, one cached dialog width and one set of remembered credentials serve the whole process.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.account.AccountInfo;
import app.account.KeyValueTriple;
import app.account.LoadableView;

import com.teltenex.accounts.R;
import com.teltenex.accounts.activity.WebViewActivity;
import com.teltenex.accounts.view.LoadingDialog;
import com.teltenex.accounts.view.VerifyCodeView;
import com.ixvetix.weather.utils.StringHelper;

public class AccountDialogs {

    /**
     * Filled by setErrorText and read straight after by the error toast or dialog; one pair is
     * shared by every caller.
     */
    private static String errorTitle = "";
    private static String errorMessage = "";

    /**
     * Process-wide values returned by the static getters below, which ignore their Context
     * argument.
     */
    private static String phone;
    private static String email;
    private static String password;
    /**
     * The single running captcha countdown; starting a new one cancels it first, and stopping
     * cancels it and sets it to null.
     */
    private static CountDownTimer captchaTimer;

    /**
     * Cached dialog width in pixels; zero means it has not been computed yet (see getDialogWidth).
     */
    private static int dialogWidth;
    
    // server error code -> message resource
    private static final int[][] serverErrors = { 
        { 20001, R.string.accounts_dialog_error_bad_data },
        { 20002, R.string.accounts_dialog_error_bad_data },
        { 20003, R.string.accounts_dialog_error_no_captcha },
        { 20004, R.string.accounts_dialog_error_no_captcha },
        { 20005, R.string.accounts_dialog_error_up_reg_cannot_send },
        { 20012, R.string.accounts_dialog_error_out_of_valid_time },
        { 20016, R.string.accounts_dialog_error_empty_captcha },
        { 20017, R.string.accounts_dialog_error_ssl_exception },
        { 20100, R.string.accounts_dialog_error_no_network },
        { 20101, R.string.accounts_dialog_error_trans_data },
        { 20102, R.string.accounts_dialog_error_trans_data },
        { 20103, R.string.accounts_dialog_error_connect_timeout },
        { 20104, R.string.accounts_dialog_error_trans_timeout },
        { 20105, R.string.accounts_dialog_error_http_error },
        { 20108, R.string.accounts_dialog_error_message_active },
        { 201010, R.string.accounts_register_error_license},
        { 20107,R.string.accounts_dialog_error_trans_data},
        { 20109, R.string.accounts_login_error_active_email},
        { 201011, R.string.accounts_image_captcha_error}

    };

    // validation result -> message resource, 0 means the input is valid
    private static final int[][] passwordErrors = { 
        { 0, 0 }, 
        { 1, R.string.accounts_valid_password_error_null },
        { 2, R.string.accounts_valid_password_error_blankspace },
        { 3, R.string.accounts_valid_password_error_length_short },
        { 4, R.string.accounts_valid_password_error_length_long }, 
        { 5, R.string.accounts_valid_password_error_chinese }, 
        { 6, R.string.accounts_valid_password_error_samechars },
        { 7, R.string.accounts_valid_password_error_continuous },
        { 8, R.string.accounts_valid_password_error_weak } };

    /**
     * Each row pairs a Validator.validatePhone result with a message resource; a resource of 0
     * marks success for validateCode.
     */
    private static final int[][] phoneErrors = { 
        { 0, 0 }, 
        { 1, R.string.accounts_valid_phone_error_null },
        { 2, R.string.accounts_valid_phone_error_blankspace },
        { 3, R.string.accounts_valid_phone_error_no_number } };

    /**
     * Same layout for Validator.validateEmail results: 0 is valid, and 1 to 3 each toast their own
     * message.
     */
    private static final int[][] emailErrors = { 
        { 0, 0 }, 
        { 1, R.string.accounts_valid_email_error_null },
        { 2, R.string.accounts_valid_email_error_blankspace },
        { 3, R.string.accounts_valid_email_error_no_email } };

    /**
     * The type picks the title and, for type 6, the fallback message; the reason picks how the
     * message is built.
     */
    private static void setErrorText(Context context, int type, int reason, int code, String msg) {
        // Fallback text appended after the bracketed reason and code when no better message is
        // found.
        int defaultMassage = com.teltenex.accounts.R.string.accounts_dialog_error_message_default;
        // Type 1 gives the login title only to codes 20109 and 155000.
        if (type == 1) {
            if (code == 20109) {
                errorTitle = context.getResources().getString(com.teltenex.accounts.R.string.accounts_dialog_error_login_title).toString();
            } else if (code == 155000) {
                errorTitle = context.getResources().getString(com.teltenex.accounts.R.string.accounts_dialog_error_login_title).toString();
            }
        } else if (type == 2) {
            // Type 2 gives the registration title to 201012, 201013 and 201014, the same codes
            // createErrorDialog wraps in highlighted text.
            if (code == 201013) {
                errorTitle = context.getResources().getString(com.teltenex.accounts.R.string.accounts_dialog_error_reg_title).toString();
            } else if (code == 201012) {
                errorTitle = context.getResources().getString(com.teltenex.accounts.R.string.accounts_dialog_error_reg_title).toString();
            } else if (code == 201014) {
                errorTitle = context.getResources().getString(com.teltenex.accounts.R.string.accounts_dialog_error_reg_title).toString();
            }
        } else if (type == 6) {
            errorTitle = context.getResources().getString(com.teltenex.accounts.R.string.accounts_dialog_error_active_title).toString();
            // Type 6 uses the activation title for any code and swaps the fallback for the
            // activation message.
            defaultMassage = com.teltenex.accounts.R.string.accounts_dialog_error_message_active;
        }

        // Reason 10000 prefers the server's own msg and falls back only when it is null or empty;
        // e.g. reason 10000, code 5 gives "[10000, 5]" followed by the default text.
        if (reason == 10000) {
            if (!TextUtils.isEmpty(msg)) {
                errorMessage = msg;
            } else {
                errorMessage = "[" + reason + ", " + code + "]";
                errorMessage = errorMessage + context.getResources().getString(defaultMassage);
            }
        } else if (reason == 10001 || reason == 10002) {
            // Reasons 10001 and 10002 look the code up in serverErrors, and the first match
            // returns at once; e.g. code 20103 yields the connect-timeout text. Codes such as
            // 20001 and 20002 share one message.
            for (int i = 0; i < serverErrors.length; i++) {
                if (code == serverErrors[i][0]) {
                    errorMessage = context.getResources().getString(serverErrors[i][1]);
                    return;
                }
            }
            // No row matched, so the bracketed form is used, e.g. "[10001, 99999]" followed by the
            // fallback text.
            errorMessage = "[" + reason + ", " + code + "]";
            errorMessage = errorMessage + context.getResources().getString(defaultMassage).toString();
        } else {
            // Any other reason skips the table, even when the code is listed there.
            errorMessage = "[" + reason + ", " + code + "]";
            errorMessage = errorMessage + context.getResources().getString(defaultMassage).toString();
        }

    }

    /**
     * Toasts the mapped message and returns false unless Validator.validateEmail reports 0.
     */
    public static boolean isEmailValid(Context context, String email) {
        return validateCode(context, Validator.validateEmail(email), emailErrors,
                com.teltenex.accounts.R.string.accounts_valid_email_error_null);
    }
    
    public static boolean isUsernameValid(Context context, String name) {
        // Whitespace-only names count as empty; name must not be null, because trim() runs first.
        if (!TextUtils.isEmpty(name.trim())) {
            return true;
        }
        Toast.makeText(context, context.getResources().getString(com.teltenex.accounts.R.string.accounts_valid_login_error_empty_username), Toast.LENGTH_LONG).show();
        return false;
    }
    
    /**
     * Checks only presence and a minimum of 6 characters; e.g. "abc12" gives code 3 and the
     * too-short toast, while "abc123" returns true with no toast.
     */
    public static boolean isPasswordValid(Context context, String passwd) {
        int errorCode = 0;
        if (!TextUtils.isEmpty(passwd)) {
            if (passwd.length() < 6) {
                errorCode = 3;
            } else {
                return true;
            }
        } else {
            // Null or empty maps to code 2, so the user sees the blank-space message rather than
            // the null message.
            errorCode = 2;
        }
        return validateCode(context, errorCode, passwordErrors, com.teltenex.accounts.R.string.accounts_valid_password_error_blankspace);
    }

    /**
     * Full strength check: the code Validator returns is looked up in passwordErrors, and a code
     * missing from the table toasts the null message.
     */
    public static boolean checkPasswordError(Context context, String passwd) {
        return validateCode(context, Validator.checkPasswordStrength(passwd), passwordErrors, com.teltenex.accounts.R.string.accounts_valid_password_error_null);
    }

    /**
     * Toasts on failure; pattern is the country regex, such as the one getCountry returns.
     */
    public static boolean checkPhoneError(Context context, String phone, String pattern) {
        return validateCode(context, Validator.validatePhone(phone, pattern), phoneErrors, com.teltenex.accounts.R.string.accounts_valid_phone_error_null);
    }

    /**
     * Same check as checkPhoneError, but with no toast.
     */
    public static boolean isPhoneValid(Context context, String phone, String pattern) {
        return Validator.validatePhone(phone, pattern) == 0;
    }

    /**
     * Accepts a code of at least 6 characters after trimming; each failing path toasts and returns
     * false.
     */
    public static boolean isCaptchaValid(Context context, String code) {
        if(StringHelper.isEmpty(code)) {
            Toast.makeText(context, context.getResources().getString(com.teltenex.accounts.R.string.accounts_sms_cdoe_null), Toast.LENGTH_LONG).show();
            return false;
        }
        // Trimming comes before the length test, so " 12345 " counts as 5 characters and fails,
        // and a whitespace-only code becomes empty and gets the same toast as null.
        code = code.trim();
        if (!TextUtils.isEmpty(code)) {
            if(code.length() >= 6) {
                return true;
            }
            Toast.makeText(context, "验证码小于6位", Toast.LENGTH_LONG).show();
            return false;
        }
        Toast.makeText(context, context.getResources().getString(com.teltenex.accounts.R.string.accounts_sms_cdoe_null), Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Shows only the message; the title that setErrorText computes is not used here.
     */
    public static void showErrorToast(Context context, int type, int reason, int code, String msg) {
        setErrorText(context, type, reason, code, msg);
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * Scans the table for errorCode. A row with resource 0 returns true silently, a row with any
     * other resource toasts it and returns false, and no matching row toasts defaultErr and
     * returns false. E.g. phone result 3 toasts the no-number message, while result 9 falls
     * through to the default.
     */
    private static boolean validateCode(Context context, int errorCode, int[][] codeAndString, int defaultErr) {
        boolean result = false;
        for (int i = 0; i < codeAndString.length; i++) {
            if (errorCode == codeAndString[i][0]) {
                if (codeAndString[i][1] == 0) {
                    result = true;
                    break;
                } else {
                    Toast.makeText(context, context.getResources().getString(codeAndString[i][1]), Toast.LENGTH_LONG).show();
                    result = false;
                    return result;
                }
            }
        }
        // Reached with result still false only when no row matched, because a matching error row
        // returns early.
        if (!result) {
            Toast.makeText(context, context.getResources().getString(defaultErr), Toast.LENGTH_LONG).show();
        }
        return result;
    }

    /**
     * Builds and shows the error dialog. The close icon and both buttons share one listener, so
     * the caller tells them apart by view id. context must be an Activity; the method returns null
     * without showing anything when the activity is finishing.
     */
    public static Dialog createErrorDialog(Context context, android.view.View.OnClickListener clicked, int errorType, int reason, int errorCode, String msg) {

        Activity a = (Activity) context;
        View error = a.getLayoutInflater().inflate(R.layout.account_dialog_do_error, null, false);
        View close = error.findViewById(R.id.add_accounts_dialog_error_title_icon);
        close.setOnClickListener(clicked);

        Button cancelFlag = (Button) error.findViewById(R.id.add_accounts_dialog_error_cancel_btn);
        cancelFlag.setOnClickListener(clicked);

        Button eqFlag = (Button) error.findViewById(R.id.add_accounts_dialog_error_ok_btn);
        eqFlag.setOnClickListener(clicked);
        
        TextView title = (TextView) error.findViewById(R.id.add_accounts_dialog_error_title_text);
        TextView message = (TextView) error.findViewById(R.id.add_accounts_dialog_error_message_text);
        
        // Button labels start as in the layout, are overridden for type 6 and then by specific
        // codes, and the later assignment wins; e.g. code 20109 with type 6 ends with the
        // login-activation labels.
        if(errorType == 6) {
            eqFlag.setText(R.string.accounts_dialog_error_btn_confirm_active);
            cancelFlag.setText(R.string.accounts_dialog_error_btn_cancel_active);
        }
        
        if(errorCode == 201013
                || errorCode == 201012){
            eqFlag.setText(R.string.accounts_dialog_error_btn_confirm_reg);
            cancelFlag.setText(R.string.accounts_dialog_error_btn_cancel_reg);
        }else if(errorCode == 201014){
            eqFlag.setText(R.string.accounts_dialog_error_btn_confirm_reg);
            cancelFlag.setText(R.string.accounts_dialog_error_btn_cancel_reg);
        }else if(errorCode == 20109){
            eqFlag.setText(R.string.accounts_dialog_error_btn_confirm_login_active);
            cancelFlag.setText(R.string.accounts_dialog_error_btn_cancel_login_active);
        }else if(errorCode == 155000){
            eqFlag.setText(R.string.accounts_dialog_error_btn_get_dynamic_pwd);
            cancelFlag.setText(R.string.accounts_dialog_error_btn_cancel);
        }
        
        // Must run before the next two lines, which read the static fields it fills.
        setErrorText(context, errorType, reason, errorCode, msg);
        title.setText(errorTitle);
        message.setText(errorMessage);
        // For these registration codes the server text sits between two fixed strings and is
        // coloured green. The span starts at firstPart's length and covers errorMessage's length,
        // e.g. a 6-character prefix and an 11-character account give the span 6 to 17.
        if(errorCode == 201012) {
            final String firstPart = context.getResources().getString(R.string.accounts_dialog_error_reg_mobile_message_default_first);
            final String lastPart = context.getResources().getString(R.string.accounts_dialog_error_reg_message_default_last);
            final String urlText = firstPart + errorMessage + lastPart;
            final SpannableStringBuilder spBuild = new SpannableStringBuilder(urlText);
            final ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.accounts_green));
            spBuild.setSpan(fcs, firstPart.length(), firstPart.length() + errorMessage.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            message.setText(spBuild);
        } else if(errorCode == 201013) {
            final String firstPart = context.getResources().getString(R.string.accounts_dialog_error_reg_mobile_message_default_first);
            final String lastPart = context.getResources().getString(R.string.accounts_dialog_error_reg_message_default_last);
            final String urlText = firstPart + errorMessage + lastPart;
            final SpannableStringBuilder spBuild = new SpannableStringBuilder(urlText);
            final ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.accounts_green));
            spBuild.setSpan(fcs, firstPart.length(), firstPart.length() + errorMessage.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            message.setText(spBuild);
        } else if(errorCode == 201014) {
            // The email case uses its own leading text; the trailing text is shared with the
            // mobile cases.
            final String firstPart = context.getResources().getString(R.string.accounts_dialog_error_reg_email_message_default_first);
            final String lastPart = context.getResources().getString(R.string.accounts_dialog_error_reg_message_default_last);
            final String urlText = firstPart + errorMessage + lastPart;
            final SpannableStringBuilder spBuild = new SpannableStringBuilder(urlText);
            final ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.accounts_green));
            spBuild.setSpan(fcs, firstPart.length(), firstPart.length() + errorMessage.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            message.setText(spBuild);
        }

        Dialog dialog = new Dialog(context, R.style.accounts_dialog_style);
        // Touching outside does not close it, so one of the wired views has to dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(error);
        // Fixed width from getDialogWidth, with the height wrapping the content.
        dialog.getWindow().setLayout(getDialogWidth(context), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!a.isFinishing()) {
            dialog.show();
            return dialog;
        }
        return null;  
    }

    /**
     * Shows a non-cancelable spinner dialog whose text depends on doType; context must be an
     * Activity, and the method returns null if the activity is finishing.
     */
    public static LoadingDialog showDoingDialog(Context context, int doType) {

        Activity a = (Activity) context;
        View doing = a.getLayoutInflater().inflate(R.layout.account_dialog_doing, null, false);

        View rotateLayout = doing.findViewById(R.id.dialog_rotate_layout);
        // Hidden here, then made visible again by setDoingText, which also sets the text and
        // starts the rotation.
        rotateLayout.setVisibility(View.GONE);
        setDoingText(context, doType, rotateLayout);

        LoadingDialog dialog = new LoadingDialog(context, R.style.accounts_dialog_style);

        // Type 4 closes by itself after 3000 ms; other types stay until the caller dismisses them.
        if (doType == 4) {
            dialog.dismissAfter(3000);
        }
        dialog.setContentView(doing);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(getDialogWidth(context), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        if (!a.isFinishing() && !dialog.isShowing()) {
            dialog.show();
            return dialog;
        }
        return null;
    }

    /**
     * Like showDoingDialog, but with caller-supplied text and without showing; the caller must
     * call show(). An empty content keeps the layout's default text.
     */
    public static LoadingDialog createLoadingDialog(Context context, String tips, String content) {
        
        Activity a = (Activity) context;
        View doing = a.getLayoutInflater().inflate(R.layout.account_dialog_doing, null, false);
        View rotateLayout = doing.findViewById(R.id.dialog_rotate_layout);
        rotateLayout.setVisibility(View.VISIBLE);
        TextView tipsText = (TextView) rotateLayout.findViewById(R.id.dialog_rotate_text);
        if(!TextUtils.isEmpty(content)) {
            tipsText.setText(content);
        }
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.account_logining_rotate);
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        ImageView image = (ImageView) rotateLayout.findViewById(R.id.dialog_rotate_image);
        // The spinner starts before the dialog appears, so it is already turning when shown.
        if (animation != null) {
            image.startAnimation(animation);
        }
        LoadingDialog dialog = new LoadingDialog(context, R.style.accounts_dialog_style);
        dialog.setContentView(doing);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(getDialogWidth(context), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
    
    /**
     * Re-enables the button, restores its send label and cancels the shared timer; it also works
     * when no timer is running.
     */
    public static void stopCaptchaCountdown(final Context context, final Button downCount) {
        downCount.setClickable(true);
        downCount.setEnabled(true);
        downCount.setText(context.getResources().getString(R.string.accounts_register_down_sms_captcha_send_click));
        if (captchaTimer != null) {
            captchaTimer.cancel();
            captchaTimer = null;
        }
    }

    /**
     * Disables the button and counts down 120 s in 1 s ticks, cancelling any earlier countdown so
     * only one timer updates a button.
     */
    public static void startCaptchaCountdown(final Context context, final Button downCount) {
        downCount.setClickable(false);
        downCount.setEnabled(false);
        if (captchaTimer != null) {
            captchaTimer.cancel();
        }
        captchaTimer = new CountDownTimer(120 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the whole seconds left between two string parts; e.g. 119400 ms left shows
                // 119.
                downCount.setText(context.getResources().getString(R.string.accounts_register_down_sms_captcha_send_time_first) + millisUntilFinished
                        / 1000 + context.getResources().getString(R.string.accounts_register_down_sms_captcha_send_time_last));
                downCount.setBackgroundResource(R.drawable.account_captcha_selector);
            }

            @Override
            public void onFinish() {
                // At zero the button becomes usable again, with the same label
                // stopCaptchaCountdown sets.
                downCount.setClickable(true);
                downCount.setEnabled(true);
                downCount.setText(context.getResources().getString(R.string.accounts_register_down_sms_captcha_send_click));
                downCount.setBackgroundResource(R.drawable.account_captcha_selector);
            }

        };
        captchaTimer.start();
    }

    /**
     * Sets the progress text for doType and starts the rotation; unlisted types keep the layout's
     * text, and types 11 to 16 and 1233 use inline strings instead of resources.
     */
    private static void setDoingText(Context context, int doType, View rootView) {
        rootView.setVisibility(View.VISIBLE);
        TextView downText = (TextView) rootView.findViewById(R.id.dialog_rotate_text);
        if (doType == 1) {
            downText.setText(R.string.accounts_dialog_doing_login);
        } else if (doType == 2) {
            downText.setText(R.string.accounts_dialog_doing_register);
        } else if (doType == 3) {
            downText.setText(R.string.accounts_dialog_doing_commit);
        } else if (doType == 5) {
            downText.setText(R.string.accounts_dialog_doing_send);
        } else if (doType == 4) {
            downText.setText(R.string.accounts_dialog_doing_send_again);
        } else if (doType == 7) {
            downText.setText(R.string.accounts_dialog_doing_loading);
        } else if (doType == 12) {
            downText.setText("正在保存昵称...");
        } else if (doType == 11) {
            downText.setText("正在保存账号...");
        } else if (doType == 13) {
            downText.setText("正在保存头像...");
        } else if (doType == 16) {
            downText.setText("正在绑定...");
        } else if (doType == 15) {
            downText.setText("正在解绑...");
        } else if (doType == 14) {
            downText.setText("正在绑定手机号...");
        } else if (doType == 1233) {
            downText.setText("正在获取个人信息...");
        }
        
        // A linear interpolator keeps the spin at a steady speed instead of easing within each
        // cycle.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.account_logining_rotate);
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        ImageView image = (ImageView) rootView.findViewById(R.id.dialog_rotate_image);
        if (animation != null) {
            image.startAnimation(animation);
        }

    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException if none does.
     */
    public static void openUrl(Context ctx, String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        ctx.startActivity(it);
    }
    
    public static void openLink(Context context , String link) {
        AccountDialogs.openUrl(context, link);
    }

    /**
     * Makes the view focusable in touch mode before requesting focus, so the request also succeeds
     * in touch mode; null is ignored.
     */
    public static void focusView(View v) {
        if (v != null) {
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();
            v.requestFocusFromTouch();
        }
    }

    /**
     * Dismisses only while the activity is alive and the dialog is showing, stopping a
     * LoadingDialog's animation first; cxt must be an Activity.
     */
    public static void dismissDialog(Context cxt, Dialog dialog) {
        if (dialog != null) {
            Activity activity = (Activity) cxt;
            if (!activity.isFinishing() && dialog.isShowing()) {
                if (dialog instanceof LoadingDialog) {
                    ((LoadingDialog) dialog).stopAnimation();
                }
                dialog.dismiss();
            }
        }
    }

    /**
     * Same as dismissDialog but without the activity check, so it needs no context.
     */
    public static void dismissDialogSafely(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            if (dialog instanceof LoadingDialog) {
                ((LoadingDialog) dialog).stopAnimation();
            }
            dialog.dismiss();
        }
    }
    

    
    /**
     * Reads the key "country_info", separate from the fields saveCountryInfo writes; returns an
     * empty string when it is unset.
     */
    public static String getCountryInfo(Context context){
        SharedPreferences country_info = context.getSharedPreferences("country_info", Context.MODE_PRIVATE);
        String s =country_info.getString("country_info", "");
        return s;
    }
    
    /**
     * Returns the name, dial code and phone regex, falling back to built-in defaults (an 11-digit
     * pattern allowing leading whitespace) when nothing was saved.
     */
    public static KeyValueTriple getCountry(Context context) {
        SharedPreferences country_info = context.getSharedPreferences("country_info", Context.MODE_PRIVATE);
        String countryName = country_info.getString("country_name", "中国大陆");
        String countryCode= country_info.getString("country_code", "+86");
        String phonePatter = country_info.getString("country_pattern", "\\s*[0-9]{11}");
        return new KeyValueTriple(countryName ,countryCode ,phonePatter);
    }
    
    /**
     * Stores key as the name, value as the dial code and extra as the pattern, the fields
     * getCountry reads back; commit writes synchronously.
     */
    public static void saveCountryInfo(Context context , KeyValueTriple country) {
        SharedPreferences country_info = context.getSharedPreferences("country_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = country_info.edit();
        editor.putString("country_name", country.getKey());
        editor.putString("country_code", country.getValue());
        editor.putString("country_pattern", country.getExtra());
        editor.commit();
    }
	
    public static String getPhone(Context ctx) {
        return phone;
    }

    public static String getEmail(Context ctx) {
        return email;
    }

    public static String getPassword(Context ctx) {
        return password;
    }

    public static void setEmail(Context ctx, String email) {
        AccountDialogs.email = email;
    }

    public static void setPassword(Context ctx, String password) {
        AccountDialogs.password = password;
    }

    /**
     * Does nothing when either argument is null; the view normally needs focus first, as
     * initVerifyCode arranges.
     */
    public static void showKeyboard(Context context, View v) {
        if (context != null && v != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.showSoftInput(v, 0);

        }
    }

    /**
     * Uses the view's window token, so v must be attached to a window for the hide to take effect.
     */
    public static void hideKeyboard(Context context, View v) {
        if (context != null && v != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        }
    }

    /**
     * Screen width minus 20 dp on each side, computed once and then cached; e.g. 1080 px at
     * density 3 gives 1080 - 60 * 2 = 960.
     */
    private static int getDialogWidth(Context context) {
        if(dialogWidth > 0) {
            return dialogWidth;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        dialogWidth = dm.widthPixels - (int)(dm.density * 20f) * 2;
        return dialogWidth;
    }

    /**
     * Opens the fixed agreement page in the in-app web view.
     */
    public static void openUserAgreement(Context context) {
        
        WebViewActivity.launch(context, "https://www.accounts.example/userAgreement.html");
    }

    public static void handleVerifyEvent(LoadableView webView, Context ctx, AccountInfo entity) {
    }

    /**
     * Clears any typed code, then focuses the view and raises the keyboard, in that order, so
     * input lands in the empty field.
     */
    public static void initVerifyCode(Context ctx, VerifyCodeView view) {
        view.clear();
        focusView(view);
        showKeyboard(ctx, view);
    }
}
