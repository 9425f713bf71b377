package com.ixvetix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.settings.LocationPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherAddCityTest.PlaceGeocoder.class)
public class WeatherAddCityTest extends TestSupport {
    private Context context;

    /** The device's geocoder, answering with one place for any fix. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        static List<Address> place = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return place;
        }
    }

    @Before
    public void setUp() throws Exception {
        context = CitySeed.agreed();
        CitySeed.save(context, "101020100", "上海");
    }

    private Activity open() throws Exception {
        Activity manager = Robolectric.buildActivity(CityManagerActivity.class,
                new Intent(context, CityManagerActivity.class)).setup().get();
        manager.findViewById(R.id.button_add_city).performClick();
        Intent intent = shadowOf(manager).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(WeatherAddCity.class, intent).setup().get();
    }

    private static GridView hotGrid(Activity add) throws Exception {
        GridView grid = add.findViewById(R.id.hotCityGrid);
        waitFor(() -> ((GridView) add.findViewById(R.id.hotCityGrid)).getCount() > 0);
        return add.findViewById(R.id.hotCityGrid);
    }

    private static void tap(android.widget.AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
    }

    @Test
    public void hotCitiesComeFromTheServerAndATapReturnsTheCity() throws Exception {
        Activity add = open();
        GridView grid = hotGrid(add);
        assertEquals(7, grid.getCount());
        assertEquals("北京", grid.getAdapter().getItem(0));
        tap(grid, 2);
        assertTrue(add.isFinishing());
        assertEquals(2, shadowOf(add).getResultCode());
        Intent result = shadowOf(add).getResultIntent();
        assertEquals("广州", result.getStringExtra("city"));
        assertEquals("101280101", result.getStringExtra("cityid"));
        assertFalse(result.getBooleanExtra("isLocation", true));
    }

    @Test
    public void withoutTheServerTheBuiltInHotListShows() throws Exception {
        server.route("/maya_https/weather/MoJiHotCitys", request -> null);
        Activity add = open();
        GridView grid = hotGrid(add);
        assertEquals(42, grid.getCount());
        assertEquals("东莞", grid.getAdapter().getItem(0));
    }

    @Test
    public void searchReadsTheCityDatabaseByLettersOrName() throws Exception {
        Activity add = open();
        hotGrid(add);
        EditText search = add.findViewById(R.id.searchEdit);
        search.setText("sz");
        ListView list = add.findViewById(R.id.cityList);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.hotCityGrid).getVisibility());
        assertEquals(1, list.getCount());

        search.setText("南");
        assertEquals(1, list.getCount());
        tap(list, 0);
        assertTrue(add.isFinishing());
        assertEquals("南山", shadowOf(add).getResultIntent().getStringExtra("city"));
        assertEquals("101280603", shadowOf(add).getResultIntent().getStringExtra("cityid"));
    }

    @Test
    public void savedCitiesAndAFullListAreRefused() throws Exception {
        Activity add = open();
        hotGrid(add);
        ((EditText) add.findViewById(R.id.searchEdit)).setText("上海");
        tap((ListView) add.findViewById(R.id.cityList), 0);
        assertFalse(add.isFinishing());
        assertEquals(context.getString(R.string.city_exists), ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 8; i++) {
            CitySeed.save(context, "10100000" + i, "城市" + i);
        }
        tap(hotGrid(add), 0);
        assertFalse(add.isFinishing());
        assertEquals(context.getString(R.string.city_count_limit_reached), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locateAsksTheCityIdServiceForAPlaceTheDatabaseLacks() throws Exception {
        Address place = new Address(Locale.SIMPLIFIED_CHINESE);
        place.setAdminArea("江苏省");
        place.setLocality("苏州市");
        place.setSubLocality("姑苏区");
        place.setThoroughfare("人民路");
        PlaceGeocoder.place = Collections.singletonList(place);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.3);
        fix.setLongitude(120.6);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        Activity add = open();
        hotGrid(add);
        add.findViewById(R.id.location_layout).performClick();
        waitFor(add::isFinishing);
        assertEquals("姑苏区", server.last("/getMoJiCityId").param("district"));
        Intent result = shadowOf(add).getResultIntent();
        assertEquals("101190401", result.getStringExtra("cityid"));
        assertTrue(result.getBooleanExtra("isLocation", false));
        assertEquals("101190401", new LocationPrefs(context).getCityId());
        assertEquals("姑苏区人民路", result.getStringExtra("city"));
    }
}
