/*
 * Shows three pages (public festivals, solar terms and statutory holidays) in a ViewPager, with a
 * tab strip above it. onCreate binds the views before setupPages, because setupPages sets the
 * pager adapter and setupIndicator then uses both the pager and the indicator. Titles and
 * fragments are added in the same order, so tab i opens fragment i. A launch intent carrying the
 * "public_holidays" extra opens on the third page.
 */
package com.ixvetix.weather.calendar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvetix.weather.R;

import com.ixvetix.weather.adapter.FragmentListPagerAdapter;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.view.magicindicator.MagicIndicator;
import com.ixvetix.weather.view.magicindicator.ViewPagerHelper;
import com.ixvetix.weather.view.magicindicator.buildins.UIUtil;
import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import app.calendar.LeaveDayFragment;
import app.calendar.PublicHolidayFragment;
import app.calendar.SolarTermFragment;

import java.util.ArrayList;
import java.util.List;

public class HolidayActivity extends AppCompatActivity {

    ViewPager viewPager;
    List<Fragment> fragments;//页面Fragment的集合
    /**
     * Raw list of tab labels read through toString; it is cleared before refilling so repeated
     * setup does not duplicate tabs.
     */
    List titles = new ArrayList<>();
    MagicIndicator indicator;
    /**
     * 0 by default; set to 2 in onCreate when the intent has the public_holidays extra.
     */
    int initialTab = 0;

    private void setupPages() {
        titles.clear();
        titles.add("公众节日");
        titles.add("节气");
        titles.add("节假日");
        fragments = new ArrayList<>();
        fragments.add(new PublicHolidayFragment());
        fragments.add(new SolarTermFragment());
        fragments.add(new LeaveDayFragment());
        FragmentListPagerAdapter fragmentListPagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentListPagerAdapter);
        setupIndicator();
    }

    /**
     * Builds a navigator whose tabs share the width evenly (adjust mode), with a rounded underline
     * 30 dp wide and 2 dp tall. ViewPagerHelper.bind then keeps the indicator in step with swipes
     * on the pager.
     */
    private void setupIndicator() {
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setSkimOver(true);
        navigator.setRightPadding(10);
        navigator.setLeftPadding(10);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null check returns 0 tabs instead of failing if the title list is absent.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 30.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(context, 2131034239));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(HolidayActivity.this);
                simplePagerTitleView.setContentView(2131362067);
                final TextView title = (TextView) simplePagerTitleView.findViewById(R.id.title);
                title.setText(titles.get(i).toString());
                // Only selection changes recolor the title: the selected tab gets one color
                // resource and the others another; enter and leave progress is ignored.
                simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        title.setTextColor(HolidayActivity.this.getResources().getColor(2131034239));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        title.setTextColor(HolidayActivity.this.getResources().getColor(2131034156));
                    }
                });
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing false switches pages without the scroll animation.
                        viewPager.setCurrentItem(i, false);
                    }
                });
                return simplePagerTitleView;
            }
        });
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private void setupToolbar() {
        // The back image closes the screen with the same exit transition that the calendar screen
        // uses.
        ImageView back = (ImageView) findViewById(2131230890);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                HolidayActivity.this.overridePendingTransition(R.anim.anim_activity_push_scale_in_right, R.anim.anim_activity_push_out_left);
            }
        });
        ((RelativeLayout) findViewById(2131232203)).setBackgroundColor(getResources().getColor(2131034239));
    }

    private void bindViews() {
        viewPager = (ViewPager) this.findViewById(2131232397);
        indicator = (MagicIndicator) this.findViewById(2131231577);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131361926);
        AppUtils.setStatusBarColorAndStyle(this, Color.parseColor("#71a7f8"), false);
        // Only the presence of the extra is checked; its value is ignored.
        if (getIntent() != null && getIntent().hasExtra("public_holidays")) {
            initialTab = 2;
        }
        setupToolbar();
        bindViews();
        setupPages();

        // Called after setupPages so the adapter is already set when the starting page is chosen.
        viewPager.setCurrentItem(initialTab);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
