// Stand-in endpoints of the account server's score centre and VIP shop (app.account.ApiUrls): task
// list and task rewards, the daily sign-in with its streak, score records, withdrawal, the commodity
// list, orders and order checks. They answer in the encrypted form of AccountEndpoints, for the
// member that holds the access token; each member's score, sign-in days and records live in the
// member object, the tasks, levels and commodities in server.data "score".
// Billing is not rebuilt: an order stays unpaid until a test calls payOrder, which stands for the
// payment provider's notice and grants the commodity's VIP days.
package com.ixvetix.weather.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ScoreEndpoints {

    private ScoreEndpoints() {
    }

    /**
     * The payment provider's notice that the order is paid: the order turns paid and its member
     * gets the commodity's VIP days, counted from the current expiry if that is still ahead.
     */
    public static void payOrder(StandInServer server, String orderId) throws Exception {
        JsonObject order = score(server).getAsJsonObject("orders").getAsJsonObject(orderId);
        if (order == null || order.get("status").getAsInt() == 1) return;
        order.addProperty("status", 1);
        JsonObject member = StandInServer.find(server.data.getAsJsonObject("accounts").getAsJsonArray("members"),
                "memberId", order.get("memberId").getAsString());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Calendar expiry = Calendar.getInstance();
        String current = member.get("removeAdDay").getAsString();
        if (!current.isEmpty() && format.parse(current).after(expiry.getTime())) {
            expiry.setTime(format.parse(current));
        }
        expiry.add(Calendar.DATE, commodity(server, order.get("commodityId").getAsString()).get("days").getAsInt());
        member.addProperty("removeAdDay", format.format(expiry.getTime()));
    }

    /** The orders placed so far, by order id: memberId, commodityId, amount, payType, status. */
    public static JsonObject orders(StandInServer server) {
        return score(server).getAsJsonObject("orders");
    }

    static void register(StandInServer server) {
        JsonObject score = score(server);
        score.add("orders", new JsonObject());

        AccountEndpoints.signedIn(server, "/auth/api/selectTaskList", (member, p, reply) -> {
            JsonArray tasks = new JsonArray();
            for (JsonElement element : score.getAsJsonArray("tasks")) {
                JsonObject task = element.getAsJsonObject().deepCopy();
                if (doneToday(member, task.get("taskId").getAsString())) continue;
                for (String field : new String[]{"iconUrl", "linkUrl"}) {
                    if (!task.get(field).getAsString().isEmpty()) {
                        task.addProperty(field, server.base() + task.get(field).getAsString());
                    }
                }
                tasks.add(task);
            }
            reply.addProperty("code", 0);
            reply.add("data", tasks);
        });

        AccountEndpoints.signedIn(server, "/auth/api/finishTask", (member, p, reply) -> {
            JsonObject task = StandInServer.find(score.getAsJsonArray("tasks"), "taskId", p.get("taskId"));
            if (task == null || doneToday(member, p.get("taskId"))) {
                AccountEndpoints.fail(reply, task == null ? "任务不存在" : "今天已完成该任务");
                return;
            }
            list(member, "finishedTasks").add(today() + "/" + p.get("taskId"));
            earn(server, member, task.get("action").getAsString(), task.get("title").getAsString(), task.get("score").getAsInt());
            reply.addProperty("code", 0);
        });

        AccountEndpoints.signedIn(server, "/auth/api/signIn", (member, p, reply) -> {
            JsonArray days = list(member, "signInDays");
            if (days.contains(new JsonPrimitive(today()))) {
                AccountEndpoints.fail(reply, "今天已签到");
                return;
            }
            days.add(today());
            JsonObject scoreObj = member.getAsJsonObject("scoreObj");
            int amount = scoreObj.get("todaySignBase").getAsInt() * scoreObj.get("signBoost").getAsInt() / 100;
            scoreObj.addProperty("todaySignScore", amount);
            earn(server, member, "SignIn", "每日签到", amount);
            reply.addProperty("code", 0);
        });

        AccountEndpoints.signedIn(server, "/auth/api/selectSignInInfo", (member, p, reply) -> {
            List<String> signed = new ArrayList<>();
            for (JsonElement day : list(member, "signInDays")) signed.add(day.getAsString());
            // The streak runs back from today, or from yesterday while today is still open.
            Calendar day = Calendar.getInstance();
            if (!signed.contains(format(day.getTime()))) day.add(Calendar.DATE, -1);
            int streak = 0;
            for (; signed.contains(format(day.getTime())); day.add(Calendar.DATE, -1)) streak++;
            JsonArray records = new JsonArray();
            String month = today().substring(0, 7);
            for (String date : signed) {
                if (!date.startsWith(month)) continue;
                JsonObject record = new JsonObject();
                record.addProperty("date", date);
                record.addProperty("status", 1);
                record.addProperty("note", "");
                int done = 0;
                for (JsonElement task : list(member, "finishedTasks")) {
                    if (task.getAsString().startsWith(date + "/")) done++;
                }
                record.addProperty("completed", done);
                record.addProperty("total", score.getAsJsonArray("tasks").size());
                records.add(record);
            }
            JsonObject data = new JsonObject();
            data.addProperty("score", Integer.parseInt(member.getAsJsonObject("scoreObj").get("withdrawScore").getAsString()));
            data.addProperty("conSignIn", streak);
            data.addProperty("totalSignIn", signed.size());
            data.add("records", records);
            reply.addProperty("code", 0);
            reply.add("data", data);
        });

        AccountEndpoints.signedIn(server, "/auth/api/selectScoreRecord", (member, p, reply) -> {
            long start = parseDay(p.get("startDate"));
            long end = parseDay(p.get("endDate"));
            int type = Integer.parseInt(p.get("scoreType"));
            String lastId = p.get("lastId");
            JsonArray records = list(member, "scoreRecords");
            JsonArray page = new JsonArray();
            // Newest first; a page goes on after the record lastId.
            boolean after = lastId == null || lastId.isEmpty();
            for (int i = records.size() - 1; i >= 0 && page.size() < score.get("pageSize").getAsInt(); i--) {
                JsonObject record = records.get(i).getAsJsonObject();
                if (!after) {
                    after = record.get("id").getAsString().equals(lastId);
                    continue;
                }
                long time = record.get("time").getAsLong();
                boolean spent = isSpending(record.get("action").getAsString());
                if (time < start || time >= end || (type == 2 && spent) || (type == 3 && !spent)) continue;
                page.add(record);
            }
            reply.addProperty("code", 0);
            reply.add("data", page);
        });

        AccountEndpoints.signedIn(server, "/auth/api/withdraw", (member, p, reply) -> {
            int units = server.data.getAsJsonObject("accounts").getAsJsonObject("sysSetting").get("scoreUnitsPerYuan").getAsInt();
            int cost = Integer.parseInt(p.get("amount")) * units;
            int balance = Integer.parseInt(member.getAsJsonObject("scoreObj").get("withdrawScore").getAsString());
            if (p.get("openId") == null || p.get("openId").isEmpty() || cost <= 0 || cost > balance) {
                AccountEndpoints.fail(reply, "可提现积分不足");
                return;
            }
            member.getAsJsonObject("scoreObj").addProperty("withdrawScore", String.valueOf(balance - cost));
            JsonObject record = record(member, "Withdraw", "提现" + p.get("amount") + "元", cost);
            record.addProperty("status", 4);
            reply.addProperty("code", 0);
        });

        AccountEndpoints.signedIn(server, "/auth/api/selectCommodityInfomation", (member, p, reply) -> {
            reply.addProperty("code", 0);
            reply.add("data", score.getAsJsonArray("commodities"));
        });

        AccountEndpoints.signedIn(server, "/auth/api/orderProduct", (member, p, reply) -> {
            String id = p.containsKey("commodityId") ? p.get("commodityId") : p.get("aliasId");
            JsonObject commodity = commodity(server, id);
            if (commodity == null || !commodity.get("price").getAsString().equals(p.get("amount"))) {
                AccountEndpoints.fail(reply, "商品不存在或价格有误");
                return;
            }
            String orderId = "O" + (10001 + orders(server).size());
            JsonObject order = new JsonObject();
            order.add("memberId", member.get("memberId"));
            order.addProperty("commodityId", id);
            order.add("amount", commodity.get("price"));
            order.addProperty("payType", p.get("payType"));
            order.addProperty("status", 0);
            orders(server).add(orderId, order);
            JsonObject data = new JsonObject();
            data.addProperty("orderId", orderId);
            if ("0".equals(p.get("payType"))) {
                data.addProperty("appid", "YOUR_WECHAT_APP_ID");
                data.addProperty("partnerid", "1900000000");
                data.addProperty("prepayid", "wx" + orderId);
                data.addProperty("packageStr", "Sign=WXPay");
                data.addProperty("noncestr", orderId);
                data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.addProperty("sign", "");
            } else {
                data.addProperty("codeUrl", server.base() + "/pay/qr/" + orderId);
            }
            reply.addProperty("code", 0);
            reply.add("data", data);
        });

        AccountEndpoints.signedIn(server, "/auth/api/queryOrder", (member, p, reply) -> {
            JsonObject order = p.get("orderId") == null ? null : orders(server).getAsJsonObject(p.get("orderId"));
            if (order == null || !order.get("memberId").equals(member.get("memberId"))) {
                AccountEndpoints.fail(reply, "订单不存在");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("status", order.get("status"));
            reply.addProperty("code", 0);
            reply.add("data", data);
        });
    }

    /** Adds the amount to the member's scores, moves the level with the total, and records it. */
    private static void earn(StandInServer server, JsonObject member, String action, String title, int amount) {
        JsonObject scoreObj = member.getAsJsonObject("scoreObj");
        for (String field : new String[]{"totalScore", "todayScore", "withdrawScore"}) {
            scoreObj.addProperty(field, String.valueOf(Integer.parseInt(scoreObj.get(field).getAsString()) + amount));
        }
        int total = Integer.parseInt(scoreObj.get("totalScore").getAsString());
        for (JsonElement element : score(server).getAsJsonArray("levels")) {
            JsonObject level = element.getAsJsonObject();
            if (total >= level.get("minScore").getAsInt()) {
                scoreObj.add("level", level.get("level"));
                scoreObj.add("levelName", level.get("levelName"));
            }
        }
        record(member, action, title, amount);
    }

    private static JsonObject record(JsonObject member, String action, String title, int amount) {
        JsonArray records = list(member, "scoreRecords");
        JsonObject record = new JsonObject();
        record.addProperty("id", String.valueOf(records.size() + 1));
        record.addProperty("action", action);
        record.addProperty("title", title);
        record.addProperty("amount", amount);
        record.addProperty("status", 1);
        record.addProperty("time", System.currentTimeMillis());
        records.add(record);
        return record;
    }

    private static boolean isSpending(String action) {
        return action.equals("Exchange") || action.equals("Withdraw");
    }

    private static boolean doneToday(JsonObject member, String taskId) {
        return list(member, "finishedTasks").contains(new JsonPrimitive(today() + "/" + taskId));
    }

    /** The member's list of that name, made empty on first use. */
    private static JsonArray list(JsonObject member, String name) {
        if (!member.has(name)) member.add(name, new JsonArray());
        return member.getAsJsonArray(name);
    }

    private static JsonObject commodity(StandInServer server, String id) {
        return id == null ? null : StandInServer.find(score(server).getAsJsonArray("commodities"), "commodityId", id);
    }

    private static String today() {
        return format(new Date());
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private static long parseDay(String day) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day).getTime();
    }

    private static JsonObject score(StandInServer server) {
        return server.data.getAsJsonObject("score");
    }
}
