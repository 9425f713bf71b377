/*
 * Builds the list items a calendar screen shows for a chosen day: a list of coming festivals, an
 * almanac card, or a bare placeholder. Each build method returns a new one-element list, and the
 * item's type number (2 for festivals, 1 for the almanac card, 0 for the placeholder) lets the
 * caller tell them apart. buildNearbyDays walks forward day by day through FestivalProvider and
 * passes each name it finds to createHolidayItem, which attaches an Intent for the holiday detail
 * screen. buildHuangLiDay joins ganzhi and zodiac text from SolarTermCalendar, a relative-day
 * label and the suitable/avoid text from AlmanacStore.
 */
package app.calendar.model;

import android.content.Context;
import android.content.Intent;

import com.ixvetix.weather.R;
import com.ixvetix.weather.calendar.HolidayDetailActivity;
import com.ixvetix.weather.calendar.huangli.HuangLiDetail;
import com.ixvetix.weather.calendar.huangli.SolarTermCalendar;
import com.ixvetix.weather.entities.LunarCalendar;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.StringHelper;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import holiday.HolidayData;
import almanac.AlmanacStore;
import holiday.FestivalProvider;
import holiday.HolidayInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AlmanacRepository {

    /**
     * Returns null for a blank name. A name may carry a lunar flag before a comma: "true,春节" gives
     * flag "true" and name "春节". With "true," the split drops the trailing empty part, leaving one
     * element, so the name stays empty and the flag stays "false".
     */
    public static HolidayItem.HolidayEntry createHolidayItem(Context context, Calendar instance, String name) {
        if (StringHelper.isBlank(name)) return null;
        HolidayItem.HolidayEntry entry = new HolidayItem.HolidayEntry();

        String isLunar = "false";
        String detailName = "";

        if (name.contains(",")) {
            String[] split = name.split(",");
            if (split.length > 1) {
                isLunar = split[0];
                detailName = split[1];
            }
        } else {
            detailName = name;
        }

        FestivalProvider provider = new FestivalProvider();

        // The stored JSON is parsed only to reach the first content string of its first item,
        // which becomes the entry's detail. A missing festival, blank JSON or empty lists leave
        // the detail unset.
        HolidayInfo festival = provider.findFestivalByName(context, detailName);
        HolidayData holidayData = null;
        if (festival != null) {
            String json = festival.getJson();
            if (!StringHelper.isBlank(json)) {
                holidayData = new GsonBuilder()
                        .enableComplexMapKeySerialization()
                        .disableHtmlEscaping()
                        .create().fromJson(json, new TypeToken<HolidayData>() {}.getType());
            }
        }

        if (holidayData != null && holidayData.getItems() != null && holidayData.getItems().size() > 0 &&
                holidayData.getItems().get(0).getContents() != null && holidayData.getItems().get(0).getContents().size() > 0) {
            entry.setDetail(holidayData.getItems().get(0).getContents().get(0));
        }

        entry.setName(detailName);
        entry.setDate(instance.getTime());

        // A name counts as a solar term only when it exactly equals an entry of
        // calendar_solar_term_plus.
        String[] constellations = context.getResources().getStringArray(R.array.calendar_solar_term_plus);
        boolean is_solarTerm = false;
        for (int i = 0; i < constellations.length; i++) {
            if (constellations[i].equals(detailName)) {
                is_solarTerm = true;
                break;
            }
        }

        Intent intent = new Intent(context, HolidayDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("name", detailName);
        intent.putExtra("is_from_mian", true);
        intent.putExtra("is_solar_term", is_solarTerm);
        // Any flag other than exactly "false" selects the lunar date text. The Gregorian form adds
        // one to Calendar's zero-based month, so March 8 gives "3月8日".
        if (isLunar.equals("false"))
            intent.putExtra("date", instance.get(Calendar.MONTH) + 1 + "月" + instance.get(Calendar.DAY_OF_MONTH) + "日");
        else
            intent.putExtra("date", new LunarCalendar(instance).getLunarDate());

        entry.setIntent(intent);
        return entry;

    }


    /**
     * Checks up to 100 days, starting with the given day, and collects at most three entries. The
     * caller's date is copied into instance, so advancing instance leaves the caller's Calendar
     * unchanged.
     */
    public static ArrayList<CalendarItem> buildNearbyDays(Context context, Calendar calendar) {
        ArrayList<CalendarItem> items = new ArrayList<>();
        HolidayItem holidayItem = new HolidayItem();
        holidayItem.setType(2);

        Calendar instance = Calendar.getInstance();
        instance.setTime(calendar.getTime());

        List<HolidayItem.HolidayEntry> list = new ArrayList<>();
        int item_count = 0;

        for (int i = 0; i < 100; i++) {
            // Stops once three entries exist. The count checks below also cap a single day that
            // yields several names: with two entries already found, only the first name found that
            // day is kept.
            if (item_count > 2) {
                break;
            }
            FestivalProvider provider = new FestivalProvider();

            String lunarDayTag = provider.getLunarDayTag(context, instance);
            // 跳过伏日、数九和清明
            if (!StringHelper.isBlank(lunarDayTag)
                    && !lunarDayTag.contains("初伏")
                    && !lunarDayTag.contains("中伏")
                    && !lunarDayTag.contains("末伏")
                    && !lunarDayTag.contains("一九")
                    && !lunarDayTag.contains("二九")
                    && !lunarDayTag.contains("三九")
                    && !lunarDayTag.contains("四九")
                    && !lunarDayTag.contains("五九")
                    && !lunarDayTag.contains("六九")
                    && !lunarDayTag.contains("七九")
                    && !lunarDayTag.contains("八九")
                    && !lunarDayTag.contains("九九")
                    && !lunarDayTag.contains("清明")
            ) {
                HolidayItem.HolidayEntry item = createHolidayItem(context, instance, lunarDayTag);
                if (item != null && item_count < 3) {
                    list.add(item);
                    item_count++;
                }
            }

            String solarFestival = provider.getSolarFestival(instance);
            if (!StringHelper.isBlank(solarFestival)) {
                HolidayItem.HolidayEntry item = createHolidayItem(context, instance, solarFestival);
                if (item != null && item_count < 3) {
                    list.add(item);
                    item_count++;
                }
            }

            // A calendar festival equal to the solar festival already handled for this day is
            // skipped, so one name is not listed twice.
            String festivalByCalendar = provider.getFestivalByCalendar(instance);
            if (!StringHelper.isBlank(festivalByCalendar) &&
                    !festivalByCalendar.equals(solarFestival)) {
                HolidayItem.HolidayEntry item = createHolidayItem(context, instance, festivalByCalendar);
                if (item != null && item_count < 3) {
                    list.add(item);
                    item_count++;
                }
            }

            String dayLabel = provider.getDayLabel(instance);
            if (!StringHelper.isBlank(dayLabel)) {
                HolidayItem.HolidayEntry item = createHolidayItem(context, instance, dayLabel);
                if (item != null && item_count < 3) {
                    list.add(item);
                    item_count++;
                }
            }

            // Calendar rolls the day over month and year ends.
            instance.add(Calendar.DATE, 1);
        }

        holidayItem.setItems(list);
        items.add(holidayItem);
        return items;
    }


    /**
     * MONTH is shifted to 1–12 before the SolarTermCalendar calls, while DAY is already 1-based.
     */
    public static ArrayList<CalendarItem> buildHuangLiDay(Context context, Calendar calendar) {
        ArrayList<CalendarItem> items = new ArrayList<>();
        AlmanacDay almanacDay = new AlmanacDay();
        almanacDay.setType(1);

        int YEAR = calendar.get(Calendar.YEAR);
        int MONTH = calendar.get(Calendar.MONTH) + 1;
        int DAY = calendar.get(Calendar.DAY_OF_MONTH);
        SolarTermCalendar solarTermCalendar = SolarTermCalendar.getInstance(context);
        String yearGanzhi = SolarTermCalendar.getYearGanzhi(YEAR, MONTH, DAY);
        String monthGanzhi = solarTermCalendar.getMonthGanzhi(YEAR, MONTH, DAY) + context.getResources().getString(R.string.titled_month);
        String dayGanzhi = solarTermCalendar.getDayGanzhi(YEAR, MONTH, DAY) + context.getResources().getString(R.string.titled_day);
        String zonghsu = SolarTermCalendar.getZodiac(YEAR, MONTH, DAY);
        almanacDay.setDate(new LunarCalendar(calendar).getLunarDate());
        almanacDay.setDay(String.valueOf(DAY));
        String days = new FestivalProvider().getDateDescription(context, calendar);
        if (days == null || days.equals("")) {
            almanacDay.setFestival("");
        } else {
            almanacDay.setFestival(days);
        }
        String dayWood;
        // A "today" label is blanked, so the summary names only other relative days.
        String date = DateUtils.getRelativeDayText(context, calendar);
        if (date.equals(context.getResources().getString(R.string.alarm_today))) {
            dayWood = "";
        } else {
            dayWood = date;
        }
        // The summary joins the week of the year, the weekday name, the year ganzhi with its
        // zodiac in parentheses, then the month and day ganzhi, and ends with the relative-day
        // label.
        almanacDay.setSummary(context.getResources().getString(R.string.calendar_week)
                + DateUtils.getWeekOfYear(calendar) + context.getResources().getString(R.string.titled_week)
                + " " + DateUtils.getWeekName(context, calendar.get(Calendar.DAY_OF_WEEK)) + " " + yearGanzhi + "(" + zonghsu + ")" + context.getResources().getString(R.string.titled_year)
                + " " + monthGanzhi + " " + dayGanzhi + "  " + dayWood);
        AlmanacStore manager = new AlmanacStore();
        // The almanac lookup key is the day formatted as yyyy-MM-dd.
        String sdate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
        String almanac = manager.getAlmanac(sdate, context);
        // Both lists default to "暂无". Text that has no pipe keeps both defaults. Otherwise the
        // part before the first pipe becomes the suitable list and the next part the avoid list,
        // each only when not blank. "a|" splits to just ["a"], so avoid keeps its default.
        almanacDay.setSuitable("暂无");
        almanacDay.setAvoid("暂无");
        if (!StringHelper.isBlank(almanac) && almanac.contains("|")) {
            String[] sp = almanac.split("\\|");
            if (sp != null) {
                if (sp.length > 0) {
                    if (!StringHelper.isBlank(sp[0])) {
                        almanacDay.setSuitable(sp[0]); //适宜
                    }
                }
                if (sp.length > 1) {
                    if (!StringHelper.isBlank(sp[1])) {
                        almanacDay.setAvoid(sp[1]); //忌讳
                    }
                }
            }
        }
        // The detail screen gets the day as epoch millis under "date". NEW_TASK is required to
        // start an activity from a non-Activity context.
        Intent i = new Intent(context, HuangLiDetail.class);
        i.putExtra("date", calendar.getTimeInMillis());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        almanacDay.setIntent(i);
        items.add(almanacDay);
        return items;
    }

    /**
     * Returns a one-item list holding an AlmanacDay with no fields set, tagged type 0.
     */
    public static ArrayList<CalendarItem> buildPlaceholder(Context context, Calendar calendar) {
        ArrayList<CalendarItem> items = new ArrayList<>();
        CalendarItem almanacDay = new AlmanacDay();
        almanacDay.setType(0);
        items.add(almanacDay);
        return items;
    }
}
