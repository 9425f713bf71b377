/*
 * Holds 1799 named int identifiers as public static final constants of one non-instantiable final
 * class, and contains no logic. The values start at 0x7f080000 and rise by exactly one per field,
 * in the order the fields are declared. That order sorts the names by character code, so uppercase
 * names come first, an underscore sorts after digits and uppercase letters but before lowercase
 * ones, and numeric suffixes sort as text rather than as numbers. Every value is a compile-time
 * constant, so javac copies it into each class that reads it rather than reading it from here at
 * run time.
 */
package com.ixvetix.weather;

/**
 * The class is final and its only constructor is private, so it cannot be subclassed or
 * instantiated; every member is reached statically, as in R$id.city_name. All 1799 fields are
 * distinct because each value is one more than the one above it. Any group of them can therefore
 * share one switch statement as case labels without a duplicate-label compile error. Because the
 * values are inlined constants, a class compiled against an older copy of this table keeps the old
 * numbers until it is recompiled.
 */
public final class R$id {
  /**
   * ALT has offset zero from the base 0x7f080000. Each later field's offset equals the number of
   * fields declared above it: N_monthCalendar, the sixth field, is 0x7f080005. A value can
   * therefore be mapped back to a name by counting fields from here, and adding a field anywhere
   * in sorted order would shift every later value by one.
   */
  public static final int ALT = 0x7f080000;

  public static final int CTRL = 0x7f080001;

  public static final int FUNCTION = 0x7f080002;

  public static final int L2R = 0x7f080003;

  public static final int META = 0x7f080004;

  /**
   * N_monthCalendar and N_weekCalendar sit among the uppercase names because the sort compares
   * character codes, and 'N' (0x4E) sorts before 'P' (0x50) and before every lowercase letter.
   */
  public static final int N_monthCalendar = 0x7f080005;

  public static final int N_weekCalendar = 0x7f080006;

  /**
   * PM25_progress (0x7f080007) sorts into the uppercase block and is a different constant from the
   * lowercase pm25 (0x7f08041f) and pm25_text (0x7f080422) far below. Passing one where the other
   * is expected yields an unrelated value rather than a compile error.
   */
  public static final int PM25_progress = 0x7f080007;

  public static final int R2L = 0x7f080008;

  public static final int SHIFT = 0x7f080009;

  /**
   * SYM (0x7f08000a) is the last uppercase-initial name. The lowercase block starts right after it
   * with about_img at 0x7f08000b.
   */
  public static final int SYM = 0x7f08000a;

  public static final int about_img = 0x7f08000b;

  public static final int about_layout = 0x7f08000c;

  public static final int about_line = 0x7f08000d;

  /**
   * The account names show how underscore ordering works. account is 0x7f08000e, the account_
   * names run up to account_name at 0x7f080014, and accounts_country_code follows at 0x7f080015,
   * because '_' (0x5F) sorts before 's' (0x73).
   */
  public static final int account = 0x7f08000e;

  public static final int account_gold_title_layout = 0x7f08000f;

  public static final int account_gold_title_line = 0x7f080010;

  public static final int account_gold_title_text = 0x7f080011;

  public static final int account_info = 0x7f080012;

  public static final int account_layout = 0x7f080013;

  public static final int account_name = 0x7f080014;

  public static final int accounts_country_code = 0x7f080015;

  public static final int accounts_country_name = 0x7f080016;

  public static final int accounts_email_lisence_layout = 0x7f080017;

  public static final int accounts_findpwd_by_mobile_layout = 0x7f080018;

  public static final int accounts_findpwd_step1_layout = 0x7f080019;

  public static final int accounts_findpwd_step2_layout = 0x7f08001a;

  public static final int accounts_findpwd_step3_layout = 0x7f08001b;

  public static final int accounts_findpwd_view = 0x7f08001c;

  public static final int accounts_lisence_layout = 0x7f08001d;

  public static final int accounts_login = 0x7f08001e;

  public static final int accounts_login_account_layout = 0x7f08001f;

  public static final int accounts_login_oversea = 0x7f080020;

  public static final int accounts_login_psw = 0x7f080021;

  public static final int accounts_login_psw_layout = 0x7f080022;

  public static final int accounts_login_top_title = 0x7f080023;

  public static final int accounts_login_top_title_layout = 0x7f080024;

  public static final int accounts_oversea_login = 0x7f080025;

  public static final int accounts_reg_down_sms_captcha_layout = 0x7f080026;

  public static final int accounts_reg_down_sms_phone_layout = 0x7f080027;

  public static final int accounts_reg_down_sms_psw_layout = 0x7f080028;

  public static final int accounts_reg_email_account_layout = 0x7f080029;

  public static final int accounts_reg_email_psw_layout = 0x7f08002a;

  public static final int accounts_reg_up_sms_psw_layout = 0x7f08002b;

  public static final int accounts_register = 0x7f08002c;

  public static final int accounts_register_down_sms_captcha_layout = 0x7f08002d;

  public static final int accounts_register_down_sms_layout = 0x7f08002e;

  public static final int accounts_register_email_active_layout = 0x7f08002f;

  public static final int accounts_register_email_layout = 0x7f080030;

  public static final int accounts_register_up_sms_layout = 0x7f080031;

  public static final int accounts_select_countries_view = 0x7f080032;

  public static final int accounts_select_country_item_view = 0x7f080033;

  public static final int accounts_select_country_list = 0x7f080034;

  public static final int accounts_select_country_show = 0x7f080035;

  public static final int accounts_select_country_top_title_layout = 0x7f080036;

  public static final int accounts_top_back = 0x7f080037;

  public static final int accounts_top_title = 0x7f080038;

  public static final int accounts_up_sms_lisence_layout = 0x7f080039;

  public static final int accumulate_day_num = 0x7f08003a;

  /**
   * action0 (0x7f08003b) sorts before action_bar (0x7f08003c) because the digit '0' (0x30) is
   * lower than '_' (0x5F). A digit suffix always lands ahead of the underscore-suffixed names that
   * share its stem.
   */
  public static final int action0 = 0x7f08003b;

  public static final int action_bar = 0x7f08003c;

  public static final int action_bar_activity_content = 0x7f08003d;

  public static final int action_bar_container = 0x7f08003e;

  public static final int action_bar_root = 0x7f08003f;

  public static final int action_bar_spinner = 0x7f080040;

  public static final int action_bar_subtitle = 0x7f080041;

  public static final int action_bar_title = 0x7f080042;

  public static final int action_container = 0x7f080043;

  public static final int action_context_bar = 0x7f080044;

  public static final int action_divider = 0x7f080045;

  public static final int action_image = 0x7f080046;

  public static final int action_menu_divider = 0x7f080047;

  public static final int action_menu_presenter = 0x7f080048;

  public static final int action_mode_bar = 0x7f080049;

  public static final int action_mode_bar_stub = 0x7f08004a;

  public static final int action_mode_close_button = 0x7f08004b;

  public static final int action_text = 0x7f08004c;

  public static final int actions = 0x7f08004d;

  public static final int activity_chooser_view_content = 0x7f08004e;

  public static final int ad_bt = 0x7f08004f;

  public static final int ad_info_container = 0x7f080050;

  public static final int ad_setting_layout = 0x7f080051;

  public static final int ad_view = 0x7f080052;

  public static final int add = 0x7f080053;

  public static final int add_accounts_dialog_error_cancel_btn = 0x7f080054;

  public static final int add_accounts_dialog_error_layout = 0x7f080055;

  public static final int add_accounts_dialog_error_message_text = 0x7f080056;

  public static final int add_accounts_dialog_error_ok_btn = 0x7f080057;

  public static final int add_accounts_dialog_error_title = 0x7f080058;

  public static final int add_accounts_dialog_error_title_icon = 0x7f080059;

  public static final int add_accounts_dialog_error_title_text = 0x7f08005a;

  public static final int add_alarm = 0x7f08005b;

  public static final int add_bt = 0x7f08005c;

  public static final int add_icon = 0x7f08005d;

  public static final int add_layout = 0x7f08005e;

  public static final int add_text = 0x7f08005f;

  public static final int add_weather = 0x7f080060;

  public static final int after_two_day = 0x7f080061;

  public static final int agreement_item_bottom_icon = 0x7f080062;

  public static final int agreement_layout = 0x7f080063;

  public static final int agreement_text = 0x7f080064;

  public static final int alarm_alert_date = 0x7f080065;

  public static final int alarm_alert_hide = 0x7f080066;

  public static final int alarm_alert_stop = 0x7f080067;

  public static final int alarm_clock_repetition = 0x7f080068;

  public static final int alarm_icon = 0x7f080069;

  public static final int alarm_layout = 0x7f08006a;

  public static final int alarm_switch = 0x7f08006b;

  public static final int alarm_text = 0x7f08006c;

  public static final int alarm_today_unit = 0x7f08006d;

  /**
   * alertTitle (0x7f08006e) sorts ahead of alert_earthquake_layout (0x7f08006f) because uppercase
   * 'T' (0x54) is below '_' (0x5F). Camel-case names therefore group before the underscore names
   * of the same stem.
   */
  public static final int alertTitle = 0x7f08006e;

  public static final int alert_earthquake_layout = 0x7f08006f;

  /**
   * alert_icon through alert_icon3 are contiguous (0x7f080070 to 0x7f080073), so alert_icon1 + 1
   * equals alert_icon2 here. This holds only because no other name sorts between them, and it does
   * not hold for series that reach two digits, such as icon or tv.
   */
  public static final int alert_icon = 0x7f080070;

  public static final int alert_icon1 = 0x7f080071;

  public static final int alert_icon2 = 0x7f080072;

  public static final int alert_icon3 = 0x7f080073;

  public static final int alert_layout = 0x7f080074;

  public static final int alert_layout1 = 0x7f080075;

  public static final int alert_layout2 = 0x7f080076;

  public static final int alert_layout3 = 0x7f080077;

  /**
   * alert_text through alert_text3 run 0x7f080078 to 0x7f08007b, parallel to the alert_icon
   * series. A value from one series differs from its counterpart in the other by exactly 8.
   */
  public static final int alert_text = 0x7f080078;

  public static final int alert_text1 = 0x7f080079;

  public static final int alert_text2 = 0x7f08007a;

  public static final int alert_text3 = 0x7f08007b;

  public static final int ali_pay = 0x7f08007c;

  public static final int all = 0x7f08007d;

  public static final int altitude = 0x7f08007e;

  public static final int altitude_icon = 0x7f08007f;

  public static final int altitude_layout = 0x7f080080;

  public static final int altitude_text = 0x7f080081;

  public static final int always = 0x7f080082;

  public static final int anim_background = 0x7f080083;

  public static final int anim_effect = 0x7f080084;

  public static final int api_progress = 0x7f080085;

  public static final int api_progress_layout = 0x7f080086;

  public static final int app_icon = 0x7f080087;

  public static final int app_info = 0x7f080088;

  public static final int app_info_layout = 0x7f080089;

  public static final int app_info_text = 0x7f08008a;

  public static final int app_logo = 0x7f08008b;

  public static final int app_name = 0x7f08008c;

  public static final int aqi24HourView = 0x7f08008d;

  public static final int aqi_day_bt = 0x7f08008e;

  public static final int aqi_desc = 0x7f08008f;

  public static final int aqi_grade_layout = 0x7f080090;

  public static final int aqi_grade_text = 0x7f080091;

  public static final int aqi_hour_bt = 0x7f080092;

  public static final int aqi_icon = 0x7f080093;

  public static final int aqi_layout = 0x7f080094;

  public static final int aqi_rank = 0x7f080095;

  public static final int aqi_rank_layout = 0x7f080096;

  public static final int aqi_scale = 0x7f080097;

  public static final int aqi_text = 0x7f080098;

  public static final int aqi_text_layout = 0x7f080099;

  public static final int aqi_title = 0x7f08009a;

  public static final int aqi_total = 0x7f08009b;

  public static final int aqi_value = 0x7f08009c;

  public static final int arrow_icon = 0x7f08009d;

  public static final int arrow_icon_bottom_first = 0x7f08009e;

  public static final int arrow_icon_bottom_second = 0x7f08009f;

  public static final int arrow_mark = 0x7f0800a0;

  public static final int async = 0x7f0800a1;

  public static final int auto_location_layout = 0x7f0800a2;

  public static final int auto_location_open = 0x7f0800a3;

  public static final int auto_read_lisence = 0x7f0800a4;

  public static final int auto_start_img = 0x7f0800a5;

  public static final int auto_update_layout = 0x7f0800a6;

  public static final int auto_update_time = 0x7f0800a7;

  public static final int automatic = 0x7f0800a8;

  public static final int avi = 0x7f0800a9;

  public static final int back = 0x7f0800aa;

  public static final int back_bt = 0x7f0800ab;

  public static final int back_tiny = 0x7f0800ac;

  public static final int back_today = 0x7f0800ad;

  public static final int back_weather_top = 0x7f0800ae;

  public static final int background_layout = 0x7f0800af;

  public static final int barrier = 0x7f0800b0;

  public static final int basePager = 0x7f0800b1;

  public static final int battery_level = 0x7f0800b2;

  public static final int battery_time_layout = 0x7f0800b3;

  public static final int beginning = 0x7f0800b4;

  public static final int bet_blue_ball = 0x7f0800b5;

  public static final int bet_blue_ball_num = 0x7f0800b6;

