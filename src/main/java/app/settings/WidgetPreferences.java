/*
 * Persists appearance settings for a set of home-screen widget variants in one private
 * SharedPreferences file named "widgetPre". Each getter reads one fixed key and returns a
 * hard-coded default when that key is absent, and each setter writes that key through a fresh
 * editor committed with apply(). Most variants own a parallel group of four keys for background
 * colour, background alpha, text colour and background image, and the final block holds one
 * integer background selection per widget. The methods share only the prefs handle, so they can be
 * called in any order and in any combination.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置存储类
 *
 */
public class WidgetPreferences{

	/**
	 * The single piece of state; it is null only until the constructor assigns it, and every
	 * accessor reads or writes exactly one key through it.
	 */
	private SharedPreferences prefs = null;

	public WidgetPreferences(Context context) {
		// Android hands back one shared SharedPreferences object per file name within a process,
		// so every instance of this class sees the same values, and a value applied through one
		// instance is visible through another at once. MODE_PRIVATE keeps the file readable only
		// by this app.
		prefs=context.getSharedPreferences("widgetPre", Context.MODE_PRIVATE);
	}

	/**
	 * Stores a boolean flag under its own key. apply() updates the in-memory map immediately and
	 * writes to disk later in the background, so the call returns without waiting for storage.
	 */
	public void setHasClockWidget4x2(boolean hasWidget) {
		prefs.edit().putBoolean("has_clock_widget_4x2", hasWidget).apply();
	}
	
	public void setHasTwoCityWidget4x2(boolean hasWidget) {
		prefs.edit().putBoolean("has_two_city_widget_4x2", hasWidget).apply();
	}

	/**
	 * Returns whatever string was saved, or "#ffffff" when the key has never been written; the
	 * string is neither parsed nor validated here.
	 */
	public String getWidgetClock4x2BgColor() {
		return prefs.getString("widget_clock_4x2_bg_color", "#ffffff");
	}

	/**
	 * Every setter opens its own editor and applies a single key. Saving colour, alpha, text
	 * colour and image together therefore takes four separate applies with no grouping, and a read
	 * in between can see a mix of new and old values.
	 */
	public void setWidgetClock4x2BgColor(String color) {
		prefs.edit().putString("widget_clock_4x2_bg_color", color).apply();
	}

	/**
	 * Returns 40 when unset. getInt needs the key to hold an int; if the same key string were ever
	 * written with putString, this read would throw ClassCastException, so each key must keep one
	 * value type.
	 */
	public int getWidgetClock4x2BgColorAlpha() {
		return prefs.getInt("widget_clock_4x2_bg_color_alpha", 40);
	}

	/**
	 * The int is stored exactly as passed, with no range check, so negative or very large values
	 * are saved and come back unchanged.
	 */
	public void setWidgetClock4x2BgColorAlpha(int alpha) {
		prefs.edit().putInt("widget_clock_4x2_bg_color_alpha", alpha).apply();
	}

	/**
	 * The text-colour default is the same "#ffffff" string as the background-colour default, so on
	 * a fresh install both reads return identical values.
	 */
	public String getWidgetClock4x2TextColor() {
		return prefs.getString("widget_clock_4x2_text_color", "#ffffff");
	}

	public void setWidgetClock4x2TextColor(String color) {
		prefs.edit().putString("widget_clock_4x2_text_color", color).apply();
	}

	/**
	 * Falls back to an empty string when no image value has been stored.
	 */
	public String getWidgetClock4x2BgImg() {
		return prefs.getString("widget_clock_4x2_bg_img", "");
	}

	/**
	 * Stores the string exactly as given, and it is read back unchanged by the matching getter.
	 */
	public void setWidgetClock4x2BgImg(String img) {
		prefs.edit().putString("widget_clock_4x2_bg_img", img).apply();
	}


	/**
	 * This key differs from has_clock_widget_4x2, so the plain 4x2 flag and the clock 4x2 flag are
	 * stored and changed independently.
	 */
	public void setHasWidget4x2(boolean hasWidget){
		prefs.edit().putBoolean("has_widget_4x2", hasWidget).apply();
	}
	
