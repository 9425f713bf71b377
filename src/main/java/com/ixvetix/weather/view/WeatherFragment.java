/*
 * Shows one city's weather as a vertical list of cards over a background colour, a background
 * image and an animated effect layer, all picked from the current condition's icon code. Weather
 * data reaches the fragment in three ways: a WeatherManager lookup from the arguments or the saved
 * state, a pull-to-refresh that runs WeatherLoadTask2, or a message 3 that calls loadWeather.
 * Fresh data is posted to the handler as message 1, which updates the adapter, finds today's
 * sunrise and sunset, applies the theme, and restarts the effects. Scroll callbacks turn the list
 * offset into alpha values for the host's WeatherScrollListener and snap the list at item 6.
 * Visibility changes start the effects and may trigger an automatic refresh, or stop the effects
 * when the fragment is hidden.
 */
package com.ixvetix.weather.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.ixvetix.weather.R;
import com.ixvetix.weather.adapter.WeatherCardAdapter;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.RecyclerItemClickListener;
import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherLoadTask2;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.entities.WeatherRefreshHeader;
import com.ixvetix.weather.star.StarSkyAnimation;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.TimeWindowUtils;
import com.ixvetix.weather.utils.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import cn.jzvd.Jzvd;

import java.util.Calendar;
import java.util.List;

import weather.notify.WidgetUpdater;
import app.settings.LocationPrefs;
import app.settings.WeatherPrefs;

public class WeatherFragment extends  LazyFragment implements WeatherCardAdapter.ItemClickListener{
    /**
     * Set to true in onScrolled once the first visible item is position 6.
     */
    boolean reachedBottom;
    // Weather icon codes, each wrapped in commas so contains() matches whole codes
    public  static String clearCodes=",0,30,";
    public  static String nightClearCodes=",1,31,";
    public  static String cloudCodes=",2,";
    public  static String lightCloudCodes=",18,32,";
    public  static String overcastCodes=",45,46,";
    public  static String fogCodes=",20,36,";
    public  static String hazeCodes=",29,";
    public  static String windCodes=",35,";
    public  static String drizzleCodes=",5,";
    public  static String sleetCodes=",13,34,";
    public  static String thunderCodes=",6,";
    public  static String thunderRainCodes=",14,";
    public  static String showerCodes=",15,";
    public  static String snowCodes=",16,";
    public  static String heavySnowCodes=",17,";
    public  static String lightShowerCodes=",18,";
    public  static String lightRainCodes=",7,";
    public  static String moderateRainCodes=",8,";
    public  static String heavyRainCodes=",9,";
    public  static String hailCodes=",3,33,";
    public  static String stormCodes=",10,";
    public  static String smogCodes=",4,";

    /**
     * Comma-wrapped icon code of the current conditions. applyWeatherTheme and updateBackground
     * refresh it, and showRainView reads it when it builds a rain view.
     */
    private String weatherCode;
    private FrameLayout effectContainer;//效果容器
    private OutRecyclerView recyclerView;
    private FrameLayout backgroundLayout;

