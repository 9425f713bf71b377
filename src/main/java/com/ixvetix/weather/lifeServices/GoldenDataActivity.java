package com.ixvetix.weather.lifeServices;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvetix.weather.lifeServices.fragment.AccountGoldFragment;
import com.ixvetix.weather.lifeServices.fragment.FuturesDataFragment;
import com.ixvetix.weather.lifeServices.fragment.GoldenDataFragment;
import com.ixvetix.weather.lifeServices.tablayout.SlidingTabLayout;

/**
 * 生活服务--黄金数据：黄金、账户金和期货三页行情
 */
public class GoldenDataActivity extends FragmentActivity {

    private final String[] titles = {"黄金数据", "账户金", "期货数据"};

    private int pagerId;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pager_id", pagerId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(getIntent().getStringExtra("title"));
        root.addView(titleView);
        SlidingTabLayout tabLayout = new SlidingTabLayout(this);
        root.addView(tabLayout);
        ViewPager viewPager = new ViewPager(this);
        // The fragment pages are found again through the pager's id.
        pagerId = savedInstanceState != null && savedInstanceState.containsKey("pager_id")
                ? savedInstanceState.getInt("pager_id") : View.generateViewId();
        viewPager.setId(pagerId);
        root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return GoldenDataFragment.newInstance(position);
                } else if (position == 1) {
                    return AccountGoldFragment.newInstance(position);
                }
                return FuturesDataFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setTextSelectColor(0xffff8143);
        tabLayout.setTextUnselectColor(0xaa000000);
        tabLayout.setIndicatorColor(0xffff8143);
        tabLayout.setViewPager(viewPager);
    }
}