	/**
	 * The plain 4x2 group uses keys without "clock" in them, so its values are kept apart from the
	 * clock 4x2 group even though both groups share the same defaults.
	 */
	public String getWidget4x2BgColor(){
		return prefs.getString("widget_4x2_bg_color", "#ffffff");
	}
	
	public void setWidget4x2BgColor(String color){
		prefs.edit().putString("widget_4x2_bg_color", color).apply();
	}
	
	/**
	 * Same default of 40 as every other alpha getter; changing it here affects only the plain 4x2
	 * widget.
	 */
	public int getWidget4x2BgColorAlpha(){
		return prefs.getInt("widget_4x2_bg_color_alpha", 40);
	}
	
	public void setWidget4x2BgColorAlpha(int alpha){
		prefs.edit().putInt("widget_4x2_bg_color_alpha", alpha).apply();
	}
	
	/**
	 * Empty default, matching the other image getters.
	 */
	public String getWidget4x2BgImg(){
		return prefs.getString("widget_4x2_bg_img", "");
	}
	
	public void setWidget4x2BgImg(String img){
		prefs.edit().putString("widget_4x2_bg_img", img).apply();
	}

	public String getWidget4x2TextColor(){
		return prefs.getString("widget_4x2_text_color", "#ffffff");
	}
	
	public void setWidget4x2TextColor(String color){
		prefs.edit().putString("widget_4x2_text_color", color).apply();
	}
	
	/**
	 * The 4x3 group mirrors the 4x2 layout: one flag plus four appearance keys with the same
	 * defaults, all under a "widget_4x3_" prefix.
	 */
	public void setHasWidget4x3(boolean hasWidget){
		prefs.edit().putBoolean("has_widget_4x3", hasWidget).apply();
	}
	
	/**
	 * Reads "widget_4x3_bg_color"; a fresh install returns "#ffffff".
	 */
	public String getWidget4x3BgColor(){
		return prefs.getString("widget_4x3_bg_color", "#ffffff");
	}
	
	public void setWidget4x3BgColor(String color){
		prefs.edit().putString("widget_4x3_bg_color", color).apply();
	}
	
	public int getWidget4x3BgColorAlpha(){
		return prefs.getInt("widget_4x3_bg_color_alpha", 40);
	}
	
	public void setWidget4x3BgColorAlpha(int alpha){
		prefs.edit().putInt("widget_4x3_bg_color_alpha", alpha).apply();
	}
	
	public String getWidget4x3BgImg(){
		return prefs.getString("widget_4x3_bg_img", "");
	}
	
	public void setWidget4x3BgImg(String img){
		prefs.edit().putString("widget_4x3_bg_img", img).apply();
	}

	public String getWidget4x3TextColor(){
		return prefs.getString("widget_4x3_text_color", "#ffffff");
	}
	
	public void setWidget4x3TextColor(String color){
		prefs.edit().putString("widget_4x3_text_color", color).apply();
	}

	/**
	 * Starts the clock 4x1 group, whose flag and four appearance keys all carry "clock_widget_4x1"
	 * or "widget_clock_4x1_" in their names.
	 */
	public void setHasClockWidget4x1(boolean hasWidget) {
		prefs.edit().putBoolean("has_clock_widget_4x1", hasWidget).apply();
	}

	public String getWidgetClock4x1BgColor() {
		return prefs.getString("widget_clock_4x1_bg_color", "#ffffff");
	}

	public void setWidgetClock4x1BgColor(String color) {
		prefs.edit().putString("widget_clock_4x1_bg_color", color).apply();
	}

	public int getWidgetClock4x1BgColorAlpha() {
		return prefs.getInt("widget_clock_4x1_bg_color_alpha", 40);
	}

	public void setWidgetClock4x1BgColorAlpha(int alpha) {
		prefs.edit().putInt("widget_clock_4x1_bg_color_alpha", alpha).apply();
	}

	public String getWidgetClock4x1TextColor() {
		return prefs.getString("widget_clock_4x1_text_color", "#ffffff");
	}

