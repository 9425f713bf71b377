package com.ixvetix.weather.calendar.month;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.ixvetix.weather.calendar.huangli.SolarTermCalendar;
import com.ixvetix.weather.entities.LunarCalendar;
import com.ixvetix.weather.utils.DateUtils;

import holiday.FestivalProvider;

import java.util.Calendar;

/**
 * 周视图: the one-week strip shown while the month grid is collapsed. It draws seven days from
 * weekStart with their lunar label (festival, solar term or lunar day) and 休/班 badge. A tap selects
 * a day; a horizontal fling fills the flipper's other WeekView with the next or previous week and
 * flips to it. Both report through OnDateChangeListener.
 */
@SuppressLint("ViewConstructor")
public class WeekView extends View {

    public interface OnDateChangeListener {
        void onDateChanged(Calendar newDate, boolean fromUserClick);
    }

    private final MonthFlipper flipper;
    private final int itemHeight;
    private final float density;
    private final GestureDetector gestureDetector;
    private final Paint dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lunarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Calendar weekStart;
    private Calendar selectedDate;
    private final String[] dayNumbers = new String[7];
    private final String[] lunarLabels = new String[7];
    private final boolean[] highlighted = new boolean[7];
    private final int[] dayTypes = new int[7];
    private OnDateChangeListener listener;

