// Stand-in for Umeng analytics MobclickAgent, which no registry serves: session calls are accepted
// and nothing is recorded or sent anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
