/*
 * Connects MoreLifeActivity to its layout: it assigns the required RecyclerView to mRecyclerView
 * and routes clicks on the back view to onClick through a debouncing listener.
 */
package com.ixvetix.weather.lifeServices;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MoreLifeActivity_ViewBinding implements Unbinder {
  private MoreLifeActivity target;

  private View backView;

  public MoreLifeActivity_ViewBinding(final MoreLifeActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131231860, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, 2131230891, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MoreLifeActivity target = this.target;
    // unbind works once; target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
