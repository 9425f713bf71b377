/*
 * Stores the app's weather, display, push, ad and permission flags in the private
 * SharedPreferences file weatherPre, each getter or setter addressing one string key. The key
 * literal is the contract: several differ from their method names, and renaming one makes the
 * getter fall back to its default. Setters use commit(), which blocks until the disk write ends,
 * or apply(), which saves in the background; both update what getters see at once. Each getter
 * supplies its own default for an absent key, and many flags default to true. Some keys have a
 * setter here but no getter.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 天气配置
 *
 */
public class WeatherPrefs {

    /**
     * Public and set once in the constructor, so other code can read or write the same file
     * directly, including keys that have only a setter here.
     */
    public SharedPreferences prefs = null;

    public WeatherPrefs(Context context) {
        prefs = context.getSharedPreferences("weatherPre", Context.MODE_PRIVATE);
    }

    /**
     * False until setAllowAppList stores true; init_allow_app_list is a separate key that defaults
     * to true.
     */
    public boolean isAllowAppList() {
        return prefs.getBoolean("allow_app_list", false);
    }

    /**
     * Writes the key isPermissionShow reads; that getter defaults to true, so the flag stays on
     * until false is stored here.
     */
    public void setPermissionShow(boolean permissionShow) {
        prefs.edit().putBoolean("permission_show", permissionShow).commit();
    }

    public boolean isComment() {
        return prefs.getBoolean("comment", false);
    }

    /**
     * Read back by getSearchCityVersion, which gives 0 while the key is absent.
     */
    public void setSearchCityVersion(int searchCityVersion) {
        prefs.edit().putInt("search_city_version", searchCityVersion).apply();
    }

    /**
     * The key literal is isFirthInMain; setFirstInMain writes the same literal, and this returns
     * true until it stores false.
     */
    public boolean isFirstInMain() {
        return prefs.getBoolean("isFirthInMain", true);
    }

    public void setShowAgreement(boolean showAgreement) {
        prefs.edit().putBoolean("show_agreement", showAgreement).commit();
    }

    /**
     * Uses the literal isFirthInWeather, shared with setFirstInWeather; true until that setter
     * stores false.
     */
    public boolean isFirstInWeather() {
        return prefs.getBoolean("isFirthInWeather", true);
    }

    /**
     * Stored as a long; getShowNotifyTime returns 0 when absent, so 0 also means never set.
     */
    public void setShowNotifyTime(long showNotifyTime) {
        prefs.edit().putLong("show_notify_time", showNotifyTime).apply();
    }

    public boolean isInitShowLocatingInfo() {
        return prefs.getBoolean("init_show_locating_info", false);
    }

    /**
     * Pairs with isShowPermissionDialog, which reads true until this stores false.
     */
    public void setShowPermissionDialog(boolean showPermissionDialog) {
        prefs.edit().putBoolean("show_permission_dialog", showPermissionDialog).commit();
    }

    public boolean isInitWeatherDataToDao() {
        return prefs.getBoolean("init_weather_data_to_dao", false);
    }

    public void setShowServiceDialog(boolean showServiceDialog) {
        prefs.edit().putBoolean("show_service_dialog", showServiceDialog).commit();
    }

    /**
     * Defaults to true, unlike most flags here, so callers see it on while the key is absent.
     */
    public boolean isLocationPermissionShow() {
        return prefs.getBoolean("location_permission_show", true);
    }

    /**
     * Any string is stored as given; getTwoCityWeather returns an empty string until then.
     */
    public void setTwoCityWeather(String twoCityWeather) {
        prefs.edit().putString("two_city_weather", twoCityWeather).apply();
    }

    public boolean isOpenReceptionService() {
        return prefs.getBoolean("open_reception_service", false);
    }

    /**
     * Long timestamps here and in setUpdateWidget4x1Time use apply(); their getters return 0 while
     * absent.
     */
    public void setUpdateLocationTime(long updateLocationTime) {
        prefs.edit().putLong("update_location_time", updateLocationTime).apply();
    }

    public boolean isPermissionShow() {
        return prefs.getBoolean("permission_show", true);
    }

    public void setUpdateWidget4x1Time(long updateWidget4x1Time) {
        prefs.edit().putLong("update_widget4x1_time", updateWidget4x1Time).apply();
    }

