package holiday;

/**
 * One row of a festival or solar-term list: type 0 is a year header whose title is the year, type 1
 * a day whose date is "yyyy-MM-dd" (or "MM月dd日" for solar terms).
 */
public class CalendarDay {
    private String title;
    private String date;
    private boolean lunar;
    private int type;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isLunar() {
        return lunar;
    }

    public void setLunar(boolean lunar) {
        this.lunar = lunar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
