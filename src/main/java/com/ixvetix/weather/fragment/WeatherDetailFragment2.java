/*
 * Shows one forecast day for one city as a detail page. onCreateView inflates the root view once,
 * caches it, and wires its widgets through initViews. onActivityCreated then reads the city key,
 * location flag and day index from the arguments, looks the city up through WeatherManager, and
 * fills the header, the almanac card and, through bindWeather, the detail grid and life-index
 * list. For today, the icon, summary and wind follow whether the current time lies between sunrise
 * and sunset. When the city data is loaded and the ad channel allows it, location fixes update the
 * altitude row until onDestroyView unregisters the listener.
 */
package com.ixvetix.weather.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.ixvetix.weather.App;
import com.ixvetix.weather.adapter.LifeIndexAdapter;
import com.ixvetix.weather.entities.ChartDay;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.MyGridLayoutManager;
import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherIconIds;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.CityAltitudeLookup;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.GridDividerDecoration;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.TimeWindowUtils;
import com.ixvetix.weather.utils.WeatherUtils;
import com.ixvetix.weather.view.LazyFragment;
import com.ixvetix.weather.view.RoundTextView;
import com.ixvetix.weather.view.SunriseView;
import com.ixvetix.weather.R;

import holiday.FestivalProvider;
import app.calendar.model.AlmanacDay;
import app.calendar.model.AlmanacRepository;
import app.calendar.model.CalendarItem;
import app.settings.LocationPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Built through newInstance so the arguments hold the city key, location flag and day index that
 * onActivityCreated reads back.
 */
public class WeatherDetailFragment2 extends LazyFragment {

    private RelativeLayout aqiLayout;
    private ImageView weatherIcon;
    private TextView tempRangeText, weatherText, aqiText, windDirText, windSpeedText, sunriseText, sunsetText, altitudeText;
    private TextView humidityText, pressureText, visibilityText, rainText, radiationText, uvText, clothingText, dateTagText;
    private RoundTextView aqiBadge;
    private RelativeLayout altitudeLayout;
    private ImageView locationIcon;
    private SunriseView sunriseView;
    private RecyclerView indexList;
    /**
     * The adapter keeps a reference to lifeIndexes, so updateLifeIndexes edits that same list in
     * place and notifies; assigning a new list to the field would leave the adapter showing the
     * old one.
     */
    LifeIndexAdapter indexAdapter;
    List<WeatherData.AppRecommend> lifeIndexes=new ArrayList<>();
    LinearLayout almanacLayout;
    TextView lunarDate,lunarYear,festivalText,almanacTip,almanacSummary;
    /**
     * Cached root view, reused by onCreateView so the widgets found in initViews stay bound across
     * view recreation.
     */
    private View rootView6;
    private WeatherData2 cityWeather;

