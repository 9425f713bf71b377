/*
 * Chinese-calendar helpers that derive the zodiac animal and the year, month and day stem-branch
 * names from Gregorian dates. Solar term days are estimated from a base instant, a fixed per-year
 * millisecond step and per-term minute offsets, then corrected through a year/month/day override
 * table kept in an app-private file. The constructor must run first, because loadTermTable reads
 * the static context and is reached from getZodiac, getGanzhiYear and getMonthGanzhi. The table is
 * rebuilt from built-in values and written to the file when the version preference is below 3 or
 * the file cannot be read or parsed.
 */
package com.ixvetix.weather.lifeServices.picker;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvetix.weather.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LunarUtil {

    static String[] zodiacNames = {"鼠", "牛", "虎", "兔", "龙", "蛇",
            "马", "羊", "猴", "鸡", "狗", "猪"};
    /**
     * This is shared by every static method and holds the context passed to the most recent
     * constructor.
     */
    private static Context context;

    public LunarUtil(Context ctx) {
        context = ctx;
        if (context != null && context.getResources() != null) {
            context.getResources().getStringArray(R.array.solar_terms);
        }
    }

    /**
     * @return 返回生肖名称
     */
    public static String getZodiac(int year, int month, int day) {
        // Month is 1-based here. January, and February days before term 2's day, count toward the
        // previous year. Then (year - 4) % 12 picks the name, so 2020 gives 2016 % 12 = 0, the
        // first entry.
        if (month == 1) {
            year -= 1;
        }

        if (month == 2) {
            final int d = computeTermDay(year, 2);
            if (day < d) {
                year -= 1;
            }
        }

        year -= 4;
        final int idx = year % 12;


        return zodiacNames[idx];
    }

    public static String getGanzhiYear(int year, int month, int day) {
        // The date is compared with a Calendar built from month index 2 and term 2's day. On or
        // after that point the offset is year - 1900 + 36, otherwise one less. Example: 1984 gives
        // 120, and 120 % 10 = 0 and 120 % 12 = 0 select the first stem and the first branch.
        final Calendar spring = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        today.set(year, month, day);
        spring.set(year, 2, getSolarTermDay(year, 2));
        final long deltaMillis = today.getTime().getTime() - spring.getTime().getTime();
        if (deltaMillis >= 0) {
            return getGanzhi(year - 1900 + 36);
        }
        return getGanzhi(year - 1900 + 36 - 1);
    }

    public static final String getGanzhi(int offset) {
        final String[] tiangan = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
        final String[] dizhi = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
        // Stem and branch advance together through a 60-step cycle, so offsets 0 and 60 give the
        // same pair.
        return tiangan[offset % 10] + dizhi[offset % 12];
    }


    /**
     * Reassigned by every loadTermTable call, and computeTermDay calls that method on each lookup,
     * so the file is read for every term day.
     */
    static JSONObject termCache;

    private static JSONObject loadTermTable() {
        final SharedPreferences prefs = context.getSharedPreferences("jieqi_ver", 0);
        // Below version 3, the stored version is raised to 3 and the file is deleted, so the read
        // below fails and the built-in table is written again.
        if (prefs.getInt("ver", 0) < 3) {
            prefs.edit().putInt("ver", 3).commit();
            final File priv = context.getApplicationContext().getFileStreamPath("SolarTermException");
            final File keeper = new File(priv.getPath());
            if (keeper.exists()) {
                try {
                    keeper.delete();
                } catch (Exception e) {
                }
            }
        }
        String json = "";
        // An exception while reading or parsing resets json to empty, which sends control to the
        // built-in defaults below.
        try {
            FileInputStream in = context.openFileInput("SolarTermException");
            InputStreamReader reader = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(reader);
            String line = "";
            while ((line = br.readLine()) != null) {
                json += line;
            }
            br.close();
            reader.close();
            in.close();
            termCache = new JSONObject(json);
        } catch (Exception e) {
            json = "";
        }

        if (json.equals("")) {
            // Keys run year, then 1-based month, then computed day, with the corrected day as the
            // value, matching the lookup in computeTermDay.
            termCache = new JSONObject();
            try {
                termCache.put("1990", new JSONObject().put("6", new JSONObject().put("22", 21)));
                termCache.put("2008", new JSONObject().put("2", new JSONObject().put("4", 5)));
                termCache.put("2009", new JSONObject().put("2", new JSONObject().put("3", 4)));
                termCache.put("2007", new JSONObject().put("2", new JSONObject().put("4", 5)));
                termCache.put("2004", new JSONObject().put("2", new JSONObject().put("4", 5)));
                termCache.put("2003", new JSONObject().put("2", new JSONObject().put("4", 5)));
                termCache.put("2011", new JSONObject().put("11", new JSONObject().put("22", 23)));
                termCache.put("2010", new JSONObject().put("2", new JSONObject().put("5", 4)).put("8", new JSONObject().put("8", 7)));
                termCache.put("2000", new JSONObject().put("2", new JSONObject().put("4", 5)));
                termCache.put("2013", new JSONObject().put("2", new JSONObject().put("3", 4)).put("7", new JSONObject().put("23", 22)).put("12", new JSONObject().put("21", 22)));
                termCache.put("2012", new JSONObject().put("5", new JSONObject().put("21", 20)).put("12", new JSONObject().put("6", 7)).put("1", new JSONObject().put("20", 21)));
                termCache.put("2014", new JSONObject().put("3", new JSONObject().put("5", 6)));
                termCache.put("2015", new JSONObject().put("1", new JSONObject().put("5", 6)));
                termCache.put("2016", new JSONObject().put("2", new JSONObject().put("5", 4)).put("12", new JSONObject().put("6", 7)));
                termCache.put("2017", new JSONObject().put("7", new JSONObject().put("23", 22)).put("12", new JSONObject().put("21", 22)));
                termCache.put("2018", new JSONObject().put("2", new JSONObject().put("18", 19)).put("3", new JSONObject().put("20", 21)));
                termCache.put("2019", new JSONObject().put("6", new JSONObject().put("22", 21)));
                termCache.put("2020", new JSONObject().put("7", new JSONObject().put("7", 6)).put("8", new JSONObject().put("23", 22)).put("12", new JSONObject().put("6", 7)));
                termCache.put("2022", new JSONObject().put("2", new JSONObject().put("18", 19)).put("9", new JSONObject().put("8", 7)));
                termCache.put("2023", new JSONObject().put("2", new JSONObject().put("18", 19)).put("6", new JSONObject().put("22", 21)).put("10", new JSONObject().put("23", 24)).put("11", new JSONObject().put("7", 8)));
                // The defaults are written back so later calls load them from the file.
                String jsonobj = termCache.toString();
                FileOutputStream out = context.openFileOutput("SolarTermException", Context.MODE_PRIVATE);
                OutputStreamWriter writer = new OutputStreamWriter(out);
                writer.write(jsonobj);
                writer.close();
                out.close();
            } catch (Exception e) {
            }
        }
        return termCache;
    }

    /**
     * Minute offsets for term numbers 0–23, each multiplied by 60000 before being added to the
     * year's base time.
     */
    static final long[] solarTermMinutes = {
            0,
            21208,
            42467,
            63836,
            85337,
            107014,
            128867,
            150921,
            173149,
            195551,
            218072,
            240693,
            263343,
            285989,
            308563,
            331033,
            353350,
            375494,
            397447,
            419210,
            440795,
            462224,
            483532,
            504758
    };

    public static int getSolarTermDay(final int year, final int term) {
        return computeTermDay(year, term);
    }

    // 按平均回归年推算节气时刻，再用例外表修正日期
    private static int computeTermDay(final int year, final int term) {
        // Base instant in the default time zone. Milliseconds are not set, so they keep the value
        // from getInstance.
        final Calendar c = Calendar.getInstance();
        c.set(1900, 0, 6, 2, 5, 0);

        final long first_term = (long) c.getTime().getTime();
        // For year 2000 and term 2 this adds 100 per-year steps, plus 42467 minutes, to the base
        // instant.
        final double millis = ((year - 1900) * 3.15569259747E10) + solarTermMinutes[term] * 60000L + first_term;
        c.setTime(new Date((long) millis));

        final JSONObject table = loadTermTable();
        try {
            // Term 2 maps to month key 2. For 2008 a computed day of 4 is replaced by 5. A missing
            // key throws JSONException, and the computed day is then returned.
            int day = table.getJSONObject(year + "").getJSONObject(((term / 2) + 1) + "").getInt(c.get(Calendar.DATE) + "");
            return day;
        } catch (JSONException e) {
            return c.get(Calendar.DATE);
        }
    }

    public String getDayGanzhi(int y, int m, int d) {
        // January and February are treated as months 13 and 14 of the previous year. n1 is the
        // century and n2 the year within it, and even months add 6 to the branch sum.
        int yFixed = 0;
        if (m == 1 || m == 2) {
            //修正
            y = y - 1;
            m += 12;
        }
        int n1 = y / 100;
        int n2 = y % 100;
        if (m % 2 == 0) {
            yFixed = 6;
        }

        int v1, v2;
        v1 = (int) (4 * (n1) + ((Math.floor(n1 / 4)) + 5 * n2 + Math.floor(n2 / 4) + Math.floor(3 * (m + 1) / 5)) + d - 3);
        v2 = (int) (8 * (n1) + ((Math.floor(n1 / 4)) + 5 * n2 + Math.floor(n2 / 4) + Math.floor(3 * (m + 1) / 5)) + d + 7 + yFixed);
        // 天干从癸、地支从亥开始排列
        final String[] tiangan = {"癸", "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬"};
        final String[] dizhi = {"亥", "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌"};
        return tiangan[v1 % 10] + dizhi[v2 % 12];
    }

    public String getMonthGanzhi(int y, int m, int d) {
        // Month m is compared with term (m - 1) * 2, whose month key is m; for m = 3 that is term
        // 4. On or after its day the offset is (y - 1900) * 12 + m + 12, otherwise one less.
        if (d >= getSolarTermDay(y, (m - 1) * 2)) {
            return getGanzhi((y - 1900) * 12 + m + 12);
        }
        return getGanzhi((y - 1900) * 12 + m + 11);
    }


}
