/*
 * Connects the configure activity's fields and click handler to views under a given root view. The
 * constructor looks up five required views by id and assigns them to the activity's fields. It
 * then attaches debouncing click listeners to four buttons, all forwarding to the activity's
 * onClick. unbind reverses this by clearing the fields and listeners, and it can run successfully
 * only once.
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

public class WeatherWidget2x2Configure_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private WeatherWidget2x2Configure target;

  /**
   * The button views are kept so that unbind can remove the listeners attached to them.
   */
  private View backBtnView;

  private View saveBtnView;

  private View helpBtnView;

  private View unlockBtnView;

  public WeatherWidget2x2Configure_ViewBinding(WeatherWidget2x2Configure target, View source) {
    this.target = target;

    View view;
    target.previewBg = Utils.findRequiredViewAsType(source, R.id.previewBg, "field 'previewBg'", ImageView.class);
    target.fontColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.colorPickerList, "field 'fontColorRecyclerView'", RecyclerView.class);
    target.bgAlphaSeekBar = Utils.findRequiredViewAsType(source, R.id.bg_alpha_seek_bar, "field 'bgAlphaSeekBar'", SeekBar.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.bgAlphaText, "field 'progressText'", TextView.class);
    target.bgRecyclerView = Utils.findRequiredViewAsType(source, R.id.bgRecyclerView, "field 'bgRecyclerView'", RecyclerView.class);
    // Utils.findRequiredView fails when the id is missing from source, and the description string
    // names the binding in that failure.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onClick'");
    backBtnView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.saveBtn, "method 'onClick'");
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_btn, "method 'onClick'");
    helpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unlockBtn, "method 'onClick'");
    unlockBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WeatherWidget2x2Configure target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewBg = null;
    target.fontColorRecyclerView = null;
    target.bgAlphaSeekBar = null;
    target.progressText = null;
    target.bgRecyclerView = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    helpBtnView.setOnClickListener(null);
    helpBtnView = null;
    unlockBtnView.setOnClickListener(null);
    unlockBtnView = null;
  }
}
