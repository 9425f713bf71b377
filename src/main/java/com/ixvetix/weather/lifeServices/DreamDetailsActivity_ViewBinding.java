package com.ixvetix.weather.lifeServices;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

/**
 * Binds the views and the back button of DreamDetailsActivity to the layout.
 */
public class DreamDetailsActivity_ViewBinding implements Unbinder {
    private DreamDetailsActivity target;

    private View cancelView;

    public DreamDetailsActivity_ViewBinding(final DreamDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.dreamDetails = Utils.findRequiredViewAsType(source, R.id.dream_details, "field 'dreamDetails'", TextView.class);
        target.dreamTitle = Utils.findRequiredViewAsType(source, R.id.dream_Title, "field 'dreamTitle'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.linearImgNull = Utils.findRequiredViewAsType(source, R.id.linear_imgNull, "field 'linearImgNull'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        DreamDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dreamDetails = null;
        target.dreamTitle = null;
        target.scrollView = null;
        target.linearImgNull = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
