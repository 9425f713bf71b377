/*
 * Derives traditional Chinese almanac values for Gregorian dates: solar term days, the zodiac
 * animal, year, month and day stem-branch names, the nine-day winter counts and the three summer
 * fu days. A term instant comes from a fixed base time plus whole tropical years plus a per-term
 * minute offset. The resulting day is then corrected through a year, month, day table kept as JSON
 * in an app-private file, which is rebuilt when it is missing or unreadable, or when the stored
 * version is below 4. The year and month pillars, the winter counts and the fu days all build on
 * getSolarTermDay. Context and term names are static fields filled by the constructor, so
 * getInstance must run before any static call that looks up term days or names.
 */
package com.ixvetix.weather.calendar.huangli;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.LunarCalendar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All calendar logic is static; an instance exists only to hand its Context and term names to the
 * static fields, so creating one through getInstance is the setup step.
 */
public class SolarTermCalendar {

    /**
     * Correction table last loaded by loadSolarTermData; it is replaced on each load rather than
     * reused.
     */
    static JSONObject solarTermData;
    private static SolarTermCalendar instance;
    /**
     * Term names from R.array.SolarTermNames, indexed like solarTermMinutes; stays null if the
     * constructor got no Context or resources.
     */
    private static String[] solarTermNames;
    /**
     * Static, so the Context passed to the last constructed instance is what loadSolarTermData
     * uses for preferences and files.
     */
    private static Context context;
    /**
     * Indexed by getZodiacIndex, starting at 鼠 for index 0.
     */
    static String[] zodiacNames = new String[] {
            "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"
    };

    // 从1900年1月6日2时5分，起算的24节气分钟数
    final static long[] solarTermMinutes = new long[] {
            0L, 21208L, 42467L, 63836L, 85337L, 107014L,
            128867L, 150921L, 173149L, 195551L, 218072L,
            240693L, 263343L, 285989L, 308563L, 331033L,
            353350L, 375494L, 397447L, 419210L, 440795L,
            462224L, 483532L, 504758L
    };

    /**
     * Assigns the shared static context, so the most recently constructed instance decides which
     * Context later static calls use; names are loaded only when resources are available.
     */
    public SolarTermCalendar(Context context) {
        this.context = context;
        if (context != null && context.getResources() != null)
            solarTermNames = context.getResources().getStringArray(R.array.SolarTermNames);
    }

    public static String getZodiac(int year, int month, int day) {
        int index = getZodiacIndex(year, month, day);
        return zodiacNames[index];
    }

    /**
     * Counts from year 4 so the cycle starts at 鼠: 2024 gives 2020 % 12 = 4, 龙. Only January and
     * February dates are checked against the lunar calendar.
     */
    public static int getZodiacIndex(int year, int month, int day) {
        if(month < 3) {
            Calendar c = Calendar.getInstance();
            // The Calendar keeps the current time of day; only year, 0-based month and day are
            // set.
            c.set(year, month - 1, day);
            int mi = new LunarCalendar(c).getMonth();
            // For an early-year date, a lunar month of 10 or 11 from LunarCalendar puts the date
            // in the previous year's count.
            if (mi == 10 || mi == 11) {
                year--;
            }
        }
        return (year - 4) % 12;
    }

    /**
     * The year pillar changes on the term day computed for index 2 (立春, in February), not on
     * Jan 1. Offset year - 1900 + 36: 1900 gives 36, and 36 % 10 = 6, 36 % 12 = 0, so 庚子.
     */
    public static String getYearGanzhi(int year, int month, int day) {

        // ryear is created first, so rsolar's time of day is never earlier; a date equal to the
        // term day gives a non-negative difference and starts the new year.
        Calendar ryear = Calendar.getInstance();
        Calendar rsolar = Calendar.getInstance();
        rsolar.set(year, month - 1, day);
        // getSolarTermDay returns only a day of month, so February is supplied here to match the
        // month that index 2 falls in.
        ryear.set(year, Calendar.FEBRUARY, getSolarTermDay(year,2));
        if((rsolar.getTime().getTime() - ryear.getTime().getTime()) >= 0)
            return getGanzhiName(year - 1900 + 12 * 3);
        else
            return getGanzhiName(year - 1900 + 12 * 3 - 1);
    }

