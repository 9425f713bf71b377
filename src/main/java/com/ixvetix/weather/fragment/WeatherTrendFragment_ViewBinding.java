/*
 * Links WeatherTrendFragment to its inflated layout. The constructor looks up each view by id and
 * assigns it to a fragment field, failing when a required view is missing or has the wrong type.
 * Three summary layouts also get tap listeners, and each of them calls the fragment's OnClick with
 * the tapped view. unbind clears every field and listener so the fragment holds no views after its
 * layout is gone, and it can run only once.
 */
package com.ixvetix.weather.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;
import com.ixvetix.weather.view.ViewPagerForScrollView;

public class WeatherTrendFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private WeatherTrendFragment target;

  /**
   * The three clickable layouts are kept here as well as in fragment fields, so unbind can still
   * detach their listeners after those fields are nulled.
   */
  private View highTempLayoutView;

  private View lowTempLayoutView;

  private View rainLayoutView;

  public WeatherTrendFragment_ViewBinding(final WeatherTrendFragment target, View source) {
    this.target = target;

    // Reused for each view that is both a field and a click target.
    View view;
    // Each lookup names its field in the message, so a missing id or a wrong view type shows which
    // field failed.
    target.cityText = Utils.findRequiredViewAsType(source, R.id.city_text, "field 'cityText'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.month_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // The pager must be declared in the layout as ViewPagerForScrollView under this id, or the
    // type check fails.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPagerForScrollView.class);
    // The month texts are plain TextView lookups; only their type is checked.
    target.monthDayText = Utils.findRequiredViewAsType(source, R.id.month_day_text, "field 'monthDayText'", TextView.class);
    target.yearText = Utils.findRequiredViewAsType(source, R.id.year_text, "field 'yearText'", TextView.class);
    target.monthTempText = Utils.findRequiredViewAsType(source, R.id.avg_temp_month_text, "field 'monthTempText'", TextView.class);
    target.monthConditionText = Utils.findRequiredViewAsType(source, R.id.avg_condition_month_text, "field 'monthConditionText'", TextView.class);
    target.monthAqiText = Utils.findRequiredViewAsType(source, R.id.aqi_month_text, "field 'monthAqiText'", TextView.class);
    // currentInfo must be a RelativeLayout; any other layout type under this id fails the cast
    // check.
    target.currentInfo = Utils.findRequiredViewAsType(source, R.id.tianqi_jishi, "field 'currentInfo'", RelativeLayout.class);
    target.tempText = Utils.findRequiredViewAsType(source, R.id.title_temp_text, "field 'tempText'", TextView.class);
    target.conditionText = Utils.findRequiredViewAsType(source, R.id.condition_text, "field 'conditionText'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateText'", TextView.class);
    // Found once as a plain view and then cast for the field, so the same instance serves as both
    // the LinearLayout field and the click target.
    view = Utils.findRequiredView(source, R.id.higheest_layout, "field 'highTempLayout' and method 'OnClick'");
    target.highTempLayout = Utils.castView(view, R.id.higheest_layout, "field 'highTempLayout'", LinearLayout.class);
    highTempLayoutView = view;
    // Taps on the high, low and rain layouts all reach the same OnClick, which receives the tapped
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Number, description and date texts follow each layout in the same order for high, low and
    // rain.
    target.highTempNumText = Utils.findRequiredViewAsType(source, R.id.higheest_num_text, "field 'highTempNumText'", TextView.class);
    target.highTempDescText = Utils.findRequiredViewAsType(source, R.id.higheest_desc_text, "field 'highTempDescText'", TextView.class);
    target.highTempDateText = Utils.findRequiredViewAsType(source, R.id.higheest_date_text, "field 'highTempDateText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lowest_layout, "field 'lowTempLayout' and method 'OnClick'");
    target.lowTempLayout = Utils.castView(view, R.id.lowest_layout, "field 'lowTempLayout'", LinearLayout.class);
    lowTempLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.lowTempNumText = Utils.findRequiredViewAsType(source, R.id.lowest_num_text, "field 'lowTempNumText'", TextView.class);
    target.lowTempDescText = Utils.findRequiredViewAsType(source, R.id.lowest_desc_text, "field 'lowTempDescText'", TextView.class);
    target.lowTempDateText = Utils.findRequiredViewAsType(source, R.id.lowest_date_text, "field 'lowTempDateText'", TextView.class);
    // Third clickable layout; its view is kept in rainLayoutView for unbind.
    view = Utils.findRequiredView(source, R.id.rain_layout, "field 'rianLayout' and method 'OnClick'");
    target.rianLayout = Utils.castView(view, R.id.rain_layout, "field 'rianLayout'", LinearLayout.class);
    rainLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.rainNumText = Utils.findRequiredViewAsType(source, R.id.rain_num_text, "field 'rainNumText'", TextView.class);
    target.rainDescText = Utils.findRequiredViewAsType(source, R.id.rain_desc_text, "field 'rainDescText'", TextView.class);
    target.rainDateText = Utils.findRequiredViewAsType(source, R.id.rain_date_text, "field 'rainDateText'", TextView.class);
    // The arrow marks and point icons must be ImageViews, and pointIconLayout must be a
    // RelativeLayout.
    target.rainArrowMark = Utils.findRequiredViewAsType(source, R.id.rain_arrow_mark, "field 'rainArrowMark'", ImageView.class);
    target.tempHighText = Utils.findRequiredViewAsType(source, R.id.sub_title_temp_highest, "field 'tempHighText'", TextView.class);
    target.tempLowText = Utils.findRequiredViewAsType(source, R.id.sub_title_temp_lowest, "field 'tempLowText'", TextView.class);
    target.higheTempArrowMark = Utils.findRequiredViewAsType(source, R.id.higheest_arrow_mark, "field 'higheTempArrowMark'", ImageView.class);
    target.pointIconLayout = Utils.findRequiredViewAsType(source, R.id.point_icon_layout, "field 'pointIconLayout'", RelativeLayout.class);
    target.pointIcon = Utils.findRequiredViewAsType(source, R.id.icon_point, "field 'pointIcon'", ImageView.class);
    target.pointIcon1 = Utils.findRequiredViewAsType(source, R.id.icon_point1, "field 'pointIcon1'", ImageView.class);
    // The title lookups end the constructor; a failure at any earlier step leaves the fragment
    // partly bound, with only the fields before it assigned.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.tempTrendTitle = Utils.findRequiredViewAsType(source, R.id.temp_trend_title, "field 'tempTrendTitle'", TextView.class);
    target.tempHighHintText = Utils.findRequiredViewAsType(source, R.id.sub_title_temp_high, "field 'tempHighHintText'", TextView.class);
    target.tempLowHintText = Utils.findRequiredViewAsType(source, R.id.sub_title_temp_low, "field 'tempLowHintText'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is nulled, so the rest of unbind can still reach the
    // fragment.
    WeatherTrendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here, so a new binding needs a line in
    // both places.
    target.cityText = null;
    target.mRecyclerView = null;
    target.viewPager = null;
    target.monthDayText = null;
    target.yearText = null;
    target.monthTempText = null;
    target.monthConditionText = null;
    target.monthAqiText = null;
    target.currentInfo = null;
    target.tempText = null;
    target.conditionText = null;
    target.dateText = null;
    target.highTempLayout = null;
    target.highTempNumText = null;
    target.highTempDescText = null;
    target.highTempDateText = null;
    target.lowTempLayout = null;
    target.lowTempNumText = null;
    target.lowTempDescText = null;
    target.lowTempDateText = null;
    target.rianLayout = null;
    target.rainNumText = null;
    target.rainDescText = null;
    target.rainDateText = null;
    target.rainArrowMark = null;
    target.tempHighText = null;
    target.tempLowText = null;
    target.higheTempArrowMark = null;
    target.pointIconLayout = null;
    target.pointIcon = null;
    target.pointIcon1 = null;
    target.titleText = null;
    target.tempTrendTitle = null;
    target.tempHighHintText = null;
    target.tempLowHintText = null;

    // Listeners are removed from the kept views so the layouts no longer refer back to the
    // fragment.
    highTempLayoutView.setOnClickListener(null);
    highTempLayoutView = null;
    lowTempLayoutView.setOnClickListener(null);
    lowTempLayoutView = null;
    rainLayoutView.setOnClickListener(null);
    rainLayoutView = null;
  }
}
