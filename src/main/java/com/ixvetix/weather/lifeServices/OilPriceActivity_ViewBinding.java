/*
 * Connects OilPriceActivity's annotated view fields and its back-button handler to an inflated
 * layout, then detaches them. The constructor looks up each required view by id and stores it in
 * the activity field, failing if an id is missing or of the wrong type. The back button's clicks
 * are forwarded to the activity's onClick. unbind clears the fields and listener and may run only
 * once per binding.
 */
package com.ixvetix.weather.lifeServices;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class OilPriceActivity_ViewBinding implements Unbinder {
    private OilPriceActivity target;
    /**
     * Kept only so unbind can remove the listener set on it.
     */
    private View backButtonView;

    public OilPriceActivity_ViewBinding(final OilPriceActivity target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.oilPriceDate = Utils.findRequiredViewAsType(source, R.id.oilPriceDate, "field 'oilPriceDate'", TextView.class);
        target.oilPriceTitle = Utils.findRequiredViewAsType(source, R.id.oilPriceTitle, "field 'oilPriceTitle'", LinearLayout.class);
        target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", FrameLayout.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.noDataLayout, "field 'noDataLayout'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        backButtonView = view;
        // The debouncing wrapper forwards each accepted tap to the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        OilPriceActivity target = this.target;
        // target is cleared before the fields, so a second unbind call hits this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.oilPriceDate = null;
        target.oilPriceTitle = null;
        target.line = null;
        target.noDataLayout = null;
        target.tvTitle = null;

        // Removing the listener drops the anonymous class's hold on the activity.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
