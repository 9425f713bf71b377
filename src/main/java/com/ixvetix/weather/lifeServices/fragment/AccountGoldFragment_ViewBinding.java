/*
 * Connects AccountGoldFragment's two view fields to views in its inflated layout, and clears them
 * again when unbound.
 */
package com.ixvetix.weather.lifeServices.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;
import com.ixvetix.weather.lifeServices.view.HRecyclerView;

public class AccountGoldFragment_ViewBinding implements Unbinder {

    private AccountGoldFragment target;

    public AccountGoldFragment_ViewBinding(AccountGoldFragment target, View source) {
        this.target = target;

        // Each lookup requires a view with that id and type in source; the label string names the
        // field in the error if the view is absent or of the wrong type.
        target.mRecyclerView = Utils
            .findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'",
                HRecyclerView.class);
        target.noDataLayout = Utils
            .findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'",
                RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AccountGoldFragment target = this.target;
        // Clearing target here makes a second unbind throw, and nulling the fields releases the
        // fragment's references to the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.noDataLayout = null;
    }
}
