package score;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Score state of the logged-in member, kept in the private "score_level" file. refreshAccountInfo
 * writes it from the member reply (sysSetting and scoreObj), getAccount reads it back, and logout
 * clears it.
 */
public class ScoreLevelHelper {
    private SharedPreferences preferences;

    public ScoreLevelHelper(Context context) {
        preferences = context.getSharedPreferences("score_level", Context.MODE_PRIVATE);
    }

    public String getScoreUnitName() {
        return preferences.getString("score_unit_name", "");
    }

    public void setScoreUnitName(String name) {
        preferences.edit().putString("score_unit_name", name).commit();
    }

    public String getScoreShiftDesc() {
        return preferences.getString("score_shift_desc", "");
    }

    public void setScoreShiftDesc(String desc) {
        preferences.edit().putString("score_shift_desc", desc).commit();
    }

    public int getScoreUnitsPerYuan() {
        return preferences.getInt("score_units_per_yuan", 0);
    }

    public void setScoreUnitsPerYuan(int units) {
        preferences.edit().putInt("score_units_per_yuan", units).commit();
    }

    public void setTotalScore(String score) {
        preferences.edit().putString("total_score", score).commit();
    }

    public String getTodayScore() {
        return preferences.getString("today_score", "");
    }

    public void setTodayScore(String score) {
        preferences.edit().putString("today_score", score).commit();
    }

    public String getWithdrawScore() {
        return preferences.getString("withdraw_score", "");
    }

    public void setWithdrawScore(String score) {
        preferences.edit().putString("withdraw_score", score).commit();
    }

    public int getLevel() {
        return preferences.getInt("level", 0);
    }

    public void setLevel(int level) {
        preferences.edit().putInt("level", level).commit();
    }

    public String getLevelName() {
        return preferences.getString("level_name", "");
    }

    public void setLevelName(String levelName) {
        preferences.edit().putString("level_name", levelName).commit();
    }

    public void setSignBoost(int signBoost) {
        preferences.edit().putInt("sign_boost", signBoost).commit();
    }

    public void setBoosted(boolean boosted) {
        preferences.edit().putBoolean("boosted", boosted).commit();
    }

    public void setTodaySignScore(int score) {
        preferences.edit().putInt("today_sign_score", score).commit();
    }

    public void setTodaySignBase(int base) {
        preferences.edit().putInt("today_sign_base", base).commit();
    }

    public void clearScoreData() {
        preferences.edit().clear().commit();
    }
}
