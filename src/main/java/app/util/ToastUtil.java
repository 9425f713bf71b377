/*
 * Shows toasts so that at most one toast from this class is on screen: each new message cancels
 * the previous one, which is held in a static field. Resource-based calls resolve the text through
 * the application context when one exists.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Toast toast;

    /**
     * 显示Toast  引用资源文件
     */
    public static void showToast(Context context, int content) {
        showResToast(context, content, Toast.LENGTH_SHORT);
    }

    /**
     * 显示指定时长的Toast，引用资源文件
     */
    public static void showResToast(Context context, int contentId, int duration) {
        if (context == null) {
            return;
        }
        // The application context outlives any Activity; the given context is used only when
        // getApplicationContext returns null.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            showMessage(context, context.getString(contentId), duration);
        } else {
            showMessage(applicationContext, applicationContext.getString(contentId), duration);
        }
    }

    /**
     * 显示Toast   引用字符串
     */
    public static void showText(Context context, String content) {
        showMessage(context, content, Toast.LENGTH_SHORT);
    }

    /**
     * 显示指定时长的Toast，引用字符串
     */
    public static void showMessage(Context context, String contentText, int duration) {
        // Cancelling first means rapid calls replace each other rather than queue, so only the
        // newest message shows.
        if (null != toast) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(context, contentText, duration);
        toast.show();
    }
}
