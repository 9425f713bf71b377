/*
 * Holds one alarm's settings and moves them between a database Cursor, a Parcel and the UI. The
 * Cursor constructor reads columns by position, and the Parcel constructor must read fields in the
 * same order that writeToParcel writes them. Repeat days are kept in DaysOfWeek as a seven-bit
 * mask, bit 0 for Monday through bit 6 for Sunday, which both storage paths and the UI text use.
 * Two alarms are equal when their ids match, whatever their other fields hold.
 */
package com.ixvetix.weather.voice;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.ixvetix.weather.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public final class Alarm implements Parcelable {

    // Public fields
    public int id;
    public boolean enabled;
    public int hour;
    public int minutes;
    public DaysOfWeek daysOfWeek;
    public long time;
    public boolean vibrate;
    public String message;


    // Creates a default alarm at the current time.
    public Alarm() {
        // The id stays -1 until one is assigned; enabled stays false, time stays 0 and message
        // stays null.
        id = -1;

        // Set the hour and minute to the closest time to the current
        // clock.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // HOUR_OF_DAY runs 0 to 23, so a 3:45 PM clock gives hour 15 and minutes 45.
        hour = c.get(Calendar.HOUR_OF_DAY);
        minutes = c.get(Calendar.MINUTE);

        vibrate = true;
        // Mask 0 means no repeat days, so isRepeating() is false until days are set.
        daysOfWeek = new DaysOfWeek(0);
    }

    /**
     * Columns are read by index: 0 id, 1 hour, 2 minutes, 3 days mask, 4 alarm time, 5 enabled, 6
     * vibrate, 7 message; a boolean column is true only when it holds 1.
     */
    public Alarm(Cursor c) {
        id = c.getInt(0);
        enabled = c.getInt(5) == 1;
        hour = c.getInt(1);
        minutes = c.getInt(2);
        daysOfWeek = new DaysOfWeek(c.getInt(3));
        time = c.getLong(4);
        vibrate = c.getInt(6) == 1;
        message = c.getString(7);
    }

    /**
     * Booleans travel as ints and the days as the raw mask, in the exact order writeToParcel uses.
     */
    public Alarm(Parcel p) {
        id = p.readInt();
        enabled = p.readInt() == 1;
        hour = p.readInt();
        minutes = p.readInt();
        daysOfWeek = new DaysOfWeek(p.readInt());
        time = p.readLong();
        vibrate = p.readInt() == 1;
        message = p.readString();
    }

    /**
     * An alarm with a null or empty message falls back to the app name string, so it still has a
     * title.
     */
    public String getLabel(Context context) {
        if (message != null && message.length() != 0) {
            return message;
        }
        return context.getString(R.string.app_name);
    }

    public static final Parcelable.Creator<Alarm> CREATOR
            = new Parcelable.Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel p) {
            return new Alarm(p);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change to this field order needs the same change in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeInt(id);
        p.writeInt(enabled ? 1 : 0);
        p.writeInt(hour);
        p.writeInt(minutes);
        p.writeInt(daysOfWeek.getBits());
        p.writeLong(time);
        p.writeInt(vibrate ? 1 : 0);
        p.writeString(message);
    }

    /**
     * Only id is compared, so two alarms with the same id but different times count as one entry
     * in a HashSet.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Alarm))
            return false;
        return ((Alarm) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Columns for accessing alarms in the database.
     */
    public static class AlarmColumns implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://com.ixvetix.weather.voice/alarm");

        // Column order matches the Cursor constructor of Alarm.
        static final String[] FULL_PROJECTION = new String[]{
                _ID,
                "hour",
                "minutes",
                "daysofweek",
                "alarmtime",
                "enabled",
                "vibrate",
                "message"
        };

        /**
         * The first four columns match FULL_PROJECTION, so indices 0 to 3 mean the same in both.
         */
        static final String[] SHORT_PROJECTION = new String[]{
                _ID,
                "hour",
                "minutes",
                "daysofweek"
        };
    }

    /*
     * Days of week code as a single int.
     * 0x00: no day
     * 0x01: Monday
     * 0x02: Tuesday
     * 0x04: Wednesday
     * 0x08: Thursday
     * 0x10: Friday
     * 0x20: Saturday
     * 0x40: Sunday
     */
    public static final class DaysOfWeek {

        // Bitmask of all repeating days
        private int mDays;
        /**
         * Maps a mask bit index to the java.util.Calendar day constant, bit 0 (Monday) to 2 and
         * bit 6 (Sunday) to 1; these index the DateFormatSymbols weekday arrays.
         */
        private static int[] WEEKDAY_ORDER = new int[] {2, 3, 4, 5, 6, 7, 1};

        DaysOfWeek(int days) {
            mDays = days;
        }

        public int getBits() {
            return mDays;
        }

        /**
         * returns number of days from today until next alarm
         *
         * @param c must be set to today
         */
        public int daysUntilNext(Calendar c) {
            // -1 signals that no repeat day is set.
            if (mDays == 0)
                return -1;

            // Converts Calendar's Sunday=1..Saturday=7 to the mask's Monday=0..Sunday=6: Monday 2
            // gives 7 % 7 = 0, Sunday 1 gives 6.
            int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;

            int day = 0;
            int dayCount = 0;
            // Checks today and the next six days; with today Wednesday (index 2) and only Friday
            // (bit 4) set, it checks 2, 3, 4 and returns 2. It returns 0 when today's bit is set.
            for (; dayCount < 7; dayCount++) {
                day = (today + dayCount) % 7;
                if (isDaySet(day)) {
                    break;
                }
            }
            return dayCount;
        }

        public boolean isRepeating() {
            return mDays != 0;
        }

        public boolean isDaySet(int day) {
            // day is a mask index 0..6, not a Calendar constant.
            return (mDays & (1 << day)) > 0;
        }

        public void setDay(int day, boolean set) {
            if (set) {
                mDays |= (1 << day);
            } else {
                mDays &= ~(1 << day);
            }
        }

        public String describe(Context context, boolean includeNextOccurrence) {
            StringBuilder days = new StringBuilder();

            // no days
            if (mDays == 0) {
                // An empty mask gives the fixed text only when the next occurrence is asked for,
                // otherwise an empty string.
                return includeNextOccurrence ? context.getText(2131558712).toString() : "";
            }
            // every day
            else if (mDays == 0x7f) {
                // 0x7f has all seven day bits set.
                return context.getText(2131558639).toString();
            }

            // count selected days
            int dayCount = 0, days2 = mDays;
            // Counts set bits; Monday|Wednesday = 0x05 counts 2.
            while (days2 > 0) {
                if ((days2 & 1) == 1) dayCount++;
                days2 >>= 1;
            }
            // short or long form?
            DateFormatSymbols dfs = new DateFormatSymbols();
            // Several days use short weekday names, a single day the full name.
            String[] dayList = (dayCount > 1) ?
                    dfs.getShortWeekdays() :
                    dfs.getWeekdays();

            // selected days
            for (int i = 0; i < 7; i++) {
                if ((mDays & (1 << i)) != 0) {
                    days.append(dayList[WEEKDAY_ORDER[i]]);
                    dayCount -= 1;
                    // dayCount now counts the days still to print, so the separator goes between
                    // entries but not after the last; 0x05 gives Mon, separator, Wed.
                    if (dayCount > 0) days.append(context.getText(2131558613));
                }
            }
            return days.toString();
        }
    }
}
