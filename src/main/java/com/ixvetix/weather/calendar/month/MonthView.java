/*
 * Draws one month as a grid of week rows by seven columns, each cell showing the day number, a
 * lunar, solar-term or festival label, an optional event dot and a rest or work badge, with rings
 * for the selected day and today. setupDates and initView set displayMonth and call updateMonth,
 * which works out the grid start, the week count and the selection, then fills the per-cell label,
 * position and day-type arrays that onDraw reads. Touches go through a GestureDetector. A
 * horizontal drag past a threshold sets scrollMode to 0x40 and loads the adjacent month into the
 * flipper's next view, which onDraw paints alongside this one. A fling or a release past
 * swipeWidth animates offsetX, then the flipper swaps views and the listener hears about the new
 * selection; a tap maps coordinates to a cell and reports that date.
 */
package com.ixvetix.weather.calendar.month;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.ixvetix.weather.calendar.huangli.SolarTermCalendar;
import com.ixvetix.weather.entities.LunarCalendar;
import com.ixvetix.weather.utils.DateUtils;

import holiday.FestivalProvider;
import util.AnimationUtils2;
import util.DisplayUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

/**
 * 月份视图
 */
@SuppressLint("ViewConstructor") public class MonthView extends View {

    private Context context;
    private final GestureDetector gestureDetector;
    private Paint selectionPaint;//选中日期的背景
    private Paint todayPaint;

    private Paint dayPaint, workBadgePaint, restBadgePaint;
    private Paint lunarPaint;
    private Paint weekendLunarPaint;
    private Paint weekendDayPaint;
    private Paint eventDotPaint;
    /**
     * Eases the month-swipe animation started by animateSwipe and reads animDistance to detect the
     * final pixel.
     */
    private final EaseOutQuintInterpolator flingInterpolator;

    private MonthViewContainer parentContainer;

    private int viewWidth, viewHeight, gridWidth;
    /**
     * Static, so one value is shared by all instances; onSizeChanged sets it to a seventh of the
     * view width, and ACTION_UP compares the drag against it.
     */
    private static int swipeWidth = 32;
    private int lineHeight;
    private int marginTop;
    /**
     * Grid row of the selected cell, that is selectedIndex / 7.
     */
    private int currentLine;
    private int weekCount;
    /**
     * A Calendar DAY_OF_WEEK value (1 to 7) that the grid's first column starts on.
     */
    private int firstDayType;
    /**
     * leadingDays counts the previous month's cells before day 1; startWeekday is day 1's column
     * on a Monday-first scale, 0 to 6.
     */
    private int leadingDays, startWeekday;

    private int horizontalPadding = 8;
    private int sideMargin = 0;

    /**
     * Sign of the first horizontal movement in swipe mode, 0 until one is seen; a change of sign
     * means the drag crossed back over its start.
     */
    private int scrollDirection;

    private boolean isCurrentMonth = false;
    private String[] lunarLabels, dayNumbers;

    /**
     * Index of the selected cell in row-major grid order, or -1 before any selection.
     */
    private int selectedIndex = -1;

    private boolean isFlung, isScrolling;

    /**
     * When set, the next scroll callback zeroes the accumulated distances, so a new gesture or a
     * refused swipe starts counting from 0.
     */
    private boolean resetScroll = false;
    private boolean needsLayout = true;

    /**
     * 0 is idle, 1 is finger down with no direction yet, 0x40 is horizontal month swipe and 0x20
     * is vertical scroll; checked as bit flags.
     */
    private int scrollMode = 0;
    private int offsetY, maxOffsetY;

    /**
     * Pixels left to travel in the running swipe animation; the interpolator multiplies its
     * remaining fraction by this.
     */
    private float animDistance = 0;
    private boolean animating = false;

    private int[] specialDayTypes;// 当月每天类型，休息或者上班
    private boolean tapEnabled = true;
    private Calendar selectedDate;
    private float totalDistanceX, totalDistanceY;
    private float[] cornerRadii = new float[8];
    private float cornerRadius, density;
    private RectF selectionRect = new RectF();
    private static int scrollThreshold = 16;
    /**
     * Per cell, true when the label is a festival, solar term or seasonal period, which drawDays
     * paints in an accent color.
     */
    private boolean[] holidayFlags;
    /**
     * Per-cell text and marker coordinates, filled by computePositions in the same row-major order
     * as the label arrays.
     */
    private float[] dayTextX, dayTextY;
    private float[] lunarTextX, lunarTextY;
    private float[] dotX, dotY, badgeX, badgeY;
    /**
     * inMonth marks cells that belong to displayMonth; cells outside it are drawn grey unless
     * selected.
     */
    private boolean[] inMonth, eventMarks;
    private Calendar displayMonth;
    private WeekView.OnDateChangeListener dateChangedListener;
    private Handler handler;
    /**
     * Date of cell 0; cell i is gridStart plus i days.
     */
    private Calendar gridStart;
    private float circlePadding = 0;
    /**
     * Horizontal content shift in pixels, applied as translate(-offsetX); positive moves the month
     * left and shows the next month on the right.
     */
    private int offsetX;
    private final MonthFlipper flipper;

