package com.ixvetix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.fragment.MyFragment;
import com.ixvetix.weather.utils.PrivacyDialogs;
import com.ixvetix.weather.view.WeatherViewPager;

import app.settings.LocationPrefs;
import app.settings.WeatherPrefs;
import weather.notify.WidgetUpdater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends TestSupport {

    @Before
    public void setUp() throws Exception {
        // Process-wide caches that would still hold an earlier test's application.
        WeatherManager.instance = null;
        java.lang.reflect.Field store = PrivacyDialogs.class.getDeclaredField("settingsStore");
        store.setAccessible(true);
        store.set(null, null);
    }

    private static StartActivity launch(Intent intent) {
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static MainActivity openNext(StartActivity start) {
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static Fragment shownTab(MainActivity main) {
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getTag() != null && fragment.getTag().startsWith("android:switcher:") && !fragment.isHidden()) {
                assertNull("one tab at a time", shown);
                shown = fragment;
            }
        }
        return shown;
    }

    @Test
    public void firstRunAsksConsentThenOpensTheMainScreenWithItsTwoTabs() {
        StartActivity start = launch(launcher());
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertNotEquals(0, new WeatherPrefs(start).getFirstOpenAppTime());

        consent.findViewById(R.id.tv_sure).performClick();
        assertTrue(start.isFinishing());
        WeatherPrefs prefs = new WeatherPrefs(start);
        assertFalse(prefs.isShowAgreement());
        assertFalse(prefs.isVisitorMode());

        MainActivity main = openNext(start);
        assertTrue(shownTab(main) instanceof WeatherViewPager);
        // With no city yet, the main screen asks for one.
        assertEquals(WeatherAddCity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.layout_tab_my).performClick();
        assertTrue(shownTab(main) instanceof MyFragment);
        assertTrue(main.findViewById(R.id.layout_tab_my).isSelected());
        main.findViewById(R.id.layout_tab_home).performClick();
        assertTrue(shownTab(main) instanceof WeatherViewPager);
    }

    @Test
    public void laterRunGoesStraightToTheMainScreenOnTheWidgetsCity() {
        // An earlier run took the consent and moved the old city data into the store.
        WeatherPrefs prefs = new WeatherPrefs(RuntimeEnvironment.getApplication());
        prefs.setShowAgreement(false);
        prefs.setInitWeatherDataToDao(true);
        // 北京 is the located city (page 0), 上海 a saved one.
        LocationPrefs location = new LocationPrefs(RuntimeEnvironment.getApplication());
        location.setCityId("101010100");
        location.setCity("北京");
        WeatherManager manager = WeatherManager.getInstance(RuntimeEnvironment.getApplication());
        manager.addCity(city("101010100", "北京", "12", true));
        manager.addCityAndRecord(city("101020100", "上海", "18", false));
        // The widget's switch button makes 上海 its city; a tap on the weather notification
        // opens the app on it, not on the located city.
        manager.switchToNextCityWithToast();
        PendingIntent tap = WidgetUpdater.buildNotification(RuntimeEnvironment.getApplication()).contentIntent;

        int dialogs = ShadowDialog.getShownDialogs().size();
        StartActivity start = launch(shadowOf(tap).getSavedIntent());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(start.isFinishing());

        MainActivity main = openNext(start);
        assertEquals("上海", ((TextView) main.findViewById(R.id.city_name_text)).getText().toString());
        assertEquals("18", ((TextView) main.findViewById(R.id.weather_title)).getText().toString());
    }

    @Test
    public void declinedConsentBrowsesAsVisitorUntilAgreedInTheApp() {
        StartActivity start = launch(launcher());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(new WeatherPrefs(start).isVisitorMode());
        MainActivity main = openNext(start);

        // A visitor's "my" tab asks for the consent instead of opening.
        Dialog first = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.layout_tab_my).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotSame(first, ask);
        assertTrue(shownTab(main) instanceof WeatherViewPager);

        ask.findViewById(R.id.tv_sure).performClick();
        assertFalse(new WeatherPrefs(main).isVisitorMode());
        main.findViewById(R.id.layout_tab_my).performClick();
        assertTrue(shownTab(main) instanceof MyFragment);
    }

    @Test
    public void exitOnTheConsentDialogLeavesItForTheNextRun() {
        StartActivity start = launch(launcher());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit).performClick();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
        assertTrue(new WeatherPrefs(start).isShowAgreement());

        Dialog before = ShadowDialog.getLatestDialog();
        launch(launcher());
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static WeatherData2 city(String id, String name, String temp, boolean located) {
        WeatherData2 city = new WeatherData2();
        city.setCityId(id);
        city.setCityName(name);
        city.setLoaded(located);
        WeatherData now = new WeatherData();
        now.setTemp(temp);
        now.setWeather("晴");
        now.setIcon("0");
        city.setCurrentConditions(now);
        return city;
    }
}
