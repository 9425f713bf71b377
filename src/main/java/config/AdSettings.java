package config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The two ad switches of the ad settings screen, both on until the user turns them off.
 */
public class AdSettings {
    private final SharedPreferences prefs;

    public AdSettings(Context context) {
        prefs = context.getSharedPreferences("ad_settings", Context.MODE_PRIVATE);
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", true);
    }

    public void setEnabled(boolean enabled) {
        prefs.edit().putBoolean("enabled", enabled).apply();
    }

    public boolean isSecondEnabled() {
        return prefs.getBoolean("second_enabled", true);
    }

    public void setSecondEnabled(boolean enabled) {
        prefs.edit().putBoolean("second_enabled", enabled).apply();
    }
}