    /**
     * initView must run before this view is measured or drawn, since paints, grid arrays and dates
     * are created there, not here.
     */
    public MonthView(Context context, MonthFlipper flipper) {
        super(context);
        DisplayUtils.init(getContext());
        density = this.getContext().getResources().getDisplayMetrics().density;
        // The padding is 8 raw pixels, not scaled by density, and getRectWidth subtracts the same
        // value on both sides.
        setPadding(horizontalPadding, 0, horizontalPadding, 0);

        cornerRadius = density * 2;
        Arrays.fill(cornerRadii, cornerRadius);

        sideMargin = (int) (15 * density);

        this.context = context;
        this.flipper = flipper;
        gestureDetector = new GestureDetector(context, new GestureListener());
        // With long-press off, a finger held still still goes on to produce scroll or single-tap
        // callbacks.
        gestureDetector.setIsLongpressEnabled(false);
        flingInterpolator = new EaseOutQuintInterpolator();
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
    }

    /**
     * The thread does no date work itself: RefreshTask just posts back to the main looper, where
     * PostRefreshTask calls updateMonth(null) on the given view.
     */
    private void preloadAsync(MonthView view) {
        Runnable refreshTask = new RefreshTask(this, view);
        Thread thread = new Thread(refreshTask);
        thread.start();
    }

