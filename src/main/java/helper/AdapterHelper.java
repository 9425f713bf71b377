package helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 日历配置管理: holiday data version, the first-run guide and the last synced days-off year.
 */
public class AdapterHelper {

    private SharedPreferences prefs;

    public AdapterHelper(Context context) {
        prefs = context.getSharedPreferences("calendar_preference", Context.MODE_PRIVATE);
    }

    public int getDataVersion() {
        return prefs.getInt("dataVersion", 0);
    }

    public void setDataVersion(int dataVersion) {
        prefs.edit().putInt("dataVersion", dataVersion).apply();
    }

    public boolean isShowGuide() {
        return prefs.getBoolean("showGuide", true);
    }

    public void setShowGuide(boolean showGuide) {
        prefs.edit().putBoolean("showGuide", showGuide).apply();
    }

    /**
     * 0 means no year has been synced yet.
     */
    public int getLastSyncYear() {
        return prefs.getInt("lastSyncYear", 0);
    }

    public void setLastSyncYear(int lastSyncYear) {
        prefs.edit().putInt("lastSyncYear", lastSyncYear).apply();
    }
}
