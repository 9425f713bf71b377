package com.teltenex.accounts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltenex.accounts.R;

import app.account.KeyValueTriple;
import app.util.AccountDialogs;

/**
 * Row showing the selected country or region and its dialling code. The phone forms read the code
 * and the phone number pattern of the selection from it.
 */
public class SelectCountriesItemView extends LinearLayout {

    private TextView nameView;
    private TextView codeView;
    private KeyValueTriple country;

    public SelectCountriesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.accounts_country_name);
        codeView = (TextView) findViewById(R.id.accounts_country_code);
        reset();
    }

    /**
     * Shows the selection saved by the country list again, or the default when there is none.
     */
    public void reset() {
        country = AccountDialogs.getCountry(getContext());
        nameView.setText(country.getKey());
        codeView.setText(country.getValue());
    }

    public String getCountryCode() {
        return country.getValue();
    }

    public String getPattern() {
        return country.getExtra();
    }
}
