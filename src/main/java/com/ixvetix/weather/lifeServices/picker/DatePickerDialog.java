/*
 * Bottom-anchored dialog with year, month and day wheels that picks a date in either the solar
 * calendar or the lunar calendar, with optional leap months, and reports the result as a solar
 * year, zero-based month and day. Each constructor stores the leap flags and calls initView, which
 * inflates the layout, wires the title buttons and calls setDate. setDate rebuilds all three wheel
 * adapters and attaches change listeners that resize the month and day lists as the user scrolls.
 * getYear, getMonth and getDay read the wheel positions and, in lunar mode, map them back to a
 * lunar month code before converting with LunarCalendar.lunarToSolar, so setDate must have run
 * before any getter is called.
 */
package com.ixvetix.weather.lifeServices.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvetix.weather.R;
import com.ixvetix.weather.calendar.view.picker.ArrayWheelAdapter;
import com.ixvetix.weather.calendar.view.picker.OnWheelChangedListener;
import com.ixvetix.weather.calendar.view.picker.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.entities.LunarCalendar;

public class DatePickerDialog extends Dialog {
    /**
     * Year wheel position 0 stands for MIN_YEAR and every getter adds it back, so the wheel holds
     * 1901..2048, which is 148 items.
     */
    private static int MIN_YEAR = 1901, MAX_YEAR = 2048;
    /**
     * When false, leap months are left out of the month and day lists and the year wheel is
     * hidden.
     */
    private boolean leapSupported;// 允许闰月
    /**
     * Controls whether the leap month appears as an extra month item; the getters only shift
     * positions when both this and leapSupported are true.
     */
    private boolean leapEnabled = true;// 显示闰月
    /**
     * Read once in initView: true turns the left title area into a cancel button, false hides that
     * area and its label.
     */
    private boolean hasCancelButton = false;// 带取消按钮
    private WheelView yearWheel, monthWheel, dayWheel;
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;
    /**
     * Static, so these hold the views of whichever dialog most recently ran initView.
     */
    private static TextView label2, label1, label0, label_1, label_2;
    private static LinearLayout llLabel;
    /**
     * Decides whether wheel positions are read as solar or lunar values; set in initView and
     * restored by the reset handler.
     */
    private boolean solar;

    /**
     * After initView, this constructor hides the middle title area holding the reset control;
     * leapEnabled keeps its default of true.
     */
    public DatePickerDialog(Context context, boolean leap, boolean solar, int year, int month, int day) {
        super(context);
        leapSupported = leap;
        initView(solar, year, month, day);
        // findViewById only works here because initView has already called setContentView.
        findViewById(R.id.llMiddle).setVisibility(View.GONE);
    }

    public DatePickerDialog(Context context, boolean leap, boolean solar, int year, int month, int day, boolean leapEnabled) {
        super(context);
        leapSupported = leap;
        // Must be assigned before initView, because setDate builds the month and day lists from
        // it.
        this.leapEnabled = leapEnabled;
        initView(solar, year, month, day);
        findViewById(R.id.llMiddle).setVisibility(View.VISIBLE);
    }

    // 计算对应位置的日历日
    private String[] getDayItems(int year, int month) {
        // The month argument is a 1-based wheel position, not a month number. With leap month 4,
        // positions 1–4 are months 1–4, position 5 is the leap fourth month and position 6 is
        // month 5.
        List<String> dayItems = new ArrayList<String>();
        int leapMonth = LunarCalendar.getLeapMonth(year);// 闰月
        if (!leapSupported) {
            // A zero leap month makes both conditions below false, so the position is used
            // directly as the month number.
            leapMonth = 0;
        }
        int days;
        // With leap month 4, month 5 takes the leap month's length and month 7 queries
        // getMonthDays for month 6.
        if (leapEnabled && leapMonth != 0 && month == leapMonth + 1) {
            // 闰月
            days = LunarCalendar.getLeapMonthDays(year);// 闰月天数
        } else {
            days = LunarCalendar.getMonthDays(year, leapEnabled && leapMonth != 0 && month > leapMonth ? month - 1 : month);// 一般月天数
        }

        for (int day = 1; day <= days; day++) {
            // Index 0 holds the name of day 1, so a wheel position plus 1 gives the lunar day.
            dayItems.add(LunarCalendar.getDayName(day));
        }

        String[] items = new String[dayItems.size()];
        dayItems.toArray(items);
        return items;
    }

