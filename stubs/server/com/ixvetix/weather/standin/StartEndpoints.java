// Stand-in endpoints for what the start path calls: the ad/share config (doWhat), the weather, the
// city id and hot-city lists, and the app update check with its APK.
package com.ixvetix.weather.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class StartEndpoints {

    private StartEndpoints() {
    }

    static void register(StandInServer server) {
        JsonObject data = server.data;

        server.route("/ddn_app/doWhat", request -> {
            Map<String, String> fields = new LinkedHashMap<>();
            StandInServer.parseForm(server.decryptSegments(request.param("data")), fields);
            request.params.putAll(fields);
            JsonObject reply = data.getAsJsonObject("doWhat").deepCopy();
            reply.addProperty("aesKey", server.sign(UUID.randomUUID().toString().substring(0, 16)));
            return reply.toString();
        });

        server.route("/maya_https/weather/getMoJiWeather", request -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("msg", "OK");
            for (JsonElement item : JsonParser.parseString(request.body).getAsJsonArray()) {
                String cityId = JsonParser.parseString(item.getAsString()).getAsJsonObject().get("cityid").getAsString();
                JsonObject city = city(data, "cityId", cityId);
                if (city == null) continue;
                JsonObject weather = data.getAsJsonObject("weather").deepCopy();
                JsonObject info = weather.getAsJsonObject("forecast_information");
                info.addProperty("cityId", cityId);
                info.addProperty("city_name", city.get("name").getAsString());
                weather.getAsJsonObject("current_conditions").addProperty("update_time",
                        String.valueOf(System.currentTimeMillis() / 1000));
                reply.add(cityId, weather);
            }
            return reply.toString();
        });

        server.route("/maya_https/weather/getMoJiCityId", request -> {
            JsonObject city = city(data, "name", strip(request.param("district")));
            if (city == null) city = city(data, "name", strip(request.param("city")));
            JsonObject reply = new JsonObject();
            if (city == null) {
                reply.addProperty("msg", "city not found");
                return reply.toString();
            }
            reply.addProperty("msg", "OK");
            JsonObject found = new JsonObject();
            found.add("cityId", city.get("cityId"));
            found.add("name", city.get("name"));
            reply.add("data", found);
            return reply.toString();
        });

        server.route("/maya_https/weather/MoJiHotCitys", request -> {
            JsonArray reply = new JsonArray();
            for (JsonElement id : data.getAsJsonArray("hotCities")) {
                JsonObject city = city(data, "cityId", id.getAsString());
                JsonObject item = new JsonObject();
                item.add("city", city.get("name"));
                item.add("cityid", city.get("cityId"));
                reply.add(item);
            }
            return reply.toString();
        });

        server.route("/ddn_app/AppUpdate", request -> {
            JsonObject update = data.getAsJsonObject("update");
            JsonObject reply = new JsonObject();
            int current = Integer.parseInt(request.param("currentversion"));
            if (update.get("versionCode").getAsInt() <= current) {
                reply.addProperty("isUpdate", 0);
                return reply.toString();
            }
            reply.addProperty("isUpdate", 1);
            reply.addProperty("apkUrl", server.base() + "/apk/weather-" + update.get("highVersion").getAsString() + ".apk");
            for (String key : new String[]{"highVersion", "updateLog", "updateRate", "updateTimes"}) {
                reply.add(key, update.get(key));
            }
            return reply.toString();
        });

        server.route(".apk", request -> "APK " + request.path);
    }

    /** The city whose field equals the value, or null. */
    static JsonObject city(JsonObject data, String field, String value) {
        return StandInServer.find(data.getAsJsonArray("cities"), field, value);
    }

    /** A place name without its 省/市/区/县 suffix, as the city list holds it. */
    static String strip(String name) {
        return name == null ? null : name.replaceAll("(省|市|区|县)$", "");
    }
}
