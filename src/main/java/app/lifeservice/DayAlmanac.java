/*
 * Gson model for a day's almanac entries, with each JSON key mapped to an English-named field
 * through SerializedName and read through getters. HourAlmanac holds the same kind of data for one
 * block of hours. Neither class has setters, so instances get values only from Gson or from code
 * in the same package.
 */
package app.lifeservice;

import com.google.gson.annotations.SerializedName;

public class DayAlmanac {

    /**
     * Gson matches the SerializedName keys, so the Java field names can change without changing
     * the JSON mapping.
     */
    @SerializedName("chongsha")
    String clash;
    @SerializedName("jishen")
    String luckyGods;
    @SerializedName("xiongshen")
    String unluckyGods;
    @SerializedName("wuxing")
    String fiveElements;
    @SerializedName("yi")
    String suitable;
    @SerializedName("ji")
    String avoid;
    @SerializedName("baiji")
    String taboos;

    public String getTaboos() {
        return taboos;
    }

    public String getClash() {
        return clash;
    }

    public String getAvoid() {
        return avoid;
    }

    public String getLuckyGods() {
        return luckyGods;
    }

    public String getFiveElements() {
        return fiveElements;
    }

    public String getUnluckyGods() {
        return unluckyGods;
    }

    public String getSuitable() { return suitable; }


    /**
     * Static nested class, so it can be created and parsed without a DayAlmanac instance.
     */
    public static class HourAlmanac {

        @SerializedName("hours")
        String hours;
        @SerializedName("des")
        String description;
        @SerializedName("yi")
        String suitable;
        @SerializedName("ji")
        String avoid;

        public String getDescription() {
            return description;
        }

        public String getHours() {
            return hours;
        }

        public String getAvoid() { return avoid; }

        public String getSuitable() {
            return suitable;
        }
    }
}
