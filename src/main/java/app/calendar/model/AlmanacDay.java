/*
 * Holds the display text for one almanac day: the lunar date, a festival line, a summary line, and
 * the suitable and avoid lists. It also carries an Intent that opens the day's detail screen.
 * AlmanacRepository.buildHuangLiDay fills it and tags it with type 1.
 */
package app.calendar.model;

import android.content.Intent;

public class AlmanacDay extends CalendarItem {
    /**
     * Set by the repository with FLAG_ACTIVITY_NEW_TASK and the day's epoch millis as the "date"
     * extra.
     */
    private  Intent intent;
    private String avoid;
    private String suitable;
    private String festival;
    private String date;
    private String summary;


    public Intent getIntent() {
        return intent;
    }

    public String getAvoid() {
        return avoid;
    }

    public String getSuitable() {
        return suitable;
    }

    public String getFestival() {
        return festival;
    }

    public String getDate() {
        return date;
    }

    public String getSummary() {
        return summary;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setAvoid(String avoid) {
        this.avoid = avoid;
    }

    public void setSuitable(String suitable) {
        this.suitable = suitable;
    }

    public void setFestival(String festival) {
        this.festival = festival;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(String day) {

    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
