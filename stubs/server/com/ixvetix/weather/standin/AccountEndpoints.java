// Stand-in endpoints of the account server (app.account.ApiUrls): members, SMS codes, passwords and
// tokens, read and answered in the app's encrypted form (AES body, RSA-wrapped key). Members and the
// SMS codes sent live in server.data "accounts"; a test reads a code with smsCode(server, mobile).
// Also the two sign-in look-ups the app makes itself: QQ's graph "me" (JSONP) and WeChat's
// access_token / userinfo, answered plainly from the "qqUsers" and "wxUsers" lists.
package com.ixvetix.weather.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AccountEndpoints {

    private static final Random RANDOM = new Random();

    private AccountEndpoints() {
    }

    /** The code last sent to the mobile, or null. */
    public static String smsCode(StandInServer server, String mobile) {
        JsonObject sent = accounts(server).getAsJsonObject("sms").getAsJsonObject(mobile);
        return sent == null ? null : sent.get("code").getAsString();
    }

    /** The member holding the access token, or null. */
    private static JsonObject memberByToken(StandInServer server, String token) {
        JsonElement memberId = token == null ? null : accounts(server).getAsJsonObject("tokens").get(token);
        return memberId == null ? null : member(server, "memberId", memberId.getAsString());
    }

    static void register(StandInServer server) {
        JsonObject accounts = accounts(server);
        accounts.add("sms", new JsonObject());
        accounts.add("tokens", new JsonObject());

        encrypted(server, "/auth/oauth/token", (p, reply) -> {
            String type = p.get("auth_type");
            JsonObject member;
            if ("qqLogin".equals(type) || "wxLogin".equals(type)) {
                String field = "qqLogin".equals(type) ? "qqOpenId" : "wxOpenId";
                member = member(server, field, p.get("username"));
                boolean created = member == null;
                if (created) {
                    member = newMember(server, null);
                    member.addProperty(field, p.get("username"));
                    if (p.get("extra") != null) {
                        JsonObject extra = JsonParser.parseString(p.get("extra")).getAsJsonObject();
                        member.add("nickname", extra.get("nickname"));
                        member.add("sex", extra.get("sex"));
                        member.add("icon", extra.get("icon"));
                    }
                }
                reply.addProperty("new_created", String.valueOf(created));
            } else {
                member = member(server, "memberName", p.get("username"));
                if (member == null) member = member(server, "mobile", p.get("username"));
                boolean valid = member != null && (p.get("sms_code") != null
                        ? takeCode(server, member.get("mobile").getAsString(), p.get("sms_code"), false) == null
                        : member.get("password").getAsString().equals(p.get("password")));
                if (!valid) {
                    reply.addProperty("status", 400);
                    reply.addProperty("message", "账号或密码错误");
                    return;
                }
                reply.addProperty("new_created", "false");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            accounts.getAsJsonObject("tokens").addProperty(token, member.get("memberId").getAsString());
            reply.addProperty("access_token", token);
            reply.addProperty("token_type", "bearer");
            reply.addProperty("scope", "all");
            reply.addProperty("expires_in", 7200);
            reply.add("member_id", member.get("memberId"));
            reply.add("member_name", member.get("memberName"));
        });

        signedIn(server, "/auth/api/getMemberInfo", (member, p, reply) -> {
            for (Map.Entry<String, JsonElement> field : member.entrySet()) {
                if (!field.getKey().equals("password")) reply.add(field.getKey(), field.getValue());
            }
            reply.add("sysSetting", accounts.get("sysSetting"));
            JsonObject appObj = new JsonObject();
            appObj.add("removeAdDay", member.get("removeAdDay"));
            appObj.addProperty("themeIds", "");
            reply.add("appObj", appObj);
            reply.add("scoreObj", member.get("scoreObj"));
            reply.addProperty("code", 0);
        });

        encrypted(server, "/auth/api/memberCheckField.do", (p, reply) -> {
            String field = "name".equals(p.get("fieldType")) ? "memberName" : p.get("fieldType");
            if (member(server, field, p.get("fieldValue")) != null) {
                fail(reply, "mobile".equals(field) ? "该手机号已注册" : "该账号已存在");
                return;
            }
            reply.addProperty("code", 0);
            reply.addProperty("data", "true");
        });

        encrypted(server, "/auth/api/sendsms", (p, reply) -> {
            String mobile = p.get("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                fail(reply, "手机号格式不正确");
                return;
            }
            JsonObject sent = new JsonObject();
            sent.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            sent.addProperty("sentAt", System.currentTimeMillis());
            accounts.getAsJsonObject("sms").add(mobile, sent);
            reply.addProperty("code", 0);
        });

        encrypted(server, "/auth/api/checksms", (p, reply) ->
                check(reply, takeCode(server, p.get("mobile"), p.get("smsCode"), false)));

        encrypted(server, "/auth/api/registerByMobile.do", (p, reply) -> {
            String mobile = p.get("mobile");
            if (member(server, "mobile", mobile) != null) {
                fail(reply, "该手机号已注册");
                return;
            }
            String error = takeCode(server, mobile, p.get("smsCode"), true);
            if (error == null) {
                JsonObject member = newMember(server, mobile);
                member.addProperty("password", p.get("password"));
                member.addProperty("emptyPwd", false);
            }
            check(reply, error);
        });

        encrypted(server, "/auth/api/mobileChangePassword.do", (p, reply) -> {
            JsonObject member = member(server, "mobile", p.get("mobile"));
            String error = member == null ? "该手机号未注册" : takeCode(server, p.get("mobile"), p.get("smsCode"), true);
            if (error == null) {
                member.addProperty("password", p.get("password"));
                member.addProperty("emptyPwd", false);
            }
            check(reply, error);
        });

        signedIn(server, "/auth/api/changePassword.do", (member, p, reply) -> {
            if (!member.get("emptyPwd").getAsBoolean() && !member.get("password").getAsString().equals(p.get("password"))) {
                fail(reply, "原密码错误");
                return;
            }
            member.addProperty("password", p.get("newPassword"));
            member.addProperty("emptyPwd", false);
            reply.addProperty("code", 0);
        });

        signedIn(server, "/auth/api/bindMobile", (member, p, reply) -> {
            String mobile = p.get("mobile");
            String error = null;
            if (member.has("mobile") && !member.get("mobile").getAsString().isEmpty()) {
                error = member.get("mobile").getAsString().equals(p.get("oldMobile"))
                        ? takeCode(server, p.get("oldMobile"), p.get("oldSmsCode"), false) : "原手机号不正确";
            }
            if (error == null && member(server, "mobile", mobile) != null) error = "该手机号已被绑定";
            if (error == null) error = takeCode(server, mobile, p.get("smsCode"), true);
            if (error == null) {
                accounts.getAsJsonObject("sms").remove(p.get("oldMobile"));
                member.addProperty("mobile", mobile);
            }
            check(reply, error);
        });

        signedIn(server, "/auth/api/bindThirdOauth", (member, p, reply) -> {
            String field = "qq".equals(p.get("thirdType")) ? "qqOpenId" : "wxOpenId";
            JsonObject holder = member(server, field, p.get("openId"));
            if (holder != null && holder != member) {
                fail(reply, "该账号已绑定其他用户");
                return;
            }
            member.addProperty(field, p.get("openId"));
            reply.addProperty("code", 0);
        });

        signedIn(server, "/auth/api/unbindThirdOauth", (member, p, reply) -> {
            member.addProperty("qq".equals(p.get("thirdType")) ? "qqOpenId" : "wxOpenId", "");
            reply.addProperty("code", 0);
        });

        signedIn(server, "/auth/api/saveMemberInfo", (member, p, reply) -> {
            if (p.containsKey("memberName")) {
                if (!member.get("chgMemberName").getAsBoolean()) {
                    fail(reply, "账号只能修改一次");
                    return;
                }
                if (member(server, "memberName", p.get("memberName")) != null) {
                    fail(reply, "该账号已存在");
                    return;
                }
                member.addProperty("memberName", p.get("memberName"));
                member.addProperty("chgMemberName", false);
            }
            for (String field : new String[]{"nickname", "icon"}) {
                if (p.containsKey(field)) member.addProperty(field, p.get(field));
            }
            if (p.containsKey("sex")) member.addProperty("sex", Integer.parseInt(p.get("sex")));
            reply.addProperty("code", 0);
        });

        encrypted(server, "/auth/api/logout", (p, reply) -> {
            accounts.getAsJsonObject("tokens").remove(p.get("access_token"));
            reply.addProperty("code", 0);
        });

        server.route("/oauth2.0/me", request -> {
            JsonObject user = StandInServer.find(accounts.getAsJsonArray("qqUsers"), "access_token", request.param("access_token"));
            JsonObject me = new JsonObject();
            if (user == null) {
                me.addProperty("error", 100016);
                me.addProperty("error_description", "access token check failed");
            } else {
                me.addProperty("client_id", "YOUR_QQ_APP_ID");
                me.add("openid", user.get("openid"));
                if ("1".equals(request.param("unionid"))) me.add("unionid", user.get("unionid"));
            }
            return "callback( " + me + " );";
        });

        server.route("/sns/oauth2/access_token", request -> {
            JsonObject user = StandInServer.find(accounts.getAsJsonArray("wxUsers"), "code", request.param("code"));
            JsonObject reply = new JsonObject();
            if (user == null) {
                reply.addProperty("errcode", 40029);
                reply.addProperty("errmsg", "invalid code");
                return reply.toString();
            }
            for (String field : new String[]{"access_token", "openid", "unionid"}) reply.add(field, user.get(field));
            reply.addProperty("expires_in", 7200);
            reply.addProperty("scope", "snsapi_userinfo");
            return reply.toString();
        });

        server.route("/sns/userinfo", request -> {
            JsonObject user = StandInServer.find(accounts.getAsJsonArray("wxUsers"), "access_token", request.param("access_token"));
            if (user == null || !user.get("openid").getAsString().equals(request.param("openid"))) {
                return "{\"errcode\":40003,\"errmsg\":\"invalid openid\"}";
            }
            JsonObject reply = user.deepCopy();
            reply.remove("code");
            reply.remove("access_token");
            return reply.toString();
        });
    }

    /** One encrypted account call: the plain form fields in, the reply's fields out. */
    interface Call {
        void answer(Map<String, String> params, JsonObject reply) throws Exception;
    }

    static void encrypted(StandInServer server, String path, Call call) {
        server.route(path, request -> {
            String key = server.decryptSegments(request.param("key"));
            Map<String, String> params = new LinkedHashMap<>();
            StandInServer.parseForm(aes(Cipher.DECRYPT_MODE, key, request.param("paramd")), params);
            request.params.putAll(params);
            JsonObject reply = new JsonObject();
            call.answer(params, reply);
            String replyKey = UUID.randomUUID().toString().substring(0, 16);
            JsonObject wrapped = new JsonObject();
            wrapped.addProperty("ret", 0);
            wrapped.addProperty("data", aes(Cipher.ENCRYPT_MODE, replyKey, reply.toString()));
            wrapped.addProperty("key", Base64.getUrlEncoder().withoutPadding().encodeToString(
                    Base64.getDecoder().decode(server.sign("{\"value\":\"" + replyKey + "\"}"))));
            return wrapped.toString();
        });
    }

    /** One encrypted call that only the member holding the form's access_token may make. */
    interface MemberCall {
        void answer(JsonObject member, Map<String, String> params, JsonObject reply) throws Exception;
    }

    /** Answers the call for the member holding the access token; without one, 401. */
    static void signedIn(StandInServer server, String path, MemberCall call) {
        encrypted(server, path, (p, reply) -> {
            JsonObject member = memberByToken(server, p.get("access_token"));
            if (member == null) {
                reply.addProperty("status", 401);
                reply.addProperty("message", "登录已失效");
                return;
            }
            call.answer(member, p, reply);
        });
    }

    /** app.util.AesCrypto's form: AES/CBC/PKCS5, the key's UTF-8 cut or zero-padded to 16, URL-safe Base64. */
    private static String aes(int mode, String key, String text) throws Exception {
        byte[] keyBytes = new byte[16];
        byte[] given = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(given, 0, keyBytes, 0, Math.min(given.length, 16));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec("16-Bytes--String".getBytes(StandardCharsets.UTF_8)));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getUrlEncoder().withoutPadding().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getUrlDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    /**
     * Checks the code last sent to the mobile: null when it matches and is still valid, else the
     * reason. A used code (consume) can't be used again.
     */
    private static String takeCode(StandInServer server, String mobile, String code, boolean consume) {
        JsonObject accounts = accounts(server);
        JsonObject sent = mobile == null ? null : accounts.getAsJsonObject("sms").getAsJsonObject(mobile);
        if (sent == null || !sent.get("code").getAsString().equals(code)) return "验证码错误";
        long age = System.currentTimeMillis() - sent.get("sentAt").getAsLong();
        if (age > accounts.get("smsCodeTtlSeconds").getAsLong() * 1000) return "验证码已过期";
        if (consume) accounts.getAsJsonObject("sms").remove(mobile);
        return null;
    }

    private static JsonObject newMember(StandInServer server, String mobile) {
        JsonArray members = accounts(server).getAsJsonArray("members");
        String id = String.valueOf(10001 + members.size());
        JsonObject member = accounts(server).getAsJsonObject("newMember").deepCopy();
        member.addProperty("memberId", id);
        member.addProperty("memberName", "ddn" + id);
        member.addProperty("mobile", mobile == null ? "" : mobile);
        members.add(member);
        return member;
    }

    private static JsonObject member(StandInServer server, String field, String value) {
        return value == null || value.isEmpty() ? null : StandInServer.find(accounts(server).getAsJsonArray("members"), field, value);
    }

    private static JsonObject accounts(StandInServer server) {
        return server.data.getAsJsonObject("accounts");
    }

    private static void check(JsonObject reply, String error) {
        if (error == null) {
            reply.addProperty("code", 0);
        } else {
            fail(reply, error);
        }
    }

    static void fail(JsonObject reply, String message) {
        reply.addProperty("code", 1);
        reply.addProperty("message", message);
    }
}
