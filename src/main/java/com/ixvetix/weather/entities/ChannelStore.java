package com.ixvetix.weather.entities;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's news channels and the recommended ones, kept as Gson JSON in the prefs "channels".
 */
public class ChannelStore {
    private static final String PREFS = "channels";

    public static List<Channel> getMyChannels(Context context) {
        return read(context, "my");
    }

    public static void saveMyChannels(Context context, List<Channel> channels) {
        prefs(context).edit().putString("my", new Gson().toJson(channels)).apply();
    }

    public static List<Channel> getRecommendChannels(Context context) {
        return read(context, "recommend");
    }

    private static List<Channel> read(Context context, String key) {
        String json = prefs(context).getString(key, "");
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<List<Channel>>() {
        }.getType());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
