package com.ixvetix.weather;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.baidu.location.LocationClient;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import app.settings.WeatherPrefs;

/**
 * The Application: the app context for code that has none, and per-process caches of device
 * details that AppUtils fills on first use. onCreate runs again from PrivacyDialogs once the user
 * has agreed, so what needs that consent starts there.
 */
public class App extends Application {

    private static App instance;
    private static boolean debug;

    /** Set while a task download runs; MainActivity asks before exiting then. */
    public static boolean isLoading;
    /** Bit mask of the permissions AppUtils.requestMissingPermissions asks for. */
    public static int permissionGroup;
    public static String imei;
    public static String androidId;
    public static String macAddress;
    public static List<PackageInfo> installedPackages;
    public static ArrayList<ActivityManager.RunningServiceInfo> runningServices;

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static void setDebug(boolean debug) {
        App.debug = debug;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Location and statistics start only once the agreement is accepted; a visitor is counted
        // in browse mode only.
        WeatherPrefs prefs = new WeatherPrefs(this);
        if (!prefs.isShowAgreement()) {
            LocationClient.setAgreePrivacy(true);
            StatService.browseMode(prefs.isVisitorMode());
            StatService.setAuthorizedState(this, !prefs.isVisitorMode());
        }
    }
}
