package com.ixvetix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvetix.weather.share.ShareActivityFix;
import com.ixvetix.weather.utils.AppUtils;
import com.teltenex.accounts.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import app.settings.WeatherPrefs;

/** Job 12: the web pages, feedback and about screens, opened from the "My" tab rows. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends TestSupport {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new WeatherPrefs(app).setShowAgreement(false);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void callBridge(WebView webView, String method, String json) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("AndroidWebView");
        Method call = bridge.getClass().getMethod(method, String.class);
        call.setAccessible(true);
        call.invoke(bridge, json);
    }

    @Test
    public void myTabRowsOpenHelpFeedbackAboutAndRecordPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        click(main.findViewById(R.id.layout_tab_my));

        main.findViewById(R.id.help_layout).performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        WebViewActivity helpPage = Robolectric.buildActivity(WebViewActivity.class, help).setup().get();
        assertEquals("https://www.weather-vendor.example/guide/weather/index",
                shadowOf((WebView) helpPage.findViewById(R.id.webView)).getLastLoadedUrl());
        View contact = helpPage.findViewById(R.id.btn_share);
        assertEquals(View.VISIBLE, contact.getVisibility());
        contact.performClick();
        Intent feedbackIntent = shadowOf(helpPage).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), feedbackIntent.getComponent().getClassName());

        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, feedbackIntent).setup().get();
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("定位不准");
        feedback.findViewById(R.id.submit).performClick();
        assertTrue(feedback.isFinishing());

        main.findViewById(R.id.about_layout).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.app_name) + " V" + AppUtils.getVersionName(app), text(about, R.id.version_text));

        main.findViewById(R.id.record_layout).performClick();
        RecordNumWebViewActivity record = Robolectric.buildActivity(RecordNumWebViewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        WebView recordView = record.findViewById(R.id.webview);
        assertEquals("https://beian.miit.gov.cn/", shadowOf(recordView).getLastLoadedUrl());
        // Links the page can't show go to the system.
        assertTrue(shadowOf(recordView).getWebViewClient().shouldOverrideUrlLoading(recordView, "weixin://wap/pay?x=1"));
        assertEquals("weixin://wap/pay?x=1", shadowOf(record).getNextStartedActivity().getDataString());
    }

    @Test
    public void pageScriptsShareTheInvitationAndSignIn() throws Exception {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("KEY_URL", server.base() + "/task")).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals(View.GONE, page.findViewById(R.id.btn_share).getVisibility());

        callBridge(webView, "invitationCallback", "{\"inviteCode\":\"WX2024\",\"link\":\"https://example.com/invite\"}");
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareActivityFix.class.getName(), share.getComponent().getClassName());
        assertEquals("WX2024", share.getStringExtra("content"));
        assertEquals("https://example.com/invite", share.getStringExtra("url"));

        callBridge(webView, "showShareCallback", "{\"show\":1}");
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_share).getVisibility());

        callBridge(webView, "gotoNativeLoginPage", "{}");
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        MainActivity.hasPendingTab = false;
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertTrue(MainActivity.hasPendingTab);
        assertTrue(page.isFinishing());
        Intent loggedIn = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.ixvetix.weather.action.login.success", loggedIn.getAction());
        assertTrue(loggedIn.getBooleanExtra("webViewLogin", false));
    }

    @Test
    public void bridgeCallsFromTheWebViewThreadAreServedButNotForAnotherHostsPage() throws Exception {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("KEY_URL", server.base() + "/task")).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        Throwable[] failure = new Throwable[1];
        Thread bridgeThread = new Thread(() -> {
            try {
                callBridge(webView, "showShareCallback", "{\"show\":1}");
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        bridgeThread.start();
        bridgeThread.join();
        assertNull(failure[0]);
        shadowOf(page.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_share).getVisibility());

        // A link led the view to another site's page: its scripts get neither sign-in nor share.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://news.example.com/a.html", null);
        callBridge(webView, "gotoNativeLoginPage", "{}");
        callBridge(webView, "invitationCallback", "{\"inviteCode\":\"WX2024\",\"link\":\"https://example.com/invite\"}");
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void pagesWithoutANetworkShowTheirErrorViews() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("KEY_URL", server.base() + "/help")).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.errorLayout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.webView).getVisibility());

        RecordNumWebViewActivity record = Robolectric.buildActivity(RecordNumWebViewActivity.class,
                new Intent(app, RecordNumWebViewActivity.class).putExtra("url", "https://beian.miit.gov.cn/")).setup().get();
        assertEquals(View.VISIBLE, record.findViewById(R.id.ll_nonetwok).getVisibility());
        assertEquals("无网络，请检查网络状态！", text(record, R.id.tv_text));
    }

    @Test
    public void qqPageHandsChatLinksToQq() {
        QQWebViewActivity qq = Robolectric.buildActivity(QQWebViewActivity.class,
                new Intent(app, QQWebViewActivity.class).putExtra("url", server.base() + "/qq")).setup().get();
        WebView webView = qq.findViewById(R.id.qq_web_view);
        assertEquals(server.base() + "/qq", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mqqwpa://im/chat?uin=10000");
        Intent chat = shadowOf(qq).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa://im/chat?uin=10000", chat.getDataString());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, server.base() + "/next");
        assertEquals(server.base() + "/next", shadowOf(webView).getLastLoadedUrl());
    }
}
