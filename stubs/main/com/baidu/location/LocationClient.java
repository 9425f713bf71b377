// Stand-in for the Baidu location SDK's LocationClient, which no registry serves. It reports the
// newest fix that Android's LocationManager holds, with address parts from android.location.Geocoder
// (in Chinese, as the SDK gives them), and a location without coordinates when there is no fix.
// Coordinates are the ones Android reports; the option's coordinate type is not applied.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    /**
     * The stand-in collects nothing beyond the device's own fix, so consent changes nothing here.
     */
    public static void setAgreePrivacy(boolean agreed) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Looks the fix up off the main thread and reports it to the listeners on the main thread; with
     * a scan span of 1000 ms or more it reports again every span until stop().
     */
    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void requestLocation() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = locate();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started) {
                            return;
                        }
                        for (BDAbstractLocationListener listener : listeners) {
                            listener.onReceiveLocation(location);
                        }
                        int span = option.getScanSpan();
                        if (started && span >= 1000) {
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestLocation();
                                }
                            }, span);
                        }
                    }
                });
            }
        }, "LocationClient").start();
    }

    private BDLocation locate() {
        Location fix = lastKnownFix();
        if (fix == null) {
            return new BDLocation();
        }
        BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude());
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.SIMPLIFIED_CHINESE)
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 5);
                if (addresses != null && !addresses.isEmpty()) {
                    location.setAddress(addresses, option.isNeedPoiList());
                }
            } catch (IOException | IllegalArgumentException e) {
                // No address: the fix is reported with coordinates only.
            }
        }
        return location;
    }

    private Location lastKnownFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            } catch (SecurityException e) {
                // Without the location permission this provider gives no fix.
            }
        }
        return newest;
    }
}
