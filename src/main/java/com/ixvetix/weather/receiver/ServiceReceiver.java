/*
 * On any broadcast, starts DaemonService when WeatherPrefs reports the reception service as
 * enabled and the service is not already running. The start runs on a new thread:
 * startForegroundService on Android 8.0 (O) and later, startService before that. Exceptions are
 * printed rather than propagated.
 */
package com.ixvetix.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ixvetix.weather.keepappalive.service.DaemonService;
import com.ixvetix.weather.utils.AppUtils;

import app.settings.WeatherPrefs;

public class ServiceReceiver extends BroadcastReceiver {

    /**
     * Created on the first broadcast and reused for later broadcasts delivered to this receiver
     * instance.
     */
    WeatherPrefs settings;

    @Override
    public void onReceive(final Context context, Intent intent) {

        if (settings == null) {
            settings = new WeatherPrefs(context);
        }

        if(settings.isOpenReceptionService()){
            // The running service is looked up by its fully qualified name as a string, so this
            // literal must match DaemonService's package and class name.
            if(!AppUtils.isServiceRunning(context, "com.ixvetix.weather.keepappalive.service.DaemonService")){

                try {
                    new Thread(new Runnable() {
                        public void run() {

                            Intent userLogonIntent = new Intent(context, DaemonService.class);
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    context.startForegroundService(userLogonIntent);
                                } else {
                                    context.startService(userLogonIntent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
