/*
 * Shows one year's holiday list (name, range, exchange, id, days) in a RecyclerView, backed by a
 * per-year cache and a server query. On the first view creation it shows the cached data for the
 * last synced year, then checkHolidayUpdates decides whether to request the current or the next
 * year. A successful response is saved under its year key through FestivalProvider, the sync year
 * is recorded in AdapterHelper, and the data is parsed into the static list that the static
 * adapter renders.
 */
package app.calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.ApiUrls;
import app.calendar.adapter.HolidayAdapter;
import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.HttpPostTask;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.view.LazyFragment;
import holiday.FestivalProvider;
import holiday.HolidayInfo;
import helper.AdapterHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveDayFragment extends LazyFragment {
	
	View rootView7;
	/**
	 * Static, so the static fetch path and every instance share one list; the adapter renders this
	 * same object, and parseHolidays refills it in place before notifying.
	 */
	static List<HolidayInfo> holidays = new ArrayList<>();
	static HolidayAdapter holidayAdapter;
	RecyclerView recyclerView;
	/**
	 * Stores the last synced year; the static methods create it on demand because they may run
	 * before any view exists.
	 */
	static AdapterHelper holidayStore;

	//检查节假日数据，必要时加载当年或下一年的数据
	public static void checkHolidayUpdates(Context context) {
		Calendar now = Calendar.getInstance();
		int currentYear = now.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding one makes 11 and 12 mean November and December.
		int currentMonth = now.get(Calendar.MONTH) + 1;
		if (holidayStore == null) {
			holidayStore = new AdapterHelper(context);
		}
		int lastSyncYear = holidayStore.getLastSyncYear();
		// A stored year of 0 means never synced and fetches the current year, an equal year only
		// looks ahead in November and December, and an older year fetches the current one; a
		// stored year ahead of the current one does nothing. For example, in November of year Y
		// with a stored Y and no key Y+1 cached, it requests Y+1.
		if (lastSyncYear == 0){
			// 首次运行，加载当前年份节假日
			fetchHolidays(context, currentYear, true);

			if (currentMonth == 11 || currentMonth == 12) {
				Calendar nextYearCal = Calendar.getInstance();
				nextYearCal.add(Calendar.YEAR, 1);
				int nextYear = nextYearCal.get(Calendar.YEAR);
				String nextYearStr = String.valueOf(nextYear);
				Map<String, String> existingData = FestivalProvider.readHolidayNames
						(context, "holiday_desc_key");
				// A missing cache becomes an empty map, so the key check below treats it as not
				// cached and fetches.
				if (existingData == null){
					existingData = new HashMap<>();
				}
				if (!existingData.containsKey(nextYearStr)) {
					fetchHolidays(context, nextYear, true);
				}
			}
		}else if (lastSyncYear == currentYear) {
			if (currentMonth == 11 || currentMonth == 12) {
				Calendar nextYearCal = Calendar.getInstance();
				nextYearCal.add(Calendar.YEAR, 1);
				int nextYear = nextYearCal.get(Calendar.YEAR);
				String nextYearStr = String.valueOf(nextYear);
				Map<String, String> existingData = FestivalProvider.readHolidayNames
						(context, "holiday_desc_key");
				if (existingData == null){
					existingData = new HashMap<>();
				}

				if (!existingData.containsKey(nextYearStr)) {
					fetchHolidays(context, nextYear, true);
				}
			}
		}else if (lastSyncYear < currentYear) {
			// 新年来临，更新当前年份节假日
			fetchHolidays(context, currentYear, true);
		}
	}
	/**
	 * Refills the shared list only when the array has entries and an adapter exists, so an empty
	 * array or an absent view leaves the shown list as it was; malformed JSON is printed and
	 * ignored.
	 */
	private static void parseHolidays(String year, String str) {
		try {
			JSONArray holidayArray = new JSONArray(str);
			if (holidayArray.length() > 0 && holidays != null && holidayAdapter != null) {
				holidays.clear();
				int length = holidayArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject holidayObj = holidayArray.getJSONObject(i);
					HolidayInfo item = new HolidayInfo();
					item.setName(holidayObj.optString("name"));
					item.setRange(holidayObj.optString("range"));
					item.setExchange(holidayObj.optString("exchange"));
					item.setId(holidayObj.optString("id"));
					// optInt yields 0 for a missing or non-numeric field, so days becomes the
					// string "0".
					item.setDays(String.valueOf(holidayObj.optInt("days")));
					holidays.add(item);
				}
				holidayAdapter.setYear(year);
				holidayAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Posts "year=Y" to the holiday query URL; onFailure does nothing, so a failed request leaves
	 * both cache and list untouched.
	 */
	public static void fetchHolidays(Context c, final int year, final boolean loadFromLocal) {
		final String yearStr = String.valueOf(year);
		String params = "year=" + yearStr;
		if (holidayStore == null) {
			holidayStore = new AdapterHelper(c);
		}
		new HttpPostTask(c, new HttpPostTask.ResultListener() {
			@Override
			public void onSuccess(String httpJson) {
				if (!StringHelper.isBlank(httpJson)) {
					try {
						JSONObject rootObj = new JSONObject(httpJson);
						boolean canProceed = true;
						// 验证状态码
						if (rootObj.has("status") && rootObj.optInt("status") != 200) {
							canProceed = false;
						}
						// A response is used only when status is absent or 200, code is present
						// and 0, and data holds a non-empty array string.
						if (canProceed && rootObj.has("code") && rootObj.getInt("code") == 0) {
							// 提取data字段中的节假日数组
							if (rootObj.has("data")) {
								String dataArrayStr = rootObj.optString("data");
								if (!StringHelper.isBlank(dataArrayStr)) {
									JSONArray dataArray = new JSONArray(dataArrayStr);
									if (dataArray.length() > 0) {
										// 以年份为键保存节假日数据
										Map<String, String> yearHolidays = new HashMap<>();
										yearHolidays.put(yearStr, dataArrayStr);
										holidayStore.setLastSyncYear(year);
										int cache = holidayStore.getLastSyncYear();
										if (year >= cache) {
											holidayStore.setLastSyncYear(year);
											FestivalProvider.saveHolidayNames
													(c, "holiday_desc_key", yearHolidays);
											// Every caller here passes true, so each accepted
											// response also replaces the shown list.
											if (loadFromLocal) {
												parseHolidays(yearStr, dataArrayStr);
											}
										}
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure() {
			}
		}, true).execute(ApiUrls.queryHolidayDescUrl, params);
	}

    private void loadCachedHolidays() {
		int lastSynchronizedYear = holidayStore.getLastSyncYear();
		int cacheYear = lastSynchronizedYear;
		Map<String, String> cachedData = FestivalProvider.readHolidayNames(getContext(),
				"holiday_desc_key");
        // Returns without touching the list when nothing was ever synced or the cache is empty;
        // otherwise only the entry keyed by the last synced year, such as "Y", is parsed.
        if (cacheYear == 0 || cachedData == null || cachedData.size() <= 0){
			return;
		}
		for (String key : cachedData.keySet()) {
			if (key.equals(String.valueOf(cacheYear))) {
				String holdiayJson = cachedData.get(key);
				if (!StringHelper.isBlank(holdiayJson)){
					parseHolidays(String.valueOf(cacheYear), holdiayJson);
				}
			}
		}
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// The inflated view is kept across calls and detached from its old parent so it can be
		// attached again without rebuilding the list.
		if (rootView7 != null) {
			ViewGroup parent = (ViewGroup) rootView7.getParent();
			if (parent != null) {
				parent.removeView(rootView7);
			}
			return rootView7;
		}
        rootView7 = inflater.inflate(R.layout.fragment_leave_day_layout, container, false);
        // The adapter must exist before loading, because parseHolidays skips its work while
        // holidayAdapter is null, and holidayStore must be set before loadCachedHolidays reads it.
        holidayAdapter = new HolidayAdapter(this.getContext(), holidays);
        recyclerView = (RecyclerView) rootView7.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.setAdapter(holidayAdapter);
		holidayStore = new AdapterHelper(getContext());

        loadCachedHolidays();
		checkHolidayUpdates(getContext());
        return rootView7;
    }
}
