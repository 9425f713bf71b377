package com.ixvetix.weather.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * This is a bound-only service with no behaviour of its own. Binding just hands back an empty
 * binder.
 */
public class CancelNoticeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is returned for each bind. It carries no state or methods.
        return new NoticeBinder();
    }

    public class NoticeBinder extends Binder {
    }

}
