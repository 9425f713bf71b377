/*
 * Holds one switch, notify_weather, in the private file notify_preference; it reads as true until
 * set.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 通知栏的配置属性
 *
 */
public class NotifyPrefs {

    private SharedPreferences prefs;

    public NotifyPrefs(Context context) {
        prefs = context.getSharedPreferences("notify_preference",
                Context.MODE_PRIVATE);
    }

    public boolean isWeatherNotifyOn() {
        return prefs.getBoolean("notify_weather", true);
    }

    public void setWeatherNotifyOn(boolean weatherNotifyOn) {
        // commit() blocks the caller until the write reaches disk.
        prefs.edit().putBoolean("notify_weather", weatherNotifyOn).commit();
    }

}
