/*
 * Binds HoroscopePairingActivity's annotated fields to views in a layout and wires its two
 * clickable views, ButterKnife style. The constructor looks up each view under source, casts it,
 * stores it on the target, and installs debounced click listeners that both call onViewClicked
 * with the clicked view. unbind clears every field and both listeners, and a second call throws.
 */
package com.ixvetix.weather.lifeServices;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class HoroscopePairingActivity_ViewBinding implements Unbinder {
    private HoroscopePairingActivity target;

    private View backView;

    private View searchView;

    /**
     * Each required lookup throws if its id is missing or has the wrong type, so a layout that
     * lacks any bound view fails here, before onCreate goes on.
     */
    public HoroscopePairingActivity_ViewBinding(final HoroscopePairingActivity target, View source) {
        this.target = target;

        View view;
        target.maleChoose = Utils.findRequiredViewAsType(source, R.id.male_choose, "field 'maleChoose'", Spinner.class);
        target.femaleChoose = Utils.findRequiredViewAsType(source, R.id.female_choose, "field 'femaleChoose'", Spinner.class);
        target.tvPairingQuery = Utils.findRequiredViewAsType(source, R.id.tv_pairing_query, "field 'tvPairingQuery'", TextView.class);
        target.tvPairingIndex = Utils.findRequiredViewAsType(source, R.id.tv_pairing_index, "field 'tvPairingIndex'", TextView.class);
        target.tvPairingWeight = Utils.findRequiredViewAsType(source, R.id.tv_pairing_weight, "field 'tvPairingWeight'", TextView.class);
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
        target.tvLoveSuggest = Utils.findRequiredViewAsType(source, R.id.tv_love_suggest, "field 'tvLoveSuggest'", TextView.class);
        target.tvNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'tvNotes'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_, "field 'scrollView'", ScrollView.class);
        target.linearImgNull = Utils.findRequiredViewAsType(source, R.id.linear_img_null, "field 'linearImgNull'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The clicked view p0 is passed through so that the target's switch on its id picks the
        // branch; this listener and the one below share a single handler method.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This second clickable view is looked up by a raw numeric id and triggers the target's
        // query branch.
        view = Utils.findRequiredView(source, 2131230936, "method 'onViewClicked'");
        // Kept, like backView, only so that unbind can detach its listener.
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HoroscopePairingActivity target = this.target;
        // Clearing target first makes a repeated unbind fail at once instead of nulling fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.maleChoose = null;
        target.femaleChoose = null;
        target.tvPairingQuery = null;
        target.tvPairingIndex = null;
        target.tvPairingWeight = null;
        target.tvResult = null;
        target.tvLoveSuggest = null;
        target.tvNotes = null;
        target.scrollView = null;
        target.linearImgNull = null;
        target.tvTitle = null;

        // Both listeners are detached so that neither anonymous class keeps a hold on the activity
        // after unbinding.
        backView.setOnClickListener(null);
        backView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