    private String weatherSummary;
    private int iconCode;
    /**
     * Index into the city's forecast list taken from the pos argument; an out-of-range index
     * leaves the header and grid unbound.
     */
    private int position;
    private LocationManager locationManager;
    private String locationProvider;
    /**
     * Whole-metre altitude truncated from altitudeValue, which holds the raw value of the latest
     * fix.
     */
    private int altitudeMeters;
    private double altitudeValue;
    LocationPrefs cityStore;
    /**
     * Set in onActivityCreated when the forecast date is the current date; updateLifeIndexes reads
     * it to switch to current-conditions indexes.
     */
    boolean isToday = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments stay, so a fragment restored after the screen is recreated finds its city
        // again.
        Bundle bundle = getArguments();
        // With no usable arguments cityWeather stays null and the method returns just below,
        // leaving every view as inflated.
        if (bundle != null && !bundle.isEmpty()) {
            String cityKey = bundle.getString("cityId");
            boolean z = bundle.getBoolean("isLocation");
            position = bundle.getInt("pos");
            cityWeather= WeatherManager.getInstance(getContext()).findCity(cityKey,z);
        }
        if (cityWeather == null) return;
        // The size check guards get(position); when it fails only the loaded/altitude handling
        // further down still runs.
        if(cityWeather.getForecastConditions()!=null&&cityWeather.getForecastConditions().size()>position){
            DailyForecast dailyForecast = cityWeather.getForecastConditions().get(position);
            if(dailyForecast!=null){
                String windDirPower = "";
                Boolean isDaytime= TimeWindowUtils.isInTimeRange(dailyForecast.getSunrise(),dailyForecast.getSunset());
                // The image code must be a numeric string, since Integer.valueOf throws on
                // anything else and the rest of the method is skipped. These defaults (day icon,
                // day summary, day wind) apply to days other than today.
                iconCode= Integer.valueOf(dailyForecast.getImgDay());
                weatherSummary=dailyForecast.getConditionDay();
                windDirPower=dailyForecast.getWindDirectDay()+dailyForecast.getWindPowerDay();
                String dateStr = dailyForecast.getDate();
                // The date is expected as "yyyy-MM-dd"; a blank value, or one without three
                // dash-separated parts, skips the combined summary and the almanac card.
                if (!StringHelper.isBlank(dateStr) && dateStr.contains("-")) {
                    ChartDay chartDay = new ChartDay();
                    String[] arrays = dateStr.split("-");
                    if (arrays.length > 2) {
                         // Only year, month and day are replaced, so the time of day stays
                         // current; the month is zero-based, hence the minus one when it is set.
                         Calendar calendar = Calendar.getInstance();
                        chartDay.setDayText(arrays[1] + "/" + arrays[2]);
                        calendar.set(Calendar.YEAR, Integer.parseInt(arrays[0]));
                        calendar.set(Calendar.MONTH, Integer.parseInt(arrays[1]) - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(arrays[2]));
                        String weatherDay=dailyForecast.getConditionDay();
                        String weatherNight=dailyForecast.getConditionNight();
                        // A difference of zero days marks the forecast as today's, which changes
                        // the icon and wind choice and later the life indexes.
                        if(DateUtils.daysBetween(calendar, Calendar.getInstance())==0){
                            //今天
                            isToday=true;
                            // After sunset or before sunrise today, the page shows the night icon,
                            // the night condition alone and the night wind.
                            if(!isDaytime){
                                iconCode= Integer.valueOf(dailyForecast.getImgNight());
                                weatherSummary=weatherNight;
                                windDirPower=dailyForecast.getWindDirectNight()+dailyForecast.getWindPowerNight();
                            }else{
                                iconCode= Integer.valueOf(dailyForecast.getImgDay());
                                windDirPower=dailyForecast.getWindDirectDay()+dailyForecast.getWindPowerDay();
                                // Differing conditions are joined with 转, so a day condition A and
                                // a night condition B give "A转B"; equal conditions show once.
                                if(!weatherDay.equals(weatherNight)){
                                    weatherSummary=weatherDay+"转"+weatherNight;
                                }else{
                                    weatherSummary=weatherDay;
                                }
                            }
                        }else{
                            // Other days keep the day icon set earlier and use the same joined
                            // summary.
                            isToday=false;
                            if(!weatherDay.equals(weatherNight)){
                                weatherSummary=weatherDay+"转"+weatherNight;
                            }else{
                                weatherSummary=weatherDay;
                            }
                        }
                        // The almanac card is bound only when the date split into three parts;
                        // otherwise it keeps its inflated visibility.
                        bindAlmanac(getContext(), calendar);
                    }

                }

                // These views exist because onCreateView, which runs initViews, is called before
                // onActivityCreated.
                weatherIcon.setBackgroundResource(WeatherIconIds.getConditionIconRes(iconCode));
                weatherText.setText(weatherSummary);
                // Shown as night temperature first, so a night value of 12 and a day value of 20
                // read "12°C ~ 20°C".
                tempRangeText.setText(dailyForecast.getTempNight()+"°C ~ "+dailyForecast.getTempDay()+"°C");

                bindWeather(dailyForecast);
            }
        }
        // An unloaded city hides the altitude row and location icon and starts no location
        // updates.
        if(!cityWeather.getLoaded()){
            altitudeLayout.setVisibility(View.GONE);
            locationIcon.setVisibility(View.GONE);
        }else{
            // Updates start only for a non-blank ad channel other than the one excluded value, and
            // they use the application context.
            String channel= AppUtils.getAdChannel(getActivity());
            if(!StringHelper.isBlank(channel)&&!channel.equals("xiaodu")){
                startLocationUpdates(App.getAppContext());
            }
        }

    }
    /**
     * Fills the AQI row, wind, sun arc, detail values and restriction tag from one forecast day,
     * then refreshes the life indexes.
     */
    private void bindWeather(DailyForecast dailyForecast){
        if(dailyForecast == null) return;
        // 1000 means no AQI value is available
        int aqiValue=1000;
        // No band below sets a colour for values above 300, so for example 350 keeps this default
        // colour.
        String aqiColor="#62001e";
        if(!StringHelper.isBlank(dailyForecast.getValue())){
            try {
                aqiValue=Integer.parseInt(dailyForecast.getValue());
            } catch (NumberFormatException e) {
                // a value that is not a number is shown as no AQI
            }
        }
        String aqiText="";
        if(aqiValue!=1000){
            // Bands run in steps: 40 falls at or below 50, 75 falls in 51–100, 180 falls in
            // 151–200, and each band picks its own colour.
            if(aqiValue<=50)
                aqiColor="#40c057";
            else if(50<aqiValue&&aqiValue<=100)
                aqiColor="#fbd029";
            else if(100<aqiValue&&aqiValue<=150)
                aqiColor="#fe8800";
            else if(150<aqiValue&&aqiValue<=200)
                aqiColor="#f33232";
            else if(200<aqiValue&&aqiValue<=300)
                aqiColor="#970454";
            aqiText=""+aqiValue;
            // The badge label comes from WeatherUtils with the substring 污染 removed, and the badge
            // is drawn in the band colour with radius 10.
            aqiBadge.setText(WeatherUtils.getAirQualityText(getContext(), aqiValue).replace("污染", ""));
            aqiBadge.setColorAndRadius(Color.parseColor(aqiColor), 10);
        }else{
            // With no parsed value the row shows a resource string instead of a number.
            aqiText=getResources().getString(2131558834);
        }

        // A parsed value of 0 hides the whole AQI row; the no-value marker 1000 still shows it
        // with the resource text.
        if(aqiValue==0){
            aqiLayout.setVisibility(View.GONE);
        }else{
            aqiLayout.setVisibility(View.VISIBLE);
        }
        this.aqiText.setText(aqiText);

        // Speed always uses the day value, while direction and power below follow the current day
        // or night period.
        windSpeedText.setText(dailyForecast.getWindSpeedDay()+"m/s");

        String windDirPower="";
        Boolean isDaytime= TimeWindowUtils.isInTimeRange(dailyForecast.getSunrise(),dailyForecast.getSunset());
        if(!isDaytime){
            windDirPower=dailyForecast.getWindDirectNight()+dailyForecast.getWindPowerNight();
        }else{
            windDirPower=dailyForecast.getWindDirectDay()+dailyForecast.getWindPowerDay();
        }
        windDirText.setText(windDirPower);


        // The raw sunrise string is kept for the date check below, while both times are formatted
        // to hour and minute for display and hour parsing.
        String sunrise=dailyForecast.getSunrise();
        String sunset= DateUtils.formatTimeHourMinute(dailyForecast.getSunset());
        String sunrise2=DateUtils.formatTimeHourMinute(sunrise);
        sunsetText.setText(getResources().getString(2131558810)+" "+sunset);
        sunriseText.setText(getResources().getString(2131558809)+" "+sunrise2);
        // The arc phase is set only when the sunrise timestamp falls on the current date; for
        // other days only setFlag is applied.
        boolean isDay= DateUtils.isToday(DateUtils.parseDateTime(sunrise));
        sunriseView.setFlag(isDay,true);
        // Hours are taken as part 0 of the formatted times and compared with the current hour.
        int sunsetHour=DateUtils.parseTimePart(sunset,0);
        int sunriseHour=DateUtils.parseTimePart(sunrise2,0);
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if(isDay){
            // Before the sunrise hour the arc sits at its start, and after the sunset hour it sits
            // at its end; during either boundary hour the phase is interpolated.
            if(currentHour<sunriseHour){
                sunriseView.setPhase(0f);
            }else if(currentHour>sunsetHour){
                sunriseView.setPhase(1f);
            }else{
                long sunriseTime = DateUtils.parseTimeToMillis(sunrise2);
                long sunsetTime = DateUtils.parseTimeToMillis(sunset);
                // Progress is (now − sunrise) / (sunset − sunrise); with sunrise at 06:00, sunset
                // at 18:00 and now at 12:00 it is 0.5. The clamps handle minutes inside the
                // boundary hours, such as 06:10 before a 06:30 sunrise, which would otherwise give
                // a negative phase.
                float interval = (sunsetTime - sunriseTime) * 1F;
                float intervalCurrentTime = (System.currentTimeMillis() - sunriseTime) * 1F;
                float progress = intervalCurrentTime / interval;
                if(progress<0)
                    progress = 0f;
                if(progress>1)
                    progress = 1f;
                sunriseView.setPhase(progress);
            }
        }

        // Blank precipitation reads as 0mm/h, while the other blank values below read "- -".
        if(StringHelper.isBlank(dailyForecast.getPrecipitation())){
            rainText.setText("0mm/h" );
        }else{
            rainText.setText(dailyForecast.getPrecipitation() + "mm/h");
        }
        if(StringHelper.isBlank(dailyForecast.getVisibility())){
            visibilityText.setText("- -" );
        }else{
            visibilityText.setText(dailyForecast.getVisibility() + "km");
        }
        if(StringHelper.isBlank(dailyForecast.getPm25())){
            pressureText.setText("- -" );
        }else{
            pressureText.setText(dailyForecast.getPm25() );
        }
        if(StringHelper.isBlank(dailyForecast.getCloudRate())){
            humidityText.setText("- -" );
        }else{
            humidityText.setText(dailyForecast.getCloudRate());
        }
        if(StringHelper.isBlank(dailyForecast.getDswrf())){
            radiationText.setText("- -" );
        }else{
            radiationText.setText(dailyForecast.getDswrf()+"W/m2");
        }

        // A missing comfort object and a blank description both show the placeholder; the same
        // applies to the UV value below.
        if(dailyForecast.getComfort()!=null&&!StringHelper.isBlank(dailyForecast.getComfort().getDescription())){
            clothingText.setText(dailyForecast.getComfort().getDescription());
        }else{
            clothingText.setText("- -" );
        }

        if(dailyForecast.getUvIndex()!=null&&!StringHelper.isBlank(dailyForecast.getUvIndex().getDescription())){
            uvText.setText(dailyForecast.getUvIndex().getDescription());
        }else{
            uvText.setText("- -" );
        }


        // The forecast date is parsed again here, and b records whether it split into three parts;
        // the restriction lookup below needs that date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar=Calendar.getInstance();
        String date=dailyForecast.getDate();
        boolean b=false;
        if (!StringHelper.isBlank(date)&&date.contains("-")) {
            String[] array =date.split("-");
            if(array.length>2){
                calendar.set(Calendar.YEAR,Integer.parseInt(array[0]));
                calendar.set(Calendar.MONTH,Integer.parseInt(array[1])-1);
                calendar.set(Calendar.DAY_OF_MONTH,Integer.parseInt(array[2]));
                b=true;
            }
        }
        // calendar2 is reused for each limit entry and set to its parsed date before the day
        // comparison.
        String tagText="";
        Calendar calendar2=Calendar.getInstance();
        // The first limit entry whose "yyyy-MM-dd" date falls on the same day supplies the tag.
        // Entries that are null, blank or unparseable are skipped.
        if(b&&cityWeather!=null&&cityWeather.getLimits()!=null&&cityWeather.getLimits().size()>0){
            List<WeatherData2.LimitInfo> limitInfos=cityWeather.getLimits();
            for(int i=0;i<limitInfos.size();i++){
                if(limitInfos.get(i)!=null&&!StringHelper.isBlank(limitInfos.get(i).getDate())){
                    Date date2=null;
                    boolean b2=false;
                    try {
                        date2=sdf.parse(limitInfos.get(i).getDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if(date2!=null){
                        b2=true;
                        calendar2.setTime(date2);
                    }
                    if(b2&& DateUtils.daysBetween(calendar,calendar2)==0){
                        tagText=limitInfos.get(i).getPrompt();
                        break;
                    }
                }
            }
        }

        if(!StringHelper.isBlank(tagText)){
            // Known prompt codes map to string resources, several codes to the same one. Any other
            // prompt of two or more characters shows its first two characters with two spaces
            // between them, so "15" becomes "1  5"; later characters are dropped, and a
            // one-character prompt is shown as is.
            if(tagText.equals("W")){
                tagText=getContext().getResources().getString(2131558695);
            }else if(tagText.equals("H")){
                tagText=getContext().getResources().getString(2131558695);
            }else if(tagText.equals("F")){
                tagText=getContext().getResources().getString(2131558695);
            }else if(tagText.equals("S")){
                tagText=getContext().getResources().getString(2131558693);
            }else if(tagText.equals("D")){
                tagText=getContext().getResources().getString(2131558690);
            }else if(tagText.equals("U")){
                tagText=getContext().getResources().getString(2131558695);
            }else if(tagText.equals("DT")){
                tagText=getContext().getResources().getString(2131558691);
            }else if(tagText.equals("DTA")){
                tagText=getContext().getResources().getString(2131558692);
            }else{
                if(tagText.length()>1){
                    String text1=tagText.charAt(0)+"  "+ tagText.charAt(1);
                    tagText=text1;
                }
            }
            dateTagText.setText(tagText);
        }else{
            dateTagText.setText("- -" );
        }
        // Runs last, after isToday has been set by onActivityCreated, so today's indexes come from
        // current conditions.
        updateLifeIndexes(dailyForecast);
    }


    /**
     * Looks up the almanac views on each call and builds the day through AlmanacRepository. It
     * relies on the first returned item being an AlmanacDay, and a missing first item makes get(0)
     * throw.
     */
    private void bindAlmanac(Context context, Calendar calendar) {
        almanacLayout = rootView6.findViewById(R.id.rl_huangli);
        almanacLayout.setVisibility(View.VISIBLE);
        lunarDate = rootView6.findViewById(R.id.lunar_date);
        lunarYear = rootView6.findViewById(R.id.lunar_year);
        festivalText = rootView6.findViewById(R.id.festival_text);
        almanacTip = rootView6.findViewById(R.id.almanac_tip);
        almanacSummary = rootView6.findViewById(R.id.almanac_summary);
        TextView whatToDoTv = rootView6.findViewById(R.id.tv_do_what);
        List<CalendarItem> almanacDays = AlmanacRepository.buildHuangLiDay(getContext(),calendar);
        AlmanacDay data = (AlmanacDay) almanacDays.get(0);
        FestivalProvider festivalNty = new FestivalProvider();
        String content = festivalNty.getDateDescription(context, calendar);
        if(content!=null&&!content.equals("")){
            almanacSummary.setText(content);
        }else{
            almanacSummary.setText("");
        }
        lunarDate.setText(data.getDate());
        lunarYear.setText(data.getSummary());
        almanacTip.setText(data.getSuitable());
        almanacSummary.setText(data.getSummary());
        // The festival line is hidden when the almanac day has no festival text, so the layout
        // collapses.
        if(!StringHelper.isBlank(data.getFestival())){
            festivalText.setText(data.getFestival());
            festivalText.setVisibility(View.VISIBLE);
        }else{
            festivalText.setVisibility(View.GONE);
        }
        // On click, the page records an analytics event and opens the intent supplied by the
        // almanac day. It then applies a slide transition, which needs context to be an Activity
        // for the cast.
        almanacLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(context, "点击黄历", "点击黄历");
                Intent intent=data.getIntent();
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.anim_activity_push_scale_in_right,R.anim.anim_activity_push_out_left);
            }
        });
    }


    /**
     * Picks the best enabled provider that gives coarse accuracy with altitude, no cost and low
     * power; when no provider matches, nothing is requested.
     */
    private void startLocationUpdates(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(true);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        locationProvider = locationManager.getBestProvider(criteria, true);
        if (locationProvider != null) {
            try {
                // Returns only when both fine and coarse location permissions are missing;
                // exceptions from the location calls are caught and logged.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED&&
                        ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED){
                    return;
                }
                // The last known fix seeds the altitude right away, and updates then arrive every
                // 2000 ms with no minimum distance.
                updateAltitude(locationManager.getLastKnownLocation(locationProvider));
                locationManager.requestLocationUpdates(locationProvider, 2000L, 0.0f, locationListener);

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Every fix, and every status change other than out-of-service, refreshes the altitude; enable
     * and disable events are ignored.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            updateAltitude(location);
        }

        @Override
        @SuppressLint("MissingPermission")
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (status != LocationProvider.OUT_OF_SERVICE) {
                updateAltitude(locationManager.getLastKnownLocation(locationProvider));
            }
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

    };

    /**
     * Hides the altitude row when there is no loaded city, so fixes never show for an unloaded
     * page.
     */
    private void updateAltitude(Location location) {
        if(cityWeather==null||!cityWeather.getLoaded()){
            altitudeLayout.setVisibility(View.GONE);
            return;
        }
        altitudeLayout.setVisibility(View.VISIBLE);
        if (location == null) {
            // A null fix writes the placeholder only when the text is still blank, so a value from
            // CityAltitudeLookup or an earlier fix is kept.
            if(StringHelper.isBlank(altitudeText.getText().toString())){
                locationIcon.setVisibility(View.VISIBLE);
                altitudeText.setText("- -");
            }
        }else{
            altitudeValue=location.getAltitude();
            // An altitude of exactly 0 is treated as no reading and leaves the current text; 123.9
            // displays as "123m" after truncation.
            if(altitudeValue!=0){
                altitudeMeters=(int)altitudeValue;
                try{
                    locationIcon.setVisibility(View.GONE);
                    altitudeText.setText(altitudeMeters+"m");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

    }



    /**
     * Reuses the cached view, first detaching it from its old parent, because Android throws when
     * adding a view that already has one.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (rootView6 != null) {
            ViewGroup parent = (ViewGroup) rootView6.getParent();
            if (parent != null) {
                parent.removeView(rootView6);
            }
            return rootView6;
        }
        rootView6= layoutInflater.inflate(2131362108, viewGroup, false);
        initViews();

        return rootView6;
    }
    /**
     * The bundle keys must match the ones onActivityCreated reads.
     */
    public static WeatherDetailFragment2 newInstance(String key, boolean z, int position) {
        WeatherDetailFragment2 fragment = new WeatherDetailFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("cityId", key);
        bundle.putBoolean("isLocation", z);
        bundle.putInt("pos", position);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Looks up every widget, sets up the index grid and seeds the altitude from the stored
     * province and city before any location fix arrives.
     */
    private void initViews(){
        cityStore = new LocationPrefs(getContext());
        aqiLayout=rootView6.findViewById(R.id.rl_aqi);
        weatherIcon= rootView6.findViewById(R.id.icon);
        tempRangeText = rootView6.findViewById(R.id.tempRange);
        weatherText= rootView6.findViewById(R.id.summary);
        sunriseView=rootView6.findViewById(R.id.sunriseView);
        aqiText=rootView6.findViewById(R.id.aqiValue);
        windDirText=rootView6.findViewById(R.id.wind_dir);
        windSpeedText=rootView6.findViewById(R.id.wind_speed);
        sunriseText=rootView6.findViewById(R.id.sunrise);
        sunsetText=rootView6.findViewById(R.id.sunset);
        aqiBadge=rootView6.findViewById(R.id.aqiBadge);

        humidityText=rootView6.findViewById(R.id.humidityValue);
        pressureText=rootView6.findViewById(R.id.pressureValue);
        visibilityText=rootView6.findViewById(R.id.visibilityValue);
        rainText=rootView6.findViewById(R.id.rainValue);
        radiationText=rootView6.findViewById(R.id.radiationValue);
        uvText=rootView6.findViewById(R.id.uv_value);
        clothingText=rootView6.findViewById(R.id.clothing_value);
        dateTagText=rootView6.findViewById(R.id.date_tag);

        altitudeLayout=rootView6.findViewById(R.id.rl_location);
        altitudeText=rootView6.findViewById(R.id.tv_altitude);
        TextView aqiUnit=rootView6.findViewById(R.id.aqiUnit);
        locationIcon=rootView6.findViewById(R.id.locationIconHTC);
        locationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a location manager present and GPS disabled, the first toast is shown;
                // otherwise the second toast is shown.
                if (locationManager != null  && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Toast.makeText(getActivity(), 2131558667, Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(getActivity(), 2131558773, Toast.LENGTH_LONG).show();
            }
        });
        indexAdapter=new LifeIndexAdapter(getContext(), lifeIndexes);
        indexList=rootView6.findViewById(R.id.index_list);
        // The grid uses four columns and does not scroll on its own, so the index list sits inside
        // the page's scrolling; fixed size is set for it.
        MyGridLayoutManager gridLayoutManager= new MyGridLayoutManager(getActivity(), 4);
        gridLayoutManager.setScrollEnabled(false);
        indexList.setLayoutManager(gridLayoutManager);
        indexList.setHasFixedSize(true);
        indexList.addItemDecoration(new GridDividerDecoration(1, Color.parseColor("#30ffffff")));
        indexList.setAdapter(indexAdapter);
        String province=cityStore.getProvince();
        String place=cityStore.getCity();
        // When the stored place has a known altitude, the icon is hidden and the value shown;
        // updateAltitude keeps it while fixes are null or zero.
        if(!StringHelper.isBlank(province)&&!StringHelper.isBlank(place)){
            String value = CityAltitudeLookup.getAltitude(province, place);
            if(!StringHelper.isBlank(value)){
                locationIcon.setVisibility(View.GONE);
                altitudeText.setText(value+"m");
            }
        }


    }

    /**
     * Builds up to four entries from the forecast in a fixed order. For today, when current
     * conditions exist, it replaces them with entries from the current index whose names contain
     * one of four keywords.
     */
    private void updateLifeIndexes(DailyForecast dailyForecast){
        lifeIndexes.clear();
        DailyForecast.Comfort comfort=dailyForecast.getComfort();
        if(comfort!=null){
            WeatherData.AppRecommend  appRecommend=new WeatherData.AppRecommend();
            appRecommend.setStatus(comfort.getDescription());
            appRecommend.setName("穿衣指数");
            appRecommend.setDescription("");
            lifeIndexes.add(appRecommend);
        }
        DailyForecast.ColdRisk coldRisk=dailyForecast.getColdRisk();
        if(coldRisk!=null){
            WeatherData.AppRecommend  appRecommend=new WeatherData.AppRecommend();
            appRecommend.setStatus(coldRisk.getDescription());
            appRecommend.setName("感冒指数");
            appRecommend.setDescription("");
            lifeIndexes.add(appRecommend);
        }
        DailyForecast.UvIndex uvIndex=dailyForecast.getUvIndex();
        if(uvIndex!=null){
            WeatherData.AppRecommend  appRecommend=new WeatherData.AppRecommend();
            appRecommend.setStatus(uvIndex.getDescription());
            appRecommend.setName("紫外线指数");
            appRecommend.setDescription("");
            lifeIndexes.add(appRecommend);
        }
        DailyForecast.CarWash carWash=dailyForecast.getCarWash();
        if(carWash!=null){
            WeatherData.AppRecommend  appRecommend=new WeatherData.AppRecommend();
            appRecommend.setStatus(carWash.getDescription());
            appRecommend.setName("洗车指数");
            appRecommend.setDescription("");
            lifeIndexes.add(appRecommend);
        }
        // The forecast entries are cleared here only when current conditions are present;
        // otherwise today keeps the forecast entries.
        if(isToday){
            WeatherData weatherToday=cityWeather.getCurrentConditions();
            if (weatherToday!=null){
                lifeIndexes.clear();
                //今天的指数，取实况数据中的值
                ArrayList<WeatherData.AppRecommend> appRecommends = weatherToday.getIndex();
                // Matching entries are added in the order of the current index list, and two
                // entries matching the same keyword are both added.
                for (int i = 0; i < appRecommends.size(); i++) {
                    WeatherData.AppRecommend appRecommend = appRecommends.get(i);
                    if (!StringHelper.isBlank(appRecommend.getName())) {
                        if (appRecommend.getName().contains("穿衣")) {
                            lifeIndexes.add(appRecommend);
                        } else if (appRecommend.getName().contains("感冒")) {
                            lifeIndexes.add(appRecommend);
                        } else if (appRecommend.getName().contains("紫外线")) {
                            lifeIndexes.add(appRecommend);
                        } else if (appRecommend.getName().contains("洗车")) {
                            lifeIndexes.add(appRecommend);
                        }
                    }
                }
            }
        }
        // The adapter shares lifeIndexes, so notifying it is enough to redraw the grid.
        indexAdapter.notifyDataSetChanged();
    }
    /**
     * Removing updates stops the listener from touching views after they are destroyed; both
     * references are then cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (locationManager != null && locationListener != null)
            locationManager.removeUpdates(locationListener);
        locationListener = null;
        locationManager = null;

    }
}
