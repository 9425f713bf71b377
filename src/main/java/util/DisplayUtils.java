package util;

import android.content.Context;

/**
 * Screen metrics and the calendar grid's sizes. A week row is one seventh of the screen width
 * high, so the day cells are square; the month grid is six rows, and collapses to one week row.
 */
public class DisplayUtils {

    /** Cached by the init methods; saveViewSize replaces the width with the frame's. */
    public static int screenWidth, screenHeight, statusBarHeight;

    public static void init(Context context) {
        if (screenWidth == 0) {
            initScreenWidth(context);
            initScreenHeight(context);
            initStatusBarHeight(context);
        }
    }

    public static void initScreenWidth(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void initScreenHeight(Context context) {
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void initStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Keeps the size the calendar's frame was laid out with.
     */
    public static void saveViewSize(Context context, int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public static int getScreenWidth(Context context) {
        init(context);
        return screenWidth;
    }

    /**
     * Height of a week row, in the month grid and in the week strip.
     */
    public static int getItemHeight(Context context) {
        return getScreenWidth(context) / 7;
    }

    /**
     * Height of a day's number and lunar text inside its row; the rest of the row is its margin.
     */
    public static int getRowHeight(Context context) {
        return getItemHeight(context) * 4 / 5;
    }

    public static int getWeekViewHeight(Context context) {
        return getItemHeight(context);
    }

    public static int getExpandedHeight(Context context) {
        return getItemHeight(context) * 6;
    }

    public static int getCollapsedHeight(Context context) {
        return getWeekViewHeight(context);
    }
}
