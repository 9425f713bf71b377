/*
 * Turns a WeatherData2 into a list of hourly rows and binds each row to an inflated item view. The
 * constructor first looks through the daily forecasts for the entry dated today and copies its
 * sunrise and sunset hour and minute into fields. It then calls buildHourlyItems, which takes up
 * to 24 hourly forecasts and inserts one extra row with the live conditions right after the
 * current hour. onBindViewHolder uses the stored sunrise and sunset times to pick a day or night
 * icon, and highlights the live row. selectedPosition is written when the live row is bound and
 * read when later rows are bound, so the text colours depend on the order in which rows are bound.
 */
package com.ixvetix.weather.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.ChartDay;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.entities.WeatherIconIds;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.WeatherUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HourlyWeatherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private LayoutInflater inflater;
	private List<HourlyItem> items = new ArrayList();
	/**
	 * Sunrise and sunset times for today, kept as the 24-hour clock hour and the minute; they stay
	 * 0 when no daily entry matches today.
	 */
	private int sunriseHour;
	private int sunriseMinute;
	private int sunsetHour;
	private int sunsetMinute;
	/**
	 * Hour of day read once at construction; the list is not rebuilt when the clock moves on.
	 */
	private int currentHour;

	/**
	 * Index of the live row, set when that row is bound; until then it is 0, so every non-live row
	 * past index 0 is drawn with black text.
	 */
	int selectedPosition = 0;

	public HourlyWeatherAdapter(Context context, WeatherData2 weather){

		this.context = context;
		this.inflater = LayoutInflater.from(context);

		Calendar calendar = Calendar.getInstance();
		currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int currentMinute = calendar.get(Calendar.MINUTE);

		List<DailyForecast> dailyForecasts = weather.getForecastConditions();
		// Needs at least two daily entries; with zero or one, the sunrise and sunset fields keep
		// their default of 0.
		if(dailyForecasts != null && dailyForecasts.size() > 1) {
			for(DailyForecast dayWeather : dailyForecasts){
				String date = dayWeather.getDate();
				// Entries without a dash-separated date are skipped before the split, so a bare
				// value without dashes never reaches parseInt.
				if(StringHelper.isBlank(date) || !date.contains("-")){
					continue;
				}
				ChartDay dayItem = new ChartDay();
				// Dates are year-month-day with dashes; the label is built as month/day from the
				// second and third parts.
				String[] dateArray = date.split("-");
				if(dateArray != null && dateArray.length > 2) {
					dayItem.setDayText(dateArray[1] + "/" + dateArray[2]);
				}

				// Only year, month and day are overwritten, so the time of day stays the current
				// time; the month is made 0-based to suit Calendar.
				Calendar dateBySelect = Calendar.getInstance();
				dateBySelect.set(Calendar.YEAR, Integer.parseInt(dateArray[0]));
				dateBySelect.set(Calendar.MONTH, Integer.parseInt(dateArray[1])-1);
				dateBySelect.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateArray[2]));

				Calendar today = Calendar.getInstance();

				// The first entry with a day distance of 0 from today supplies sunrise and sunset,
				// and the break ignores any later entries.
				long daysBetween = DateUtils.daysBetween(dateBySelect, today);
				if(daysBetween == 0) {
					Calendar sunRiseCalendar = Calendar.getInstance();
					sunRiseCalendar.setTime(DateUtils.parseDateTime(dayWeather.getSunrise()));

					this.sunriseHour = sunRiseCalendar.get(Calendar.HOUR_OF_DAY);
					this.sunriseMinute = sunRiseCalendar.get(Calendar.MINUTE);

					Calendar sunSetCalendar = Calendar.getInstance();
					sunSetCalendar.setTime(DateUtils.parseDateTime(dayWeather.getSunset()));

					this.sunsetHour = sunSetCalendar.get(Calendar.HOUR_OF_DAY);
					this.sunsetMinute = sunSetCalendar.get(Calendar.MINUTE);

					break;
				}
			}
		}

		// Rows are built last, using the same currentHour that was read above.
		items = buildHourlyItems(weather, currentHour);
   		
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		
		HourlyHolder itemHolder = (HourlyHolder) holder;
		
		// The tag carries the adapter position, but nothing in this adapter reads it back.
		holder.itemView.setTag(position);

		HourlyItem hourlyItem = items.get(position);

		int hour = hourlyItem.getHour();
		// The minute is taken from the clock at bind time, not from the item; only the live row's
		// sunrise and sunset checks use it.
		int minute = Calendar.getInstance().get(Calendar.MINUTE);

		// Hours after the sunrise hour up to the sunset hour get the day icon, the others the
		// night icon.
		if (hour > this.sunriseHour && hour <= this.sunsetHour) {
			// With sunrise at 6:xx and sunset at 18:xx, hours 7 through 18 get the day icon and
			// hours 6 and 19 get the night icon; the live row then refines its own sunrise or
			// sunset hour by minute below.
			itemHolder.iconView.setImageResource(WeatherIconIds.getConditionIconRes(Integer.parseInt(hourlyItem.getDayIcon())));
		} else {
			itemHolder.iconView.setImageResource(WeatherIconIds.getConditionIconRes(Integer.parseInt(hourlyItem.getNightIcon())));
		}

		// All three texts are reset to grey first because holders are reused, and a recycled view
		// could still carry the black colours set below.
		itemHolder.temperatureView.setTextColor(Color.parseColor("#78797a"));
		itemHolder.hourView.setTextColor(Color.parseColor("#78797a"));
		itemHolder.weatherView.setTextColor(Color.parseColor("#78797a"));

		// Only the row added by buildHourlyItems for the live conditions has current set to true.
		if (hourlyItem.isCurrent()) {
			selectedPosition = position;
			holder.itemView.setBackgroundResource(2131165677);
			itemHolder.temperatureView.setTextColor(Color.parseColor("#000000"));
			itemHolder.weatherView.setTextColor(Color.parseColor("#000000"));
			itemHolder.hourView.setTextColor(Color.parseColor("#000000"));
			itemHolder.hourView.setText(context.getResources().getString(2131558733));
			// Within the sunrise hour the minute decides the icon, for example with sunrise at
			// 6:40, the night icon shows at 6:15 and the day icon at 6:50.
			if(hour == this.sunriseHour){
				if(minute < this.sunriseMinute){
					itemHolder.iconView.setImageResource(WeatherIconIds.getConditionIconRes(Integer.parseInt(hourlyItem.getNightIcon())));
				}else{
					itemHolder.iconView.setImageResource(WeatherIconIds.getConditionIconRes(Integer.parseInt(hourlyItem.getDayIcon())));
					}
			}else if(hour == this.sunsetHour){

				// Within the sunset hour the icon chosen above is always the day icon, so this
				// check can switch it to night from sunsetMinute on, for example at 18:30 when
				// sunset is at 18:20.
				if(minute >= this.sunsetMinute){
					itemHolder.iconView.setImageResource(WeatherIconIds.getConditionIconRes(Integer.parseInt(hourlyItem.getNightIcon())));
				}else{
					itemHolder.iconView.setImageResource(WeatherIconIds.getConditionIconRes(Integer.parseInt(hourlyItem.getDayIcon())));
				}

			}

			// The live row gets a 35 by 14 dp air-quality badge with text, and other rows get an 8
			// dp high strip with the text cleared; the layout params are replaced on every bind so
			// a reused view drops its old size.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppUtils.dpToPxSystem(35), AppUtils.dpToPxSystem(14));
			itemHolder.airQualityView.setLayoutParams(params);
			itemHolder.airQualityView.setBackgroundResource(WeatherUtils.getAqiBgRes(Integer.parseInt(hourlyItem.getAirQualityCode())));
			String text = WeatherUtils.getAirQualityText(context, Integer.valueOf(hourlyItem.getAirQualityCode()));
			// The text "污染" is removed from the air-quality label before it is shown.
			itemHolder.airQualityView.setText(text.replace("污染",""));
		}else {

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppUtils.dpToPxSystem(35), AppUtils.dpToPxSystem(8));
			itemHolder.airQualityView.setLayoutParams(params);
			itemHolder.airQualityView.setBackgroundResource(WeatherUtils.getAqiBgRes(Integer.parseInt(hourlyItem.getAirQualityCode())));
			itemHolder.airQualityView.setText("");


			// This clears the highlight background a recycled view may carry from an earlier
			// live-row bind.
			holder.itemView.setBackgroundColor(0);
			// The hour label is the hour in two digits followed by ":00", for example hour 7 gives
			// "07:00".
			itemHolder.hourView.setText(DateUtils.formatTwoDigits(hour) + ":00");

			// Rows after the live row get black text, and rows before it keep the grey set above.
			if (selectedPosition < position) {
				itemHolder.temperatureView.setTextColor(Color.parseColor("#000000"));
				itemHolder.hourView.setTextColor(Color.parseColor("#000000"));
				itemHolder.weatherView.setTextColor(Color.parseColor("#000000"));
			}
		}

		itemHolder.temperatureView.setText(hourlyItem.getTemperature()+"°");
		itemHolder.weatherView.setText(hourlyItem.getWeatherText());

		String wind_level = hourlyItem.getWindLevel();
		// A wind level of exactly "0" shows "微风"; any other value, blank included, is shown
		// followed by "级".
		if (!StringHelper.isBlank(wind_level) && wind_level.equals("0")) itemHolder.windLevelView.setText("微风");
		else itemHolder.windLevelView.setText(hourlyItem.getWindLevel() + "级");

		itemHolder.windDirectionView.setText(hourlyItem.getWindDirection());

		return;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parenter, int viewType) {
		
		// The view's tag is set to viewType here, and the holder's constructor reads it back with
		// an Integer cast, so that tag must be set before the holder is created.
		View view = inflater.inflate(2131362106, parenter, false);
		view.setTag(viewType);
		
		return new HourlyHolder(view);
	}
	
	class HourlyHolder extends RecyclerView.ViewHolder{
		
		TextView hourView;
		TextView temperatureView;
		TextView weatherView;
		ImageView iconView;
		TextView windLevelView;
		TextView windDirectionView;
		TextView airQualityView;

		public HourlyHolder(View view) {
			super(view);
			
			int type = (Integer)view.getTag();
			
			hourView = (TextView) view.findViewById(R.id.tv_hour);
			temperatureView = (TextView) view.findViewById(R.id.tv_temperature);
			weatherView = (TextView) view.findViewById(R.id.tv_weather);
			iconView = (ImageView) view.findViewById(R.id.iv_icon);

			airQualityView = (TextView) view.findViewById(R.id.tv_air_quality_value);

			windLevelView = (TextView) view.findViewById(R.id.tv_wind);

			windDirectionView = (TextView) view.findViewById(R.id.tv_wind_direction);
			
		}
		
	}

	/**
	 * Static, so it can also be used without an adapter. For example, if the hourly list starts at
	 * 14 and currentHour is 14, the result is the 14:00 forecast, then the live row, then 15:00
	 * and so on. The list can therefore hold 25 rows, and if no forecast hour equals currentHour
	 * it has no live row at all.
	 */
	public static List<HourlyItem> buildHourlyItems(WeatherData2 weather, int currentHour) {

		List<HourlyItem> items = new ArrayList<>();

		boolean containsCurrent = true;
		List<WeatherData2.HourlyForecast> hourlyForecasts = weather.getHourly();

		// Only the first 24 forecasts are used, whatever hours they cover.
		int count = hourlyForecasts.size();
		if(count > 24){
			count = 24;
		}

		for(int i=0;i<count;i++){

			WeatherData2.HourlyForecast hourWeather = hourlyForecasts.get(i);

			// The hour arrives as a string and must be an integer; the row list and the
			// currentHour match both rely on the parsed value.
			int hourValue = Integer.parseInt(hourWeather.getHour());

			HourlyItem hourItem = new HourlyItem();

			hourItem.setHour(hourValue);
			hourItem.setDayIcon(hourWeather.getIconDay());
			hourItem.setNightIcon(hourWeather.getIconNight());
			hourItem.setTemperature(hourWeather.getTemp());
			hourItem.setWeatherText(hourWeather.getCondition());
			hourItem.setAirQualityCode(hourWeather.getAqi());
			// Wind speed arrives as a string, is parsed to a float and is turned into a scale
			// level.
			hourItem.setWindLevel(WeatherUtils.getWindScaleLevel(Float.valueOf(hourWeather.getWindSpeed())));
			hourItem.setWindDirection(hourWeather.getWindDir());
			hourItem.setCurrent(false);

			items.add(hourItem);

			// the live weather is inserted once, right after the forecast of the current hour
			if(containsCurrent && hourValue == currentHour){

				// The live row stores the same icon as both the day and night icon, so the sunrise
				// and sunset choice in onBindViewHolder never changes its image.
				WeatherData currentWeather = weather.getCurrentConditions();
				if(currentWeather !=null){
					HourlyItem item0 = new HourlyItem();
					item0.setHour(currentHour);
					item0.setDayIcon(currentWeather.getIcon());
					item0.setNightIcon(currentWeather.getIcon());
					item0.setTemperature(currentWeather.getTemp());
					item0.setWeatherText(currentWeather.getWeather());
					// The live row's air-quality code comes from getValue and is later passed to
					// parseInt when bound.
					item0.setAirQualityCode(currentWeather.getValue());
					item0.setWindLevel(currentWeather.getWindPower());
					item0.setWindDirection(currentWeather.getWindDirect());
					item0.setCurrent(true);
					items.add(item0);
				}
				// The flag is cleared even when there are no current conditions, so a later
				// forecast with the same hour cannot add a live row.
				containsCurrent = false;
			}

		}

		return items;
	}

	/**
	 * A plain value holder for one row. Icons and temperature default to null and the other texts
	 * to empty, and current is true only for the live row.
	 */
	public static class HourlyItem{

		private int hour;
		private String dayIcon = null;
		private String nightIcon = null;
		private String temperature = null;
		private String weatherText = "";
		private String airQualityCode = "";

		private String windLevel = "";
		private String windDirection = "";

		private boolean current = false;

		public String getAirQualityCode() {
			return airQualityCode;
		}

		public String getWeatherText() {
			return weatherText;
		}

		public int getHour() {
			return hour;
		}

		public String getDayIcon() {
			return dayIcon;
		}

		public String getNightIcon() {
			return nightIcon;
		}

		public boolean isCurrent() {
			return current;
		}

		public String getTemperature() {
			return temperature;
		}

		public String getWindDirection() {
			return windDirection;
		}

		public String getWindLevel() {
			return windLevel;
		}

		public void setAirQualityCode(String val) {
			airQualityCode = val;
		}

		public void setWeatherText(String val) {
			weatherText = val;
		}

		public void setHour(int val) {
			hour = val;
		}

		public void setDayIcon(String val) {
			this.dayIcon = val;
		}

		public void setNightIcon(String val) {
			this.nightIcon = val;
		}

		public void setCurrent(boolean val) {
			current = val;
		}

		public void setTemperature(String val) {
			temperature = val;
		}

		public void setWindDirection(String val) {
			windDirection = val;
		}

		public void setWindLevel(String val) {
			windLevel = val;
		}

	}

}
