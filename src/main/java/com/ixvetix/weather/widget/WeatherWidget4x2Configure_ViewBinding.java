/*
 * Connects WeatherWidget4x2Configure to its layout for ButterKnife. The constructor finds the five
 * annotated views and assigns them to the activity's fields, then sends clicks on the close, add,
 * more and save buttons to its onClick. unbind reverses this and may run only once.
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

public class WeatherWidget4x2Configure_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private WeatherWidget4x2Configure target;

  /**
   * The button views are kept so unbind can remove their listeners.
   */
  private View closeButtonView;

  private View addButtonView;

  private View moreButtonView;

  private View saveButtonView;

  public WeatherWidget4x2Configure_ViewBinding(final WeatherWidget4x2Configure target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or the view has another type, naming the field
    // in the message.
    target.previewBg = Utils.findRequiredViewAsType(source, R.id.previewBg, "field 'previewBg'", ImageView.class);
    target.fontColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.fontColorRecyclerView, "field 'fontColorRecyclerView'", RecyclerView.class);
    target.bgAlphaSeekBar = Utils.findRequiredViewAsType(source, R.id.bgAlphaSeekBar, "field 'bgAlphaSeekBar'", SeekBar.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progressText, "field 'progressText'", TextView.class);
    target.bgRecyclerView = Utils.findRequiredViewAsType(source, R.id.bgRecyclerView, "field 'bgRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.closeButton, "method 'onClick'");
    closeButtonView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap on add or save does
    // not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.addButton, "method 'onClick'");
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.moreButton, "method 'onClick'");
    moreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'onClick'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WeatherWidget4x2Configure target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners drops the references that link the views and the activity.
    target.previewBg = null;
    target.fontColorRecyclerView = null;
    target.bgAlphaSeekBar = null;
    target.progressText = null;
    target.bgRecyclerView = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
    moreButtonView.setOnClickListener(null);
    moreButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
