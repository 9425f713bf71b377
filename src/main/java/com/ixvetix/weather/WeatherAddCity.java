/*
 * Lets the user pick a city to add from a grid of popular cities, a text search, or a device
 * location fix, and returns the choice to the caller through setResult. onCreate installs the city
 * database, starts loadCityData on a worker thread and builds the views at once. When the worker
 * posts message 4, the views are rebuilt with the parsed popular-city lists. Location requests go
 * through LocationFetcher with the shared handler, whose messages update the location label or
 * finish the screen. Each selection path ends in finishWithCity, which checks the city limit
 * before finishing.
 */
package com.ixvetix.weather;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.ixvetix.weather.adapter.CitySearchAdapter;
import com.ixvetix.weather.adapter.HotCityAdapter;
import com.ixvetix.weather.entities.ApiUrls;
import com.ixvetix.weather.entities.CityDatabaseInstaller;
import com.ixvetix.weather.entities.LocationFetcher;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.HttpUtils;
import com.ixvetix.weather.utils.NetworkUtils;
import com.ixvetix.weather.utils.PrivacyDialogs;
import com.ixvetix.weather.utils.StringHelper;

import app.settings.LocationPrefs;
import app.settings.WeatherPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherAddCity extends AppCompatActivity {

    /**
     * Read by both location tap paths to choose between the in-page permission panel and a toast;
     * it is created in onCreate before initViews so the location layout listener can use it.
     */
    WeatherPrefs settings;

    private ListView searchList;
    private HotCityAdapter hotCityAdapter;
    private GridView hotCityGrid;
    private CitySearchAdapter searchAdapter;
    private TextView tipView;
    private EditText searchEdit;
    private ImageView clearButton;
    /**
     * Fallback JSON array of objects with cityid and city keys, parsed when there is no network or
     * the hot-city request returns empty text.
     */
    private String hotCityDefault="[{\"cityid\":\"1000\",\"city\":\"东莞\"},{\"cityid\":\"104\",\"city\":\"大连\"},{\"cityid\":\"1045\",\"city\":\"南京\"},{\"cityid\":\"1061\",\"city\":\"无锡\"},{\"cityid\":\"1084\",\"city\":\"常州\"},{\"cityid\":\"1093\",\"city\":\"苏州\"},{\"cityid\":\"1185\",\"city\":\"杭州\"},{\"cityid\":\"1208\",\"city\":\"宁波\"},{\"cityid\":\"1286\",\"city\":\"南昌\"},{\"cityid\":\"1399\",\"city\":\"济南\"},{\"cityid\":\"1407\",\"city\":\"青岛\"},{\"cityid\":\"1547\",\"city\":\"合肥\"},{\"cityid\":\"1654\",\"city\":\"福州\"},{\"cityid\":\"1665\",\"city\":\"厦门\"},{\"cityid\":\"1742\",\"city\":\"石家庄\"},{\"cityid\":\"182\",\"city\":\"长春\"},{\"cityid\":\"1909\",\"city\":\"太原\"},{\"cityid\":\"2\",\"city\":\"北京\"},{\"cityid\":\"2182\",\"city\":\"西安\"},{\"cityid\":\"2331\",\"city\":\"兰州\"},{\"cityid\":\"24\",\"city\":\"天津\"},{\"cityid\":\"2440\",\"city\":\"西宁\"},{\"cityid\":\"250\",\"city\":\"哈尔滨\"},{\"cityid\":\"2635\",\"city\":\"成都\"},{\"cityid\":\"2827\",\"city\":\"昆明\"},{\"cityid\":\"284739\",\"city\":\"银川\"},{\"cityid\":\"2982\",\"city\":\"贵阳\"},{\"cityid\":\"3084\",\"city\":\"拉萨\"},{\"cityid\":\"3173\",\"city\":\"香港\"},{\"cityid\":\"3176\",\"city\":\"澳门\"},{\"cityid\":\"3179\",\"city\":\"台北\"},{\"cityid\":\"379\",\"city\":\"郑州\"},{\"cityid\":\"39\",\"city\":\"上海\"},{\"cityid\":\"52\",\"city\":\"重庆\"},{\"cityid\":\"537\",\"city\":\"武汉\"},{\"cityid\":\"650\",\"city\":\"长沙\"},{\"cityid\":\"776\",\"city\":\"南宁\"},{\"cityid\":\"886\",\"city\":\"广州\"},{\"cityid\":\"892\",\"city\":\"深圳\"},{\"cityid\":\"900\",\"city\":\"汕头\"},{\"cityid\":\"917\",\"city\":\"佛山\"},{\"cityid\":\"94\",\"city\":\"沈阳\"}]";

    TextView locationText;
    private boolean hasLocation = false;

    /**
     * Handles taps on search results. The adapter subtitle holds the city id, and the title may
     * carry extra parts after a spaced dash, so only the first part is sent back.
     */
    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                long arg3) {

            if(!NetworkUtils.isNetworkAvailable(WeatherAddCity.this)){
                Toast.makeText(WeatherAddCity.this, R.string.network_not_available, Toast.LENGTH_SHORT).show();
            }

            CitySearchAdapter adapter = (CitySearchAdapter)searchList.getAdapter();
            String selectedCityName = adapter.getTitle(i);
            String selectedCityId = adapter.getSubtitle(i);


            // For a title such as "A  -  B" the split yields ["A", "B"] and index 0 is "A"; a
            // title without the separator comes back whole as the only element.
            String[] cityNames = selectedCityName.split("  -  ");

            WeatherManager manager = WeatherManager.getInstance(WeatherAddCity.this);

            // A city id that is already saved stops here with a toast, before the city-count check
            // in finishWithCity.
            if (manager.hasCity(selectedCityId)) {
                Toast.makeText(WeatherAddCity.this, R.string.city_exists, Toast.LENGTH_SHORT).show();
                return;
            }

            finishWithCity(cityNames[0], selectedCityId, false);

            //关闭软键盘
            InputMethodManager inputManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getSystemService can return null, so the keyboard is only hidden when the service
            // exists; finishWithCity has already been called by this point.
            if(inputManager != null){
                inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            }
        }
    };

    /**
     * Set by each hot-city tap from the current network state and also read by the location layout
     * listener, so a tap without network blocks locating until a later tap finds one.
     */
    boolean locationAllowed = true;
    private AdapterView.OnItemClickListener hotCityClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                long l) {

            if(!NetworkUtils.isNetworkAvailable(WeatherAddCity.this)){
                locationAllowed = false;
                Toast.makeText(WeatherAddCity.this, R.string.network_not_available, Toast.LENGTH_SHORT).show();
            } else {
                locationAllowed = true;
            }

            HotCityAdapter adapter = (HotCityAdapter)hotCityGrid.getAdapter();
            // Header cells are not cities and are ignored.
            if (adapter.isHeader(i)) {
                return;
            } else {
                String title = adapter.getTitle(i);
                String subtitle = adapter.getSubtitle(i);
                //处理第一项定位的点击事件
                if (title != null && title.equals(getString(R.string.location))) {
                    // Without a network the location cell does nothing beyond the toast above.
                    if(!locationAllowed) return;
                    // When the permission is missing, the in-page panel is shown while the app
                    // still wants to explain, otherwise a toast, and then the system is asked; the
                    // answer arrives in onRequestPermissionsResult under request code 123.
                    if (ContextCompat.checkSelfPermission(WeatherAddCity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        if (settings != null && settings.isLocationPermissionShow()) {
                            permissionDialog.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(WeatherAddCity.this, "请检查定位权限是否打开", Toast.LENGTH_LONG).show();
                        }

                        ActivityCompat.requestPermissions(WeatherAddCity.this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                123);
                    } else {
                        // The permission is already held, so locating starts now, with results
                        // coming back through handler.
                        new LocationFetcher(WeatherAddCity.this, handler).startLocation(WeatherAddCity.this);
                    }
                } else {
                    // Any other cell returns its title as the city name and its subtitle as the
                    // id, without the duplicate check done for search results.
                    finishWithCity(title, subtitle, false);
                }
            }
        }
    };

    /**
     * Created while the activity is being built on the UI thread, so message 4 posted from the
     * loading thread is handled on the UI thread, where views can be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                // Success: the located city is read back from LocationPrefs, and a non-empty id
                // finishes with isLocation true, which skips the city-limit check.
                case 1:
                    Toast.makeText(WeatherAddCity.this, getString(R.string.location_successed), Toast.LENGTH_LONG).show();

                    LocationPrefs prefs = new LocationPrefs(WeatherAddCity.this);
                    String cityName = prefs.getCityCn();
                    String cityId = prefs.getCityId();

                    if (!StringHelper.isEmpty(cityId)) {
                        finishWithCity(cityName, cityId,true);
                        StatService.onEvent(WeatherAddCity.this, "WeatherAddCity", "热门城市定位：" + cityName, 1);
                    }

                    locationText.setText(cityName);
                    break;
                // Failure: checkGpsEnabled shows one toast if the GPS provider is off and a
                // different one if it is on, and the label shows the failure text.
                case 2:
                    checkGpsEnabled();
                    locationText.setText("定位失败");
                    break;
                // The located city is already in the list, so the label goes back to its idle
                // text.
                case 3:
                    locationText.setText("定位");
                    Toast.makeText(WeatherAddCity.this, WeatherAddCity.this.getString(R.string.city_exists), Toast.LENGTH_SHORT).show();
                    break;
                // Posted by loadCityData after parsing finishes or fails. An empty id list means
                // neither the server nor the fallback gave cities; otherwise initViews runs again
                // to rebuild the grid adapter with the parsed lists.
                case 4:
                    //读取城市列表结束，设置UI
                    if (cityIds.size() == 0) {
                        Toast.makeText(WeatherAddCity.this, getString(R.string.no_city_data), Toast.LENGTH_LONG).show();
                    } else {
                        initViews();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    RelativeLayout locationLayout;

    /**
     * Each edit re-runs filterCities with the full current text, which switches between the
     * hot-city grid and the search results.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            filterCities(editable.toString());
        }
    };

    /**
     * Runs the network request off the UI thread. The server response is used when a network
     * exists and the response has text; otherwise the built-in JSON is parsed. Message 4 is sent
     * even if parsing throws, because it sits outside the try block.
     */
    private void loadCityData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (NetworkUtils.isNetworkAvailable(WeatherAddCity.this)) {
                        cachedCityJson = HttpUtils.get(ApiUrls.hotCitiesUrl);
                    }
                    if (StringHelper.isEmpty(cachedCityJson)) {
                        cachedCityJson = hotCityDefault;
                    }
                    parseCityJson(cachedCityJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Message msg = new Message();
                msg.what = 4;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Static helper used by the search list scroll listener; it does nothing when the context or
     * the view is null.
     */
    public static void hideKeyboard(Context context, View view) {
        if (context != null && view != null && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Called after a failed location attempt to tell a disabled GPS provider apart from a fix that
     * simply could not be made.
     */
    private void checkGpsEnabled() {
        LocationManager locationManager
                = (LocationManager) getSystemService(LOCATION_SERVICE);

        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(WeatherAddCity.this, "请打开GPS定位", Toast.LENGTH_LONG).show();
            return;
        } else {
            Toast.makeText(WeatherAddCity.this, getString(R.string.no_location), Toast.LENGTH_SHORT).show();
        }
    }

    private void setupCloseButton() {
        ImageView closeButton = (ImageView) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Runs from onCreate before the popular cities are loaded and again on message 4. Each run
     * looks the views up again and creates fresh adapters from the current cityNames and cityIds.
     */
    private void initViews() {
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        searchEdit.addTextChangedListener(textWatcher);
        tipView = (TextView)findViewById(R.id.tipHotCity);

        clearButton = (ImageView)findViewById(R.id.clearButton);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });
        if(searchEdit.getText().toString() == null || searchEdit.getText().toString().equals("")){
            clearButton.setVisibility(View.GONE);
        }


        //初始化搜索列表
        searchAdapter = new CitySearchAdapter(WeatherAddCity.this);
        searchList = (ListView) findViewById(R.id.cityList);
        searchList.setOnItemClickListener(listItemClickListener);
        searchList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Hides the keyboard only when the user starts dragging the list with a finger,
                // not during a fling.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    hideKeyboard(WeatherAddCity.this, searchEdit);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        //初始化热门城市列表
        hotCityAdapter = new HotCityAdapter(this, cityNames, cityIds, hasLocation);
        // On the first run from onCreate the parsed lists may still be empty, so the grid only
        // fills once message 4 triggers the second run.
        hotCityGrid = (GridView) findViewById(R.id.hotCityGrid);
        hotCityGrid.setAdapter(hotCityAdapter);
        hotCityGrid.setOnItemClickListener(hotCityClickListener);

        locationText = (TextView) findViewById(R.id.location_text);
        WeatherManager manager = WeatherManager.getInstance(this);
        String cityName = manager.getLocationCityName();
        if(!StringHelper.isEmpty(cityName)) {
            locationText.setText(cityName);
            locationText.setOnClickListener(null);
        } else {
            locationText.setText("定位");
        }

        locationLayout = findViewById(R.id.location_layout);
        // In visitor mode a tap shows the privacy dialog instead of locating. Otherwise the same
        // permission flow as the hot-city location cell runs, with a progress label set just
        // before locating starts.
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐私dialog
                if (settings.isVisitorMode()) {
                    PrivacyDialogs.showPrivacyDialog(WeatherAddCity.this);
                } else {
                    if (!locationAllowed) return;
                    if (ContextCompat.checkSelfPermission(WeatherAddCity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        if (settings != null && settings.isLocationPermissionShow()) {
                            permissionDialog.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(WeatherAddCity.this, "请检查定位权限是否打开", Toast.LENGTH_LONG).show();
                        }

                        ActivityCompat.requestPermissions(WeatherAddCity.this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                123);
                    } else {
                        locationText.setText("正在定位中...");
                        new LocationFetcher(WeatherAddCity.this, handler).startLocation(WeatherAddCity.this);
                    }
                }
            }
        });
    }

    private List<String> cityNames = new ArrayList<String>(); //元素是城市名字，不是带有---的完整城市名
    private List<String> cityIds = new ArrayList<String>(); //元素是城市名字的id
    private String cachedCityJson = "";


    /**
     * Rebuilds both lists from a JSON array whose objects need city and cityid keys. The two lists
     * stay index-aligned, so position i names the city whose id is at i. A missing key throws out
     * to the worker's catch block, leaving the entries already added.
     */
    private void parseCityJson(String response) throws Exception {
        cityNames = new ArrayList<String>();
        if (StringHelper.isEmpty(response)) return;

        JSONArray cityArray = new JSONArray(response);
        cityIds.clear();
        cityNames.clear();
        int len = cityArray.length();
        for (int i = 0; i < len; i++) {
            JSONObject currentCity = cityArray.getJSONObject(i);
            String name = currentCity.getString("city");
            String cityid = currentCity.getString("cityid");
            cityNames.add(name);
            cityIds.add(cityid);
        }
    }

    /**
     * Returns the choice to the caller with result code 2 and the extras province (always empty),
     * city, cityid and isLocation. A manually chosen city is refused with a toast once
     * WeatherManager reports the list full; a located city skips that check and is returned even
     * with a full list.
     */
    private void finishWithCity(String city, String cityId, Boolean isLocation) {
        if (!isLocation && WeatherManager.getInstance(WeatherAddCity.this).isCityListFull()) {
            Toast.makeText(WeatherAddCity.this, R.string.city_count_limit_reached, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("province", "");
        intent.putExtra("city", city);
        intent.putExtra("cityid", cityId);
        intent.putExtra("isLocation", isLocation);

        setResult(2, intent);
        finish();
    }

    /**
     * Empty text restores the hot-city grid and the location row; any other text runs the adapter
     * search and shows the result list instead.
     */
    private void filterCities(String constraint) {
        if (constraint.length() == 0) {
            tipView.setText(getString(R.string.str_hot_cities));
            clearButton.setVisibility(View.GONE);
            hotCityGrid.setAdapter(hotCityAdapter);
            searchList.setVisibility(View.GONE);
            hotCityGrid.setVisibility(View.VISIBLE);
            locationLayout.setVisibility(View.VISIBLE);
        } else {
            tipView.setText("");
            locationLayout.setVisibility(View.GONE);

            clearButton.setVisibility(View.GONE);

            searchAdapter.searchCity(constraint);
            searchList.setAdapter(searchAdapter);
            searchList.setVisibility(View.VISIBLE);
            hotCityGrid.setVisibility(View.GONE);

            // A toast about missing city data is shown only when the weathercity_tmp database file
            // does not exist and no network connection is available.
            String tempDatabasePath = this.getApplicationContext().getDatabasePath("weathercity_tmp").getPath();
            File tempDatase = new File(tempDatabasePath);
            if (tempDatase.isFile() == false && !NetworkUtils.isNetworkAvailable(this) ) {
                Toast.makeText(this, R.string.no_city_data, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Each exit, including the close button and finishWithCity, slides the screen down;
     * overridePendingTransition is called right after finish so the animation applies to this
     * exit.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, and ButterKnife.bind comes after
        // it so permissionDialog can be found in the inflated layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        AppUtils.setStatusBarColorAndStyle(WeatherAddCity.this, Color.WHITE, true);

        setContentView(R.layout.activity_weather_add_city);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent.hasExtra("is_first_in")) {
            boolean needsToAddCity = intent.getBooleanExtra("is_first_in", false);
        }

        // 初始化判断标记
        settings = new WeatherPrefs(this);

        //拷贝城市数据库
        CityDatabaseInstaller.copyCityDatabase(WeatherAddCity.this);

        //载入热门城市列表
        loadCityData();

        // initViews runs right away while loadCityData is still working, so the page is usable
        // before the popular list arrives; settings must already be assigned by then.
        initViews();
        setupCloseButton();

        //记录版本号，首次进入时申请权限
        List<WeatherData2> weatherList = WeatherManager.getInstance(WeatherAddCity.this).getCityList();
        WeatherPrefs prefs = new WeatherPrefs(WeatherAddCity.this);
        int configedVersioncode = prefs.getVersionCode();
        int versionCode = AppUtils.getVersionCode(WeatherAddCity.this);
        // The app version is stored only on a first run, meaning no saved cities and no stored
        // version code.
        if (((weatherList == null || weatherList.size() == 0)
                && configedVersioncode == 0)) {
            prefs.setVersionCode(versionCode);
        }
        // The permission prompt runs once: the flag is cleared first so a later onCreate does not
        // ask again, and the request is only made on API 23 or newer.
        if (prefs.isPermissionShow()) {
            prefs.setPermissionShow(false);
            if (Build.VERSION.SDK_INT >= 23) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.requestMissingPermissions(WeatherAddCity.this);
                    }
                }).start();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Drops pending messages so a late message 4 or location result does not touch views after
        // the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    /**
     * onPause and onResume send matching page-end and page-start events to the statistics service
     * under the same page name.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "添加页");
    }

    /**
     * Filled by ButterKnife.bind in onCreate through WeatherAddCity_ViewBinding, which assigns the
     * field directly, so it cannot be private.
     */
    @BindView(R.id.permission_dialog)
    LinearLayout permissionDialog;

    /**
     * 权限申请的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                if (permissions != null && permissions.length == 0) {
                } else {
                }
                break;
            // Result of the request made by either location tap path. When the system will no
            // longer show a rationale, the in-page panel is turned off for later taps. Locating
            // starts as soon as the permission is held.
            case 123:
                permissionDialog.setVisibility(View.GONE);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    settings.setLocationPermissionShow(false);
                }
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    new LocationFetcher(this, handler).startLocation(this);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "添加页");
    }
}
