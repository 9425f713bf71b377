/*
 * Binds WidgetManagerActivity's three layout fields and routes clicks on its back and help buttons
 * to onClick. The constructor throws when a required view is missing or of the wrong type. unbind
 * clears target first, so a second call throws IllegalStateException.
 */
package com.ixvetix.weather;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WidgetManagerActivity_ViewBinding implements Unbinder {
  private WidgetManagerActivity target;

  private View backView;

  private View helpView;

  public WidgetManagerActivity_ViewBinding(final WidgetManagerActivity target, View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onClick'");
    backView = view;
    // A debouncing listener drops a click that arrives right after another, so a quick double tap
    // calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_button, "method 'onClick'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WidgetManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.titleLayout = null;
    target.recyclerView = null;

    // Listeners are removed before the references are dropped, so the buttons no longer reach the
    // activity through the anonymous listeners.
    backView.setOnClickListener(null);
    backView = null;
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
