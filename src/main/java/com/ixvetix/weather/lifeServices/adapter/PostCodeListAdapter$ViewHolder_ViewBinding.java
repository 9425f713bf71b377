/*
 * Assigns the title, description and image views of PostCodeListAdapter.ViewHolder by id, and
 * findRequiredViewAsType fails if any is missing or of the wrong type. unbind nulls all three and
 * drops the holder reference, so calling it twice throws IllegalStateException.
 */
package com.ixvetix.weather.lifeServices.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class PostCodeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PostCodeListAdapter.ViewHolder holder;

  public PostCodeListAdapter$ViewHolder_ViewBinding(PostCodeListAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    holder.tvTitle = Utils.findRequiredViewAsType(view, R.id.poscode_title_tv, "field 'tvTitle'", TextView.class);
    holder.tvDes = Utils.findRequiredViewAsType(view, R.id.poscode_description_tv, "field 'tvDes'", TextView.class);
    holder.tvImg = Utils.findRequiredViewAsType(view, R.id.poscode_img, "field 'tvImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    PostCodeListAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvTitle = null;
    holder.tvDes = null;
    holder.tvImg = null;
  }
}
