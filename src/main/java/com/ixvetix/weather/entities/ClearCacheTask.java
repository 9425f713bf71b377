/*
 * Runs a background refresh of every city and reports the outcome to a listener. The base task is
 * set up as cancelable, with a message resource and the caller's showDialog flag. doInBackground
 * checks for a network, asks the shared WeatherManager to refresh all cities and returns true. It
 * returns false at once when offline. onPostExecute then calls onSuccess or onFailure with that
 * flag.
 */
package com.ixvetix.weather.entities;

import android.content.Context;

import com.ixvetix.weather.R;
import com.ixvetix.weather.utils.BaseAsyncTask;
import com.ixvetix.weather.utils.NetworkUtils;

public class ClearCacheTask extends BaseAsyncTask<Object, Void, Boolean> {
    private Context context;
    private OnResultListener listener;

    public ClearCacheTask(Context context, boolean showDialog, OnResultListener err) {
        super(context);
        this.context = context;
        listener = err;
        setCancelable(true);
        setDefaultResult(false);
        setMessage(R.string.clearing_cache);
        setShowDialog(showDialog);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final Boolean doInBackground(Object... params) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            WeatherManager wm = WeatherManager.getInstance(context);
            wm.refreshAllCities();
            try {
                // Holds the result back for one second after the refresh call. An interrupt only
                // prints the trace, and success is still returned.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        if (result) {
            if (listener != null)
                listener.onSuccess(result);
        } else {
            if (listener != null)
                listener.onFailure(result);
        }
        super.onPostExecute(result);
    }

    public interface OnResultListener {
        void onSuccess(Boolean result);

        void onFailure(Boolean result);
    }
}
