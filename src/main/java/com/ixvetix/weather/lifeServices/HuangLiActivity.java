/*
 * Shows the traditional almanac for one day. onCreate starts at today, and every date change (the
 * today button, previous or next day, or the picker opened from the title) goes through
 * refreshDateViews, which fills the Gregorian, lunar and ganzhi labels and then calls loadDate.
 * loadDate serves a day already in almanacCache, and hourCache if present; otherwise it posts two
 * requests, each with body date=<key>, whose replies are parsed as one day entry and as a list of
 * hour entries. The done flags let the later of the two replies close the progress dialog and
 * decide whether the no-data panel appears.
 */
package com.ixvetix.weather.lifeServices;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.HttpPostTask;
import com.ixvetix.weather.entities.HttpPostTask.ResultListener;
import com.ixvetix.weather.lifeServices.adapter.ForecastListAdapter;
import com.ixvetix.weather.lifeServices.picker.DatePickerDialog;
import com.ixvetix.weather.lifeServices.picker.LunarUtil;
import com.ixvetix.weather.utils.DateUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.lifeservice.DayAlmanac;
import app.lifeservice.DayAlmanac.HourAlmanac;

import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;
import app.util.ToastUtil;
import app.util2.DialogUtils;
import com.ixvetix.weather.entities.LunarCalendar;

/**
 * 
* 类描述：黄历相关信息的查看
 */
public class HuangLiActivity extends Activity {

	// 适配器
	ForecastListAdapter hourAdapter;
	@BindView(R.id.date_title)
	TextView dateTitle;
	@BindView(R.id.back_today)
	TextView backToday;

	@BindView(R.id.yi_text)
	TextView yiText;
	@BindView(R.id.ji_text)
	TextView jiText;
	@BindView(R.id.chongsha_text)
	TextView chongshaText;

	@BindView(R.id.wuhang_text)
	TextView wuhangText;

	@BindView(R.id.xiong_shence_text)
	TextView xiongsheneTxt;

	@BindView(R.id.sha_cover_text)
	TextView pzuText;

	@BindView(R.id.jishi_text)
	TextView jishenText;
	@BindView(R.id.lunar_month)
	TextView lunarMonth;
	@BindView(R.id.lunar_day)
	TextView lunarDay;

	@BindView(R.id.lunar_year)
	TextView lunarYear;

	@BindView(R.id.lunar_month_day)
	TextView luanrMonthDayText;
	@BindView(R.id.week)
	TextView weekText;
	// 时间

	@BindView(R.id.rv_forecast_hours)
	RecyclerView mRecyclerView;

	@BindView(R.id.yi_ji_layout)
	RelativeLayout yiJiLayout;
	@BindView(R.id.shi_chen_layout)
	RelativeLayout shiChenLayout;
	@BindView(R.id.status_layout)
	RelativeLayout noDataLayout;
	/**
	 * Created on the first load that misses the cache and reused afterwards; the callbacks test
	 * isShowing to tell whether a request pair is still pending.
	 */
	Dialog progressDialog;
	/**
	 * Keyed by dateKeyFormat, for example a key of the form year-month-day with two-digit month
	 * and day. It holds only days whose reply had error_code 0 and a non-empty result, and nothing
	 * here removes entries.
	 */
	Map<String, DayAlmanac> almanacCache = new HashMap<String, DayAlmanac>();
	/**
	 * A day can be in almanacCache but not here when only the day request succeeded; loadDate then
	 * hides the hour section instead of showing stale rows.
	 */
	Map<String, List<HourAlmanac>> hourCache = new HashMap<String, List<HourAlmanac>>();
	Calendar currentDate;
	/**
	 * Set true by the matching callback for the current date; loadDate clears both before a new
	 * pair, and showEmptyState clears them once the pair is settled.
	 */
	boolean dayRequestDone = false;
	boolean hourRequestDone = false;
	DayAlmanac almanac = new DayAlmanac();
	/**
	 * The same format builds the cache keys, the request body and the staleness check in every
	 * callback, so all of these must stay in step.
	 */
	SimpleDateFormat dateKeyFormat = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
	List<HourAlmanac> hourItems = new ArrayList<HourAlmanac>();
	/**
	 * Whether the latest reply for the current date produced data; showEmptyState shows the
	 * no-data panel only when both are false.
	 */
	boolean dayLoaded = false;
	boolean hourLoaded = false;


