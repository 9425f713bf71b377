/*
 * Reads build facts about the running app through App's application context, delegating each
 * lookup to AppUtils: a channel value from manifest meta-data, the version code and the version
 * name.
 */
package com.ixvetix.weather.utils;

import android.content.Context;

import com.ixvetix.weather.App;

/**
 * 获取程序信息的工具类。
 */
public class AppInfo {

    /**
     * 获取渠道号
     */
    public static String getAppChannel() {
        Context context = App.getAppContext();
        String channelVal = AppUtils.getMetaData(context, "BaiduMobAd_CHANNEL");
        return channelVal;
    }

    /**
     * 获取app的版本号
     */
    public static int getAppVersionCode() {
        Context context = App.getAppContext();
        int versionCode = AppUtils.getVersionCode(context);
        return versionCode;
    }

    /**
     * 获取app的meta信息
     */
    public static String getAppMeta() {
        // Despite the method name, the value returned is the app's version name, not a meta-data
        // entry.
        Context context = App.getAppContext();
        String appMeta = AppUtils.getVersionName(context);
        return appMeta;
    }
}
