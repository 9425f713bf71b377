package com.ixvetix.weather.view;

import android.content.Context;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Makes a ViewPager scroll over a fixed duration. attachToViewPager swaps this scroller into the
 * pager's private mScroller field by reflection. Both startScroll overloads then drop the
 * requested duration and use the stored one, 2000 ms unless setDuration changes it.
 */
public class ViewPagerScroller extends Scroller {

  private int duration = 2000;

  public ViewPagerScroller(Context context) {
    super(context);
  }

  public void attachToViewPager(ViewPager viewPager) {
    try {
      Field declaredField = ViewPager.class.getDeclaredField("mScroller");
      declaredField.setAccessible(true);
      declaredField.set(viewPager, this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  @Override
  public void startScroll(int startX, int startY, int dx, int dy, int duration) {
    super.startScroll(startX, startY, dx, dy, this.duration);
  }

  @Override
  public void startScroll(int startX, int startY, int dx, int dy) {
    super.startScroll(startX, startY, dx, dy, this.duration);
  }
}
