/*
 * Supplies holiday and festival data for a calendar: fixed Gregorian and lunar festival tables,
 * festivals computed by weekday, Qingming by formula, and official holiday status downloaded per
 * year. fetchHolidays posts a year to the server, storeHolidayJson parses the reply into
 * date-keyed HolidayInfo entries, saves them as Gson JSON in the "holidayData" preferences and
 * broadcasts an update action. The constructor loads the previous, current and next year from
 * those preferences into the static holidayCache, which getStatusByDate reads. New data reaches
 * that cache only when another instance is constructed. buildHolidayList merges all festival
 * sources into a sorted list of upcoming dates grouped under year headers, and findFestivalByName
 * reads descriptions from an SQLite table.
 */
package holiday;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.account.ApiUrls;

import com.ixvetix.weather.App;
import com.ixvetix.weather.R;
import com.ixvetix.weather.calendar.huangli.SolarTermCalendar;
import com.ixvetix.weather.entities.HttpPostTask;
import com.ixvetix.weather.entities.LunarCalendar;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.StorageUtils;
import com.ixvetix.weather.utils.StringHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FestivalProvider {

    // 农历节日
    public static final String[] lunarFestivals = new String[]{"0101 春节", "0115 元宵节", "0202 龙抬头", "0303 上巳节", "0505 端午节",
            "0707 七夕", "0715 中元节", "0815 中秋节", "0909 重阳节", "1001 寒衣节", "1208 腊八节", "1216 尾牙", "1223 北方小年",
            "1224 南方小年", "1230 除夕"};
    // 公历节日
    public static final String[] solarFestivals = new String[]{"0101 元旦", "0210 气象节", "0214 情人节", "0303 爱耳日",
            "0308 妇女节", "0312 植树节", "0314 圆周率日", "0315 消费者权益日", "0322 世界水日", "0401 愚人节", "0422 世界地球日",
            "0426 世界知识产权日", "0501 劳动节", "0504 青年节", "0508 世界微笑日", "0519 中国旅游日", "0512 护士节",
            "0515 国际家庭日", "0531 无烟日", "0601 儿童节", "0605 世界环境保护日", "0606 爱眼日", "0623 国际奥林匹克日",
            "0626 反毒品日", "0701 建党节", "0701 香港回归纪念日", "0707 七七事变纪念日", "0711 中国航海日", "0801 建军节",
            "0815 日本投降纪念日", "0818 购物节", "0826 全国律师咨询日", "0903 抗日战争胜利纪念日", "0910 教师节", "0918 九一八纪念日",
            "0920 爱牙日", "0928 孔子诞辰纪念日", "0930 中国烈士纪念日", "1001 国庆节", "1010 辛亥革命纪念日", "1013 世界保健日",
            "1016 粮食日", "1024 联合国日", "1031 万圣节", "1108 记者日", "1111 双十一购物节", "1111 光棍节", "1117 大学生节",
            "1201 艾滋病日", "1210 人权日", "1213 南京大屠杀公祭日", "1220 澳门回归纪念日", "1224 平安夜", "1225 圣诞节"};
    /**
     * Date-keyed holiday status shared by every instance. Each constructor call replaces it, and
     * getStatusByDate reads it.
     */
    private static Map<String, HolidayInfo> holidayCache;
    /**
     * Produces yyyy-MM-dd keys for holidayCache lookups, so a lookup finds an entry only if the
     * stored id has exactly this text.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Assigned by findFestivalByName.
     */
    private SQLiteDatabase database;
    private Cursor cursor;

    /**
     * Rebuilds the shared cache from stored preferences on every construction.
     */
    public FestivalProvider() {
        holidayCache = loadHolidayMap();
    }

    /**
     * Reads the "holiday" preferences entry for the year: a JSON array of objects whose key/value
     * pairs are flattened into one map. A later duplicate key overwrites an earlier one. A missing
     * year or malformed JSON ends in the empty catch, so the caller gets whatever was collected
     * before the failure, often an empty map.
     */
    public static Map<String, String> readHolidayNames(Context context, String year) {
        Map<String, String> holidays = new HashMap<>();
        SharedPreferences sp = context.getSharedPreferences("holiday", Context.MODE_PRIVATE);
        String arrStr = sp.getString(year, "");
        try {
            JSONArray jsonArr = new JSONArray(arrStr);
            int size = jsonArr.length();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObj = jsonArr.getJSONObject(i);
                JSONArray arr = jsonObj.names();
                // names() returns null for an empty object, which is skipped.
                if (arr == null) {
                    continue;
                }
                int jsonLen = arr.length();
                for (int j = 0; j < jsonLen; j++) {
                    String key = arr.getString(j);
                    String val = jsonObj.getString(key);
                    holidays.put(key, val);
                }
            }
        } catch (JSONException e) {
        }
        return holidays;
    }

    /**
     * Reverses saveHolidayData: turns the stored Gson JSON for the year back into a
     * date-to-HolidayInfo map. An absent or blank entry yields an empty map. The builder is
     * configured the same way as in storeHolidayJson, so the format written there reads back here.
     */
    public static Map<String, HolidayInfo> loadHolidayEntries(Context context, String year) {
        Map<String, HolidayInfo> holidayMap = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("holidayData", Context.MODE_PRIVATE);
        boolean exist = sharedPreferences.contains(year);
        if (exist) {
            String json = sharedPreferences.getString(year, "");
            if (!StringHelper.isBlank(json)) {
                Gson gson = new GsonBuilder().enableComplexMapKeySerialization()
                        .disableHtmlEscaping().create();
                Type type = new TypeToken<Map<String, HolidayInfo>>() {
                }.getType();
                holidayMap = gson.fromJson(json, type);
            }
        }
        return holidayMap;
    }

    /**
     * Turns the server's array into a map keyed by each record's id. Records lacking a non-null id
     * or status are skipped. A kept record must also carry remark, because getString throws
     * JSONException without it and the whole parse fails. Every entry is stamped with the parse
     * time, and a repeated id keeps the last record.
     */
    public static Map<String, HolidayInfo> parseHolidayEntries(JSONArray arr) throws JSONException {
        Map<String, HolidayInfo> holidays = new HashMap<>();
        int len = arr.length();
        for (int i = 0; i < len; i++) {
            JSONObject jsonObj = arr.getJSONObject(i);
            if (jsonObj.has("id") && !jsonObj.isNull("id") && jsonObj.has("status") && !jsonObj.isNull("status")) {
                HolidayInfo info = new HolidayInfo();
                info.setDate(jsonObj.getString("id"));
                info.setStatus(jsonObj.getInt("status"));
                info.setName(jsonObj.getString("remark"));
                Calendar cd = Calendar.getInstance();
                info.setTimestamp(cd.getTimeInMillis());
                holidays.put(jsonObj.getString("id"), info);
            }
        }

        return holidays;
    }

    /**
     * Returns the April day of Qingming for a Gregorian year between 1700 and 3099, and throws
     * outside that range.
     */
    public static int qingmingDay(int year) {
        // 公式:y=y%100; y=y*0.2422+c; y=y-y/4;  c按世纪取值，下标为 year/100-17
        if (year == 2232) { // 2232年特例，固定为4日
            return 4;
        }

        if (year < 1700) {
            throw new RuntimeException("1700年以前暂时不支持");
        } else if (year >= 3100) {
            throw new RuntimeException("3100年以后暂时不支持");
        }

        // Only the last two digits of the year enter the formula; the century picks the constant
        // below.
        int y = year % 100;

        // Index is century - 17, so 1700–1799 uses 5.15 and 3000–3099 uses 5.26.
        double xw0 = new double[]{5.15, 5.37, 5.59, 4.82, 5.02, 5.26, 5.48, 4.7, 4.92, 5.135, 5.36, 4.6,
                4.81, 5.04, 5.26}[(year / 100) - 17];
        // y / 4 is integer division. For 2024: y = 24, index 3 gives 4.82, 4.82 + 5.8128 - 6 =
        // 4.6328, truncated to 4, so April 4.
        return (int) (xw0 + y * 0.2422 - (y / 4));
    }


    /**
     * Stores raw JSON for a year under "holidayData". commit writes synchronously, so
     * loadHolidayEntries sees the data as soon as this returns.
     */
    public static void saveHolidayData(Context context, String year, String jsonString) {
        SharedPreferences sp = context.getSharedPreferences("holidayData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(year, jsonString);
        editor.commit();
    }

    /**
     * Writes every name into a single JSON object wrapped in a one-element array, the shape
     * readHolidayNames flattens. A pair that JSONObject rejects is dropped silently.
     */
    public static void saveHolidayNames(Context context, String year, Map<String, String> holidays) {
        JSONArray arr = new JSONArray();
        Set<Map.Entry<String, String>> entrySet = holidays.entrySet();
        Iterator<Map.Entry<String, String>> it = entrySet.iterator();
        JSONObject jsonObj = new JSONObject();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            try {
                String key = entry.getKey();
                String val = entry.getValue();
                jsonObj.put(key, val);
            } catch (JSONException e) {
            }
        }
        arr.put(jsonObj);
        SharedPreferences sp = context.getSharedPreferences("holiday", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(year, arr.toString());
        editor.commit();
    }

    /**
     * Deletes the holiday_data_cache directory under the app's files path, if it exists, with
     * everything inside it.
     */
    public void clearCache() {
        String cachePath = "data/data/com.ixvetix.weather/files/holiday_data_cache";
        File cacheFile = new File(cachePath);
        if (cacheFile.exists()) {
            StorageUtils.deleteRecursively(cacheFile);
        }
    }

    /**
     * Builds the upcoming-festival list from today: each festival gets its next occurrence, either
     * this year or next. The result is a header item (type 0, titled with the year) followed by
     * that year's festivals (type 1) sorted by date. A second group for the following year comes
     * after it. A group with no entries gets no header.
     */
    public List<CalendarDay> buildHolidayList() {
        List<CalendarDay> calDayList = new ArrayList<>();
        List<HolidayInfo> curYearList = new ArrayList<>();
        List<HolidayInfo> nextYearList = new ArrayList<>();

        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        // 非农历节日判断
        for (int i = 0; i < solarFestivals.length; i++) {
            // Splits "MMDD name" into the date part and the name.
            String md = solarFestivals[i].split(" ")[0];
            String name = solarFestivals[i].split(" ")[1];
            String date = year + "-" + md.substring(0, 2) + "-" + md.substring(2, 4);
            Date pasedDate = null;
            try {
                pasedDate = format1.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (pasedDate != null) {
                HolidayInfo info = new HolidayInfo();
                info.setLunar(false);
                info.setName(name);
                Calendar c = DateUtils.toCalendar(pasedDate);
                int checkedMonth = c.get(Calendar.MONTH) + 1;
                int checkedDay = c.get(Calendar.DAY_OF_MONTH);
                // A festival falling today is not counted as passed. With today March 10: 0214 has
                // month 2 < 3, so it is re-dated to next year's February 14; 0312 has the same
                // month and 10 > 12 is false, so it stays this year.
                if (checkedMonth < month || (checkedMonth == month && day > checkedDay)) {
                    // 节日已经过去了，放到下一年列表里面
                    date = year + 1 + "-" + md.substring(0, 2) + "-" + md.substring(2, 4);
                    info.setDate(date);
                    nextYearList.add(info);
                } else {
                    info.setDate(date);
                    curYearList.add(info);
                }
            }
        }
        // 清明特殊处理
        int qingmingDay = qingmingDay(year);
        Calendar calendar = Calendar.getInstance();
        // Qingming is always in April (Calendar month 3). Its day comes from the formula, not the
        // table.
        calendar.set(year, 4 - 1, qingmingDay);
        boolean ckecking = false;
        int checkedMonth = 4;
        int checkedDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (checkedMonth < month || (checkedMonth == month && day > checkedDay)) {
            // 节日已经过去了
            ckecking = false;
            // After moving to next year, the day is recomputed, since the formula can give a
            // different April day for a different year.
            calendar.add(Calendar.YEAR, 1);
            qingmingDay = qingmingDay(calendar.get(Calendar.YEAR));
            calendar.set(Calendar.DAY_OF_MONTH, qingmingDay);
        } else {
            ckecking = true;
        }
        HolidayInfo info = new HolidayInfo();
        info.setLunar(false);
        info.setName("清明节");
        info.setDate(format1.format(calendar.getTime()));
        if (ckecking) {
            curYearList.add(info);
        } else {
            nextYearList.add(info);
        }
        // 母亲节特殊处理
        calendar = Calendar.getInstance();
        // Calendar is placed on May 1 so its weekday can locate the second Sunday.
        calendar.set(year, 5 - 1, 1);
        ckecking = false;
        checkedMonth = 5;
        // DAY_OF_WEEK runs from 1 (Sunday) to 7. If May 1 is a Sunday: 8 + 7 % 7 = 8. If it is a
        // Monday (2): 8 + 6 = 14. Either way this is the second Sunday, used only for the passed
        // check.
        checkedDay = 8 + (8 - calendar.get(Calendar.DAY_OF_WEEK)) % 7;
        if (checkedMonth < month || (checkedMonth == month && day > checkedDay)) {
            ckecking = false;
            calendar.add(Calendar.YEAR, 1);
        } else {
            ckecking = true;
        }
        // Days 8–15 contain exactly one Sunday, so the loop leaves the calendar on the second
        // Sunday of May. If the date has passed, that is in next year, because the year was
        // already advanced.
        for (int i = 8; i < 16; i++) {
            calendar.set(Calendar.DAY_OF_MONTH, i);
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            if (week == 1) {
                break;
            }
        }
        info = new HolidayInfo();
        info.setLunar(false);
        info.setName("母亲节");
        info.setDate(format1.format(calendar.getTime()));
        if (ckecking) {
            curYearList.add(info);
        } else {
            nextYearList.add(info);
        }
        // 父亲节特殊处理
        calendar = Calendar.getInstance();
        calendar.set(year, 6 - 1, 1);
        ckecking = false;
        checkedMonth = 6;
        // Third Sunday of June. If June 1 is a Saturday (7): 15 + 1 = 16, following the Sundays
        // June 2, 9 and 16.
        checkedDay = 15 + (8 - calendar.get(Calendar.DAY_OF_WEEK)) % 7;
        if (checkedMonth < month || (checkedMonth == month && day > checkedDay)) {
            ckecking = false;
            calendar.add(Calendar.YEAR, 1);
        } else {
            ckecking = true;
        }
        // Leaves the calendar on the Sunday between the 15th and 22nd, in the year chosen above.
        for (int i = 15; i < 23; i++) {
            calendar.set(Calendar.DAY_OF_MONTH, i);
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            if (week == 1) {
                break;
            }
        }
        info = new HolidayInfo();
        info.setLunar(false);
        info.setName("父亲节");
        info.setDate(format1.format(calendar.getTime()));
        if (ckecking) {
            curYearList.add(info);
        } else {
            nextYearList.add(info);
        }
        // 感恩节特殊处理
        calendar = Calendar.getInstance();
        calendar.set(year, 11 - 1, 1);
        // The initial value is overwritten by the branch below either way.
        ckecking = true;
        checkedMonth = 11;
        // Fourth Thursday of November, with Thursday = 5. If November 1 is a Thursday: 22 + 7 % 7
        // = 22. If it is a Friday (6): 22 + 6 = 28.
        checkedDay = 22 + (12 - calendar.get(Calendar.DAY_OF_WEEK)) % 7;
        if (checkedMonth < month || (checkedMonth == month && day > checkedDay)) {
            ckecking = false;
            calendar.add(Calendar.YEAR, 1);
        } else {
            ckecking = true;
        }
        // The Thursday found among days 22–29 becomes the festival date.
        for (int i = 22; i < 30; i++) {
            calendar.set(Calendar.DAY_OF_MONTH, i);
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            if (week == 5) {
                break;
            }
        }
        info = new HolidayInfo();
        info.setLunar(false);
        info.setName("感恩节");
        info.setDate(format1.format(calendar.getTime()));
        if (ckecking) {
            curYearList.add(info);
        } else {
            nextYearList.add(info);
        }
        // 农历节日判断
        LunarCalendar lunarDate = new LunarCalendar(today);
        // getMonth() is zero-based here, hence the + 1 to compare against the one-based months in
        // lunarFestivals.
        int lcMonth = lunarDate.getMonth() + 1;
        int lcDay = lunarDate.getDay();
        int lcYear = lunarDate.getYear();
        for (int i = 0; i < lunarFestivals.length; i++) {
            String md = lunarFestivals[i].split(" ")[0];
            String name = lunarFestivals[i].split(" ")[1];
            String mon = md.substring(0, 2);
            String day1 = md.substring(2, 4);
            // Drops a leading zero, so "01" becomes "1" before parsing.
            if (!StringHelper.isBlank(mon) && mon.substring(0, 1) != null && mon.substring(0, 1).equals("0")) {
                mon = mon.substring(1, 2);
            }
            if (!StringHelper.isBlank(day1) && day1.substring(0, 1) != null && day1.substring(0, 1).equals("0")) {
                day1 = day1.substring(1, 2);
            }
            int m = Integer.parseInt(mon);
            int d = Integer.parseInt(day1);
            // 除夕单独作特殊处理
            if (i == lunarFestivals.length - 1) {
                int[] solar = LunarCalendar.lunarToSolar(lcYear, m, d);
                calendar = Calendar.getInstance();
                // solar[1] 为从1起的月份，减1转为Calendar的月份
                calendar.set(solar[0], solar[1] - 1, solar[2], 0, 0, 0);
                LunarCalendar lDate = new LunarCalendar(calendar);
                int lunarMon = lDate.getMonth() + 1;
                int lunarDay = lDate.getDay();
                if (lunarMon == 1 && lunarDay == 1) {
                    m = 12;
                    d = 29;
                }
            }
            // The festival has not yet come in the current lunar year, today included. That lunar
            // year may have begun in the previous Gregorian year: in January, today can still be
            // in the twelfth lunar month. So lunar year year - 1 is tried first, and year is used
            // only if that date is already before now.
            if (lcMonth < m || (lcMonth == m && lcDay <= d)) {
                // 先判断是否在公历的上一年，如果算出来的真不是这个年那应该就是本年。
                int[] solar = LunarCalendar.lunarToSolar(year - 1, m, d);
                calendar = Calendar.getInstance();
                // solar[1] 为从1起的月份，减1转为Calendar的月份
                calendar.set(solar[0], solar[1] - 1, solar[2], 0, 0, 0);
                boolean passed = calendar.getTime().before(new Date());
                if (passed) {
                    solar = LunarCalendar.lunarToSolar(year, m, d);
                    calendar = Calendar.getInstance();
                    // solar[1] 为从1起的月份，减1转为Calendar的月份
                    calendar.set(solar[0], solar[1] - 1, solar[2], 0, 0, 0);
                }
                info = new HolidayInfo();
                info.setLunar(true);
                info.setDate(format1.format(calendar.getTime()));
                info.setName(name);
                // The list is chosen by the Gregorian year of the resulting date, not by which
                // lunar year was used.
                if (calendar.get(Calendar.YEAR) > year) {
                    nextYearList.add(info);
                } else {
                    curYearList.add(info);
                }

            } else {
                // 判断是否在公历的当年
                int[] solar = LunarCalendar.lunarToSolar(year, m, d);
                calendar = Calendar.getInstance();
                // solar[1] 为从1起的月份，减1转为Calendar的月份
                calendar.set(solar[0], solar[1] - 1, solar[2], 0, 0, 0);
                boolean passed = calendar.getTime().before(new Date());
                if (passed) {
                    solar = LunarCalendar.lunarToSolar(year + 1, m, d);
                    calendar = Calendar.getInstance();
                    // solar[1] 为从1起的月份，减1转为Calendar的月份
                    calendar.set(solar[0], solar[1] - 1, solar[2], 0, 0, 0);
                }
                info = new HolidayInfo();
                info.setLunar(true);
                info.setDate(format1.format(calendar.getTime()));
                info.setName(name);
                if (calendar.get(Calendar.YEAR) > year) {
                    nextYearList.add(info);
                } else {
                    curYearList.add(info);
                }

            }
        }
        // Current-year group: a header titled with the year, then the entries sorted ascending by
        // date.
        if (curYearList.size() > 0) {
            CalendarDay holiday = new CalendarDay();
            holiday.setTitle(year + "");
            holiday.setType(0);
            calDayList.add(holiday);
            sortByDate(curYearList);
            Iterator<HolidayInfo> iterator = curYearList.iterator();
            while (iterator.hasNext()) {
                HolidayInfo item = iterator.next();
                holiday = new CalendarDay();
                holiday.setTitle(item.getName());
                holiday.setDate(item.getDate());
                holiday.setLunar(item.isLunar());
                holiday.setType(1);
                calDayList.add(holiday);
            }
        }
        // Same layout for the following year, titled year + 1.
        if (nextYearList.size() > 0) {
            CalendarDay holiday = new CalendarDay();
            holiday.setTitle((year + 1) + "");
            holiday.setType(0);
            calDayList.add(holiday);
            sortByDate(nextYearList);
            Iterator<HolidayInfo> iterator = nextYearList.iterator();
            while (iterator.hasNext()) {
                HolidayInfo item = iterator.next();
                holiday = new CalendarDay();
                holiday.setTitle(item.getName());
                holiday.setDate(item.getDate());
                holiday.setLunar(item.isLunar());
                holiday.setType(1);
                calDayList.add(holiday);
            }
        }
        return calDayList;
    }

    /**
     * Lists solar terms in the order of the resource labels starting at index 2. Indices 2–23 come
     * from this year's table, then indices 0 and 1 from next year's. Dates are formatted as
     * "MM月dd日" with no year. Titles come from R.array.solar_term_lables at the same index as the
     * term.
     */
    public List<CalendarDay> getFestivalItems(Context context) {
        List<CalendarDay> items = new ArrayList<>();
        String[] solarTerms = context.getResources().getStringArray(R.array.solar_term_lables);
        // Called with the context before the static getSolarTerms lookups below.
        SolarTermCalendar.getInstance(context);
        Calendar[] solarTermArray = SolarTermCalendar.getSolarTerms(Calendar.getInstance().get(Calendar.YEAR));
        for (int i = 2; i < 24; i++) {
            String day = DateUtils.formatTwoDigits(solarTermArray[i].get(Calendar.MONTH) + 1) + "月" + DateUtils.formatTwoDigits(solarTermArray[i].get(Calendar.DAY_OF_MONTH)) + "日";
            CalendarDay item = new CalendarDay();
            item.setTitle(solarTerms[i]);
            item.setDate(day);
            item.setLunar(false);
            item.setType(1);
            items.add(item);
        }
        Calendar[] solarTermArray1 = SolarTermCalendar.getSolarTerms(Calendar.getInstance().get(Calendar.YEAR) + 1);
        for (int i = 0; i < 2; i++) {
            String day = DateUtils.formatTwoDigits(solarTermArray1[i].get(Calendar.MONTH) + 1) + "月" + DateUtils.formatTwoDigits(solarTermArray1[i].get(Calendar.DAY_OF_MONTH)) + "日";
            CalendarDay item = new CalendarDay();
            item.setTitle(solarTerms[i]);
            item.setDate(day);
            item.setLunar(false);
            item.setType(1);
            items.add(item);
        }

        return items;
    }

    /**
     * Merges the stored data for last, this and next year into one map. Keys are date ids, so the
     * three years rarely collide; where they do, the later year's put wins.
     */
    public Map<String, HolidayInfo> loadHolidayMap() {
        Map<String, HolidayInfo> map = new HashMap<>();
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        map.putAll(loadHolidayEntries(App.getAppContext(),String.valueOf(year - 1)));
        map.putAll(loadHolidayEntries(App.getAppContext(),String.valueOf(year)));
        map.putAll(loadHolidayEntries(App.getAppContext(),String.valueOf(year + 1)));

        return map;
    }

    /**
     * Returns the name and description from the first row whose festival_name contains the given
     * text, or null when there is no match or the query throws SQLException. The cursor and the
     * helper are closed before returning.
     */
    public HolidayInfo findFestivalByName(Context context, String name) {
        SQLiteDatabaseHelper helper = new SQLiteDatabaseHelper(context);
        database = helper.getWritableDatabase();
        SQLiteDatabase dataBase = helper.getReadableDatabase();
        if (dataBase == null) {
            return null;
        }
        try {
            cursor = queryFestivalCursor(name, database);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        HolidayInfo info = null;
        if (cursor != null) {
            // Only the first matching row is read, even when several festivals contain the text.
            if (cursor.getCount() > 0) {
                info = new HolidayInfo();
                cursor.moveToFirst();
                int index = cursor.getColumnIndex("festival_name");
                info.setName(cursor.getString(index));
                index = cursor.getColumnIndex("festival_desc");
                info.setDesc(cursor.getString(index));
            }
            cursor.close();
        }
        helper.close();
        return info;
    }

    /**
     * Requests holiday data for the current year, or for next year when thisYear is false, through
     * an asynchronous POST with the body "year=<year>". fetchYear is captured so the callback
     * stores the reply under the year that was requested. A failure leaves stored data unchanged.
     */
    public void fetchHolidays(boolean thisYear) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        if (!thisYear) {
            year++;
        }
        final int fetchYear = year;
        HttpPostTask task = new HttpPostTask(App.getAppContext(), new HttpPostTask.ResultListener() {
            @Override
            public void onSuccess(String returnVal) {
                if (!StringHelper.isBlank(returnVal)) {
                    try {
                        JSONObject json = new JSONObject(returnVal);
                        // A reply whose status is present and not 200 is ignored. The data is
                        // stored only when code is 0 and data is neither blank nor the literal
                        // text "null".
                        if (json.has("status") && json.optInt("status") != 200) {
                            return;
                        }
                        if (json.has("code") && json.getInt("code") == 0) {
                            if (json.has("data")) {
                                String data = json.optString("data");
                                if (!StringHelper.isBlank(data) && !data.equals("null")) {
                                    storeHolidayJson(fetchYear, data);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure() {
            }
        }, true);
        task.execute(ApiUrls.queryHolidaysUrl, "year=" + year);
    }

    /**
     * Matches festival_name with LIKE '%name%', so any substring matches, and % or _ in name act
     * as wildcards. The caller owns the returned cursor and must close it.
     */
    public Cursor queryFestivalCursor(String name, SQLiteDatabase database) throws SQLException {
        Cursor cursor = database.query("festivalDetail",
                new String[]{"festival_name", "festival_desc", "festival_date", "is_lunar"},
                "festival_name like ?", new String[]{"%" + name + "%"}, null,
                null, null, null);
        return cursor;
    }

    /**
     * 获取显示在类似月历页面的天显示节日信息，如：农历1月1，对应的就是春节
     */
    public String getDateDescription(Context context, Calendar calendar) {
        // Joins up to three labels with single spaces, skipping any that are empty: the Gregorian
        // or weekday festival, then the solar term or festival from SolarTermCalendar, then the
        // lunar festival. A day that is both 国庆节 and 中秋节, with no solar term, gives "国庆节 中秋节".
        String festivalSolarToday = "" + getFestivalText(calendar);
        SolarTermCalendar.getInstance(context);
        String festivalJieQi = SolarTermCalendar.getSolarTermOrFestival(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        if (festivalJieQi.length() > 0 && festivalSolarToday.length() > 0) {
            festivalSolarToday += " ";
        }
        festivalSolarToday += festivalJieQi;
        String festivalLunarToday = getLunarFestival(new LunarCalendar(calendar));
        if (festivalLunarToday.length() > 0 && festivalSolarToday.length() > 0) {
            festivalSolarToday += " ";
        }
        festivalSolarToday += festivalLunarToday;
        return festivalSolarToday;
    }

    /**
     * Looks up a day's status in the shared cache.
     */
    public int getStatus(Calendar calendar) {
        return getStatusByDate(calendar.getTime());
    }

    /**
     * Returns the cached status for the date's yyyy-MM-dd key. It returns 0 when the cache is
     * empty or the day has no entry.
     */
    public int getStatusByDate(Date date) {
        if (holidayCache != null && holidayCache.size() > 0) {
            String key = sdf.format(date);
            HolidayInfo cacheDate = holidayCache.get(key);
            if (cacheDate != null) {
                return cacheDate.getStatus();
            }
        }
        return 0;
    }


    /**
     * 获取农历节日标签，格式为“是否有节日,节日名”，没有节日时返回空串
     */
    public String getDayLabel(Calendar calendar) {
        // When a lunar festival exists, restDay is false, so the label becomes "true,<name>", for
        // example "true,元宵节" on the 15th of the first month.
        String dayLabel = getLunarFestival(new LunarCalendar(calendar));//农历节日
        boolean restDay = StringHelper.isBlank(dayLabel);
        if (restDay) {
            dayLabel = "";
        }
        return !StringHelper.isBlank(dayLabel) ? !restDay + "," + dayLabel : dayLabel;
    }


    /**
     * Encodes the lunar date as month * 100 + day (the 15th of the eighth month gives 815) and
     * looks the number up in the fixed table below. A date with no match gives an empty string.
     */
    public String getLunarFestival(LunarCalendar lunardate) {
        String Lday;
        int day = (lunardate.getMonth() + 1) * 100 + lunardate.getDay();
        Lday = "";

        // 腊月只有29天时，廿九即按除夕处理
        boolean bissmonth = false;
        // On the 29th of the twelfth month, the month's length decides whether it is the last day.
        // A leap month uses its own length.
        if (lunardate.getMonth() + 1 == 12 && lunardate.getDay() == 29) {
            if (lunardate.isLeapMonth()) {
                bissmonth = LunarCalendar.getLeapMonthDays(lunardate.getYear()) == 29;
            } else {
                bissmonth = LunarCalendar.getMonthDays(lunardate.getYear(), lunardate.getMonth() + 1) == 29;
            }
        }

        if (bissmonth) {
            // A 29-day twelfth month ending on the 29th is recoded as 1230, so it matches 除夕.
            day = (lunardate.getMonth() + 1) * 100 + 30;
        }

        switch (day) {
            case 101:
                Lday = (day == 101 ? "春节" : Lday);
                break;
            case 115:
                Lday = (day == 115 ? "元宵节" : Lday);
                break;
            case 202:
                Lday = (day == 202 ? "龙抬头" : Lday);
                break;
            case 505:
                Lday = (day == 505 ? "端午节" : Lday);
                break;
            case 707:
                Lday = (day == 707 ? "七夕" : Lday);
                break;
            case 715:
                Lday = (day == 715 ? "中元节" : Lday);
                break;
            case 815:
                Lday = (day == 815 ? "中秋节" : Lday);
                break;
            case 909:
                Lday = (day == 909 ? "重阳节" : Lday);
                break;
            case 1208:
                Lday = (day == 1208 ? "腊八节" : Lday);
                break;
            case 1216:
                Lday = (day == 1216 ? "尾牙" : Lday);
                break;
            case 1223:
                Lday = (day == 1223 ? "北方小年" : Lday);
                break;
            case 1224:
                Lday = (day == 1224 ? "南方小年" : Lday);
                break;
            case 1230:
                Lday = (day == 1230 ? "除夕" : Lday);
                break;
        }
        return Lday;
    }

    /**
     * Matches only fixed Gregorian dates, using month * 100 + day (December 25 gives 1225).
     * Weekday-based festivals and Qingming are handled in getFestivalName.
     */
    public String getSolarFestival(Calendar calendar) {
        int day = (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DATE);
        String date = "";
        switch (day) {
            case 101:
                date = (day == 101 ? "元旦" : date);
                break;
            case 210:
                date = (day == 210 ? "气象节" : date);
                break;
            case 214:
                date = (day == 214 ? "情人节" : date);
                break;
            case 303:
                date = (day == 303 ? "爱耳日" : date);
                break;
            case 308:
                date = (day == 308 ? "妇女节" : date);
                break;
            case 312:
                date = (day == 312 ? "植树节" : date);
                break;
            case 315:
                date = (day == 315 ? "消费者权益日" : date);
                break;
            case 322:
                date = (day == 322 ? "世界水日" : date);
                break;
            case 401:
                date = (day == 401 ? "愚人节" : date);
                break;
            case 422:
                date = (day == 422 ? "世界地球日" : date);
                break;
            case 426:
                date = (day == 426 ? "世界知识产权日" : date);
                break;
            case 501:
                date = (day == 501 ? "劳动节" : date);
                break;
            case 504:
                date = (day == 504 ? "青年节" : date);
                break;
            case 508:
                date = (day == 508 ? "世界微笑日" : date);
                break;
            case 512:
                date = (day == 512 ? "护士节" : date);
                break;
            case 515:
                date = (day == 515 ? "国际家庭日" : date);
                break;
            case 531:
                date = (day == 531 ? "无烟日" : date);
                break;
            case 601:
                date = (day == 601 ? "儿童节" : date);
                break;
            case 605:
                date = (day == 605 ? "世界环境保护日" : date);
                break;
            case 606:
                date = (day == 606 ? "爱眼日" : date);
                break;
            case 623:
                date = (day == 623 ? "国际奥林匹克日" : date);
                break;
            case 626:
                date = (day == 626 ? "反毒品日" : date);
                break;
            case 701:
                date = (day == 701 ? "香港回归纪念日" : date);
                break;
            case 707:
                date = (day == 707 ? "七七事变纪念日" : date);
                break;
            case 711:
                date = (day == 711 ? "中国航海日" : date);
                break;
            case 815:
                date = (day == 815 ? "日本投降纪念日" : date);
                break;
            case 826:
                date = (day == 826 ? "全国律师咨询日" : date);
                break;
            case 903:
                date = (day == 903 ? "抗日战争胜利纪念日" : date);
                break;
            case 910:
                date = (day == 910 ? "教师节" : date);
                break;
            case 918:
                date = (day == 918 ? "九一八纪念日" : date);
                break;
            case 920:
                date = (day == 920 ? "爱牙日" : date);
                break;
            case 930:
                date = (day == 930 ? "中国烈士纪念日" : date);
                break;
            case 1001:
                date = (day == 1001 ? "国庆节" : date);
                break;
            case 1010:
                date = (day == 1010 ? "辛亥革命纪念日" : date);
                break;
            case 1016:
                date = (day == 1016 ? "粮食日" : date);
                break;
            case 1024:
                date = (day == 1024 ? "联合国日" : date);
                break;
            case 1108:
                date = (day == 1108 ? "记者日" : date);
                break;
            case 1111:
                date = (day == 1111 ? "双十一购物节" : date);
                break;
            case 1117:
                date = (day == 1117 ? "大学生节" : date);
                break;
            case 1201:
                date = (day == 1201 ? "艾滋病日" : date);
                break;
            case 1210:
                date = (day == 1210 ? "人权日" : date);
                break;
            case 1213:
                date = (day == 1213 ? "南京大屠杀公祭日" : date);
                break;
            case 1220:
                date = (day == 1220 ? "澳门回归纪念日" : date);
                break;
            case 1224:
                date = (day == 1224 ? "平安夜" : date);
                break;
            case 1225:
                date = (day == 1225 ? "圣诞节" : date);
                break;
        }

        return date;
    }


    /**
     * 根据日历来获取这一天是否是 某年的第几个星期几这样的节日
     */
    public String getFestivalName(int year, int month, int day, int week) {
        // month is the zero-based Calendar month and week is Calendar.DAY_OF_WEEK (1 = Sunday, 5 =
        // Thursday). A fixed-date match is returned first. Otherwise the weekday rules and the
        // Qingming formula are tried, and an empty string means no festival.
        String date = "";
        int Sday = (month + 1) * 100 + day;
        switch (Sday) {
            case 101:
                date = (Sday == 101 ? "元旦" : date);
                break;
            case 214:
                date = (Sday == 214 ? "情人节" : date);
                break;
            case 308:
                date = (Sday == 308 ? "妇女节" : date);
                break;
            case 312:
                date = (Sday == 312 ? "植树节" : date);
                break;

            case 401:
                date = (Sday == 401 ? "愚人节" : date);
                break;
            case 501:
                date = (Sday == 501 ? "劳动节" : date);
                break;
            case 504:
                date = (Sday == 504 ? "青年节" : date);
                break;
            case 601:
                date = (Sday == 601 ? "儿童节" : date);
                break;
            case 701:
                date = (Sday == 701 ? "建党节" : date);
                break;
            case 801:
                date = (Sday == 801 ? "建军节" : date);
                break;
            case 910:
                date = (Sday == 910 ? "教师节" : date);
                break;
            case 1001:
                date = (Sday == 1001 ? "国庆节" : date);
                break;
            case 1111:
                date = (Sday == 1111 ? "光棍节" : date);
                break;
            case 1224:
                date = (Sday == 1224 ? "平安夜" : date);
                break;
            case 1225:
                date = (Sday == 1225 ? "圣诞节" : date);
                break;
        }
        if (date.length() > 0) {
            return date;
        }


        // Month 4 is May. A Sunday falling on the 8th–14th is the second Sunday.
        if (month == 4) {
            //每年五月的第二个周日是母亲节
            if (week == 1 && day > 7 && day < 15) {
                return "母亲节";
            }
        } else if (month == 5) {
            //每年6月的第三个周日是父亲节
            if (week == 1 && day > 14 && day < 22) {
                return "父亲节";
            }
        } else if (month == 10) {
            //每年11月的第四个周四是感恩节
            if (week == 5 && day > 21 && day < 29) {
                return "感恩节";
            }
        }

        // Month 3 is April. qingmingDay throws for years outside 1700–3099, so dates outside that
        // range that reach this point will throw.
        int qingmingDay = qingmingDay(year);
        if (month == 3 && day == qingmingDay) {
            return "清明节";
        }
        return date;
    }

    /**
     * Passes Calendar fields unchanged: a zero-based month and a Sunday-first weekday, which
     * getFestivalName expects.
     */
    public String getFestivalByCalendar(Calendar calendar) {
        return getFestivalName(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.DAY_OF_WEEK));
    }


    /**
     * 获取公历节日，没有时再取按星期推算的节日或清明节
     */
    public String getFestivalText(Calendar calendar) {
        // The fixed table wins. For example, May 1 gives 劳动节 without consulting getFestivalName,
        // while the second Sunday of May finds nothing in getSolarFestival and gets 母亲节 from the
        // fallback.
        String Sfestival = "" + getSolarFestival(calendar);
        String festivalAndSolar = Sfestival;
        if (StringHelper.isBlank(Sfestival)) {
            festivalAndSolar += getFestivalByCalendar(calendar);
        }
        return festivalAndSolar;
    }


    /**
     * 获取节气标签，格式为“false,节气”，没有时返回空串
     */
    public String getLunarDayTag(Context context, Calendar calendar) {
        // Called with the context before the static getSolarTermOrFestival lookup.
        SolarTermCalendar.getInstance(context);
        String dayLabel = SolarTermCalendar.getSolarTermOrFestival(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        return !StringHelper.isBlank(dayLabel) ? (false + "," + dayLabel) : "";
    }

    /**
     * Sorts in place, ascending by the parsed date strings. An entry whose date
     * DateUtils.parseDate cannot parse compares equal to anything.
     */
    public void sortByDate(List<HolidayInfo> holidays) {
        Collections.sort(holidays, new Comparator<HolidayInfo>() {
            @Override
            public int compare(HolidayInfo lhs, HolidayInfo rhs) {
                Date lDate = DateUtils.parseDate(lhs.getDate());
                Date rDate = DateUtils.parseDate(rhs.getDate());
                if (lDate == null || rDate == null) {
                    return 0;
                }
                return lDate.before(rDate) ? -1 : 1;
            }
        });
    }

    /**
     * Parses the server's data array, re-serializes it as a date-to-HolidayInfo map with Gson,
     * saves it for the year, then broadcasts the holiday update action. A JSON error skips both
     * the save and the broadcast. holidayCache is not refreshed here.
     */
    public void storeHolidayJson(int year, String json) {
        Map<String, HolidayInfo> holidays = new HashMap<>();
        try {
            JSONArray arr = new JSONArray(json);
            Map<String, HolidayInfo> map = parseHolidayEntries(arr);
            if (map != null && map.size() > 0) {
                holidays.putAll(map);
            }
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization()
                    .disableHtmlEscaping().create();
            String jsonString = gson.toJson(holidays);
            saveHolidayData(App.getAppContext(), String.valueOf(year), jsonString);
            Intent intent = new Intent("com.ixvetix.weather.action.holiday.update");
            App.getAppContext().sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds its key as (year + 1) * 100 + monthNum. For example, year 7 with monthNum 15 gives
     * 815 and returns 中秋节. dayNum matters only in one case: year 11 with monthNum 29 and dayNum 29
     * becomes 1230 and returns 除夕. Any key outside the table returns an empty string.
     */
    public String getLunarFestivalName(int year, int monthNum, int dayNum) {
        String Lday;
        int day = (year + 1) * 100 + monthNum;
        if (year + 1 == 12 && monthNum == 29 && dayNum == 29) {
            day = (year + 1) * 100 + 30;
        }
        switch (day) {
            case 101:
                Lday = (day == 101 ? "春节" : "");
                break;
            case 115:
                Lday = (day == 115 ? "元宵节" : "");
                break;
            case 505:
                Lday = (day == 505 ? "端午节" : "");
                break;
            case 707:
                Lday = (day == 707 ? "七夕" : "");
                break;
            case 715:
                Lday = (day == 715 ? "中元节" : "");
                break;
            case 815:
                Lday = (day == 815 ? "中秋节" : "");
                break;
            case 909:
                Lday = (day == 909 ? "重阳节" : "");
                break;
            case 1208:
                Lday = (day == 1208 ? "腊八节" : "");
                break;
            case 1223:
                Lday = (day == 1223 ? "北方小年" : "");
                break;
            case 1224:
                Lday = (day == 1224 ? "南方小年" : "");
                break;
            case 1230:
                Lday = (day == 1230 ? "除夕" : "");
                break;
            default:
                Lday = "";
                break;
        }

        return Lday;

    }
}
