package com.teltenex.accounts;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.ixvetix.weather.WebViewActivity;
import com.ixvetix.weather.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import app.account.AccountRepository;
import callback.LoginCallback;

import static com.ixvetix.weather.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the account tests share: a logged-in member, and the login page as the app opens it (a
 * web page's JS bridge call gotoNativeLoginPage).
 */
public final class AccountsTesting {

    private AccountsTesting() {
    }

    /** Logs in as the app does with a member's account (mobile or name) and password. */
    public static void logIn(String account, String password) throws Exception {
        logIn(account, password, "member");
    }

    /** Logs in as the app does with an account of the login type ("member", "wxLogin"...). */
    public static void logIn(String account, String password, String type) throws Exception {
        final boolean[] done = new boolean[1];
        new AccountRepository(RuntimeEnvironment.getApplication()).login(account, password, null, "", type,
                new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        done[0] = true;
                    }

                    @Override
                    public void onFailure() {
                        throw new AssertionError("login failed");
                    }
                });
        waitFor(() -> done[0]);
    }

    /** Puts a member who registered with the mobile and password into the stand-in's store. */
    public static JsonObject member(StandInServer server, String mobile, String password) {
        JsonObject accounts = server.data.getAsJsonObject("accounts");
        JsonObject member = accounts.getAsJsonObject("newMember").deepCopy();
        String id = String.valueOf(20001 + accounts.getAsJsonArray("members").size());
        member.addProperty("memberId", id);
        member.addProperty("memberName", "ddn" + id);
        member.addProperty("mobile", mobile);
        member.addProperty("password", password);
        member.addProperty("emptyPwd", false);
        accounts.getAsJsonArray("members").add(member);
        return member;
    }

    /** Opens a web page and lets its script ask for the native login page; gives the page. */
    public static Activity webPageAskingLogin() throws Exception {
        Activity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("KEY_URL", "https://www.weather-vendor.example/guide/weather/index"))
                .setup().get();
        ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(com.ixvetix.weather.R.id.webView));
        Object bridge = web.getJavascriptInterface("AndroidWebView");
        Method login = bridge.getClass().getMethod("gotoNativeLoginPage", String.class);
        login.setAccessible(true);
        login.invoke(bridge, "{}");
        return page;
    }
}
