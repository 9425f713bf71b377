package com.ixvetix.weather.entities;

import android.content.Context;

import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.BaseAsyncTask;
import com.ixvetix.weather.utils.HttpUtils;
import com.ixvetix.weather.utils.StringHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.settings.UpdatePrefs;

/**
 * Asks the update server whether a newer version exists (the same request as the "My" tab's
 * update row). A reply with isUpdate 1 carries apkUrl, highVersion, updateLog, updateRate (days
 * between reminders) and updateTimes (most reminders); they are saved in UpdatePrefs, from which
 * MainActivity.checkUpdate reminds the user.
 */
public class UpdateCheckTask extends BaseAsyncTask<Void, Void, UpdateInfo> {
    private final Context context;
    private final Callback callback;

    public UpdateCheckTask(Context context, boolean showDialog, Callback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        setShowDialog(showDialog);
    }

    @Override
    protected UpdateInfo doInBackground(Void... params) {
        try {
            Map<String, String> postData = new HashMap<>();
            postData.put("aidx", "41_");
            postData.put("apkname", context.getPackageName());
            postData.put("currentversion", String.valueOf(AppUtils.getVersionCode(context)));
            String reply = HttpUtils.post(ApiUrls.server("https://www.weather-vendor.example/ddn_app/AppUpdate?"), postData);
            if (StringHelper.isBlank(reply)) {
                return null;
            }
            JSONObject json = new JSONObject(reply);
            if (json.optInt("isUpdate") != 1) {
                return null;
            }
            UpdateInfo info = new UpdateInfo();
            info.setApkUrl(json.optString("apkUrl"));
            info.setVersion(json.optString("highVersion"));
            info.setDescription(json.optString("updateLog"));
            info.setRate(json.optInt("updateRate"));
            info.setTimes(json.optInt("updateTimes"));
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(UpdateInfo info) {
        super.onPostExecute(info);
        if (info == null) {
            if (callback != null) {
                callback.onNoUpdate();
            }
            return;
        }
        UpdatePrefs prefs = new UpdatePrefs(context);
        prefs.setApkUrl(info.getApkUrl());
        prefs.setVersion(info.getVersion());
        prefs.setUpdateDesc(info.getDescription());
        prefs.setUpdateRate(info.getRate());
        prefs.setUpdateTimes(info.getTimes());
        if (callback != null) {
            callback.onUpdateFound(info);
        }
    }

    public interface Callback {
        void onUpdateFound(UpdateInfo updateInfo);

        void onNoUpdate();
    }
}
