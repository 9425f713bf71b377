// The start example (README "Start"): runs the app from its launcher under Robolectric with the
// stand-in server, takes the first-run consent, prints what the main screen shows and writes a
// picture of it to target/start-screen.png. Not a test (surefire's default patterns skip it):
//   mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
package com.ixvetix.weather.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.ixvetix.weather.MainActivity;
import com.ixvetix.weather.R;
import com.ixvetix.weather.StartActivity;
import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            // The app drops the weather server's reply (a blanked literal in WeatherManager), so
            // the city page shows what the city store holds: one saved city, filled from the
            // stand-in's data as an earlier refresh would have left it.
            JsonObject first = server.data.getAsJsonArray("cities").get(0).getAsJsonObject();
            JsonObject now = server.data.getAsJsonObject("weather").getAsJsonObject("current_conditions");
            WeatherData2 city = new WeatherData2();
            city.setCityId(first.get("cityId").getAsString());
            city.setCityName(first.get("name").getAsString());
            city.setLoaded(false);
            city.setCurrentDateTime(System.currentTimeMillis());
            WeatherData current = new WeatherData();
            current.setTemp(now.get("temp").getAsString());
            current.setWeather(now.get("weather").getAsString());
            current.setIcon(now.get("icon").getAsString());
            current.setHumidity(now.get("humidity").getAsString());
            current.setWindDirect(now.get("winddirect").getAsString());
            current.setWindPower(now.get("windpower").getAsString());
            current.setTips(now.get("tips").getAsString());
            current.setRealFeel(now.get("realFeel").getAsString());
            current.setPressure(now.get("pressure").getAsString());
            city.setCurrentConditions(current);
            WeatherManager.getInstance(RuntimeEnvironment.getApplication()).addCityAndRecord(city);

            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
            StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
            Dialog consent = ShadowDialog.getLatestDialog();
            System.out.println("First run, consent dialog: "
                    + ((TextView) consent.findViewById(R.id.tv_content)).getText());
            TextView agree = consent.findViewById(R.id.tv_sure);
            System.out.println("Tapping \"" + agree.getText() + "\"");
            agree.performClick();

            Intent next = shadowOf(start).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("Opened " + next.getComponent().getShortClassName()
                    + "; it asks for a city: " + shadowOf(main).peekNextStartedActivity());

            View screen = main.getWindow().getDecorView();
            System.out.println("Main screen:");
            print(screen, "  city", R.id.city_name_text);
            print(screen, "  date", R.id.txt_date_today);
            // The first card puts the temperature in weather_title, the conditions in
            // update_time_text and the wind force in current_temp (WeatherCardAdapter).
            print(screen, "  temperature", R.id.weather_title);
            print(screen, "  weather", R.id.update_time_text);
            print(screen, "  wind", R.id.wind_text);
            print(screen, "  wind force", R.id.current_temp);
            print(screen, "  humidity", R.id.humidity_text);
            print(screen, "  tip", R.id.warning_text);
            System.out.println("  tabs: " + texts(screen.findViewById(R.id.layout_tab_home))
                    + " | " + texts(screen.findViewById(R.id.layout_tab_my)));
            for (int tab = 0; tab < 2; tab++) {
                Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(main.fragmentTag(tab));
                System.out.println("  tab " + tab + ": " + (fragment == null ? "not opened yet"
                        : fragment.getClass().getSimpleName() + (fragment.isHidden() ? " (hidden)" : " (shown)")));
            }

            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen picture: " + png.getAbsolutePath());
        }
    }

    private static void print(View screen, String label, int id) {
        View view = screen.findViewById(id);
        System.out.println(label + ": " + (view instanceof TextView ? ((TextView) view).getText() : "-"));
    }

    /** The texts a tab holds, joined. */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
