/*
 * ButterKnife binding for the configure activity. The constructor looks up five views by id,
 * assigns them to the activity's fields and attaches debounced click listeners to four buttons,
 * each forwarding to the activity's onClick. unbind reverses this. All lookups are required, so a
 * missing id throws while binding.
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

public class WeatherClockWidget4x1Configure_ViewBinding implements Unbinder {
  private WeatherClockWidget4x1Configure target;

  private View closeBtnView;

  private View addWidgetBtnView;

  private View settingoriView;

  private View confirmSettingsView;

  /**
   * Runs once per bind; the source view must contain every listed id.
   */
  public WeatherClockWidget4x1Configure_ViewBinding(final WeatherClockWidget4x1Configure target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType checks both that the view exists and that it has the expected type,
    // naming the field in its error message.
    target.previewBg = Utils.findRequiredViewAsType(source, R.id.previewBg, "field 'previewBg'", ImageView.class);
    target.fontColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.fontColorRecyclerView, "field 'fontColorRecyclerView'", RecyclerView.class);
    target.bgAlphaSeekBar = Utils.findRequiredViewAsType(source, R.id.bgAlphaSeekBar, "field 'bgAlphaSeekBar'", SeekBar.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progressText, "field 'progressText'", TextView.class);
    target.bgRecyclerView = Utils.findRequiredViewAsType(source, R.id.bgRecyclerView, "field 'bgRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.closeBtn, "method 'onClick'");
    closeBtnView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap cannot trigger a
    // second save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.addWidgetBtn, "method 'onClick'");
    addWidgetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // settingori is wired to the same onClick as the other buttons.
    view = Utils.findRequiredView(source, R.id.settingori, "method 'onClick'");
    settingoriView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmSettings, "method 'onClick'");
    confirmSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WeatherClockWidget4x1Configure target = this.target;
    // A null target marks the bindings as cleared, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewBg = null;
    target.fontColorRecyclerView = null;
    target.bgAlphaSeekBar = null;
    target.progressText = null;
    target.bgRecyclerView = null;

    // Listeners are removed and the view references dropped so the views no longer call into the
    // activity after unbinding.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    addWidgetBtnView.setOnClickListener(null);
    addWidgetBtnView = null;
    settingoriView.setOnClickListener(null);
    settingoriView = null;
    confirmSettingsView.setOnClickListener(null);
    confirmSettingsView = null;
  }
}