    /**
     * Reduces one index to a stem (mod 10) and a branch (mod 12), so indices 60 apart share a
     * name; callers must pass a non-negative index.
     */
    public static final String getGanzhiName(int day) {

        String[] h1 = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"},
                h2 = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
        int i = day % 10;
        int j = day % 12;
        return h1[i] + h2[j];
    }

    /**
     * Counts nine-day steps from the December term (index 23) that opens the current winter.
     * Returns 二九 through 九九 when the date lands exactly on one step; other dates, including the
     * term day itself, give an empty string.
     */
    public static String getShuJiu(int year, int month, int day) {
        Calendar rsolar = Calendar.getInstance();
        int winterDay = getSolarTermDay(year, 23);
        // Only a December date on or after this year's term day belongs to the winter starting
        // this year; any earlier date belongs to the one that started last December.
        if(month >= 12 && day >= winterDay) {
            rsolar.set(year, Calendar.DECEMBER, winterDay);
        } else {
            rsolar.set(year - 1, Calendar.DECEMBER, getSolarTermDay(year - 1, 23));
        }
        // Eight steps of nine days: if the term day is Dec 22 of the previous year, the first step
        // lands on Dec 31 (二九) and the second on Jan 9 (三九).
        for(int i = 1; i < 9; i++) {
            rsolar.add(Calendar.DATE, 9);
            // The year is compared too, because steps from a December start cross into January.
            if(rsolar.get(Calendar.YEAR) == year && rsolar.get(Calendar.MONTH) + 1 == month && rsolar.get(Calendar.DAY_OF_MONTH) == day) {
                return LunarCalendar.toChineseNumber(i + 1) + "九";
            }
        }
        return "";
    }

    /**
     * Finds the three fu start days for the given year and returns the label of the one the date
     * matches, or an empty string; only month and day are compared.
     */
    public static String getSanFu(int year, int month, int day) {
        Calendar rsolar = Calendar.getInstance();
        int summerDay = getSolarTermDay(year, 11);
        rsolar.set(year, Calendar.JUNE, summerDay);
        // Stem index in getDayGanzhi's numbering, where 7 is 庚.
        int dayStem = getDayStemIndex(year, 6, rsolar.get(Calendar.DAY_OF_MONTH));
        int addDay;
        // Distance forward to the next index-7 day (0 to 9 days) plus 20 days for two more ten-day
        // cycles: a term day with index 5 gives 22, one with index 9 gives 28.
        if(dayStem > 7) {
            addDay = 20 + 17 - dayStem;
        } else {
            addDay = 20 + 7 - dayStem;
        }

        rsolar.add(Calendar.DATE, addDay);
        if(rsolar.get(Calendar.MONTH) + 1 == month && rsolar.get(Calendar.DAY_OF_MONTH) == day) {
            return "初伏";
        }

        // 中伏 starts ten days, one stem cycle, after 初伏.
        rsolar.add(Calendar.DATE, 10);
        if(rsolar.get(Calendar.MONTH) + 1 == month && rsolar.get(Calendar.DAY_OF_MONTH) == day) {
            return "中伏";
        }

        // 末伏 is anchored on the August term (index 14) instead, at the first index-7 day on or
        // after it, 0 to 9 days later.
        int endSummerDay = getSolarTermDay(year, 14);
        rsolar.set(year, Calendar.AUGUST, endSummerDay);
        int endDayStem = getDayStemIndex(year, 8, rsolar.get(Calendar.DAY_OF_MONTH));
        if(endDayStem > 7) {
            addDay = 17 - endDayStem;
        } else {
            addDay = 7 - endDayStem;
        }
        rsolar.add(Calendar.DATE, addDay);
        if(rsolar.get(Calendar.MONTH) + 1 == month && rsolar.get(Calendar.DAY_OF_MONTH) == day) {
            return "末伏";
        }

        return "";
    }