  public static final int bet_money = 0x7f0800b7;

  public static final int bet_num_and_money = 0x7f0800b8;

  public static final int bet_red_ball = 0x7f0800b9;

  public static final int bet_red_ball_num = 0x7f0800ba;

  public static final int bg_alpha_layout = 0x7f0800bb;

  public static final int bg_alpha_text = 0x7f0800bc;

  public static final int bg_color = 0x7f0800bd;

  public static final int bg_layout = 0x7f0800be;

  public static final int bg_recyclerView = 0x7f0800bf;

  public static final int bg_text = 0x7f0800c0;

  public static final int blocking = 0x7f0800c1;

  public static final int blurredview_blurred_img = 0x7f0800c2;

  public static final int blurredview_origin_img = 0x7f0800c3;

  public static final int both = 0x7f0800c4;

  public static final int bottom = 0x7f0800c5;

  public static final int bottom_app_layout = 0x7f0800c6;

  public static final int bottom_layout = 0x7f0800c7;

  public static final int bottom_progress = 0x7f0800c8;

  public static final int bottom_seek_progress = 0x7f0800c9;

  public static final int bottom_setting = 0x7f0800ca;

  public static final int bottom_view = 0x7f0800cb;

  public static final int box = 0x7f0800cc;

  public static final int box1 = 0x7f0800cd;

  public static final int brightness_progressbar = 0x7f0800ce;

  public static final int bt = 0x7f0800cf;

  public static final int bt_layout = 0x7f0800d0;

  public static final int btnCancel = 0x7f0800d1;

  public static final int btnSubmit = 0x7f0800d2;

  public static final int btn_ali_other = 0x7f0800d3;

  public static final int btn_cancel_2 = 0x7f0800d4;

  public static final int btn_change = 0x7f0800d5;

  public static final int btn_cta = 0x7f0800d6;

  public static final int btn_download = 0x7f0800d7;

  public static final int btn_horoscope_pairing = 0x7f0800d8;

  public static final int btn_mute = 0x7f0800d9;

  public static final int btn_oneiromancy = 0x7f0800da;

  public static final int btn_pause = 0x7f0800db;

  public static final int btn_play = 0x7f0800dc;

  public static final int btn_query_qq = 0x7f0800dd;

  public static final int btn_query_word = 0x7f0800de;

  public static final int btn_return = 0x7f0800df;

  public static final int btn_stop = 0x7f0800e0;

  public static final int btn_weixin = 0x7f0800e1;

  public static final int btn_weixin_other = 0x7f0800e2;

  public static final int btn_zhifubao = 0x7f0800e3;

  public static final int btn_zodiac_pairing = 0x7f0800e4;

  public static final int button = 0x7f0800e5;

  public static final int buttonPanel = 0x7f0800e6;

  public static final int caishen = 0x7f0800e7;

  public static final int calendar_view = 0x7f0800e8;

  /**
   * cancel (0x7f0800e9), cancel_action, cancel_bt and cancle (0x7f0800ec) are four separate
   * constants. A reference must use the exact name that matches the element it targets.
   */
  public static final int cancel = 0x7f0800e9;

  public static final int cancel_action = 0x7f0800ea;

  public static final int cancel_bt = 0x7f0800eb;

  public static final int cancle = 0x7f0800ec;

  public static final int captcha_login_layout = 0x7f0800ed;

  public static final int captcha_send_click = 0x7f0800ee;

  public static final int center = 0x7f0800ef;

  public static final int center_horizontal = 0x7f0800f0;

  public static final int center_vertical = 0x7f0800f1;

  public static final int chains = 0x7f0800f2;

  public static final int change_bg = 0x7f0800f3;

  public static final int change_bg_layout = 0x7f0800f4;

  public static final int change_order = 0x7f0800f5;

  public static final int change_photo = 0x7f0800f6;

  public static final int change_style = 0x7f0800f7;

  public static final int check_update_layout = 0x7f0800f8;

  public static final int checkbox = 0x7f0800f9;

  public static final int checkedTextViewCustom = 0x7f0800fa;

  public static final int chongsha_layout = 0x7f0800fb;

  public static final int chongsha_text = 0x7f0800fc;

  public static final int chronometer = 0x7f0800fd;

  /**
   * city (0x7f0800fe) starts a run in which city_4x2 precedes city_layot, because '4' (0x34) sorts
   * before 'l' (0x6C).
   */
  public static final int city = 0x7f0800fe;

  public static final int city_4x2 = 0x7f0800ff;

  /**
   * city_layot (0x7f080100) and city_layout (0x7f080101) are adjacent but distinct values.
   * Choosing the wrong spelling compiles fine and yields the neighbouring identifier.
   */
  public static final int city_layot = 0x7f080100;

  public static final int city_layout = 0x7f080101;

  public static final int city_list = 0x7f080102;

  public static final int city_manager = 0x7f080103;

  public static final int city_name = 0x7f080104;

  public static final int city_province = 0x7f080105;

  public static final int city_text = 0x7f080106;

  public static final int clarity = 0x7f080107;

  public static final int clip_horizontal = 0x7f080108;

  public static final int clip_vertical = 0x7f080109;

  public static final int close_ad = 0x7f08010a;

  public static final int close_view = 0x7f08010b;

  public static final int cloudrate = 0x7f08010c;

  public static final int cloudrate_icon = 0x7f08010d;

  public static final int cloudrate_layout = 0x7f08010e;

  public static final int cloudrate_text = 0x7f08010f;

  public static final int co = 0x7f080110;

  public static final int co_layout = 0x7f080111;

  public static final int co_progress = 0x7f080112;

  public static final int co_text = 0x7f080113;

  public static final int code = 0x7f080114;

  public static final int collapseActionView = 0x7f080115;

  public static final int color_recycler = 0x7f080116;

  public static final int comfort = 0x7f080117;

  public static final int comfort_text = 0x7f080118;

  public static final int comment_bt = 0x7f080119;

  public static final int comment_dialog_negative = 0x7f08011a;

  public static final int comment_dialog_positive = 0x7f08011b;

  public static final int comment_layout = 0x7f08011c;

  public static final int comment_line = 0x7f08011d;

  public static final int condition = 0x7f08011e;

  public static final int condition1 = 0x7f08011f;

  public static final int condition2 = 0x7f080120;

  public static final int condition_alart = 0x7f080121;

  public static final int condition_layout = 0x7f080122;

  public static final int condition_text = 0x7f080123;

  public static final int confirm_layout = 0x7f080124;

  public static final int confirm_pwd_layout = 0x7f080125;

  public static final int content = 0x7f080126;

  public static final int contentPanel = 0x7f080127;

  public static final int content_container = 0x7f080128;

  public static final int content_frame = 0x7f080129;

  public static final int content_layout = 0x7f08012a;

  public static final int content_name = 0x7f08012b;

  public static final int content_one = 0x7f08012c;

  public static final int content_text = 0x7f08012d;

  public static final int content_two = 0x7f08012e;

  public static final int country = 0x7f08012f;

  public static final int crop_handler_img = 0x7f080130;

  public static final int crop_handler_layout = 0x7f080131;

  public static final int crop_handler_select = 0x7f080132;

  public static final int csj_down_ad = 0x7f080133;

  public static final int csj_down_ad_item = 0x7f080134;

  public static final int csj_down_ad_layout = 0x7f080135;

  public static final int csj_mid_view = 0x7f080136;

  public static final int csj_view = 0x7f080137;

  public static final int curr_aqi = 0x7f080138;

  public static final int curr_aqi_text = 0x7f080139;

  public static final int curr_condition = 0x7f08013a;

  public static final int curr_condition_layout = 0x7f08013b;

  public static final int curr_condition_text = 0x7f08013c;

  public static final int curr_info_layout = 0x7f08013d;

  public static final int curr_kinect = 0x7f08013e;

  public static final int curr_kinect_layout = 0x7f08013f;

  public static final int curr_kinect_text = 0x7f080140;

  public static final int curr_name = 0x7f080141;

  public static final int curr_temp = 0x7f080142;

  public static final int curr_temp_text = 0x7f080143;

  public static final int curr_unit = 0x7f080144;

  public static final int curr_wind = 0x7f080145;

  public static final int current = 0x7f080146;

  public static final int current_info = 0x7f080147;

  public static final int current_temp = 0x7f080148;

  public static final int current_temp_layout = 0x7f080149;

  public static final int current_wind = 0x7f08014a;

  public static final int cursor_1 = 0x7f08014b;

  public static final int cursor_2 = 0x7f08014c;

  public static final int cursor_3 = 0x7f08014d;

  public static final int custom = 0x7f08014e;

  public static final int customPanel = 0x7f08014f;

  public static final int custom_container = 0x7f080150;

  public static final int dataBinding = 0x7f080151;

  public static final int data_source = 0x7f080152;

  public static final int data_source1 = 0x7f080153;

  /**
   * date through date6 are contiguous from 0x7f080154 to 0x7f08015a. date_2 follows at 0x7f08015b,
   * after date6 rather than after date1, because '_' (0x5F) sorts above every digit.
   */
  public static final int date = 0x7f080154;

  public static final int date1 = 0x7f080155;

  public static final int date2 = 0x7f080156;

  public static final int date3 = 0x7f080157;

  public static final int date4 = 0x7f080158;

  public static final int date5 = 0x7f080159;

  public static final int date6 = 0x7f08015a;

  /**
   * date_2 is the only underscore-numbered date name. Its value is date6 + 1, not date1 + 1, so it
   * cannot be reached by offsetting from the digit-suffixed series.
   */
  public static final int date_2 = 0x7f08015b;

  /**
   * date_layout through date_layout6 run 0x7f08015c to 0x7f080162. Within this series the digit
   * suffix n maps to date_layout + n for n from 1 to 6.
   */
  public static final int date_layout = 0x7f08015c;

  public static final int date_layout1 = 0x7f08015d;

  public static final int date_layout2 = 0x7f08015e;

  public static final int date_layout3 = 0x7f08015f;

  public static final int date_layout4 = 0x7f080160;

  public static final int date_layout5 = 0x7f080161;

  public static final int date_layout6 = 0x7f080162;

  public static final int date_text = 0x7f080163;

  public static final int date_title = 0x7f080164;

  public static final int day = 0x7f080165;

  public static final int day1 = 0x7f080166;

  public static final int day2 = 0x7f080167;

  public static final int day_after = 0x7f080168;

  public static final int day_after1 = 0x7f080169;

  public static final int day_after2 = 0x7f08016a;

  public static final int day_after_tm_left = 0x7f08016b;

  public static final int day_after_tmr_con = 0x7f08016c;

  public static final int day_after_tmr_date = 0x7f08016d;

  public static final int day_after_tmr_date_layout = 0x7f08016e;

  public static final int day_after_tmr_icon = 0x7f08016f;

  public static final int day_after_tmr_quality_text = 0x7f080170;

  public static final int day_after_tmr_temp = 0x7f080171;

  public static final int day_after_tmr_wind = 0x7f080172;

  public static final int day_am_or_pm = 0x7f080173;

  public static final int day_img = 0x7f080174;

  public static final int day_info = 0x7f080175;

  public static final int day_line = 0x7f080176;

  public static final int day_num = 0x7f080177;

  public static final int day_temperature = 0x7f080178;

  public static final int day_text = 0x7f080179;

  public static final int day_weather = 0x7f08017a;

  public static final int day_wind = 0x7f08017b;

  public static final int days_of_week = 0x7f08017c;

  public static final int dead_line_select_layout = 0x7f08017d;

  public static final int decor_content_parent = 0x7f08017e;

  public static final int decs = 0x7f08017f;

  public static final int default_activity_button = 0x7f080180;

  public static final int delete_bt = 0x7f080181;

  public static final int deleted = 0x7f080182;

  public static final int deleted_img = 0x7f080183;

  public static final int des = 0x7f080184;

  public static final int des_text = 0x7f080185;

  public static final int desc = 0x7f080186;

  public static final int desc_text = 0x7f080187;

  public static final int desc_text1 = 0x7f080188;

  public static final int desc_text2 = 0x7f080189;

  public static final int desc_text_num = 0x7f08018a;

  public static final int detail_text = 0x7f08018b;

  public static final int detailed_icon = 0x7f08018c;

  public static final int detailed_layout = 0x7f08018d;

  public static final int dial_progress_bar = 0x7f08018e;

  public static final int dialog_cancel = 0x7f08018f;

  public static final int dialog_icon = 0x7f080190;

  public static final int dialog_msg = 0x7f080191;

  public static final int dialog_ok = 0x7f080192;

  public static final int dialog_quite = 0x7f080193;

  public static final int dialog_rotate_image = 0x7f080194;

  public static final int dialog_rotate_layout = 0x7f080195;

  public static final int dialog_rotate_text = 0x7f080196;

  public static final int dimensions = 0x7f080197;

  public static final int direct = 0x7f080198;

  public static final int disableHome = 0x7f080199;

  public static final int down_ad_layout = 0x7f08019a;

  public static final int down_layout = 0x7f08019b;

  public static final int download_confirm_close = 0x7f08019c;

  public static final int download_confirm_confirm = 0x7f08019d;

  public static final int download_confirm_content = 0x7f08019e;

  public static final int download_confirm_holder = 0x7f08019f;

  public static final int download_confirm_progress_bar = 0x7f0801a0;

  public static final int download_confirm_reload_button = 0x7f0801a1;

