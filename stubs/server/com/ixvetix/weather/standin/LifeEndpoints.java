// Stand-in endpoints of the life services' two encrypted calls on the account server: the open-event
// report (sendLifeAppEvent), kept in server.data "life.events", and the dream search (explainDream),
// answered from the "life.dreams" and "life.psycho" lists, paged by start and length.
package com.ixvetix.weather.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class LifeEndpoints {

    private LifeEndpoints() {
    }

    static void register(StandInServer server) {
        JsonObject life = server.data.getAsJsonObject("life");
        life.add("events", new JsonArray());

        AccountEndpoints.encrypted(server, "/auth/api/sendLifeAppEvent", (p, reply) -> {
            if (p.get("lifeAppId") == null || p.get("lifeAppId").isEmpty() || p.get("eventType") == null) {
                AccountEndpoints.fail(reply, "缺少参数");
                return;
            }
            JsonObject event = new JsonObject();
            for (Map.Entry<String, String> field : p.entrySet()) event.addProperty(field.getKey(), field.getValue());
            life.getAsJsonArray("events").add(event);
            reply.addProperty("code", 0);
        });

        AccountEndpoints.encrypted(server, "/auth/api/explainDream", (p, reply) -> {
            String key = p.get("searchKey") == null ? "" : p.get("searchKey").trim();
            if (key.isEmpty()) {
                AccountEndpoints.fail(reply, "关键字不能为空");
                return;
            }
            JsonArray hits = matching(life.getAsJsonArray("dreams"), key);
            int start = Integer.parseInt(p.get("start"));
            int length = Integer.parseInt(p.get("length"));
            JsonArray page = new JsonArray();
            for (int i = start; i < Math.min(hits.size(), start + length); i++) page.add(hits.get(i));
            reply.addProperty("code", 0);
            reply.addProperty("total", hits.size());
            reply.add("data", page);
            reply.add("psycho", matching(life.getAsJsonArray("psycho"), key));
        });
    }

    /** The entries whose title holds the key. */
    private static JsonArray matching(JsonArray entries, String key) {
        JsonArray hits = new JsonArray();
        for (JsonElement entry : entries) {
            if (entry.getAsJsonObject().get("title").getAsString().contains(key)) hits.add(entry);
        }
        return hits;
    }
}
