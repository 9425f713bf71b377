/*
 * Connects the configure activity's annotated fields and click handler to views in its layout. The
 * constructor finds each required view by id and wraps the four clickable views in a debouncing
 * listener that forwards to target.onClick. unbind reverses this by clearing the fields, listeners
 * and the target, and it may run only once.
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

public class WeatherBigClockWidget4x2Configure_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private WeatherBigClockWidget4x2Configure target;

  /**
   * The four clickable views are kept only so unbind can remove their listeners.
   */
  private View closeView;

  private View addView;

  private View clockLabelView;

  private View saveView;

  public WeatherBigClockWidget4x2Configure_ViewBinding(final WeatherBigClockWidget4x2Configure target,
      View source) {
    this.target = target;

    View view;
    // A required view that is missing or of the wrong type fails here with an error naming the
    // field.
    target.previewBg = Utils.findRequiredViewAsType(source, R.id.preview_bg, "field 'previewBg'", ImageView.class);
    target.fontColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.font_items, "field 'fontColorRecyclerView'", RecyclerView.class);
    target.bgAlphaSeekBar = Utils.findRequiredViewAsType(source, R.id.bg_img_alpha, "field 'bgAlphaSeekBar'", SeekBar.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressText'", TextView.class);
    target.bgRecyclerView = Utils.findRequiredViewAsType(source, R.id.bg_items, "field 'bgRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.util_btn_close, "method 'onClick'");
    closeView = view;
    // DebouncingOnClickListener drops quick repeat taps before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.util_btn_add, "method 'onClick'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.clock_lb, "method 'onClick'");
    clockLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.widget_clock_save, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WeatherBigClockWidget4x2Configure target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewBg = null;
    target.fontColorRecyclerView = null;
    target.bgAlphaSeekBar = null;
    target.progressText = null;
    target.bgRecyclerView = null;

    // Listeners are removed so the views no longer hold the activity through these anonymous
    // listeners.
    closeView.setOnClickListener(null);
    closeView = null;
    addView.setOnClickListener(null);
    addView = null;
    clockLabelView.setOnClickListener(null);
    clockLabelView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