  public static final int download_confirm_root = 0x7f0801a2;

  public static final int drag = 0x7f0801a3;

  public static final int draweeView = 0x7f0801a4;

  public static final int dream_details = 0x7f0801a5;

  public static final int dream_lv = 0x7f0801a6;

  public static final int dream_title = 0x7f0801a7;

  public static final int dream_type_gv = 0x7f0801a8;

  public static final int dream_type_icon = 0x7f0801a9;

  public static final int dream_type_text = 0x7f0801aa;

  public static final int dswrf = 0x7f0801ab;

  public static final int dswrf_text = 0x7f0801ac;

  public static final int du = 0x7f0801ad;

  public static final int dudu_notify_weather_id = 0x7f0801ae;

  public static final int duration_image_tip = 0x7f0801af;

  public static final int duration_progressbar = 0x7f0801b0;

  public static final int earthquake_icon = 0x7f0801b1;

  public static final int earthquake_layout = 0x7f0801b2;

  public static final int earthquake_text = 0x7f0801b3;

  public static final int edit = 0x7f0801b4;

  public static final int edit_1 = 0x7f0801b5;

  public static final int edit_2 = 0x7f0801b6;

  public static final int edit_3 = 0x7f0801b7;

  public static final int edit_add_layout = 0x7f0801b8;

  public static final int edit_bt = 0x7f0801b9;

  public static final int edit_icon = 0x7f0801ba;

  public static final int edit_layout = 0x7f0801bb;

  public static final int edit_query = 0x7f0801bc;

  public static final int edit_text = 0x7f0801bd;

  public static final int end = 0x7f0801be;

  public static final int end_padder = 0x7f0801bf;

  public static final int end_row_layout = 0x7f0801c0;

  public static final int error_text = 0x7f0801c1;

  public static final int et_dream = 0x7f0801c2;

  public static final int et_font = 0x7f0801c3;

  public static final int et_qq_number = 0x7f0801c4;

  public static final int et_word = 0x7f0801c5;

  public static final int ex_header = 0x7f0801c6;

  public static final int exchange_bt = 0x7f0801c7;

  public static final int exchange_icon = 0x7f0801c8;

  public static final int exchange_layout = 0x7f0801c9;

  public static final int exchange_record = 0x7f0801ca;

  public static final int exdate_text = 0x7f0801cb;

  public static final int expand_activities_button = 0x7f0801cc;

  public static final int expanded_menu = 0x7f0801cd;

  public static final int feedback_bt = 0x7f0801ce;

  public static final int feedback_icon = 0x7f0801cf;

  public static final int feedback_info_layout = 0x7f0801d0;

  public static final int feedback_layout = 0x7f0801d1;

  public static final int feedback_line = 0x7f0801d2;

  public static final int feedback_return = 0x7f0801d3;

  public static final int female_choose = 0x7f0801d4;

  public static final int female_layout = 0x7f0801d5;

  public static final int fill = 0x7f0801d6;

  public static final int fill_horizontal = 0x7f0801d7;

  public static final int fill_vertical = 0x7f0801d8;

  public static final int findpwd_by_mobile_captcha_click = 0x7f0801d9;

  public static final int findpwd_by_mobile_captcha_commit = 0x7f0801da;

  public static final int findpwd_by_mobile_captcha_delete = 0x7f0801db;

  public static final int findpwd_by_mobile_captcha_phone = 0x7f0801dc;

  public static final int findpwd_by_mobile_captcha_phone_tip = 0x7f0801dd;

  public static final int findpwd_by_mobile_captcha_send_click = 0x7f0801de;

  public static final int findpwd_by_mobile_captcha_text = 0x7f0801df;

  public static final int findpwd_by_mobile_captcha_view = 0x7f0801e0;

  public static final int findpwd_by_mobile_delete_tel = 0x7f0801e1;

  public static final int findpwd_by_mobile_next = 0x7f0801e2;

  public static final int findpwd_by_mobile_savePwd = 0x7f0801e3;

  public static final int findpwd_by_mobile_savePwd_click = 0x7f0801e4;

  public static final int findpwd_by_mobile_savePwd_delete_password = 0x7f0801e5;

  public static final int findpwd_by_mobile_savePwd_passwd_input = 0x7f0801e6;

  public static final int findpwd_by_mobile_savePwd_psw_layout = 0x7f0801e7;

  public static final int findpwd_by_mobile_savePwd_pwd = 0x7f0801e8;

  public static final int findpwd_by_mobile_savePwd_show_password = 0x7f0801e9;

  public static final int findpwd_by_mobile_text = 0x7f0801ea;

  public static final int findpwd_by_mobile_view = 0x7f0801eb;

  public static final int findpwd_by_other_button = 0x7f0801ec;

  public static final int findpwd_sms_tips = 0x7f0801ed;

  public static final int finish_bt = 0x7f0801ee;

  public static final int first_city_add_layout = 0x7f0801ef;

  public static final int first_city_layout = 0x7f0801f0;

  public static final int first_line = 0x7f0801f1;

  public static final int five = 0x7f0801f2;

  public static final int fllayout = 0x7f0801f3;

  public static final int font_choose2 = 0x7f0801f4;

  public static final int font_color_layout = 0x7f0801f5;

  public static final int font_color_recyclerView = 0x7f0801f6;

  public static final int font_color_text = 0x7f0801f7;

  public static final int font_ok = 0x7f0801f8;

  public static final int font_setting_layout = 0x7f0801f9;

  public static final int forever = 0x7f0801fa;

  public static final int forget_password = 0x7f0801fb;

  public static final int four = 0x7f0801fc;

  public static final int four_item_arrow_icon = 0x7f0801fd;

  public static final int four_item_icon = 0x7f0801fe;

  public static final int four_item_right_text = 0x7f0801ff;

  public static final int four_item_text = 0x7f080200;

  public static final int four_layout = 0x7f080201;

  public static final int frame_parse = 0x7f080202;

  public static final int fri_text = 0x7f080203;

  public static final int fullscreen = 0x7f080204;

  public static final int fushen = 0x7f080205;

  public static final int future_aqi_text = 0x7f080206;

  public static final int future_condition_text = 0x7f080207;

  public static final int future_date_text = 0x7f080208;

  public static final int future_icon = 0x7f080209;

  public static final int future_temp_text = 0x7f08020a;

  public static final int future_week_text = 0x7f08020b;

  public static final int futures_title_layout = 0x7f08020c;

  public static final int futures_title_line = 0x7f08020d;

  public static final int futures_title_text = 0x7f08020e;

  public static final int gallery = 0x7f08020f;

  public static final int gdt_down_ad = 0x7f080210;

  public static final int gdt_list_item = 0x7f080211;

  public static final int gdt_media_view = 0x7f080212;

  public static final int gdt_mid_layout = 0x7f080213;

  public static final int gdt_mid_view = 0x7f080214;

  public static final int gdt_view = 0x7f080215;

  public static final int glide_custom_view_target_tag = 0x7f080216;

  public static final int global = 0x7f080217;

  public static final int go_to_setting = 0x7f080218;

  public static final int golden_title_layout = 0x7f080219;

  public static final int golden_title_line = 0x7f08021a;

  public static final int golden_title_text = 0x7f08021b;

  public static final int gone = 0x7f08021c;

  public static final int goto_left = 0x7f08021d;

  public static final int goto_right = 0x7f08021e;

  public static final int goto_top = 0x7f08021f;

  public static final int gridview = 0x7f080220;

  public static final int gridview_item_layout = 0x7f080221;

  public static final int group_divider = 0x7f080222;

  public static final int groups = 0x7f080223;

  public static final int guide_img = 0x7f080224;

  public static final int hardware = 0x7f080225;

  public static final int head_portrait = 0x7f080226;

  public static final int header_layout = 0x7f080227;

  public static final int help = 0x7f080228;

  public static final int help_back = 0x7f080229;

  public static final int help_bt = 0x7f08022a;

  public static final int help_layout = 0x7f08022b;

  /**
   * high_low_temp through high_low_temp6 are contiguous (0x7f08022c to 0x7f080232). high_low_temp
   * + n resolves to high_low_temp followed by n for n from 1 to 6, because the suffixes are single
   * digits and nothing else shares the stem in that range.
   */
  public static final int high_low_temp = 0x7f08022c;

  public static final int high_low_temp1 = 0x7f08022d;

  public static final int high_low_temp2 = 0x7f08022e;

  public static final int high_low_temp3 = 0x7f08022f;

  public static final int high_low_temp4 = 0x7f080230;

  public static final int high_low_temp5 = 0x7f080231;

  public static final int high_low_temp6 = 0x7f080232;

  public static final int high_temp_arrow_mark = 0x7f080233;

  public static final int high_temp_date_text = 0x7f080234;

  public static final int high_temp_desc_text = 0x7f080235;

  public static final int high_temp_layout = 0x7f080236;

  public static final int high_temp_line = 0x7f080237;

  public static final int high_temp_num_text = 0x7f080238;

  public static final int hint = 0x7f080239;

  public static final int hint_image = 0x7f08023a;

  public static final int hint_text = 0x7f08023b;

  public static final int hit = 0x7f08023c;

  public static final int hit_blue_ball = 0x7f08023d;

  public static final int hit_blue_ball_num = 0x7f08023e;

  public static final int hit_layout = 0x7f08023f;

  public static final int hit_red_ball = 0x7f080240;

  public static final int hit_red_ball_num = 0x7f080241;

  public static final int hit_text = 0x7f080242;

  public static final int hit_title = 0x7f080243;

  public static final int hol_num = 0x7f080244;

  public static final int holiday_date = 0x7f080245;

  public static final int holiday_date1 = 0x7f080246;

  public static final int holiday_date2 = 0x7f080247;

  public static final int holiday_layout = 0x7f080248;

  public static final int holiday_text = 0x7f080249;

  public static final int holiday_text1 = 0x7f08024a;

  public static final int holiday_text2 = 0x7f08024b;

  public static final int home = 0x7f08024c;

  public static final int homeAsUp = 0x7f08024d;

  public static final int horoscope_choose = 0x7f08024e;

  public static final int horoscope_tablayout = 0x7f08024f;

  public static final int horoscope_viewpager = 0x7f080250;

  public static final int hot_city_text = 0x7f080251;

  /**
   * hour (0x7f080252) is followed directly by hour1 to hour5 (0x7f080253 to 0x7f080257). The
   * parallel hour_icon, hour_temp and similar series are each contiguous in the same way.
   */
  public static final int hour = 0x7f080252;

  public static final int hour1 = 0x7f080253;

  public static final int hour2 = 0x7f080254;

  public static final int hour3 = 0x7f080255;

  public static final int hour4 = 0x7f080256;

  public static final int hour5 = 0x7f080257;

  public static final int hour_icon = 0x7f080258;

  public static final int hour_icon1 = 0x7f080259;

  public static final int hour_icon2 = 0x7f08025a;

  public static final int hour_icon3 = 0x7f08025b;

  public static final int hour_icon4 = 0x7f08025c;

  public static final int hour_icon5 = 0x7f08025d;

  public static final int hour_more = 0x7f08025e;

  public static final int hour_scrollview = 0x7f08025f;

  public static final int hour_temp = 0x7f080260;

  public static final int hour_temp1 = 0x7f080261;

  public static final int hour_temp2 = 0x7f080262;

  public static final int hour_temp3 = 0x7f080263;

  public static final int hour_temp4 = 0x7f080264;

  public static final int hour_temp5 = 0x7f080265;

  public static final int hour_text = 0x7f080266;

  public static final int hourly_info = 0x7f080267;

  public static final int hourly_style_bight = 0x7f080268;

  public static final int hourly_style_list = 0x7f080269;

  public static final int huangli_flipper = 0x7f08026a;

  public static final int huangli_layout = 0x7f08026b;

  public static final int humidity = 0x7f08026c;

  public static final int humidity_layout = 0x7f08026d;

  public static final int humidity_text = 0x7f08026e;

  /**
   * icon series with a two-digit member: icon is 0x7f08026f, icon1 is 0x7f080270, icon10 is
   * 0x7f080271 and icon2 is 0x7f080272. So icon1 + 1 yields icon10, not icon2, and icon + 9 yields
   * icon8 (0x7f080278), while icon9 is 0x7f080279.
   */
  public static final int icon = 0x7f08026f;

  public static final int icon1 = 0x7f080270;

  /**
   * icon10 sits between icon1 and icon2 because names compare character by character, and "icon1"
   * is a prefix of "icon10" that sorts first.
   */
  public static final int icon10 = 0x7f080271;

  public static final int icon2 = 0x7f080272;

  public static final int icon3 = 0x7f080273;

  public static final int icon4 = 0x7f080274;

  public static final int icon5 = 0x7f080275;

  public static final int icon6 = 0x7f080276;

  public static final int icon7 = 0x7f080277;

  public static final int icon8 = 0x7f080278;

  public static final int icon9 = 0x7f080279;

  public static final int icon_group = 0x7f08027a;

  public static final int icon_name = 0x7f08027b;

  public static final int icon_sel = 0x7f08027c;

  public static final int id_day_icon_iv = 0x7f08027d;

  public static final int id_day_text_tv = 0x7f08027e;

  public static final int id_head_view = 0x7f08027f;

  public static final int id_hrecyclerview = 0x7f080280;

  public static final int id_line = 0x7f080281;

  public static final int id_move_layout = 0x7f080282;

  public static final int id_name = 0x7f080283;

