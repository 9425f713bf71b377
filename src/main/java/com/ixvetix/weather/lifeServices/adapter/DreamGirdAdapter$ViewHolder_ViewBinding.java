/*
 * Assigns the icon and label fields of DreamGirdAdapter.ViewHolder from the row view by id, and
 * findRequiredViewAsType fails if a view is missing or of the wrong type. unbind nulls both fields
 * and drops the holder reference, so a second call throws IllegalStateException.
 */
package com.ixvetix.weather.lifeServices.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class DreamGirdAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DreamGirdAdapter.ViewHolder holder;

  public DreamGirdAdapter$ViewHolder_ViewBinding(DreamGirdAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    holder.dreamTypeIcon = Utils.findRequiredViewAsType(view, R.id.dream_cate_icon, "field 'dreamTypeIcon'", ImageView.class);
    holder.dreamTypeText = Utils.findRequiredViewAsType(view, R.id.dream_cate_tv, "field 'dreamTypeText'", TextView.class);
  }

  @Override
  public void unbind() {
    DreamGirdAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.dreamTypeIcon = null;
    holder.dreamTypeText = null;
  }
}
