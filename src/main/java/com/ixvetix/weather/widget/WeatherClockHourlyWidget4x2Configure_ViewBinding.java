/*
 * Connects the configure activity to its layout. It looks up five required views by id, assigns
 * them to the activity's fields, and attaches debounced click listeners to four views that all
 * forward to the activity's single onClick. unbind reverses this and may be called only once.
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

public class WeatherClockHourlyWidget4x2Configure_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private WeatherClockHourlyWidget4x2Configure target;

    private View closeLayoutView;
    private View unlockLayoutView;
    private View cancelView;
    private View okView;

    /**
     * Utils.findRequiredView and Utils.findRequiredViewAsType fail if an id is missing from source
     * or has the wrong type. The layout must therefore contain all nine ids.
     */
    public WeatherClockHourlyWidget4x2Configure_ViewBinding(final WeatherClockHourlyWidget4x2Configure target, View source) {
        this.target = target;

        View view;
        target.previewBg = Utils.findRequiredViewAsType(source, R.id.previewBg, "field 'previewBg'", ImageView.class);
        target.fontColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.fontColorRecyclerView, "field 'fontColorRecyclerView'", RecyclerView.class);
        target.bgAlphaSeekBar = Utils.findRequiredViewAsType(source, R.id.bgAlphaSeekBar, "field 'bgAlphaSeekBar'", SeekBar.class);
        target.progressText = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressText'", TextView.class);
        target.bgRecyclerView = Utils.findRequiredViewAsType(source, R.id.bgRecyclerView, "field 'bgRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.closeLayout, "method 'onClick'");
        closeLayoutView = view;
        // DebouncingOnClickListener calls doClick only when no other such click is already being
        // handled. This prevents double taps from triggering save or finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.unlockLayout, "method 'onClick'");
        unlockLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ok, "method 'onClick'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Clears the view fields and removes the click listeners so the views no longer reference the
     * activity.
     */
    @Override
    public void unbind() {
        WeatherClockHourlyWidget4x2Configure target = this.target;
        // A second call throws here because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.previewBg = null;
        target.fontColorRecyclerView = null;
        target.bgAlphaSeekBar = null;
        target.progressText = null;
        target.bgRecyclerView = null;

        closeLayoutView.setOnClickListener(null);
        closeLayoutView = null;
        unlockLayoutView.setOnClickListener(null);
        unlockLayoutView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