    // 节气日期修正表：年 -> 月 -> {计算所得日: 实际日}，缓存在文件中
    private static JSONObject loadSolarTermData() {
        // Runs on every term-day lookup, rereading the file and replacing solarTermData each time.
        SharedPreferences pref = context.getSharedPreferences("jieqi_ver", Context.MODE_PRIVATE);
        int oldVer = pref.getInt("ver", 0);
        // Any stored version below 4 deletes the cached file once, so the built-in table below is
        // rewritten. Bump both numbers together when the table changes.
        if (oldVer<4) {
            // The new version is committed before the delete, so even if the delete fails the
            // reset is not attempted again.
            pref.edit().putInt("ver",4).commit();
            File dir = context.getApplicationContext().getFileStreamPath("SolarTermException");
            File f = new File(dir.getPath());
            if (f.exists()) {
                try {
                    f.delete();
                } catch (Exception e) {
                }
            }
        }

        // Lines are joined without separators; the stored JSON comes from toString and is written
        // on one line.
        String str = "";
        try {
            FileInputStream fis = context.openFileInput("SolarTermException");
            InputStreamReader inputStreamReader = new InputStreamReader(fis);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            while(true) {
                String line = reader.readLine();
                if(line == null)
                    break;
                str += line;
            }
            reader.close();
            inputStreamReader.close();
            fis.close();
            // A missing file, a read error or malformed JSON all end with str emptied, so the
            // built-in table is used; an existing but empty file gives the same result.
            solarTermData = new JSONObject(str);
        } catch (Exception e) {
            str = "";
        }
        if(str.equals("")) {
            solarTermData = new JSONObject();
            try {
                // Each entry maps year, then month (1 to 12, matching m / 2 + 1 in the lookups),
                // then computed day to actual day: in 1990, June turns a computed 22 into 21.
                JSONObject juneObj = new JSONObject().put("22", 21);
                solarTermData.put("1990", new JSONObject().put("6", juneObj));

                JSONObject julyObj = new JSONObject().put("8", 7);
                JSONObject augObj = new JSONObject().put("24", 23);
                solarTermData.put("1991", new JSONObject().put("7", julyObj).put("8", augObj));

                juneObj = new JSONObject().put("6", 5);
                solarTermData.put("1997", new JSONObject().put("6", juneObj));

                JSONObject janObj = new JSONObject().put("20", 21);
                JSONObject septObj = new JSONObject().put("23", 22);
                solarTermData.put("2008", new JSONObject().put("1", janObj).put("9", septObj));

                JSONObject febObj = new JSONObject().put("3", 4);
                solarTermData.put("2009", new JSONObject().put("2", febObj));

                janObj = new JSONObject().put("5", 6);
                JSONObject novObj = new JSONObject().put("22", 23);
                solarTermData.put("2007", new JSONObject().put("1", janObj).put("11", novObj));

                janObj = new JSONObject().put("20", 21);
                solarTermData.put("2004", new JSONObject().put("1", janObj));

                novObj = new JSONObject().put("22", 23);
                janObj = new JSONObject().put("5", 6);
                solarTermData.put("2011", new JSONObject().put("11", novObj).put("1", janObj));

                febObj = new JSONObject().put("5", 4);
                augObj = new JSONObject().put("8", 7);
                JSONObject marObj = new JSONObject().put("5", 6);
                solarTermData.put("2010", new JSONObject().put("2", febObj).put("8", augObj).put("3", marObj));

                febObj = new JSONObject().put("3", 4);
                julyObj = new JSONObject().put("23", 22);
                JSONObject decObj = new JSONObject().put("21", 22);
                solarTermData.put("2013", new JSONObject().put("2", febObj).put("7", julyObj).put("12", decObj));

                JSONObject mayObj = new JSONObject().put("21", 20);
                decObj = new JSONObject().put("6", 7);
                janObj = new JSONObject().put("20", 21);
                solarTermData.put("2012", new JSONObject().put("5", mayObj).put("12", decObj).put("1", janObj));

                marObj = new JSONObject().put("5", 6);
                solarTermData.put("2014", new JSONObject().put("3", marObj));

                janObj = new JSONObject().put("5", 6);
                solarTermData.put("2015", new JSONObject().put("1", janObj));

                febObj = new JSONObject().put("5", 4);
                decObj = new JSONObject().put("6", 7);
                solarTermData.put("2016", new JSONObject().put("2", febObj).put("12", decObj));

                julyObj = new JSONObject().put("23", 22);
                decObj = new JSONObject().put("21", 22);
                solarTermData.put("2017", new JSONObject().put("7", julyObj).put("12", decObj));

                febObj = new JSONObject().put("18", 19);
                marObj = new JSONObject().put("20", 21);
                solarTermData.put("2018", new JSONObject().put("2", febObj).put("3", marObj));

                juneObj = new JSONObject().put("22", 21);
                solarTermData.put("2019", new JSONObject().put("6", juneObj));

                julyObj = new JSONObject().put("7", 6);
                augObj = new JSONObject().put("23", 22);
                decObj = new JSONObject().put("6", 7);
                solarTermData.put("2020", new JSONObject().put("7", julyObj).put("8", augObj).put("12", decObj));

                febObj = new JSONObject().put("18", 19);
                septObj = new JSONObject().put("8", 7);
                solarTermData.put("2022", new JSONObject().put("2", febObj).put("9", septObj));

                febObj = new JSONObject().put("18", 19);
                juneObj = new JSONObject().put("22", 21);
                JSONObject octObj = new JSONObject().put("23", 24);
                novObj = new JSONObject().put("7", 8);
                solarTermData.put("2023", new JSONObject().put("2", febObj).put("6", juneObj).put("10", octObj).put("11", novObj));

                augObj = new JSONObject().put("23", 22);
                solarTermData.put("2024", new JSONObject().put("8", augObj));

                juneObj = new JSONObject().put("6", 5);
                solarTermData.put("2026", new JSONObject().put("6", juneObj));

                juneObj = new JSONObject().put("6", 5);
                solarTermData.put("2030", new JSONObject().put("6", juneObj));

                // Write failures are ignored. The table built in memory is still returned, and
                // because the file is absent or unparsable, the next call rebuilds it again.
                String content = solarTermData.toString();
                FileOutputStream fos = context.openFileOutput("SolarTermException", Context.MODE_PRIVATE);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos);
                outputStreamWriter.write(content);
                outputStreamWriter.close();
                fos.close();
            } catch (Exception e) {
            }
        }
        return solarTermData;
    }

    /**
     * Zeller-style formula with January and February counted as months 13 and 14 of the previous
     * year. For 2000-01-01: year 1999, month 13, c = 19, y = 99, so 80 + 519 + 8 + 1 - 3 = 605,
     * index 5, which getDayGanzhi's table shows as 戊.
     */
    private static int getDayStemIndex(int year, int month, int day) {
        if(month == 1 || month == 2) {
            year -= 1;
            month += 12;
        }
        int c = year / 100;
        int y = year % 100;
        // c / 4, y / 4 and the month term are already integer divisions, so Math.floor only
        // converts to double.
        double int1 = (double)(4 * c) + Math.floor(c / 4);
        double int2 = (double)(5 * y) + Math.floor(y / 4);
        double int3 = Math.floor((3 * (month + 1)) / 5);
        return (int)(int1 + int2 + int3 + day - 3) % 10;
    }

    /**
     * Lazy singleton: the Context from the first call is kept, and later calls return the same
     * instance without touching the context.
     */
    public static SolarTermCalendar getInstance(Context context) {
        if(instance == null)
            instance = new SolarTermCalendar(context);
        return instance;
    }

    /**
     * Same computation as computeSolarTermDay, but returns the full Calendar, with the term's time
     * of day, after the day correction; the two must change together.
     */
    private static Calendar computeSolarTermCalendar(int year, int m) {
        Calendar rsolar = Calendar.getInstance();
        // Base instant for index 0 in the default time zone; each term is this instant plus whole
        // tropical years plus the term's minute offset.
        rsolar.set(1900, Calendar.JANUARY, 6, 2, 5, 0);
        long firstAddr = rsolar.getTime().getTime();
        // 3.15569259747E10 为一个回归年的毫秒数
        Date term = new Date((long) ((year - 1900) * 3.15569259747E10 + solarTermMinutes[m] * 60000L + firstAddr));
        rsolar.setTime(term);
        // Correction keys are year, then month m / 2 + 1, then computed day: m = 2 in 2009 uses
        // month key 2, and a computed 3 becomes 4.
        JSONObject exception = loadSolarTermData();
        try {
            // Any missing level throws JSONException, which leaves the computed day in place.
            int t = exception.getJSONObject("" + year).getJSONObject("" + (int)(m / 2 + 1)).getInt("" + rsolar.get(Calendar.DAY_OF_MONTH));
            rsolar.set(Calendar.DAY_OF_MONTH, t);
        } catch (JSONException e) {
        }
        return rsolar;
    }

    /**
     * Each month holds two consecutive term indices, (month - 1) * 2 and the next, so March checks
     * 4 and 5. A term takes precedence over the winter count, which takes precedence over the fu
     * days; solarTermNames must be loaded.
     */
    public static String getSolarTermOrFestival(int year, int month, int day) {
        int m = (month - 1) * 2;
        String result;
        if(day == getSolarTermDay(year, m)) {
            result = solarTermNames[m];
        } else if(day == getSolarTermDay(year, m + 1)) {
            result = solarTermNames[m + 1];
        } else {
            result = getShuJiu(year, month, day);
            if (result.equals("")) {
                result = getSanFu(year, month, day);
            }
        }
        return result;

    }
    /**
     * Loops over solarTermNames, so that array must already be loaded and must not be longer than
     * solarTermMinutes (24 entries).
     */
    public static Calendar[] getSolarTerms(int year) {
        Calendar[] result = new Calendar[solarTermNames.length];
        for(int i = 0; i < solarTermNames.length; i++) {
            result[i] = computeSolarTermCalendar(year, i);
        }
        return result;
    }

    /**
     *
     * @param year 哪一年
     * @param m 哪个节气
     * @return 具体哪一天日期，例如 21
     */
    public static int getSolarTermDay(int year, int m) {
        return computeSolarTermDay(year, m);
    }

    /**
     * Returns only the corrected day of month; the month is implied by the index (m / 2 + 1), so
     * index 23 is a December day.
     */
    private static int computeSolarTermDay(int year, int m) {
        Calendar rsolar = Calendar.getInstance();
        rsolar.set(1900, Calendar.JANUARY, 6, 2, 5, 0);
        long firstAddr = rsolar.getTime().getTime();
        Date term = new Date((long) ((year - 1900) * 3.15569259747E10 + solarTermMinutes[m] * 60000L + firstAddr));
        rsolar.setTime(term);

        JSONObject exception = loadSolarTermData();
        try {
            // When year, month and computed day all have entries, the table's day replaces the
            // computed one.
            return exception.getJSONObject("" + year).getJSONObject("" + (int)(m / 2 + 1)).getInt("" + rsolar.get(Calendar.DAY_OF_MONTH));
        } catch (JSONException e) {
        }
        return rsolar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns the branch index that getMonthGanzhi uses (moon % 12). Before the month's first
     * term, at index (month - 1) * 2, the date still belongs to the previous month, hence 11
     * instead of 12.
     */
    public int getMonthIndex(int year, int month, int day) {
        int moon = (year - 1900) * 12 + month;
        if(day >= getSolarTermDay(year, (month - 1) * 2))
            moon += 12;
        else
            moon += 11;
        return moon % 12;
    }

    /**
     * The stem uses getDayStemIndex's formula; the branch uses a second sum with 8c, plus 7, plus
     * 6 more for even months after the remap. Both tables start one before 甲 and 子. For
     * 2000-01-01: 156 + 519 + 8 + 1 + 7 = 691, 691 % 12 = 7 gives 午, and with stem 戊 the result is
     * 戊午.
     */
    public String getDayGanzhi(int year, int month, int day) {

        // January and February count as months 13 and 14 of the previous year, as in
        // getDayStemIndex.
        if(month == 1 || month == 2) {
            year -= 1;
            month += 12;
        }
        int c = year / 100;
        int y = year % 100;
        int f1, f2;

        if(month % 2 == 0) {
            f1 = 6;
        } else {
            f1 = 0;
        }
        double int1 = (double)(4 * c) + Math.floor(c / 4);
        double int2 = (double)(5 * y) + Math.floor(y / 4);
        double int3 = Math.floor((3 * (month + 1)) / 5);

        int day1 = (int)(int1 + int2 + int3 + day - 3) % 10;

        int1 = (double)(8 * c) + Math.floor(c / 4);
        int2 = (double)(5 * y) + Math.floor(y / 4);
        int3 = Math.floor((3 * (month + 1)) / 5);

        int day2 = (int)(int1 + int2 + int3 + day + 7 + f1) % 12;

        String[] h1 = {"癸", "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬"},
                h2 = {"亥", "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌"};

        return h1[day1] + h2[day2];
    }

    /**
     * Same month count as getMonthIndex, named through getGanzhiName. For 2025-03-10 on or after
     * the March term: 125 * 12 + 3 + 12 = 1515, stem 5 己 and branch 3 卯, giving 己卯; before that
     * term the +11 gives 1514, 戊寅.
     */
    public String getMonthGanzhi(int year, int month, int day) {

        int moon = (year - 1900) * 12 + month;
        if(day >= getSolarTermDay(year, (month - 1) * 2))
            moon += 12;
        else
            moon += 11;

        return getGanzhiName(moon) ;
    }

    /**
     * Month-wide form of getShuJiu, mapping each day of month to its 二九 to 九九 label. December uses
     * this year's term and every other month uses the previous December's.
     */
    public Map<Integer, String> getShuJiuMap(int year, int month) {
        Map<Integer,String> shujiuMap = new HashMap<Integer,String>();

        Calendar rsolar = Calendar.getInstance();
        int winterDay = getSolarTermDay(year, 23);
        if(month < 12) {
            rsolar.set(year - 1, Calendar.DECEMBER, getSolarTermDay(year - 1, 23));
        } else {
            rsolar.set(year, Calendar.DECEMBER, winterDay);
        }
        for(int i = 1; i < 9; i++) {
            rsolar.add(Calendar.DATE, 9);
            // The year check drops steps that land in another year, such as the January steps when
            // December is requested.
            if(rsolar.get(Calendar.YEAR) == year && rsolar.get(Calendar.MONTH) + 1 == month) {
                shujiuMap.put(rsolar.get(Calendar.DAY_OF_MONTH), LunarCalendar.toChineseNumber(i + 1) + "九");
            }
        }
        return shujiuMap;
    }

    /**
     * Month-wide form of getSanFu: it computes the same three dates and keeps those in the
     * requested month, keyed by day of month.
     */
    public Map<Integer, String> getSanFuMap(int year, int month) {
        Map<Integer,String> sanfuMap = new HashMap<Integer,String>();
        Calendar rsolar = Calendar.getInstance();
        int summerDay = getSolarTermDay(year, 11);
        rsolar.set(year, Calendar.JUNE, summerDay);
        int dayStem = getDayStemIndex(year, 6, rsolar.get(Calendar.DAY_OF_MONTH));
        int addDay;
        if(dayStem > 7) {
            addDay = 20 + 17 - dayStem;
        } else {
            addDay = 20 + 7 - dayStem;
        }

        rsolar.add(Calendar.DATE, addDay);
        if(rsolar.get(Calendar.MONTH) + 1 == month) {
            sanfuMap.put(rsolar.get(Calendar.DAY_OF_MONTH), "初伏");
        }

        rsolar.add(Calendar.DATE, 10);
        if(rsolar.get(Calendar.MONTH) + 1 == month) {
            sanfuMap.put(rsolar.get(Calendar.DAY_OF_MONTH), "中伏");
        }

        int endSummerDay = getSolarTermDay(year, 14);
        rsolar.set(year, Calendar.AUGUST, endSummerDay);
        int endDayStem = getDayStemIndex(year, 8, rsolar.get(Calendar.DAY_OF_MONTH));
        if(endDayStem > 7) {
            addDay = 17 - endDayStem;
        } else {
            addDay = 7 - endDayStem;
        }
        rsolar.add(Calendar.DATE, addDay);
        if(rsolar.get(Calendar.MONTH) + 1 == month) {
            sanfuMap.put(rsolar.get(Calendar.DAY_OF_MONTH), "末伏");
        }

        return sanfuMap;
    }

}