    private boolean isSameMonthAsNow(Calendar day) {
        Calendar now = Calendar.getInstance();
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR) && day.get(Calendar.MONTH) == now.get(Calendar.MONTH);
    }

    /**
     * Tests whether the cell at this offset from gridStart falls on the current date; offset 0 is
     * the grid's first cell.
     */
    private boolean isToday(int offset) {
        Calendar today = Calendar.getInstance();
        Calendar day = (Calendar) this.gridStart.clone();
        day.add(Calendar.DATE, offset);
        return today.get(Calendar.YEAR) == day.get(Calendar.YEAR) && today.get(Calendar.MONTH) == day.get(Calendar.MONTH) && today.get(Calendar.DATE) == day.get(Calendar.DATE);
    }

    /**
     * displayMonth must already be set; a null argument selects today when this is the current
     * month, otherwise the 1st.
     */
    final void updateMonth(Calendar selectedDate) {
        displayMonth.set(Calendar.DAY_OF_MONTH, 1);

        weekCount = DateUtils.getWeekInMonth(displayMonth, firstDayType);
        gridStart = (Calendar) displayMonth.clone();
        leadingDays = 0;
        // firstDayType must be 1 to 7 or this loop never ends. Example: a month starting Wednesday
        // (4) with firstDayType MONDAY (2) steps back twice, so leadingDays is 2.
        while (gridStart.get(Calendar.DAY_OF_WEEK) != firstDayType) {
            gridStart.add(Calendar.DAY_OF_YEAR, -1);
            leadingDays++;
        }
        startWeekday = displayMonth.get(Calendar.DAY_OF_WEEK);
        // Converts to a Monday-first index: Sunday (1) becomes 6, and otherwise Wednesday (4)
        // minus MONDAY (2) gives 2.
        if (startWeekday == Calendar.SUNDAY) {
            startWeekday = 6;
        } else {
            startWeekday -= Calendar.MONDAY;
        }
        // The gap above each row: with viewHeight 600, five weeks and lineHeight 100, each row
        // gets 120 pixels, so marginTop is 20.
        marginTop = (this.viewHeight / weekCount) - this.lineHeight;
        this.isCurrentMonth = isSameMonthAsNow(displayMonth);
        if (selectedDate == null) {
            if (this.isCurrentMonth) {
                updateSelection(Calendar.getInstance());
            } else {
                updateSelection(displayMonth);
            }
        } else {
            updateSelection(selectedDate);
        }

        // Clearing the markers makes drawDays skip dots and badges until they are rebuilt; labels
        // load before positions because computePositions measures label widths.
        this.eventMarks = null;
        this.specialDayTypes = null;
        this.loadDayTexts();
        computePositions();
        getSpecialDays();
        invalidate();
    }

    /**
     * Caps offsetY at maxOffsetY only; the lower bound is enforced in onScrollGesture instead.
     */
    private void clampOffsetY(int width, int height) {
        if (this.offsetY > this.maxOffsetY) {
            this.offsetY = this.maxOffsetY;
        }
    }

    private View animateSwipe(boolean toNext, float start, float end, float velocity) {
        this.animating = true;
        // Remaining travel: starting at -200 with end 1080 gives 880, and because start is
        // negative the target becomes -1080.
        this.animDistance = end - Math.abs(start);
        if (start < 0) end = -end;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "viewStartX", start, end);
        animator.setDuration(AnimationUtils2.computeDuration(animDistance, Math.abs(end), velocity));
        animator.setInterpolator(this.flingInterpolator);
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
            }

            // Resets both views' swipe state before swapping so neither still draws its neighbour,
            // then the view now shown reports its selection with false as the second argument.
            @Override public void onAnimationEnd(Animator animation) {
                MonthView.this.offsetX = 0;
                MonthView.this.scrollMode = 0;
                MonthView nextView = (MonthView) flipper.getNextView();
                nextView.offsetX = 0;
                nextView.scrollMode = 0;
                flipper.showNextInstant();
                final MonthView currentView = (MonthView) flipper.getCurrentView();
                currentView.dateChangedListener.onDateChanged(currentView.selectedDate, false);
                animating = false;
            }

            @Override public void onAnimationCancel(Animator animation) {
            }

            @Override public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
        return null;
    }

    /**
     * dx must be non-zero because of the division, and both callers ensure it. Returns true when
     * the neighbouring month in dx's direction is out of the range DateUtils accepts; callers
     * swipe only on false.
     */
    private boolean isValidMonthOffset(int dx) {
        Calendar newMonth = (Calendar) (displayMonth.clone());
        newMonth.add(Calendar.MONTH, dx / Math.abs(dx));
        return DateUtils.isYearOutOfRange(dx, newMonth);
    }

    private void updateSelection(Calendar selectedDate) {
        this.selectedDate = (Calendar) selectedDate.clone();
        // Assumes the date lies in displayMonth, whose day is 1 after updateMonth: the 15th with
        // leadingDays 2 gives index 16, which is row 2.
        this.selectedIndex = selectedDate.get(Calendar.DAY_OF_MONTH) - displayMonth.get(Calendar.DAY_OF_MONTH) + leadingDays;
        this.currentLine = this.selectedIndex / 7;
    }

    // 第一个与本月日期相邻的非本月格子，没有则为42
    private int getEmptyPosition() {
        for (int i = 0; i < inMonth.length; i++) {
            if (inMonth[i]) continue;
            if ((i > 0 && inMonth[i - 1]) || inMonth[i + 1]) {
                return i;
            }
        }
        return 42;
    }

    /**
     * Column width once the padding on both sides is removed: (1050 - 16) / 7 is about 147.7.
     */
    private float getRectWidth() {
        return ((gridWidth - horizontalPadding * 2) * 1.0f / 7);
    }

    /**
     * Called on detach so a view that is reattached does not start out thinking a layout pass or a
     * scroll is pending.
     */
    private void resetFlags() {
        this.needsLayout = false;
        this.isScrolling = false;
    }

    private void onDownTouch(MotionEvent e) {
        // Mode 1 means a touch has begun but its direction is not yet known; onScrollGesture
        // decides it.
        this.scrollMode = 1;
        this.offsetX = 0;
        this.isFlung = false;
        invalidate();
    }

    /**
     * Walks the cells in the same row-major order as the position arrays; each paint is recolored
     * per cell because a selected cell turns them white.
     */
    private void drawDays(Canvas canvas) {
        int startY = marginTop * 3 / 3;
        int index = 0;
        // A stored value of 0 marks columns 5 and 6 as the weekend, as for a Monday-first layout;
        // any other value marks columns 0 and 6. The grid itself is laid out from firstDayType.
        SharedPreferences femalePreferences = context.getSharedPreferences("first_day", Context.MODE_PRIVATE);
        int saveDate = femalePreferences.getInt("first_day", 0);

        for (int j = 0; j < weekCount; j++) {
            for (int i = 0; i < 7; i++) {
                dayPaint.setColor(getResources().getColor(2131034312));
                eventDotPaint.setColor(Color.parseColor("#f9912f"));
                if (holidayFlags[index]) {
                    lunarPaint.setColor(Color.parseColor("#58c2ff"));
                } else {
                    lunarPaint.setColor(getResources().getColor(2131034254));
                }
                boolean isWeekend;
                if (saveDate == 0 && (i % 7) > 4) {
                    isWeekend = true;
                } else {
                    isWeekend = (saveDate != 0 && ((i % 7) == 6 || (i % 7) == 0));
                }
                weekendDayPaint.setColor(Color.argb(255, 255, 119, 0));
                weekendLunarPaint.setColor(Color.argb(255, 112, 116, 115));

                if (selectedIndex == index) {
                    //选中当天
                    float diameter = getRectWidth();
                    // The circle fits the smaller of column width and row height, minus 1dp; with
                    // width 147.7, lineHeight 120 and density 3 the radius is 57.
                    float radius = Math.min(diameter, lineHeight) * 0.5f - density;
                    float cellX = (i * diameter) + (diameter / 2) - radius + horizontalPadding;

                    // day selection background
                    selectionRect.left = cellX - circlePadding;
                    selectionRect.top = (lineHeight / 2.0f) - radius + startY - circlePadding;
                    selectionRect.right = selectionRect.left + radius * 2 + circlePadding * 2;
                    selectionRect.bottom = selectionRect.top + radius * 2 + circlePadding * 2;
                    selectionPaint.setColor(Color.parseColor("#5d9bf8"));
                    selectionPaint.setStyle(Paint.Style.STROKE);
                    selectionPaint.setStrokeWidth(1 * density);
                    // The outline and the fill use the same paint and oval, so both are drawn in
                    // the selection color.
                    canvas.drawOval(selectionRect, selectionPaint);
                    selectionPaint.setStyle(Paint.Style.FILL);
                    canvas.drawOval(selectionRect, selectionPaint);
                    dayPaint.setColor(Color.WHITE);
                    lunarPaint.setColor(Color.WHITE);
                    eventDotPaint.setColor(Color.WHITE);
                    weekendLunarPaint.setColor(Color.WHITE);
                    weekendDayPaint.setColor(Color.WHITE);
                } else if (inMonth[index] && isToday(index)) {
                    float diameter = getRectWidth();
                    float radius = Math.min(diameter, lineHeight) * 0.5f - density;
                    float cellX = (i * diameter) + (diameter / 2) - radius + horizontalPadding;

                    selectionRect.left = cellX;
                    selectionRect.top = (lineHeight / 2.0f) - radius + startY;
                    selectionRect.right = cellX + radius * 2;
                    selectionRect.bottom = selectionRect.top + radius * 2;
                    //今天圆圈
                    canvas.drawArc(selectionRect, 0, 360, true, todayPaint);

                }
                // event dot
                if (eventMarks != null && eventMarks[index + 1 + 1]) {
                    canvas.drawCircle(dotX[index], dotY[index], 2.2f * density,
                            eventDotPaint);
                }
                // 休/班 badge
                if (specialDayTypes != null) {
                    //1休息 2上班
                    if (index >= 0 && specialDayTypes.length > index && specialDayTypes[index] == 1) {
                        float diameter = getRectWidth();
                        float radius = Math.min(diameter, lineHeight) * 0.4f - density;
                        //画一个小圆圈，放在左上角
                        RectF selectionRect1 = new RectF();
                        selectionRect1.left = badgeX[index] - 4 * density;
                        selectionRect1.top = badgeY[index] - 15 * density;
                        selectionRect1.right = selectionRect1.left + radius + circlePadding * 2;
                        selectionRect1.bottom = selectionRect1.top + radius + circlePadding * 2;
                        Paint mPaint = new Paint();// 创建画笔
                        mPaint.setAntiAlias(true);
                        mPaint.setColor(Color.parseColor("#ffffff"));
                        mPaint.setStrokeWidth(1 * density);
                        mPaint.setStyle(Paint.Style.FILL);
                        canvas.drawOval(selectionRect1, mPaint);
                        // Cells outside the month fade to grey unless they are selected, in which
                        // case the badge keeps its color.
                        if ((!inMonth[index] && selectedIndex != index)) {
                            restBadgePaint.setColor(context.getResources().getColor(2131034256));
                        } else {
                            restBadgePaint.setColor(Color.parseColor("#25a337"));
                        }
                        canvas.drawText("休", badgeX[index], badgeY[index], restBadgePaint);
                    } else {
                        if (index >= 0 && specialDayTypes.length > index && specialDayTypes[index] == 2) {
                            float diameter = getRectWidth();
                            float radius = Math.min(diameter, lineHeight) * 0.4f - density;
                            //画一个小圆圈，放在左上角
                            RectF selectionRect1 = new RectF();
                            selectionRect1.left = badgeX[index] - 4 * density;
                            selectionRect1.top = badgeY[index] - 15 * density;
                            selectionRect1.right = selectionRect1.left + radius + circlePadding * 2;
                            selectionRect1.bottom = selectionRect1.top + radius + circlePadding * 2;
                            Paint mPaint = new Paint();// 创建画笔
                            mPaint.setAntiAlias(true);
                            mPaint.setColor(Color.parseColor("#ffffff"));
                            mPaint.setStrokeWidth(1 * density);
                            mPaint.setStyle(Paint.Style.FILL);
                            canvas.drawOval(selectionRect1, mPaint);
                            if ((!inMonth[index] && selectedIndex != index)) {
                                workBadgePaint.setColor(context.getResources().getColor(2131034256));
                            } else {
                                workBadgePaint.setColor(Color.parseColor("#ff3535"));
                            }
                            canvas.drawText("班", badgeX[index], badgeY[index], workBadgePaint);
                        }
                    }
                }
                // Weekend columns use their own paints; cells outside the month switch to grey
                // unless selected.
                if (isWeekend) {
                    if ((!inMonth[index] && selectedIndex != index)) {
                        weekendLunarPaint.setColor(context.getResources().getColor(2131034256));
                        weekendDayPaint.setColor(context.getResources().getColor(2131034256));
                    }
                    // dayNumbers holds plain numeric strings from loadDayTexts; for days 30 and 31
                    // the lunar label is nudged left by 1dp.
                    if (Integer.parseInt(dayNumbers[index]) >= 30) {
                        canvas.drawText(this.lunarLabels[index], lunarTextX[index] - (density * 1), lunarTextY[index], weekendLunarPaint);
                    } else {
                        canvas.drawText(this.lunarLabels[index], lunarTextX[index], lunarTextY[index], weekendLunarPaint);
                    }
                    canvas.drawText(this.dayNumbers[index], dayTextX[index], dayTextY[index], weekendDayPaint);
                } else {
                    if ((!inMonth[index] && selectedIndex != index)) {
                        dayPaint.setColor(context.getResources().getColor(2131034256));
                        lunarPaint.setColor(context.getResources().getColor(2131034256));
                    }
                    if (Integer.parseInt(dayNumbers[index]) >= 30) {
                        canvas.drawText(this.lunarLabels[index], lunarTextX[index] - (density * 1), lunarTextY[index], lunarPaint);
                    } else {
                        canvas.drawText(this.lunarLabels[index], lunarTextX[index], lunarTextY[index], lunarPaint);
                    }
                    canvas.drawText(this.dayNumbers[index], dayTextX[index], dayTextY[index], dayPaint);
                }
                index++;
            }
            // Moves to the next row: the gap above it plus the row height.
            startY += marginTop + lineHeight;
        }
    }

    private void onSettled() {
    }

    /**
     * isFlung is set before ACTION_UP checks it, because onTouchEvent passes the up event to the
     * detector first, so the snap-back logic is skipped.
     */
    private void onFlingGesture(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        onSettled();
        this.isFlung = true;
        if ((this.scrollMode & 0x40) != 0) {
            int dx = (int) e2.getX() - (int) e1.getX();
            boolean toNext = dx < 0;
            // Swipe mode finishes the slide to a full view width at the fling velocity.
            animateSwipe(toNext, offsetX, viewWidth, velocityX);
        } else if ((this.scrollMode & 0x20) != 0) {
            this.scrollMode = 0;
            this.offsetX = 0;
        }
    }

    /**
     * GestureDetector distances are previous minus current position, so dragging left piles up
     * positive totals from the last reset.
     */
    private void onScrollGesture(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        onSettled();
        if (resetScroll) {
            this.resetScroll = false;
            this.totalDistanceX = this.totalDistanceY = 0;
        }
        this.totalDistanceX += dx;
        this.totalDistanceY += dy;
        int distanceX = (int) totalDistanceX;
        int distanceY = (int) totalDistanceY;
        if (this.scrollMode == 1) {
            int absdX = Math.abs(distanceX);
            int absdY = Math.abs(distanceY);
            scrollDirection = 0;
            // Counts as horizontal when x is more than a third of y: x 20 and y 50 gives 60 > 50,
            // and 20 > 16 passes the threshold.
            if (absdX * 3 > absdY) {
                if (absdX > MonthView.scrollThreshold) {
                    if (!this.isValidMonthOffset(distanceX)) {
                        this.scrollMode = 0x40;
                        this.offsetX = distanceX;
                        // Loads the neighbour on the side being revealed: dragging left gives a
                        // positive offsetX, so a negative dx, so the next month.
                        this.prepareAdjacentMonth(-this.offsetX);
                    } else {
                        // The swipe is refused and counting restarts, so a further
                        // threshold-length drag is needed before the next check.
                        this.resetScroll = true;
                    }
                }
            } else if (absdY > 64) {
                this.scrollMode = 0x20;
                if (this.parentContainer != null) {
                    this.parentContainer.releaseParentTouch();
                }
            }
        } else if ((this.scrollMode & 0x40) != 0) {
            this.offsetX = distanceX;
            int dir = distanceX != 0 ? ((distanceX > 0) ? 1 : -1) : 0;
            if (dir != 0) {
                if (this.scrollDirection == 0) {
                    this.scrollDirection = dir;
                } else if (dir != scrollDirection) {
                    if (!this.isValidMonthOffset(offsetX)) {
                        this.prepareAdjacentMonth(-this.offsetX);
                        this.scrollDirection = dir;
                    } else {
                        this.resetScroll = true;
                        this.offsetX = 0;
                        this.scrollDirection = 0;
                        this.scrollMode = 1;
                    }
                }
            }
        }
        // Keeps the vertical offset within 0 to maxOffsetY.
        if ((this.scrollMode & 0x20) != 0) {
            if (this.offsetY < 0) {
                this.offsetY = 0;
            } else if (this.offsetY > this.maxOffsetY) {
                this.offsetY = this.maxOffsetY;
            }
        }
        // isScrolling blocks onTapDay until ACTION_UP or ACTION_CANCEL clears it.
        this.isScrolling = true;
        invalidate();
    }

    private void onTapDay(MotionEvent e) {
        if (!tapEnabled || isScrolling) return;

        float dayWidth = gridWidth * 1.0f / 7;
        float dayHeightTop = marginTop * 3 / 3;
        float dayStartX = 0;

        int line = 0;
        float y = e.getY();
        // Row 0 covers everything down to marginTop + lineHeight, gap included: with marginTop 20
        // and lineHeight 100, y 130 lands in row 1.
        while (y > dayHeightTop + lineHeight) {
            line++;
            dayHeightTop += lineHeight + marginTop;
        }

        int col = 0;
        float x = e.getX();
        // Columns here are gridWidth / 7 counted from x 0, without the padding used in drawing:
        // with width 150, x 300 gives column 1, so index 8 in row 1.
        while (x > dayStartX + dayWidth) {
            col++;
            dayStartX += dayWidth;
        }

        int index = line * 7 + col;
        // Taps below the last row fall outside the grid arrays and are ignored.
        if (index >= this.inMonth.length) {
            return;
        }
        selectedIndex = index;
        currentLine = line;
        this.selectedDate = (Calendar) gridStart.clone();
        selectedDate.add(Calendar.DATE, selectedIndex);
        invalidate();
        int day = selectedDate.get(Calendar.DATE);
        if (dateChangedListener != null) {
            // Posted so the listener runs after this touch event has been handled; a Handler built
            // this way needs the calling thread's looper.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    dateChangedListener.onDateChanged(selectedDate, true);
                }
            });
        }
    }


    /**
     * Walks the grid from gridStart, moving the solar day, lunar day and weekday forward by
     * counters. Lunar data is looked up again only on lunar day 1 and at a lunar month boundary.
     */
    private void loadDayTexts() {
        this.lunarLabels = new String[weekCount * 7];
        this.dayNumbers = new String[weekCount * 7];
        this.holidayFlags = new boolean[weekCount * 7];

        FestivalProvider fp = new FestivalProvider();

        int lunarLen = lunarLabels.length;
        // day is not moved every cell; it stays on the current solar month and has its day set
        // only when a real date is needed.
        Calendar day = (Calendar) gridStart.clone();
        int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
        int maxDay = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        int dayOfWeek = day.get(Calendar.DAY_OF_WEEK);
        SolarTermCalendar calendar = SolarTermCalendar.getInstance(getContext());
        // 本月两个节气所在的日期
        int[] day_jieqi = new int[]{
                SolarTermCalendar.getSolarTermDay(displayMonth.get(Calendar.YEAR), (displayMonth.get(Calendar.MONTH) + 1) * 2 - 2),
                SolarTermCalendar.getSolarTermDay(displayMonth.get(Calendar.YEAR), (displayMonth.get(Calendar.MONTH) + 1) * 2 - 1)};

        Map<Integer, String> shujiuMap = calendar.getShuJiuMap(displayMonth.get(Calendar.YEAR), displayMonth.get(Calendar.MONTH) + 1);
        Map<Integer, String> sanfuMap = calendar.getSanFuMap(displayMonth.get(Calendar.YEAR), displayMonth.get(Calendar.MONTH) + 1);

        LunarCalendar today = new LunarCalendar(day);
        int lunarMonth = today.getMonth();
        int lunarDay = today.getDay();
        // Length of the current lunar month, using the leap-month length when today is a leap
        // month.
        int lunarDayOfMonth = today.isLeapMonth() ? LunarCalendar.getLeapMonthDays(today.getYear()) : LunarCalendar.getMonthDays(today.getYear(), today.getMonth() + 1);

        for (int i = 0; i < lunarLen; i++) {
            String holiday;
            lunarLabels[i] = "";
            dayNumbers[i] = String.valueOf(dayOfMonth);
            String source;
            if (lunarDay == 1) {
                // On lunar day 1 the label is the lunar month name, prefixed with 闰 for a leap
                // month.
                day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                LunarCalendar lunar = new LunarCalendar(day);
                source = lunar.isLeapMonth() ? "闰" + lunar.toString() : lunar.toString();
            } else {
                source = LunarCalendar.getDayName(lunarDay);
            }
            if (dayOfMonth == day_jieqi[0] || dayOfMonth == day_jieqi[1]) {
                String lunarText = source;
                source = SolarTermCalendar.getSolarTermOrFestival(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, (dayOfMonth));
                // The term lookup counts only when it is longer than one character; otherwise the
                // lunar text stays.
                if (source.length() > 1)
                    holidayFlags[i] = true;
                else
                    source = lunarText;
            } else if (shujiuMap.containsKey(dayOfMonth)) {
                source = shujiuMap.get(dayOfMonth);
                holidayFlags[i] = true;
            } else if (sanfuMap.containsKey(dayOfMonth)) {
                source = sanfuMap.get(dayOfMonth);
                holidayFlags[i] = true;
            }
            // Priority: a lunar festival wins, except on 1 January where the solar festival name
            // replaces it; then a solar festival; then the term, seasonal or lunar text kept in
            // source.
            holiday = fp.getLunarFestivalName(lunarMonth, lunarDay, lunarDayOfMonth);
            if (holiday.length() > 1) {
                if (day.get(Calendar.MONTH) + 1 == 1 && dayOfMonth == 1) {
                    holiday = fp.getFestivalName(day.get(Calendar.YEAR), day.get(Calendar.MONTH), dayOfMonth, dayOfWeek);
                }
                holidayFlags[i] = true;
            } else {
                holiday = fp.getFestivalName(day.get(Calendar.YEAR), day.get(Calendar.MONTH), dayOfMonth, dayOfWeek);
                if (holiday.length() > 1) {
                    holidayFlags[i] = true;
                } else {
                    holiday = source;
                }
            }

            lunarLabels[i] = holiday;

            lunarDay++;
            dayOfMonth++;
            dayOfWeek++;
            // Solar rollover runs before the lunar check so that day.set uses the new month: after
            // the 31st of January comes 1 February, with maxDay becoming 28 or 29.
            if (dayOfMonth > maxDay) {
                day.add(Calendar.MONTH, 1);
                day.set(Calendar.DAY_OF_MONTH, 1);
                maxDay = day.getActualMaximum(Calendar.DAY_OF_MONTH);
                dayOfMonth = 1;
            }
            // A new lunar month may be 29 or 30 days or a leap month, so the day, month and length
            // are rebuilt from the real date.
            if (lunarDay > lunarDayOfMonth) {
                day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                today = new LunarCalendar(day);
                lunarDay = today.getDay();
                lunarMonth = today.getMonth();
                lunarDayOfMonth = today.isLeapMonth() ? LunarCalendar.getLeapMonthDays(today.getYear()) : LunarCalendar.getMonthDays(today.getYear(), today.getMonth() + 1);
            }
            // Wraps the Calendar weekday numbering from 7 back to 1.
            if (dayOfWeek > 7) {
                dayOfWeek = 1;
            }
        }
    }


    /**
     * dayNumbers and lunarLabels must be filled first, since the x positions center text measured
     * with the current paints.
     */
    private void computePositions() {
        int m = displayMonth.get(Calendar.MONTH);
        Calendar day = (Calendar) gridStart.clone();
        int startY = marginTop * 3 / 3;
        int index = 0;
        dayTextX = new float[weekCount * 7];
        dayTextY = new float[weekCount * 7];
        lunarTextX = new float[weekCount * 7];
        lunarTextY = new float[weekCount * 7];
        dotX = new float[weekCount * 7];
        dotY = new float[weekCount * 7];
        inMonth = new boolean[weekCount * 7];
        badgeX = new float[weekCount * 7];
        badgeY = new float[weekCount * 7];
        float colWidth = getRectWidth();
        for (int i = 0; i < weekCount; i++) {
            float startX = horizontalPadding;
            for (int j = 0; j < 7; j++) {
                dayTextX[index] = startX + (colWidth - dayPaint.measureText(dayNumbers[index])) / 2.0f;
                // The baseline that vertically centers the text in the row is raised by a sixth of
                // the row height to leave room for the lunar line.
                dayTextY[index] = startY + (lineHeight - (dayPaint.descent() + dayPaint.ascent())) * 0.5f - lineHeight / 6f;
                lunarTextX[index] = startX + (colWidth - lunarPaint.measureText(lunarLabels[index])) / 2.0f;
                // The lunar label sits 13dp below the day number, the event dot 7dp below that,
                // and the badge 3dp right of and 9dp down from the cell's top-left.
                lunarTextY[index] = dayTextY[index] + 13 * density;
                dotX[index] = startX + colWidth / 2.0f;
                dotY[index] = lunarTextY[index] + 7 * density;
                inMonth[index] = day.get(Calendar.MONTH) == m;
                badgeX[index] = startX + 3 * density;
                badgeY[index] = startY + 9 * density;
                startX += colWidth;
                day.add(Calendar.DATE, 1);
                index++;
            }
            startY += marginTop + lineHeight;
        }
    }

    /**
     * Points the flipper's next view at the month before (dx > 0) or after this one; the current
     * month uses now, so its rebuild selects today.
     */
    private boolean prepareAdjacentMonth(int dx) {
        boolean isForward;
        MonthView adjacent = (MonthView) flipper.getNextView();
        adjacent.displayMonth = (Calendar) (this.displayMonth.clone());
        if (dx > 0) {
            isForward = false;
            adjacent.displayMonth.add(Calendar.MONTH, -1);
        } else {
            isForward = true;
            adjacent.displayMonth.add(Calendar.MONTH, 1);
        }
        Calendar today = Calendar.getInstance();
        if (DateUtils.isSameMonth(today, adjacent.displayMonth)) {
            adjacent.displayMonth = Calendar.getInstance();
        } else {
            adjacent.displayMonth.set(Calendar.DAY_OF_MONTH, 1);
        }
        // The view is rebuilt later on the main thread, so for a frame or so it may still draw its
        // previous month.
        preloadAsync(adjacent);
        return isForward;
    }

    private void initPaints(Context context) {
        // Based on the screen width minus sideMargin, not the measured view width.
        gridWidth = DisplayUtils.getScreenWidth(context) - sideMargin;

        selectionPaint = new Paint();
        selectionPaint.setColor(Color.parseColor("#5d9bf8"));
        selectionPaint.setAntiAlias(true);

        dayPaint = new Paint();
        dayPaint.setColor(getResources().getColor(2131034312));
        // The dimension, already in pixels, is multiplied by density again.
        dayPaint.setTextSize(getResources().getDimensionPixelSize(2131099809) * density);
        dayPaint.setAntiAlias(true);

        todayPaint = new Paint();
        todayPaint.setStrokeWidth(1 * density);
        todayPaint.setColor(Color.parseColor("#5d9bf8"));
        todayPaint.setAntiAlias(true);
        todayPaint.setStyle(Paint.Style.STROKE);

        eventDotPaint = new Paint();
        eventDotPaint.setColor(Color.parseColor("#f9912f"));
        eventDotPaint.setAntiAlias(true);
        eventDotPaint.setStyle(Paint.Style.FILL);


        weekendDayPaint = new Paint();
        weekendDayPaint.setTextSize(getResources().getDimensionPixelSize(2131099809) * density);
        weekendDayPaint.setAntiAlias(true);
        weekendDayPaint.setColor(Color.argb(255, 255, 119, 0));


        weekendLunarPaint = new Paint();
        weekendLunarPaint.setTextSize(getResources().getDimensionPixelSize(2131099788) * density);
        weekendLunarPaint.setAntiAlias(true);
        weekendLunarPaint.setColor(Color.argb(255, 112, 116, 115));

        lunarPaint = new Paint();
        lunarPaint.setColor(getResources().getColor(2131034254));
        lunarPaint.setTextSize(getResources().getDimensionPixelSize(2131099788) * density);
        lunarPaint.setAntiAlias(true);

        // bold 休/班 badge
        workBadgePaint = new Paint();
        workBadgePaint.setFakeBoldText(true);
        workBadgePaint.setTextSize((float) (density * 10.67));
        workBadgePaint.setColor(Color.parseColor("#ff3535"));
        workBadgePaint.setStrokeWidth(0 * density);
        workBadgePaint.setStyle(Paint.Style.FILL);
        restBadgePaint = new Paint();
        restBadgePaint.setFakeBoldText(true);
        restBadgePaint.setTextSize((float) (density * 10.67));
        restBadgePaint.setColor(Color.parseColor("#25a337"));
        restBadgePaint.setStrokeWidth(0 * density);
        restBadgePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Reloads only the rest and work codes; labels and positions stay as they are.
     */
    public void refresh() {
        getSpecialDays();
        invalidate();
    }

    public int getCurrentLine() {
        return currentLine;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public Calendar getSelected() {
        return selectedDate;
    }

    /**
     * Fills 42 codes in grid order. The leading count comes from the first_day preference, not
     * firstDayType: with 0 it is Monday-first, so a month starting Wednesday (4) gets 2 leading
     * days; otherwise it is Sunday-first, giving week - 1.
     */
    public void getSpecialDays() {
        this.specialDayTypes = new int[52];
        FestivalProvider fp = new FestivalProvider();
        Calendar start = (Calendar) displayMonth.clone();
        start.set(Calendar.DAY_OF_MONTH, 1);
        int week = start.get(Calendar.DAY_OF_WEEK);
        Calendar day = (Calendar) start.clone();
        if (week > 0) {
            SharedPreferences femalePreferences = context.getSharedPreferences("first_day", Context.MODE_PRIVATE);
            int saveDate = femalePreferences.getInt("first_day", 0);
            if (saveDate == 0) {
                if (week == 1) {
                    week = 6;
                } else {
                    week -= 2;
                }
            } else {
                week -= 1;
            }
            day.add(Calendar.DATE, -week);
        }
        int maxDay = start.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The first week entries come from the days before the 1st, and the rest from the 1st
        // onward.
        for (int i = 0; i < 42; i++) {
            if (week > i) {
                this.specialDayTypes[i] = fp.getStatus(day);
                day.add(Calendar.DATE, 1);
            } else {
                this.specialDayTypes[i] = fp.getStatus(start);
                start.add(Calendar.DATE, 1);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Caches the attached view's handler the first time only.
        if (this.handler == null) {
            this.handler = getHandler();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        resetFlags();
        super.onDetachedFromWindow();
    }

    /**
     * Draws this month shifted by offsetX and, in swipe mode, the flipper's next view one full
     * width to the side being revealed, on the same canvas.
     */
    @SuppressLint("WrongCall")
    @Override
    protected void onDraw(Canvas canvas) {
        if (this.needsLayout) {
            clampOffsetY(getWidth() - sideMargin, getHeight());
            this.needsLayout = false;
        }
        canvas.save();
        canvas.translate(-offsetX, 0);
        canvas.save();
        drawDays(canvas);
        canvas.restore();
        if ((scrollMode & 0x40) != 0) {
            float dx = this.offsetX > 0 ? viewWidth : -viewWidth;
            canvas.translate(dx, -0);
            MonthView adjacent = (MonthView) flipper.getNextView();
            // Resetting the neighbour's mode stops its onDraw from drawing a neighbour of its own.
            adjacent.scrollMode = 0;
            adjacent.onDraw(canvas);
            canvas.translate(-dx, 0);
        } else {
            canvas.translate((offsetX), -0);
        }
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.viewWidth = w;
        this.viewHeight = h;
        // Sets the shared release threshold: a width of 1080 gives 154 pixels.
        swipeWidth = w / 7;
        clampOffsetY(w, h);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are refused while a swipe animates so a new gesture cannot change offsetX
        // mid-animation.
        if (this.animating) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Tells onScrollGesture to start its distance totals afresh for this gesture.
                this.resetScroll = true;
                this.tapEnabled = true;
                this.gestureDetector.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                this.gestureDetector.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_UP:
                this.resetScroll = false;
                // The detector runs first, since it may deliver onFling and set isFlung, which the
                // checks below rely on.
                this.gestureDetector.onTouchEvent(event);
                if (!this.tapEnabled) {
                    this.tapEnabled = true;
                    this.offsetX = 0;
                    invalidate();
                    return true;
                } else if (this.isFlung) {
                    return true;
                } else if (this.isScrolling) {
                    this.isScrolling = false;
                    invalidate();
                }
                if ((this.scrollMode & 0x40) != 0) {
                    // A drag longer than swipeWidth finishes the page turn with no velocity; a
                    // shorter one snaps back to offset 0.
                    if (Math.abs(offsetX) > swipeWidth) {
                        boolean isForward = offsetX > 0;
                        animateSwipe(isForward, offsetX, viewWidth, 0);
                        return true;
                    } else {
                        invalidate();
                        this.offsetX = 0;
                    }

                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                this.gestureDetector.onTouchEvent(event);
                this.isScrolling = false;
                return true;
            default:
                return this.gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
        }
    }

    /**
     * Rebuilds the grid for the new first weekday while keeping the current selection.
     */
    public void setFirstDayType(int dayType) {
        this.firstDayType = dayType;
        updateMonth(selectedDate);
    }

    public void setOnDateChangedListener(WeekView.OnDateChangeListener listener) {
        this.dateChangedListener = listener;
    }

    public void setParent(MonthViewContainer parent) {
        this.parentContainer = parent;
    }

    /**
     * Switching to another month rebuilds the grid first so the selection index is computed
     * against that month's leadingDays.
     */
    public void setSelected(Calendar day) {
        if (!DateUtils.isSameMonth(day, displayMonth)) {
            setupDates(getContext(), day, day);
        }
        updateSelection(day);
        invalidate();
    }

    /**
     * Setter for the viewStartX property driven by the ObjectAnimator in animateSwipe.
     */
    @SuppressWarnings("unused")
    public void setViewStartX(float p) {
        this.offsetX = (int) p;
        invalidate();
    }

    /**
     * Only the upper bound maxOffsetY is applied here.
     */
    @SuppressWarnings("unused")
    public void setViewStartY(int y) {
        this.offsetY = y > this.maxOffsetY ? this.maxOffsetY : y;
        invalidate();
    }

    public void setupDates(Context context, final Calendar monthDay, Calendar payload) {
        this.displayMonth = (Calendar) monthDay.clone();
        this.lineHeight = DisplayUtils.getRowHeight(context);
        updateMonth(payload);
    }

    /**
     * The second argument becomes firstDayType. Paints must exist before setupDates, since
     * computePositions measures text with them.
     */
    public void initView(Calendar initDay, int unused, int newHeight) {
        this.firstDayType = unused;
        this.viewHeight = newHeight;
        this.lineHeight = DisplayUtils.getRowHeight(getContext());
        this.initPaints(getContext());
        this.setupDates(getContext(), initDay, null);
    }

    /**
     * Forwards detector callbacks to the outer view; each returns true so the detector keeps
     * tracking the gesture.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onDown(MotionEvent e) {
            MonthView.this.onDownTouch(e);
            return true;
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            MonthView.this.onFlingGesture(e1, e2, velocityX, velocityY);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            MonthView.this.onScrollGesture(e1, e2, distanceX, distanceY);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            MonthView.this.onTapDay(e);
            return true;
        }
    }

    /**
     * Ease-out quint curve 1 + (t - 1)^5: input 0.5 gives 0.96875, so most of the travel happens
     * early.
     */
    private class EaseOutQuintInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float input) {
            input -= 1.0f;
            float output = 1.0f + input * input * input * input * input;
            // Fires once less than one pixel of animDistance is left.
            if ((1.0f - output) * animDistance < 1f) {
                onSettled();
            }
            return output;
        }
    }
}
