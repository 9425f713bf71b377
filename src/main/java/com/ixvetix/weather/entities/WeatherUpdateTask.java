/*
 * Refreshes one city's weather in the background through WeatherManager, announces each successful
 * refresh with a broadcast kept inside this app, and then reports to a LoadListener on the main
 * thread. It keeps a plain Context and calls the listener whenever the task completes, whatever
 * state the caller is in. Each run waits two seconds before loading.
 */
package com.ixvetix.weather.entities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ixvetix.weather.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class WeatherUpdateTask extends AsyncTask<Object, Void, Boolean> {
    private Context context;
    private LoadListener listener;
    private WeatherData2 weatherInfo;

    public WeatherUpdateTask(Context context, LoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected final Boolean doInBackground(Object... params) {
        // A null context ends the task at once with false, before the delay.
        if (context == null) {
            return false;
        }
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            // params[0] is the city ID that the loads use and params[1] the Boolean that selects
            // the location load; a blank ID skips loading and yields false.
            String city = (String) params[0];
            Boolean isLocation = (Boolean) params[1];
            List<String> cids = new ArrayList<String>();
            if (!StringHelper.isBlank(city)) {
                cids.add(city);
                try {
                    if (isLocation) {
                        weatherInfo = WeatherManager.getInstance(context)
                                .loadLocationWeather(cids, System.currentTimeMillis());

                    } else {
                        weatherInfo = WeatherManager.getInstance(context)
                                .loadWeatherForCities(cids, System.currentTimeMillis());
                    }
                    if (weatherInfo != null) {
                        // The broadcast carries the loaded city ID under "cityid", and setPackage
                        // limits delivery to receivers in this app. It is sent from the worker
                        // thread, before the listener hears of the result.
                        Intent intent = new Intent("com.ixvetix.weather.action.weather.update");
                        intent.putExtra("cityid", weatherInfo.getCityId());
                        intent.setPackage(context.getPackageName());
                        context.sendBroadcast(intent);
                    }
                } catch (Exception e) {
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