  public static final int id_night_icon_iv = 0x7f080284;

  public static final int id_night_text_tv = 0x7f080285;

  public static final int id_tv_buypri = 0x7f080286;

  public static final int id_tv_buyvol = 0x7f080287;

  public static final int id_tv_change = 0x7f080288;

  public static final int id_tv_closeyes = 0x7f080289;

  public static final int id_tv_lastclear = 0x7f08028a;

  public static final int id_tv_latestpri = 0x7f08028b;

  public static final int id_tv_limit = 0x7f08028c;

  public static final int id_tv_loadingmsg = 0x7f08028d;

  public static final int id_tv_maxpri = 0x7f08028e;

  public static final int id_tv_midpri = 0x7f08028f;

  public static final int id_tv_minpri = 0x7f080290;

  public static final int id_tv_open = 0x7f080291;

  public static final int id_tv_openpri = 0x7f080292;

  public static final int id_tv_position = 0x7f080293;

  public static final int id_tv_quantpri = 0x7f080294;

  public static final int id_tv_sellpri = 0x7f080295;

  public static final int id_tv_sellvol = 0x7f080296;

  public static final int id_tv_time = 0x7f080297;

  public static final int id_tv_todayopen = 0x7f080298;

  public static final int id_tv_totalvol = 0x7f080299;

  public static final int id_tv_tradvol = 0x7f08029a;

  public static final int id_tv_yespri = 0x7f08029b;

  public static final int id_tv_zengcang = 0x7f08029c;

  public static final int ifRoom = 0x7f08029d;

  public static final int image = 0x7f08029e;

  public static final int imageView = 0x7f08029f;

  public static final int image_view = 0x7f0802a0;

  public static final int imageswitcher = 0x7f0802a1;

  public static final int img = 0x7f0802a2;

  public static final int img1 = 0x7f0802a3;

  public static final int img2 = 0x7f0802a4;

  public static final int img_1 = 0x7f0802a5;

  public static final int img_2 = 0x7f0802a6;

  public static final int img_3 = 0x7f0802a7;

  /**
   * The five-member star series (img_all_star1 to 5, and likewise forever, health, love, money and
   * work) are each contiguous, for example img_all_star1 at 0x7f0802a8 through img_all_star5 at
   * 0x7f0802ac. Within one series, star k is star1 + (k - 1).
   */
  public static final int img_all_star1 = 0x7f0802a8;

  public static final int img_all_star2 = 0x7f0802a9;

  public static final int img_all_star3 = 0x7f0802aa;

  public static final int img_all_star4 = 0x7f0802ab;

  public static final int img_all_star5 = 0x7f0802ac;

  public static final int img_back = 0x7f0802ad;

  public static final int img_forever_star1 = 0x7f0802ae;

  public static final int img_forever_star2 = 0x7f0802af;

  public static final int img_forever_star3 = 0x7f0802b0;

  public static final int img_forever_star4 = 0x7f0802b1;

  public static final int img_forever_star5 = 0x7f0802b2;

  public static final int img_health_star1 = 0x7f0802b3;

  public static final int img_health_star2 = 0x7f0802b4;

  public static final int img_health_star3 = 0x7f0802b5;

  public static final int img_health_star4 = 0x7f0802b6;

  public static final int img_health_star5 = 0x7f0802b7;

  public static final int img_horoscope = 0x7f0802b8;

  public static final int img_layout = 0x7f0802b9;

  public static final int img_logo = 0x7f0802ba;

  public static final int img_love_star1 = 0x7f0802bb;

  public static final int img_love_star2 = 0x7f0802bc;

  public static final int img_love_star3 = 0x7f0802bd;

  public static final int img_love_star4 = 0x7f0802be;

  public static final int img_love_star5 = 0x7f0802bf;

  /**
   * img_meteor0 to img_meteor3 run 0x7f0802c0 to 0x7f0802c3, so the suffix equals the offset from
   * img_meteor0.
   */
  public static final int img_meteor0 = 0x7f0802c0;

  public static final int img_meteor1 = 0x7f0802c1;

  public static final int img_meteor2 = 0x7f0802c2;

  public static final int img_meteor3 = 0x7f0802c3;

  public static final int img_money_star1 = 0x7f0802c4;

  public static final int img_money_star2 = 0x7f0802c5;

  public static final int img_money_star3 = 0x7f0802c6;

  public static final int img_money_star4 = 0x7f0802c7;

  public static final int img_money_star5 = 0x7f0802c8;

  public static final int img_null = 0x7f0802c9;

  public static final int img_poster = 0x7f0802ca;

  public static final int img_switch_font = 0x7f0802cb;

  public static final int img_title_right = 0x7f0802cc;

  public static final int img_user_item_right = 0x7f0802cd;

  public static final int img_work_star1 = 0x7f0802ce;

  public static final int img_work_star2 = 0x7f0802cf;

  public static final int img_work_star3 = 0x7f0802d0;

  public static final int img_work_star4 = 0x7f0802d1;

  public static final int img_work_star5 = 0x7f0802d2;

  public static final int indexHorizontalScrollView = 0x7f0802d3;

  public static final int indicator = 0x7f0802d4;

  public static final int indicator_container = 0x7f0802d5;

  public static final int individual_tax = 0x7f0802d6;

  public static final int info = 0x7f0802d7;

  public static final int info1 = 0x7f0802d8;

  public static final int info2 = 0x7f0802d9;

  public static final int info3 = 0x7f0802da;

  public static final int info4 = 0x7f0802db;

  public static final int info_layout = 0x7f0802dc;

  public static final int input_text = 0x7f0802dd;

  public static final int invisible = 0x7f0802de;

  public static final int invite_code_btn = 0x7f0802df;

  public static final int invite_code_imageView = 0x7f0802e0;

  public static final int invite_code_layout = 0x7f0802e1;

  public static final int invite_code_text = 0x7f0802e2;

  public static final int ip_city = 0x7f0802e3;

  public static final int ip_company = 0x7f0802e4;

  public static final int italic = 0x7f0802e5;

  public static final int item_card = 0x7f0802e6;

  public static final int item_icon = 0x7f0802e7;

  public static final int item_layout = 0x7f0802e8;

  public static final int item_layout1 = 0x7f0802e9;

  public static final int item_layout2 = 0x7f0802ea;

  public static final int item_subhead = 0x7f0802eb;

  public static final int item_subhead_title = 0x7f0802ec;

  public static final int item_title = 0x7f0802ed;

  public static final int item_touch_helper_previous_elevation = 0x7f0802ee;

  public static final int item_unsubhead = 0x7f0802ef;

  public static final int item_unsubhead_title = 0x7f0802f0;

  public static final int iv = 0x7f0802f1;

  public static final int iv_arrow = 0x7f0802f2;

  public static final int iv_listitem_express = 0x7f0802f3;

  public static final int iv_loading = 0x7f0802f4;

  public static final int iv_stretchy_bottom = 0x7f0802f5;

  public static final int ji = 0x7f0802f6;

  public static final int ji_icon = 0x7f0802f7;

  public static final int ji_image = 0x7f0802f8;

  public static final int ji_layout = 0x7f0802f9;

  public static final int ji_text = 0x7f0802fa;

  public static final int jiaqi_text = 0x7f0802fb;

  public static final int jieri = 0x7f0802fc;

  public static final int jieri_bt = 0x7f0802fd;

  public static final int jishen_text = 0x7f0802fe;

  public static final int jishi = 0x7f0802ff;

  public static final int join_vip = 0x7f080300;

  public static final int label_text = 0x7f080301;

  public static final int lay_content = 0x7f080302;

  public static final int layout = 0x7f080303;

  public static final int layout_bottom = 0x7f080304;

  public static final int layout_details = 0x7f080305;

  public static final int layout_simple = 0x7f080306;

  public static final int layout_title_parent = 0x7f080307;

  public static final int layout_top = 0x7f080308;

  public static final int left = 0x7f080309;

  public static final int left_bt = 0x7f08030a;

  public static final int left_date = 0x7f08030b;

  public static final int left_layout = 0x7f08030c;

  public static final int left_layout1 = 0x7f08030d;

  public static final int left_layout2 = 0x7f08030e;

  public static final int left_line = 0x7f08030f;

  public static final int left_title = 0x7f080310;

  /**
   * life_star1 to life_star5 are contiguous (0x7f080311 to 0x7f080315) and follow the same
   * suffix-to-offset rule as the img_*_star series.
   */
  public static final int life_star1 = 0x7f080311;

  public static final int life_star2 = 0x7f080312;

  public static final int life_star3 = 0x7f080313;

  public static final int life_star4 = 0x7f080314;

  public static final int life_star5 = 0x7f080315;

  public static final int light_left = 0x7f080316;

  public static final int limit = 0x7f080317;

  public static final int limit_icon = 0x7f080318;

  public static final int limit_layout = 0x7f080319;

  public static final int limit_text = 0x7f08031a;

  public static final int line = 0x7f08031b;

  public static final int line1 = 0x7f08031c;

  public static final int line2 = 0x7f08031d;

  public static final int line3 = 0x7f08031e;

  public static final int line_chart = 0x7f08031f;

  public static final int line_four = 0x7f080320;

  public static final int line_third = 0x7f080321;

  public static final int linear = 0x7f080322;

  public static final int linear_all = 0x7f080323;

  public static final int linear_data = 0x7f080324;

  public static final int linear_dream_type = 0x7f080325;

  public static final int linear_img_null = 0x7f080326;

  public static final int linear_psychology_parse = 0x7f080327;

  public static final int listMode = 0x7f080328;

  public static final int list_item = 0x7f080329;

  public static final int ll_stretchy_content = 0x7f08032a;

  public static final int loading = 0x7f08032b;

  public static final int loc_info_switch = 0x7f08032c;

  public static final int location_city = 0x7f08032d;

  public static final int location_icon = 0x7f08032e;

  public static final int location_img = 0x7f08032f;

  public static final int location_layout = 0x7f080330;

  public static final int login_captcha_imageView = 0x7f080331;

  public static final int login_captcha_layout = 0x7f080332;

  public static final int login_captcha_text = 0x7f080333;

  public static final int login_click = 0x7f080334;

  public static final int login_delete_captcha_btn = 0x7f080335;

  public static final int login_delete_password = 0x7f080336;

  public static final int login_forget_password = 0x7f080337;

  public static final int login_logo = 0x7f080338;

  public static final int login_other_bt = 0x7f080339;

  public static final int login_password = 0x7f08033a;

  public static final int login_qaet_account = 0x7f08033b;

  public static final int login_quick_register = 0x7f08033c;

  public static final int login_show_password = 0x7f08033d;

  public static final int login_type = 0x7f08033e;

  public static final int login_view = 0x7f08033f;

  public static final int logo = 0x7f080340;

  public static final int logo_layout = 0x7f080341;

  public static final int logout_aggrement_layout = 0x7f080342;

  public static final int lottery_cal = 0x7f080343;

  public static final int lottery_date = 0x7f080344;

  public static final int lottery_exdate = 0x7f080345;

  public static final int lottery_name = 0x7f080346;

  public static final int lottery_no = 0x7f080347;

  public static final int lottery_no_text = 0x7f080348;

  public static final int lottery_pool_amount = 0x7f080349;

  public static final int lottery_sale_amount = 0x7f08034a;

  public static final int lottie_layer_name = 0x7f08034b;

  public static final int low_temp_date_text = 0x7f08034c;

  public static final int low_temp_desc_text = 0x7f08034d;

  public static final int low_temp_layout = 0x7f08034e;

  public static final int low_temp_line = 0x7f08034f;

  public static final int low_temp_num_text = 0x7f080350;

  public static final int luanr_month_day_text = 0x7f080351;

  public static final int lunar_date_text = 0x7f080352;

  public static final int lunar_day_text = 0x7f080353;

  public static final int lunar_month_text = 0x7f080354;

  public static final int lunar_select_layout = 0x7f080355;

  public static final int lunar_text = 0x7f080356;

  public static final int lunar_year = 0x7f080357;

  public static final int magic_indicator = 0x7f080358;

  public static final int magic_indicator_title = 0x7f080359;

  public static final int main_frame = 0x7f08035a;

  public static final int main_icon = 0x7f08035b;

  public static final int main_layout = 0x7f08035c;

  public static final int male_choose = 0x7f08035d;

  public static final int mall_rules_bt = 0x7f08035e;

  public static final int man_layout = 0x7f08035f;

  public static final int manager_bt = 0x7f080360;

  public static final int manager_text = 0x7f080361;

  public static final int max_temp_text = 0x7f080362;

  public static final int media_actions = 0x7f080363;

  public static final int menu_all_score = 0x7f080364;

  public static final int menu_consume_score = 0x7f080365;

  public static final int menu_gain_score = 0x7f080366;

  public static final int message = 0x7f080367;

  public static final int meteor_layout = 0x7f080368;

  public static final int middle = 0x7f080369;

  public static final int middle_layout = 0x7f08036a;

  public static final int min = 0x7f08036b;

  public static final int min_temp_text = 0x7f08036c;

  public static final int mixed_alarm_exact_allow_idle_id = 0x7f08036d;

  public static final int mixed_alarm_exact_id = 0x7f08036e;

  public static final int mixed_alarm_old_id = 0x7f08036f;

  public static final int mixed_alarm_window_id = 0x7f080370;

  public static final int modify_account_hint = 0x7f080371;

