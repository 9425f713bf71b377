package com.ixvetix.weather.task;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores task settings in the private "task_preference" SharedPreferences file: a share task id,
 * the last sign-in date string and two on/off flags. Unset strings read as empty and unset flags
 * as true, so both flags start enabled.
 */
public class TaskPreferences {
    private SharedPreferences preferences;

    public TaskPreferences(Context context) {
        preferences = context.getSharedPreferences("task_preference", Context.MODE_PRIVATE);
    }

    public String getShareTaskId(){
        return preferences.getString("share_task_id","");
    }

    public String getLastSignInDate() {
        return preferences.getString("last_sign_in_date", "");
    }

    public boolean isAlarmOpen() {
        return preferences.getBoolean("task_alarm_open", true);
    }

    public boolean isRewardOpen() {
        return preferences.getBoolean("task_reward_open", true);
    }


    public void setLastSignInDate(String date) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored;
        // the other setters do the same.
        preferences.edit().putString("last_sign_in_date", date).commit();
    }


    public void setAlarmOpen(boolean alarmOpen) {
        preferences.edit().putBoolean("task_alarm_open", alarmOpen).commit();
    }

    public void setRewardOpen(boolean rewardOpen) {
        preferences.edit().putBoolean("task_reward_open", rewardOpen).commit();
    }
}
