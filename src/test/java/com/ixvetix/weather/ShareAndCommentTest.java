package com.ixvetix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.ixvetix.weather.share.ShareActivityFix;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.view.CommentDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.settings.WeatherPrefs;

/** Job 13: the share sheet over the weather page, and the rate-us dialog of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndCommentTest extends TestSupport {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new WeatherPrefs(app).setShowAgreement(false);
        forgetFileProviderRoots();
    }

    /** The sheet as WeatherViewPager.shareCity opens it: no image yet, the page is shot on demand. */
    private ShareActivityFix openShareSheet() {
        Intent intent = new Intent(app, ShareActivityFix.class)
                .putExtra("city_id", "101010100")
                .putExtra("image", "")
                .putExtra("content", app.getString(R.string.app_name))
                .putExtra("title", app.getString(R.string.app_name))
                .putExtra("weibo_content", "")
                .putExtra("thumbnail", true)
                .putExtra("qq_only_share_pic", true);
        return Robolectric.buildActivity(ShareActivityFix.class, intent).setup().get();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void weiboShareTakesAShotOfTheWeatherPage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        install("com.sina.weibo");
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        ShareActivityFix sheet = openShareSheet();

        sheet.findViewById(R.id.share_weibo_layout).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("准备分享内容", ((TextView) progress.findViewById(R.id.gyf_progress_dialog_message)).getText().toString());
        ShadowLooper.idleMainLooper();

        assertFalse(progress.isShowing());
        Intent send = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.sina.weibo", send.getPackage());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixvetix.weather.fileprovider", image.getAuthority());
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void missingAppIsToldAndNothingIsAskedFor() {
        ShareActivityFix sheet = openShareSheet();
        int broadcasts = shadowOf(app).getBroadcastIntents().size();
        sheet.findViewById(R.id.share_qq_layout).performClick();
        assertEquals("您需要安装QQ客户端！", ShadowToast.getTextOfLatestToast());
        assertEquals(broadcasts, shadowOf(app).getBroadcastIntents().size());
        assertFalse(sheet.isFinishing());
    }

    private SharedPreferences commentPrefs(int openCount, long lastShown) {
        SharedPreferences prefs = app.getSharedPreferences("comment_event", Context.MODE_PRIVATE);
        prefs.edit().putInt("versionCode", AppUtils.getVersionCode(app)).putInt("openCount", openCount)
                .putLong("time", lastShown).commit();
        return prefs;
    }

    @Test
    public void rateUsDialogComesOnASecondDayAndConfirmOpensTheMarket() {
        SharedPreferences prefs = commentPrefs(1, System.currentTimeMillis() - Duration.ofDays(2).toMillis());
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommentDialog);
        assertTrue(dialog.isShowing());
        assertEquals(2, prefs.getInt("openCount", 0));
        while (shadowOf(app).getNextStartedActivity() != null) {
        }

        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, prefs.getInt("openCount", 0));
        assertTrue(prefs.getBoolean("clickComment", false));
        assertTrue(new WeatherPrefs(app).isComment());
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }
}
