/*
 * Shows a bottom panel with year, month and day wheels that edits one date and reports it as a
 * solar Calendar. setupViews builds the window and buttons once, and then updateWheels fills the
 * wheels from a year, 0-based month and day. It also attaches change listeners that rebuild the
 * dependent wheels and call refreshLabels. The getters read wheel positions. Outside mIsLunarMode
 * they first map a month position back past any leap month, then LunarCalendar.lunarToSolar turns
 * the result into a solar date. Each switch reads the date through the getters before flipping its
 * flag, because the getters read positions according to the current flags.
 */
package com.ixvetix.weather.calendar.view.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetix.weather.R;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.entities.LunarCalendar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 日期选择器
 */
public class DatePickerDialog extends Dialog {

    private WheelView mYearWheel;           // 年
    private WheelView mMonthWheel;          // 月
    private WheelView mDayWheel;            // 日
    /**
     * The year at wheel position 0. Every year position is offset by this value, so position 0 is
     * 1901 and position 147 is MAX_YEAR.
     */
    private static int MIN_YEAR = 1901;    // 可选最小年份
    /**
     * The last year on the year wheel, which gives the wheel 148 positions.
     */
    private static int MAX_YEAR = 2048;    // 可选最大年份

    private boolean mIsLunarMode = false;
    private Context mContext;
    private TextView mTodayTextView, mTomorrowTextView, mYesterdayTextView, mAfterTomorrowTextView, mBeforeYesterdayTextView;
    private CancelClickListener cancelClickListener;
    private DismissClickListener dismissClickListener;
    /**
     * When true, the month list may hold a leap month entry and every month position is mapped
     * around it. No code here assigns it after its initializer.
     */
    private boolean mIsShowLeapMonthAnyway = true;      // 是否强制显示闰月数据
    /**
     * Flipped by the leap month switch. When false, buildMonthItems and buildDayItems treat the
     * year as having no leap month, and updateWheels hides the year wheel.
     */
    private boolean mIsShowLeapMonth = true;            // 是否显示闰月数据，取决于switch的打开状态
    /**
     * Bottom-anchored date picker with year, month and day wheels plus five weekday labels around
     * the selection. When mIsLunarMode is set, the wheels hold plain year, month and day values
     * with Gregorian month lengths. Otherwise they hold lunar items, and the getters convert them
     * to a solar date through LunarCalendar.lunarToSolar.
     */
    public DatePickerDialog(Context context, boolean isShowLunar, int year, int month, int day) {
        super(context);
        mContext = context;
        mIsShowLeapMonth = true;
        // A starting year past MAX_YEAR forces mIsLunarMode to false, whatever isShowLunar says.
        setupViews(year>MAX_YEAR?false:isShowLunar, year, month, day);
        // The leap month switch row that setupViews has just wired is hidden here.
        findViewById(R.id.rl_leap_month).setVisibility(View.GONE);
    }