	public void setWidgetClock4x1TextColor(String color) {
		prefs.edit().putString("widget_clock_4x1_text_color", color).apply();
	}

	public String getWidgetClock4x1BgImg() {
		return prefs.getString("widget_clock_4x1_bg_img", "");
	}

	public void setWidgetClock4x1BgImg(String img) {
		prefs.edit().putString("widget_clock_4x1_bg_img", img).apply();
	}

	/**
	 * Starts the plain 4x1 group, which is separate from the clock 4x1 keys above even though the
	 * method names differ only by "Clock".
	 */
	public void setHasWidget4x1(boolean hasWidget){
		prefs.edit().putBoolean("has_widget_4x1", hasWidget).apply();
	}

	public String getWidget4x1BgColor(){
		return prefs.getString("widget_4x1_bg_color", "#ffffff");
	}

	public void setWidget4x1BgColor(String color){
		prefs.edit().putString("widget_4x1_bg_color", color).apply();
	}

	public int getWidget4x1BgColorAlpha(){
		return prefs.getInt("widget_4x1_bg_color_alpha", 40);
	}

	public void setWidget4x1BgColorAlpha(int alpha){
		prefs.edit().putInt("widget_4x1_bg_color_alpha", alpha).apply();
	}

	public String getWidget4x1BgImg(){
		return prefs.getString("widget_4x1_bg_img", "");
	}

	public void setWidget4x1BgImg(String img){
		prefs.edit().putString("widget_4x1_bg_img", img).apply();
	}

	public String getWidget4x1TextColor(){
		return prefs.getString("widget_4x1_text_color", "#ffffff");
	}

	public void setWidget4x1TextColor(String color){
		prefs.edit().putString("widget_4x1_text_color", color).apply();
	}

	/**
	 * The 2x2 group has the four appearance keys but no flag setter of its own.
	 */
	public String getWidget2x2BgColor(){
		return prefs.getString("widget_2x2_bg_color", "#ffffff");
	}

	public void setWidget2x2BgColor(String color){
		prefs.edit().putString("widget_2x2_bg_color", color).apply();
	}

	public int getWidget2x2BgColorAlpha(){
		return prefs.getInt("widget_2x2_bg_color_alpha", 40);
	}

	public void setWidget2x2BgColorAlpha(int alpha){
		prefs.edit().putInt("widget_2x2_bg_color_alpha", alpha).apply();
	}

	public String getWidget2x2BgImg(){
		return prefs.getString("widget_2x2_bg_img", "");
	}

	public void setWidget2x2BgImg(String img){
		prefs.edit().putString("widget_2x2_bg_img", img).apply();
	}

	public String getWidget2x2TextColor(){
		return prefs.getString("widget_2x2_text_color", "#ffffff");
	}

	public void setWidget2x2TextColor(String color){
		prefs.edit().putString("widget_2x2_text_color", color).apply();
	}

	/**
	 * Clock-day 4x2 keys share the prefix "widget_clock_day_4x2_". For example,
	 * getWidgetClockDay4x2BgColorAlpha reads "widget_clock_day_4x2_bg_color_alpha" and returns 40
	 * until its setter runs.
	 */
	public String getWidgetClockDay4x2BgColor() {
		return prefs.getString("widget_clock_day_4x2_bg_color", "#ffffff");
	}

	public void setWidgetClockDay4x2BgColor(String color) {
		prefs.edit().putString("widget_clock_day_4x2_bg_color", color).apply();
	}

	public int getWidgetClockDay4x2BgColorAlpha() {
		return prefs.getInt("widget_clock_day_4x2_bg_color_alpha", 40);
	}

	public void setWidgetClockDay4x2BgColorAlpha(int alpha) {
		prefs.edit().putInt("widget_clock_day_4x2_bg_color_alpha", alpha).apply();
	}

	public String getWidgetClockDay4x2TextColor() {
		return prefs.getString("widget_clock_day_4x2_text_color", "#ffffff");
	}