  public static final int modify_phone_ok_btn = 0x7f080372;

  public static final int mon_text = 0x7f080373;

  public static final int month = 0x7f080374;

  public static final int month1 = 0x7f080375;

  public static final int month2 = 0x7f080376;

  public static final int month_day_text = 0x7f080377;

  public static final int month_layout = 0x7f080378;

  public static final int month_nickName = 0x7f080379;

  public static final int month_text = 0x7f08037a;

  public static final int month_week_change = 0x7f08037b;

  public static final int moon_info_layout = 0x7f08037c;

  public static final int moon_layout = 0x7f08037d;

  public static final int moon_view = 0x7f08037e;

  public static final int moonrise = 0x7f08037f;

  public static final int moonrise_day_bottom_tip = 0x7f080380;

  public static final int moonrise_day_tip = 0x7f080381;

  public static final int moonrise_info = 0x7f080382;

  public static final int moonrise_text = 0x7f080383;

  public static final int moonset = 0x7f080384;

  public static final int moonset_day_bottom_tip = 0x7f080385;

  public static final int moonset_day_tip = 0x7f080386;

  public static final int moonset_info = 0x7f080387;

  public static final int moonset_text = 0x7f080388;

  public static final int more_arrow_mark = 0x7f080389;

  public static final int more_button = 0x7f08038a;

  public static final int more_day_bt = 0x7f08038b;

  public static final int more_day_text = 0x7f08038c;

  public static final int more_item_bottom_icon = 0x7f08038d;

  public static final int more_item_bottom_text = 0x7f08038e;

  public static final int more_item_right_first_text = 0x7f08038f;

  public static final int more_item_right_second_text = 0x7f080390;

  public static final int more_item_top_icon = 0x7f080391;

  public static final int more_item_top_text = 0x7f080392;

  public static final int morning_alarm_time_layout = 0x7f080393;

  public static final int morning_time_text = 0x7f080394;

  public static final int multiply = 0x7f080395;

  public static final int myCustomSeekBar = 0x7f080396;

  public static final int my_bet = 0x7f080397;

  public static final int my_hit = 0x7f080398;

  public static final int my_integral = 0x7f080399;

  public static final int my_layuot = 0x7f08039a;

  public static final int name = 0x7f08039b;

  public static final int name_1 = 0x7f08039c;

  public static final int name_2 = 0x7f08039d;

  public static final int name_3 = 0x7f08039e;

  public static final int national_flag = 0x7f08039f;

  public static final int national_flag_one = 0x7f0803a0;

  public static final int national_flag_three = 0x7f0803a1;

  public static final int national_flag_two = 0x7f0803a2;

  public static final int native_3img = 0x7f0803a3;

  public static final int native_3img_ad_container = 0x7f0803a4;

  public static final int native_3img_desc = 0x7f0803a5;

  public static final int native_3img_title = 0x7f0803a6;

  public static final int native_ad_container = 0x7f0803a7;

  public static final int negative = 0x7f0803a8;

  public static final int negativeButton = 0x7f0803a9;

  public static final int negative_button = 0x7f0803aa;

  public static final int never = 0x7f0803ab;

  public static final int new_phone = 0x7f0803ac;

  public static final int new_phone_layout = 0x7f0803ad;

  public static final int new_pwd_layout = 0x7f0803ae;

  public static final int new_refresh = 0x7f0803af;

  public static final int next_text = 0x7f0803b0;

  public static final int nick_layout = 0x7f0803b1;

  public static final int nick_name = 0x7f0803b2;

  public static final int nick_pwd = 0x7f0803b3;

  public static final int night_alarm_time_layout = 0x7f0803b4;

  public static final int night_img = 0x7f0803b5;

  public static final int night_line = 0x7f0803b6;

  public static final int night_temperature = 0x7f0803b7;

  public static final int night_text = 0x7f0803b8;

  public static final int night_time_text = 0x7f0803b9;

  public static final int night_unit = 0x7f0803ba;

  public static final int night_weather = 0x7f0803bb;

  public static final int night_wind = 0x7f0803bc;

  public static final int no2 = 0x7f0803bd;

  public static final int no2_layout = 0x7f0803be;

  public static final int no2_progress = 0x7f0803bf;

  public static final int no2_text = 0x7f0803c0;

  public static final int no_data_layout = 0x7f0803c1;

  public static final int no_yi_ji = 0x7f0803c2;

  public static final int none = 0x7f0803c3;

  public static final int normal = 0x7f0803c4;

  public static final int normal_sign = 0x7f0803c5;

  public static final int notification_background = 0x7f0803c6;

  public static final int notification_divider_1 = 0x7f0803c7;

  public static final int notification_divider_2 = 0x7f0803c8;

  public static final int notification_main_column = 0x7f0803c9;

  public static final int notification_main_column_container = 0x7f0803ca;

  public static final int notify_forecast_aqi_0 = 0x7f0803cb;

  public static final int notify_forecast_aqi_1 = 0x7f0803cc;

  public static final int notify_forecast_con_0 = 0x7f0803cd;

  public static final int notify_forecast_con_1 = 0x7f0803ce;

  public static final int notify_forecast_date_0 = 0x7f0803cf;

  public static final int notify_forecast_date_1 = 0x7f0803d0;

  public static final int notify_forecast_temp_0 = 0x7f0803d1;

  public static final int notify_forecast_temp_1 = 0x7f0803d2;

  public static final int notify_forecast_weather_0 = 0x7f0803d3;

  public static final int notify_forecast_weather_1 = 0x7f0803d4;

  public static final int notify_layout = 0x7f0803d5;

  public static final int notify_weather_alarm_id = 0x7f0803d6;

  /**
   * num_0 (0x7f0803d7) is followed by num_00 (0x7f0803d8) before num_1 (0x7f0803d9). So num_0 + 1
   * is num_00, and num_n equals num_0 + n + 1 for n from 1 to 9. num_c, num_del and num_dot come
   * after num_9 because letters sort above digits.
   */
  public static final int num_0 = 0x7f0803d7;

  public static final int num_00 = 0x7f0803d8;

  public static final int num_1 = 0x7f0803d9;

  public static final int num_2 = 0x7f0803da;

  public static final int num_3 = 0x7f0803db;

  public static final int num_4 = 0x7f0803dc;

  public static final int num_5 = 0x7f0803dd;

  public static final int num_6 = 0x7f0803de;

  public static final int num_7 = 0x7f0803df;

  public static final int num_8 = 0x7f0803e0;

  public static final int num_9 = 0x7f0803e1;

  public static final int num_c = 0x7f0803e2;

  public static final int num_del = 0x7f0803e3;

  public static final int num_dot = 0x7f0803e4;

  public static final int num_text = 0x7f0803e5;

  /**
   * number (0x7f0803e6) and numberPassword (0x7f0803e7) are adjacent because the longer name
   * shares the shorter one as a prefix.
   */
  public static final int number = 0x7f0803e6;

  public static final int numberPassword = 0x7f0803e7;

  public static final int o3 = 0x7f0803e8;

  public static final int o3_layout = 0x7f0803e9;

  public static final int o3_progress = 0x7f0803ea;

  public static final int o3_text = 0x7f0803eb;

  public static final int oil_price_0h = 0x7f0803ec;

  public static final int oil_price_92h = 0x7f0803ed;

  public static final int oil_price_95h = 0x7f0803ee;

  public static final int oil_price_98h = 0x7f0803ef;

  public static final int oil_price_city = 0x7f0803f0;

  public static final int oil_price_date = 0x7f0803f1;

  public static final int oil_price_title = 0x7f0803f2;

  public static final int ok = 0x7f0803f3;

  public static final int old_phone_layout = 0x7f0803f4;

  public static final int old_phone_num = 0x7f0803f5;

  public static final int old_pwd_layout = 0x7f0803f6;

  public static final int onAttachStateChangeListener = 0x7f0803f7;

  public static final int onDateChanged = 0x7f0803f8;

  public static final int onclick = 0x7f0803f9;

  public static final int one = 0x7f0803fa;

  public static final int open_alarm = 0x7f0803fb;

  public static final int open_bt = 0x7f0803fc;

  public static final int options1 = 0x7f0803fd;

  public static final int options2 = 0x7f0803fe;

  public static final int options3 = 0x7f0803ff;

  public static final int optionspicker = 0x7f080400;

  public static final int outmost_container = 0x7f080401;

  public static final int packed = 0x7f080402;

  public static final int parent = 0x7f080403;

  public static final int parentPanel = 0x7f080404;

  public static final int password_layout = 0x7f080405;

  public static final int pay_already = 0x7f080406;

  public static final int pay_code = 0x7f080407;

  public static final int pay_des = 0x7f080408;

  public static final int pay_mount = 0x7f080409;

  public static final int pay_share = 0x7f08040a;

  public static final int pay_title = 0x7f08040b;

  public static final int pb = 0x7f08040c;

  public static final int percent = 0x7f08040d;

  public static final int permission_dialog = 0x7f08040e;

  public static final int personal_infor_icon = 0x7f08040f;

  public static final int personal_infor_layout = 0x7f080410;

  public static final int phone_areacode = 0x7f080411;

  public static final int phone_city = 0x7f080412;

  public static final int phone_company = 0x7f080413;

  public static final int phone_num = 0x7f080414;

  public static final int phone_psw_layout = 0x7f080415;

  public static final int phone_text = 0x7f080416;

  public static final int phone_zip = 0x7f080417;

  public static final int photo = 0x7f080418;

  public static final int picker_layout = 0x7f080419;

  public static final int pm = 0x7f08041a;

  public static final int pm10 = 0x7f08041b;

  public static final int pm10_layout = 0x7f08041c;

  public static final int pm10_progress = 0x7f08041d;

  public static final int pm10_text = 0x7f08041e;

  /**
   * pm25 (0x7f08041f), pm25_icon, pm25_layout and pm25_text are a lowercase group distinct from
   * PM25_progress at 0x7f080007.
   */
  public static final int pm25 = 0x7f08041f;

  public static final int pm25_icon = 0x7f080420;

  public static final int pm25_layout = 0x7f080421;

  public static final int pm25_text = 0x7f080422;

  /**
   * point through point6 run 0x7f080423 to 0x7f080429. point + n gives point followed by n for n
   * from 1 to 6.
   */
  public static final int point = 0x7f080423;

  public static final int point1 = 0x7f080424;

  public static final int point2 = 0x7f080425;

  public static final int point3 = 0x7f080426;

  public static final int point4 = 0x7f080427;

  public static final int point5 = 0x7f080428;

  public static final int point6 = 0x7f080429;

  public static final int point_icon = 0x7f08042a;

  public static final int point_icon1 = 0x7f08042b;

  public static final int point_icon_layout = 0x7f08042c;

  public static final int positive = 0x7f08042d;

  public static final int positiveButton = 0x7f08042e;

  public static final int positive_button = 0x7f08042f;

  public static final int postCode_lv = 0x7f080430;

  public static final int precipitation = 0x7f080431;

  public static final int precipitation_icon = 0x7f080432;

  public static final int precipitation_layout = 0x7f080433;

  public static final int precipitation_text = 0x7f080434;

  public static final int pressure = 0x7f080435;

  public static final int pressure_layout = 0x7f080436;

  public static final int pressure_text = 0x7f080437;

  public static final int preview_bg = 0x7f080438;

  public static final int privacy_item_bottom_icon = 0x7f080439;

  public static final int privacy_layout = 0x7f08043a;

  public static final int prize_amount = 0x7f08043b;

  public static final int prize_layout = 0x7f08043c;

  public static final int prize_money = 0x7f08043d;

  public static final int prize_money_text = 0x7f08043e;

  public static final int prize_name = 0x7f08043f;

  public static final int prize_num = 0x7f080440;

  public static final int prize_require = 0x7f080441;

  public static final int problem_symbol = 0x7f080442;

  public static final int progress = 0x7f080443;

  public static final int progress_bar = 0x7f080444;

  public static final int progress_circular = 0x7f080445;

  public static final int progress_horizontal = 0x7f080446;

  public static final int progress_text = 0x7f080447;

  public static final int progress_view = 0x7f080448;

  public static final int ps_text = 0x7f080449;

  public static final int pull_time = 0x7f08044a;

  public static final int push_time = 0x7f08044b;

  public static final int pwd_line = 0x7f08044c;

  public static final int pwd_line2 = 0x7f08044d;

  public static final int pzu_text = 0x7f08044e;

  public static final int qaet_autoComplete = 0x7f08044f;

  public static final int qaet_delete = 0x7f080450;

  public static final int qq = 0x7f080451;

  public static final int qq_icon = 0x7f080452;

  public static final int qq_login = 0x7f080453;

  public static final int qq_share = 0x7f080454;

  public static final int qq_text = 0x7f080455;

  public static final int qq_tv_result_analyze = 0x7f080456;

  public static final int qq_tv_test_result = 0x7f080457;

  public static final int qq_wx_layout = 0x7f080458;

  public static final int qr_code = 0x7f080459;

  /**
   * quality (0x7f08045a) is followed by qualityText (0x7f08045b) and only then by quality_icon
   * (0x7f08045c), since 'T' (0x54) sorts below '_' (0x5F).
   */
  public static final int quality = 0x7f08045a;

  public static final int qualityText = 0x7f08045b;

  public static final int quality_icon = 0x7f08045c;

  public static final int quality_icon1 = 0x7f08045d;

