package citydata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvetix.weather.entities.LocationInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the city database that CityDatabaseInstaller copies from the asset "citys": table citys
 * (cityid, name, city, province, pinyin, py, code). Each row becomes a LocationInfo whose
 * getCityName() is the weather city id, getCityId() the place name, getDistrictName() the city it
 * belongs to, getProvinceName() the province and getLocationName() the air-quality ranking code.
 */
public class CityLookup {
    private static final String COLUMNS = "SELECT cityid, name, city, province, code FROM citys WHERE ";

    /**
     * Finds a located place: by its district first, then by its city, within the province. Province
     * and city may come with or without their 省/市 suffix.
     */
    public List<LocationInfo> findCities(Context context, String province, String city, String district) {
        String prov = province == null ? "" : province;
        List<LocationInfo> list = new ArrayList<>();
        if (district != null && district.length() > 0) {
            list = query(context, "province LIKE ? AND name IN (?, ?)", prov + "%", district, stripSuffix(district));
        }
        if (list.isEmpty() && city != null && city.length() > 0) {
            list = query(context, "province LIKE ? AND name IN (?, ?)", prov + "%", city, stripSuffix(city));
        }
        return list;
    }

    public List<LocationInfo> queryByName(Context context, String name) {
        return query(context, "name LIKE ?", name + "%");
    }

    /**
     * Matches the full pinyin or its initials, e.g. "beijing" or "bj".
     */
    public List<LocationInfo> queryByLetters(Context context, String letters) {
        String s = letters.toLowerCase();
        return query(context, "pinyin LIKE ? OR py LIKE ?", s + "%", s + "%");
    }

    public List<LocationInfo> getCitiesById(Context context, String cityId) {
        return query(context, "cityid = ?", cityId);
    }

    private static String stripSuffix(String name) {
        if (name.length() > 1 && (name.endsWith("市") || name.endsWith("区") || name.endsWith("县"))) {
            return name.substring(0, name.length() - 1);
        }
        return name;
    }

    private List<LocationInfo> query(Context context, String where, String... args) {
        List<LocationInfo> list = new ArrayList<>();
        File file = context.getApplicationContext().getDatabasePath("citys");
        if (!file.exists()) {
            return list;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null,
                SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        try {
            Cursor cursor = db.rawQuery(COLUMNS + "(" + where + ") ORDER BY cityid", args);
            try {
                while (cursor.moveToNext()) {
                    LocationInfo info = new LocationInfo();
                    info.setCityName(cursor.getString(0));
                    info.setCityId(cursor.getString(1));
                    info.setDistrictName(cursor.getString(2));
                    info.setProvinceName(cursor.getString(3));
                    info.setLocationName(cursor.getString(4));
                    list.add(info);
                }
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
        return list;
    }
}
