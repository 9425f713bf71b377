package dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import model.CityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved cities' rows, keyed by city id and the located flag. There is at most one located row:
 * the city found by location.
 */
public class CityDao extends SQLiteOpenHelper {
    private static final String TABLE = "city";

    public CityDao(Context context) {
        super(context.getApplicationContext(), "weather_city.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (cityId TEXT NOT NULL, located INTEGER NOT NULL, "
                + "jsonData TEXT, PRIMARY KEY (cityId, located))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The saved cities that are not the located one.
     */
    public List<CityEntity> getAllCities() {
        return query("located = 0");
    }

    public CityEntity getLocationCity() {
        List<CityEntity> list = query("located = 1");
        return list.isEmpty() ? null : list.get(0);
    }

    public void insertCity(CityEntity city) {
        getWritableDatabase().insertWithOnConflict(TABLE, null, values(city), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Makes the given city the only located row.
     */
    public void replaceCity(CityEntity city) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE, "located = 1", null);
            db.insert(TABLE, null, values(city));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts the row, or replaces the one with the same id and located flag.
     */
    public void updateCity(CityEntity city) {
        insertCity(city);
    }

    public void deleteCity(String cityId, boolean located) {
        getWritableDatabase().delete(TABLE, "cityId = ? AND located = ?",
                new String[]{cityId, located ? "1" : "0"});
    }

    private List<CityEntity> query(String selection) {
        List<CityEntity> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"cityId", "located", "jsonData"},
                selection, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                CityEntity city = new CityEntity();
                city.setCityId(cursor.getString(0));
                city.setLocated(cursor.getInt(1) != 0);
                city.setJsonData(cursor.getString(2));
                list.add(city);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static ContentValues values(CityEntity city) {
        ContentValues values = new ContentValues();
        values.put("cityId", city.getCityId());
        values.put("located", city.isLocated() ? 1 : 0);
        values.put("jsonData", city.getJsonData());
        return values;
    }
}
