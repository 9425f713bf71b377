/*
 * Changes the account's phone number in two steps. The user first confirms the current number with
 * an SMS code, then enters a new number and its code, and both codes are sent together at the end.
 * oldPhoneStep is true from the start and is flipped only by switchToNewPhoneStep after
 * verifyMobile succeeds. The single code view and send button serve both steps, so the code
 * callbacks store into oldSmsCode or newSmsCode, and onClick picks the phone to use, by that flag.
 * The countdown timer starts only after a successful send and is reset on the step switch and
 * cancelled in onDestroy.
 */
package com.teltenex.accounts.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltenex.accounts.R;
import com.ixvetix.weather.calendar.view.CustomDialog;
import com.teltenex.accounts.view.LoadingDialog;
import com.teltenex.accounts.view.VerifyCodeView;

import app.account.AccountInfo;
import app.account.AccountRepository;

import app.util.AccountDialogs;
import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;

import callback.LoginCallback;

/**
 * Acting as the click listener for both the send and OK buttons, onClick tells them apart by view
 * id.
 */
public class ModifyPhoneNumActivity extends Activity implements android.view.View.OnClickListener, VerifyCodeView.OnCodeFinishListener {
    private TextView oldPhoneNumText;
    private LinearLayout newPhoneLayout;
    private LinearLayout oldPhoneLayout;
    private EditText newPhoneInput;
    private Button okBtn;
    private VerifyCodeView verifyCodeView;
    private Button sendCodeBtn;
    /**
     * Current number taken from the "phone_num" extra with "+86" stripped; it is the target of the
     * code sent during the first step.
     */
    private String phoneNum;
    private CodeCountDownTimer codeCountDownTimer;
    AccountRepository accountApi;
    private  LoadingDialog loadingDialog;
    

    /**
     * Collected across both steps: oldPhone and oldSmsCode are set in step one and still needed by
     * submitNewPhone in step two.
     */
    String oldPhone;
    String oldSmsCode;
    String newPhone;
    String newSmsCode;

    /**
     * Set at the start of any send tap, before the number is checked; confirmExit uses it to
     * decide whether to ask before leaving.
     */
    private boolean codeSent = false;
    boolean oldPhoneStep = true;

    TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Attached only to the new-number field, so it matters in step two; while the
            // countdown runs, onTick disables the button again on the next tick even if typing
            // enabled it.
            if (s.toString().length() > 0) {
                sendCodeBtn.setEnabled(true);
            } else {
                sendCodeBtn.setEnabled(false);
            }
        }
    };

    /**
     * Only the back key comes here; the top-bar back finishes directly. The dialog's OK finishes,
     * and its cancel has no listener and just closes.
     */
    private void confirmExit() {
        //跳出提示框
        if (codeSent) {
            CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
            builder.setTitle(this.getString(R.string.hint));
            builder.setMessage("\u60a8\u786e\u5b9a\u8981\u653e\u5f03\u66f4\u6362\u624b\u673a\u53f7\u5417\uff1f");
            builder.setPositiveButtonRes(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	finish();
                }
            });
            builder.setNegativeButtonRes(R.string.alert_dialog_cancel, null);
            builder.create().show();
        } else {
            finish();
        }
    }



    private void sendVerifyCode(String mobile) {

        //检查手机号码输入
        String countryCode = AccountDialogs.getCountry(this).getValue();
        // The number is validated again with the currently selected country code even though
        // onClick already checked it.
        if (!AccountDialogs.checkPhoneError(this, mobile, countryCode)) {
            return;
        }

        //发送验证码
        accountApi.sendSmsCode(mobile, new LoginCallback() {
            @Override
            public void onSuccess() {
                // The timer starts only when the send succeeds, so after a failed request the
                // button stays usable for a retry.
                if (codeCountDownTimer != null) {
                    codeCountDownTimer.start();
                }
            }

            @Override
            public void onFailure() {
            }
        });

    }

    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeBtn.setClickable(true);
            sendCodeBtn.setEnabled(true);
            sendCodeBtn.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeBtn.setClickable(false);
            sendCodeBtn.setEnabled(false);
            // Example: with 95,400 ms left, integer division gives 95, shown before the literal
            // suffix.
            sendCodeBtn.setText((millisUntilFinished / 1000) + "\u79d2");
        }

    }

    private void initData() {
        accountApi = new AccountRepository(this);
        // Two minutes (60 * 2 * 1000 = 120,000 ms) with one-second ticks; this single instance
        // serves both steps.
        codeCountDownTimer = new CodeCountDownTimer(60 * 2 * 1000, 1000);
        Intent intent = getIntent();
        if (intent != null) {
            phoneNum = intent.getStringExtra("phone_num");
        }
        if (!StringHelper.isEmpty(phoneNum)) {
        	// replace removes every occurrence and trim strips the surrounding spaces, e.g. "+86
        	// 13800000000" becomes "13800000000".
        	if(phoneNum.contains("+86")){
        		phoneNum = phoneNum.replace("+86", "").trim();
        	}
            oldPhoneNumText.setText(phoneNum);
        }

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
        top_title.setText(getString(R.string.phone_change));
    }

    private void initViews() {
        newPhoneLayout = (LinearLayout) this.findViewById(R.id.new_phone_layout);
        oldPhoneLayout=(LinearLayout) this.findViewById(R.id.old_phone_layout);
        oldPhoneNumText = (TextView) this.findViewById(R.id.old_phone_num);
        newPhoneInput = (EditText) this.findViewById(R.id.new_phone);
        newPhoneInput.addTextChangedListener(phoneTextWatcher);
        verifyCodeView = (VerifyCodeView) this.findViewById(R.id.verification_code);
        verifyCodeView.setOnCodeFinishListener(this);
        sendCodeBtn = (Button) this.findViewById(R.id.verification_btn);
        sendCodeBtn.setOnClickListener(this);
        okBtn = (Button) this.findViewById(R.id.modify_phone_ok_btn);
        okBtn.setOnClickListener(this);
        
        // Step-one label; switchToNewPhoneStep replaces it with the step-two label.
        okBtn.setText("\u4e0b\u4e00\u6b65");
        //显示旧手机号码验证界面
        newPhoneLayout.setVisibility(View.GONE);
        oldPhoneLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_modify_phone_num_layout);
        initTopBar();
        initViews();
        // initViews must come before initData, which writes into oldPhoneNumText.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog and timer may still be active if the screen closes mid-request or
        // mid-countdown.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        if (codeCountDownTimer != null) {
            codeCountDownTimer.cancel();
        }
    }

    private void submitNewPhone() {
        // newSmsCode comes from the code callbacks, not from this field.
        newPhone = newPhoneInput.getText().toString();

        //检查验证码格式
        if (!AccountDialogs.isCaptchaValid(this, newSmsCode)) {
            return;
        }
        
        // Kept in a field so onDestroy can cancel it if the screen closes before the callback
        // runs.
        loadingDialog = AccountDialogs.createLoadingDialog(this, "", "\u6b63\u5728\u4fee\u6539\u624b\u673a\u53f7...");
        loadingDialog.show();
        AccountInfo info2 = accountApi.getAccount();
        String accessToken = info2.getAccessToken();
		// Form-style body with access_token, oldMobile, oldSmsCode, mobile, smsCode and a fixed
		// v=111; the values are concatenated as-is.
		String contect = "access_token="+accessToken+
				"&oldMobile="+oldPhone+"&oldSmsCode="+oldSmsCode+
				"&mobile="+newPhone+"&smsCode="+newSmsCode+"&v=111";
        // Success closes the dialog and the screen; failure closes only the dialog, so the user
        // can edit and retry.
        accountApi.bindPhone(newPhone, contect, new LoginCallback() {
            @Override
            public void onSuccess() {
            	loadingDialog.cancel();
                finish();
            }

            @Override
            public void onFailure() {
            	loadingDialog.cancel();
            }
        });
    }
    

    private void switchToNewPhoneStep(){
        // cancel does not call onFinish, so it is invoked directly to re-enable the send button
        // and restore its label for the new number.
        codeCountDownTimer.cancel();
        codeCountDownTimer.onFinish();
        newPhoneLayout.setVisibility(View.VISIBLE);
        oldPhoneLayout.setVisibility(View.GONE);
        
        // Clears the step-one code; once oldPhoneStep is false, further codes go to newSmsCode.
        verifyCodeView.clear();
        okBtn.setText("\u786e\u5b9a");
        oldPhoneStep = false;
    }

    @Override
    public void onCodeChanged(View view, String code) {
    	// Both callbacks route identically, so the stored code is whatever was last reported,
    	// whether partial or complete.
    	if (oldPhoneStep){
    		oldSmsCode = code;
    	}else{
    		newSmsCode = code;
    	}
    }

    @Override
    public void onCodeFinished(View view, String code) {
    	if (oldPhoneStep){
    		oldSmsCode = code;
    	}else{
    		newSmsCode = code;
    	}
    }

    @Override
    public void onClick(View v) {
    	String phone ;
    	// In step one the code always goes to the stored current number; in step two it goes to
    	// whatever is typed.
    	if(oldPhoneStep){
			phone = phoneNum;
		}else{
			phone = newPhoneInput.getText().toString();
		}
        int id = v.getId();
        if (id == R.id.verification_btn) {
            codeSent = true;
            //检查手机号码输入
            String countryCode = AccountDialogs.getCountry(this).getValue();
            if (!AccountDialogs.checkPhoneError(this, phone, countryCode)) {
                return;
            }

            //检查网络连接
            if (!NetworkUtil.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                return;
            }
            
            if(!oldPhoneStep){
            	// Exact string comparison against the number confirmed in step one.
            	if(phone.equals(oldPhone)){
            		Toast.makeText(this, "\u65b0\u624b\u673a\u53f7\u4e0d\u80fd\u8ddf\u65e7\u624b\u673a\u53f7\u4e00\u6837", Toast.LENGTH_SHORT).show();
                    return;
            	}
            }

            sendVerifyCode(phone);
            
        } else if (id == R.id.modify_phone_ok_btn) {
        	if(oldPhoneStep){
        		// Read from the displayed text, which is phoneNum after the "+86" stripping, so
        		// the server sees the stripped form.
        		oldPhone = oldPhoneNumText.getText().toString();
        		
                //检查手机号码输入
                String countryCode = AccountDialogs.getCountry(this).getValue();
                if (!AccountDialogs.checkPhoneError(this, oldPhone, countryCode)) {
                    return;
                }
                
                if(!AccountDialogs.isCaptchaValid(this, oldSmsCode)){
                	return;
                }
                
        		
                // Only success advances to step two; failure leaves step one in place for another
                // attempt.
                accountApi.verifyMobile(this, oldPhone, oldSmsCode, new LoginCallback() {
					@Override
					public void onSuccess() {
						 switchToNewPhoneStep();
					}
					@Override
					public void onFailure() {
					}
				});
                
        	}else{
        		submitNewPhone();
        	}
            
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Auto-repeat events from a held back key have a repeat count above zero and go to the
        // default handling instead.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
        	confirmExit();
        	// 已自行处理返回键,避免确认框弹出时页面仍被关闭
        	return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