	public void setWidgetClockDay4x2TextColor(String color) {
		prefs.edit().putString("widget_clock_day_4x2_text_color", color).apply();
	}

	public String getWidgetClockDay4x2BgImg() {
		return prefs.getString("widget_clock_day_4x2_bg_img", "");
	}

	public void setWidgetClockDay4x2BgImg(String img) {
		prefs.edit().putString("widget_clock_day_4x2_bg_img", img).apply();
	}

	/**
	 * The hourly group is split by size: the 4x2 keys here and the 4x3 keys below never overlap,
	 * so each size keeps its own colours.
	 */
	public String getWidgetClockHourly4x2BgColor() {
		return prefs.getString("widget_clock_hourly_4x2_bg_color", "#ffffff");
	}

	public void setWidgetClockHourly4x2BgColor(String color) {
		prefs.edit().putString("widget_clock_hourly_4x2_bg_color", color).apply();
	}

	public int getWidgetClockHourly4x2BgColorAlpha() {
		return prefs.getInt("widget_clock_hourly_4x2_bg_color_alpha", 40);
	}

	public void setWidgetClockHourly4x2BgColorAlpha(int alpha) {
		prefs.edit().putInt("widget_clock_hourly_4x2_bg_color_alpha", alpha).apply();
	}

	public String getWidgetClockHourly4x2TextColor() {
		return prefs.getString("widget_clock_hourly_4x2_text_color", "#ffffff");
	}

	public void setWidgetClockHourly4x2TextColor(String color) {
		prefs.edit().putString("widget_clock_hourly_4x2_text_color", color).apply();
	}

	public String getWidgetClockHourly4x2BgImg() {
		return prefs.getString("widget_clock_hourly_4x2_bg_img", "");
	}

	public void setWidgetClockHourly4x2BgImg(String img) {
		prefs.edit().putString("widget_clock_hourly_4x2_bg_img", img).apply();
	}

	/**
	 * Starts the hourly 4x3 group under the prefix "widget_clock_hourly_4x3_".
	 */
	public String getWidgetClockHourly4x3BgColor() {
		return prefs.getString("widget_clock_hourly_4x3_bg_color", "#ffffff");
	}

	public void setWidgetClockHourly4x3BgColor(String color) {
		prefs.edit().putString("widget_clock_hourly_4x3_bg_color", color).apply();
	}

	public int getWidgetClockHourly4x3BgColorAlpha() {
		return prefs.getInt("widget_clock_hourly_4x3_bg_color_alpha", 40);
	}

	public void setWidgetClockHourly4x3BgColorAlpha(int alpha) {
		prefs.edit().putInt("widget_clock_hourly_4x3_bg_color_alpha", alpha).apply();
	}

	public String getWidgetClockHourly4x3TextColor() {
		return prefs.getString("widget_clock_hourly_4x3_text_color", "#ffffff");
	}

	public void setWidgetClockHourly4x3TextColor(String color) {
		prefs.edit().putString("widget_clock_hourly_4x3_text_color", color).apply();
	}

	public String getWidgetClockHourly4x3BgImg() {
		return prefs.getString("widget_clock_hourly_4x3_bg_img", "");
	}

	public void setWidgetClockHourly4x3BgImg(String img) {
		prefs.edit().putString("widget_clock_hourly_4x3_bg_img", img).apply();
	}

	/**
	 * Appearance keys for the two-city 4x2 widget; its flag is written by setHasTwoCityWidget4x2
	 * near the top under "has_two_city_widget_4x2".
	 */
	public String getWidgetTwoCity4x2BgColor() {
		return prefs.getString("widget_two_city_4x2_bg_color", "#ffffff");
	}

	public void setWidgetTwoCity4x2BgColor(String color) {
		prefs.edit().putString("widget_two_city_4x2_bg_color", color).apply();
	}

	public int getWidgetTwoCity4x2BgColorAlpha() {
		return prefs.getInt("widget_two_city_4x2_bg_color_alpha", 40);
	}

	public void setWidgetTwoCity4x2BgColorAlpha(int alpha) {
		prefs.edit().putInt("widget_two_city_4x2_bg_color_alpha", alpha).apply();
	}

