/*
 * Connects the eight view fields of a forecast row holder to views in an inflated row, in the
 * shape ButterKnife's Unbinder expects. The constructor fills each field by id and type. unbind
 * clears the fields and works only once.
 */
package com.ixvetix.weather.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class FutureWeatherAdapter$RecyclerViewViewHolder_ViewBinding implements Unbinder {
  private FutureWeatherAdapter.RecyclerViewViewHolder target;

  public FutureWeatherAdapter$RecyclerViewViewHolder_ViewBinding(FutureWeatherAdapter.RecyclerViewViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.itemLayout, "field 'itemLayout'", LinearLayout.class);
    target.mDateText = Utils.findRequiredViewAsType(source, R.id.mDateText, "field 'mDateText'", TextView.class);
    target.mWeekText = Utils.findRequiredViewAsType(source, R.id.mWeekText, "field 'mWeekText'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.mIcon, "field 'mIcon'", ImageView.class);
    target.mConditionText = Utils.findRequiredViewAsType(source, R.id.mConditionText, "field 'mConditionText'", TextView.class);
    target.mTempText = Utils.findRequiredViewAsType(source, R.id.mTempText, "field 'mTempText'", TextView.class);
    target.mAqiText = Utils.findRequiredViewAsType(source, R.id.mAqiText, "field 'mAqiText'", TextView.class);
    target.mWindText = Utils.findRequiredViewAsType(source, R.id.mWindText, "field 'mWindText'", TextView.class);
  }

  @Override
  public void unbind() {
    FutureWeatherAdapter.RecyclerViewViewHolder target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the holder's references to the row's views.
    target.itemLayout = null;
    target.mDateText = null;
    target.mWeekText = null;
    target.mIcon = null;
    target.mConditionText = null;
    target.mTempText = null;
    target.mAqiText = null;
    target.mWindText = null;
  }
}
