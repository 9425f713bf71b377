package com.ixvetix.weather.task;

import com.google.gson.JsonObject;
import com.ixvetix.weather.TestSupport;
import com.ixvetix.weather.standin.StandInServer;
import com.teltenex.accounts.AccountsTesting;

import org.robolectric.RuntimeEnvironment;

import app.account.AccountInfo;
import app.account.AccountRepository;
import callback.AccountCallback;

/**
 * What the score and VIP tests share: a member logged in through the app's own WeChat login and
 * member refresh against the stand-in server, and that member as the server keeps it.
 */
public final class ScoreTesting {

    private ScoreTesting() {
    }

    /** Logs in as the stand-in's WeChat user (a new member on first login) and loads the member. */
    public static JsonObject logIn(StandInServer server) throws Exception {
        AccountsTesting.logIn("WXUNION0001", null, "wxLogin");
        refresh();
        return member(server);
    }

    /** Reloads the member into the app as the app does after a payment or a finished task. */
    public static void refresh() throws Exception {
        final boolean[] done = new boolean[1];
        new AccountRepository(RuntimeEnvironment.getApplication()).refreshAccountInfo(new AccountCallback() {
            @Override
            public void onSuccess(AccountInfo info) {
                done[0] = true;
            }

            @Override
            public void onFailure() {
                throw new AssertionError("member refresh failed");
            }

            @Override
            public void onUnauthorized() {
                throw new AssertionError("member refresh unauthorized");
            }
        });
        TestSupport.waitFor(() -> done[0]);
    }

    /** The logged-in member as the server keeps it. */
    public static JsonObject member(StandInServer server) {
        return server.data.getAsJsonObject("accounts").getAsJsonArray("members").get(0).getAsJsonObject();
    }
}