  public static final int quality_icon2 = 0x7f08045e;

  public static final int quality_layout = 0x7f08045f;

  public static final int quality_text = 0x7f080460;

  public static final int quality_text1 = 0x7f080461;

  public static final int quality_text2 = 0x7f080462;

  public static final int query_bt = 0x7f080463;

  public static final int query_edittext = 0x7f080464;

  public static final int query_layout = 0x7f080465;

  public static final int radio = 0x7f080466;

  public static final int rain_arrow_mark = 0x7f080467;

  public static final int rain_date_text = 0x7f080468;

  public static final int rain_desc_text = 0x7f080469;

  public static final int rain_icon = 0x7f08046a;

  public static final int rain_line = 0x7f08046b;

  public static final int rain_num_text = 0x7f08046c;

  public static final int rain_tips = 0x7f08046d;

  public static final int rain_trend = 0x7f08046e;

  public static final int rank = 0x7f08046f;

  public static final int rank_title = 0x7f080470;

  public static final int rate_time_text = 0x7f080471;

  public static final int record = 0x7f080472;

  public static final int record_number_text = 0x7f080473;

  public static final int recycler_view = 0x7f080474;

  public static final int recyclerview = 0x7f080475;

  public static final int refresh_layout = 0x7f080476;

  public static final int refresher = 0x7f080477;

  public static final int register_bt = 0x7f080478;

  public static final int register_captcha_down_sms_imageView = 0x7f080479;

  public static final int register_captcha_down_sms_text = 0x7f08047a;

  public static final int register_captcha_layout = 0x7f08047b;

  public static final int register_dowm_delete_captcha_btn = 0x7f08047c;

  public static final int register_down_sms_auto_read_lisence = 0x7f08047d;

  public static final int register_down_sms_captcha_commit = 0x7f08047e;

  public static final int register_down_sms_captcha_delete = 0x7f08047f;

  public static final int register_down_sms_captcha_phone = 0x7f080480;

  public static final int register_down_sms_captcha_phone_tip = 0x7f080481;

  public static final int register_down_sms_captcha_send_click = 0x7f080482;

  public static final int register_down_sms_captcha_text = 0x7f080483;

  public static final int register_down_sms_captcha_view = 0x7f080484;

  public static final int register_down_sms_delete_password = 0x7f080485;

  public static final int register_down_sms_delete_tel = 0x7f080486;

  public static final int register_down_sms_license = 0x7f080487;

  public static final int register_down_sms_password_text = 0x7f080488;

  public static final int register_down_sms_reg = 0x7f080489;

  public static final int register_down_sms_show_password = 0x7f08048a;

  public static final int register_down_sms_tel_text = 0x7f08048b;

  public static final int register_down_sms_view = 0x7f08048c;

  public static final int register_email = 0x7f08048d;

  public static final int register_email_active_view = 0x7f08048e;

  public static final int register_email_addr = 0x7f08048f;

  public static final int register_email_auto_read_lisence = 0x7f080490;

  public static final int register_email_button = 0x7f080491;

  public static final int register_email_captcha_imageView = 0x7f080492;

  public static final int register_email_captcha_layout = 0x7f080493;

  public static final int register_email_captcha_text = 0x7f080494;

  public static final int register_email_click = 0x7f080495;

  public static final int register_email_delete_captcha_btn = 0x7f080496;

  public static final int register_email_delete_password = 0x7f080497;

  public static final int register_email_license = 0x7f080498;

  public static final int register_email_password = 0x7f080499;

  public static final int register_email_show_password = 0x7f08049a;

  public static final int register_email_submit = 0x7f08049b;

  public static final int register_email_tip = 0x7f08049c;

  public static final int register_password_tip = 0x7f08049d;

  public static final int register_phone_button = 0x7f08049e;

  public static final int register_privacy = 0x7f08049f;

  public static final int register_qaet_account = 0x7f0804a0;

  public static final int register_up_sms_auto_read_lisence = 0x7f0804a1;

  public static final int register_up_sms_click = 0x7f0804a2;

  public static final int register_up_sms_delete_password = 0x7f0804a3;

  public static final int register_up_sms_free_register = 0x7f0804a4;

  public static final int register_up_sms_license = 0x7f0804a5;

  public static final int register_up_sms_password_text = 0x7f0804a6;

  public static final int register_up_sms_show_password = 0x7f0804a7;

  public static final int register_up_sms_view = 0x7f0804a8;

  public static final int relative_dream_parse = 0x7f0804a9;

  public static final int relative_first = 0x7f0804aa;

  public static final int relative_item_all = 0x7f0804ab;

  public static final int relative_psychology_parse = 0x7f0804ac;

  public static final int relative_second = 0x7f0804ad;

  public static final int remarks = 0x7f0804ae;

  public static final int repeat_text = 0x7f0804af;

  public static final int replay_text = 0x7f0804b0;

  public static final int res = 0x7f0804b1;

  public static final int restart = 0x7f0804b2;

  /**
   * result_1 to result_8 run 0x7f0804b3 to 0x7f0804ba, and result_layout follows at 0x7f0804bb
   * because letters sort after digits.
   */
  public static final int result_1 = 0x7f0804b3;

  public static final int result_2 = 0x7f0804b4;

  public static final int result_3 = 0x7f0804b5;

  public static final int result_4 = 0x7f0804b6;

  public static final int result_5 = 0x7f0804b7;

  public static final int result_6 = 0x7f0804b8;

  public static final int result_7 = 0x7f0804b9;

  public static final int result_8 = 0x7f0804ba;

  public static final int result_layout = 0x7f0804bb;

  public static final int retry_btn = 0x7f0804bc;

  public static final int retry_layout = 0x7f0804bd;

  public static final int return_btn = 0x7f0804be;

  public static final int reverse = 0x7f0804bf;

  public static final int reward_video_text = 0x7f0804c0;

  public static final int rian_layout = 0x7f0804c1;

  public static final int right = 0x7f0804c2;

  public static final int right_bt = 0x7f0804c3;

  public static final int right_icon = 0x7f0804c4;

  public static final int right_layout = 0x7f0804c5;

  public static final int right_side = 0x7f0804c6;

  public static final int rigster_email_active_tip = 0x7f0804c7;

  public static final int ripple = 0x7f0804c8;

  public static final int root = 0x7f0804c9;

  public static final int round = 0x7f0804ca;

  public static final int round1 = 0x7f0804cb;

  public static final int round2 = 0x7f0804cc;

  public static final int rtv_msg_tip = 0x7f0804cd;

  public static final int rule_layout = 0x7f0804ce;

  public static final int rv_topbar = 0x7f0804cf;

  public static final int sat_text = 0x7f0804d0;

  public static final int save_bt = 0x7f0804d1;

  public static final int save_head_portrait = 0x7f0804d2;

  public static final int save_layout = 0x7f0804d3;

  public static final int score = 0x7f0804d4;

  public static final int score_layout = 0x7f0804d5;

  public static final int score_level = 0x7f0804d6;

  public static final int score_line = 0x7f0804d7;

  public static final int score_rule = 0x7f0804d8;

  public static final int score_text = 0x7f0804d9;

  public static final int score_text1 = 0x7f0804da;

  public static final int score_text_layout = 0x7f0804db;

  public static final int score_text_tip = 0x7f0804dc;

  public static final int screen = 0x7f0804dd;

  public static final int scrollIndicatorDown = 0x7f0804de;

  public static final int scrollIndicatorUp = 0x7f0804df;

  public static final int scrollView = 0x7f0804e0;

  public static final int scroll_view = 0x7f0804e1;

  public static final int search_badge = 0x7f0804e2;

  public static final int search_bar = 0x7f0804e3;

  public static final int search_btn = 0x7f0804e4;

  public static final int search_button = 0x7f0804e5;

  public static final int search_close_btn = 0x7f0804e6;

  public static final int search_edit_frame = 0x7f0804e7;

  public static final int search_go_btn = 0x7f0804e8;

  public static final int search_mag_icon = 0x7f0804e9;

  public static final int search_plate = 0x7f0804ea;

  public static final int search_src_text = 0x7f0804eb;

  public static final int search_voice_btn = 0x7f0804ec;

  public static final int second = 0x7f0804ed;

  public static final int secret_text = 0x7f0804ee;

  public static final int seek_bar = 0x7f0804ef;

  public static final int select_account_list = 0x7f0804f0;

  public static final int select_account_note = 0x7f0804f1;

  public static final int select_country_view = 0x7f0804f2;

  public static final int select_dialog_listview = 0x7f0804f3;

  public static final int select_item_bt = 0x7f0804f4;

  public static final int select_item_username_textview = 0x7f0804f5;

  public static final int send = 0x7f0804f6;

  public static final int send_layout = 0x7f0804f7;

  public static final int service_agreement = 0x7f0804f8;

  public static final int service_switch = 0x7f0804f9;

  public static final int service_text = 0x7f0804fa;

  public static final int setting_bt = 0x7f0804fb;

  public static final int setting_default = 0x7f0804fc;

  public static final int setting_icon = 0x7f0804fd;

  public static final int setting_layout = 0x7f0804fe;

  public static final int seven = 0x7f0804ff;

  public static final int sex_female_selected = 0x7f080500;

  public static final int sex_icon = 0x7f080501;

  public static final int sex_icon1 = 0x7f080502;

  public static final int sex_label_text = 0x7f080503;

  public static final int sex_layout = 0x7f080504;

  public static final int sex_man_selected = 0x7f080505;

  public static final int sex_type = 0x7f080506;

  public static final int sex_type_icon = 0x7f080507;

  public static final int share_bt = 0x7f080508;

  public static final int share_friend = 0x7f080509;

  public static final int share_layout = 0x7f08050a;

  public static final int share_qq = 0x7f08050b;

  public static final int share_sina = 0x7f08050c;

  public static final int share_wx = 0x7f08050d;

  public static final int share_wx_circle = 0x7f08050e;

  public static final int shi_chen_layout = 0x7f08050f;

  public static final int shichen = 0x7f080510;

  public static final int shichen_layout = 0x7f080511;

  public static final int shichen_text = 0x7f080512;

  public static final int shortcut = 0x7f080513;

  public static final int showCustom = 0x7f080514;

  public static final int showHome = 0x7f080515;

  public static final int showTitle = 0x7f080516;

  public static final int sign_in = 0x7f080517;

  public static final int sign_in_day_num = 0x7f080518;

  public static final int sign_in_text = 0x7f080519;

  public static final int sina_weibo = 0x7f08051a;

  public static final int single_bonus = 0x7f08051b;

  public static final int six = 0x7f08051c;

  public static final int size_setting = 0x7f08051d;

  public static final int skip_view = 0x7f08051e;

  /**
   * so2 (0x7f08051f), so2_ProgressBar (0x7f080520) and so2_layout (0x7f080521) show case-sensitive
   * ordering after an underscore: 'P' (0x50) comes before 'l' (0x6C).
   */
  public static final int so2 = 0x7f08051f;

  public static final int so2_ProgressBar = 0x7f080520;

  public static final int so2_layout = 0x7f080521;

  public static final int so2_text = 0x7f080522;

  public static final int software = 0x7f080523;

  /**
   * The solarDate series has 42 members, suffixes 0 through 41, spanning 0x7f080524 to 0x7f08054d,
   * in text order rather than numeric order. solarDate0 is 0x7f080524, solarDate1 is 0x7f080525,
   * solarDate10 to solarDate19 take 0x7f080526 to 0x7f08052f, and solarDate2 is 0x7f080530. Code
   * that picks a member by index cannot use solarDate0 + i; it needs an explicit table of these
   * names in numeric order.
   */
  public static final int solarDate0 = 0x7f080524;

  public static final int solarDate1 = 0x7f080525;

  public static final int solarDate10 = 0x7f080526;

  public static final int solarDate11 = 0x7f080527;

  public static final int solarDate12 = 0x7f080528;

  public static final int solarDate13 = 0x7f080529;

  public static final int solarDate14 = 0x7f08052a;

  public static final int solarDate15 = 0x7f08052b;

  public static final int solarDate16 = 0x7f08052c;

  public static final int solarDate17 = 0x7f08052d;

  public static final int solarDate18 = 0x7f08052e;

  public static final int solarDate19 = 0x7f08052f;

  /**
   * solarDate2 is 0x7f080530, twelve above solarDate0, because solarDate10 to solarDate19 sort in
   * between. By the same rule solarDate3 is 0x7f08053b, 23 above solarDate0.
   */
  public static final int solarDate2 = 0x7f080530;

  public static final int solarDate20 = 0x7f080531;

  public static final int solarDate21 = 0x7f080532;

  public static final int solarDate22 = 0x7f080533;

  public static final int solarDate23 = 0x7f080534;

  public static final int solarDate24 = 0x7f080535;

  public static final int solarDate25 = 0x7f080536;

  public static final int solarDate26 = 0x7f080537;

  public static final int solarDate27 = 0x7f080538;

  public static final int solarDate28 = 0x7f080539;

  public static final int solarDate29 = 0x7f08053a;

  public static final int solarDate3 = 0x7f08053b;

  public static final int solarDate30 = 0x7f08053c;

  public static final int solarDate31 = 0x7f08053d;

  public static final int solarDate32 = 0x7f08053e;

  public static final int solarDate33 = 0x7f08053f;

  public static final int solarDate34 = 0x7f080540;

  public static final int solarDate35 = 0x7f080541;

