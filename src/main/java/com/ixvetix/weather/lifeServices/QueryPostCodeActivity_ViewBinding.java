/*
 * Connects QueryPostCodeActivity's annotated views and its click handler to an inflated layout,
 * then releases them. The area label is both a field and a click target, so it is found once, cast
 * to TextView and given a listener. The back button only gets a listener, and both buttons forward
 * to the activity's onViewClicked. unbind clears the fields and listeners and throws if called
 * again.
 */
package com.ixvetix.weather.lifeServices;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class QueryPostCodeActivity_ViewBinding implements Unbinder {
    private QueryPostCodeActivity target;
    private View showChooseTextView;
    private View backButtonView;

    public QueryPostCodeActivity_ViewBinding(final QueryPostCodeActivity target, View source) {
        this.target = target;

        View view;
        // The description string names both the field and the method, so a missing view gives a
        // bind error that mentions both.
        view = Utils.findRequiredView(source, R.id.tv_show_choose_text, "field 'tvShowChooseText' and method 'onViewClicked'");
        // castView checks the found view's type after the generic lookup, because this view is
        // needed both as a View for the listener and as a TextView field.
        target.tvShowChooseText = Utils.castView(view, R.id.tv_show_choose_text, "field 'tvShowChooseText'", TextView.class);
        showChooseTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The list, both layouts and the title need no listener, so they use the typed lookup
        // directly.
        target.postCodeLv = Utils.findRequiredViewAsType(source, R.id.postCode_lv, "field 'postCodeLv'", ListView.class);
        target.linearData = Utils.findRequiredViewAsType(source, R.id.linear_data, "field 'linearData'", LinearLayout.class);
        target.linearImgNull = Utils.findRequiredViewAsType(source, R.id.linear_img_null, "field 'linearImgNull'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        QueryPostCodeActivity target = this.target;
        // this.target is cleared first, so calling unbind a second time throws here instead of
        // acting on already-cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvShowChooseText = null;
        target.postCodeLv = null;
        target.linearData = null;
        target.linearImgNull = null;
        target.tvTitle = null;

        showChooseTextView.setOnClickListener(null);
        showChooseTextView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