    private TwinklingRefreshLayout refreshLayout;
    private RainView rainView;//雨的效果动画
    private StarSkyAnimation starSkyView;
    private PulseBitmapView fogView;//雾的效果动画
    private DriftingIconView snowView;//雪的效果动画
    private CloudyView cloudyView;
    /**
     * The four meteor layers come from the layout; this fragment only cancels their pending
     * callbacks, in stopMeteors.
     */
    private MeteorView nearMeteorView;
    private MeteorView midMeteorView;
    private MeteorView farMeteorView;
    private MeteorView backMeteorView;
    /**
     * Written only by applyWeatherTheme. updateBackground reads it for clear codes, so the theme
     * must be applied before the effects are chosen.
     */
    private Boolean isDay = true;//是否在白天
    /**
     * Overwritten on every applyWeatherTheme call; applyWeatherTheme then shows it in
     * backgroundImage.
     */
    private int backgroundResId = R.drawable.bg_default_night;
    private ImageView backgroundImage;
    private WeatherRefreshHeader refreshHeader;
    /**
     * Built without an explicit Looper, so the Handler binds to the looper of the thread that
     * constructs the fragment. Task callbacks and the scroll listener post here rather than
     * touching the views directly.
     */
    public Handler handler =new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Message 1 means new data is ready, 2 syncs the voice icon on the first card, and 3
            // loads the city whose id is in the bundle under "cityid".
            switch (message.what){
                case 1:
                    try {
                        // Both the adapter and the data must exist; otherwise case 1 only
                        // refreshes the notification further down.
                        if (weatherAdapter != null && weatherInfo != null) {
                            weatherAdapter.setWeatherInfo(weatherInfo);
                            WeatherData forcast = weatherInfo.getCurrentConditions();
                            if(forcast!=null) {
                                String weatherCode = "," + forcast.getIcon() + ",";
                                // These defaults stay in use when no forecast entry is dated
                                // today.
                                String sunRise="06:00";
                                String sunDown="18:00";
                                if (weatherInfo.getForecastConditions()!=null) {
                                    List<DailyForecast> forecasts= weatherInfo.getForecastConditions();
                                    if(forecasts!=null){
                                        // Scans for the forecast entry dated today and uses its
                                        // sunrise and sunset. The break keeps the first match if
                                        // two entries share that date.
                                        for(int i=0;i<forecasts.size();i++){
                                            DailyForecast dailyForecast=forecasts.get(i);
                                            String date=dailyForecast.getDate();
                                            if(!StringHelper.isBlank(date)){
                                                if(date.contains("-")){
                                                    // The date is expected as year-month-day joined by
                                                    // hyphens; entries with fewer than three parts are
                                                    // skipped.
                                                    String[] dates=date.split("-");
                                                    if(dates!=null&&dates.length>2){
                                                        Calendar c = Calendar.getInstance();
                                                        c.set(Calendar.YEAR,Integer.parseInt(dates[0]));
                                                        // Calendar months are zero-based, so month 1 from
                                                        // the string becomes 0. A non-numeric part throws
                                                        // NumberFormatException, which the catch below
                                                        // reports in a toast.
                                                        c.set(Calendar.MONTH,Integer.parseInt(dates[1])-1);
                                                        c.set(Calendar.DAY_OF_MONTH,Integer.parseInt(dates[2]));
                                                        // Zero days between now and the parsed date marks
                                                        // today's entry. Only the date fields were
                                                        // overwritten, so the time of day matches the
                                                        // current time.
                                                        int days=DateUtils.daysBetween(Calendar.getInstance(),c);
                                                        if(days==0){
                                                            sunDown=dailyForecast.getSunset();
                                                            sunRise=dailyForecast.getSunrise();
                                                            break;
                                                        }
                                                    }
                                                }


                                            }
                                        }
                                    }
                                }
                                // The theme is applied first because updateBackground reads the
                                // weatherCode and isDay set here. clearAllEffects then stops the
                                // old animations before updateBackground adds new ones.
                                applyWeatherTheme(weatherCode,sunDown,sunRise);
                                clearAllEffects();
                                if(context!=null)
                                updateBackground(context);
                            }
                        }

                        // The weather notification is refreshed even when the adapter or data is
                        // missing, as long as a context exists.
                        if(context!=null){
                            WidgetUpdater.showNotification(context);
                        }

                    }catch (Exception ex){
                        // Any exception thrown while updating, parsing included, ends up here and
                        // is shown in a long toast with its message.
                        if(context!=null)
                        Toast.makeText(context,"更新错误： "+ ex.getMessage(),Toast.LENGTH_LONG).show();
                    }
                    break;
                // Case 2 makes the voice icons on card 0 match the speaking flag stored in
                // WeatherPrefs. The view holder is null when position 0 is not laid out, and then
                // nothing changes.
                case 2:
                    if (recyclerView != null) {
                        WeatherCardAdapter.CardViewHolder viewHolder = (WeatherCardAdapter.CardViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
                        if(context!=null) {
                            WeatherPrefs weatherPrefs = new WeatherPrefs(context);
                            // While speaking, the loading indicator is shown and the method
                            // returns at once, so the idle branch below does not undo the change.
                            if (weatherPrefs.isSpeaking()) {
                                if(viewHolder!=null&&viewHolder.voiceIdleIcon!=null) {
                                    viewHolder.voiceIdleIcon.setVisibility(View.GONE);
                                    viewHolder.voiceLoadingIndicator.setVisibility(View.VISIBLE);
                                    return true;
                                }
                            }
                            if(viewHolder!=null&&viewHolder.voiceIdleIcon!=null){
                                viewHolder.voiceIdleIcon.setVisibility(View.VISIBLE);
                                viewHolder.voiceLoadingIndicator.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case 3:
                    // The id is stored in cityId before loading, so onSaveInstanceState saves the
                    // city now shown.
                    cityId = message.getData().getString("cityid");
                    if(context!=null){
                        loadWeather(context, cityId);
                    }
                    break;

            }
            return true;
        }
    });
    /**
     * Filled from getContext in onCreateView and shared by the handler, the listeners and the
     * effect methods, each of which checks it for null.
     */
    Context context;
    private String cityId;
    private boolean isLocation;
    /**
     * Target of a scroll that had to jump first. The next onScrolled call finishes the alignment
     * once the target row is laid out.
     */
    private int pendingScrollPosition;
    boolean isVisibleToUser = false;
    /**
     * True from onRefresh until onFinishRefresh. If the fragment is hidden while this is true, the
     * spinner is finished.
     */
    boolean isRefreshingByUser = false;
    private boolean pendingScroll = false;
    private LinearLayoutManager layoutManager;
    /**
     * Vertical offset added up from onScrolled deltas. It is reset to 0 whenever the list cannot
     * scroll further up and is never negative.
     */
    public int scrollOffset;
    /**
     * Header alpha kept between 0 and 130; it is multiplied by 2.55 before it reaches the
     * listener.
     */
    public int headerAlpha;
    private WeatherScrollListener scrollListener;
    /**
     * 0 equals RecyclerView.SCROLL_STATE_IDLE, which makes scrollToPosition animate. Taps on card
     * 0 set it to 1, which makes later scrolls jump at once.
     */
    private int scrollState = 0;
    private WeatherCardAdapter weatherAdapter;
    private WeatherData2 weatherInfo;
    /**
     * Builds the rain view lazily. Moderate-rain codes pass 60 and 15, heavy-rain codes pass 200
     * and 30, and any other code passes 30 and 8. An existing rainView is reused as it is, so the
     * numbers only change after clearRainView has set it to null.
     */
    private void showRainView(Context context) {
        if(context==null)return;
        if (rainView == null) {
            if(!StringHelper.isBlank(moderateRainCodes)&&moderateRainCodes.contains(weatherCode)){
                rainView = new RainView(context.getApplicationContext(),60, 15);
            }else if(heavyRainCodes.contains(weatherCode)){
                rainView = new RainView(context.getApplicationContext(),200, 30);
            }else{
                rainView = new RainView(context.getApplicationContext(),30, 8);
            }
        }
        if (rainView != null) {
            rainView.start4();
        }
        // 确保视图已经添加
        if (effectContainer != null) {
            // Emptying the container first keeps only one effect in it and avoids adding the same
            // view twice.
            effectContainer.removeAllViews();
            effectContainer.addView(rainView);
        }
    }
    /**
     * Stops and drops the rain view so that the next showRainView builds it again with numbers for
     * the code current then.
     */
    private void clearRainView() {
        if (rainView != null) {
            rainView.stop();
            rainView = null;
        }
        if (effectContainer != null) {
            effectContainer.removeAllViews();
        }
    }
    private void clearCloudyView() {
        if (cloudyView != null) {
            cloudyView.stop();
        }
        if (effectContainer != null) {
            effectContainer.removeAllViews();
        }
    }
    private void stopCloudyAnimation() {
        if (cloudyView != null) {
            cloudyView.stop();
        }
    }
    /**
     * Looks up the views, sets up pull-to-refresh, applies the theme if data is already present,
     * builds the adapter and adds the click and scroll listeners. It needs weatherInfo to be
     * resolved first, which is why onCreateView calls it last.
     */
    private void initViews(View view,Context context) {
        layoutManager = new LinearLayoutManager(context);
        effectContainer = view.findViewById(R.id.effectContainer);
        backgroundLayout = view.findViewById(R.id.backgroundLayout);
        backgroundImage = view.findViewById(R.id.backgroundImage);
        TextView voiceBroadcastView = view.findViewById(R.id.voiceBroadcast);
        RelativeLayout rootLayout = view.findViewById(R.id.rootLayout);
        nearMeteorView = view.findViewById(R.id.nearMeteorView);
        midMeteorView = view.findViewById(R.id.midMeteorView);
        farMeteorView = view.findViewById(R.id.farMeteorView);
        backMeteorView = view.findViewById(R.id.backMeteorView);
        refreshHeader=new WeatherRefreshHeader(context);
        refreshHeader.setRefreshHeaderColorFilter(context.getResources().getColor(R.color.contentTextColor));
        // Screen density is used to turn dp values into pixels below.
        float knownPixelDensity =AppUtils.getScreenDensity(context);
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.setHeaderHeight(64f);
        refreshLayout.setMaxHeadHeight(150f);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableOverScroll(false);
        // Full-size layout params with a 52 dp top margin. At a density of 3.0 the margin becomes
        // 156 px.
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        int topMarginDp = 52;
        int topMarginPx = (int) (topMarginDp * knownPixelDensity);
        headerParams.setMargins(0, topMarginPx, 0, 0);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
                isRefreshingByUser = false;
            }

            // With data loaded, a manual pull refetches the same city, passing getLoaded() as the
            // isLocation argument. Without data, the spinner is finished at once and an update
            // broadcast is sent instead.
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                isRefreshingByUser = true;
                if (weatherInfo != null) {
                    // The cast works because a fragment's getContext() returns its host activity.
                    if(context!=null)
                        fetchWeather((Activity) context,
                                weatherInfo.getCityName(),
                                weatherInfo.getCityId(),
                                weatherInfo.getLoaded()
                                );
                } else {
                    refreshLayout.finishRefreshing();
                    if(context!=null) {
                        Intent refresh = new Intent("com.ixvetix.weather.action.weather.update");
                        // setPackage limits delivery of the broadcast to receivers inside this
                        // app.
                        refresh.setPackage(getContext().getPackageName());
                        context.sendBroadcast(refresh);
                    }
                }
            }
        });
        // Same today-lookup as handler case 1, but it only sets the theme. The animated effects
        // start later, when onFragmentVisibleChange calls updateBackground.
        if(weatherInfo!=null&&weatherInfo.getCurrentConditions()!=null) {
            String weatherCode = "," + weatherInfo.getCurrentConditions().getIcon() + ",";
            this.weatherCode = weatherCode;
            String sunRise="06:00";
            String sunDown="18:00";
            if (weatherInfo!=null&&weatherInfo.getForecastConditions()!=null) {
                List<DailyForecast> forecasts = weatherInfo.getForecastConditions();
                for(int i=0;i<forecasts.size();i++){
                    DailyForecast dailyForecast=forecasts.get(i);
                    String date=dailyForecast.getDate();
                    if(!StringHelper.isBlank(date)){
                        if(date.contains("-")){
                            String[] dates=date.split("-");
                            if(dates!=null&&dates.length>2){
                                Calendar c = Calendar.getInstance();
                                c.set(Calendar.YEAR,Integer.parseInt(dates[0]));
                                c.set(Calendar.MONTH,Integer.parseInt(dates[1])-1);
                                c.set(Calendar.DAY_OF_MONTH,Integer.parseInt(dates[2]));
                                int days=DateUtils.daysBetween(Calendar.getInstance(),c);
                                if(days==0){
                                    sunDown=dailyForecast.getSunset();
                                    sunRise=dailyForecast.getSunrise();
                                    break;
                                }
                            }
                        }


                    }
                }
            }

            applyWeatherTheme(weatherCode,sunDown,sunRise);
        }
        // weatherInfo may still be null here; case 1 of the handler hands the adapter real data
        // later through setWeatherInfo.
        weatherAdapter=new WeatherCardAdapter(context, weatherInfo, getChildFragmentManager());
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(weatherAdapter);
        weatherAdapter.setListener(this);
        // Tapping card 0 marks the state as not idle and scrolls to card 1, so the move happens at
        // once instead of animating.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == 0) {
                    scrollState = 1;
                    scrollToPosition(recyclerView, 1);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // When scrolling stops, interception is turned back on, card 0 triggers a
                // voice-icon sync, and card 6 is snapped to the top while the tab layout is asked
                // to hide.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.setNeedIntercept(true);
                    int index=layoutManager.findFirstVisibleItemPosition();
                    if(index==0){
                        Message message=Message.obtain();
                        message.what=2;
                        handler.sendMessage(message);
                    }
                    if(index==6){
                        scrollToPosition(recyclerView, 6);
                        recyclerView.setNeedIntercept(false);
                        if(context!=null){
                            Intent intent=new Intent("com.ixvetix.weather.hide.tabLayout");
                            context.sendBroadcast(intent);
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // At the very top the running total may have drifted, so it is reset and this
                // frame's delta is ignored.
                if (!view.canScrollVertically(-1)) {
                    scrollOffset = 0;
                    dy = 0;
                }
                scrollOffset += dy;
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }

                // Worked example: an offset of 400 gives headerAlpha 50 and dAlpha 50, so the snow
                // alpha is (200-50)*255/200 = 191. Above 800, dAlpha is capped at 200, so the
                // alpha becomes 0 and is then raised to 50. An offset of 0 gives 255.
                int dAlpha;
                if (Math.abs(scrollOffset) > 800) {
                    headerAlpha = 130;
                    dAlpha = 255;
                } else {
                    headerAlpha = Math.abs(scrollOffset)/8;
                    dAlpha = Math.abs(scrollOffset)/8;
                }
                int position = layoutManager.findFirstVisibleItemPosition();
                // The listener gets the raw offset and the first visible position before
                // headerAlpha is clamped.
                if (scrollListener != null) {
                    scrollListener.onScrolled(recyclerView, scrollOffset, position);
                }
                // Values below 10 snap to 0, so a tiny scroll leaves the header fully clear.
                if (headerAlpha < 10) {
                    headerAlpha = 0;
                }
                if (headerAlpha > 130) {
                    headerAlpha = 130;
                }
                if(dAlpha>200)dAlpha=200;
                int alpha=(200-dAlpha)*255/200;
                if(alpha<50)
                    alpha=50;
                if(snowView!=null)
                    snowView.setAlpha(alpha);

                if (isVisibleToUser) {
                    if (scrollListener != null) {
                        // The 0–130 value is scaled by 2.55; for example, headerAlpha 50 is sent
                        // as 127.
                        scrollListener.setHeaderAlpha(true, (int) (headerAlpha*2.55));
                    }
                }
                // Completes a scroll that scrollToPosition left pending after jumping to an
                // off-screen target.
                if (pendingScroll) {
                    pendingScroll = false;
                    scrollToPosition(recyclerView, pendingScrollPosition);
                }
                // With card 6 first, the list stays snapped to it and the OutRecyclerView flags
                // are switched so the parent no longer intercepts. Any other position restores the
                // default flags.
                if (position == 6) {
                    reachedBottom = true;
                    scrollToPosition(recyclerView, 6);
                    recyclerView.setBlockParentIntercept(true);
                    recyclerView.setNeedIntercept(false);
                } else {
                    recyclerView.setBlockParentIntercept(false);
                    recyclerView.setNeedIntercept(true);
                }

            }
        });

    }
    /**
     * Computes the absolute number of minutes between the data's timestamp and now; a timestamp of
     * 0 counts as 0 minutes. Data flagged as loaded and 30 or more minutes old returns false.
     * Otherwise missing current conditions, a missing or empty forecast, or an age of at least 30
     * minutes returns true. Examples: not loaded and 45 minutes old gives true; loaded and 45
     * minutes old gives false; loaded with an empty forecast and 10 minutes old gives true.
     */
    private boolean needsRefresh() {
        if (weatherInfo == null) return false;
        long diff = 0;

        if (weatherInfo.getCurrentConditions() != null) {
            long currentTime = weatherInfo.getCurrentDateTime();
            if (currentTime != 0) {
                diff = DateUtils.minutesBetween(
                        currentTime,
                        System.currentTimeMillis());
            }
        }
        diff=diff<0?-diff:diff;
        if (weatherInfo.getLoaded() && diff >= 30) {
            return false;
        } else if (weatherInfo.getCurrentConditions() == null
                || weatherInfo.getForecastConditions() == null
                || weatherInfo.getForecastConditions().size() == 0
                || diff >= 30) {
            return true;
        }
        return false;
    }
    /**
     * The city id and location flag travel in the arguments. onCreateView reads them once and then
     * clears them.
     */
    public static WeatherFragment newInstance(String param1, boolean isLocation) {
        WeatherFragment fragment = new WeatherFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreateView and written in onSaveInstanceState.
        args.putString("cityId", param1);
        args.putBoolean("isLocation", isLocation);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Brings the given position to the top. A target above the first visible row is jumped to
     * directly. A visible target is scrolled by its child's top. A target below the visible rows
     * is jumped to, and onScrolled finishes the alignment afterwards. Example: with rows 2–4
     * visible, target 3 uses child index 1 and scrolls by that child's top.
     */
    private void scrollToPosition(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            if (position < firstVisibleItem) {
                recyclerView.scrollToPosition(position);
            } else if (position <= lastVisibleItem) {
                int targetIndex = position - firstVisibleItem;
                if (targetIndex >= 0 && targetIndex < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(targetIndex).getTop();
                    // Idle state animates the move; any other state moves at once with scrollBy.
                    if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        recyclerView.smoothScrollBy(0, top);
                    } else {
                        recyclerView.scrollBy(0, top);
                    }
                }
            } else {
                recyclerView.scrollToPosition(position);
                pendingScrollPosition = position;
                pendingScroll = true;
            }
        }
    }
    /**
     * Stops and drops the snow view so the next showSnowView call creates a new one.
     */
    private void clearSnowView() {
        if (snowView != null) {
            snowView.stop();
            snowView = null;
        }
        if (effectContainer != null) {
            effectContainer.removeAllViews();
        }
    }
    /**
     * Creates the snow view once and reuses it until clearSnowView sets it to null; it restarts
     * the view and makes it the only child of the effect container.
     */
    private  void showSnowView(Context context) {
        if(context==null)return;
        if (snowView == null) {
            snowView = new DriftingIconView(context.getApplicationContext());
        }
        if (snowView != null) {
            snowView.start2();
        }
        // 确保视图已经添加
        if (effectContainer != null&&snowView!=null) {
            effectContainer.removeAllViews();
            effectContainer.addView(snowView);
        }
    }
    private void stopStarSky() {
        if (starSkyView != null) {
            starSkyView.clearHandler();
        }
    }
    private void clearFogView() {
        if (fogView != null) {
            fogView.stop();
            fogView = null;
        }
        if (effectContainer != null) {
            effectContainer.removeAllViews();
        }
    }
    /**
     * A View can have only one parent, so the fog view is removed from any previous parent before
     * it is started and added to the effect container.
     */
    private void showFogView(Context context) {
        if(context==null)return;
        if (fogView == null) {
            fogView = new PulseBitmapView(context.getApplicationContext());
        }
        if (effectContainer != null&&fogView!=null) {
            ViewGroup oldParent = (ViewGroup) fogView.getParent();
            if (oldParent != null) {
                oldParent.removeAllViews();
            }
            fogView.start3();
            effectContainer.removeAllViews();
            effectContainer.addView(fogView);
        }
    }
    /**
     * Sets isDay from the sunrise–sunset window, then walks the code lists in a fixed order where
     * the first match wins. Each match picks a drawable and usually a colour; when none is set,
     * "#15b8c5" stays. Example: icon 31 at night matches nightClearCodes and gives bg_clear_night
     * with "#c293d4". Icon 18 matches lightCloudCodes before lightShowerCodes is checked. The two
     * view fields must already be set, so this only runs after the views have been looked up.
     */
    private void applyWeatherTheme(String weatherCode,String sunDown,String sunRise) {
        isDay = TimeWindowUtils.isInTimeRange(sunRise,sunDown);
        this.weatherCode=weatherCode;
        String backColor="#15b8c5";
        if(nightClearCodes.contains(weatherCode)){
            if(!isDay){
                backgroundResId = R.drawable.bg_clear_night;
                backColor="#c293d4";
            }else{
                backgroundResId = R.drawable.bg_clear_day;
                backColor="#48f4ff";
            }
        }else if(clearCodes.contains(weatherCode)){
            if(!isDay){
                backgroundResId = R.drawable.bg_default_night;
            }else{
                backgroundResId = R.drawable.bg_default;
                backColor="#3ecfff";
            }
        }else if(lightCloudCodes.contains(weatherCode)){

            if(!isDay){
                backgroundResId = R.drawable.bg_less_cloudy_night;
                backColor="#a7aac5";
            }else{
                backgroundResId = R.drawable.bg_less_cloudy_day;
                backColor="#aecdfc";
            }
        }else if(overcastCodes.contains(weatherCode)){
            if(!isDay){
                backgroundResId = R.drawable.bg_overcast_night;
                backColor="#b7ab92";
            }else{
                backgroundResId = R.drawable.bg_overcast_day;
                backColor="#d9dec8";
            }
        }else if(cloudCodes.contains(weatherCode)){
            if(!isDay){
                backgroundResId = R.drawable.bg_cloudy_night;
                backColor="#a5bfd5";
            }else{
                backgroundResId = R.drawable.bg_cloudy_day;
                backColor="#b1d9f8";
            }
        }else if(lightRainCodes.contains(weatherCode)){
            if(isDay){
                backgroundResId = R.drawable.bg_light_rain_day;
                backColor="#a0f3ed";
            }else{
                backgroundResId = R.drawable.bg_light_rain_night;
                backColor="#78cfd8";
            }
        }else if(moderateRainCodes.contains(weatherCode)){
            if(isDay){
                backgroundResId = R.drawable.bg_light_rain_day;
                backColor="#a0f3ed";
            }else{
                backgroundResId = R.drawable.bg_light_rain_night;
                backColor="#78cfd8";
            }
        }else if(heavyRainCodes.contains(weatherCode)){
            if(!isDay){
                backgroundResId = R.drawable.bg_light_rain_night;
                backColor="#78cfd8";
            }else{
                backgroundResId = R.drawable.bg_light_rain_day;
                backColor="#a0f3ed";
            }
        }else if(stormCodes.contains(weatherCode)){
            if(!isDay){
                backgroundResId = R.drawable.bg_light_rain_night;
                backColor="#78cfd8";
            }else{
                backgroundResId = R.drawable.bg_light_rain_day;
                backColor="#a0f3ed";
            }
        }else if(fogCodes.contains(weatherCode)){
            backgroundResId = R.drawable.bg_fog;
            backColor="#E5E6CA";
        }else if(hazeCodes.contains(weatherCode)){
            backgroundResId = R.drawable.bg_haze;
            backColor="#C3C2BB";
        }else if(thunderRainCodes.contains(weatherCode)||thunderCodes.contains(weatherCode)){
            if(!isDay){
                backgroundResId = R.drawable.bg_rainy_night;
                backColor="#cfafbb";
            }else{
                backgroundResId = R.drawable.bg_rainy_day;
                backColor="#9adef2";
            }
        }else if(showerCodes.contains(weatherCode)||lightShowerCodes.contains(weatherCode)){
            if(!isDay){
                backgroundResId = R.drawable.bg_rainy_night;
                backColor="#cfafbb";
            }else{
                backgroundResId = R.drawable.bg_rainy_day;
                backColor="#9adef2";
            }
        }else if(snowCodes.contains(weatherCode)){
            if(!isDay){
                backgroundResId = R.drawable.bg_rainy_night;
                backColor="#cfafbb";
            }else{
                backgroundResId = R.drawable.bg_rainy_day;
                backColor="#9adef2";
            }
        }else if(heavySnowCodes.contains(weatherCode)){
            if(!isDay){
                backgroundResId = R.drawable.bg_rainy_night;
                backColor="#cfafbb";
            }else{
                backgroundResId = R.drawable.bg_rainy_day;
                backColor="#9adef2";
            }
        }else if(smogCodes.contains(weatherCode)){
            backgroundResId = R.drawable.bg_hail;
            backColor="#68a2cb";
        }else if(hailCodes.contains(weatherCode)){
            if(!isDay){
                backgroundResId = R.drawable.bg_light_rain_night;
                backColor="#78cfd8";
            }else{
                backgroundResId = R.drawable.bg_light_rain_day;
                backColor="#a0f3ed";
            }
        }else if(sleetCodes.contains(weatherCode)){
            if(!isDay){
                backgroundResId = R.drawable.bg_rainy_night;
                backColor="#cfafbb";
            }else{
                backgroundResId = R.drawable.bg_rainy_day;
                backColor="#9adef2";
            }
        }else if(drizzleCodes.contains(weatherCode)){
            if(!isDay){
                backgroundResId = R.drawable.bg_light_rain_night;
                backColor="#78cfd8";
            }else{
                backgroundResId = R.drawable.bg_light_rain_day;
                backColor="#a0f3ed";
            }
        }else if(windCodes.contains(weatherCode)){
            if(!isDay){
                backgroundResId = R.drawable.bg_windy_night;
                backColor="#8dbef8";
            }else{
                backgroundResId = R.drawable.bg_windy_day;
                backColor="#bec6ec";
            }
        }else{
            if(!isDay){
                backgroundResId = R.drawable.bg_default_night;
            }else{
                backgroundResId = R.drawable.bg_default;
                backColor="#3ecfff";
            }
        }
        // 设置背景
        backgroundLayout.setBackgroundColor(Color.parseColor(backColor));
        backgroundImage.setBackgroundResource(backgroundResId);
    }

    /**
     * Runs WeatherLoadTask2 with the name, an empty string, the id and the flag, and finishes the
     * spinner on every outcome. On success, a non-null result replaces weatherInfo. The method
     * then posts message 1, tells the listener, shows a toast and sends the update broadcast to
     * WidgetReceiver by explicit component. A result with done set to false only shows a failure
     * toast.
     */
    private void fetchWeather(Activity context, String location,String cityId,boolean isLocation){
        new WeatherLoadTask2(context, new WeatherLoadTask2.LoadListener() {
            @Override
            public void onFailure() {
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onSuccess(Boolean done, WeatherData2 weatherInfoAll) {
                refreshLayout.finishRefreshing();
                if(done){
                    if(weatherInfoAll!=null){
                        weatherInfo=weatherInfoAll;
                    }
                    Message message=Message.obtain();
                    Bundle bundle=new Bundle();
                    bundle.putString("cityid",cityId);
                    bundle.putBoolean("isLocation",isLocation);
                    message.setData(bundle);
                    message.what=1;
                    handler.sendMessage(message);
                    if (scrollListener != null) {
                        scrollListener.onWeatherUpdated(weatherInfo);
                    }
                    if(context!=null){
                        ToastUtils.showToast(context, "更新成功");
                        Intent result = new Intent("com.ixvetix.weather.action.weather.update");
                        // An explicit component sends the broadcast straight to that receiver
                        // class.
                        result.setComponent(new ComponentName(
                                context,
                                "com.ixvetix.weather.receiver.WidgetReceiver"));
                        context.sendBroadcast(result);
                    }
                }else{
                    if(context!=null)
                        ToastUtils.showToast(context, "获取数据失败请稍后尝试");
                }
            }
        }).execute(location, "", cityId, isLocation);
    }

    /**
     * Stops the meteor layers' scheduled work without removing the views.
     */
    private void stopMeteors() {
        if (nearMeteorView != null) {
            nearMeteorView.cancelPendingCallbacks();
        }
        if (midMeteorView != null) {
            midMeteorView.cancelPendingCallbacks();
        }
        if (farMeteorView != null) {
            farMeteorView.cancelPendingCallbacks();
        }
        if (backMeteorView != null) {
            backMeteorView.cancelPendingCallbacks();
        }
    }
    /**
     * Uses the same keys as newInstance so onCreateView can find the city again after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cityId", cityId);
        outState.putBoolean("isLocation", isLocation);
    }
    // 提供一个方法给外部调用来滚动到顶部
    public void scrollToTop() {
        if (recyclerView != null) {
            // Position 0 is normally above the first visible row, so this jumps to it; if row 0 is
            // already partly visible, the list scrolls back by its top instead.
            scrollToPosition(recyclerView, 0);
        }
    }
    /**
     * Passing null turns off every scroll, alpha and update callback.
     */
    public void setScrollListener(WeatherScrollListener listener) {
        this.scrollListener = listener;
    }
    /**
     * Adapter click callback. It does the same thing as the touch listener's tap on card 0 and
     * also records a StatService event.
     */
    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            if(context!=null){
                StatService.onEvent(context, "点击主页空白处", "点击主页空白处");
            }
            scrollState = 1;
            scrollToPosition(recyclerView, 1);
        }
    }
    /**
     * 更新背景和特效
     */
    public void updateBackground(Context context) {
        // Without a context nothing is changed, not even the container.
        if(context==null)return;
        // 重置所有特效
        if (effectContainer != null) {
            effectContainer.removeAllViews();
        }
        // Without current conditions, every effect is stopped and nothing new is shown.
        if(weatherInfo==null||weatherInfo.getCurrentConditions()==null){
            clearAllEffects();
            return;
        }
        String weatherCode = "," + weatherInfo.getCurrentConditions().getIcon() + ",";
        this.weatherCode = weatherCode;
        // Uses the isDay value left by the last applyWeatherTheme call. Night-clear codes get no
        // effect, and clear codes show the fog view only by day. Rain, storm, smog and hail codes
        // show rain; thunder, shower, snow and sleet codes show snow. Cloud, fog, haze, drizzle
        // and wind codes leave the container empty.
        if(!nightClearCodes.contains(weatherCode)){
            if (clearCodes.contains(weatherCode)) {
                if(isDay){
                    showFogView(context);
                }
            } else if (lightCloudCodes.contains(weatherCode)||overcastCodes.contains(weatherCode)||cloudCodes.contains(weatherCode)) {//少云
            } else if (lightRainCodes.contains(weatherCode)) {//小雨
                showRainView(context);
            } else if (moderateRainCodes.contains(weatherCode)) {//中雨
                showRainView(context);
            } else if (heavyRainCodes.contains(weatherCode)) {//大雨
                showRainView(context);
            } else if (stormCodes.contains(weatherCode)) {//暴雨
                showRainView(context);
            } else if (fogCodes.contains(weatherCode) || hazeCodes.contains(weatherCode)) {
            } else if (thunderRainCodes.contains(weatherCode) || thunderCodes.contains(weatherCode)) {//雷雨

                showSnowView(context);
            } else if (showerCodes.contains(weatherCode) || lightShowerCodes.contains(weatherCode)) {//阵雨

                showSnowView(context);

            } else if (snowCodes.contains(weatherCode)) {
                showSnowView(context);
            } else if (heavySnowCodes.contains(weatherCode)) {
                showSnowView(context);
            } else if (smogCodes.contains(weatherCode)) {

                showRainView(context);

            } else if (hailCodes.contains(weatherCode)) {//冰雹

                showRainView(context);

            } else if (sleetCodes.contains(weatherCode)) {//雨夹雪

                showSnowView(context);

            } else if (drizzleCodes.contains(weatherCode)) {

            } else if (windCodes.contains(weatherCode)) {//大风
            }
        }
    }

    /**
     * Each clear method empties the container. The rain, snow and fog views are set to null, so
     * the next show call rebuilds them.
     */
    public void clearAllEffects() {
        clearFogView();
        clearCloudyView();
        clearSnowView();
        clearRainView();
        stopMeteors();
        stopStarSky();
        stopCloudyAnimation();
    }

    public void refreshAdapter() {
        if (weatherAdapter != null) {
            // Arguments are a start of 5 and a count of 6, so positions 5 to 10 are rebound.
            weatherAdapter.notifyItemRangeChanged(5, 6);
        }
    }

    // 定义滚动监听接口
    public interface WeatherScrollListener {
        /**
         * Called with false and 255 when the list is near the top on becoming visible, and with
         * true and the scaled headerAlpha otherwise.
         */
        void setHeaderAlpha(boolean key,int alpha);
        /**
         * Receives the clamped running offset and the first visible position on every scroll
         * frame.
         */
        void onScrolled(RecyclerView recyclerView, int scrollOffset, int position);
        /**
         * Called after a successful fetch with the data now held by the fragment.
         */
        void onWeatherUpdated(WeatherData2 data2);
    }
    /**
     * Takes the cached data for the city. If there is none, it makes an empty record with the
     * saved location city id, marked as loaded. The city name is then always replaced by the
     * location city name. If the list already has items, startRefresh fires onRefresh, which
     * fetches fresh data for this record.
     */
    public void loadWeather(Context context, String cityId) {
        if(context!=null){
            WeatherManager mWeatherMgr = WeatherManager.getInstance(context);
            weatherInfo= mWeatherMgr.getCachedCity(cityId);
            if(weatherInfo == null){
                LocationPrefs mLocationPrefs = new LocationPrefs(context);
                weatherInfo=new WeatherData2();
                weatherInfo.setCityId(mLocationPrefs.getCityId());
                weatherInfo.setLoaded(true);
            }
            weatherInfo.setCityName(WeatherManager.getInstance(context).getLocationCityName());
        }

        if (weatherAdapter != null && weatherAdapter.getItemCount() > 0) {
            if (refreshLayout != null) {
                refreshLayout.startRefresh();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // The root view is inflated only once and reused when the view is recreated.
       if(rootView==null){
           rootView=LayoutInflater.from(getContext()).inflate(R.layout.layout_weather_view, container, false);
       }
        ButterKnife.bind(this,rootView);
       if(context==null)
        context=getContext();
       Bundle bundle=getArguments();
       // Arguments are tried first. Clearing them means a later recreation with no data falls back
       // to the saved state below.
       if(weatherInfo==null&&bundle!=null){
           cityId=bundle.getString("cityId");
           isLocation=bundle.getBoolean("isLocation",false);
           weatherInfo= WeatherManager.getInstance(context).findCity(cityId,isLocation);
           bundle.clear();//清除临时数据
       }
       // The saved state is used only when the arguments gave no data, and only with a non-blank
       // id.
       if(savedInstanceState!=null&&weatherInfo==null){
           cityId=savedInstanceState.getString("cityId");
           isLocation=savedInstanceState.getBoolean("isLocation");
           if(!StringHelper.isBlank(cityId))
               weatherInfo= WeatherManager.getInstance(context).findCity(cityId,isLocation);
       }
       // Runs last so the theme and the adapter see the weatherInfo resolved above.
       initViews(rootView,context);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the animations and removes queued handler messages, so no case can run against
        // views that are being torn down.
        clearAllEffects();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * LazyFragment's visibility callback. Showing the fragment starts the effects, sets the header
     * alpha and may auto-refresh; hiding it stops the effects and releases Jzvd videos.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        this.isVisibleToUser=isVisible;
        if (isVisible) {
           updateBackground(context);
            if (isVisibleToUser) {
                if (scrollListener != null) {
                    // Near the top, with less than 30 px scrolled, the host is told to use full
                    // alpha 255 with the flag false.
                    if (scrollOffset < 30) {
                        scrollListener.setHeaderAlpha(false, 255);
                    } else {
                        scrollListener.setHeaderAlpha(true, (int) (headerAlpha*2.55));
                    }
                }
            }
        } else {
            clearAllEffects();
            Jzvd.releaseAllVideos();

        }
        // Only a non-empty list with stale or incomplete data, as judged by needsRefresh, starts a
        // refresh; startRefresh leads into the onRefresh fetch.
        if (isVisible) {
            if (weatherAdapter != null && weatherAdapter.getItemCount() > 0) {
                boolean boo = needsRefresh();
                if (boo) {
                    if (refreshLayout != null) {
                        refreshLayout.startRefresh();
                    }
                }
            }
        } else {
            if (refreshLayout != null) {
                // A user-started refresh is ended when the fragment is hidden, so its spinner does
                // not keep running.
                if (isRefreshingByUser) {
                    refreshLayout.finishRefreshing();
                }

            }
        }
    }


}
