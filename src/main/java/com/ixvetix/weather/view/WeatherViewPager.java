/*
 * Hosts a horizontal pager of cities, one WeatherFragment page per entry in cities, under a header
 * that shows the selected city's name, today's date with its lunar date, a row of indicator dots,
 * and buttons for city management and sharing. onCreateView picks a starting cityId and
 * useLocation from the activity intent, the location prefs or the default weather prefs. initViews
 * then loads the list, builds the dots and the adapter, and jumps to currentIndex. cities,
 * currentIndex, currentCity, cityId and useLocation are shared state: the two list loaders rebuild
 * the list and resolve currentIndex, then updateDots, updateCityInfo and setCurrentItem bring the
 * views in line. Page changes and the scroll callbacks from pages drive the dots, the header text,
 * the header alpha and whether paging is allowed.
 */
package com.ixvetix.weather.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.ixvetix.weather.CityManagerActivity;
import com.ixvetix.weather.adapter.ForecastPagerAdapter2;
import com.ixvetix.weather.calendar.CalendarActivity;
import com.ixvetix.weather.entities.LunarCalendar;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.share.ShareActivityFix;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.PrivacyDialogs;
import com.ixvetix.weather.utils.StatusBarUtils;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.R;

import app.settings.LocationPrefs;
import app.settings.WeatherPrefs;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Also serves as the click listener for the city manager button and implements the
 * WeatherScrollListener callbacks setHeaderAlpha, onScrolled and onWeatherUpdated; initViews
 * passes this fragment to ForecastPagerAdapter2.
 */
public class WeatherViewPager extends Fragment implements View.OnClickListener, WeatherFragment.WeatherScrollListener {
    private NoScrollViewPager viewPager;
    private ForecastPagerAdapter2 pagerAdapter;
    /**
     * Index into cities of the page shown; both list loaders reset it to 0 when it falls outside
     * the list or when useLocation is set.
     */
    private int currentIndex = 0;
    /**
     * Handed to ForecastPagerAdapter2's constructor; the loaders clear and refill this same object
     * instead of assigning a new one, and notify the adapter afterwards.
     */
    private List<WeatherData2> cities = new ArrayList<WeatherData2>();
    /**
     * Id of the city to show; the loaders search cities for it to set currentIndex, and a blank
     * value skips that search so currentIndex keeps its value.
     */
    private String cityId;
    /**
     * When true, the loaders force currentIndex to 0 whatever cityId matched.
     */
    private boolean useLocation = false;
    private RelativeLayout headerLayout;
    private TextView cityNameText,editText;
    private ImageView locationIcon;
    View rootView;
    /**
     * Filled in by the ButterKnife binding in onCreateView; made visible when storage permission
     * is missing and settings still allow the dialog, and hidden again in handlePermissionResult.
     */
    @BindView(R.id.share_permission_dialog)
    LinearLayout permissionDialog;
    private RelativeLayout cityManagerButton;
    private FrameLayout bgLayout;
    /**
     * Last city read from cities by page selection, selectCity, updateCityInfo or addCity; it
     * stays null until one of those runs.
     */
    private WeatherData2 currentCity = null;

    /**
     * One indicator per entry in cities, rebuilt by updateDots; the selected index uses
     * pbi_vertical_thumb_drawable and every other index uses banner_dian_blur.
     */
    private ImageView dots[];
    private ImageView dot;
    //设置文本
    TextView dateText;
    private LinearLayout dotContainer;

    /**
     * Assigned in onCreateView, so the click handlers that read it depend on the view having been
     * created first.
     */
    WeatherPrefs settings;