    /**
     * Defaults to true; setShowAgreement writes the same key with commit().
     */
    public boolean isShowAgreement() {
        return prefs.getBoolean("show_agreement", true);
    }

    /**
     * versionCode and current_version are separate int keys, so setCurrentVersion does not change
     * getVersionCode.
     */
    public void setVersionCode(int versionCode) {
        prefs.edit().putInt("versionCode", versionCode).commit();
    }

    public boolean isShowServiceDialog() {
        return prefs.getBoolean("show_service_dialog", true);
    }

    public void setVisitorMode(boolean visitorMode) {
        prefs.edit().putBoolean("visitor_mode", visitorMode).commit();
    }

    /**
     * Reads is_speaking, the key setSpeaking writes with apply().
     */
    public boolean isSpeaking() {
        return prefs.getBoolean("is_speaking", false);
    }

    public void setWeatherLocInfoShow(boolean weatherLocInfoShow) {
        prefs.edit().putBoolean("weather_loc_info_show", weatherLocInfoShow).apply();
    }

    /**
     * Shares visitor_mode with setVisitorMode, which uses commit(), so a value written there is on
     * disk when it returns.
     */
    public boolean isVisitorMode() {
        return prefs.getBoolean("visitor_mode", false);
    }

    /**
     * The key is has_WRITE_EXTERNAL_STORAGE, and isWriteExternalStorageGranted reads it as true
     * while absent, so storage counts as granted until false is written.
     */
    public void setWriteExternalStorageGranted(boolean writeExternalStorageGranted) {
        prefs.edit().putBoolean("has_WRITE_EXTERNAL_STORAGE", writeExternalStorageGranted).apply();
    }

    public boolean isWeatherLocInfoShow() {
        return prefs.getBoolean("weather_loc_info_show", true);
    }

    public void setAllCityIdExceptLocation(String allCityIdExceptLocation) {
        prefs.edit().putString("all_cityid_except_location", allCityIdExceptLocation).apply();
    }

    public void setAllowAppList(boolean allowAppList) {
        prefs.edit().putBoolean("allow_app_list", allowAppList).commit();
    }

    /**
     * The parameter named key is the value stored under app_uuid; getAppUuid returns an empty
     * string until this runs.
     */
    public void setAppUuid(String key) {
        prefs.edit().putString("app_uuid", key).apply();
    }

    public void setAutoUpdateTime(int autoUpdateTime) {
        prefs.edit().putInt("auto_udpate_time", autoUpdateTime).apply();
    }

    /**
     * No getter here reads banner_ad_show; several setters below, such as the other banner, game
     * and app-state ones, likewise write keys that can be read back only through prefs.
     */
    public void setBannerAdShow(boolean bannerAdShow) {
        prefs.edit().putBoolean("banner_ad_show", bannerAdShow).commit();
    }

    public void setScjBannerShow(boolean scjBannerShow) {
        prefs.edit().putBoolean("scj_banner_show", scjBannerShow).commit();
    }

    public void setComment(boolean comment) {
        prefs.edit().putBoolean("comment", comment).apply();
    }

    public void setScjDownBannerShow(boolean scjDownBannerShow) {
        prefs.edit().putBoolean("scj_down_banner_show", scjDownBannerShow).commit();
    }

    public void setCurrentVersion(int currentVersion) {
        prefs.edit().putInt("current_version", currentVersion).apply();
    }

    public void setDefaultWeather(String defaultWeather) {
        prefs.edit().putString("default_weather", defaultWeather).apply();
    }

    /**
     * Pairs with isDefaultWeatherLocat, which reads true while the key is absent.
     */
    public void setDefaultWeatherLocat(boolean defaultWeatherLocat) {
        prefs.edit().putBoolean("default_weather_locat", defaultWeatherLocat).apply();
    }

    public void setDownBannerAdShow(boolean downBannerAdShow) {
        prefs.edit().putBoolean("down_banner_ad_show", downBannerAdShow).commit();
    }

    public String getAllCityIdExceptLocation() {
        return prefs.getString("all_cityid_except_location", "");
    }

    public void setFirstInMain(boolean firstInMain) {
        prefs.edit().putBoolean("isFirthInMain", firstInMain).apply();
    }

    public String getAppUuid() {
        return prefs.getString("app_uuid", "");
    }

    public void setFirstInWeather(boolean firstInWeather) {
        prefs.edit().putBoolean("isFirthInWeather", firstInWeather).apply();
    }

