/*
 * Global mutable settings in static fields; appKey, appSecret and channelId start null, the rest
 * empty.
 */
package app.account;

public class AppConfig {
    public static String appKey;
    public static String appSecret;
    public static String channelId;


    public static String userAgent = "";
    /** 语言 */
    public static String language = "";
}
