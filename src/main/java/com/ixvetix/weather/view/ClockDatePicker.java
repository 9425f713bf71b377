/*
 * Shows a wheel-based date and time picker inside a FrameLayout and keeps a Calendar in step with
 * five WheelView columns. init copies the given selection into the calendar and inflates the
 * layout. initWheels then gives each wheel a solar or lunar adapter, selects the current value and
 * attaches listeners. Every wheel change reads all columns back through the getters, writes them
 * into the calendar and notifies the optional OnDateChangedListener. The year and month listeners
 * first rebuild the day adapter (and the month adapter in lunar mode) and pull the selection back
 * inside the new range. init must run before any getter, because the wheel fields are only
 * assigned in initWheels.
 */
package com.ixvetix.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixvetix.weather.R;
import com.ixvetix.weather.calendar.view.picker.ArrayWheelAdapter;
import com.ixvetix.weather.calendar.view.picker.NumberWheelAdapter;
import com.ixvetix.weather.calendar.view.picker.OnWheelChangedListener;
import com.ixvetix.weather.calendar.view.picker.WheelView;
import com.ixvetix.weather.entities.LunarCalendar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ClockDatePicker extends FrameLayout {

	/**
	 * Bounds of the year wheel; an item index plus minYear gives the year, so index 0 is 1901 and
	 * index 147 is 2048.
	 */
	private static int minYear = 1901;
	private static int maxYear = 2048;

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;

	/**
	 * True gives numeric solar values on the year, month and day wheels; false gives lunar names
	 * from LunarCalendar.
	 */
	private boolean solarMode = true;
	/**
	 * When false, buildLunarMonths treats every year as having no leap month.
	 */
	private boolean leapMonthEnabled = true;
	/**
	 * Gates both inserting the leap-month entry and shifting the selected lunar month past it in
	 * initWheels.
	 */
	private boolean lunarLeapEnabled = true;

	private OnDateChangedListener dateChangedListener;

	public interface OnDateChangedListener {
		public void onDateChanged(ClockDatePicker datePicker);
	}

	/**
	 * Working copy of the selection, created in init and rewritten by every wheel listener;
	 * getHour and getMinute fall back to it when their wheels are hidden.
	 */
	Calendar calendar;
	int hour;
	int minute;
	private static boolean showLunar = false;

	public ClockDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns one name per day of the given lunar month, as many as LunarCalendar.getMonthDays
	 * reports, so index 0 is day 1.
	 */
	private String[] buildLunarDays(int year, int month) {
		List<String> days = new ArrayList<String>();
		int max = LunarCalendar.getMonthDays(year, month);
		for (int i = 1; i <= max; i++) {
			days.add(LunarCalendar.getDayName(i));
		}
		String[] dayValues = new String[days.size()];
		days.toArray(dayValues);
		return dayValues;
	}

	/**
	 * Lists twelve month names with the 月 character removed and puts the leap variant right after
	 * its base month. With leap month 4 the list has 13 entries: index 4 is the leap fourth month,
	 * and months 5 to 12 each sit one place later.
	 */
	private String[] buildLunarMonths(int year) {
		List<String> months = new ArrayList<String>();
		int leap = LunarCalendar.getLeapMonth(year);
		if (!leapMonthEnabled) {
			leap = 0;
		}
		for (int i = 1; i <= 12; i++) {
			months.add(LunarCalendar.getMonthName(i, false).replaceAll("月", ""));
			if (lunarLeapEnabled && (i == leap)) {
				months.add(LunarCalendar.getMonthName(i, true).replaceAll("月", ""));
			}
		}
		String[] monthValues = new String[months.size()];
		months.toArray(monthValues);
		return monthValues;
	}

	private void bindViews(View view, Calendar selection, boolean showLunar) {
		this.initWheels(view);
	}

	/**
	 * The wheel index is zero-based, so index 0 is the 1st of the month.
	 */
	public int getDay() {
		return dayWheel.getCurrentItem() + 1;
	}

	/**
	 * Reads the wheel only while it is shown; for a hidden wheel the hour stored in calendar is
	 * returned instead.
	 */
	public int getHour() {
		if (hourWheel.getVisibility() == View.VISIBLE) {
			return hourWheel.getCurrentItem();
		} else {
			return calendar.get(Calendar.HOUR_OF_DAY);
		}
	}

	public int getMinute() {
		if (minuteWheel.getVisibility() == View.VISIBLE) {
			return minuteWheel.getCurrentItem();
		} else {
			return calendar.get(Calendar.MINUTE);
		}
	}

	/**
	 * Returns the raw wheel index, which in solar mode equals Calendar's zero-based month (0 for
	 * January).
	 */
	public int getMonth() {
		return monthWheel.getCurrentItem();
	}

	public int getRawDay() {
		return dayWheel.getCurrentItem() + 1;
	}

	public int getRawMonth() {
		return monthWheel.getCurrentItem();
	}

	/**
	 * Builds a fresh Calendar from the current wheel values with seconds zeroed; milliseconds keep
	 * whatever Calendar.getInstance gave, because set does not clear them.
	 */
	public Calendar getTime() {
		Calendar time = Calendar.getInstance();
		time.set(getYear(), getMonth(), getDay(), getHour(), getMinute(), 0);
		return time;
	}

	public int getYear() {
		return yearWheel.getCurrentItem() + minYear;
	}

	/**
	 * Copies only year, month, day, hour and minute from selection, so seconds and milliseconds
	 * stay from the current time. The inflated view replaces any earlier children, so calling init
	 * again rebuilds every wheel and its listeners.
	 */
	public void init(Context context, Calendar selection) {
		calendar = Calendar.getInstance();
		calendar.set(selection.get(Calendar.YEAR),
				selection.get(Calendar.MONTH),
				selection.get(Calendar.DAY_OF_MONTH),
				selection.get(Calendar.HOUR_OF_DAY),
				selection.get(Calendar.MINUTE));
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		calendar.get(Calendar.MINUTE);
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_clock_date_picker, null);
		this.bindViews(view, calendar, showLunar);
		removeAllViews();
		addView(view);
	}

	/**
	 * Reads its starting values from calendar, so it must run after init has set calendar; the
	 * lunar wheels use a LunarCalendar built from the same instant.
	 */
	public void initWheels(View view) {
		int curYear = calendar.get(Calendar.YEAR);
		int curMonth = calendar.get(Calendar.MONTH);
		int curDay = calendar.get(Calendar.DAY_OF_MONTH);
		int curHour = calendar.get(Calendar.HOUR_OF_DAY);
		int curMinute = calendar.get(Calendar.MINUTE);
		LunarCalendar lunar = new LunarCalendar(calendar);

		// One-based month numbers, as strings, for months with 31 and with 30 days; any other
		// month is February, whose length depends on the leap-year test.
		String[] days31 = new String[] { "1", "3", "5", "7", "8", "10", "12" };
		String[] days30 = new String[] { "4", "6", "9", "11" };
		List<String> list31 = Arrays.asList(days31);
		List<String> list30 = Arrays.asList(days30);

		yearWheel = (WheelView) view.findViewById(R.id.year);
		yearWheel.setAdapter(new NumberWheelAdapter(minYear, maxYear));
		yearWheel.setCyclic(true);
		yearWheel.setLabel("年");
		// The wheel holds the same numeric years in both modes; lunar mode only selects the lunar
		// year of the date.
		if (solarMode) {
			yearWheel.setCurrentItem(curYear - minYear);
		} else {
			yearWheel.setCurrentItem(lunar.getYear() - minYear);
		}

		monthWheel = (WheelView) view.findViewById(R.id.month);
		if (solarMode) {
			monthWheel.setAdapter(new NumberWheelAdapter(1, 12));
			monthWheel.setCurrentItem(curMonth);
			monthWheel.setLabel("月");
		} else {
			monthWheel.setAdapter(new ArrayWheelAdapter<>(buildLunarMonths(lunar
					.getYear())));
			// A lunar month that falls after the leap month, or is the leap month itself, moves
			// one slot to match buildLunarMonths. With leap month 4, lunar month 6 becomes 7 and
			// is selected at index 6.
			int month = lunar.getMonth() + 1;
			if (lunarLeapEnabled
					&& ((month > LunarCalendar.getLeapMonth(lunar.getYear()))
							&& (LunarCalendar.getLeapMonth(lunar.getYear()) > 0) || lunar
								.isLeapMonth())) {
				month = month + 1;
			}
			monthWheel.setCurrentItem(month - 1);
			monthWheel.setLabel("");
		}
		monthWheel.setCyclic(true);

		dayWheel = (WheelView) view.findViewById(R.id.day);
		dayWheel.setCyclic(true);
		if (solarMode) {
			// Example: curMonth 1 (February) in 2024 matches neither list, and 2024 divides by 4
			// but not by 100, giving 29 days. 2023 gives 28, and 2000 gives 29 through the
			// divisible-by-400 clause.
			if (list31.contains(String.valueOf(curMonth + 1))) {
				dayWheel.setAdapter(new NumberWheelAdapter(1, 31));
			} else if (list30.contains(String.valueOf(curMonth + 1))) {
				dayWheel.setAdapter(new NumberWheelAdapter(1, 30));
			} else {
				if ((curYear % 4 == 0) && (curYear % 100 != 0)
						|| (curYear % 400 == 0)) {
					dayWheel.setAdapter(new NumberWheelAdapter(1, 29));
				} else {
					dayWheel.setAdapter(new NumberWheelAdapter(1, 28));
				}
			}
			dayWheel.setCurrentItem(curDay - 1);
			dayWheel.setLabel("日");
		} else {
			dayWheel.setAdapter(new ArrayWheelAdapter<>(buildLunarDays(
					lunar.getYear(), lunar.getMonth() + 1)));
			dayWheel.setCurrentItem(lunar.getDay() - 1);
			dayWheel.setLabel("");
		}

		hourWheel = (WheelView) view.findViewById(R.id.hour);
		minuteWheel = (WheelView) view.findViewById(R.id.min);

		// Only the hour and minute columns are shown; the date wheels stay configured and keep
		// feeding getYear, getMonth and getDay.
		hourWheel.setVisibility(View.VISIBLE);
		minuteWheel.setVisibility(View.VISIBLE);
		yearWheel.setVisibility(View.GONE);
		monthWheel.setVisibility(View.GONE);
		dayWheel.setVisibility(View.GONE);

		hourWheel.setAdapter(new NumberWheelAdapter(0, 23));
		hourWheel.setCyclic(true);
		hourWheel.setLabel("时");
		hourWheel.setCurrentItem(curHour);

		minuteWheel.setAdapter(new NumberWheelAdapter(0, 59));
		minuteWheel.setCyclic(true);
		minuteWheel.setLabel("分");
		minuteWheel.setCurrentItem(curMinute);

		// In solar mode a year change rebuilds the day adapter from the month lists and the
		// leap-year test. In lunar mode both the month names and the day count are rebuilt, since
		// leap months differ by year.
		OnWheelChangedListener yearlistener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + minYear;

				if (solarMode) {
					// 判断大小月及是否闰年,用来确定"日"的数据
					if (list31.contains(String
							.valueOf(monthWheel.getCurrentItem() + 1))) {
						dayWheel.setAdapter(new NumberWheelAdapter(1, 31));
					} else if (list30.contains(String
							.valueOf(monthWheel.getCurrentItem() + 1))) {
						dayWheel.setAdapter(new NumberWheelAdapter(1, 30));
					} else {
						if ((year_num % 4 == 0) && (year_num % 100 != 0)
								|| (year_num % 400 == 0)) {
							dayWheel.setAdapter(new NumberWheelAdapter(1, 29));
						} else {
							dayWheel.setAdapter(new NumberWheelAdapter(1, 28));
						}
					}
				} else {
					monthWheel.setAdapter(new ArrayWheelAdapter<>(
							buildLunarMonths(year_num)));
					dayWheel.setAdapter(new ArrayWheelAdapter<>(buildLunarDays(
							year_num, monthWheel.getCurrentItem() + 1)));
				}

				// Replacing an adapter can leave the old index past the new end. For example, day
				// index 30 (the 31st) is pulled back to index 28 after a switch to a 29-day
				// February.
				if (monthWheel.getCurrentItem() >= monthWheel.getAdapter()
						.getItemsCount()) {
					monthWheel.setCurrentItem(monthWheel.getAdapter().getItemsCount() - 1,
							true);
				}
				if (dayWheel.getCurrentItem() >= dayWheel.getAdapter()
						.getItemsCount()) {
					dayWheel.setCurrentItem(dayWheel.getAdapter()
							.getItemsCount() - 1, true);
				}

				// Re-reads every column through the getters so the calendar reflects the clamped
				// selection, then notifies the listener.
				int year = getYear();
				int month = getMonth();
				int day = getDay();
				int hour = getHour();

				int minute = getMinute();

				calendar.set(year, month, day, hour, minute);
				if (dateChangedListener != null) {
					dateChangedListener.onDateChanged(ClockDatePicker.this);
				}
			}
		};
		yearWheel.addChangingListener(yearlistener);
		OnWheelChangedListener monthlistener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The wheel index is zero-based, so month_num is the calendar month 1 to 12 that
				// the day-count lists use.
				int month_num = newValue + 1;

				if (solarMode) {
					// 判断大小月及是否闰年,用来确定"日"的数据
					if (list31.contains(String.valueOf(month_num))) {
						dayWheel.setAdapter(new NumberWheelAdapter(1, 31));
					} else if (list30.contains(String.valueOf(month_num))) {
						dayWheel.setAdapter(new NumberWheelAdapter(1, 30));
					} else {
						// Same leap-year rule as in the year listener, written as divisible by 4
						// and either not by 100 or by 400.
						if (((yearWheel.getCurrentItem() + minYear) % 4 == 0)
								&& (((yearWheel.getCurrentItem() + minYear) % 100 != 0) || ((yearWheel
										.getCurrentItem() + minYear) % 400 == 0))) {
							dayWheel.setAdapter(new NumberWheelAdapter(1, 29));
						} else {
							dayWheel.setAdapter(new NumberWheelAdapter(1, 28));
						}
					}
				} else {
					dayWheel.setAdapter(new ArrayWheelAdapter<>(buildLunarDays(
							yearWheel.getCurrentItem() + minYear, month_num)));
				}

				if (dayWheel.getCurrentItem() >= dayWheel.getAdapter()
						.getItemsCount()) {
					dayWheel.setCurrentItem(dayWheel.getAdapter().getItemsCount() - 1,
							true);
				}

				int year = getYear();
				int month = getMonth();
				int day = getDay();
				int hour = getHour();
				int minute = getMinute();

				calendar.set(year, month, day, hour, minute);
				if (dateChangedListener != null) {
					dateChangedListener.onDateChanged(ClockDatePicker.this);
				}

			}
		};
		monthWheel.addChangingListener(monthlistener);
		OnWheelChangedListener daylistener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year = getYear();
				int month = getMonth();
				int day = getDay();
				int hour = getHour();
				int minute = getMinute();
				calendar.set(year, month, day, hour, minute);
				if (dateChangedListener != null) {
					dateChangedListener.onDateChanged(ClockDatePicker.this);
				}
			}
		};
		dayWheel.addChangingListener(daylistener);
		OnWheelChangedListener hourlistener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year = getYear();
				int month = getMonth();
				int day = getDay();
				// Also stores the hour in the field that the minute listener passes to the
				// calendar.
				hour = getHour();
				int minute = getMinute();
				calendar.set(year, month, day, hour, minute);
				if (dateChangedListener != null) {
					dateChangedListener.onDateChanged(ClockDatePicker.this);
				}
			}
		};
		hourWheel.addChangingListener(hourlistener);
		OnWheelChangedListener minutelistener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year = getYear();
				int month = getMonth();
				int day = getDay();
				// Updates the minute field; the calendar write uses the hour field last set by
				// init or the hour listener.
				minute = getMinute();
				calendar.set(year, month, day, hour, getMinute());
				if (dateChangedListener != null) {
					dateChangedListener.onDateChanged(ClockDatePicker.this);
				}
			}
		};
		minuteWheel.addChangingListener(minutelistener);

		// Fires once after setup, so a listener registered before init sees the initial state.
		if (dateChangedListener != null) {
			dateChangedListener.onDateChanged(ClockDatePicker.this);
		}
	}

	/**
	 * Returns this so the call can be chained; a listener set after init only hears later wheel
	 * changes.
	 */
	public ClockDatePicker setOnDateChangedListener(
			OnDateChangedListener onDateChangedListener) {
		this.dateChangedListener = onDateChangedListener;
		return this;
	}
}
