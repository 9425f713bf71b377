package com.ixvetix.weather.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the WeChat app on this phone.
 */
public class WeChatUtils {

    public static boolean isWeChatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