  public static final int solarDate36 = 0x7f080542;

  public static final int solarDate37 = 0x7f080543;

  public static final int solarDate38 = 0x7f080544;

  public static final int solarDate39 = 0x7f080545;

  /**
   * solarDate4 (0x7f080546) is followed by solarDate40 and solarDate41 and then solarDate5
   * (0x7f080549). From solarDate5 to solarDate9 the values are contiguous again, ending at
   * 0x7f08054d.
   */
  public static final int solarDate4 = 0x7f080546;

  public static final int solarDate40 = 0x7f080547;

  public static final int solarDate41 = 0x7f080548;

  public static final int solarDate5 = 0x7f080549;

  public static final int solarDate6 = 0x7f08054a;

  public static final int solarDate7 = 0x7f08054b;

  public static final int solarDate8 = 0x7f08054c;

  public static final int solarDate9 = 0x7f08054d;

  public static final int spacer = 0x7f08054e;

  public static final int splash_container = 0x7f08054f;

  public static final int split_action_bar = 0x7f080550;

  public static final int split_line = 0x7f080551;

  public static final int spread = 0x7f080552;

  public static final int spread_inside = 0x7f080553;

  public static final int src_atop = 0x7f080554;

  public static final int src_in = 0x7f080555;

  public static final int src_over = 0x7f080556;

  public static final int st_line = 0x7f080557;

  public static final int standard = 0x7f080558;

  public static final int star_layout = 0x7f080559;

  public static final int start = 0x7f08055a;

  public static final int start_date = 0x7f08055b;

  public static final int start_layout = 0x7f08055c;

  public static final int start_row_layout = 0x7f08055d;

  public static final int status = 0x7f08055e;

  public static final int status_bar_latest_event_content = 0x7f08055f;

  public static final int status_icon = 0x7f080560;

  public static final int style_bight = 0x7f080561;

  public static final int style_list = 0x7f080562;

  public static final int submenuarrow = 0x7f080563;

  public static final int submit = 0x7f080564;

  public static final int submit_area = 0x7f080565;

  public static final int sun_info_layout = 0x7f080566;

  public static final int sun_text = 0x7f080567;

  public static final int sunrise = 0x7f080568;

  public static final int sunrise_and_sunset_view = 0x7f080569;

  public static final int sunrise_info = 0x7f08056a;

  public static final int sunrise_text = 0x7f08056b;

  public static final int sunset = 0x7f08056c;

  public static final int sunset_info = 0x7f08056d;

  public static final int sunset_text = 0x7f08056e;

  public static final int surface_container = 0x7f08056f;

  public static final int swipe_refresh_layout = 0x7f080570;

  public static final int tabMode = 0x7f080571;

  public static final int tab_layout = 0x7f080572;

  public static final int tab_my_icon = 0x7f080573;

  public static final int tab_my_text = 0x7f080574;

  public static final int tab_weather_icon = 0x7f080575;

  public static final int tab_weather_text = 0x7f080576;

  public static final int tag_transition_group = 0x7f080577;

  public static final int tag_unhandled_key_event_manager = 0x7f080578;

  public static final int tag_unhandled_key_listeners = 0x7f080579;

  public static final int taishen_layout = 0x7f08057a;

  public static final int taishen_text = 0x7f08057b;

  public static final int taisheng_layout = 0x7f08057c;

  public static final int task_account_info = 0x7f08057d;

  public static final int task_account_name = 0x7f08057e;

  public static final int task_alarm_switch = 0x7f08057f;

  public static final int task_head_portrait = 0x7f080580;

  public static final int task_recycler_view = 0x7f080581;

  public static final int task_reward_layout = 0x7f080582;

  public static final int task_reward_switch = 0x7f080583;

  public static final int task_share_layout = 0x7f080584;

  public static final int temp = 0x7f080585;

  public static final int temp_desc_text = 0x7f080586;

  public static final int temp_du = 0x7f080587;

  public static final int temp_high_hint_text = 0x7f080588;

  public static final int temp_high_item_bg = 0x7f080589;

  public static final int temp_high_text = 0x7f08058a;

  public static final int temp_hourly_view = 0x7f08058b;

  public static final int temp_info_layout = 0x7f08058c;

  public static final int temp_layout = 0x7f08058d;

  public static final int temp_low_hint_text = 0x7f08058e;

  public static final int temp_low_text = 0x7f08058f;

  public static final int temp_num_text = 0x7f080590;

  public static final int temp_quality = 0x7f080591;

  public static final int temp_rain_trend_layout = 0x7f080592;

  public static final int temp_rain_trend_title = 0x7f080593;

  public static final int temp_text = 0x7f080594;

  public static final int temp_trend = 0x7f080595;

  public static final int temp_trend_icon = 0x7f080596;

  public static final int temp_trend_title = 0x7f080597;

  public static final int test = 0x7f080598;

  public static final int text = 0x7f080599;

  public static final int text1 = 0x7f08059a;

  public static final int text2 = 0x7f08059b;

  public static final int text3 = 0x7f08059c;

  public static final int textPassword = 0x7f08059d;

  public static final int textSpacerNoButtons = 0x7f08059e;

  public static final int textSpacerNoTitle = 0x7f08059f;

  public static final int textWatcher = 0x7f0805a0;

  public static final int text_desc = 0x7f0805a1;

  public static final int text_title = 0x7f0805a2;

  public static final int theme_name = 0x7f0805a3;

  public static final int theme_negative = 0x7f0805a4;

  public static final int theme_positive = 0x7f0805a5;

  public static final int third_item_arrow_icon = 0x7f0805a6;

  public static final int third_item_icon = 0x7f0805a7;

  public static final int third_item_right_text = 0x7f0805a8;

  public static final int third_item_text = 0x7f0805a9;

  public static final int third_layout = 0x7f0805aa;

  public static final int third_party_info_icon = 0x7f0805ab;

  public static final int third_party_info_layout = 0x7f0805ac;

  public static final int three = 0x7f0805ad;

  public static final int thumb = 0x7f0805ae;

  public static final int thur_text = 0x7f0805af;

  public static final int tiaoxiu_des = 0x7f0805b0;

  public static final int tiaoxiu_text = 0x7f0805b1;

  public static final int time = 0x7f0805b2;

  public static final int time_h = 0x7f0805b3;

  public static final int time_layout = 0x7f0805b4;

  public static final int time_m = 0x7f0805b5;

  public static final int time_picker_layout = 0x7f0805b6;

  public static final int time_summary_text = 0x7f0805b7;

  public static final int time_title_text = 0x7f0805b8;

  public static final int timepicker = 0x7f0805b9;

  public static final int tip = 0x7f0805ba;

  public static final int tip_icon1 = 0x7f0805bb;

  public static final int tip_icon2 = 0x7f0805bc;

  public static final int tip_icon3 = 0x7f0805bd;

  public static final int tip_layout = 0x7f0805be;

  public static final int tip_text = 0x7f0805bf;

  public static final int tishi = 0x7f0805c0;

  public static final int title = 0x7f0805c1;

  public static final int title2 = 0x7f0805c2;

  public static final int titleDividerNoCustom = 0x7f0805c3;

  public static final int title_1 = 0x7f0805c4;

  public static final int title_2 = 0x7f0805c5;

  public static final int title_3 = 0x7f0805c6;

  public static final int title_4 = 0x7f0805c7;

  public static final int title_5 = 0x7f0805c8;

  public static final int title_6 = 0x7f0805c9;

  public static final int title_container = 0x7f0805ca;

  public static final int title_layout = 0x7f0805cb;

  public static final int title_left_button = 0x7f0805cc;

  public static final int title_line = 0x7f0805cd;

  public static final int title_right_button = 0x7f0805ce;

  public static final int title_template = 0x7f0805cf;

  public static final int title_text = 0x7f0805d0;

  public static final int title_text_button = 0x7f0805d1;

  public static final int title_webview = 0x7f0805d2;

  public static final int tmr_condition = 0x7f0805d3;

  public static final int tmr_date = 0x7f0805d4;

  public static final int tmr_icon = 0x7f0805d5;

  public static final int tmr_quality_text = 0x7f0805d6;

  public static final int tmr_temp = 0x7f0805d7;

  public static final int tmr_wind = 0x7f0805d8;

  /**
   * The todayBg series also has 42 members (suffixes 0 to 41), spanning 0x7f0805d9 to 0x7f080602,
   * with the same text ordering. todayBg0 is 0x7f0805d9, todayBg1 is 0x7f0805da and todayBg2 is
   * 0x7f0805e5, so todayBg0 + 2 equals todayBg10 (0x7f0805db), not todayBg2.
   */
  public static final int todayBg0 = 0x7f0805d9;

  public static final int todayBg1 = 0x7f0805da;

  public static final int todayBg10 = 0x7f0805db;

  public static final int todayBg11 = 0x7f0805dc;

  public static final int todayBg12 = 0x7f0805dd;

  public static final int todayBg13 = 0x7f0805de;

  public static final int todayBg14 = 0x7f0805df;

  public static final int todayBg15 = 0x7f0805e0;

  public static final int todayBg16 = 0x7f0805e1;

  public static final int todayBg17 = 0x7f0805e2;

  public static final int todayBg18 = 0x7f0805e3;

  public static final int todayBg19 = 0x7f0805e4;

  /**
   * todayBg2 at 0x7f0805e5 sits twelve above todayBg0, the same gap as solarDate2 above
   * solarDate0. Both 42-member series sort identically, so for any suffix k, todayBgk - todayBg0
   * equals solarDatek - solarDate0, namely 0x7f0805d9 - 0x7f080524 = 0xb5 (181).
   */
  public static final int todayBg2 = 0x7f0805e5;

  public static final int todayBg20 = 0x7f0805e6;

  public static final int todayBg21 = 0x7f0805e7;

  public static final int todayBg22 = 0x7f0805e8;

  public static final int todayBg23 = 0x7f0805e9;

  public static final int todayBg24 = 0x7f0805ea;

  public static final int todayBg25 = 0x7f0805eb;

  public static final int todayBg26 = 0x7f0805ec;

  public static final int todayBg27 = 0x7f0805ed;

  public static final int todayBg28 = 0x7f0805ee;

  public static final int todayBg29 = 0x7f0805ef;

  public static final int todayBg3 = 0x7f0805f0;

  public static final int todayBg30 = 0x7f0805f1;

  public static final int todayBg31 = 0x7f0805f2;

  public static final int todayBg32 = 0x7f0805f3;

  public static final int todayBg33 = 0x7f0805f4;

  public static final int todayBg34 = 0x7f0805f5;

  public static final int todayBg35 = 0x7f0805f6;

  public static final int todayBg36 = 0x7f0805f7;

  public static final int todayBg37 = 0x7f0805f8;

  public static final int todayBg38 = 0x7f0805f9;

  public static final int todayBg39 = 0x7f0805fa;

  public static final int todayBg4 = 0x7f0805fb;

  public static final int todayBg40 = 0x7f0805fc;

  public static final int todayBg41 = 0x7f0805fd;

  public static final int todayBg5 = 0x7f0805fe;

  public static final int todayBg6 = 0x7f0805ff;

  public static final int todayBg7 = 0x7f080600;

  public static final int todayBg8 = 0x7f080601;

  public static final int todayBg9 = 0x7f080602;

  /**
   * today_24hour_view (0x7f080603) directly follows todayBg9, because '_' (0x5F) sorts above 'B'
   * (0x42), which places every todayBg name ahead of it.
   */
  public static final int today_24hour_view = 0x7f080603;

  public static final int today_sign_in_text = 0x7f080604;

  public static final int tomorrow_after_layout = 0x7f080605;

  public static final int tomorrow_layout = 0x7f080606;

  public static final int tomorrow_top = 0x7f080607;

  public static final int toolbar = 0x7f080608;

  public static final int toolbar_title = 0x7f080609;

  public static final int top = 0x7f08060a;

  public static final int topPanel = 0x7f08060b;

  public static final int top_layout = 0x7f08060c;

  public static final int top_title_layout = 0x7f08060d;

  public static final int top_view = 0x7f08060e;

  public static final int total = 0x7f08060f;

  public static final int tues_text = 0x7f080610;

  /**
   * tv (0x7f080611) is followed by tv1 (0x7f080612), tv10 (0x7f080613), then tv2 (0x7f080614)
   * through tv9 (0x7f08061b). As with icon, tv1 + 1 is tv10.
   */
  public static final int tv = 0x7f080611;

  public static final int tv1 = 0x7f080612;

  public static final int tv10 = 0x7f080613;

  public static final int tv2 = 0x7f080614;

  public static final int tv3 = 0x7f080615;

  public static final int tv4 = 0x7f080616;

  public static final int tv5 = 0x7f080617;

  public static final int tv6 = 0x7f080618;

  public static final int tv7 = 0x7f080619;

  public static final int tv8 = 0x7f08061a;

  public static final int tv9 = 0x7f08061b;

  /**
   * tvContent (0x7f08061c) and tvTitle (0x7f08061d) precede tv_all (0x7f08061e), since uppercase
   * letters sort below '_'.
   */
  public static final int tvContent = 0x7f08061c;

  public static final int tvTitle = 0x7f08061d;

  public static final int tv_all = 0x7f08061e;

  public static final int tv_antonym = 0x7f08061f;

  public static final int tv_brightness = 0x7f080620;

  public static final int tv_current = 0x7f080621;

  public static final int tv_date = 0x7f080622;

