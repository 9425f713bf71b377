package com.teltenex.accounts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.teltenex.accounts.R;

import app.account.AccountRepository;
import app.account.LoadableView;
import app.util.AccountDialogs;
import callback.LoginCallback;

/**
 * First step of finding the password: the phone number gets an SMS code. This view keeps the phone
 * and the checked code for the two later steps, which reach it through the container's loading
 * view.
 */
public class FindPwdByMobileView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private LoadableView container;
    private EditText phoneText;
    private SelectCountriesItemView countrySelector;
    private LoadingDialog loadingTask;
    private boolean fromChangePsw;
    private boolean supportOversea;
    private boolean requesting;
    private String phone;
    private String smsCode;

    public FindPwdByMobileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        context = getContext();
        phoneText = (EditText) findViewById(R.id.findpwd_by_mobile_text);
        countrySelector = (SelectCountriesItemView) findViewById(R.id.accounts_select_country_item_view);
        findViewById(R.id.findpwd_by_mobile_next).setOnClickListener(this);
        updateCountryVisibility();
    }

    /**
     * Coming from the change-password screen, the logged-in account's phone is filled in.
     */
    public void init(LoadableView loadableView, boolean fromChangePsw) {
        this.container = loadableView;
        this.fromChangePsw = fromChangePsw;
        reset();
    }

    public void setSupportOversea(boolean supportOversea) {
        this.supportOversea = supportOversea;
        updateCountryVisibility();
    }

    private void updateCountryVisibility() {
        if (countrySelector != null) {
            countrySelector.setVisibility(supportOversea ? VISIBLE : GONE);
        }
    }

    public void reset() {
        smsCode = null;
        if (fromChangePsw) {
            phoneText.setText(new AccountRepository(context).getAccount().getCity());
        } else {
            phoneText.setText("");
        }
        countrySelector.reset();
    }

    public String getPhone() {
        return phone;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    private void sendSmsCode() {
        AccountDialogs.hideKeyboard(context, phoneText);
        if (requesting) {
            return;
        }
        final String number = phoneText.getText().toString().trim();
        if (!AccountDialogs.checkPhoneError(context, number, countrySelector.getPattern())) {
            return;
        }
        requesting = true;
        loadingTask = AccountDialogs.showDoingDialog(context, 5);
        new AccountRepository(context).sendSmsCode(number, new LoginCallback() {
            @Override
            public void onSuccess() {
                requesting = false;
                AccountDialogs.dismissDialog(context, loadingTask);
                phone = number;
                container.setState(7);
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
        if (v.getId() == R.id.findpwd_by_mobile_next) {
            sendSmsCode();
        }
    }

    public final void releaseResources() {
        AccountDialogs.dismissDialogSafely(loadingTask);
    }
}
