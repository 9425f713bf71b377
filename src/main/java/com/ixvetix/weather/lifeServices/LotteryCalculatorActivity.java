/*
 * Shows a two-page calculator for the ssq and dlt lotteries. onCreate binds the views, then builds
 * one LotteryCalculatorFragment per lottery. Each fragment gets the numbers read at that moment
 * from LotteryActivity's static fields. A tab strip is linked to the ViewPager so swipes and tab
 * taps select the same page. A missing network only produces a toast; the pages are still shown.
 */
package com.ixvetix.weather.lifeServices;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvetix.weather.R;
import com.ixvetix.weather.adapter.FragmentListPagerAdapter;
import com.ixvetix.weather.lifeServices.fragment.LotteryCalculatorFragment;
import com.ixvetix.weather.view.magicindicator.MagicIndicator;
import com.ixvetix.weather.view.magicindicator.ViewPagerHelper;

import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ixvetix.weather.view.magicindicator.buildins.UIUtil;
import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import app.util.NetworkUtil;

public class LotteryCalculatorActivity extends FragmentActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    private List<Fragment> fragments;

    /**
     * Tab labels in page order. Index 0 must match the ssq fragment and index 1 the dlt fragment
     * added in initFragments.
     */
    String[] titles = {"双色球", "大乐透"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_cal);
        ButterKnife.bind(this);

        initFragments();
        // The network check runs after the pages are built and only warns; it does not stop the
        // screen.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        }
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        // The numbers are read when the fragments are created, so later assignments to the static
        // fields do not reach these pages.
        fragments.add(LotteryCalculatorFragment.newInstance("ssq", LotteryActivity.ssqNumbers));
        fragments.add(LotteryCalculatorFragment.newInstance("dlt", LotteryActivity.dltNumbers));
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        // With a limit of 2 and only two pages, both fragments stay alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);

        // init MagicIndicator
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setSkimOver(true);
        commonNavigator.setRightPadding(10);
        commonNavigator.setLeftPadding(10);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count follows the titles array, so adding a page means adding both a
                // title and a fragment.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 50));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(context, R.color.calendar_text_chose));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab inflates item_nav_title and sets its text only when the index lies
                // inside titles, so an index past the array leaves the label empty.
                final CommonPagerTitleView titleView = new CommonPagerTitleView(LotteryCalculatorActivity.this);
                titleView.setContentView(R.layout.item_nav_title);
                final TextView textView = titleView.findViewById(R.id.navTextView);
                if (titles.length > index && titles[index] != null) {
                    textView.setText(titles[index]);
                }
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The colour changes only in the selected and deselected callbacks; the
                        // enter and leave callbacks do nothing.
                        textView.setTextColor(getResources().getColor(R.color.calendar_text_chose));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        textView.setTextColor(getResources().getColor(R.color.grey_text));
                    }
                });
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passing false switches pages without the smooth scroll.
                        viewPager.setCurrentItem(index, false);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @OnClick({R.id.back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