    /**
     * Default is 1000*60*60*4 = 14,400,000, four hours if read as milliseconds. Stored as an int,
     * so values above 2,147,483,647 cannot be kept, and reading the key with getLong would throw
     * ClassCastException once an int is stored.
     */
    public int getAutoUpdateTime() {
        return prefs.getInt("auto_udpate_time", (int) (1000 * 60 * 60 * 4));
    }

    public void setFirstOpenAppTime(long firstOpenAppTime) {
        prefs.edit().putLong("first_open_app_time", firstOpenAppTime).apply();
    }

    public int getCurrentVersion() {
        return prefs.getInt("current_version", 0);
    }

    public void setFirstShowBannerAd(boolean firstShowBannerAd) {
        prefs.edit().putBoolean("first_show_banner_ad", firstShowBannerAd).apply();
    }

    public String getDefaultWeather() {
        return prefs.getString("default_weather", "");
    }

    public void setFontSize(int fontSize) {
        prefs.edit().putInt("font_size", fontSize).commit();
    }

    public boolean isDefaultWeatherLocat() {
        return prefs.getBoolean("default_weather_locat", true);
    }

    public void setFutureStyle(int futureStyle) {
        prefs.edit().putInt("future_style", futureStyle).commit();
    }

    public long getFirstOpenAppTime() {
        return prefs.getLong("first_open_app_time", 0);
    }

    public void setGameShow(boolean gameShow) {
        prefs.edit().putBoolean("game_show", gameShow).commit();
    }

    /**
     * 0 when absent; setFontSize stores any int with commit(), with no range check.
     */
    public int getFontSize() {
        return prefs.getInt("font_size", 0);
    }

    public void setGdtBannerShow(boolean gdtBannerShow) {
        prefs.edit().putBoolean("gdt_banner_show", gdtBannerShow).commit();
    }

    public int getFutureStyle() {
        return prefs.getInt("future_style", 0);
    }

    public void setGdtDownBannerShow(boolean gdtDownBannerShow) {
        prefs.edit().putBoolean("gdt_down_banner_show", gdtDownBannerShow).commit();
    }

    /**
     * Key literal houlry_style, shared with setHoulryStyle; isInitHoulryStyle reads a separate
     * flag that defaults to false.
     */
    public int getHoulryStyle() {
        return prefs.getInt("houlry_style", 0);
    }

    public void setHoulryStyle(int houlryStyle) {
        prefs.edit().putInt("houlry_style", houlryStyle).commit();
    }

    /**
     * Defaults to true, while isAllowAppList defaults to false; the two keys are independent.
     */
    public boolean isInitAllowAppList() {
        return prefs.getBoolean("init_allow_app_list", true);
    }

    public void setInitAllowAppList(boolean initAllowAppList) {
        prefs.edit().putBoolean("init_allow_app_list", initAllowAppList).commit();
    }

    public boolean isInitHoulryStyle() {
        return prefs.getBoolean("init_houlry_style", false);
    }

    public void setInitHoulryStyle(boolean initHoulryStyle) {
        prefs.edit().putBoolean("init_houlry_style", initHoulryStyle).commit();
    }

    /**
     * Returns the stored string as is, or an empty string; no parsing happens in this class, as
     * with the other weather data strings.
     */
    public String getLivingOrderData() {
        return prefs.getString("living_order_data", "");
    }

    public void setInitShowLocatingInfo(boolean initShowLocatingInfo) {
        prefs.edit().putBoolean("init_show_locating_info", initShowLocatingInfo).apply();
    }

    public String getLocalWeatherData() {
        return prefs.getString("local_weather_data", "");
    }

    public void setInitWeatherDataToDao(boolean initWeatherDataToDao) {
        prefs.edit().putBoolean("init_weather_data_to_dao", initWeatherDataToDao).commit();
    }

    public String getLocationWeatherData() {
        return prefs.getString("location_weather_data", "");
    }

    public void setSpeaking(boolean isSpeaking) {
        prefs.edit().putBoolean("is_speaking", isSpeaking).apply();
    }

    /**
     * Default 6 * 3600 = 21,600, six hours if counted in seconds; getNightPushTime uses 18 * 3600
     * = 64,800.
     */
    public int getMorningPushTime() {
        return prefs.getInt("morning_push_time", 6 * 3600);
    }

