package holiday;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the festival database, table festivalDetail(festival_name, festival_desc, festival_date,
 * is_lunar), which ships as asset "festival" and is copied to the database folder on first use.
 */
public class SQLiteDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "festival";

    public SQLiteDatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        File db = context.getDatabasePath(DB_NAME);
        if (!db.exists()) {
            db.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(DB_NAME);
                 OutputStream out = new FileOutputStream(db)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS festivalDetail (festival_name TEXT, festival_desc TEXT,"
                + " festival_date TEXT, is_lunar INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
