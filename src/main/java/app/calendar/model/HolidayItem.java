/*
 * Groups festival entries into one calendar list item. The repository tags it with type 2 and
 * fills it with at most three HolidayEntry objects. Each entry carries a display name, the day it
 * falls on, and an Intent that opens the holiday detail screen.
 */
package app.calendar.model;

import android.content.Intent;

import java.util.Date;
import java.util.List;

public class HolidayItem extends CalendarItem {

    /**
     * Holds the list given to setItems directly, not a copy, and is null until setItems is called.
     */
    List<HolidayEntry> items;


    public List<HolidayEntry> getEntries() {
        return items;
    }

    public void setItems(List<HolidayEntry> items) {
        this.items = items;
    }

    public static class HolidayEntry{
        String name;
        Date date;
        Intent intent;

        public Date getDate() {
            return date;
        }

        public Intent getIntent() {
            return intent;
        }

        public String getName() {
            return name;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        public void setDetail(String detail){

        }

        public void setIntent(Intent intent) {
            this.intent = intent;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
