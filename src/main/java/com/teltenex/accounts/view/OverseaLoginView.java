package com.teltenex.accounts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.teltenex.accounts.R;

/**
 * Login page for accounts outside the mainland: the login form plus the country row, which opens
 * the country list.
 */
public class OverseaLoginView extends MainlandLoginView {

    private SelectCountriesItemView countrySelector;

    public OverseaLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        countrySelector = (SelectCountriesItemView) findViewById(R.id.accounts_select_country_item_view);
        countrySelector.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                container.setState(9);
            }
        });
    }

    /**
     * Called whenever the page is shown again, e.g. after a country was picked.
     */
    public void refresh() {
        countrySelector.reset();
    }
}
