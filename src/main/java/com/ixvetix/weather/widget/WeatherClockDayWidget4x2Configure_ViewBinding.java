/*
 * Connects the configure activity to its layout. The constructor looks up each required view,
 * assigns the five view fields on target, and attaches click listeners that forward the close,
 * add, menu and more buttons to target.onClick. The four click views are kept so that unbind can
 * detach their listeners; unbind then clears every reference and may be called only once.
 */
package com.ixvetix.weather.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class WeatherClockDayWidget4x2Configure_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, where setting it to null marks the bindings as
     * cleared.
     */
    private WeatherClockDayWidget4x2Configure target;

    private View closeView;
    private View btnAddView;
    private View menuView;
    private View moreView;

    public WeatherClockDayWidget4x2Configure_ViewBinding(final WeatherClockDayWidget4x2Configure target, View source) {
        this.target = target;
        View view;
        // Each lookup fails with an exception if the id is missing or the view has another type,
        // and the description string names the field in that error.
        target.previewBg = Utils.findRequiredViewAsType(source, R.id.previewBg, "field 'previewBg'", ImageView.class);
        target.fontColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'fontColorRecyclerView'", RecyclerView.class);
        target.bgAlphaSeekBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'bgAlphaSeekBar'", SeekBar.class);
        target.progressText = Utils.findRequiredViewAsType(source, R.id.progressText, "field 'progressText'", TextView.class);
        target.bgRecyclerView  = Utils.findRequiredViewAsType(source, R.id.bg_recyclerView, "field 'bgRecyclerView'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
        closeView = view;
        // The debouncing listener suppresses rapid repeat clicks before handing the view to
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnAdd, "method 'onClick'");
        btnAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu, "method 'onClick'");
        menuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.more, "method 'onClick'");
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        WeatherClockDayWidget4x2Configure target = this.target;
        // A second call throws here instead of clearing the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.previewBg = null;
        target.fontColorRecyclerView = null;
        target.bgAlphaSeekBar = null;
        target.progressText = null;
        target.bgRecyclerView = null;
        // Removing the listeners stops the views from holding a path back to the activity.
        closeView.setOnClickListener(null);
        closeView = null;
        btnAddView.setOnClickListener(null);
        btnAddView = null;
        menuView.setOnClickListener(null);
        menuView = null;
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