    /**
     * Registers the listener that the confirm row calls after dismissing. It returns this so the
     * call can chain onto the constructor.
     */
    public DatePickerDialog withCancelListener(CancelClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public interface CancelClickListener {
        void onCancelClick(DatePickerDialog dialog);
    }

    public interface DismissClickListener {
        void onDismissClick(DatePickerDialog dialog);
    }

    public int getDay() {
        // In this mode the day adapter starts at 1, so position 0 is day 1.
        if (mIsLunarMode) return mDayWheel.getCurrentItem() + 1;
        int monthValue = mMonthWheel.getCurrentItem() + 1;
        // Turns the 1-based month position into LunarCalendar's month number. With leap month 4,
        // position value 5 drops to 4, matches the leap month and becomes 16. Value 6 drops to
        // regular month 5, and values up to 4 stay unchanged.
        if (mIsShowLeapMonthAnyway) {
            int leapMonth = LunarCalendar.getLeapMonth(mYearWheel.getCurrentItem() + MIN_YEAR);
            if (leapMonth > 0 && monthValue > leapMonth) {
                monthValue--;
                // 闰月以月份加12表示
                if (monthValue == leapMonth) {
                    monthValue += 12;
                }
            }
        }
        // Index 2 of the lunarToSolar result is the solar day of the month.
        return LunarCalendar.lunarToSolar(mYearWheel.getCurrentItem() + MIN_YEAR, monthValue, mDayWheel.getCurrentItem() + 1)[2];
    }

    public int getMonth() {
        // In this mode the month adapter starts at 1, so the position already equals the 0-based
        // Calendar month.
        if (mIsLunarMode) return mMonthWheel.getCurrentItem();
        int inputMonth = mMonthWheel.getCurrentItem() + 1;
        if (mIsShowLeapMonthAnyway) {
            int leapMonth = LunarCalendar.getLeapMonth(mYearWheel.getCurrentItem() + MIN_YEAR);
            if (leapMonth > 0 && inputMonth > leapMonth) {
                inputMonth--;
                if (inputMonth == leapMonth) {
                    inputMonth += 12;
                }
            }
        }
        // lunarToSolar yields a 1-based month, so 1 is subtracted to match Calendar.
        return LunarCalendar.lunarToSolar(mYearWheel.getCurrentItem() + MIN_YEAR, inputMonth, mDayWheel.getCurrentItem() + 1)[1] - 1;
    }

    /** 获取选中的日期 */
    public Calendar getCalendar() {
        // Only year through minute are set, with hour and minute zeroed; seconds and milliseconds
        // keep the values from getInstance.
        Calendar calendar = Calendar.getInstance();
        int realYear = getYear();
        int realMonth = this.getMonth();
        int realDay = getDay();
        calendar.set(realYear, realMonth, realDay, 0, 0);
        return calendar;
    }

    /**
     * Uses the same month mapping as getDay and getMonth. Index 0 of lunarToSolar is the solar
     * year, which can differ from the year on the wheel, as when a lunar twelfth month falls in
     * the next solar January.
     */
    public int getYear() {
        if (mIsLunarMode) return mYearWheel.getCurrentItem() + MIN_YEAR;
        int monthValue = mMonthWheel.getCurrentItem() + 1;
        if (mIsShowLeapMonthAnyway) {
            int leapMonth = LunarCalendar.getLeapMonth(mYearWheel.getCurrentItem() + MIN_YEAR);
            if (leapMonth > 0 && monthValue > leapMonth) {
                monthValue--;
                if (monthValue == leapMonth) {
                    monthValue += 12;
                }
            }
        }
        return LunarCalendar.lunarToSolar(mYearWheel.getCurrentItem() + MIN_YEAR, monthValue, mDayWheel.getCurrentItem() + 1)[0];
    }

    private void setupViews(boolean isLunarMode, int year, int month, int day) {
        mIsLunarMode = isLunarMode;

        /**
         * 初始化窗口
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        // The content view is set after requestWindowFeature, as Android requires, and before
        // every findViewById below.
        setContentView(R.layout.datepicker_picker_layout);
        Window w = getWindow();
        w.setBackgroundDrawableResource(android.R.color.transparent);
        // Sets full width, content height and bottom gravity on the window's attributes object.
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        lp.gravity = Gravity.BOTTOM;


        // These labels show weekdays for the two days before the selection, the selected day and
        // the two days after; refreshLabels fills them.
        mBeforeYesterdayTextView = (TextView) findViewById(R.id.textView4);
        mYesterdayTextView = (TextView) findViewById(R.id.textView3);
        mTodayTextView = (TextView) findViewById(R.id.textView1);
        mTomorrowTextView = (TextView) findViewById(R.id.textView2);
        mAfterTomorrowTextView = (TextView) findViewById(R.id.textView5);
        // Only one of the dismiss row and the mode switch row stays visible: the dismiss row when
        // isDismissRVisible is set, otherwise the switch row.
        if (isDismissRVisible) {
            findViewById(R.id.rl_dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (dismissClickListener != null) {
                        dismissClickListener.onDismissClick(DatePickerDialog.this);
                    }
                }
            });
            findViewById(R.id.rl_switch).setVisibility(View.GONE);
        } else {
            ViewGroup switcherLayout = (ViewGroup) findViewById(R.id.rl_switch);
            View switcher = switcherLayout.findViewById(R.id.switcher);
            if (mIsLunarMode) {
                ((ImageView) switcher).setImageResource(R.drawable.dialog_btn_toggle_on);
            } else {
                ((ImageView) switcher).setImageResource(R.drawable.dialog_btn_toggle_off);
            }
            switcherLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The date is read before flipping mIsLunarMode because the getters read
                    // positions by the current mode. updateWheels then rebuilds the wheels in the
                    // new mode from that solar date.
                    final int year = getYear();
                    final int month = getMonth();
                    final int day = getDay();
                    mIsLunarMode = !mIsLunarMode;
                    ImageView switcher = (ImageView) v.findViewById(R.id.switcher);
                    if (mIsLunarMode) {
                        switcher.setImageResource(R.drawable.dialog_btn_toggle_on);
                    } else {
                        switcher.setImageResource(R.drawable.dialog_btn_toggle_off);
                    }
                    updateWheels(year, month, day);
                }
            });
            findViewById(R.id.rl_dismiss).setVisibility(View.GONE);
        }
        ViewGroup leapMonthSwitcherLayout = (ViewGroup) findViewById(R.id.rl_leap_month);
        View leapMonthSwitcher = leapMonthSwitcherLayout.findViewById(R.id.switcher_leap_month);
        if (mIsShowLeapMonth) {
            ((ImageView) leapMonthSwitcher).setImageResource(R.drawable.dialog_btn_toggle_on);
        } else {
            ((ImageView) leapMonthSwitcher).setImageResource(R.drawable.dialog_btn_toggle_off);
        }
        leapMonthSwitcherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same read, flip and rebuild order as the mode switch, because the month
                // list gains or loses its leap entry when the flag changes.
                final int year = getYear();
                final int month = getMonth();
                final int day = getDay();
                mIsShowLeapMonth = !mIsShowLeapMonth;
                ImageView switcher = (ImageView) v.findViewById(R.id.switcher_leap_month);
                if (mIsShowLeapMonth) {
                    switcher.setImageResource(R.drawable.dialog_btn_toggle_on);
                } else {
                    switcher.setImageResource(R.drawable.dialog_btn_toggle_off);
                }
                updateWheels(year, month, day);
            }
        });


        findViewById(R.id.rl_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel puts back the mode and date passed to setupViews before dismissing, so
                // later getter calls read the starting date's wheels again.
                mIsLunarMode = isLunarMode;
                updateWheels(year, month, day);
                dismiss();
            }
        });
        // The confirm row dismisses first, then passes this dialog to the listener set by
        // withCancelListener so it can read getCalendar.
        findViewById(R.id.rl_comfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onCancelClick(DatePickerDialog.this);
                }
            }
        });

        updateWheels(year, month, day);
    }

    /**
     * Takes a solar year, 0-based month and day, and rebuilds every adapter and position for the
     * current mode. Each call also adds change listeners to the three wheels.
     */
    private void updateWheels(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        // The LunarCalendar built from the solar date supplies the lunar year, month, day and leap
        // flag used outside mIsLunarMode.
        LunarCalendar cal = new LunarCalendar(calendar);

        // These are the month numbers with 31 and 30 days. The only month in neither list is 2,
        // whose length follows the Gregorian leap year rule.
        String[] bigMonths = {"1", "3", "5", "7", "8", "10", "12"};
        String[] littleMonths = {"4", "6", "9", "11"};
        final List<String> bigList = Arrays.asList(bigMonths);
        final List<String> littleList = Arrays.asList(littleMonths);

        //年
        mYearWheel = (WheelView) findViewById(R.id.year);
        if (mIsShowLeapMonth) {
            mYearWheel.setVisibility(View.VISIBLE);
        } else {
            mYearWheel.setVisibility(View.GONE);
        }
        mYearWheel.setAdapter(new NumberWheelAdapter(DatePickerDialog.MIN_YEAR, DatePickerDialog.MAX_YEAR));
        mYearWheel.setCyclic(false);
        if (mIsLunarMode) {
            mYearWheel.setCurrentItem(year - DatePickerDialog.MIN_YEAR);
        } else {
            // Outside mIsLunarMode the year wheel holds the lunar year, which can be one less than
            // the solar year early in January or February.
            mYearWheel.setCurrentItem(cal.getYear() - DatePickerDialog.MIN_YEAR);
        }

        //月
        mMonthWheel = (WheelView) findViewById(R.id.month);
        if (mIsLunarMode) {
            mMonthWheel.setAdapter(new NumberWheelAdapter(1, 12));
            // month is 0-based and the wheel's first item is 1, so the position equals the
            // Calendar month.
            mMonthWheel.setCurrentItem(month);
        } else {
            mMonthWheel.setAdapter(new ArrayWheelAdapter<String>(buildMonthItems(cal.getYear())));
            int calMonth = cal.getMonth();  // 闰月及其之后的月份在列表中后移一位
            calMonth++;
            // Here cal.getMonth() is read as 0-based. With leap month 4, regular month 5 gives 5,
            // then 6, then position 5, just past the leap entry at position 4. A date inside leap
            // month 4 gives 4, then 5 through isLeapMonth, and lands on position 4.
            if (mIsShowLeapMonthAnyway) {
                if (calMonth > LunarCalendar.getLeapMonth(cal.getYear()) && LunarCalendar.getLeapMonth(cal.getYear()) > 0) {
                    calMonth++;
                } else {
                    if (cal.isLeapMonth()) {
                        calMonth++;
                    }
                }
            }
            mMonthWheel.setCurrentItem(calMonth - 1);
        }
        // The month and day wheels wrap around, while the year wheel stops at its ends.
        mMonthWheel.setCyclic(true);

        //日
        mDayWheel = (WheelView) findViewById(R.id.day);
        mDayWheel.setCyclic(true);
        if (mIsLunarMode) {
            if (bigList.contains(String.valueOf(month + 1))) {
                mDayWheel.setAdapter(new NumberWheelAdapter(1, 31));
            } else if (littleList.contains(String.valueOf(month + 1))) {
                mDayWheel.setAdapter(new NumberWheelAdapter(1, 30));
            } else {
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) { // 闰年2月29天，平年28天
                    mDayWheel.setAdapter(new NumberWheelAdapter(1, 29));
                } else {
                    mDayWheel.setAdapter(new NumberWheelAdapter(1, 28));
                }
            }
            // The position is day minus 1 because this adapter starts at 1.
            mDayWheel.setCurrentItem(day - 1);
        } else {
            // buildDayItems takes the 1-based month wheel position set just above.
            mDayWheel.setAdapter(new ArrayWheelAdapter<String>(buildDayItems(cal.getYear(), mMonthWheel.getCurrentItem() + 1)));
            // cal.getDay() is the 1-based lunar day.
            mDayWheel.setCurrentItem(cal.getDay() - 1);
        }

        // The labels are filled from the positions just set, before any listener is attached.
        refreshLabels();

        //年
        OnWheelChangedListener changedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is the year position, so adding MIN_YEAR gives the shown year. In
                // mIsLunarMode only February's length depends on the year. Otherwise the month
                // list is rebuilt because each year has its own leap month, and the day list
                // follows the current month position.
                int calYear = (newValue + DatePickerDialog.MIN_YEAR);
                if (mIsLunarMode) {
                    if (bigList.contains(String.valueOf(mMonthWheel.getCurrentItem() + 1))) {
                        mDayWheel.setAdapter(new NumberWheelAdapter(1, 31));
                    } else if (littleList.contains(String.valueOf(mMonthWheel.getCurrentItem() + 1))) {
                        mDayWheel.setAdapter(new NumberWheelAdapter(1, 30));
                    } else {
                        if ((calYear % 4 == 0 && calYear % 100 != 0) || calYear % 400 == 0) {
                            mDayWheel.setAdapter(new NumberWheelAdapter(1, 29));
                        } else {
                            mDayWheel.setAdapter(new NumberWheelAdapter(1, 28));
                        }
                    }
                } else {
                    mMonthWheel.setAdapter(new ArrayWheelAdapter<String>(buildMonthItems(calYear)));
                    mDayWheel.setAdapter(new ArrayWheelAdapter<String>(buildDayItems(calYear, mMonthWheel.getCurrentItem() + 1)));
                }
                // If the month position now lies past the end of a shorter list, such as a
                // 13-entry year followed by a 12-entry year, it moves to the last item.
                if (mMonthWheel.getCurrentItem() >= mMonthWheel.getAdapter().getItemsCount()) {
                    mMonthWheel.setCurrentItem(mMonthWheel.getAdapter().getItemsCount() - 1, true);
                }
                mDayWheel.getCurrentItem();
                mDayWheel.getAdapter().getItemsCount();
                refreshLabels();
            }
        };
        mYearWheel.addChangingListener(changedListener);

