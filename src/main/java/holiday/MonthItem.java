package holiday;

import java.util.Calendar;

/**
 * One solar term in the month grid: its name, its date and whether it is the one to highlight.
 */
public class MonthItem {
    private String name;
    private Calendar date;
    private boolean highlighted;

    public String getLabel() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Calendar getCalendar() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