	/**
	 * Runs only from whichever callback finishes second while the dialog is still showing. A
	 * single successful request is enough to keep the no-data panel hidden.
	 */
	private void showEmptyState() {
		progressDialog.cancel();
		hourRequestDone = false;
		dayRequestDone = false;
		if (hourLoaded || dayLoaded) {
			noDataLayout.setVisibility(View.GONE);
			return;
		}
		noDataLayout.setVisibility(View.VISIBLE);
		ToastUtil.showText(this, "该日期暂时无法查询");
	}
	/**
	 * Without a network it returns after the toast, before the cache lookup, so the detail views
	 * keep whatever they last showed.
	 */
	private void loadDate() {
		// Clears a dialog left from an earlier load, so a cache hit does not leave it up and a
		// fresh pair starts from a known state.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		if (!NetworkUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.text_net_disabled, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		final String dateKey = dateKeyFormat.format(currentDate.getTime());
		// A cache hit needs no request, so the done flags and the dialog are left alone.
		if (almanacCache.containsKey(dateKey)) {
			yiJiLayout.setVisibility(View.VISIBLE);
			almanac = almanacCache.get(dateKey);
			showAlmanac();
			if(hourCache.containsKey(dateKey)){
				shiChenLayout.setVisibility(View.VISIBLE);
				hourItems.clear();
				hourItems.addAll(hourCache.get(dateKey));
				hourAdapter.notifyDataSetChanged();
			}else {
				shiChenLayout.setVisibility(View.GONE);
			}
			noDataLayout.setVisibility(View.GONE);
			
		} else {
			if (progressDialog == null) {
				progressDialog = DialogUtils.createDialog(this);

			}
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			
			// Both requests start together, and whichever finishes second calls showEmptyState. A
			// quick second date change can start a new pair before the old pair has returned; the
			// old pair's replies are then ignored.
			dayRequestDone = false;
			hourRequestDone = false;
			fetchAlmanac(dateKey);
			fetchHourItems(dateKey);
		}
	}
	/**
	 * Fills hourItems and hourCache from the reply and toggles shiChenLayout. It is started
	 * together with fetchAlmanac, and each checks the other's done flag.
	 */
	private void fetchHourItems(final String dateKey) {
		new HttpPostTask(this, new ResultListener() {
			@Override
			public void onFailure() {
				// Drops the reply when currentDate no longer formats to the key this request was
				// sent for, so it touches no flags or views.
				if (!dateKey.equals(dateKeyFormat.format(currentDate.getTime()))) {
					return;
				}
				hourRequestDone = true;
				hourLoaded = false;
				shiChenLayout.setVisibility(View.GONE);
				if (dayRequestDone && progressDialog != null
						&& progressDialog.isShowing()) {
					showEmptyState();
				}
			}

			@Override
			public void onSuccess(String result) {
				if (!dateKey.equals(dateKeyFormat.format(currentDate.getTime()))) {
					return;
				}
				hourRequestDone = true;
				// hourLoaded becomes true only once error_code is 0 and result is non-empty. An
				// empty body, another code or a JSONException before that point leaves it false.
				hourLoaded = false;
				if (!StringHelper.isEmpty(result)) {
					try {
						JSONObject returnJsonObject = new JSONObject(result);
						int err_code = returnJsonObject.getInt("error_code");
						if ((err_code == 0)) {
							if (returnJsonObject.has("result")
									&& !StringHelper
											.isEmpty(returnJsonObject
													.getString("result"))) {
								hourLoaded = true;
								JSONArray resultJsonArray = returnJsonObject
										.getJSONArray("result");

								// hourItems is the adapter's own backing list, so it is refilled
								// in place. itemList is a separate list for the cache, because
								// loadDate later clears hourItems before copying a cached list
								// into it.
								hourItems.clear();
								HourAlmanac item = null;
								List<HourAlmanac> itemList = new ArrayList<HourAlmanac>();
								for (int i = 0; i < resultJsonArray.length(); i++) {
									String indexJson = resultJsonArray
											.getString(i);
									GsonBuilder gsonb = new GsonBuilder();
									Gson g = gsonb
											.enableComplexMapKeySerialization()
											.disableHtmlEscaping().create();
									Type type = new TypeToken<HourAlmanac>() {
									}.getType();
									item = (HourAlmanac) g.fromJson(indexJson,
											type);
									// A JSON null element parses to null and is skipped, so the
									// shown list can be shorter than the array.
									if (item != null) {
										hourItems.add(item);
										itemList.add(item);
									}
								}
								// The cache key is the dateKey sent in the request.
								hourCache.put(dateKey, itemList);
								hourAdapter.notifyDataSetChanged();
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// If the day request has already finished, this reply is the second one and
				// settles the pair; otherwise fetchAlmanac's callback will do it.
				if (dayRequestDone && progressDialog != null
						&& progressDialog.isShowing()) {
					showEmptyState();
				}
				
				if (!hourLoaded) {
					shiChenLayout.setVisibility(View.GONE);
				}
				else{
					shiChenLayout.setVisibility(View.VISIBLE);
				}
			}
		}, true).executeOnExecutor(Executors.newCachedThreadPool(), "",
				"date=" + dateKey);
	}

	/**
	 * Fills the shared almanac field and almanacCache from the reply and toggles yiJiLayout,
	 * mirroring fetchHourItems.
	 */
	private void fetchAlmanac(final String dateKey) {
		new HttpPostTask(this, new ResultListener() {
			@Override
			public void onFailure() {
				if (!dateKey.equals(dateKeyFormat.format(currentDate.getTime()))) {
					return;
				}
				dayRequestDone = true;
				dayLoaded = false;
				yiJiLayout.setVisibility(View.GONE);
				if (hourRequestDone && progressDialog != null
						&& progressDialog.isShowing()) {
					showEmptyState();
				}
			}

			@Override
			public void onSuccess(String result) {
				if (!dateKey.equals(dateKeyFormat.format(currentDate.getTime()))) {
					return;
				}
				dayRequestDone = true;
				dayLoaded = false;
				if (!StringHelper.isEmpty(result)) {
					try {
						JSONObject returnJsonObject = new JSONObject(result);
						int err_code = returnJsonObject.getInt("error_code");
						if ((err_code == 0)) {
							if (returnJsonObject.has("result")
									&& !StringHelper
											.isEmpty(returnJsonObject
													.getString("result"))) {
								dayLoaded = true;
								String resultJson = returnJsonObject
										.getString("result");
								GsonBuilder gsonb = new GsonBuilder();
								Gson g = gsonb
										.enableComplexMapKeySerialization()
										.disableHtmlEscaping().create();

								Type type = new TypeToken<DayAlmanac>() {
								}.getType();
								
								// Replaces the shared field that showAlmanac reads; if Gson
								// returns null, showAlmanac hides the section.
								almanac = (DayAlmanac) g.fromJson(
										resultJson, type);
								showAlmanac();
								// Like the hour cache, this key uses the requested dateKey.
								almanacCache.put(dateKey, almanac);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				if (hourRequestDone && progressDialog != null
						&& progressDialog.isShowing()) {
					showEmptyState();
				}
				// Runs after the possible showEmptyState call, so this layout's visibility always
				// follows this reply's outcome.
				if(dayLoaded){
					yiJiLayout.setVisibility(View.VISIBLE);
				}
				else{
					yiJiLayout.setVisibility(View.GONE);
				}
			}
		}, true).executeOnExecutor(Executors.newCachedThreadPool(), "",
				"date=" + dateKey);
	}

	/**
	 * Must run before the first refreshDateViews, because the cache path in loadDate calls
	 * notifyDataSetChanged on hourAdapter. The adapter is handed hourItems itself, so later edits
	 * to that list show after a notify.
	 */
	private void initRecyclerView() {

		hourAdapter = new ForecastListAdapter(this, hourItems);
		mRecyclerView.setAdapter(hourAdapter);
		mRecyclerView.setFocusable(false);
		mRecyclerView.setNestedScrollingEnabled(false);
		mRecyclerView.setHasFixedSize(true);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(linearLayoutManager);
	}

	public void updateBackTodayButton() {
		// A result of 0 means currentDate is today, so the back-to-today button is hidden.
		int days = DateUtils.daysBetween(currentDate, Calendar.getInstance());
		if (days == 0) {
			backToday.setVisibility(View.GONE);
		} else {
			backToday.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * loadDate only starts the data load; the date, lunar and ganzhi labels below are filled at
	 * once from currentDate, without waiting for replies.
	 */
	public void refreshDateViews() {
		updateBackTodayButton();
		loadDate();
		dateTitle.setText(chineseDateFormat.format(currentDate.getTime()));
		LunarCalendar lunarCalendar = new LunarCalendar(currentDate);
		// getMonth is 0-based, so one is added for getMonthName.
		lunarMonth.setText(LunarCalendar.getMonthName(lunarCalendar
				.getMonth() + 1, lunarCalendar.isLeapMonth()));
		lunarDay.setText(LunarCalendar.getDayName(lunarCalendar.getDay()));
		int year = currentDate.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so March reads 2 and is passed on as 3 together with the day
		// of month.
		int month = currentDate.get(Calendar.MONTH) + 1;
		int day = currentDate.get(Calendar.DAY_OF_MONTH);
		LunarUtil lunarDate = new LunarUtil(this);
		String gzYear = LunarUtil.getGanzhiYear(year, month, day);
		String gzMonth = lunarDate.getMonthGanzhi(year, month, day) + "月";
		String gzDay = lunarDate.getDayGanzhi(year, month, day) + "日";
		String sx = LunarUtil.getZodiac(year, month, day);
		String weekdayName = DateUtils.getWeekName(this,
				currentDate.get(Calendar.DAY_OF_WEEK));
		lunarYear.setText(gzYear + "(" + sx + ")年");
		luanrMonthDayText.setText(gzMonth + gzDay);
		weekText.setText(weekdayName);

	}

	/**
	 * Writes the seven almanac texts from the shared field; a null almanac hides the whole section
	 * instead.
	 */
	public void showAlmanac() {
		if (almanac == null) {
			yiJiLayout.setVisibility(View.GONE);
			return;
		}
		yiText.setText(almanac.getSuitable());
		jiText.setText(almanac.getAvoid());
		xiongsheneTxt.setText(almanac.getUnluckyGods());
		jishenText.setText(almanac.getLuckyGods());
		wuhangText.setText(almanac.getFiveElements());
		chongshaText.setText(almanac.getClash());
		pzuText.setText(almanac.getTaboos());
	}

	/**
	 * Every date change replaces or mutates currentDate and then calls refreshDateViews, which
	 * keeps the labels, the button and the data in step.
	 */
	@OnClick({ R.id.close, R.id.back_today, R.id.prev_day, R.id.next_day,
			R.id.date_title })
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.close:
			finish();
			break;
		case R.id.back_today:
			// A fresh instance also carries the current time of day. Only the formatted day is
			// used for keys, so the time does not change which day loads.
			currentDate = Calendar.getInstance();
			refreshDateViews();
			break;
		case R.id.prev_day:
			// Calendar.add rolls across month and year ends; one day back from the first of a
			// month gives the last day of the previous month.
			currentDate.add(Calendar.DAY_OF_MONTH, -1);
			refreshDateViews();
			break;
		case R.id.next_day:
			currentDate.add(Calendar.DAY_OF_MONTH, 1);
			refreshDateViews();
			break;
		case R.id.date_title:
			// The picker receives the 0-based month straight from Calendar, matching the Calendar
			// it returns on confirm.
			DatePickerDialog dialog = new DatePickerDialog(HuangLiActivity.this,
					true, true, currentDate.get(Calendar.YEAR),
					currentDate.get(Calendar.MONTH),
					currentDate.get(Calendar.DAY_OF_MONTH), true);
			dialog.setOnConfirmListener(new com.ixvetix.weather.lifeServices.picker.DatePickerDialog.OnConfirmListener() {

				@Override
				public void onConfirm(DatePickerDialog dp) {
					currentDate = dp.getCalendar();
					refreshDateViews();
				}
			});
			dialog.show();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huangli);
		// Views are bound before initRecyclerView and refreshDateViews, which both use them, and
		// currentDate is set before refreshDateViews reads it.
		ButterKnife.bind(this);
		currentDate = Calendar.getInstance();
		initRecyclerView();
		refreshDateViews();
	}

}
