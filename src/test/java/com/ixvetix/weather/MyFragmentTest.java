package com.ixvetix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixvetix.weather.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest extends TestSupport {
    private Context context;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        context = CitySeed.agreed();
        CitySeed.save(context, "101020100", "上海");
        main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        click(main.findViewById(R.id.layout_tab_my));
    }

    private Intent tap(int row) {
        ShadowLooper.idleMainLooper();
        click(main.findViewById(row));
        return shadowOf(main).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreens() {
        assertEquals(WidgetManagerActivity.class.getName(), screen(tap(R.id.widget_layout)));
        assertEquals(SettingActivity.class.getName(), screen(tap(R.id.setting_layout)));
        assertEquals(PushAlarmSettingActivity.class.getName(), screen(tap(R.id.alarm_layout)));
        assertEquals(FeedBackActivity.class.getName(), screen(tap(R.id.feedback_layout)));
        Intent help = tap(R.id.help_layout);
        assertEquals(WebViewActivity.class.getName(), screen(help));
        assertTrue(help.getBooleanExtra("isHelp", false));
        Intent privacy = tap(R.id.privacy_layout);
        assertEquals(WebViewActivity.class.getName(), screen(privacy));
        Intent record = tap(R.id.record_layout);
        assertEquals(RecordNumWebViewActivity.class.getName(), screen(record));
        assertEquals("https://beian.miit.gov.cn/", record.getStringExtra("url"));
    }

    @Test
    public void updateCheckAsksTheServerAndReportsTheAnswer() throws Exception {
        server.data.getAsJsonObject("update").addProperty("versionCode", 0);
        tap(R.id.update_layout);
        waitFor(() -> context.getString(R.string.check_update_lastest)
                .equals(ShadowToast.getTextOfLatestToast()));
        StandInServer.Request asked = server.last("/ddn_app/AppUpdate");
        assertEquals(context.getPackageName(), asked.param("apkname"));

        // A newer version sends the user to the app market.
        server.data.getAsJsonObject("update").addProperty("versionCode", 99);
        tap(R.id.update_layout);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }
}
