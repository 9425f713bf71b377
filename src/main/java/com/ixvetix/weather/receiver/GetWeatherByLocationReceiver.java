/*
 * Handles broadcasts by ignoring any with a blank action; for the location-success action it
 * checks network availability and returns when none is available.
 */
package com.ixvetix.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvetix.weather.utils.NetworkUtils;
import com.ixvetix.weather.utils.StringHelper;

public class GetWeatherByLocationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(StringHelper.isBlank(action))
			return;
		if(action.equals("com.ixvetix.weather.action.location.success")){
			if (!NetworkUtils.isNetworkAvailable(context)) {
				return ;
			}
		}

	}
}
