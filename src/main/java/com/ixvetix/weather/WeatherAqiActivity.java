/*
 * Shows the air quality detail screen for one city. onCreate reads a city id, an AQI value and a
 * location flag from the launching Intent, loads the cached WeatherData2 and the LocationInfo for
 * that id, then calls initViews before showAqiInfo and updateBackground, because both write to
 * views that initViews looks up. showAqiInfo fills the ring, the pollutant bars and the advice,
 * builds the hourly chart, and posts a ranking request whose callback sorts the cities and reveals
 * the rank row. The hourly and daily tabs rebuild the shared chartEntries list and hand it to
 * aqi24HourView, and every step reads the aqi field after showAqiInfo has capped it at 500.
 */
package com.ixvetix.weather;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import citydata.CityLookup;

import com.ixvetix.weather.entities.ApiUrls;
import com.ixvetix.weather.entities.CityRecord;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.HttpPostTask;
import com.ixvetix.weather.entities.LayoutItem;
import com.ixvetix.weather.entities.LocationInfo;
import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.WeatherUtils;
import com.ixvetix.weather.view.Aqi24HourView;
import com.ixvetix.weather.view.IndexHorizontalScrollView;
import com.ixvetix.weather.view.VerticalProgressBar;
import com.ixvetix.weather.view.sectorprogressview.ColorfulRingProgressView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherAqiActivity extends AppCompatActivity {

    // AQI等级、描述部分
    @BindView(R.id.aqi_layout) RelativeLayout aqiLayout;
    /**
     * Ring whose fill is the AQI as a percent of 500, with start and end colours both taken from
     * the AQI colour resource.
     */
    private ColorfulRingProgressView ringProgress;
    @BindView(R.id.aqi_value) TextView aqiValue;//AQI的数值

    private TextView dailyTab;
    private TextView hourlyTab;

    /**
     * Parses each hourly item's full time down to the minute, so only an item stamped exactly on
     * the hour can equal the truncated current hour in loadHourlyAqi.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private WeatherData2 aqiInfo;
    private String cityId;
    /**
     * AQI taken from the Intent, 0 when the extra is absent, and capped at 500 by showAqiInfo; -1
     * makes getAqiAdvice return an empty string and makes updateBackground leave the background
     * unchanged.
     */
    private int aqi = 0;
    private RelativeLayout rankLayout;

    @BindView(R.id.bg_color) FrameLayout bgColor;
    @BindView(R.id.aqi_icon) ImageView aqiIcon;
    @BindView(R.id.aqi_desc) TextView aqiDesc;//显示空气质量的描述
    private TextView publishTimeText; //显示更新时间
    private TextView adviceText; //显示空气质量的建议

    private TextView so2Text; //显示so2的数值
    private TextView no2Text; //显示no2的数值
    private TextView pm25Text; //显示pm25的数值
    private TextView o3Text; //显示o3的数值
    private TextView coText; //显示co的数值
    private TextView pm10Text; //显示pm10的数值
    private TextView rankText;
    private TextView rankTotalText;
    private TextView beatPercentText;

    @BindView(R.id.no2_progress) VerticalProgressBar no2Progress; //显示no2进度条
    @BindView(R.id.so2_progress) VerticalProgressBar so2ProgressBar;
    @BindView(R.id.pm25_progress) VerticalProgressBar pm25Progress;
    @BindView(R.id.o3_progress) VerticalProgressBar o3Progress;
    @BindView(R.id.co_progress) VerticalProgressBar coProgress;
    @BindView(R.id.pm10_progress) VerticalProgressBar pm10Progress;

    LocationInfo cityInfo;

    /**
     * Location name of the first LocationInfo found for cityId, compared with each ranking's
     * "code" field; it stays empty when the lookup finds nothing, and then no ranking request is
     * sent.
     */
    String cityCode = "";
    /**
     * One-based position of this city in the sorted rankings; it stays -1 until a ranking response
     * with at least one entry is handled.
     */
    int cityRank = -1;
    /**
     * Refilled by the ranking callback and passed as a whole to AqiRankingActivity when the rank
     * row is clicked.
     */
    List<CityRecord> rankings = new ArrayList<CityRecord>();

    Aqi24HourView aqi24HourView;
    /**
     * Shared by both tabs; each load clears and refills it before handing it to aqi24HourView with
     * a max and a min.
     */
    List<LayoutItem> chartEntries = new ArrayList<LayoutItem>();

    /**
     * Passed to WeatherManager.findCity together with cityId to pick the cached weather data.
     */
    boolean isLocation = false;

    /**
     * Builds the daily chart from aqiInfo's forecast list and passes the entries with the max and
     * min AQI to aqi24HourView.
     */
    private void loadDailyAqi(){
        chartEntries.clear();
        List<DailyForecast> dailyForecasts = aqiInfo.getForecastConditions();
        int maxAqi = 0, minAqi = 0;
        DailyForecast item;
        LayoutItem entry;
        int days = 0;
        for (int i = 0; i < dailyForecasts.size(); i++) {
            item = dailyForecasts.get(i);
            if (item != null) {
                entry = new LayoutItem();
                // Reset for each item, so an item whose date is blank or has fewer than three
                // parts counts as day 0: it is charted but gets no title.
                days = 0;

                // Integer.valueOf throws NumberFormatException for a non-numeric value, and
                // nothing here catches it.
                entry.type = Integer.valueOf(item.getValue());
                String date = item.getDate();
                if (!StringHelper.isBlank(date) && date.contains("-")) {
                    String[] temp = date.split("-");
                    if(temp.length > 2) {
                        Calendar pubTime = Calendar.getInstance();
                        pubTime.set(Calendar.YEAR, Integer.parseInt(temp[0]));
                        pubTime.set(Calendar.MONTH, Integer.parseInt(temp[1])-1);
                        pubTime.set(Calendar.DAY_OF_MONTH, Integer.parseInt(temp[2]));
                        // The title is chosen from the offset returned by daysBetween: 0 gives
                        // "今天", 1 gives "昨天", -1 gives "明天", and any other offset shows the month
                        // and day parts joined by a slash.
                        days = DateUtils.daysBetween(pubTime, Calendar.getInstance());
                        if(days == 0) {
                            entry.title = "今天";
                        } else if(days == 1) {
                            entry.title = "昨天";
                        } else if(days == -1) {
                            entry.title = "明天";
                        } else {
                            entry.title = temp[1] + "/" + temp[2];
                        }
                    }
                }
                entry.index = WeatherUtils.getAqiColorRes(entry.type);
                // Only offsets of 0 or less are charted, so the item titled "昨天" and any other
                // positive offset are left out of the chart.
                if (days <= 0) {
                    chartEntries.add(entry);
                }

                // Max and min are seeded from item 0 and cover every non-null item, charted or
                // not. For values 80, 120 and 60 they end as 120 and 60. If item 0 is null, both
                // start at 0.
                if (i == 0) {
                    maxAqi = entry.type;
                    minAqi = maxAqi;
                } else {
                    if (entry.type > maxAqi) maxAqi = entry.type;
                    else if (entry.type < minAqi) minAqi = entry.type;
                }
            }
        }

        aqi24HourView.setData(chartEntries, maxAqi, minAqi);
    }

    /// 获取空气质量建议
    private String getAqiAdvice() {
        // Maps the aqi field onto six bands: up to 50, 100, 150, 200, 300, and above 300. -1
        // yields an empty string, and any other negative value falls into the first band.
        String advice = "";

        if (aqi != -1) {
            if (aqi <= 50) {
                advice = "空气质量优质，空气很好，适合各类户外运动，多呼吸一下新鲜空气。";
            } else if (50 < aqi && aqi <= 100) {
                advice = "空气相对好，除极少数对某种污染物特别敏感的人群以外，对公众健康没有危害。";
            } else if (100 < aqi && aqi <= 150) {
                advice = "敏感人群症状进一步加剧，可能对健康人群的心脏，呼吸系统有影响。";
            } else if (150 < aqi && aqi <= 200) {
                advice = "心脏病和肺病症状加剧运动耐受力降低，减少或停止户外活动。";
            } else if (200 < aqi && aqi <= 300) {
                advice = "健康人群耐受力降低，有明显强烈症状，可能导致疾病，减少或停止户外活动。";
            } else if (300 < aqi) {
                advice = "明显感觉到刺鼻气味，普通人也会有显著症状，尽量不要出门，准备Pm2.5防护口罩。";
            }
        }

        return advice;
    }

    /**
     * Builds the hourly chart. Hours before the current hour are skipped, the current hour is
     * titled "现在" and uses the screen's own aqi rather than the hourly value, and later hours use
     * their own AQI with an "HH:00" title.
     */
    private void loadHourlyAqi() {
        chartEntries.clear();

        // Truncating to the hour lets the exact millisecond comparison below match an item stamped
        // 14:00 while the clock reads 14:37.
        Calendar currentTime = Calendar.getInstance();
        currentTime.set(Calendar.MINUTE, 0);
        currentTime.set(Calendar.SECOND, 0);
        currentTime.set(Calendar.MILLISECOND, 0);

        List<WeatherData2.HourlyForecast> hourly = aqiInfo.getHourly();
        // One Calendar is reused for all items, so an item whose time is blank or fails to parse
        // is compared using the previous item's time, or the current moment for the first item.
        Calendar itemTime = Calendar.getInstance();
        int maxAqi = 0, minAqi = 0;
        for (int i = 0; i < hourly.size(); i++) {
            WeatherData2.HourlyForecast itemHourly = hourly.get(i);
            if (null != itemHourly) {
                LayoutItem item = new LayoutItem();
                if (!StringHelper.isBlank(itemHourly.getFullTime())) {
                    try {
                        Date date = dateFormat.parse(itemHourly.getFullTime());
                        itemTime.setTime(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                String hour = itemHourly.getHour();
                if (itemTime.getTimeInMillis() == currentTime.getTimeInMillis()) {
                    item = new LayoutItem();
                    item.title = "现在";
                    item.type = aqi;
                    item.index = WeatherUtils.getAqiColorRes(item.type);
                    chartEntries.add(item);
                } else if (itemTime.getTimeInMillis() > currentTime.getTimeInMillis()) {
                    item.type = Integer.valueOf(itemHourly.getAqi());
                    item.title = hour + ":00";
                    item.index = WeatherUtils.getAqiColorRes(item.type);
                    chartEntries.add(item);
                }
                // As in the daily chart, max and min cover every non-null item, including skipped
                // past hours, whose item.type is whatever a new LayoutItem starts with.
                if (i == 0) {
                    maxAqi = item.type;
                    minAqi = maxAqi;
                } else {
                    if (item.type > maxAqi) maxAqi = item.type;
                    else if (item.type < minAqi) minAqi = item.type;
                }
            }
        }

        aqi24HourView.setData(chartEntries, maxAqi, minAqi);
    }

    /**
     * The parameter shadows the int field, so this.aqi is the field and aqi is the WeatherData2
     * object.
     */
    private void showAqiInfo(final WeatherData2 aqi){
        // The cap changes the field itself, so the advice, the background, the "现在" point and the
        // ranking all use the capped value. For example, 175 gives a ring of 35 percent, and 620
        // becomes 500 and gives 100. Negative values are not capped.
        if (this.aqi > 500) this.aqi = 500;
        int progress = (int)((this.aqi / 500f) * 100);
        ringProgress.setPercent(progress);

        ringProgress.setFgColorStart(getResources().getColor(WeatherUtils.getAqiColorRes(this.aqi)));
        ringProgress.setFgColorEnd(getResources().getColor(WeatherUtils.getAqiColorRes(this.aqi)));

        aqiIcon.setBackgroundResource(WeatherUtils.getAqiBgRes(this.aqi));
        aqiValue.setText(String.valueOf(this.aqi));
        aqiDesc.setTextColor(getResources().getColor(WeatherUtils.getAqiColorRes(this.aqi)));
        // The quality text has "污染" removed before display.
        aqiDesc.setText(WeatherUtils.getAirQualityText(this,this.aqi).replace("污染",""));

        if (aqi != null) {
            WeatherData weatherData = aqi.getCurrentConditions();

            // 更新so2项
            if (StringHelper.isBlank(weatherData.getSo2())) {
                so2Text.setText("- -");
            } else {
                // The unit suffix is stripped so the rest can go to Integer.valueOf; a value with
                // a decimal part or other leftover text throws NumberFormatException here.
                String temp = weatherData.getSo2().replace("\u03bcg/m\u00b3", "");
                so2Text.setText(temp);
                so2ProgressBar.setProgress(Integer.valueOf(temp));
            }

            // 更新no2项
            if (StringHelper.isBlank(weatherData.getNo2())) {
                no2Text.setText("- -");
            } else {
                String temp = weatherData.getNo2().replace("\u03bcg/m\u00b3", "");
                no2Text.setText(temp);
                no2Progress.setProgress(Integer.valueOf(temp));
            }

            // 更新pm25项
            if (StringHelper.isBlank(weatherData.getPm25())) {
                pm25Text.setText("- -");
            } else {
                String temp = weatherData.getPm25().replace("\u03bcg/m\u00b3", "");
                pm25Text.setText(temp);
                pm25Progress.setProgress(Integer.valueOf(temp));
            }

            // 更新o3项
            if (StringHelper.isBlank(weatherData.getO3())) {
                o3Text.setText("- -");
            } else {
                String temp = weatherData.getO3().replace("\u03bcg/m\u00b3", "");
                o3Text.setText(temp);
                o3Progress.setProgress(Integer.valueOf(temp));
            }

            // 更新co项
            if (StringHelper.isBlank(weatherData.getCo())) {
                coText.setText("- -");
            } else {
                String temp = weatherData.getCo().replace("mg/m\u00b3", "");
                // CO arrives in mg/m³ and is multiplied by 1000 and truncated, so "0.8mg/m³"
                // becomes 800, which puts its bar on the same μg/m³ scale as the others.
                temp = "" + (int)(Float.valueOf(temp)*1000);
                coText.setText(temp);
                coProgress.setProgress(Integer.valueOf(temp));
            }

            // 更新pm10项
            pm10Text.setText("- -");
            // The placeholder set just above stays only when PM10 is blank.
            if (!StringHelper.isBlank(weatherData.getPm10())) {
                String temp = weatherData.getPm10().replace("\u03bcg/m\u00b3", "");
                pm10Text.setText(temp);
                pm10Progress.setProgress(Integer.valueOf(temp));
            }

            // getPubTime must hold numeric text, which Long.valueOf parses before it is formatted
            // as month-day hour:minute.
            String pubTime = DateUtils.formatDate(Long.valueOf(weatherData.getPubTime()), "MM-dd HH:mm");
            publishTimeText.setText(pubTime + "发布");
            adviceText.setText(getAqiAdvice());
        }
        // The hourly chart is drawn first, matching the hourly tab that initViews marks as
        // selected.
        loadHourlyAqi();

        // The ranking is requested only when onCreate's location lookup found a city with a
        // non-blank location name.
        if (!StringHelper.isBlank(cityCode) && cityInfo != null) {
            HttpPostTask httpPostTask = new HttpPostTask(this, new HttpPostTask.ResultListener() {
                @Override
                public void onSuccess(String result) {
                    if (!StringHelper.isBlank(result)) {
                        rankings.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.has("rankings")) {
                                // The "rankings" value is read back as a string and parsed again
                                // as a JSONArray.
                                String rankingsJson = jsonObject.optString("rankings");
                                JSONArray jsonArray = new JSONArray(rankingsJson);
                                if (jsonArray.length() > 0) {
                                    boolean hasCity = false;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // jsonObject is reused for each element; the outer
                                        // response object is not needed after this point.
                                        jsonObject = jsonArray.getJSONObject(i);
                                        CityRecord city = new CityRecord();
                                        city.cityCode = jsonObject.optString("prov"); // 省
                                        city.cityName = jsonObject.optString("name"); // 城市名称
                                        city.type = jsonObject.optInt("aqi");
                                        city.note = jsonObject.optString("code");

                                        // The server's value for this city is replaced with the
                                        // screen's aqi, so the rank agrees with the number shown.
                                        if (city.note.equals(cityCode)) {
                                            city.type = WeatherAqiActivity.this.aqi;
                                            hasCity = true;
                                        }

                                        rankings.add(city);
                                    }

                                    // 当前城市不在排行中时，用本地城市信息补上
                                    if (!hasCity) {
                                        CityRecord city = new CityRecord();
                                        String province = cityInfo.getProvinceName();

                                        // The province is shortened: the full Xinjiang name
                                        // becomes "新疆", and otherwise "省" is removed, so "四川省"
                                        // becomes "四川".
                                        if (province.equals("新疆维吾尔自治区")) {
                                            province = "新疆";
                                        } else if (province.contains("省")) {
                                            province = province.replace("省", "");
                                        }

                                        city.cityCode = province;
                                        String value = cityInfo.getCityId();
                                        // The city name comes from getCityId. A Beijing district
                                        // drops its "北京市" prefix; otherwise text between ASCII or
                                        // full-width parentheses is removed with
                                        // StringHelper.removeBetween.
                                        if (value.contains("北京市") && value.contains("区")) {
                                            value = value.replace("北京市", "");
                                            city.cityName = value;
                                        } else if (value.contains("(") && value.contains(")")) {
                                            value = StringHelper.removeBetween(value, "(", ")");
                                            city.cityName = value;
                                        } else if (value.contains("（") && value.contains("）")) {
                                            value = StringHelper.removeBetween(value, "（", "）");
                                            city.cityName = value;
                                        } else {
                                            city.cityName = value;
                                        }

                                        city.type = WeatherAqiActivity.this.aqi;
                                        // note is set to cityCode so the rank search below finds
                                        // this added record.
                                        city.note = cityCode;
                                        rankings.add(city);
                                    }

                                    // Sorted by ascending AQI, so rank 1 is the city with the
                                    // lowest AQI.
                                    sortRankings(rankings);

                                    // ids become one-based positions, and cityRank takes the
                                    // position of the last record whose note equals cityCode.
                                    for (int i = 0; i < rankings.size(); i++) {
                                        rankings.get(i).id = (i + 1);
                                        CityRecord city = rankings.get(i);
                                        if (city.note.equals(cityCode)) {
                                            cityRank = i + 1;
                                        }
                                    }

                                    int total = rankings.size();
                                    if (total != 0) {
                                        rankText.setText("全国排名    " + cityRank);
                                        rankTotalText.setText(" / " + total);
                                        // Share of cities ranked behind this one. For example,
                                        // rank 30 of 200 gives 170 / 200 × 100 = 85.0, shown as
                                        // "打败85.0%".
                                        float beatPercent = (float)(total - cityRank) / (float)total * 100;
                                        beatPercentText.setText("打败" + String.format("%.1f", beatPercent) + "%");
                                        rankLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A failed request changes nothing, so the rank row stays hidden.
                @Override
                public void onFailure() {
                }
            }, false);
            httpPostTask.execute(ApiUrls.server("https://tqapi.mobile.360.cn/airranking"), "");
        }
    }

    /**
     * Looks up the views that are not bound by annotation, wires the tab, rank and back listeners,
     * and marks the hourly tab as selected; showAqiInfo depends on these fields being set first.
     */
    private void initViews() {
        ringProgress = findViewById(R.id.aqi_ring_progress);

        publishTimeText = findViewById(R.id.publish_time);

        adviceText = findViewById(R.id.advice);

        so2Text = findViewById(R.id.so2_text);
        no2Text = findViewById(R.id.no2_text);
        pm25Text = findViewById(R.id.pm25_text);
        o3Text =  findViewById(R.id.o3_text);
        coText = findViewById(R.id.co_text);
        pm10Text = findViewById(R.id.pm10_text);

        rankLayout = findViewById(R.id.rank_layout);
        // Hidden until a ranking response with entries makes it visible.
        rankLayout.setVisibility(View.GONE);
        rankText = findViewById(R.id.rank_text);
        rankTotalText = findViewById(R.id.rank_ranking_text);
        beatPercentText = findViewById(R.id.beat_percent_text);

        rankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WeatherAqiActivity.this, AqiRankingActivity.class);
                intent.putExtra("rank", cityRank);
                // Sends the list as it was last filled by the ranking callback, along with the
                // matching cityRank.
                intent.putExtra("aqiRankings", (Serializable)rankings);
                startActivity(intent);
            }
        });

        IndexHorizontalScrollView scv = findViewById(R.id.hour_aqi_scroll);
        aqi24HourView = findViewById(R.id.aqi24HourView);
        // The scroll view gets a reference to the chart view it contains.
        scv.setAqi24HourView(aqi24HourView);

        dailyTab = findViewById(R.id.aqi_daily);
        dailyTab.setTextColor(getResources().getColor(R.color.aqi_daily_tab_text));

        hourlyTab = findViewById(R.id.aqi_hourly);
        aqiLayout.setBackgroundResource(R.drawable.bg_aqi_gray_selector);
        hourlyTab.setTextColor(getResources().getColor(R.color.aqi_hourly_tab_text_selected));

        hourlyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aqiLayout.setBackgroundResource(R.drawable.bg_aqi_gray_selector);
                hourlyTab.setTextColor(getResources().getColor(R.color.aqi_hourly_tab_text_selected));
                dailyTab.setTextColor(getResources().getColor(R.color.aqi_daily_tab_text));

                // Each tab rebuilds chartEntries through setData and then calls refresh so the
                // chart redraws with the new entries.
                loadHourlyAqi();

                aqi24HourView.refresh();
            }
        });

        dailyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aqiLayout.setBackgroundResource(R.drawable.bg_aqi_blue_selector);
                hourlyTab.setTextColor(getResources().getColor(R.color.aqi_daily_tab_text));
                dailyTab.setTextColor(getResources().getColor(R.color.aqi_hourly_tab_text_selected));
                loadDailyAqi();

                aqi24HourView.refresh();
            }
        });

        ImageView backBtn = findViewById(R.id.aqi_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView cityText = findViewById(R.id.aqi_city);
        // aqiInfo is non-null here because onCreate finishes early without it.
        cityText.setText(aqiInfo.getCityName());
    }

    // 更新背景
    private void updateBackground() {
        // Uses the same bands as getAqiAdvice, with level 6 also covering anything above 500. -1
        // keeps the current background, and other negatives get level 1.
        if (aqi != -1) {
            if (aqi <= 50) {
                bgColor.setBackgroundResource(R.drawable.weather_bg_color_aqi_level1);
            } else if (50 < aqi && aqi <= 100) {
                bgColor.setBackgroundResource(R.drawable.weather_bg_color_aqi_level2);
            } else if (100 < aqi && aqi <= 150) {
                bgColor.setBackgroundResource(R.drawable.weather_bg_color_aqi_level3);
            } else if (150 < aqi && aqi <= 200) {
                bgColor.setBackgroundResource(R.drawable.weather_bg_color_aqi_level4);
            } else if (200 < aqi && aqi <= 300) {
                bgColor.setBackgroundResource(R.drawable.weather_bg_color_aqi_level5);
            } else if (300 < aqi && aqi <= 500) {
                bgColor.setBackgroundResource(R.drawable.weather_bg_color_aqi_level6);
            } else {
                bgColor.setBackgroundResource(R.drawable.weather_bg_color_aqi_level6);
            }
        }
    }

    // 按AQI从低到高排序
    private void sortRankings(List<CityRecord> rankings) {
        // A single-element list is left as it is, and null entries compare as equal to anything.
        if (rankings != null && rankings.size() != 1) {
            Collections.sort(rankings, new Comparator<CityRecord>() {
                @Override
                public int compare(CityRecord lhs, CityRecord rhs) {
                    if (lhs != null && rhs != null) {
                        // Only the sign of the difference is used. Collections.sort is stable, so
                        // cities with equal AQI keep their server order and the appended local
                        // city stays after them.
                        long val = lhs.type - rhs.type;
                        if (val > 0) return 1;
                        else if (val < 0) return -1;
                    }
                    return 0;
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The fade transition is set after super.finish; onKeyDown routes the back key here so
        // that closing always fades.
        overridePendingTransition(R.anim.fade, R.anim.hold);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppUtils.setStatusBarColorAndStyle(this, Color.TRANSPARENT, true);
        setContentView(R.layout.aqi_layout);
        // Binding runs after setContentView so the annotated fields are found in the inflated
        // layout.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        cityId = intent.getStringExtra("cityId");
        aqi = intent.getIntExtra("aqi", 0);
        isLocation = intent.getBooleanExtra("isLocation", false);
        // Finishing and returning here, and again when no cached data is found, keeps initViews
        // and showAqiInfo from running without a city.
        if (StringHelper.isBlank(cityId)) {
            finish();
            return;
        }
        aqiInfo = WeatherManager.getInstance(this).findCity(cityId, isLocation);
        if (aqiInfo == null) {
            finish();
            return;
        }

        CityLookup locationParser = new CityLookup();
        List<LocationInfo> locationInfos = locationParser.getCitiesById(this, cityId);
        if (locationInfos != null && locationInfos.size() > 0) {
            // Only the first match is used, and its location name becomes cityCode for the ranking
            // lookup.
            cityInfo = locationInfos.get(0);
            if (cityInfo != null) cityCode = cityInfo.getLocationName();
        }

        // initViews must run before showAqiInfo, which writes into the views it looks up.
        initViews();
        showAqiInfo(aqiInfo);

        updateBackground();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key calls this class's finish, for its transition, and returns false
            // without passing the event to super.
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
