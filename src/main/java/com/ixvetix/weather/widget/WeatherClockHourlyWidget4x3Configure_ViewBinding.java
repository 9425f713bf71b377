/*
 * Connects the configure activity's fields and click handler to its inflated layout for
 * ButterKnife. The constructor finds five views and assigns them to the activity's fields. It then
 * gives four buttons a debouncing listener that forwards to the activity's onClick. unbind
 * reverses both steps and may run only once.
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

public class WeatherClockHourlyWidget4x3Configure_ViewBinding implements Unbinder {
  private WeatherClockHourlyWidget4x3Configure target;

  /**
   * The four button views are kept only so unbind can detach their listeners.
   */
  private View backView;

  private View applyView;

  private View extraView;

  private View saveView;

  public WeatherClockHourlyWidget4x3Configure_ViewBinding(final WeatherClockHourlyWidget4x3Configure target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // quoted field in the message, so layout changes must keep these ids and types.
    target.previewBg = Utils.findRequiredViewAsType(source, R.id.previewContainerBg, "field 'previewBg'", ImageView.class);
    target.fontColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.fontColorRecyclerView, "field 'fontColorRecyclerView'", RecyclerView.class);
    target.bgAlphaSeekBar = Utils.findRequiredViewAsType(source, R.id.bgAlphaSeekBar, "field 'bgAlphaSeekBar'", SeekBar.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressText'", TextView.class);
    target.bgRecyclerView = Utils.findRequiredViewAsType(source, R.id.bgRecyclerView, "field 'bgRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.widgetConfigBack, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.applyBtn, "method 'onClick'");
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.extraBtn, "method 'onClick'");
    extraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WeatherClockHourlyWidget4x3Configure target = this.target;
    // A null target means unbind already ran; clearing it before releasing the views makes a
    // second call fail here instead of using views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewBg = null;
    target.fontColorRecyclerView = null;
    target.bgAlphaSeekBar = null;
    target.progressText = null;
    target.bgRecyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
    applyView.setOnClickListener(null);
    applyView = null;
    extraView.setOnClickListener(null);
    extraView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
