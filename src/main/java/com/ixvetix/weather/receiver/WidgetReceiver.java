package com.ixvetix.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvetix.weather.widget.WeatherBigClockWidget4x2;
import com.ixvetix.weather.widget.WeatherClockDayWidget4x2;
import com.ixvetix.weather.widget.WeatherClockHourlyWidget4x2;
import com.ixvetix.weather.widget.WeatherClockHourlyWidget4x3;
import com.ixvetix.weather.widget.WeatherClockWidget4x1;
import com.ixvetix.weather.widget.WeatherClockWidget4x2;
import com.ixvetix.weather.widget.WeatherTwoCityWidget4x2;
import com.ixvetix.weather.widget.WeatherWidget2x2;
import com.ixvetix.weather.widget.WeatherWidget4x1;
import com.ixvetix.weather.widget.WeatherWidget4x2;
import com.ixvetix.weather.widget.WeatherWidget4x3;
import com.ixvetix.weather.widget.WidgetMonth4x2;

import java.util.Calendar;

import app.settings.WeatherPrefs;

/**
 * Receives time, date, boot and app-defined broadcasts and refreshes every home-screen widget type
 * that is affected.
 */
public class WidgetReceiver extends BroadcastReceiver {
    private WeatherPrefs prefs;
    long lastUpdateTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // A fresh receiver instance is created for each broadcast, so state that must survive
        // between broadcasts lives in prefs, not in fields.
        prefs = new WeatherPrefs(context);

        // Clock, date or weather-data changes can affect any widget, so this branch refreshes all
        // of them.
        if (action != null && (action.equals(Intent.ACTION_TIMEZONE_CHANGED)
                || action.equals(Intent.ACTION_TIME_CHANGED)
                || action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_DATE_CHANGED)
                || action.equals(Intent.ACTION_BOOT_COMPLETED)
                || action.equals("com.ixvetix.weather.action.weather.update")
                || action.equals("com.ixvetix.weather.action.delete.sequence")
                || action.equals("com.ixvetix.weather.action.all.weather.update")
                || action.equals("com.ixvetix.weather.widget.update"))) {

            // Each widget refresh is wrapped on its own so that one class failing to load still
            // lets the remaining widgets update.
            try {
                new WeatherWidget4x2().updateAllWidgets(context);
            } catch (NoClassDefFoundError e) {
            }
            try {
                new WeatherWidget4x1().updateAllWidgets(context);
            } catch (NoClassDefFoundError e) {
            }
            try {
                new WeatherWidget2x2().refreshAllWidgets(context);
            } catch (NoClassDefFoundError e) {
            }

            try {
                new WeatherClockWidget4x1().updateAllWidgets(context);
            } catch (NoClassDefFoundError e) {
            }

            try {
                new WeatherClockWidget4x2().updateAllWidgets(context);
            } catch (NoClassDefFoundError e) {
            }
            try {
                new WeatherWidget4x3().updateAllWidgets(context);
            } catch (NoClassDefFoundError e) {
            }

            try {
                new WeatherClockDayWidget4x2().updateAllWidgets(context);
            } catch (NoClassDefFoundError e) {
            }

            try {
                new WeatherClockHourlyWidget4x2().refreshAll(context);
            } catch (NoClassDefFoundError e) {
            }

            try {
                new WeatherBigClockWidget4x2().updateAllWidgets(context);
            } catch (NoClassDefFoundError e) {
            }

            try {
                new WidgetMonth4x2().updateAllWidgets(context);
            } catch (NoClassDefFoundError e) {
            }

            try {
                new WeatherTwoCityWidget4x2().updateAllWidgets(context);
            } catch (NoClassDefFoundError e) {
            }

            try {
                new WeatherClockHourlyWidget4x3().updateAllWidgets(context);
            } catch (NoClassDefFoundError e) {
            }
        }
        // Periodic clock ticks refresh only the widgets that show time or date. The plain 4x1 and
        // 4x3 weather widgets are left out.
        if (action != null && (action.equals("com.ixvetix.weather.widget4x1.update")
                || action.equals("com.ixvetix.weather.widget.time.update"))
        ) {
            // Skip if the clock widgets were refreshed less than five seconds ago
            lastUpdateTime = prefs.getUpdateWidget4x1Time();
            // Example: if the last stored refresh was 3,000 ms ago, this tick is dropped. At 5,000
            // ms or more, it proceeds.
            long elapsed = Calendar.getInstance().getTimeInMillis() - lastUpdateTime;
            if (elapsed >= 0 && elapsed < 5000) {
                return;
            }
            lastUpdateTime = Calendar.getInstance().getTimeInMillis();

            // This is persisted before the refreshes run, so a burst of ticks arriving while
            // widgets update still sees the new time and gets skipped.
            prefs.setUpdateWidget4x1Time(lastUpdateTime);
            try {
                new WeatherClockWidget4x1().updateAllWidgets(context);
            } catch (NoClassDefFoundError e) {
            }

            try {
                new WeatherClockWidget4x2().updateAllWidgets(context);
            } catch (NoClassDefFoundError e) {
            }
            try {
                new WeatherClockDayWidget4x2().updateAllWidgets(context);
            } catch (NoClassDefFoundError e) {
            }

            try {
                new WeatherClockHourlyWidget4x2().refreshAll(context);
            } catch (NoClassDefFoundError e) {
            }
            try {
                new WeatherWidget2x2().refreshAllWidgets(context);
            } catch (NoClassDefFoundError e) {
            }
            try {
                new WeatherBigClockWidget4x2().updateAllWidgets(context);
            } catch (NoClassDefFoundError e) {
            }

            try {
                new WidgetMonth4x2().updateAllWidgets(context);
            } catch (NoClassDefFoundError e) {
            }
            try {
                new WeatherTwoCityWidget4x2().updateAllWidgets(context);
            } catch (NoClassDefFoundError e) {
            }
            try {
                new WeatherClockHourlyWidget4x3().updateAllWidgets(context);
            } catch (NoClassDefFoundError e) {
            }
        }
    }
}
