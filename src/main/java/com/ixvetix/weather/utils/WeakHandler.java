package com.ixvetix.weather.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that reaches its listener only through a WeakReference, so pending
 * messages don't keep an activity alive. Messages arriving after the listener is gone are dropped.
 */
public class WeakHandler extends Handler {

    public interface MessageListener {
        void handleMessage(Message msg);
    }

    private final WeakReference<MessageListener> listenerRef;

    public WeakHandler(MessageListener listener) {
        super(Looper.getMainLooper());
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        if (listener != null) {
            listener.handleMessage(msg);
        }
    }
}
