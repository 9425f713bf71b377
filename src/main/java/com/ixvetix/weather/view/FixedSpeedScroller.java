/*
 * A Scroller that gives every scroll the same duration, in milliseconds, whatever duration the
 * caller asks for.
 */
package com.ixvetix.weather.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

 public class FixedSpeedScroller extends Scroller {
 /**
  * The default is 1200 ms. setDuration changes it only for scrolls started afterwards.
  */
 int duration=1200;
     public FixedSpeedScroller(Context context, Interpolator interpolator) {
         super(context, interpolator);
     }

     public void setDuration(int duration){
         this.duration =duration;
     }

     /**
      * The four-argument form normally uses Scroller's default duration. Here it also uses the
      * fixed value.
      */
     @Override
     public void startScroll(int startX, int startY, int dx, int dy) {
         super.startScroll(startX, startY, dx, dy, duration);
     }

     // The requested duration is ignored in favour of the fixed one
     @Override
     public void startScroll(int startX, int startY, int dx, int dy, int duration) {
         super.startScroll(startX, startY, dx, dy, this.duration);
     }
}
