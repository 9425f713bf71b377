/*
 * Assigns the title and description views of DreamListAdapter.ViewHolder by id, and
 * findRequiredViewAsType fails if either is missing or of the wrong type. unbind clears both and
 * its holder reference, so a second call throws IllegalStateException.
 */
package com.ixvetix.weather.lifeServices.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class DreamListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DreamListAdapter.ViewHolder holder;

  public DreamListAdapter$ViewHolder_ViewBinding(DreamListAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    holder.tvTitle = Utils.findRequiredViewAsType(view, R.id.poscode_title_tv, "field 'tvTitle'", TextView.class);
    holder.tvDes = Utils.findRequiredViewAsType(view, R.id.poscode_description_tv, "field 'tvDes'", TextView.class);
  }

  @Override
  public void unbind() {
    DreamListAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvTitle = null;
    holder.tvDes = null;
  }
}
