package com.ixvetix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.ixvetix.weather.service.DownLoadManagerService;
import com.ixvetix.weather.service.DownLoadService;
import com.ixvetix.weather.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.settings.UpdatePrefs;
import app.settings.WeatherPrefs;

/** Job 11: MainActivity's update check, the update dialog, the APK download and its install. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest extends TestSupport {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new WeatherPrefs(app).setShowAgreement(false);
        forgetFileProviderRoots();
    }

    /** The channel a build carries in its BaiduMobAd_CHANNEL meta-data. */
    private void buildChannel(String channel) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData.putString("BaiduMobAd_CHANNEL", channel);
    }

    /** Runs the main looper until an activity of the class is started, and returns its intent. */
    private Intent awaitStarted(Class<?> activity, String action) throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next;
            while (started[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
                if (activity != null && next.getComponent() != null
                        && activity.getName().equals(next.getComponent().getClassName())) started[0] = next;
                if (action != null && action.equals(next.getAction())) started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    private int updateChecks() {
        int count = 0;
        synchronized (server.requests) {
            for (StandInServer.Request request : server.requests) {
                if (request.path.endsWith("/ddn_app/AppUpdate")) count++;
            }
        }
        return count;
    }

    private void awaitUpdateChecks(int count) throws Exception {
        waitFor(() -> updateChecks() >= count);
        assertEquals(count, updateChecks());
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void updateFoundAtStartIsDownloadedAndInstalled() throws Exception {
        buildChannel("xiaodu");
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();

        Intent update = awaitStarted(UpdateDialog.class, null);
        String apkUrl = update.getStringExtra("apkUrl");
        assertEquals(server.base() + "/apk/weather-1.1.apk", apkUrl);
        assertEquals(1, new UpdatePrefs(app).getAppUpdateCount());

        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class, update).setup().get();
        assertEquals("修复了一些问题", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
        dialog.findViewById(R.id.tv_update_confirm).performClick();
        assertTrue(dialog.isFinishing());

        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        assertEquals(apkUrl, download.getStringExtra("downloadUrl"));
        Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
        assertTrue(App.isLoading);

        Intent install = awaitStarted(null, Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.ixvetix.weather.fileprovider", install.getData().getAuthority());
        File apk = new File(DownLoadManagerService.getApkDir(app), install.getData().getLastPathSegment());
        assertEquals("APK /apk/weather-1.1.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        assertFalse(App.isLoading);
    }

    @Test
    public void installExtraAtStartInstallsOnlyAnApkOfTheDownloadFolder() throws Exception {
        File elsewhere = new File(app.getFilesDir(), "7.apk");
        File downloaded = new File(DownLoadManagerService.getApkDir(app), "7.apk");
        Files.write(elsewhere.toPath(), "APK".getBytes(StandardCharsets.UTF_8));
        Files.write(downloaded.toPath(), "APK".getBytes(StandardCharsets.UTF_8));

        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("installApkUrl", elsewhere.getPath())).setup();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            assertFalse(Intent.ACTION_VIEW.equals(next.getAction()));
        }

        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("installApkUrl", downloaded.getPath())).setup();
        assertEquals("7.apk", awaitStarted(null, Intent.ACTION_VIEW).getData().getLastPathSegment());
    }

    @Test
    public void inAppPromptShowsOncePerInterval() throws Exception {
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        awaitUpdateChecks(1);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertEquals("修复了一些问题", ((TextView) prompt.findViewById(R.id.desc)).getText().toString());
        assertEquals(1, new UpdatePrefs(app).getAppUpdateCount());

        // Started again within the day: the check runs, the prompt does not come back.
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        awaitUpdateChecks(2);
        assertSame(prompt, ShadowDialog.getLatestDialog());
        assertEquals(1, new UpdatePrefs(app).getAppUpdateCount());
    }

    @Test
    public void updateRowOfTheMyTabSendsANewerVersionToTheMarket() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        click(main.findViewById(R.id.layout_tab_my));
        assertEquals("检查更新", ((TextView) main.findViewById(R.id.version_text)).getText().toString());
        while (shadowOf(app).getNextStartedActivity() != null) {
        }

        main.findViewById(R.id.update_layout).performClick();
        Intent market = awaitStarted(null, Intent.ACTION_VIEW);
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
    }
}
