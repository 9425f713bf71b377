/*
 * Copies the "citys" asset into the app's database directory when that file is missing or the
 * saved city version is below 5.
 */
package com.ixvetix.weather.entities;

import android.content.Context;

import app.settings.WeatherPrefs;
import com.ixvetix.weather.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

public class CityDatabaseInstaller {
    public static void copyCityDatabase(Context context) {
        WeatherPrefs prefs = new WeatherPrefs(context);
        File f = context.getApplicationContext().getDatabasePath("citys");
        File file = new File(f.getPath());
        if (!file.exists() || prefs.getSearchCityVersion() < 5) {
            // The version is saved before copying, so a copy that throws is retried only while the
            // file stays absent.
            prefs.setSearchCityVersion(5);
            try {
                StorageUtils.copyAssetToFile(context, f.getParent() + "/", "citys");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
