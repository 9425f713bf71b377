/*
 * Builds a three-column grid of the 24 solar terms starting from the term at index 2 of the
 * current cycle, taking the first two terms of the following year to complete it. The first term
 * that falls today or later is highlighted, and tapping a term opens HolidayDetailActivity with
 * its name and a month-day date. The view is inflated once and reused, so the items are loaded
 * only once per fragment instance.
 */
package app.calendar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.adapter.MonthListAdapter;
import com.ixvetix.weather.R;
import com.ixvetix.weather.calendar.HolidayDetailActivity;
import com.ixvetix.weather.calendar.huangli.SolarTermCalendar;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.GridDividerDecoration;
import com.ixvetix.weather.view.LazyFragment;
import holiday.MonthItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SolarTermFragment extends LazyFragment implements MonthListAdapter.OnMonthClickListener {
	
	RecyclerView recyclerView;
	private static String[] weekNames;
	MonthListAdapter adapter;
	List<MonthItem> items = new ArrayList<MonthItem>();
	/**
	 * Replaced by the arrays SolarTermCalendar returns; indexes line up with the names read from
	 * solar_term_array, which needs at least 24 entries.
	 */
	Calendar[] lunarDates = new Calendar[24];
	View rootView9;

	public SolarTermFragment() {
	}

	private void loadSolarTerms() {
		weekNames = getActivity().getResources().getStringArray(R.array.solar_term_array);
		SolarTermCalendar.getInstance(getContext());
		Calendar now = Calendar.getInstance();
		int currentMonth = now.get(Calendar.MONTH) + 1;
		int currentDay = now.get(Calendar.DAY_OF_MONTH);
		// Before January 21 the cycle that is still running belongs to the previous year, so the
		// base year steps back by one.
		if (currentMonth < 2 && currentDay < 21) {
			now.add(Calendar.YEAR, -1);
		}
		lunarDates = SolarTermCalendar.getSolarTerms(now.get(Calendar.YEAR));
		// 使用标志位来确保只有一个项目被设置为true
		boolean highlightSet = false;
		// 加载当年的节气
		for (int i = 2; i < 24; i++) {
			MonthItem item = new MonthItem();
			item.setName(weekNames[i]);

			// A negative difference is treated as already past; once a highlight is set, later
			// items with a nonzero difference stay unhighlighted, so the first upcoming term is
			// the one marked.
			int diffDay = DateUtils.daysBetween(Calendar.getInstance(), lunarDates[i]);
			if (diffDay == 0) {
				// 完全匹配当天
				item.setHighlighted(true);
				highlightSet = true;
			} else if (highlightSet) {
				// 已经找到一个高亮项，其余都设为false
				item.setHighlighted(false);
			} else if (diffDay < 0) {
				// 已经过去的日期
				item.setHighlighted(false);
			} else {
				// 第一个未来的日期，设为高亮
				item.setHighlighted(true);
				highlightSet = true;
			}
			item.setDate(lunarDates[i]);
			items.add(item);
		}
		// 加载次年的前两个节气
		lunarDates = SolarTermCalendar.getSolarTerms(now.get(Calendar.YEAR) + 1);
		for (int i = 0; i < 2; i++) {
			MonthItem item = new MonthItem();
			item.setName(weekNames[i]);
			int diffDay = DateUtils.daysBetween(Calendar.getInstance(), lunarDates[i]);
			if (diffDay == 0) {
				// 完全匹配当天
				item.setHighlighted(true);
				highlightSet = true;
			} else if (highlightSet) {
				// 已经找到一个高亮项，其余都设为false
				item.setHighlighted(false);
			} else if (diffDay < 0) {
				// 已经过去的日期
				item.setHighlighted(false);
			} else {
				// 第一个未来的日期，设为高亮
				item.setHighlighted(true);
				highlightSet = true;
			}
			item.setDate(lunarDates[i]);
			items.add(item);
		}
		// Items are appended without clearing, which holds because this runs only on first view
		// creation.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onMonthClick(String name, Calendar date) {
		// 格式化月份和日期
		String formattedDate = DateUtils.formatTwoDigits(date.get(Calendar.MONTH) + 1)
				+ "月" + DateUtils.formatTwoDigits(date.get(Calendar.DAY_OF_MONTH)) + "日";
		Intent intent = new Intent(getContext(), HolidayDetailActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("date", formattedDate);
		intent.putExtra("is_solar_term", true);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.hold, R.anim.close_je);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns the cached view detached from its old parent instead of rebuilding the grid and
		// its divider.
		if (rootView9 != null) {
			ViewGroup parent = (ViewGroup) rootView9.getParent();
			if (parent != null) {
				parent.removeView(rootView9);
			}
			return rootView9;
		}
        rootView9 = inflater.inflate(R.layout.fragment_solar_term_layout, container, false);
        adapter = new MonthListAdapter(getContext(), items);
        recyclerView = (RecyclerView) rootView9.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnMonthClickListener(this);
		// Adds a one-unit grid divider in a light grey; adding it only on first inflation keeps
		// decorations from stacking.
		GridDividerDecoration mDeviderLinePaintH = new GridDividerDecoration(1, Color.parseColor("#eaedf0"));
		recyclerView.addItemDecoration(mDeviderLinePaintH);
		loadSolarTerms();
        return rootView9;
    }
}