    // 计算对应年份的月历月
    private String[] getMonthItems(int year) {
        // Produces 12 names, or 13 when a leap month exists and is enabled. The leap name is
        // inserted right after its ordinary month, which is the same layout that getDayItems and
        // the getters decode.
        List<String> monthItems = new ArrayList<String>();
        int leapMonth = LunarCalendar.getLeapMonth(year);// 闰月
        if (!leapSupported) {
            leapMonth = 0;
        }
        for (int month = 1; month <= 12; month++) {
            monthItems.add(LunarCalendar.getMonthName(month, false));
            if (leapEnabled && (month == leapMonth)) {
                monthItems.add(LunarCalendar.getMonthName(month, true));
            }
        }

        String[] items = new String[monthItems.size()];
        monthItems.toArray(items);
        return items;
    }

    private void initView(boolean solar, int year, int month, int day) {
        // These values are final so the reset handler can restore them later.
        final int defaultYear = year;
        final int defaultMonth = month;
        final int defaultDay = day;
        this.solar = solar;

        // Android requires requestWindowFeature to be called before setContentView, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        // 设置显示的view
        setContentView(R.layout.date_picker_dialog);
        // 设置window属性
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Sets full width, wrap-content height and bottom gravity on the window's attribute
        // object.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        // 周label
        label2 = (TextView) findViewById(R.id.label2);
        label1 = (TextView) findViewById(R.id.label1);
        label0 = (TextView) findViewById(R.id.label0);
        label_1 = (TextView) findViewById(R.id.label_1);
        label_2 = (TextView) findViewById(R.id.label_2);
        llLabel = (LinearLayout) findViewById(R.id.llLabel);
        // The weekday row stays hidden, but updateWeekLabels still writes its texts.
        llLabel.setVisibility(View.GONE);// 周几的那一栏是否显示

        // This copy of the mode given at construction is what the reset handler puts back into the
        // solar field.
        final boolean solart = solar;
        // 设置Title上取消按钮
        ViewGroup llLeft = (ViewGroup) findViewById(R.id.llLeft);
        if (hasCancelButton) {
            llLeft.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the optional cancel callback runs.
                    dismiss();
                    if (cancelListener != null) {
                        cancelListener.onCancel(DatePickerDialog.this);
                    }
                }
            });
            findViewById(R.id.llLeftLabel).setVisibility(View.GONE);
        } else {
            View view = findViewById(R.id.llLeftLabel);
            ImageView switchCBox = (ImageView) view.findViewById(R.id.switchCBoxLeft);
            view.setVisibility(View.GONE);
            llLeft.setVisibility(View.GONE);
        }

        ViewGroup llMiddle = (ViewGroup) findViewById(R.id.llMiddle);
        ImageView switchCBox = (ImageView) llMiddle.findViewById(R.id.switchCBox);
        // 恢复初始日期后关闭
        findViewById(R.id.lableSolarOrLunar1).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.this.solar = solart;
                setDate(defaultYear, defaultMonth, defaultDay);
                dismiss();
            }
        });

        //设置Title上确定按钮
        findViewById(R.id.llRight).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheels keep their state after dismissal, so the confirm listener can still
                // read getYear, getMonth and getDay from the dialog.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm(DatePickerDialog.this);
                }
            }
        });

        setDate(defaultYear, defaultMonth, defaultDay);
    }

    /**
     * 设置周几label
     */
    private void updateWeekLabels() {
        // 选中的周几
        Calendar date;
        // The getters return solar values in both modes, so Calendar.set below receives a solar
        // year, a zero-based month and a day.
        int year = getYear();
        int month = getMonth();
        int day = getDay();
        Calendar today = Calendar.getInstance();
        Calendar selectedCalendar = Calendar.getInstance();
        selectedCalendar.set(year, month, day);
        // The selected date is compared with today field by field, and the centre label gets a
        // special text only on a match.
        if (selectedCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && selectedCalendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                && selectedCalendar.get(Calendar.DATE) == today.get(Calendar.DATE)) {
            label0.setText("今天");
        } else {
            label0.setText(DateUtils.getWeekName(getContext(), selectedCalendar.get(Calendar.DAY_OF_WEEK)));
        }
        // 前2天
        date = (Calendar) selectedCalendar.clone();
        date.add(Calendar.DATE, -1);
        label1.setText(DateUtils.getWeekName(getContext(), date.get(Calendar.DAY_OF_WEEK)));
        date.add(Calendar.DATE, -1);
        label2.setText(DateUtils.getWeekName(getContext(), date.get(Calendar.DAY_OF_WEEK)));
        // 后2天
        date = (Calendar) selectedCalendar.clone();
        date.add(Calendar.DATE, 1);
        label_1.setText(DateUtils.getWeekName(getContext(), date.get(Calendar.DAY_OF_WEEK)));
        date.add(Calendar.DATE, 1);
        label_2.setText(DateUtils.getWeekName(getContext(), date.get(Calendar.DAY_OF_WEEK)));
    }

    public int getDay() {
        // In solar mode the day is position + 1. In lunar mode, position + 1 is turned into a
        // lunar month code before conversion. With leap month 4, position 4 gives 5, which becomes
        // 4 and then 16 (the leap fourth month), while position 5 gives 6, which becomes month 5.
        if (solar) {
            return dayWheel.getCurrentItem() + 1;
        }

        int month = monthWheel.getCurrentItem() + 1;
        if (leapEnabled && leapSupported) {
            int leapMonth = LunarCalendar.getLeapMonth(yearWheel.getCurrentItem() + MIN_YEAR);
            // 闰月之后的位置减1，闰月本身以月份加12表示
            if (leapMonth > 0 && month > leapMonth) {
                month -= 1;
                if (month == leapMonth) {
                    month += 12;
                }
            }
        }
        // lunarToSolar is read as year, 1-based month and day, and this method returns index 2.
        int[] date = LunarCalendar.lunarToSolar(yearWheel.getCurrentItem() + MIN_YEAR, month, dayWheel.getCurrentItem() + 1);

        return date[2];
    }

    public int getMonth() {
        // The solar month wheel shows 1..12, so its position is already the zero-based Calendar
        // month.
        if (solar) {
            return monthWheel.getCurrentItem();
        }

        int month = monthWheel.getCurrentItem() + 1;
        if (leapEnabled && leapSupported) {
            int leapMonth = LunarCalendar.getLeapMonth(yearWheel.getCurrentItem() + MIN_YEAR);
            // 闰月之后的位置减1，闰月本身以月份加12表示
            if (leapMonth > 0 && month > leapMonth) {
                month -= 1;
                if (month == leapMonth) {
                    month += 12;
                }
            }
        }
        int[] date = LunarCalendar.lunarToSolar(yearWheel.getCurrentItem() + MIN_YEAR, month, dayWheel.getCurrentItem() + 1);

        // The converted month is 1-based, so 1 is subtracted to match Calendar's zero-based
        // months.
        return date[1] - 1;
    }

    public Calendar getCalendar() {
        // Each getter repeats the lunar conversion on its own. set(y, m, d, 0, 0) clears only hour
        // and minute, so seconds and milliseconds keep the values from getInstance.
        Calendar c = Calendar.getInstance();

        int y = getYear();
        int m = getMonth();
        int d = getDay();

        c.set(y, m, d, 0, 0);

        return c;
    }

    public int getYear() {
        // In lunar mode the result is the solar year of the converted date, which can differ from
        // the lunar year shown on the wheel.
        if (solar) {
            return yearWheel.getCurrentItem() + MIN_YEAR;
        }

        int month = monthWheel.getCurrentItem() + 1;
        if (leapEnabled && leapSupported) {
            int leapMonth = LunarCalendar.getLeapMonth(yearWheel.getCurrentItem() + MIN_YEAR);
            // 闰月之后的位置减1，闰月本身以月份加12表示
            if (leapMonth > 0 && month > leapMonth) {
                month -= 1;
                if (month == leapMonth) {
                    month += 12;
                }
            }
        }
        int[] date = LunarCalendar.lunarToSolar(yearWheel.getCurrentItem() + MIN_YEAR, month, dayWheel.getCurrentItem() + 1);

        return date[0];
    }

    public void setDate(int year, int month, int day) {
        // The month argument is zero-based, as in Calendar. The LunarCalendar built from this
        // solar date supplies the wheel positions in lunar mode.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        LunarCalendar lunarCalendar = new LunarCalendar(calendar);

        // A 1-based solar month found in the big list gets 31 days and one in the small list gets
        // 30; any other month (February) gets 28 or 29 by the Gregorian leap-year rule.
        final String[] bigMonthArray = {"1", "3", "5", "7", "8", "10", "12"};
        final String[] smallMonthArray = {"4", "6", "9", "11",};
        final List<String> bigMonthList = Arrays.asList(bigMonthArray);
        final List<String> smallMonthList = Arrays.asList(smallMonthArray);

        yearWheel = (WheelView) findViewById(R.id.year);
        if (!leapSupported) {
            yearWheel.setVisibility(View.GONE);
        } else {
            yearWheel.setVisibility(View.VISIBLE);
        }
        yearWheel.setAdapter(new NumericWheelAdapter(MIN_YEAR, MAX_YEAR));
        yearWheel.setCyclic(false);

        if (solar) {
            // In solar mode the position is year - 1901, so 2020 selects position 119.
            yearWheel.setCurrentItem(year - MIN_YEAR);
        } else {
            yearWheel.setCurrentItem(lunarCalendar.getYear() - MIN_YEAR);
        }

        // month
        monthWheel = (WheelView) findViewById(R.id.month);
        if (solar) {
            monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
            monthWheel.setCurrentItem(month);
        } else {
            monthWheel.setAdapter(new ArrayWheelAdapter<String>(getMonthItems(lunarCalendar.getYear())));

            // 闰月的处理 前面大于闰月 或 本月是闰月 月份加1；设定闰月时 减1之后再显示
            int curMonth = lunarCalendar.getMonth() + 1;
            if (leapEnabled && leapSupported
                    && ((curMonth > LunarCalendar.getLeapMonth(lunarCalendar.getYear()) && LunarCalendar.getLeapMonth(lunarCalendar.getYear()) > 0) || lunarCalendar.isLeapMonth())
                    ) {
                curMonth++;
            }
            monthWheel.setCurrentItem(curMonth - 1);
        }
        // The month and day wheels wrap around, but the year wheel does not.
        monthWheel.setCyclic(true);

        // day
        dayWheel = (WheelView) findViewById(R.id.day);
        dayWheel.setCyclic(true);
        if (solar) {
            // Example: month 1 (February) is in neither list, so the year decides: 2000 gives 29
            // days and 1900 gives 28.
            if (bigMonthList.contains(String.valueOf(month + 1))) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
            } else if (smallMonthList.contains(String.valueOf(month + 1))) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
            } else {
                if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                } else {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                }
            }

            dayWheel.setCurrentItem(day - 1);
        } else {
            // This uses the month position just set, so the day count follows the same leap-aware
            // position layout.
            dayWheel.setAdapter(new ArrayWheelAdapter<String>(getDayItems(yearWheel.getCurrentItem() + MIN_YEAR, monthWheel.getCurrentItem() + 1)));
            dayWheel.setCurrentItem(lunarCalendar.getDay() - 1);
        }

        // Called once all three wheels have adapters, because it reads back through the getters.
        updateWeekLabels();

        OnWheelChangedListener yearListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int year = newValue + MIN_YEAR;
                if (solar) {
                    if (bigMonthList.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                    } else if (smallMonthList.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                    } else {
                        if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
                            dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                        } else {
                            dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                        }
                    }
                } else {
                    monthWheel.setAdapter(new ArrayWheelAdapter<String>(getMonthItems(year)));
                    dayWheel.setAdapter(new ArrayWheelAdapter<String>(getDayItems(year, monthWheel.getCurrentItem() + 1)));
                }
                // Pulls the month position back into range when the list shrank, for example from
                // position 12 down to 11 when the new year has no leap month.
                if (monthWheel.getCurrentItem() >= monthWheel.getAdapter().getItemsCount()) {
                    monthWheel.setCurrentItem(monthWheel.getAdapter().getItemsCount() - 1, true);
                }
                dayWheel.getCurrentItem();
                dayWheel.getAdapter().getItemsCount();
                updateWeekLabels();
            }
        };
        yearWheel.addChangingListener(yearListener);

        // month wheel
        OnWheelChangedListener monthListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int month = newValue + 1;
                if (solar) {
                    if (bigMonthList.contains(String.valueOf(month))) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                    } else if (smallMonthList.contains(String.valueOf(month))) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                    } else {
                        if (((yearWheel.getCurrentItem() + MIN_YEAR) % 4 == 0) && ((yearWheel.getCurrentItem() + MIN_YEAR) % 100 != 0) || ((yearWheel.getCurrentItem() + MIN_YEAR) % 400 == 0)) {
                            dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                        } else {
                            dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                        }
                    }
                } else {
                    dayWheel.setAdapter(new ArrayWheelAdapter<String>(getDayItems(yearWheel.getCurrentItem() + MIN_YEAR, month)));
                }
                dayWheel.getCurrentItem();
                dayWheel.getAdapter().getItemsCount();
                updateWeekLabels();
            }
        };
        monthWheel.addChangingListener(monthListener);

        // day wheel
        OnWheelChangedListener dayListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateWeekLabels();
            }
        };
        dayWheel.addChangingListener(dayListener);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public DatePickerDialog setOnConfirmListener(OnConfirmListener l) {
        this.confirmListener = l;
        return this;
    }

    /**
     * Receives the dismissed dialog so the listener can read the chosen date through the getters.
     */
    public interface OnConfirmListener {
        public void onConfirm(DatePickerDialog v);
    }

    /**
     * Called by the cancel button handler when cancelListener is non-null.
     */
    public interface OnCancelListener {
        public void onCancel(DatePickerDialog v);
    }
}
