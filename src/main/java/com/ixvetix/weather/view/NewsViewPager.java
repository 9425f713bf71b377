/*
 * Shows news as a tab strip over a pager, with the pager sized to the screen height minus 105 dp
 * once posted. At construction, and on each news title update broadcast, it picks the user's saved
 * channels when non-empty, else MainActivity's global channel list, and passes them to showNews.
 * showNews hides the view for a signed-in account whose update time is still ahead; otherwise it
 * installs the pager adapter and rebuilds the tabs. Tabs move the pager on click, and the
 * indicator follows the pager. Page selections go to StatsReporter, and the receiver is dropped
 * when the main activity reports onDestroy.
 */
package com.ixvetix.weather.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import com.ixvetix.weather.MainActivity;
import com.ixvetix.weather.NewsTitleManagerActivity;
import com.ixvetix.weather.R;
import com.ixvetix.weather.adapter.FragmentListPagerAdapter;
import com.ixvetix.weather.entities.ChannelStore;
import com.ixvetix.weather.entities.Channel;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.view.magicindicator.MagicIndicator;
import com.ixvetix.weather.view.magicindicator.ViewPagerHelper;

import java.util.ArrayList;
import java.util.List;

import config.StatsReporter;

import app.account.AccountRepository;

import com.ixvetix.weather.view.magicindicator.buildins.UIUtil;

import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.CommonNavigator;

import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import com.ixvetix.weather.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Holds the news tabs and pager. It hides itself when news is off, there are no channels, or the
 * signed-in member is a VIP.
 */
public class NewsViewPager extends RelativeLayout {
    RecyclerViewPager recyclerViewPager;
    MagicIndicator magicIndicator;
    Context context;
    View contentView = null;
    /**
     * Listens for the title update and the main activity's onDestroy actions; registered at the
     * end of initViews.
     */
    private TitleUpdateReceiver titleReceiver = new TitleUpdateReceiver();
    /**
     * Set once registration is done; unregisterTitleReceiver checks it before calling
     * unregisterReceiver.
     */
    boolean receiverRegistered = false;