  public static final int tv_des = 0x7f080623;

  public static final int tv_detail_explain = 0x7f080624;

  public static final int tv_dream_title = 0x7f080625;

  public static final int tv_duration = 0x7f080626;

  public static final int tv_first_word = 0x7f080627;

  public static final int tv_first_word_radical = 0x7f080628;

  public static final int tv_health = 0x7f080629;

  public static final int tv_horoscope_date = 0x7f08062a;

  public static final int tv_idiom_example = 0x7f08062b;

  public static final int tv_idiom_explain = 0x7f08062c;

  public static final int tv_idiom_grammar = 0x7f08062d;

  public static final int tv_idiom_provenance = 0x7f08062e;

  public static final int tv_idiom_spell = 0x7f08062f;

  public static final int tv_img = 0x7f080630;

  public static final int tv_jobOrHealth = 0x7f080631;

  public static final int tv_love = 0x7f080632;

  public static final int tv_love_suggest = 0x7f080633;

  public static final int tv_luck_color = 0x7f080634;

  public static final int tv_luck_number = 0x7f080635;

  public static final int tv_luck_stone = 0x7f080636;

  public static final int tv_message = 0x7f080637;

  public static final int tv_money = 0x7f080638;

  public static final int tv_name = 0x7f080639;

  public static final int tv_notes = 0x7f08063a;

  public static final int tv_pairing_horoscope = 0x7f08063b;

  public static final int tv_pairing_index = 0x7f08063c;

  public static final int tv_pairing_query = 0x7f08063d;

  public static final int tv_pairing_result = 0x7f08063e;

  public static final int tv_pairing_weight = 0x7f08063f;

  public static final int tv_progress = 0x7f080640;

  public static final int tv_pronunciation = 0x7f080641;

  public static final int tv_radical = 0x7f080642;

  public static final int tv_result = 0x7f080643;

  public static final int tv_show_choose_text = 0x7f080644;

  public static final int tv_simple_explain = 0x7f080645;

  public static final int tv_size = 0x7f080646;

  public static final int tv_spell = 0x7f080647;

  public static final int tv_stretchy_bottom = 0x7f080648;

  public static final int tv_stretchy_content = 0x7f080649;

  public static final int tv_stroke = 0x7f08064a;

  public static final int tv_synonym = 0x7f08064b;

  public static final int tv_tab_title = 0x7f08064c;

  public static final int tv_test = 0x7f08064d;

  public static final int tv_text = 0x7f08064e;

  public static final int tv_title = 0x7f08064f;

  public static final int tv_today_info = 0x7f080650;

  public static final int tv_volume = 0x7f080651;

  public static final int tv_word = 0x7f080652;

  public static final int tv_word_explain = 0x7f080653;

  public static final int tv_word_quote = 0x7f080654;

  public static final int tv_work = 0x7f080655;

  public static final int tv_wubi = 0x7f080656;

  public static final int tv_year_code = 0x7f080657;

  public static final int two = 0x7f080658;

  public static final int two_add_icon = 0x7f080659;

  public static final int two_add_text = 0x7f08065a;

  /**
   * The two_city_ names are one contiguous block from 0x7f08065b to 0x7f08066b.
   * two_city_weather_icon through two_city_weather_icon2 sit at its end (0x7f080669 to
   * 0x7f08066b).
   */
  public static final int two_city_add_layout = 0x7f08065b;

  public static final int two_city_after_two_day = 0x7f08065c;

  public static final int two_city_curr_condition = 0x7f08065d;

  public static final int two_city_curr_temp = 0x7f08065e;

  public static final int two_city_date1 = 0x7f08065f;

  public static final int two_city_date2 = 0x7f080660;

  public static final int two_city_high_low_temp = 0x7f080661;

  public static final int two_city_high_low_temp1 = 0x7f080662;

  public static final int two_city_high_low_temp2 = 0x7f080663;

  public static final int two_city_info = 0x7f080664;

  public static final int two_city_layout = 0x7f080665;

  public static final int two_city_name = 0x7f080666;

  public static final int two_city_quality_text = 0x7f080667;

  public static final int two_city_temp_du = 0x7f080668;

  public static final int two_city_weather_icon = 0x7f080669;

  public static final int two_city_weather_icon1 = 0x7f08066a;

  public static final int two_city_weather_icon2 = 0x7f08066b;

  public static final int txt = 0x7f08066c;

  public static final int txt_title_right = 0x7f08066d;

  public static final int txt_user_item_center = 0x7f08066e;

  public static final int txt_user_item_left = 0x7f08066f;

  public static final int ultraviolet = 0x7f080670;

  public static final int ultraviolet_text = 0x7f080671;

  public static final int uniform = 0x7f080672;

  public static final int unit_text = 0x7f080673;

  public static final int unsub_recycler_view = 0x7f080674;

  public static final int up = 0x7f080675;

  public static final int up_icon = 0x7f080676;

  public static final int up_text = 0x7f080677;

  public static final int update_bt = 0x7f080678;

  public static final int update_img = 0x7f080679;

  public static final int update_rate_layout = 0x7f08067a;

  public static final int update_time = 0x7f08067b;

  public static final int update_time_text = 0x7f08067c;

  public static final int update_title = 0x7f08067d;

  public static final int useLogo = 0x7f08067e;

  public static final int user_id = 0x7f08067f;

  public static final int validation_ok_btn = 0x7f080680;

  public static final int verification_btn = 0x7f080681;

  public static final int verification_code = 0x7f080682;

  public static final int version = 0x7f080683;

  public static final int version_mark = 0x7f080684;

  public static final int version_text = 0x7f080685;

  public static final int video_btns_container = 0x7f080686;

  public static final int video_current_time = 0x7f080687;

  public static final int video_item = 0x7f080688;

  public static final int video_quality_wrapper_area = 0x7f080689;

  public static final int video_sign = 0x7f08068a;

  public static final int videoplayer = 0x7f08068b;

  public static final int viewGroup = 0x7f08068c;

  public static final int view_pager = 0x7f08068d;

  public static final int viewpager = 0x7f08068e;

  public static final int vip_1 = 0x7f08068f;

  public static final int vip_2 = 0x7f080690;

  public static final int vip_add = 0x7f080691;

  public static final int vip_button = 0x7f080692;

  public static final int vip_card_title = 0x7f080693;

  public static final int vip_decorate = 0x7f080694;

  public static final int vip_image = 0x7f080695;

  public static final int vip_img = 0x7f080696;

  public static final int vip_info = 0x7f080697;

  public static final int vip_text = 0x7f080698;

  public static final int vip_tip = 0x7f080699;

  public static final int vip_tip_text = 0x7f08069a;

  public static final int vip_view = 0x7f08069b;

  public static final int visibility = 0x7f08069c;

  public static final int visibility_icon = 0x7f08069d;

  public static final int visibility_layout = 0x7f08069e;

  public static final int visibility_text = 0x7f08069f;

  public static final int voice_alert_day_layout = 0x7f0806a0;

  public static final int voice_alert_night_layout = 0x7f0806a1;

  public static final int voice_bt = 0x7f0806a2;

  public static final int voice_layout = 0x7f0806a3;

  public static final int voice_open = 0x7f0806a4;

  public static final int volume_image_tip = 0x7f0806a5;

  public static final int volume_progressbar = 0x7f0806a6;

  public static final int w_notify_bottom = 0x7f0806a7;

  public static final int w_notify_top = 0x7f0806a8;

  public static final int warn_text = 0x7f0806a9;

  public static final int wea_line = 0x7f0806aa;

  public static final int weather_bg = 0x7f0806ab;

  public static final int weather_black_bg = 0x7f0806ac;

  /**
   * weather_icon through weather_icon6 are contiguous (0x7f0806ad to 0x7f0806b3), so weather_icon
   * + n names weather_icon followed by n for n from 1 to 6.
   */
  public static final int weather_icon = 0x7f0806ad;

  public static final int weather_icon1 = 0x7f0806ae;

  public static final int weather_icon2 = 0x7f0806af;

  public static final int weather_icon3 = 0x7f0806b0;

  public static final int weather_icon4 = 0x7f0806b1;

  public static final int weather_icon5 = 0x7f0806b2;

  public static final int weather_icon6 = 0x7f0806b3;

  public static final int weather_icon_layout = 0x7f0806b4;

  public static final int weather_img = 0x7f0806b5;

  public static final int weather_info = 0x7f0806b6;

  public static final int weather_info_layout = 0x7f0806b7;

  /**
   * weather_layout (0x7f0806b8) and weather_layuot (0x7f0806b9) are adjacent but distinct. Each
   * reference must use the exact spelling of the element it targets.
   */
  public static final int weather_layout = 0x7f0806b8;

  public static final int weather_layuot = 0x7f0806b9;

  public static final int weather_switch = 0x7f0806ba;

  public static final int weather_title_layout = 0x7f0806bb;

  public static final int weather_update_id = 0x7f0806bc;

  public static final int weather_widget_2x2_img = 0x7f0806bd;

  public static final int weather_widget_4x2_img = 0x7f0806be;

  public static final int weather_widget_img = 0x7f0806bf;

  public static final int webView = 0x7f0806c0;

  public static final int web_back_bt = 0x7f0806c1;

  public static final int web_view = 0x7f0806c2;

  public static final int wed_text = 0x7f0806c3;

  public static final int week = 0x7f0806c4;

  public static final int week_date_layout = 0x7f0806c5;

  public static final int week_layout = 0x7f0806c6;

  /**
   * week_text through week_text5 run 0x7f0806c7 to 0x7f0806cc, and weeks follows at 0x7f0806cd
   * because 's' sorts after '_'.
   */
  public static final int week_text = 0x7f0806c7;

  public static final int week_text1 = 0x7f0806c8;

  public static final int week_text2 = 0x7f0806c9;

  public static final int week_text3 = 0x7f0806ca;

  public static final int week_text4 = 0x7f0806cb;

  public static final int week_text5 = 0x7f0806cc;

  public static final int weeks = 0x7f0806cd;

  public static final int weixin = 0x7f0806ce;

  public static final int weixin_circle = 0x7f0806cf;

  public static final int white_bg = 0x7f0806d0;

  public static final int widget4x3_weather_info_layout = 0x7f0806d1;

  public static final int widget_bt = 0x7f0806d2;

  public static final int widget_clock_img = 0x7f0806d3;

  public static final int widget_icon = 0x7f0806d4;

  public static final int widget_img = 0x7f0806d5;

  public static final int widget_line = 0x7f0806d6;

  public static final int widget_name = 0x7f0806d7;

  public static final int widget_preview_image = 0x7f0806d8;

  public static final int widget_two_city_4x2_img = 0x7f0806d9;

  public static final int wind = 0x7f0806da;

  public static final int wind_aqi_layout = 0x7f0806db;

  public static final int wind_direction = 0x7f0806dc;

  public static final int wind_humidity = 0x7f0806dd;

  public static final int wind_humidity_layout = 0x7f0806de;

  public static final int wind_humidity_text = 0x7f0806df;

  public static final int wind_icon = 0x7f0806e0;

  public static final int wind_layout = 0x7f0806e1;

  public static final int wind_level = 0x7f0806e2;

  public static final int wind_text = 0x7f0806e3;

  public static final int wind_text1 = 0x7f0806e4;

  public static final int wind_text2 = 0x7f0806e5;

  public static final int windp_icon = 0x7f0806e6;

  public static final int windp_text = 0x7f0806e7;

  public static final int windpower = 0x7f0806e8;

  public static final int winsp = 0x7f0806e9;

  public static final int withText = 0x7f0806ea;

  public static final int withdraw_score_text = 0x7f0806eb;

  public static final int withdrawal_layout = 0x7f0806ec;

  public static final int wrap = 0x7f0806ed;

  public static final int wrap_content = 0x7f0806ee;

  public static final int wuhang_text = 0x7f0806ef;

  public static final int wuxing_layout = 0x7f0806f0;

  public static final int wx_icon = 0x7f0806f1;

  public static final int wx_login = 0x7f0806f2;

  public static final int wx_pay = 0x7f0806f3;

  public static final int xingxiu_text = 0x7f0806f4;

  public static final int xiongshen_text = 0x7f0806f5;

  public static final int xishen = 0x7f0806f6;

  public static final int yanggui = 0x7f0806f7;

  public static final int year = 0x7f0806f8;

  public static final int year_select_layout = 0x7f0806f9;

  public static final int year_text = 0x7f0806fa;

  public static final int yi = 0x7f0806fb;

  public static final int yi_icon = 0x7f0806fc;

  public static final int yi_image = 0x7f0806fd;

  public static final int yi_ji = 0x7f0806fe;

  public static final int yi_ji_data = 0x7f0806ff;

  public static final int yi_ji_taisheng_layout = 0x7f080700;

  public static final int yi_layout = 0x7f080701;

  public static final int yi_text = 0x7f080702;

  public static final int yinguishen = 0x7f080703;

  public static final int zhushen_layout = 0x7f080704;

  public static final int zhushen_text = 0x7f080705;

  /**
   * ziqidong is the last field, with offset 0x706 (1798) from ALT. That offset matches the count
   * of 1799 fields, which confirms there are no gaps or repeats in the sequence.
   */
  public static final int ziqidong = 0x7f080706;

  /**
   * The private no-argument constructor is the only constructor, so `new R$id()` fails to compile
   * outside this class.
   */
  private R$id() {}
}
