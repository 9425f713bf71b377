/*
 * Connects WeatherWidget4x1Configure to its layout. The constructor looks up each annotated view
 * in the source view and assigns it to the matching activity field, and it routes clicks on the
 * four buttons to the activity's onClick. unbind reverses this, so it must follow construction and
 * may run only once.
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

public class WeatherWidget4x1Configure_ViewBinding implements Unbinder {
  private WeatherWidget4x1Configure target;

  private View btnSettingView;

  private View btnConfirmView;

  private View pickImageBtnView;

  private View btnSaveView;

  public WeatherWidget4x1Configure_ViewBinding(final WeatherWidget4x1Configure target,
      View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws if the view is missing or has another type, so the
    // layout must contain every one of these ids.
    target.previewBg = Utils.findRequiredViewAsType(source, R.id.previewBg, "field 'previewBg'", ImageView.class);
    target.fontColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.fontColorRecyclerView, "field 'fontColorRecyclerView'", RecyclerView.class);
    target.bgAlphaSeekBar = Utils.findRequiredViewAsType(source, R.id.bgAlphaSeekBar, "field 'bgAlphaSeekBar'", SeekBar.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progressText, "field 'progressText'", TextView.class);
    target.bgRecyclerView = Utils.findRequiredViewAsType(source, R.id.bgRecyclerView, "field 'bgRecyclerView'", RecyclerView.class);
    // Each button reference is kept so unbind can remove its listener. DebouncingOnClickListener
    // drops clicks arriving in quick succession before forwarding one to target.onClick.
    view = Utils.findRequiredView(source, R.id.btnSetting, "method 'onClick'");
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onClick'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pickImageBtn, "method 'onClick'");
    pickImageBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onClick'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WeatherWidget4x1Configure target = this.target;
    // A second call fails here because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners means neither the activity nor the views keep references
    // to each other after unbinding.
    target.previewBg = null;
    target.fontColorRecyclerView = null;
    target.bgAlphaSeekBar = null;
    target.progressText = null;
    target.bgRecyclerView = null;

    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    pickImageBtnView.setOnClickListener(null);
    pickImageBtnView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
