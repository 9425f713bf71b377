/*
 * Assigns LiveingIndexFragment's RecyclerView field from the inflated source view, and clears it
 * once in unbind.
 */
package com.ixvetix.weather.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class LiveingIndexFragment_ViewBinding implements Unbinder {
  private LiveingIndexFragment target;

  public LiveingIndexFragment_ViewBinding(LiveingIndexFragment target, View source) {
    this.target = target;

    // ButterKnife throws if rv_focus_list is missing from source or is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_focus_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LiveingIndexFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
