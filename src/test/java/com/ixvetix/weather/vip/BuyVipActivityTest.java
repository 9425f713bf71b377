package com.ixvetix.weather.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvetix.weather.MainActivity;
import com.ixvetix.weather.R;
import com.ixvetix.weather.TestSupport;
import com.ixvetix.weather.standin.ScoreEndpoints;
import com.ixvetix.weather.task.ScoreTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import app.account.AccountRepository;
import app.payment.PaymentHelper;
import app.settings.WeatherPrefs;

@RunWith(RobolectricTestRunner.class)
public class BuyVipActivityTest extends TestSupport {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void unpaidOrdersKeepVipOff() throws Exception {
        ScoreTesting.logIn(server);
        final BuyVipActivity buy = Robolectric.buildActivity(BuyVipActivity.class).setup().get();
        assertEquals("您当前还不是VIP会员", text(buy, R.id.user_type));
        waitFor(() -> buy.findViewById(R.id.buy).isEnabled());
        assertEquals("立即购买 ¥18.00", text(buy, R.id.buy));

        // The Alipay stand-in answers unpaid: no order check, no VIP.
        payByAlipay(buy);
        waitFor(() -> "正在支付…".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ScoreEndpoints.orders(server).size());

        // Alipay reports paid, but the server never heard of a payment: the check says unpaid.
        final int toasts = ShadowToast.shownToastCount();
        PayTask.setNextResultForTest(PayTask.STATUS_PAID);
        payByAlipay(buy);
        waitFor(() -> server.last("/auth/api/queryOrder") != null && ShadowToast.shownToastCount() > toasts);
        assertEquals("正在支付…", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new AccountRepository(buy).getAccount().getUpdateTimeMillis());
        assertEquals(View.INVISIBLE, buy.findViewById(R.id.vip_badge).getVisibility());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(buy).getResultCode());

        // WeChat pay needs an installed WeChat: no order without it.
        buy.findViewById(R.id.buy).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pay_wechat).performClick();
        assertEquals(buy.getString(R.string.play_wx_low), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ScoreEndpoints.orders(server).size());
    }

    @Test
    public void paidOrderTurnsVipOnAndAdsOff() throws Exception {
        JsonObject adSlot = new JsonObject();
        adSlot.addProperty("position", 1);
        adSlot.addProperty("platform", "");
        adSlot.addProperty("weight", 1);
        adSlot.addProperty("show", 1);
        JsonArray slots = new JsonArray();
        slots.add(adSlot);
        server.data.getAsJsonObject("doWhat").addProperty("is_infostream", 1);
        server.data.getAsJsonObject("doWhat").add("infoStreamVos", slots);
        new WeatherPrefs(app).setShowAgreement(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        final SharedPreferences prefs = app.getSharedPreferences("weatherPre", Context.MODE_PRIVATE);

        // A member without VIP gets the banner.
        ScoreTesting.logIn(server);
        waitFor(() -> prefs.getBoolean("banner_ad_show", false));

        final BuyVipActivity buy = Robolectric.buildActivity(BuyVipActivity.class).setup().get();
        waitFor(() -> buy.findViewById(R.id.buy).isEnabled());
        PayTask.setNextResultForTest(PayTask.STATUS_PAID);
        payByAlipay(buy);
        // The payment provider's notice reaches the server while the app waits to check the order.
        waitFor(() -> ScoreEndpoints.orders(server).size() == 1);
        ScoreEndpoints.payOrder(server, "O10001");

        waitFor(() -> shadowOf(buy).getResultCode() == 10 && buy.findViewById(R.id.vip_badge).getVisibility() == View.VISIBLE);
        assertEquals("会员", text(buy, R.id.user_type));
        assertEquals("剩余29天", text(buy, R.id.remaining_time));
        assertTrue(new AccountRepository(buy).getAccount().getUpdateTimeMillis() > System.currentTimeMillis());
        waitFor(() -> !prefs.getBoolean("banner_ad_show", true));
    }

    /** A member on the VIP screen picks the package choice, which opens the order for another payer. */
    private BuyVipActivity orderForAnotherPayer() throws Exception {
        ScoreTesting.logIn(server);
        final BuyVipActivity buy = Robolectric.buildActivity(BuyVipActivity.class).setup().get();
        waitFor(() -> buy.findViewById(R.id.buy).isEnabled());
        PaymentHelper.showPayOptions(buy, new Handler(Looper.getMainLooper()), 1, "天气", 1800, "vip30", true);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pay_package).performClick();
        return buy;
    }

    @Test
    public void friendPaysThroughTheOrdersQrCode() throws Exception {
        final BuyVipActivity buy = orderForAnotherPayer();
        ShadowActivity.IntentForResult asked = shadowOf(buy).getNextStartedActivityForResult();
        assertEquals(248, asked.requestCode);
        final AnotherPayActivity pay = Robolectric.buildActivity(AnotherPayActivity.class, asked.intent).setup().get();
        assertEquals("购买会员", text(pay, R.id.title));
        waitFor(() -> server.last("/pay/qr/O10001") != null);
        assertEquals("11", ScoreEndpoints.orders(server).getAsJsonObject("O10001").get("payType").getAsString());

        pay.findViewById(R.id.share).performClick();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.pay).performClick();
        waitFor(() -> "支付未完成，是否重新支付？".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());

        ScoreEndpoints.payOrder(server, "O10001");
        pay.findViewById(R.id.pay).performClick();
        waitFor(pay::isFinishing);
        assertEquals(10, shadowOf(pay).getResultCode());
        shadowOf(buy).receiveResult(asked.intent, 10, null);
        waitFor(() -> buy.findViewById(R.id.vip_badge).getVisibility() == View.VISIBLE);
        assertEquals(10, shadowOf(buy).getResultCode());
    }

    @Test
    public void orderReplyAfterTheQrScreenIsClosedIsDropped() throws Exception {
        Intent order = shadowOf(orderForAnotherPayer()).getNextStartedActivityForResult().intent;
        // The server answers one request at a time: a held request keeps the order's reply back
        // until the screen is closed.
        CountDownLatch closed = new CountDownLatch(1);
        AtomicBoolean holding = new AtomicBoolean();
        server.route("/hold", request -> {
            holding.set(true);
            closed.await();
            return "{}";
        });
        new Thread(() -> {
            try {
                new URL(server.base() + "/hold").openStream().close();
            } catch (Exception ignored) {
            }
        }).start();
        waitFor(holding::get);
        Robolectric.buildActivity(AnotherPayActivity.class, order).setup().pause().stop().destroy();
        closed.countDown();
        waitFor(() -> ScoreEndpoints.orders(server).size() == 1);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNull(server.last("/pay/qr/O10001"));
    }

    private static void payByAlipay(BuyVipActivity buy) {
        buy.findViewById(R.id.buy).performClick();
        PopupWindow options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        options.getContentView().findViewById(R.id.pay_alipay).performClick();
        assertFalse(options.isShowing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