	public String getWidgetTwoCity4x2TextColor() {
		return prefs.getString("widget_two_city_4x2_text_color", "#ffffff");
	}

	public void setWidgetTwoCity4x2TextColor(String color) {
		prefs.edit().putString("widget_two_city_4x2_text_color", color).apply();
	}

	public String getWidgetTwoCity4x2BgImg() {
		return prefs.getString("widget_two_city_4x2_bg_img", "");
	}

	public void setWidgetTwoCity4x2BgImg(String img) {
		prefs.edit().putString("widget_two_city_4x2_bg_img", img).apply();
	}

	/**
	 * Big-clock 4x2 keys, prefixed "widget_big_clock_4x2_", follow the same four-key pattern with
	 * the same defaults.
	 */
	public String getWidgetBigClock4x2BgColor() {
		return prefs.getString("widget_big_clock_4x2_bg_color", "#ffffff");
	}

	public void setWidgetBigClock4x2BgColor(String color) {
		prefs.edit().putString("widget_big_clock_4x2_bg_color", color).apply();
	}

	public int getWidgetBigClock4x2BgColorAlpha() {
		return prefs.getInt("widget_big_clock_4x2_bg_color_alpha", 40);
	}

	public void setWidgetBigClock4x2BgColorAlpha(int alpha) {
		prefs.edit().putInt("widget_big_clock_4x2_bg_color_alpha", alpha).apply();
	}

	public String getWidgetBigClock4x2TextColor() {
		return prefs.getString("widget_big_clock_4x2_text_color", "#ffffff");
	}

	public void setWidgetBigClock4x2TextColor(String color) {
		prefs.edit().putString("widget_big_clock_4x2_text_color", color).apply();
	}

	public String getWidgetBigClock4x2BgImg() {
		return prefs.getString("widget_big_clock_4x2_bg_img", "");
	}

	public void setWidgetBigClock4x2BgImg(String img) {
		prefs.edit().putString("widget_big_clock_4x2_bg_img", img).apply();
	}

	/**
	 * Month 4x2 is the last colour group; after it only integer background selections remain.
	 */
	public String getWidgetMonth4x2BgColor() {
		return prefs.getString("widget_month_4x2_bg_color", "#ffffff");
	}

	public void setWidgetMonth4x2BgColor(String color) {
		prefs.edit().putString("widget_month_4x2_bg_color", color).apply();
	}

	public int getWidgetMonth4x2BgColorAlpha() {
		return prefs.getInt("widget_month_4x2_bg_color_alpha", 40);
	}

	public void setWidgetMonth4x2BgColorAlpha(int alpha) {
		prefs.edit().putInt("widget_month_4x2_bg_color_alpha", alpha).apply();
	}

	public String getWidgetMonth4x2TextColor() {
		return prefs.getString("widget_month_4x2_text_color", "#ffffff");
	}

	public void setWidgetMonth4x2TextColor(String color) {
		prefs.edit().putString("widget_month_4x2_text_color", color).apply();
	}

	public String getWidgetMonth4x2BgImg() {
		return prefs.getString("widget_month_4x2_bg_img", "");
	}

	public void setWidgetMonth4x2BgImg(String img) {
		prefs.edit().putString("widget_month_4x2_bg_img", img).apply();
	}

	/**
	 * Every integer background getter in this block defaults to 1 rather than 0, so a fresh
	 * install reads 1 for each of them until the matching setter runs.
	 */
	public int getClockWidget4x1Bg() {
		return prefs.getInt("clock_widget_4x1_bg", 1);
	}

	/**
	 * Stores the value as passed, with no range check; whatever int the caller supplies is
	 * returned by the getter.
	 */
	public void setClockWidget4x1Bg(int bgTab) {
		prefs.edit().putInt("clock_widget_4x1_bg", bgTab).apply();
	}


