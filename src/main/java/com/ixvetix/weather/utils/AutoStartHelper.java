package com.ixvetix.weather.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Locale;

/**
 * Opens the phone maker's auto-start page, where the user lets the app start by itself so that its
 * widgets keep updating; where the maker has none, the app's own system settings page.
 */
public class AutoStartHelper {
    private static final String[][] AUTO_START_PAGES = {
            {"huawei", "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"honor", "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"xiaomi", "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"oppo", "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"vivo", "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"},
    };

    public static String getBrandCode() {
        return Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }

    public static void openAutoStartSettings(String brandCode, Context context) {
        Intent intent = null;
        for (String[] page : AUTO_START_PAGES) {
            if (page[0].equals(brandCode)) {
                intent = new Intent().setComponent(new ComponentName(page[1], page[2]));
            }
        }
        if (intent == null || intent.resolveActivity(context.getPackageManager()) == null) {
            AppUtils.openAppSettings(context);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
