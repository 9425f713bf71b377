/*
 * Base for calendar list items; holds only the type number the repository assigns (0, 1 or 2).
 */
package app.calendar.model;

public class CalendarItem {
    private int type;



    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