	/**
	 * The "weather_widget_" keys are separate from the "widget_" colour keys, so choosing a
	 * background here does not change the stored colour, alpha or image of any widget.
	 */
	public int getWeatherWidgetClock4x2Bg() {
		return prefs.getInt("weather_widget_clock_4x2_bg", 1);
	}

	public void setWeatherWidgetClock4x2Bg(int bgTab) {
		prefs.edit().putInt("weather_widget_clock_4x2_bg", bgTab).apply();
	}

	public int getWeatherWidgetDayDate4x2Bg() {
		return prefs.getInt("weather_widget_day_date_4x2_bg", 1);
	}

	public void setWeatherWidgetDayDate4x2Bg(int bgTab) {
		prefs.edit().putInt("weather_widget_day_date_4x2_bg", bgTab).apply();
	}

	public int getWeatherWidgetHourlyDate4x2Bg() {
		return prefs.getInt("weather_widget_hourly_date_4x2_bg", 1);
	}

	public void setWeatherWidgetHourlyDate4x2Bg(int bgTab) {
		prefs.edit().putInt("weather_widget_hourly_date_4x2_bg", bgTab).apply();
	}

	public int getWeatherWidgetHourlyDate4x3Bg() {
		return prefs.getInt("weather_widget_hourly_date_4x3_bg", 1);
	}

	public void setWeatherWidgetHourlyDate4x3Bg(int bgTab) {
		prefs.edit().putInt("weather_widget_hourly_date_4x3_bg", bgTab).apply();
	}

	/**
	 * Like the other getters in this block, it reads its own key and returns 1 when that key is
	 * absent.
	 */
	public int getWeatherWidgetDate4x2Bg() {
		return prefs.getInt("weather_widget_date_4x2_bg", 1);
	}

	public void setWeatherWidgetDate4x2Bg(int bgTab) {
		prefs.edit().putInt("weather_widget_date_4x2_bg", bgTab).apply();
	}

	public int getWeatherWidget2x2Bg() {
		return prefs.getInt("weather_widget_2x2_bg", 1);
	}

	public void setWeatherWidget2x2Bg(int bgTab) {
		prefs.edit().putInt("weather_widget_2x2_bg", bgTab).apply();
	}

	public int getWeatherWidget4x1Bg() {
		return prefs.getInt("weather_widget_4x1_bg", 1);
	}

	public void setWeatherWidget4x1Bg(int bgTab) {
		prefs.edit().putInt("weather_widget_4x1_bg", bgTab).apply();
	}

	public int getWeatherWidget4x2Bg() {
		return prefs.getInt("weather_widget_4x2_bg", 1);
	}

	public void setWeatherWidget4x2Bg(int bgTab) {
		prefs.edit().putInt("weather_widget_4x2_bg", bgTab).apply();
	}

	public int getWeatherWidget4x3Bg() {
		return prefs.getInt("weather_widget_4x3_bg", 1);
	}

	public void setWeatherWidget4x3Bg(int bgTab) {
		prefs.edit().putInt("weather_widget_4x3_bg", bgTab).apply();
	}

	/**
	 * The key word order here is "4x2_two_city", while the colour keys use "two_city_4x2", so key
	 * strings must be copied exactly rather than built from a pattern; a changed string silently
	 * reads the default 1.
	 */
	public int getWeatherWidget4x2TwoCityBg() {
		return prefs.getInt("weather_widget_4x2_two_city_bg", 1);
	}

	public void setWeatherWidget4x2TwoCityBg(int bgTab) {
		prefs.edit().putInt("weather_widget_4x2_two_city_bg", bgTab).apply();
	}

	/**
	 * Uses the "widget_" prefix instead of "weather_widget_" but otherwise follows the same int
	 * pattern with a default of 1.
	 */
	public int getWidgetDayMonth4x2Bg() {
		return prefs.getInt("widget_day_month_4x2_bg", 1);
	}

	/**
	 * Last setter in the file; like the others, it applies its one key without waiting for the
	 * disk write.
	 */
	public void setWidgetDayMonth4x2Bg(int bgTab) {
		prefs.edit().putInt("widget_day_month_4x2_bg", bgTab).apply();
	}
}
