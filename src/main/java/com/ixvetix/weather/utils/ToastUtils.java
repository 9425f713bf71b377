/*
 * Shows toasts through one static slot, so each new toast cancels the one still on screen instead
 * of queuing behind it.
 */
package com.ixvetix.weather.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Toast currentToast;

    /**
     * Unlike showToast, this has no null check and passes the given context through unchanged.
     */
    public static void showToastRes(Context context, int stringRes, int duration) {
        showToastReplacing(context, context.getString(stringRes), duration);
    }

    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        // A null context is ignored. The toast is built from the application context rather than
        // the caller's.
        showToastReplacing(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
    }

    /**
     * 用新的Toast替换当前的。这样我们可以提前中断Toast。
     *
     * @param context  上下文。
     * @param text     要显示的字符。
     * @param duration Toast显示的时长。
     */
    public static void showToastReplacing(Context context, String text, int duration) {
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
        currentToast = Toast.makeText(context, text, duration);
        currentToast.show();
    }
}
