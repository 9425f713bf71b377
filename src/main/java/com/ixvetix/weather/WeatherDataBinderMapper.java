/*
 * Maps layout resource ids to binding objects for two layouts. A static table turns each layout id
 * into a small constant. b checks the root view's tag against that layout's expected tag string
 * before building its binding, and c only checks that the first view is tagged.
 */
package com.ixvetix.weather;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.d_2;
import androidx.databinding.f_2;
import androidx.databinding.library.baseAdapters.a;

import java.util.ArrayList;
import java.util.List;

public class WeatherDataBinderMapper extends d_2 {
  private static final int LAYOUT_ACTIVITYTAXEXCHANGEFOUR = 1;

  private static final int LAYOUT_LIFEACTIVITYTAXEXCHANGEFOUR = 2;

  /**
   * Keyed by layout resource id. SparseIntArray.get returns 0 for a missing key, which is why the
   * constants start at 1 and lookups test for a value above 0.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(R.layout.activity_tax_exchange_four, LAYOUT_ACTIVITYTAXEXCHANGEFOUR);
    layoutIds.put(R.layout.life_activity_tax_exchange_four, LAYOUT_LIFEACTIVITYTAXEXCHANGEFOUR);
  }

  @Override
  public List<d_2> a() {
    ArrayList<d_2> result = new ArrayList<d_2>(1);
    result.add(new a());
    return result;
  }

  /**
   * Returns null for a layout not in the table. For a known layout it throws RuntimeException when
   * the view has no tag, and IllegalArgumentException when the tag is not that layout's own "_0"
   * tag.
   */
  @Override
  public ViewDataBinding b(f_2 bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYTAXEXCHANGEFOUR: {
          if ("layout/activity_tax_exchange_four_0".equals(tag)) {
            return new p3.TaxExchangeFourBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_tax_exchange_four is invalid. Received: " + tag);
        }
        case  LAYOUT_LIFEACTIVITYTAXEXCHANGEFOUR: {
          if ("layout/life_activity_tax_exchange_four_0".equals(tag)) {
            return new p3.LifeTaxExchangeFourBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for life_activity_tax_exchange_four is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Null or empty arrays return null at once. For a known layout it throws only when the first
   * view has no tag, and it returns null in every other case.
   */
  @Override
  public ViewDataBinding c(f_2 bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