    class TitleUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.ixvetix.weather.news.title.update":
                    // Same channel choice as initViews, except that MainActivity.newsEnabled is
                    // not checked, so this broadcast alone decides between hiding and showNews.
                    if(MainActivity.newsChannels == null || MainActivity.newsChannels.size() == 0) {
                        setVisibility(GONE);
                    } else {
                       List<Channel> list =  ChannelStore.getMyChannels(context);
                       if (list != null && list.size() != 0) {
                           showNews(list);
                       } else {
                           showNews(MainActivity.newsChannels);
                       }
                    }
                    break;
                case "com.ixvetix.weather.mainActivity.onDestroy":
                    // Nothing else in this view unregisters the receiver; it relies on the main
                    // activity's onDestroy broadcast.
                    unregisterTitleReceiver();
                    break;
                default:
                    break;
            }
        }
    }

    private void unregisterTitleReceiver() {
        if(titleReceiver != null && receiverRegistered) {
            context.unregisterReceiver(titleReceiver);
        }
    }

    public NewsViewPager(Context context) {
        super(context);
        // Every constructor keeps the context, which showNews casts to AppCompatActivity for its
        // fragment manager, so it must be an activity of that type.
        this.context = context;
        initViews(context);
    }

    /**
     * Replaced by a new list in each showNews call; setCurrentItem uses its size as the upper
     * bound for a page index.
     */
    List<Fragment> fragments;

    public NewsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public NewsViewPager(Context context, AttributeSet attrs, List<Channel> channels) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    /**
     * Receives the index of each page the user selects.
     */
    StatsReporter newsAdapter;
    private void initViews(Context context) {
        newsAdapter = new StatsReporter(context);
        // Inflated with a null parent, so the XML layout_ attributes of the root are ignored and
        // addView gives it default params; the cast needs the layout root to be a RelativeLayout.
        contentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.news_viewpager_layout, null);
        recyclerViewPager = contentView.findViewById(R.id.recycler_view_pager_news);
        magicIndicator = contentView.findViewById(R.id.magic_indicator);

        // Clears any children first, so this view holds only the inflated content.
        removeAllViews();
        addView(contentView);
        // Deferred to the content view's queue, so the height is set after construction has
        // finished.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                adjustPagerHeight();
            }
        });
        recyclerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Example: selecting the third tab reports 2.
                newsAdapter.reportPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        ImageView imageView = contentView.findViewById(R.id.img_title_edit);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), NewsTitleManagerActivity.class);
                getContext().startActivity(intent);
            }
        });
        // News off, or no global channels, hides the view; otherwise saved channels win when
        // non-empty. Example: 5 global and 3 saved channels give a 3-tab strip.
        if(MainActivity.newsEnabled) {
            if (MainActivity.newsChannels == null || MainActivity.newsChannels.size() == 0) {
                setVisibility(GONE);
            } else {
                List<Channel> list = ChannelStore.getMyChannels(context);
                if (list != null && list.size() != 0) {
                    showNews(list);
                } else {
                    showNews(MainActivity.newsChannels);
                }
            }
        } else {
            setVisibility(GONE);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixvetix.weather.news.title.update");
        filter.addAction("com.ixvetix.weather.mainActivity.onDestroy");
        // Registered whether or not the view is visible, so a later title update can still show
        // it.
        AppUtils.registerReceiverNotExported(context, titleReceiver, filter);
        receiverRegistered = true;
    }

    private void adjustPagerHeight() {
        float scale = getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams layoutParams = recyclerViewPager.getLayoutParams();
        // Example: if AppUtils.getScreenHeight returns 2340 px at density 3.0, 105 dp is 315 px,
        // so the pager gets 2025 px.
        layoutParams.height = AppUtils.getScreenHeight(getContext()) - (int)(105*scale);
        recyclerViewPager.setLayoutParams(layoutParams);
    }

    private void setupIndicator(final List<Channel> channels) {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(false);
        commonNavigator.setSkimOver(true);
        commonNavigator.setRightPadding(10);
        commonNavigator.setLeftPadding(10);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list gives zero tabs; getTitleView indexes channels with i directly, so
                // it relies on being asked only for indices below this count.
                return channels == null ? 0 : channels.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                CommonPagerTitleView customPagerTitleView = new CommonPagerTitleView(getContext());
                customPagerTitleView.setContentView(R.layout.news_viewpager_title_item);
                final TextView textView = customPagerTitleView.findViewById(R.id.title);
                    textView.setText(channels.get(i).getName());
                customPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int i, int i2) {
                        textView.setTextColor(Color.parseColor("#999999"));
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        textView.setTextSize(15.0f);
                    }

                    @Override
                    public void onDeselected(int i, int i2) {
                        textView.setTextColor(Color.parseColor("#666666"));
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        textView.setTextSize(16.0f);
                    }

                    @Override
                    public void onLeave(int i, int i2, float v, boolean b) {

                    }

                    @Override
                    public void onEnter(int i, int i2, float v, boolean b) {

                    }
                });
                customPagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // i is the tab's position captured when the view was built, so a tap
                        // scrolls the pager to that page with animation.
                        recyclerViewPager.setCurrentItem(i, true);
                    }
                });
                return customPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // dip2px turns the 2 dp height, 30 dp width and 2 dp radius into pixels for this
                // context's density.
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(context, R.color.color_ff8400));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Bound after setNavigator so pager scrolls and selections move the tab strip; taps go the
        // other way through the click listener above.
        ViewPagerHelper.bind(magicIndicator, recyclerViewPager);
    }

    public void setCurrentItem(int pos) {
        // Positions at or beyond the fragments list size are ignored, as is any call before
        // showNews builds a list; negative values are not rejected.
        if(fragments != null && fragments.size() > pos) {
            recyclerViewPager.setCurrentItem(pos);
        }
    }


    public void showNews(List<Channel> channelList) {
        // A new repository is built on each call to read the stored account.
        AccountRepository deviceIdProvider = new AccountRepository(getContext());
        // While the signed-in member's VIP time has not run out, the whole view is hidden
        // regardless of the channels.
        if (AccountRepository.isLoggedIn(getContext())&& deviceIdProvider.getAccount().getUpdateTimeMillis() > System.currentTimeMillis()) {
            setVisibility(GONE);
        } else {
            // A null or empty list hides the view even when no account time is active.
            if (channelList != null && channelList.size() > 0) {
                setVisibility(VISIBLE);
                fragments = new ArrayList<>();
                for (int i = 0; i < channelList.size(); i ++) {
                    Channel c = channelList.get(i);
                }
                // The adapter is set before the tab strip is rebuilt and bound to the pager; the
                // context cast throws ClassCastException unless it is an AppCompatActivity.
                if (recyclerViewPager != null) {
                    recyclerViewPager.setAdapter(new FragmentListPagerAdapter(((AppCompatActivity)context).getSupportFragmentManager(), fragments));
                    setupIndicator(channelList);
                }
            } else {
                setVisibility(GONE);
            }
        }
    }
}
