// Stand-in endpoints of the account server's holiday service (app.account.ApiUrls queryHolidays and
// queryHolidayDesc). Both answer a form "year=YYYY" from server.data "calendar": per year the date
// the arrangement was published ("updated", which doWhat's extra "calendar<YYYY>" also gives) and its
// "holidays", each a span of days off ("from".."to") with the weekend days worked instead ("work").
// queryHolidays lists every day of a year (1 off, 2 at work), queryHolidayDesc one row a holiday.
package com.ixvetix.weather.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

final class CalendarEndpoints {

    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private CalendarEndpoints() {
    }

    static void register(StandInServer server) {
        JsonObject extra = new JsonObject();
        for (String year : server.data.getAsJsonObject("calendar").keySet()) {
            extra.add("calendar" + year, server.data.getAsJsonObject("calendar").getAsJsonObject(year).get("updated"));
        }
        server.data.getAsJsonObject("doWhat").add("extra", extra);

        server.route("/auth/api/queryHolidays", request -> {
            JsonArray days = new JsonArray();
            for (JsonElement element : holidays(server, request.param("year"))) {
                JsonObject holiday = element.getAsJsonObject();
                String name = holiday.get("name").getAsString();
                LocalDate to = LocalDate.parse(holiday.get("to").getAsString());
                for (LocalDate day = LocalDate.parse(holiday.get("from").getAsString()); !day.isAfter(to); day = day.plusDays(1)) {
                    days.add(day(day, 1, name));
                }
                for (JsonElement work : holiday.getAsJsonArray("work")) {
                    days.add(day(LocalDate.parse(work.getAsString()), 2, name));
                }
            }
            return reply(days);
        });

        server.route("/auth/api/queryHolidayDesc", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement element : holidays(server, request.param("year"))) {
                JsonObject holiday = element.getAsJsonObject();
                LocalDate from = LocalDate.parse(holiday.get("from").getAsString());
                LocalDate to = LocalDate.parse(holiday.get("to").getAsString());
                StringBuilder exchange = new StringBuilder();
                for (JsonElement work : holiday.getAsJsonArray("work")) {
                    LocalDate day = LocalDate.parse(work.getAsString());
                    exchange.append(exchange.length() > 0 ? "、" : "").append(text(day))
                            .append("（").append(WEEK[day.getDayOfWeek().ordinal()]).append("）");
                }
                JsonObject row = new JsonObject();
                row.add("name", holiday.get("name"));
                row.addProperty("range", from.equals(to) ? text(from) : text(from) + "至" + text(to));
                row.addProperty("exchange", exchange.length() > 0 ? exchange + "上班" : "");
                row.addProperty("id", from.toString());
                row.addProperty("days", to.toEpochDay() - from.toEpochDay() + 1);
                rows.add(row);
            }
            return reply(rows);
        });
    }

    /** The year's holidays; none for a year the data doesn't hold. */
    private static JsonArray holidays(StandInServer server, String year) {
        JsonObject arrangement = server.data.getAsJsonObject("calendar").getAsJsonObject(String.valueOf(year));
        return arrangement == null ? new JsonArray() : arrangement.getAsJsonArray("holidays");
    }

    private static JsonObject day(LocalDate day, int status, String name) {
        JsonObject item = new JsonObject();
        item.addProperty("id", day.toString());
        item.addProperty("status", status);
        item.addProperty("remark", name);
        return item;
    }

    private static String text(LocalDate day) {
        return day.getMonthValue() + "月" + day.getDayOfMonth() + "日";
    }

    private static String reply(JsonArray data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.addProperty("code", 0);
        reply.add("data", data);
        return reply.toString();
    }
}
