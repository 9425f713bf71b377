// Stand-in endpoint for the national air-quality ranking that the AQI screen reads: every city of
// the data file's "aqiRankings" with its province, name, AQI and ranking code, cleanest first.
package com.ixvetix.weather.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class AqiEndpoints {

    private AqiEndpoints() {
    }

    static void register(StandInServer server) {
        server.route("/airranking", request -> {
            List<JsonElement> cities = new ArrayList<>();
            server.data.getAsJsonArray("aqiRankings").forEach(cities::add);
            cities.sort(Comparator.comparingInt(city -> city.getAsJsonObject().get("aqi").getAsInt()));
            JsonArray rankings = new JsonArray();
            cities.forEach(rankings::add);
            JsonObject reply = new JsonObject();
            reply.add("rankings", rankings);
            return reply.toString();
        });
    }
}
