/*
 * Keeps update-related values in the private SharedPreferences file update_preference, each getter
 * and setter sharing one key. Setters use apply(), so the new value is visible to getters at once
 * while the disk write happens in the background. Absent keys read as 0 for the counts, rate and
 * time, and as an empty string for the text values.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 更新配置管理
 *
 */
public class UpdatePrefs {

    private SharedPreferences prefs;

    public UpdatePrefs(Context context) {
        prefs = context.getSharedPreferences("update_preference",
                Context.MODE_PRIVATE);
    }

    /**
     * APP 更新次数
     */
    public int getAppUpdateCount() {
        return prefs.getInt("appUpdateCount", 0);
    }
    /**
     * appUpdateCount and updatetimes are distinct keys, so writing one counter leaves the other
     * unchanged.
     */
    public void setAppUpdateCount(int appUpdateCount) {
        prefs.edit().putInt("appUpdateCount", appUpdateCount).apply();
    }

    /**
     * 记录APP更新时间
     */
    public long getAppUpdateTime() {
        // 0 doubles as never recorded, so a stored 0 cannot be told apart from an absent key.
        return prefs.getLong("appUpdateTime", 0);
    }
    public void setAppUpdateTime(long appUpdateTime) {
        prefs.edit().putLong("appUpdateTime", appUpdateTime).apply();
    }

    /**
     * 更新地址
     */
    public String getApkUrl() {
        return prefs.getString("apkUrl", "");
    }
    public void setApkUrl(String apkUrl) {
        prefs.edit().putString("apkUrl", apkUrl).apply();
    }

    /**
     * 更新描述
     */
    public String getUpdateDesc() {
        return prefs.getString("updatedesc", "");
    }
    /**
     * Writes the updatedesc key, not the version key that setVersion uses.
     */
    public void setUpdateDesc(String version) {
        prefs.edit().putString("updatedesc", version).apply();
    }

    /**
     * 更新几率
     */
    public int getUpdateRate() {
        return prefs.getInt("updaterate", 0);
    }
    public void setUpdateRate(int updateRate) {
        prefs.edit().putInt("updaterate", updateRate).apply();
    }

    /**
     * 更新次数
     */
    public int getUpdateTimes() {
        return prefs.getInt("updatetimes", 0);
    }
    public void setUpdateTimes(int updateTimes) {
        prefs.edit().putInt("updatetimes", updateTimes).apply();
    }

    /**
     * 版本号
     */
    public String getVersion() {
        return prefs.getString("version", "");
    }
    public void setVersion(String version) {
        prefs.edit().putString("version", version).apply();
    }

}
