/*
 * Builds and posts a weather summary notification and schedules the alarm that triggers it.
 * scheduleAlarm sets one exact wake-up alarm, delivered to WeatherReceiver, at the next morning or
 * night push time from WeatherPrefs, and cancelAlarm removes it through an identical
 * PendingIntent. buildNotification turns a WeatherData2 into notification text from today's or
 * tomorrow's forecast, the current conditions and any matching limit entry. It returns null, after
 * cancelling, when the push preference is off or there is nothing to show. showNotification posts
 * from the cached current city, while refreshNotification loads fresh data first; both post under
 * the same fixed id that cancelNotification removes.
 */
package weather.notify;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ixvetix.weather.R;

import com.ixvetix.weather.StartActivity;
import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.WeatherIconIds;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherLoadTask2;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.receiver.WeatherReceiver;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.settings.WeatherPrefs;

public class WeatherNotifier {
    /**
     * Overwritten on each build that reaches the posting stage, just before it becomes the
     * notification title.
     */
    private static String title = "";
    /**
     * Kept across calls: when the current conditions carry a blank icon, the code from the
     * previous build (0 at first) picks the icon.
     */
    private static int weatherCode = 0;

    /**
     * 取消通知
     *
     * @param context
     */
    public static void cancelNotification(Context context) {
        // Removes the notification posted under the id used by showNotification and
        // refreshNotification, and does nothing if the service is unavailable.
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null)
            mNotificationManager.cancel(4822121);
    }

    /**
     * 取消通知检测
     *
     * @param context
     */
    public static void cancelAlarm(Context context) {
        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The action, target receiver and request code 0 match scheduleAlarm's, so the
        // PendingIntent compares equal and cancel removes that alarm.
        Intent intent = new Intent(context, WeatherReceiver.class);
        intent.setAction("com.ixvetix.weather.show.notify");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (mAlarmManager != null)
            mAlarmManager.cancel(pendingIntent);
    }

    /**
     * 定时检测通知显示
     *
     * @param context
     */
    public static void scheduleAlarm(Context context) {
        // Every call uses the same request code and FLAG_UPDATE_CURRENT, so setting the alarm
        // again replaces any earlier one instead of adding a second.
        Intent intent = new Intent(context, WeatherReceiver.class);
        intent.setAction("com.ixvetix.weather.show.notify");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar mCalendar = Calendar.getInstance();

        int currentHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = mCalendar.get(Calendar.MINUTE);
        WeatherPrefs weatherPrefs = new WeatherPrefs(context);
        int morningTime = weatherPrefs.getMorningPushTime();
        int nightTime = weatherPrefs.getNightPushTime();
        // Push times from WeatherPrefs are seconds since midnight, so the current time is
        // converted the same way, with its seconds dropped.
        int ct = currentHour * 3600 + currentMinute * 60;
        // Picks the next push time. For example, with morning 25200 (07:00) and night 75600
        // (21:00), 06:00 gives 07:00 today, 10:30 gives 21:00 today, and 22:00 gives 07:00
        // tomorrow. A time exactly at the night push counts as past it.
        if (ct < morningTime) {
            currentHour = morningTime / 3600;
            currentMinute = morningTime % 3600 / 60;
            mCalendar.set(Calendar.HOUR_OF_DAY, currentHour);
            mCalendar.set(Calendar.MINUTE, currentMinute);
        } else if (ct >= morningTime && ct < nightTime) {
            currentHour = nightTime / 3600;
            currentMinute = nightTime % 3600 / 60;
            mCalendar.set(Calendar.HOUR_OF_DAY, currentHour);
            mCalendar.set(Calendar.MINUTE, currentMinute);
        } else {
            // Past the night push, the date moves forward one day before the morning time is set,
            // and Calendar rolls over month and year ends.
            mCalendar.add(Calendar.DATE, 1);
            currentHour = morningTime / 3600;
            currentMinute = morningTime % 3600 / 60;
            mCalendar.set(Calendar.HOUR_OF_DAY, currentHour);
            mCalendar.set(Calendar.MINUTE, currentMinute);
        }
        // Seconds and milliseconds are zeroed so the trigger falls exactly on the minute instead
        // of carrying the current clock's seconds.
        mCalendar.set(Calendar.MILLISECOND, 0);
        mCalendar.set(Calendar.SECOND, 0);
        long triggerAtTime = mCalendar.getTimeInMillis();

        // API 23 and later use setExactAndAllowWhileIdle so the alarm still fires while the device
        // idles. API 19 to 22 use setExact, and older releases use set, which was exact there.
        // Failures are only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtTime, pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (Build.VERSION.SDK_INT >= 19) {
                try {
                    mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtTime, pendingIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    mAlarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pendingIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 显示通知
     *
     * @param context
     * @return
     */
    private static Notification buildNotification(Context context, WeatherData2 weatherInfo) {
        WeatherPrefs weatherPrefs = new WeatherPrefs(context);
        // With the push preference off, both the posted notification and the pending alarm are
        // removed and nothing is built.
        if (!weatherPrefs.isMorningNightPush()) {
            cancelNotification(context);
            cancelAlarm(context);
            return null;
        }
        if (weatherInfo == null)
            return null;
        boolean isNight;
        Calendar mCalendar = Calendar.getInstance();
        int currentHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = mCalendar.get(Calendar.MINUTE);
        int morningTime = weatherPrefs.getMorningPushTime();
        // True from midnight until the night push time. It selects today's forecast text;
        // otherwise tomorrow's is used.
        isNight = (currentHour * 3600 + currentMinute * 60) < weatherPrefs.getNightPushTime();

        RemoteViews weatherNotification = new RemoteViews(context.getPackageName(),
                R.layout.notification);

        String alertStr = "";
        String tips = "";
        String summary = "";
        String notification_night = "";
        String notification_morning = "";

        // At least two forecast entries are needed because index 1 is the fallback. With fewer,
        // summary stays empty, and the method cancels and returns null further down.
        if (weatherInfo != null && weatherInfo.getForecastConditions() != null && weatherInfo.getForecastConditions().size() > 1) {
            DailyForecast dailyForecast = null;
            // falls back to the second entry when no entry matches today
            int index = 1;
            boolean isTodayDaily = false;
            DailyForecast todayDaily;
            List<DailyForecast> list = weatherInfo.getForecastConditions();
            // Finds the first entry whose date, split on '-' into at least three parts, is zero
            // days from today according to DateUtils.daysBetween. Entries without such a date are
            // skipped, and a non-numeric part throws NumberFormatException out of the method.
            for (int i = 0; i < list.size(); i++) {
                todayDaily = list.get(i);
                String tt = todayDaily.getDate();
                if (!StringHelper.isBlank(tt) && tt.contains("-")) {
                    String[] ta = tt.split("-");
                    if (ta.length > 2) {
                        Calendar dc = Calendar.getInstance();
                        dc.set(Calendar.YEAR, Integer.parseInt(ta[0]));
                        dc.set(Calendar.MONTH, Integer.parseInt(ta[1]) - 1);
                        dc.set(Calendar.DAY_OF_MONTH, Integer.parseInt(ta[2]));
                        int days = DateUtils.daysBetween(dc, Calendar.getInstance());
                        if (days == 0) {
                            isTodayDaily = true;
                            index = i;
                            dailyForecast = todayDaily;
                            break;
                        }
                    }
                }
            }

            // Without a match, the second entry is used, and index also anchors the lookup of the
            // following day below.
            if (!isTodayDaily) {
                dailyForecast = weatherInfo.getForecastConditions().get(index);
            }

            WeatherData curWeather = weatherInfo.getCurrentConditions();

            if (dailyForecast != null && curWeather != null) {
                // The icon string must be numeric, because Integer.valueOf throws otherwise; the
                // night icon set is used at any hour.
                if (!StringHelper.isBlank(curWeather.getIcon())) {
                    weatherCode = Integer.valueOf(curWeather.getIcon());
                }
                weatherNotification.setImageViewResource(R.id.icon, WeatherIconIds.getNightIconRes(weatherCode));
                tips = curWeather.getTips();
                // Tips containing a certain marker are replaced by one of two fixed messages,
                // chosen by which further marker they contain; all other tips pass through
                // unchanged.
                if (tips.contains("彩云")) {
                    if (tips.contains("雪")) {
                        tips = "未来两个小时不会下雪，放心出门吧";
                    } else if (tips.contains("雨")) {
                        tips = "未来两个小时不会下雨，放心出门吧";
                    }
                }
                // Before the night push, the summary is today's conditions, joined with a
                // connector when day and night differ, plus the night-to-day temperature range,
                // its unit and an optional pollution label. The tips become the content text.
                if (isNight) {
                    String tq;
                    String ss = dailyForecast.getConditionDay();
                    String dd = dailyForecast.getConditionNight();
                    if (!ss.equals(dd)) {
                        tq = ss + "转" + dd;
                    } else {
                        tq = ss;
                    }
                    notification_night = tq + ",  " + dailyForecast.getTempNight() + " ~ " + dailyForecast.getTempDay() + context.getResources().getString(R.string.theme_temp);
                    if (!StringHelper.isBlank(curWeather.getValue())) {
                        // The value is sorted into six labels by upper bounds 50, 100, 150, 200,
                        // 300 and 500; for example, 120 gets the third label. Zero or negative
                        // values get the first label, values above 500 get the fallback label, and
                        // a non-integer value throws NumberFormatException.
                        int vals = Integer.parseInt(curWeather.getValue());
                        String valStr;
                        if (vals <= 50) {
                            valStr = context.getResources().getString(R.string.pollution1);
                        } else if (50 < vals && vals <= 100) {
                            valStr = context.getResources().getString(R.string.pollution2);
                        } else if (100 < vals && vals <= 150) {
                            valStr = context.getResources().getString(R.string.pollution3);
                        } else if (150 < vals && vals <= 200) {
                            valStr = context.getResources().getString(R.string.pollution4);
                        } else if (200 < vals && vals <= 300) {
                            valStr = context.getResources().getString(R.string.pollution5);
                        } else if (300 < vals && vals <= 500) {
                            valStr = context.getResources().getString(R.string.pollution6);
                        } else {
                            valStr = context.getResources().getString(R.string.note_pollution);
                        }
                        notification_night += ",  空气" + valStr;
                    }
                    summary = notification_night;
                    notification_morning = tips;
                } else {
                    // From the night push on, the subtext describes tonight with the current
                    // temperature and tips, and the summary describes the entry after index. With
                    // no such entry, the summary is empty and the notification is cancelled
                    // further down.
                    notification_night = "今夜" + dailyForecast.getConditionNight() + ",  " + curWeather.getTemp() + "℃, " + tips;

                    String ccd;
                    DailyForecast tomorrowDaily = null;
                    if ((index + 1) < weatherInfo.getForecastConditions().size()) {
                        tomorrowDaily = weatherInfo.getForecastConditions().get((index + 1));
                    }
                    if (tomorrowDaily != null) {
                        String ss = tomorrowDaily.getConditionDay();
                        String dd = tomorrowDaily.getConditionNight();
                        if (!ss.equals(dd)) {
                            ccd = ss + "转" + dd;
                        } else {
                            ccd = ss;
                        }
                        notification_morning = "明天" + ccd + ", "
                                + tomorrowDaily.getTempNight() + " ~ "
                                + tomorrowDaily.getTempDay() + context.getResources().getString(R.string.theme_temp);
                    } else {
                        notification_morning = "";
                    }
                    summary = notification_morning;
                }

                // Takes the prompt of the first limit entry whose yyyy-MM-dd date is today before
                // the night push, or tomorrow after it. Dates that cannot be parsed are logged and
                // skipped.
                ArrayList<WeatherData2.LimitInfo> limits = weatherInfo.getLimits();
                if (limits != null && limits.size() > 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    for (int i = 0; i < limits.size(); i++) {
                        if (limits.get(i) != null && !StringHelper.isBlank(limits.get(i).getDate())) {
                            Date date = null;
                            try {
                                date = sdf.parse(limits.get(i).getDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (isNight) {
                                if (date != null && DateUtils.isToday(date)) {
                                    alertStr = limits.get(i).getPrompt();
                                    break;
                                }
                            } else {
                                if (date != null && DateUtils.isTomorrow(date)) {
                                    alertStr = limits.get(i).getPrompt();
                                    break;
                                }
                            }
                        }
                    }
                }

                if (!StringHelper.isBlank(alertStr)) {
                    // Known codes map to fixed strings, and W, H, F and U all share one resource.
                    // Any other prompt longer than one character is cut to its first two
                    // characters joined by a separator, and a one-character prompt stays as it is.
                    if (alertStr.equals("W")) {
                        alertStr = context.getResources().getString(R.string.tailnumber);
                    } else if (alertStr.equals("H")) {
                        alertStr = context.getResources().getString(R.string.tailnumber);
                    } else if (alertStr.equals("F")) {
                        alertStr = context.getResources().getString(R.string.tailnumber);
                    } else if (alertStr.equals("S")) {
                        alertStr = context.getResources().getString(R.string.tailfull);
                    } else if (alertStr.equals("D")) {
                        alertStr = context.getResources().getString(R.string.tailmax);
                    } else if (alertStr.equals("U")) {
                        alertStr = context.getResources().getString(R.string.tailnumber);
                    } else if (alertStr.equals("DT")) {
                        alertStr = context.getResources().getString(R.string.taildt);
                    } else if (alertStr.equals("DTA")) {
                        alertStr = context.getResources().getString(R.string.taildta);
                    } else {
                        if (alertStr.length() > 1) {
                            alertStr = alertStr.charAt(0) + "、" + alertStr.charAt(1);
                        }
                    }
                    // The shared resource string gets a day prefix, and everything else gets a
                    // different fixed prefix. summary was copied before this point, so the
                    // appended text reaches only the content text or the subtext, not the title or
                    // the tips view.
                    if (!StringHelper.isBlank(alertStr) && alertStr.equals(context.getResources().getString(R.string.tailnumber))) {
                        if (isNight) {
                            notification_night += ",  今天" + alertStr;
                        } else {
                            notification_morning += ",  明天" + alertStr;
                        }
                    } else {
                        if (isNight) {
                            notification_night += ",  限行" + alertStr;
                        } else {
                            notification_morning += ",  限行" + alertStr;
                        }
                    }
                }
            }
        }

        // An empty summary means no usable forecast was found, so any stale notification is
        // removed instead of an empty one being posted.
        if (StringHelper.isBlank(summary)) {
            cancelNotification(context);
            return null;
        }

        weatherNotification.setTextViewText(R.id.cityName,
                weatherInfo.getCityName());
        weatherNotification.setTextViewText(R.id.tips,
                summary);
        weatherNotification.setTextViewText(
                R.id.weather, tips);

        // Tapping the layout's add view opens StartActivity. Request code R.id.add keeps this
        // PendingIntent distinct from the content intent below, which has the same target and
        // extras but request code 0.
        Intent widgetProviderIntent = new Intent();
        widgetProviderIntent.setClass(context, StartActivity.class);
        Bundle cityBundle = new Bundle();
        cityBundle.putString("notify", "cityid");
        widgetProviderIntent.putExtras(cityBundle);
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, R.id.add, widgetProviderIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        weatherNotification.setOnClickPendingIntent(R.id.add, mPendingIntent);

        if (!StringHelper.isBlank(summary))
            title = summary;
        else
            title = context.getResources().getString(R.string.app_name);

        Intent intent = new Intent();
        intent.setClass(context, StartActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("notify", "cityid");
        intent.putExtras(bundle);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // From API 26 a channel must exist before the notification can appear. Creating it again
        // with the same id on each build does not duplicate it, and the builder below must use
        // that same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String CHANNEL_ID = "channel_id_2";
            String CHANNEL_NAME = "channel_name_2";
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_id_2");

        builder.setContentIntent(pIntent);
        // The content text shows the tips before the night push and tomorrow's forecast after it.
        // The subtext shows today's or tonight's line, and either may carry the limit text.
        builder
                .setContentTitle(title)
                .setContentText(notification_morning)
                .setSubText(notification_night)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_default_icon))
                .setSmallIcon(R.drawable.notification_default_icon);
        Notification notification = builder.build();
        // A tap dismisses the notification; this assignment replaces any flags the builder set
        // with auto-cancel alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        return notification;
    }


    /**
     * 刷新通知
     *
     * @param context
     */

    public static void refreshNotification(final Context context) {
        // Without a current city there is nothing to load, so any shown notification is removed.
        WeatherData2 myLocation = WeatherManager.getInstance(context).getCurrentCity();
        if (myLocation == null) {
            cancelNotification(context);
            return;
        }

        final WeatherLoadTask2.LoadListener loadListener = new WeatherLoadTask2.LoadListener() {
            @Override
            public void onSuccess(Boolean isSameCity, WeatherData2 weatherInfo) {
                // Acts only when the task reports the same city. The update is broadcast
                // implicitly, then the same intent is sent to the widget receiver and to
                // WeatherReceiver by class name, and the notification is rebuilt from the new
                // data.
                if (isSameCity) {
                    Intent broadIntent = new Intent("com.ixvetix.weather.action.weather.update");
                    broadIntent.putExtra("cityid", weatherInfo.getCityId());
                    context.sendBroadcast(broadIntent);
                    //通知widget更新
                    broadIntent.setComponent(new ComponentName(context, "com.ixvetix.weather.receiver.WidgetReceiver"));
                    context.sendBroadcast(broadIntent);
                    //通知 weather receiver更新
                    broadIntent.setComponent(new ComponentName(context, "com.ixvetix.weather.receiver.WeatherReceiver"));
                    context.sendBroadcast(broadIntent);

                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    Notification notification = buildNotification(context, weatherInfo);
                    if (notification != null && mNotificationManager != null) {
                        mNotificationManager.notify(4822121, notification);
                    }
                }
            }

            @Override
            public void onFailure() {
            }
        };
        // The context is cast to Activity, so callers must pass an Activity; any other context
        // throws ClassCastException here.
        WeatherLoadTask2 loadTask = new WeatherLoadTask2((Activity) context, loadListener);
        loadTask.execute(myLocation.getCityName(), "", myLocation.getCityId(), myLocation.getLoaded());
    }

    /**
     * 显示通知
     *
     * @param context
     */
    public static void showNotification(Context context) {
        // Posts from the cached current city without loading anything. When buildNotification
        // returns null, nothing is posted.
        WeatherData2 curCity = WeatherManager.getInstance(context).getCurrentCity();
        if (curCity == null) {
            cancelNotification(context);
            return;
        }

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = buildNotification(context, curCity);
        if (notification != null && mNotificationManager != null) {
            mNotificationManager.notify(4822121, notification);
        }
    }
}