    public WeekView(Context context, MonthFlipper flipper, int itemHeight) {
        super(context);
        this.flipper = flipper;
        this.itemHeight = itemHeight;
        density = context.getResources().getDisplayMetrics().density;
        dayPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
        lunarPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                context.getResources().getDisplayMetrics()));
        badgePaint.setTextSize(density * 10.67f);
        badgePaint.setFakeBoldText(true);
        circlePaint.setColor(Color.parseColor("#5d9bf8"));
        circlePaint.setStrokeWidth(density);
        gestureDetector = new GestureDetector(context, new GestureListener());
        gestureDetector.setIsLongpressEnabled(false);
        setClickable(true);
    }

    public void setOnDateChange(OnDateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the seven days from weekStart with selected highlighted.
     */
    public void setDates(Calendar weekStart, Calendar selected) {
        this.weekStart = (Calendar) weekStart.clone();
        this.selectedDate = (Calendar) selected.clone();
        loadDayTexts();
        invalidate();
    }

    public Calendar getSelectedDate() {
        return selectedDate;
    }

    public boolean isInCurrentWeek(Calendar date) {
        int offset = dayOffset(date);
        return offset >= 0 && offset < 7;
    }

    public void setSelected(Calendar date) {
        this.selectedDate = (Calendar) date.clone();
        invalidate();
    }

    /**
     * Whole days from weekStart to date, ignoring the time of day.
     */
    private int dayOffset(Calendar date) {
        Calendar start = (Calendar) weekStart.clone();
        Calendar day = (Calendar) start.clone();
        day.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        return (int) Math.round((day.getTimeInMillis() - start.getTimeInMillis()) / 86400000.0);
    }

    private void loadDayTexts() {
        FestivalProvider fp = new FestivalProvider();
        SolarTermCalendar.getInstance(getContext());
        Calendar day = (Calendar) weekStart.clone();
        for (int i = 0; i < 7; i++) {
            dayNumbers[i] = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
            // The same labels as the month grid: lunar festival (on January 1 the solar one), solar
            // festival, then solar term, 数九 or 三伏.
            LunarCalendar lunar = new LunarCalendar(day);
            int monthDays = lunar.isLeapMonth() ? LunarCalendar.getLeapMonthDays(lunar.getYear())
                    : LunarCalendar.getMonthDays(lunar.getYear(), lunar.getMonth() + 1);
            String label = fp.getLunarFestivalName(lunar.getMonth(), lunar.getDay(), monthDays);
            String solar = fp.getFestivalName(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                    day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.DAY_OF_WEEK));
            if (label.length() == 0 || (day.get(Calendar.MONTH) == Calendar.JANUARY && day.get(Calendar.DAY_OF_MONTH) == 1)) {
                label = solar;
            }
            if (label.length() == 0) {
                label = SolarTermCalendar.getSolarTermOrFestival(day.get(Calendar.YEAR),
                        day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
            }
            highlighted[i] = label.length() > 0;
            if (label.length() == 0) {
                // 初一 shows the month name, as in the month grid.
                label = lunar.getDay() == 1 ? (lunar.isLeapMonth() ? "闰" : "") + lunar.toString()
                        : LunarCalendar.getDayName(lunar.getDay());
            }
            lunarLabels[i] = label;
            dayTypes[i] = fp.getStatus(day);
            day.add(Calendar.DATE, 1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (weekStart == null) {
            return;
        }
        float cellWidth = getWidth() / 7f;
        float rowHeight = itemHeight > 0 ? Math.min(itemHeight, getHeight()) : getHeight();
        float top = (getHeight() - rowHeight) / 2f;
        float radius = Math.min(cellWidth, rowHeight) / 2f - density;
        int selected = selectedDate == null ? -1 : dayOffset(selectedDate);
        int today = dayOffset(Calendar.getInstance());
        for (int i = 0; i < 7; i++) {
            float cx = cellWidth * i + cellWidth / 2f;
            float cy = top + rowHeight / 2f;
            boolean weekend = ((weekStart.get(Calendar.DAY_OF_WEEK) - 1 + i) % 7) % 6 == 0;
            if (i == selected) {
                circlePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cx, cy, radius, circlePaint);
                dayPaint.setColor(Color.WHITE);
                lunarPaint.setColor(Color.WHITE);
            } else {
                if (i == today) {
                    circlePaint.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(cx, cy, radius, circlePaint);
                }
                dayPaint.setColor(weekend ? Color.argb(255, 255, 119, 0) : Color.parseColor("#333333"));
                lunarPaint.setColor(highlighted[i] ? Color.parseColor("#58c2ff") : Color.argb(255, 112, 116, 115));
            }
            canvas.drawText(dayNumbers[i], cx - dayPaint.measureText(dayNumbers[i]) / 2f,
                    cy - 2 * density, dayPaint);
            canvas.drawText(lunarLabels[i], cx - lunarPaint.measureText(lunarLabels[i]) / 2f,
                    cy + 11 * density, lunarPaint);
            // 1 休, 2 班
            if (dayTypes[i] == 1 || dayTypes[i] == 2) {
                badgePaint.setColor(dayTypes[i] == 1 ? Color.parseColor("#25a337") : Color.parseColor("#ff3535"));
                canvas.drawText(dayTypes[i] == 1 ? "休" : "班", cx - radius + density, top + 11 * density, badgePaint);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void onTap(float x) {
        int index = (int) (x / (getWidth() / 7f));
        if (index < 0 || index > 6 || weekStart == null) {
            return;
        }
        Calendar day = (Calendar) weekStart.clone();
        day.add(Calendar.DATE, index);
        selectedDate = day;
        invalidate();
        if (listener != null) {
            listener.onDateChanged((Calendar) day.clone(), true);
        }
    }

    /**
     * Fills the other view of the flipper with the week before or after and flips to it, keeping
     * the selected weekday.
     */
    private void flipWeek(boolean toNext) {
        final WeekView next = (WeekView) flipper.getNextView();
        Calendar start = (Calendar) weekStart.clone();
        Calendar selected = (Calendar) selectedDate.clone();
        start.add(Calendar.DATE, toNext ? 7 : -7);
        selected.add(Calendar.DATE, toNext ? 7 : -7);
        if (DateUtils.isYearOutOfRange(toNext ? 1 : -1, selected)) {
            return;
        }
        next.setDates(start, selected);
        TranslateAnimation in = new TranslateAnimation(1, toNext ? 1.0F : -1F, 1, 0.0F, 0, 0.0F, 0, 0.0F);
        TranslateAnimation out = new TranslateAnimation(1, 0.0F, 1, toNext ? -1F : 1.0F, 0, 0.0F, 0, 0.0F);
        in.setDuration(300L);
        out.setDuration(300L);
        flipper.setInAnimation(in);
        flipper.setOutAnimation(out);
        flipper.showNextWithCallback(null);
        if (next.listener != null) {
            next.listener.onDateChanged((Calendar) selected.clone(), false);
        }
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onTap(e.getX());
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 != null && Math.abs(velocityX) > Math.abs(velocityY)
                    && Math.abs(e2.getX() - e1.getX()) > 16 * density) {
                flipWeek(e2.getX() < e1.getX());
                return true;
            }
            return false;
        }
    }
}