    public void setLivingOrderData(String livingOrderData) {
        prefs.edit().putString("living_order_data", livingOrderData).apply();
    }

    public int getNightPushTime() {
        return prefs.getInt("night_push_time", 18 * 3600);
    }

    public void setLocalWeatherData(String localWeatherData) {
        prefs.edit().putString("local_weather_data", localWeatherData).apply();
    }

    /**
     * Defaults to true; setMorningNightPush writes the same key with apply().
     */
    public boolean isMorningNightPush() {
        return prefs.getBoolean("morning_night_push", true);
    }

    public void setLocationPermissionShow(boolean locationPermissionShow) {
        prefs.edit().putBoolean("location_permission_show", locationPermissionShow).commit();
    }

    public int getSearchCityVersion() {
        return prefs.getInt("search_city_version", 0);
    }

    public void setLocationWeatherData(String locationWeatherData) {
        prefs.edit().putString("location_weather_data", locationWeatherData).apply();
    }

    public long getShowNotifyTime() {
        return prefs.getLong("show_notify_time", 0);
    }

    public void setMorningPushTime(int morningPushTime) {
        prefs.edit().putInt("morning_push_time", morningPushTime).apply();
    }

    /**
     * True while absent, so the flag is on until setShowPermissionDialog stores false.
     */
    public boolean isShowPermissionDialog() {
        return prefs.getBoolean("show_permission_dialog", true);
    }

    public void setNewUser(boolean isNewUser) {
        prefs.edit().putBoolean("new_user", isNewUser).apply();
    }

    public String getTwoCityWeather() {
        return prefs.getString("two_city_weather", "");
    }

    public void setNewsBannerAdShow(boolean newsBannerAdShow) {
        prefs.edit().putBoolean("news_banner_ad_show", newsBannerAdShow).commit();
    }

    public long getUpdateLocationTime() {
        return prefs.getLong("update_location_time", 0);
    }

    public void setNightPushTime(int nightPushTime) {
        prefs.edit().putInt("night_push_time", nightPushTime).apply();
    }

    public long getUpdateWidget4x1Time() {
        return prefs.getLong("update_widget4x1_time", 0);
    }

    public void setMorningNightPush(boolean pushMorningNight) {
        prefs.edit().putBoolean("morning_night_push", pushMorningNight).apply();
    }

    public int getVersionCode() {
        return prefs.getInt("versionCode", 0);
    }

    public void setOpenReceptionService(boolean openReceptionService) {
        prefs.edit().putBoolean("open_reception_service", openReceptionService).commit();
    }

    public boolean isWriteExternalStorageGranted() {
        return prefs.getBoolean("has_WRITE_EXTERNAL_STORAGE", true);
    }

    public void setOpenCount(int openCount) {
        prefs.edit().putInt("openCount", openCount).apply();
    }

    /**
     * State flags such as main_ready, main_launched, app_exited and foreground are written with
     * apply() and have no getter here.
     */
    public void setMainReady(boolean mainReady) {
        prefs.edit().putBoolean("main_ready", mainReady).apply();
    }

    public void setMainLaunched(boolean mainLaunched) {
        prefs.edit().putBoolean("main_launched", mainLaunched).apply();
    }

    public void setAppExited(boolean appExited) {
        prefs.edit().putBoolean("app_exited", appExited).apply();
    }

    public void setForeground(boolean foreground) {
        prefs.edit().putBoolean("foreground", foreground).apply();
    }

    /**
     * Reads remove_ad_purchased, which is a different key from remove_ad written by setRemoveAd,
     * so that setter does not change this result; it is false while absent.
     */
    public boolean isRemoveAdPurchased() {
        return prefs.getBoolean("remove_ad_purchased", false);
    }

    public void setRemoveAd(boolean removeAd) {
        prefs.edit().putBoolean("remove_ad", removeAd).apply();
    }

    public void setRemoveAdDays(int removeAdDays) {
        prefs.edit().putInt("remove_ad_days", removeAdDays).apply();
    }

    /**
     * contains() is true once setUserType has run with any value, including 0, so it separates
     * stored from never stored.
     */
    public boolean hasUserType() {
        return prefs.contains("user_type");
    }

    public void setUserType(int userType) {
        prefs.edit().putInt("user_type", userType).apply();
    }
}
