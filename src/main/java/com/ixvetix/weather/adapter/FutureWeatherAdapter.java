/*
 * Lists daily forecasts, each row showing a date, a relative-day or weekday label, an icon,
 * conditions, a temperature pair, an air-quality badge and wind. The list given to the constructor
 * is kept as allItems. Rows are drawn from shownItems, which stays empty until refreshItems copies
 * either every item or the first six. Row taps report the position stored in the row's tag, and
 * only when it is within shownItems.
 */
package com.ixvetix.weather.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.WeatherIconIds;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.WeatherUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FutureWeatherAdapter extends RecyclerView.Adapter<FutureWeatherAdapter.RecyclerViewViewHolder> {
	
	private Context context;
	private ForecastClickListener clickListener;
	public FutureWeatherAdapter(Context context,
								List<DailyForecast> item) {
		this.context = context;
		// The caller's list is kept by reference, so changes made to it later appear on the next
		// refreshItems call.
		allItems = item;
	}
	
	private List<DailyForecast> shownItems = new ArrayList<>();
	private List<DailyForecast> allItems = new ArrayList<>();

	
	/**
	 * Builds night~day followed by ℃ from the entity's two temperatures, e.g. tempDay 26 and
	 * tempNight 18 give "18~26℃". A null forecast gives "- -".
	 */
	private String formatTemperature(Context context, DailyForecast daily) {
		String temperature = null;
		
		String tempMin, tempMax;
		if (daily != null){
			tempMin = String.valueOf(daily.getTempDay());
			tempMax = String.valueOf(daily.getTempNight());
			if (!TextUtils.isEmpty(tempMin) && !TextUtils.isEmpty(tempMax)){
				temperature = new StringBuffer(tempMax).append("~").append(tempMin).append("℃").toString();
			}
		}
		
		if (temperature == null){
			temperature = "- -";
		}
		
		return temperature;
	}
	@Override
	public void onBindViewHolder(RecyclerViewViewHolder holder, int position) {
		holder.itemView.setTag(position);
		DailyForecast daily = shownItems.get(position);
		if (daily != null) {
			String dateStr = daily.getDate();
			// Reset to transparent first, because a recycled row may still carry the background
			// set for interval 0.
			holder.itemLayout.setBackgroundColor(0);
			if (!StringHelper.isBlank(dateStr)) {
				// Only strings with at least three dash-separated parts are parsed; otherwise the
				// date and week texts are left as the recycled row had them.
				if (dateStr.contains("-")) {
					String[] dateArry = dateStr.split("-");
					if (dateArry.length > 2) {
						Calendar c = Calendar.getInstance();
						c.set(Calendar.YEAR, Integer.parseInt(dateArry[0]));
						// Calendar months are zero-based, so a month part of "05" is stored as 4.
						c.set(Calendar.MONTH, Integer.parseInt(dateArry[1]) - 1);
						c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateArry[2]));
						int interval = DateUtils.daysBetween(c, Calendar.getInstance());
						String weekTxt = "";
						// An interval of 0, 1 or -1 gets a fixed label (today, yesterday, tomorrow
						// as written), and only 0 also changes the background. Any other gap falls
						// back to the weekday name of the parsed date.
						if (interval == 0) {
							weekTxt ="今天";
							holder.itemLayout.setBackgroundResource(2131165636);
						} else if (interval == 1) {
							weekTxt = "昨天";
						} else if (interval == -1){
							weekTxt = "明天";
						} else {
							int week = c.get(Calendar.DAY_OF_WEEK);
							weekTxt = DateUtils.getWeekName(context, week);
						}
						
						// Uses the raw parts, so zero padding survives: parts "05" and "03" show
						// as "05/03".
						String content =dateArry[1] + "/" + dateArry[2];
						holder.mDateText.setText(content);
						holder.mWeekText.setText(weekTxt);
					}
				}
			}
			
			// Visibility is set in both branches so that a recycled row does not keep a badge when
			// this forecast has no value.
			if (!TextUtils.isEmpty(daily.getValue())) {
				holder.mAqiText.setVisibility(View.VISIBLE);
				try {
					int airLevel = Integer.valueOf(daily.getValue());
					holder.mAqiText.setBackgroundResource(WeatherUtils.getAqiBgRes(airLevel));
					holder.mAqiText.setText(WeatherUtils.getAirQualityText(context, airLevel));
				} catch (Exception e) {
					// non-numeric value: the AQI label is left unchanged
				}
			} else {
				holder.mAqiText.setVisibility(View.GONE);
			}

			holder.mTempText.setText(formatTemperature(context,daily));
			// The day image code is parsed as an integer and mapped to a drawable through
			// getNightIconRes.
			holder.mIcon.setBackgroundResource(WeatherIconIds.getNightIconRes(Integer.valueOf(daily.getImgDay())));

			// Wind direction and power are concatenated with no separator between them.
			String weatherStr = daily.getWindDirectDay()+ daily.getWindPowerDay();
			String txtDay = daily.getConditionDay();
			String txtNight = daily.getConditionNight();
			String weatherTxt = "";

			// Differing day and night conditions are joined with 转, e.g. 晴 and 多云 give "晴转多云";
			// equal conditions are shown once.
			if (!txtDay.equals(txtNight)) {
				weatherTxt = txtDay + "转" + txtNight;

			} else {
				weatherTxt = txtDay;
			}

			holder.mConditionText.setText(weatherTxt);

			holder.mWindText.setText(weatherStr);
		}
	}
	@Override
	public RecyclerViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(2131361909, parent, false);
		view.setTag(viewType);
		return new RecyclerViewViewHolder(view);
	}
	
	public void setOnItemClickListener(ForecastClickListener listener){
		clickListener = listener;
	}
	
	/**
	 * Its fields are filled through ButterKnife.bind by the generated binding class. The whole row
	 * view is the click target.
	 */
	public class RecyclerViewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		@BindView(R.id.mTempText)
		TextView mTempText;
		@BindView(R.id.mIcon)
		ImageView mIcon;
		@BindView(R.id.mConditionText)
		TextView mConditionText;
		@BindView(R.id.mAqiText)
		TextView mAqiText;
		@BindView(R.id.mDateText)
		TextView mDateText;
		@BindView(R.id.mWeekText)
		TextView mWeekText;
		@BindView(R.id.mWindText)
		TextView mWindText;
		@BindView(R.id.itemLayout)
		LinearLayout itemLayout;

		public RecyclerViewViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
			view.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			// onBindViewHolder has replaced the creation-time view type in this tag with the
			// adapter position.
			int position = (Integer) v.getTag();
			if (clickListener != null && shownItems.size() > position) {
				clickListener.onItemClick(position);
			}
		}
	}
	
	public interface ForecastClickListener {
		void onItemClick(int position);
	}
	
	/**
	 * Rebuilds shownItems from allItems and redraws. showAll copies everything; otherwise at most
	 * the first six are copied, e.g. 15 items give 6 rows and 4 items give 4. A null allItems
	 * leaves the current rows and display untouched.
	 */
	public void refreshItems(boolean showAll) {
		if (allItems != null) {
			shownItems.clear();
			if (showAll) {
				shownItems.addAll(allItems);
			} else if (allItems.size() > 6) {
				shownItems.addAll(allItems.subList(0, 6));
			} else {
				shownItems.addAll(allItems);
			}
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getItemCount() {
		return shownItems.size();
	}
}
