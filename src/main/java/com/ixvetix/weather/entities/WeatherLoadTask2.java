/*
 * Loads one city's weather through WeatherManager on a background thread and reports the
 * WeatherData2 to a LoadListener, but only while the starting Activity is still alive. The
 * Activity is held through a WeakReference, so a pending task does not keep it in memory.
 * doInBackground sets the weatherInfo field, and onPostExecute reads it on the main thread after
 * AsyncTask hands back the Boolean.
 */
package com.ixvetix.weather.entities;

import android.app.Activity;
import android.os.AsyncTask;

import com.ixvetix.weather.utils.StringHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WeatherLoadTask2 extends AsyncTask<Object, Void, Boolean> {

    private LoadListener listener;
    private WeatherData2 weatherInfo;
    private WeakReference<Activity> activityRef;

    public WeatherLoadTask2(Activity context, LoadListener listener) {
        this.listener = listener;
        activityRef = new WeakReference<Activity>(context);
    }

    @Override
    protected final Boolean doInBackground(Object... params) {
        try {
            try {
                // The half-second pause comes before any loading, so the earliest callback arrives
                // about 500 ms after execute.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (activityRef.get() == null) {
                return false;
            }
            // Expects params[2] as the city ID String and params[3] as a Boolean that selects the
            // location load; a blank ID skips loading and yields false.
            String city = (String) params[0];
            String cityId = (String) params[2];
            Boolean isLocation = (Boolean) params[3];
            List<String> cids = new ArrayList<String>();
            if (!StringHelper.isBlank(cityId)) {
                cids.add(cityId);
                try {
                    if (isLocation) {
                        weatherInfo = WeatherManager.getInstance(activityRef.get())
                                .loadLocationWeather(cids, System.currentTimeMillis());
                    } else {
                        weatherInfo = WeatherManager.getInstance(activityRef.get()).
                                loadWeatherForCities(cids, System.currentTimeMillis());
                    }
                } catch (Exception e) {
                    // A load failure is only logged; weatherInfo stays null, so the task reports
                    // false.
                    e.printStackTrace();
                }
            }
            if (weatherInfo != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        Activity activity = activityRef.get();
        // A collected or finishing Activity gets no callback at all, neither onSuccess nor
        // onFailure.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (result) {
            if (listener != null) {
                listener.onSuccess(result, weatherInfo);
            }
        } else {
            if (listener != null) {
                listener.onFailure();
            }
        }
        super.onPostExecute(result);
    }

    public interface LoadListener {
        public void onSuccess(Boolean result, WeatherData2 weatherInfo);

        public void onFailure();
    }
}