    /**
     * Keeps the dots, the header text and currentCity in step with the pager, and asks a page to
     * reload when its data is 30 or more minutes old.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Cleared on every page selection and set when that selection sends a reload message.
         */
        boolean refreshPending = false;

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        /**
         * Acts only while the drag is at the last page: ViewPager reports the leftmost visible
         * page as viewIndex, which equals size - 1 only there. With 3 cities, viewIndex 2
         * highlights dots[2] and dims dots[0] and dots[1].
         */
        @Override
        public void onPageScrolled(int viewIndex, float arg1, int arg2) {
            if (dots != null) {
                int size = dots.length;
                if (size - 1 == viewIndex) {//判断滑到最后一页
                    for (int i = 0; i < size; i++) {
                        dots[viewIndex].setBackgroundResource(R.drawable.pbi_vertical_thumb_drawable);
                        if (viewIndex != i) {
                            dots[i].setBackgroundResource(R.drawable.banner_dian_blur);
                        }
                    }
                }
            }

        }

        @Override
        public void onPageSelected(final int viewIndex) {
            // currentIndex is stored first so that updateCityInfo and the cached fragment lookup
            // below use the new page.
            currentIndex = viewIndex;
            refreshPending = false;
            if (dots != null) {
                int size = dots.length;
                // Skips the dot update when dots has no entry at viewIndex, so the indexing stays
                // in range.
                if (size > viewIndex) {
                    for (int i = 0; i < size; i++) {
                        dots[viewIndex].setBackgroundResource(R.drawable.pbi_vertical_thumb_drawable);
                        if (viewIndex != i) {
                            dots[i].setBackgroundResource(R.drawable.banner_dian_blur);
                        }
                    }
                }
            }
            updateCityInfo(currentIndex);
            if (cities != null && cities.size() > viewIndex) {
                currentCity = cities.get(viewIndex);
            }
            // The staleness check runs only for a city whose getLoaded() is true and whose page
            // fragment is cached and attached.
            if (currentCity != null && currentCity.getLoaded() && pagerAdapter.getCount() > currentIndex) {
                WeatherFragment fragment = pagerAdapter.getCachedFragment(currentIndex);
                if (fragment != null && fragment.isAdded()) {
                    // time becomes the minutes between the city's current-conditions time and now;
                    // missing conditions or a zero time leave it at 0, so no reload is sent.
                    long time = 0;
                    if (currentCity.getCurrentConditions() != null) {
                        time = currentCity.getCurrentDateTime();
                        if (time != 0) {
                            time = DateUtils.minutesBetween(time, System.currentTimeMillis());
                        }
                    }
                    // The sign is dropped so the check works either way round: -45 and 45 both
                    // pass the 30-minute threshold.
                    if (time < 0) {
                        time = -time;
                    }
                    if (time >= 30) {
                        refreshPending = true;
                        // Posts a Message (what 3, with the city id under the key cityid) to the
                        // page's handler; sendCityIdToPage sends the same form.
                        Message mmag = Message.obtain();
                        Bundle data = new Bundle();
                        data.putString("cityid", currentCity.getCityId());
                        mmag.setData(data);
                        mmag.what = 3;
                        fragment.handler.sendMessage(mmag);
                    }
                }
            }
        }

    }

    /**
     * Divides d1 by d2 and rounds half-up to scale decimal places. Each operand goes through
     * Double.toString, so BigDecimal starts from the short decimal form rather than the exact
     * binary value. For example, divideScaled(128, 255, 7) gives 0.5019608. A negative scale
     * throws IllegalAccessException, and a d2 of 0 makes BigDecimal.divide throw
     * ArithmeticException.
     */
    public static double divideScaled(double d1, double d2, int scale) throws IllegalAccessException {
        //如果精确范围小于0，抛出异常
        if (scale < 0) {
            throw new IllegalAccessException(
                    "精确度不能小于0");
        }
        //将两个参数的double数值类型转换为String类型
        String strD1 = Double.toString(d1);
        String strD2 = Double.toString(d2);
        //将两个参数转换为BigDecimal类型的数值
        BigDecimal bigD1 = new BigDecimal(strD1);
        BigDecimal bigD2 = new BigDecimal(strD2);
        //调用BigDecimal类中的除法方法divide返回商
        return bigD1.divide
                (bigD2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Must run after rootView is inflated and settings is assigned. It loads cities and builds the
     * dots before it creates the adapter, so the adapter starts with the filled list and
     * currentIndex already resolved.
     */
    private void initViews() {

        //显示文字的控件
        dateText = (TextView) rootView.findViewById(R.id.txt_date_today);
        // Builds the header date line from today's month and day, the weekday name, a label and
        // today's lunar date, computed once when the view is built.
        LunarCalendar lunarCalendar = new LunarCalendar(Calendar.getInstance());
        dateText.setText(DateUtils.getTodayMonthDay() + " " + DateUtils.getTodayWeekdayName() + "   " + getContext().getResources().getString(R.string.sldr_label) + lunarCalendar.getLunarDate());

        dateText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // In visitor mode every header action shows the privacy dialog instead of acting.
                if (settings.isVisitorMode()) {
                    PrivacyDialogs.showPrivacyDialog(getContext());
                } else {
                    StatService.onEvent(getContext(), "点击日期进日历", "点击日期进日历");
                    Intent intent = new Intent(getContext(), CalendarActivity.class); // 进入日历页面
                    getActivity().startActivity(intent);
                    ((Activity) getContext()).overridePendingTransition(R.anim.mz_slide_up_in, R.anim.mz_slide_down_no_out);
                }
            }
        });

        bgLayout = rootView.findViewById(R.id.bg_header_background);
        // The background starts fully opaque at 255; setHeaderAlpha changes this alpha later.
        bgLayout.getBackground().setAlpha(255);
        headerLayout = rootView.findViewById(R.id.header_panel);

        editText = rootView.findViewById(R.id.city_edit);
        viewPager = rootView.findViewById(R.id.viewpager);
        dotContainer = rootView.findViewById(R.id.dots);

        cityManagerButton = (RelativeLayout) rootView.findViewById(R.id.city_mgr_btn);
        cityManagerButton.setOnClickListener(this);
        // reloadCities must run before updateDots and the adapter so that the dots and the pages
        // match cities.size() and currentIndex.
        reloadCities(getContext());
        updateDots(getActivity());
        pagerAdapter = new ForecastPagerAdapter2(getFragmentManager(), cities, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setNoScroll(false);
        // A limit of size - 1 keeps every other page created offscreen; the call is skipped for
        // zero or one city.
        if (cities != null && cities.size() > 1) {
            viewPager.setOffscreenPageLimit(cities.size() - 1);
        }
        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(currentIndex, false);

        cityNameText = (TextView) rootView.findViewById(R.id.city_name_text);
        locationIcon = (ImageView) rootView.findViewById(R.id.loc_icon);
        // The header shows the name of the city at currentIndex. The location icon is visible only
        // when that city's getLoaded() is true, and it is hidden for a missing city or an
        // out-of-range index.
        if (cities != null && cities.size() > currentIndex && cities.get(currentIndex) != null) {
            WeatherData2 city = cities.get(currentIndex);
            if (city != null) {
                String name = city.getCityName();
                cityNameText.setText(name);
                if (city.getLoaded()) {
                    locationIcon.setVisibility(View.VISIBLE);
                } else {
                    locationIcon.setVisibility(View.GONE);
                }
            } else {
                locationIcon.setVisibility(View.GONE);
            }
        } else {
            locationIcon.setVisibility(View.GONE);
        }
        viewPager.setCurrentItem(currentIndex, false);
        RelativeLayout shareButton = rootView.findViewById(R.id.share_btn);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settings.isVisitorMode()) {
                    PrivacyDialogs.showPrivacyDialog(getContext());
                } else {
                    //请求存储空间权限文件
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        shareCity();
                    } else {
                        if (settings != null) {
                            if (settings.isShowPermissionDialog()) {
                                permissionDialog.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(getContext(), "请打手动开存储权限", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getContext(), "请打手动开存储权限", Toast.LENGTH_LONG).show();
                        }
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                    }

                }
            }
        });

        // Tapping the city text scrolls the current page to its top and broadcasts the tab layout
        // intent through showTabLayout.
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settings.isVisitorMode()) {
                    PrivacyDialogs.showPrivacyDialog(getContext());
                } else {
                    showTabLayout();
                }
            }
        });
    }

    /**
     * Rebuilds cities from WeatherManager and resolves currentIndex. The first entry whose id
     * equals cityId wins, so ids [a, b, b] with cityId b give 1. With no match, currentIndex keeps
     * its old value unless it is out of range, and useLocation forces 0. Unlike loadCities it does
     * not notify the adapter, because initViews calls it before the adapter is created.
     */
    private void reloadCities(Context context) {

        if (cities == null) {
            cities = new ArrayList<WeatherData2>();
        }
        cities.clear();
        cities.addAll(WeatherManager.getInstance(getContext()).getCityList());
        if (cities != null && cities.size() > 0) {
            int size = cities.size();
            // begin lets only the first match count; later duplicates are ignored.
            boolean begin = false;
            for (int i = 0; i < size; i++) {
                WeatherData2 city = cities.get(i);
                if (!StringHelper.isBlank(cityId) && city != null && !StringHelper.isBlank(city.getCityId())) {
                    if (city.getCityId().equals(cityId)) {
                        if (begin == false) {
                            currentIndex = i;
                            begin = true;
                        }
                    }
                }
            }
        }
        if (useLocation) {
            currentIndex = 0;
        } else if (currentIndex >= cities.size() || currentIndex < 0) {
            currentIndex = 0;
        }

        WeatherPrefs settings = new WeatherPrefs(context);
        StringBuilder builder = new StringBuilder();
        // On the first weather visit (per isFirstInWeather), stores the ids of every city whose
        // getLoaded() is false as one string with a comma after each id, so ids 101 and 102 give
        // "101,102,".
        if (cities != null && settings.isFirstInWeather()) {
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i) != null && !cities.get(i).getLoaded()) {
                    builder.append(cities.get(i).getCityId());
                    builder.append(",");
                }
            }
            settings.setAllCityIdExceptLocation(builder.toString());
        }
    }

    /**
     * Recreates the indicator row from scratch: one 10x10-pixel view per city with 5-pixel side
     * margins, highlighting currentIndex. Call it after cities or currentIndex changes; with no
     * cities it leaves an empty row and a zero-length array.
     */
    private void updateDots(Context context) {
        if (dotContainer != null) {
            dotContainer.removeAllViews();
        }
        dots = new ImageView[cities.size()];
        //循环取得小点图片
        for (int i = 0; i < dots.length; i++) {

            dot = new ImageView(context);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.setMargins(5, 0, 5, 0);
            dot.setLayoutParams(params);
            // The array keeps a reference to each dot so that the page listener can restyle it
            // when the selection changes.
            dots[i] = dot;//得到每个小圆点的引用，用于滑动页面时，（onPageSelected方法中）更改它们的状态。

            if (i == currentIndex) {
                dots[i].setBackgroundResource(R.drawable.pbi_vertical_thumb_drawable);
            } else {
                dots[i].setBackgroundResource(R.drawable.banner_dian_blur);
            }
            if (dotContainer != null) {
                dotContainer.addView(dots[i]);//添加到布局里面显示
            }
        }
    }

    /**
     * Sets currentCity and the header for index without moving the pager. It returns early until
     * initViews has found the header views. The location icon shows only for a city whose
     * getLoaded() is true, and only while the fragment is attached to an activity.
     */
    private void updateCityInfo(final int index) {
        if (cityNameText == null || locationIcon == null) {
            return;
        }
        if (cities != null && cities.size() > index) {
            currentCity = cities.get(index);
            if (currentCity != null) {
                String name = currentCity.getCityName();
                cityNameText.setText(name);
                if (getActivity() != null) {
                    if (currentCity.getLoaded()) {
                        locationIcon.setVisibility(View.VISIBLE);
                    } else {
                        locationIcon.setVisibility(View.GONE);
                    }
                } else {
                    locationIcon.setVisibility(View.GONE);
                }
            } else {
                locationIcon.setVisibility(View.GONE);
            }
        } else {
            locationIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Takes one of two paths by data.getLoaded(). When it is true, refreshCity runs in location
     * mode, reloading the list from WeatherManager and showing page 0. Otherwise the data is
     * appended here, the adapter is notified, and the pager moves to the new last page. When the
     * list holds only the new city, currentIndex is left as it was.
     */
    public void addCity(Context context, WeatherData2 data, boolean isFirst) {
        currentCity = data;
        if (currentCity.getLoaded()) {
            refreshCity(context, currentCity.getCityId(), true, false);
        } else {
            cities.add(data);
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            if (cities.size() > 1) {
                currentIndex = cities.size() - 1;
            }
            if (viewPager != null && currentIndex < cities.size()) {
                viewPager.setCurrentItem(currentIndex, false);
            }
            updateCityInfo(currentIndex);
            updateDots(context);
            if (pagerAdapter != null && pagerAdapter.getCount() > currentIndex) {
                WeatherFragment fragment = pagerAdapter.getCachedFragment(currentIndex);
                if (fragment != null) {
                    fragment.setUserVisibleHint(true);
                }
            }
        }
    }

    /**
     * Scrolls the current page to its top and re-enables paging, which onScrolled may have turned
     * off. Then it sends the show tabLayout broadcast through the fragment's context.
     */
    public void showTabLayout() {
        if (pagerAdapter != null && pagerAdapter.getCount() > currentIndex) {
            Fragment fragment = pagerAdapter.getCachedFragment(currentIndex);
            if (fragment != null && (fragment instanceof WeatherFragment)) {
                WeatherFragment f2 = (WeatherFragment) fragment;
                f2.scrollToTop();
            }
        }
        if (viewPager != null) {
            viewPager.setNoScroll(false);
        }
        getContext().sendBroadcast(new Intent("com.ixvetix.weather.show.tabLayout"));
    }

    /**
     * currentCity and cityId change only for an in-range index, but setCurrentItem is called
     * either way; it needs initViews to have run, since viewPager is used here without a null
     * check.
     */
    public void selectCity(int index) {
        currentIndex = index;
        if (cities.size() > currentIndex) {
            currentCity = cities.get(currentIndex);
            cityId = currentCity.getCityId();
        }
        viewPager.setCurrentItem(currentIndex, false);
    }

    /**
     * Takes cityid from the given intent, with useLocation following isDefaultWeatherLocat. If
     * that is missing, it uses the stored location city id unless that id is blank or "0". Unlike
     * the loaders, the search loop here keeps the last match: after loadCities picks the first
     * match, ids [a, b, b] with cityId b end at index 2.
     */
    public void loadCityFromIntent(Context context, Intent intent) {
        if (intent.hasExtra("cityid") && !StringHelper.isBlank(intent.getStringExtra("cityid"))) {
            cityId = intent.getStringExtra("cityid");
            if (new WeatherPrefs(getContext()).isDefaultWeatherLocat()) {
                useLocation = true;
            } else {
                useLocation = false;
            }
        } else {
            //城市id为空加载定位城市
            LocationPrefs lp = new LocationPrefs(context);
            String locationCityId = lp.getCityId();
            if (!StringHelper.isBlank(locationCityId) && !locationCityId.equals("0")) {
                cityId = locationCityId;
                useLocation = true;
            }
        }
        // A widgetCityId extra on the hosting activity's own intent overrides both choices above
        // and turns off location mode.
        if (getActivity().getIntent().hasExtra("widgetCityId") && !StringHelper.isBlank(getActivity().getIntent().getStringExtra("widgetCityId"))) {
            cityId = getActivity().getIntent().getStringExtra("widgetCityId");
            useLocation = false;
        }
        loadCities(context);
        // Views are refreshed only when a city id was chosen; otherwise the dots and header stay
        // as they were, with currentIndex from loadCities.
        if (!StringHelper.isBlank(cityId)) {
            if (cities != null) {
                int size = cities.size();
                for (int i = 0; i < size; i++) {
                    WeatherData2 city = cities.get(i);
                    if (!StringHelper.isBlank(cityId) && city != null) {
                        if (!StringHelper.isBlank(city.getCityId())) {
                            if (city.getCityId().equals(cityId)) {
                                currentIndex = i;
                            }
                        }
                    }
                }
            }
            if (useLocation) {
                currentIndex = 0;
            }
            updateCityInfo(currentIndex);
            updateDots(context);
            if (viewPager != null) {
                viewPager.setCurrentItem(currentIndex, false);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean visible) {
        super.onHiddenChanged(visible);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Hides the permission dialog whatever the result. When shouldShowRequestPermissionRationale
     * is false for READ_EXTERNAL_STORAGE (as after a permanent denial, or once the permission is
     * granted), the dialog is turned off, so later share taps show the toast instead.
     */
    public void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (permissionDialog != null) {
            permissionDialog.setVisibility(View.GONE);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (settings != null) {
                    settings.setShowPermissionDialog(false);
                }
            }
        }
    }

    /**
     * Falls back to WeatherManager's cached copy when the list entry has no current conditions. It
     * shares only when one of the two copies has them, starting ShareActivityFix with the city id
     * and the app name; otherwise it shows the weather_desc toast.
     */
    public void shareCity() {
        Intent shareIntent = new Intent();
        WeatherData2 city = null;
        if (cities != null && cities.size() > currentIndex) {
            city = cities.get(currentIndex);
            if (city != null && city.getCurrentConditions() == null) {
                city = WeatherManager.getInstance(getContext()).getCachedCity(city.getCityId());
            }
            if (city != null && city.getCurrentConditions() != null) {
                shareIntent.putExtra("city_id", city.getCityId());
                shareIntent.putExtra("image", "");
                shareIntent.putExtra("content", getContext().getResources().getString(R.string.app_name));
                shareIntent.putExtra("title", getContext().getResources().getString(R.string.app_name));
                shareIntent.putExtra("weibo_content", "");
                shareIntent.putExtra("thumbnail", true);
                shareIntent.putExtra("qq_only_share_pic", true);
                shareIntent.setClass(getActivity(), ShareActivityFix.class);
                startActivity(shareIntent);
                return;
            }
        }
        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.weather_desc), Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets useLocation from useLocation2 and cityId from the argument. A blank argument keeps the
     * old cityId, except that when isCreate is false the stored location city id replaces it if
     * that id is neither blank nor "0". Then it reloads the list, resets to page 0 in location
     * mode, and rebuilds the dots, the header and the pager position in that order.
     */
    public void refreshCity(Context context, String cityId, boolean useLocation2, boolean isCreate) {
        if (useLocation2) {
            this.useLocation = true;
        } else {
            this.useLocation = false;
        }
        if (StringHelper.isBlank(cityId)) {
            if (!isCreate) {
                //城市id为空加载定位城市
                final LocationPrefs locationPrefs = new LocationPrefs(context);
                String locationCityId = locationPrefs.getCityId();
                if (!StringHelper.isBlank(locationCityId) && !locationCityId.equals("0")) {
                    this.cityId = locationCityId;
                }
            }
        } else {
            this.cityId = cityId;
        }

        loadCities(context);

        if (this.useLocation) {
            this.currentIndex = 0;
        }
        updateDots(context);
        updateCityInfo(this.currentIndex);
        if (viewPager != null) {
            viewPager.setCurrentItem(this.currentIndex, false);
        }

        if (viewPager != null && cities != null) {
            // Keeps all pages created. An empty list passes -1 here, which ViewPager raises to its
            // default minimum of one.
            viewPager.setOffscreenPageLimit(cities.size() - 1);
        }
    }

    /**
     * Does the same list rebuild and index resolution as reloadCities, plus notifyDataSetChanged
     * so an existing adapter sees the refilled list before the index is clamped.
     */
    private void loadCities(Context context) {
        if (cities == null) {
            cities = new ArrayList<WeatherData2>();
        }
        cities.clear();
        cities.addAll(WeatherManager.getInstance(context).getCityList());
        if (cities != null && cities.size() > 0) {
            int size = cities.size();
            boolean begin = false;
            for (int i = 0; i < size; i++) {
                WeatherData2 city = cities.get(i);
                if (!StringHelper.isBlank(cityId) && city != null) {
                    if (!StringHelper.isBlank(city.getCityId())) {
                        if (city.getCityId().equals(cityId)) {
                            if (begin == false) {
                                currentIndex = i;
                                begin = true;
                            }
                        }
                    }
                }
            }
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        if (useLocation) {
            currentIndex = 0;
        } else if (currentIndex >= cities.size() || currentIndex < 0) {
            currentIndex = 0;
        }

        WeatherPrefs settings = new WeatherPrefs(context);
        StringBuilder builder = new StringBuilder();
        if (cities != null && settings.isFirstInWeather()) {
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i) != null && !cities.get(i).getLoaded()) {
                    builder.append(cities.get(i).getCityId());
                    builder.append(",");
                }
            }
            settings.setAllCityIdExceptLocation(builder.toString());
        }
    }

    /**
     * Rebuilds the dots and asks every cached, attached page to refresh its adapter, without
     * reloading cities from WeatherManager.
     */
    public void refreshPages(Context context) {
        updateDots(context);
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                WeatherFragment fragment = pagerAdapter.getCachedFragment(i);
                if (fragment != null && fragment.isAdded()) {
                    fragment.refreshAdapter();
                }
            }
        }
    }

    /**
     * Switches to location mode at page 0 and tells that page to reload with the given id. The
     * header text is set to the located place's name from WeatherManager.
     */
    public void sendCityIdToPage(Context context, String cityId) {
        this.useLocation = true;
        this.currentIndex = 0;
        // With no pages in the adapter only the two fields change; the message matches the one
        // onPageSelected sends for stale data.
        if (pagerAdapter != null && pagerAdapter.getCount() > this.currentIndex) {
            if (cityNameText != null) {
                cityNameText.setText(WeatherManager.getInstance(context).getLocationCityName());
            }
            WeatherFragment fragment = pagerAdapter.getCachedFragment(currentIndex);
            if (fragment != null && fragment.isAdded()) {
                Message mmag = Message.obtain();
                Bundle data = new Bundle();
                data.putString("cityid", cityId);
                mmag.setData(data);
                mmag.what = 3;
                fragment.handler.sendMessage(mmag);
            }
        }
    }

    /**
     * alpha goes to the background drawable, so it uses Drawable.setAlpha's 0 to 255 range; hiding
     * the layout still applies the alpha given.
     */
    @Override
    public void setHeaderAlpha(boolean visible, int alpha) {
        final FrameLayout bgLayout = this.bgLayout;
        if (bgLayout != null) {
            if (visible) {
                bgLayout.setVisibility(View.VISIBLE);
            } else {
                bgLayout.setVisibility(View.GONE);
            }
            bgLayout.getBackground().setAlpha(alpha);
        }
    }

    /**
     * Fades the header by the top edge of the RecyclerView child at index 6 - dy, using dy as an
     * index offset rather than a scroll distance. While that top is at most 255, alpha is (255 -
     * top) / 255, with a negative top clamped to 0. For example, top 128 gives 127/255 ≈
     * 0.4980392, and paging is turned off. When the child is absent or lower down, the header is
     * hidden and paging is re-enabled.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        float screenWidth = getResources().getDisplayMetrics().heightPixels - 50;
        float per = Math.abs(dx) / screenWidth;
        int scrollY = 0;
        if (recyclerView != null && recyclerView.getChildCount() > 6 - dy && recyclerView.getChildAt(6 - dy) != null) {
            scrollY = recyclerView.getChildAt(6 - dy).getTop();
            if (scrollY <= 255) {
                headerLayout.setVisibility(View.VISIBLE);
                if (scrollY < 0) {
                    scrollY = 0;
                }
                int num = 255 - scrollY;
                try {
                    float baifen = (float) divideScaled(num, 255, 7);
                    headerLayout.setAlpha(baifen);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                viewPager.setNoScroll(true);
            } else {
                headerLayout.setVisibility(View.GONE);
                viewPager.setNoScroll(false);
            }

        } else {
            headerLayout.setVisibility(View.GONE);
            viewPager.setNoScroll(false);
        }
    }

    /**
     * Replaces the first list entry whose id equals the update's id and whose getLoaded() equals
     * the update's getLoaded(). An entry with the same id but the other getLoaded() value is left
     * alone: for [x(true), x(false)], an update x(false) replaces index 1. Entries are
     * dereferenced without a null check, and the adapter is notified even when nothing matched.
     */
    @Override
    public void onWeatherUpdated(WeatherData2 city) {
        if (city != null) {
            if (cities != null && cities.size() > 0) {
                final int size = cities.size();
                for (int i = 0; i < size; i++) {
                    WeatherData2 data = cities.get(i);
                    if (city.getLoaded()) {
                        if (!StringHelper.isBlank(data.getCityId()) && data.getCityId().equals(city.getCityId()) && data.getLoaded()) {
                            cities.set(i, city);
                            break;
                        }
                    } else {
                        if (!StringHelper.isBlank(data.getCityId()) && data.getCityId().equals(city.getCityId()) && !data.getLoaded()) {
                            cities.set(i, city);
                            break;
                        }
                    }
                }
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Start-city order: the activity intent's cityid, then widgetCityId overriding it. If
        // still blank, the stored location city id (unless blank or "0") in location mode, then
        // the default weather city. settings is assigned before initViews so its click handlers
        // can read it.
        StatusBarUtils.init(getContext());
        rootView = inflater.inflate(R.layout.activity_weather_pager2, container, false);
        ButterKnife.bind(this, rootView);
        settings = new WeatherPrefs(getContext());

        if (getActivity().getIntent().hasExtra("cityid") && !StringHelper.isBlank(getActivity().getIntent().getStringExtra("cityid"))) {
            cityId = getActivity().getIntent().getStringExtra("cityid");
            if (settings.isDefaultWeatherLocat()) {
                useLocation = true;
            } else {
                useLocation = false;
            }
        }
        if (getActivity().getIntent().hasExtra("widgetCityId") && !StringHelper.isBlank(getActivity().getIntent().getStringExtra("widgetCityId"))) {
            cityId = getActivity().getIntent().getStringExtra("widgetCityId");
            useLocation = false;
        }
        if (StringHelper.isBlank(cityId)) {
            String defaultCityId = new WeatherPrefs(getActivity()).getDefaultWeather();
            LocationPrefs lp = new LocationPrefs(getActivity());
            String locationCityId = lp.getCityId();
            if (!StringHelper.isBlank(locationCityId) && !locationCityId.equals("0")) {
                cityId = locationCityId;
                useLocation = true;
            } else if (!StringHelper.isBlank(defaultCityId)) {
                cityId = defaultCityId;
                useLocation = false;
            }
        }
        initViews();
        return rootView;
    }

    /**
     * pageFragments is a static field of the adapter class, shared by every instance, so clearing
     * it here drops cached pages along with this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pagerAdapter != null && ForecastPagerAdapter2.pageFragments != null) {
            ForecastPagerAdapter2.pageFragments.clear();
        }
    }

    /**
     * Only the city manager button is wired to this listener. It starts CityManagerActivity for a
     * result with request code 5 through the hosting activity, so the result arrives in that
     * activity's onActivityResult rather than this fragment's.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_mgr_btn: {
                if (settings.isVisitorMode()) {
                    PrivacyDialogs.showPrivacyDialog(getContext());
                } else {
                    Intent intent = new Intent(getContext(), CityManagerActivity.class);
                    ((Activity) getContext()).startActivityForResult(intent, 5);
                    ((Activity) getContext()).overridePendingTransition(R.anim.mz_slide_up_in, R.anim.mz_slide_down_no_out);
                    //百度统计自定义事件
                    StatService.onEvent(getContext(), "MainActivity", "点击进城市管理", 1);
                }
                break;
            }
        }
    }

}
