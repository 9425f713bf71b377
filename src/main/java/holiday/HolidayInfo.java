package holiday;

/**
 * One holiday record. The 休/班 sync stores date, status (1 休, 2 班), name and timestamp as Gson in
 * prefs "holidayData"; the festival table fills name and desc (HolidayData JSON); the days-off list
 * fills id (start date "yyyy-MM-dd"), range, exchange and days.
 */
public class HolidayInfo {
    private String date;
    private int status;
    private String name;
    private long timestamp;
    private boolean lunar;
    private String desc;
    private String id;
    private String range;
    private String exchange;
    private String days;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUpdateTime() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isLunar() {
        return lunar;
    }

    public void setLunar(boolean lunar) {
        this.lunar = lunar;
    }

    public String getJson() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStartDate() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHolidayPeriod() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getRemark() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }
}
