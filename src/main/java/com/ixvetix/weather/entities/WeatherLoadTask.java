/*
 * Background task that adds one city through WeatherManager and loads its weather, then reports an
 * int code to a LoadListener. doInBackground builds a WeatherData2 from four arguments, adds it
 * and keeps the loaded WeatherData2 in the result field. onPostExecute hands that result to
 * onLoaded on code 0 and otherwise passes the code to onFailed.
 */
package com.ixvetix.weather.entities;

import android.content.Context;

import com.ixvetix.weather.utils.BaseAsyncTask;
import com.ixvetix.weather.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class WeatherLoadTask extends BaseAsyncTask<Object, Void, Integer> {
    private Context context;
    private WeatherData2 result = null;
    private LoadListener listener;

    public WeatherLoadTask(Context context, boolean isSwipe, LoadListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        setShowDialog(true);
        setCancelable(false);
        setMessage(2131558903);
        setSwipeRefresh(isSwipe);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final Integer doInBackground(Object... params) {
        try {
            // Arguments are positional: the first becomes the city name, the third the city id and
            // the single entry of the id list, and the fourth must be a Boolean; a missing or
            // wrongly typed argument throws and yields code 2.
            String cityId = (String) params[0];
            String id = (String) params[1];
            String location = (String) params[2];
            boolean isLocation = (Boolean) params[3];
            // Only non-location requests are checked for duplicates; for example, isLocation false
            // with a known non-blank id "abc" returns 2 before anything is added.
            if (!isLocation && !StringHelper.isBlank(location) && WeatherManager.getInstance(this.context).hasCity(location)) {
                return 2;
            }
            List<String> cityIds = new ArrayList<>();
            cityIds.add(location);
            WeatherData2 cityModel = new WeatherData2();
            cityModel.setCityName(cityId);
            cityModel.setCityId(location);
            cityModel.setCurrentDateTime(System.currentTimeMillis());
            cityModel.setLoaded(isLocation);
            try {
                if (isLocation) {
                    // Loading runs only if the add succeeds; a false return leaves result null.
                    if (WeatherManager.getInstance(context).addCity(cityModel)) {
                        result = WeatherManager.getInstance(context).loadLocationWeather(cityIds, System.currentTimeMillis());
                    }
                } else if (WeatherManager.getInstance(context).addCityAndRecord(cityModel)) {
                    result = WeatherManager.getInstance(context).loadWeatherForCities(cityIds, System.currentTimeMillis());
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            }
            // With result still null, a blank id gives 1 and a non-blank one gives 3; 1 also comes
            // from an exception during add or load.
            if (result != null) {
                return 0;
            }
            if (location == null || location.equals("")) {
                return 1;
            }
            return 3;
        } catch (Exception e2) {
            e2.printStackTrace();
            // This is the same code as the duplicate-city case, so onFailed cannot tell the two
            // apart.
            return 2;
        }
    }


    @Override
    protected final void onPostExecute(Integer result) {
        // doInBackground never returns null; onLoaded is called only for 0, and any other code
        // goes to onFailed.
        if (result != null && result == 0) {
            if (listener != null) {
                listener.onLoaded(true, this.result);
            }
        } else if (listener != null) {
            this.listener.onFailed(result);
        }
        super.onPostExecute(result);
    }

    public interface LoadListener {
        void onFailed(Integer result);

        void onLoaded(Boolean isLocation, WeatherData2 weatherData);

    }

}
