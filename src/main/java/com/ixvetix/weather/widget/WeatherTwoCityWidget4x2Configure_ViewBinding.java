/*
 * Connects the configuration activity to its layout. The constructor looks up five required views
 * by id and assigns them to the activity's fields, then attaches debouncing click listeners to the
 * four buttons, each forwarding to target.onClick. unbind reverses this by clearing the fields and
 * detaching the listeners; it works once, and a second call throws IllegalStateException.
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

public class WeatherTwoCityWidget4x2Configure_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; null means the binding has already been released.
     */
    private WeatherTwoCityWidget4x2Configure target;

    /**
     * These button views are kept only so unbind can detach their listeners.
     */
    private View backView;
    private View confirmView;
    private View fontColorView;
    private View settingView;

    public WeatherTwoCityWidget4x2Configure_ViewBinding(final WeatherTwoCityWidget4x2Configure target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field when the id is missing or
        // the view has another type, so a layout mismatch shows up at bind time.
        target.previewBg = Utils.findRequiredViewAsType(source, R.id.previewBg, "field 'previewBg'", ImageView.class);
        target.fontColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.font_color_recycler_view, "field 'fontColorRecyclerView'", RecyclerView.class);
        target.bgAlphaSeekBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'bgAlphaSeekBar'", SeekBar.class);
        target.progressText = Utils.findRequiredViewAsType(source, R.id.progress_text_view, "field 'progressText'", TextView.class);
        target.bgRecyclerView = Utils.findRequiredViewAsType(source, R.id.background_recycler_view, "field 'bgRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.fanhui_layout, "method 'onClick'");
        backView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot run onClick
        // twice, for example saving twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_layout, "method 'onClick'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.font_color_layout, "method 'onClick'");
        fontColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_layout, "method 'onClick'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read and then set to null first, so any later call reaches the exception.
        WeatherTwoCityWidget4x2Configure target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.previewBg = null;
        target.fontColorRecyclerView = null;
        target.bgAlphaSeekBar = null;
        target.progressText = null;
        target.bgRecyclerView = null;

        backView.setOnClickListener(null);
        backView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        fontColorView.setOnClickListener(null);
        fontColorView = null;
        settingView.setOnClickListener(null);
        settingView = null;
    }
}