        //月
        changedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The new position plus 1 gives the 1-based value that both the Gregorian lists
                // and buildDayItems expect.
                int calMonth = newValue + 1;
                if (mIsLunarMode) {
                    if (bigList.contains(String.valueOf(calMonth))) {
                        mDayWheel.setAdapter(new NumberWheelAdapter(1, 31));
                    } else if (littleList.contains(String.valueOf(calMonth))) {
                        mDayWheel.setAdapter(new NumberWheelAdapter(1, 30));
                    } else {
                        if (((mYearWheel.getCurrentItem() + DatePickerDialog.MIN_YEAR) % 4 == 0
                                && (mYearWheel.getCurrentItem() + DatePickerDialog.MIN_YEAR) % 100 != 0)
                                || (mYearWheel.getCurrentItem() + DatePickerDialog.MIN_YEAR) % 400 == 0) {
                            mDayWheel.setAdapter(new NumberWheelAdapter(1, 29));
                        } else {
                            mDayWheel.setAdapter(new NumberWheelAdapter(1, 28));
                        }
                    }
                } else {
                    mDayWheel.setAdapter(new ArrayWheelAdapter<String>(buildDayItems(mYearWheel.getCurrentItem() + DatePickerDialog.MIN_YEAR, calMonth)));
                }
                mDayWheel.getCurrentItem();
                mDayWheel.getAdapter().getItemsCount();
                refreshLabels();
            }
        };
        mMonthWheel.addChangingListener(changedListener);

        //日
        changedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A day change leaves the month and year lists as they are, so only the weekday
                // labels are redone.
                refreshLabels();
            }
        };
        mDayWheel.addChangingListener(changedListener);
    }

    /**
     * Builds the solar date from the getters. Calendar.set is lenient by default, so an
     * out-of-range day, such as 31 in a 30-day month, rolls into the next month.
     */
    private void refreshLabels() {
        int year = getYear();
        int month = getMonth();
        int day = getDay();

        Calendar todayCal = Calendar.getInstance();
        Calendar dayCal = Calendar.getInstance();
        dayCal.set(year, month, day);

        // Only the date fields are compared, so the time of day from getInstance does not matter.
        if (dayCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR)
                && dayCal.get(Calendar.MONTH) == todayCal.get(Calendar.MONTH)
                && dayCal.get(Calendar.DAY_OF_MONTH) == todayCal.get(Calendar.DAY_OF_MONTH)) {
            mTodayTextView.setText("今天");
        } else {
            mTodayTextView.setText(DateUtils.getWeekName(mContext, dayCal.get(Calendar.DAY_OF_WEEK)));
        }

        // Cloning keeps dayCal unchanged; the second clone restarts from the selected day for the
        // forward steps. add crosses month and year boundaries.
        Calendar tempCal = (Calendar) dayCal.clone();
        tempCal.add(Calendar.DAY_OF_MONTH, -1);
        mYesterdayTextView.setText(DateUtils.getWeekName(mContext, tempCal.get(Calendar.DAY_OF_WEEK)));
        tempCal.add(Calendar.DAY_OF_MONTH, -1);
        mBeforeYesterdayTextView.setText(DateUtils.getWeekName(mContext, tempCal.get(Calendar.DAY_OF_WEEK)));
        tempCal = (Calendar) dayCal.clone();
        tempCal.add(Calendar.DAY_OF_MONTH, 1);
        mTomorrowTextView.setText(DateUtils.getWeekName(mContext, tempCal.get(Calendar.DAY_OF_WEEK)));
        tempCal.add(Calendar.DAY_OF_MONTH, 1);
        mAfterTomorrowTextView.setText(DateUtils.getWeekName(mContext, tempCal.get(Calendar.DAY_OF_WEEK)));
    }

    /**
     * Day names for the month at a 1-based month wheel position, where a shown leap month takes
     * the position just after its regular month.
     */
    private String[] buildDayItems(int year, int month) {
        List<String> items = new ArrayList<String>();
        int leapMonth = LunarCalendar.getLeapMonth(year);
        int finalLeapMonth;
        if (mIsShowLeapMonth) {
            finalLeapMonth = leapMonth;
        } else {
            finalLeapMonth = 0;
        }

        // Past a shown leap month the positions run one ahead of the months; the position just
        // after the regular month is the leap month itself.
        int finalDaySize;
        if (mIsShowLeapMonthAnyway && finalLeapMonth != 0 && month > finalLeapMonth) {
            // With leap month 6, position 7 is the leap month and uses getLeapMonthDays. Position
            // 8 is regular month 7, so month minus 1 is passed. Positions up to 6 take the else
            // branch unchanged.
            finalDaySize = month == finalLeapMonth + 1 ?
                    LunarCalendar.getLeapMonthDays(year) : LunarCalendar.getMonthDays(year, month - 1);
        } else {
            finalDaySize = LunarCalendar.getMonthDays(year, month);
        }
        // Names come from LunarCalendar.getDayName for 1 through the month length; a length of 0
        // yields an empty array.
        for (int i = 1; i <= finalDaySize; i++) {
            String day = LunarCalendar.getDayName(i);
            items.add(day);
        }
        String[] s = new String[items.size()];
        items.toArray(s);
        return s;
    }

    /**
     * Returns 12 names, or 13 when a leap month is shown, with the leap name right after its
     * regular month. With leap month 4, positions 0 to 3 are months 1 to 4, position 4 is leap 4
     * and position 5 is month 5.
     */
    private String[] buildMonthItems(int year) {
        List<String> items = new ArrayList<String>();
        int leapMonth = LunarCalendar.getLeapMonth(year);
        int finalLeapMonth;
        if (mIsShowLeapMonth) {
            finalLeapMonth = leapMonth;
        } else {
            finalLeapMonth = 0;
        }

        for (int i = 1; i < 13; i++) {
            String month = LunarCalendar.getMonthName(i, false);
            items.add(month);
            if (mIsShowLeapMonthAnyway && i == finalLeapMonth) {
                String leepMonthName = LunarCalendar.getMonthName(i, true);
                items.add(leepMonthName);
            }
        }
        String[] s = new String[items.size()];
        items.toArray(s);
        return s;
    }

    private boolean isDismissRVisible;

}
