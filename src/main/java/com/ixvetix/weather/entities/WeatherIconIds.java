/*
 * Maps a numeric weather condition id to a fixed int value, one table for day and one for night.
 * Both are plain switch statements over ids 0 to 46 with a shared default for any other id,
 * negatives included. Many ids collapse onto the same value, and the two tables agree on every id
 * except 0, so a change meant for both must be made in both switches.
 */
package com.ixvetix.weather.entities;

public class WeatherIconIds {

    /**
     * 描述：获取白天图标
     */
    public static int getConditionIconRes(int id) {
        // Ids 0, 11, 12, 21 to 28 and 37 to 44 all return the same value here, so giving one of
        // them a distinct case changes only that id.
        switch (id) {
            // Id 0 is the only case whose day value differs from the night table.
            case 0:
                return 2131166201;
            case 1:
                return 2131166204;
            case 2:
                return 2131166213;
            case 3:
                return 2131166216;
            case 4:
                return 2131166222;
            case 5:
                return 2131166224;
            case 6:
                return 2131166225;
            case 7:
                return 2131166226;
            case 8:
                return 2131166227;
            case 9:
                return 2131166228;
            case 10:
                return 2131166205;
            case 11:
                return 2131166201;
            case 12:
                return 2131166201;
            case 13:
                return 2131166206;
            case 14:
                return 2131166207;
            case 15:
                return 2131166208;
            case 16:
                return 2131166209;
            case 17:
                return 2131166210;
            case 18:
                return 2131166211;
            case 19:
                return 2131166212;
            case 20:
                return 2131166214;
            case 21:
                return 2131166201;
            case 22:
                return 2131166201;
            case 23:
                return 2131166201;
            case 24:
                return 2131166201;
            case 25:
                return 2131166201;
            case 26:
                return 2131166201;
            case 27:
                return 2131166201;
            case 28:
                return 2131166201;
            // Ids 29 to 36 mostly have their own values, but 32 repeats the value of 18 and 36
            // repeats the value of 20.
            case 29:
                return 2131166215;
            case 30:
                return 2131166217;
            case 31:
                return 2131166218;
            case 32:
                return 2131166211;
            case 33:
                return 2131166219;
            case 34:
                return 2131166220;
            case 35:
                return 2131166221;
            case 36:
                return 2131166214;
            case 37:
                return 2131166201;
            case 38:
                return 2131166201;
            case 39:
                return 2131166201;
            case 40:
                return 2131166201;
            case 41:
                return 2131166201;
            case 42:
                return 2131166201;
            case 43:
                return 2131166201;
            case 44:
                return 2131166201;
            // Both 45 and 46 return one shared value.
            case 45:
                return 2131166223;
            case 46:
                return 2131166223;
            // Any id outside 0 to 46, for example -1 or 47, lands here and gets a value that no
            // listed id returns.
            default:
                return 2131166203;
        }
    }

    /**
     * 描述：获取夜间图标
     */
    public static int getNightIconRes(int id) {
        // Same layout as the day table; only case 0 differs, and the default is the same fallback.
        switch (id) {
            // Here id 0 returns a value no other id in either table returns, while 11, 12, 21 to
            // 28 and 37 to 44 keep the shared value they have in the day table.
            case 0:
                return 2131166202;
            case 1:
                return 2131166204;
            case 2:
                return 2131166213;
            case 3:
                return 2131166216;
            case 4:
                return 2131166222;
            case 5:
                return 2131166224;
            case 6:
                return 2131166225;
            case 7:
                return 2131166226;
            case 8:
                return 2131166227;
            case 9:
                return 2131166228;
            case 10:
                return 2131166205;
            case 11:
                return 2131166201;
            case 12:
                return 2131166201;
            case 13:
                return 2131166206;
            case 14:
                return 2131166207;
            case 15:
                return 2131166208;
            case 16:
                return 2131166209;
            case 17:
                return 2131166210;
            case 18:
                return 2131166211;
            case 19:
                return 2131166212;
            case 20:
                return 2131166214;
            case 21:
                return 2131166201;
            case 22:
                return 2131166201;
            case 23:
                return 2131166201;
            case 24:
                return 2131166201;
            case 25:
                return 2131166201;
            case 26:
                return 2131166201;
            case 27:
                return 2131166201;
            case 28:
                return 2131166201;
            case 29:
                return 2131166215;
            case 30:
                return 2131166217;
            case 31:
                return 2131166218;
            case 32:
                return 2131166211;
            case 33:
                return 2131166219;
            case 34:
                return 2131166220;
            case 35:
                return 2131166221;
            case 36:
                return 2131166214;
            case 37:
                return 2131166201;
            case 38:
                return 2131166201;
            case 39:
                return 2131166201;
            case 40:
                return 2131166201;
            case 41:
                return 2131166201;
            case 42:
                return 2131166201;
            case 43:
                return 2131166201;
            case 44:
                return 2131166201;
            case 45:
                return 2131166223;
            case 46:
                return 2131166223;
            // Out-of-range ids get the same fallback as in getConditionIconRes.
            default:
                return 2131166203;
        }
    }
}
