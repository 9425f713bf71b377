/*
 * Connects CrazyDreamActivity to its layout. The constructor looks up each required view by id and
 * stores it in the matching activity field. It then wires the cancel and submit buttons to
 * onViewClicked through debouncing listeners. unbind reverses this by clearing the fields and
 * listeners, and it may run only once because it nulls target.
 */
package com.ixvetix.weather.lifeServices;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class CrazyDreamActivity_ViewBinding implements Unbinder {
    private CrazyDreamActivity target;

    /**
     * The button views are kept so unbind can remove their listeners.
     */
    private View cancelView;
    private View submitView;

    public CrazyDreamActivity_ViewBinding(final CrazyDreamActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws with a message naming the field when the id is missing or the view
        // has another type.
        target.etDream = Utils.findRequiredViewAsType(source, R.id.et_dream, "field 'etDream'", EditText.class);
        target.dreamTypeGv = Utils.findRequiredViewAsType(source, R.id.dream_typeGv, "field 'dreamTypeGv'", GridView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        target.linearDreamType = Utils.findRequiredViewAsType(source, R.id.linear_dream_type, "field 'linearDreamType'", LinearLayout.class);
        target.imgNull = Utils.findRequiredViewAsType(source, R.id.img_null, "field 'imgNull'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onViewClicked'");
        cancelView = view;
        // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a
        // quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit_button, "method 'onViewClicked'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        CrazyDreamActivity target = this.target;
        // A second call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etDream = null;
        target.dreamTypeGv = null;
        target.tvTitle = null;
        target.linearDreamType = null;
        target.imgNull = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
