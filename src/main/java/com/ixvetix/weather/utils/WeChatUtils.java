package com.ixvetix.weather.utils;

import android.content.Context;

/**
 * Facts about the WeChat app on this phone.
 */
public class WeChatUtils {

    public static boolean isWeChatInstalled(Context context) {
        return AppUtils.checkPackageInstalled(context, "com.tencent.mm");
    }
}
