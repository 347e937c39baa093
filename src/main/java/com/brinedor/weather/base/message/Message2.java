/*
 * Integer event codes plus a message object that carries a code, an optional payload and an
 * optional tag. A message holds only public fields, and receivers tell messages apart by comparing
 * code with these constants. Instances can be posted on RxBus and picked out with
 * toObservable(Message2.class). Constants are grouped by feature, not by value.
 */
package com.brinedor.weather.base.message;

public class Message2 {

  /**
   * Event code
   */
  public static final int EVENT_CODE_42 = 42;
  public static final int EVENT_CODE_43 = 43;
  /**
   * 44 belongs with the widget codes 35 (loaded), 41 (error), 145 (refresh start) and 146 (refresh
   * end).
   */
  public static final int EVENT_CODE_WIDGET_WEATHER_DONE = 44;
  public static final int EVENT_CODE_45 = 45;
  public static final int EVENT_CODE_46 = 46;
  public static final int EVENT_CODE_47 = 47;
  /**
   * Wallpaper codes 48 to 50 cover categories loaded, list loaded and applied; 56, 65 and 68 cover
   * the dialog, the progress indicator and closing the view.
   */
  public static final int EVENT_CODE_WALLPAPER_CATEGORIES_LOADED = 48;
  public static final int EVENT_CODE_WALLPAPER_LIST_LOADED = 49;
  public static final int EVENT_CODE_WALLPAPER_APPLIED = 50;
  public static final int EVENT_CODE_51 = 51;
  public static final int EVENT_CODE_52 = 52;
  public static final int EVENT_CODE_53 = 53;
  public static final int EVENT_CODE_54 = 54;
  public static final int EVENT_CODE_55 = 55;
  public static final int EVENT_CODE_SHOW_WALLPAPER_DIALOG = 56;
  public static final int EVENT_CODE_57 = 57;
  public static final int EVENT_CODE_HIDE_WALLPAPER_PROGRESS = 65;
  public static final int EVENT_CODE_66 = 66;
  public static final int EVENT_CODE_67 = 67;
  public static final int EVENT_CODE_CLOSE_WALLPAPER_VIEW = 68;
  public static final int EVENT_CODE_69 = 69;
  public static final int EVENT_CODE_70 = 70;
  public static final int EVENT_CODE_71 = 71;
  /**
   * Ad-related codes are spread out: 74 here, then 87, 88, 90 and 93 below.
   */
  public static final int EVENT_CODE_SWITCH_REMOVE_AD = 74;
  public static final int EVENT_CODE_NEWS_TAB_STATE = 81;
  public static final int EVENT_CODE_CHARGING_SCREEN_ON = 82;


  /**
   * Every value here is unique, but they are neither ordered nor contiguous. A new code must take
   * an unused value. Constants whose meaning the code does not show are still named after their
   * own value, so changing one of those values means renaming the constant.
   */
  public static final int EVENT_CODE_ADD_CITY = 16;
  /**
   * 291 sits far from the 16 block beside it; the order of these lines does not follow the values.
   */
  public static final int EVENT_CODE_SHOW_TIPS_DIALOG = 291;
  public static final int EVENT_CODE_85 = 85;
  public static final int EVENT_CODE_86 = 86;
  public static final int EVENT_CODE_START_GAME_AD = 87;
  public static final int EVENT_CODE_STOP_GAME_AD = 88;
  public static final int EVENT_CODE_BATTERY_VIEW_VISIBILITY = 83;
  public static final int EVENT_CODE_SCREEN_OFF = 84;
  public static final int EVENT_CODE_RESTORE_AD = 90;
  public static final int EVENT_CODE_AD_CLOSED = 93;
  public static final int EVENT_CODE_94 = 94;
  public static final int EVENT_CODE_96 = 96;
  public static final int EVENT_CODE_97 = 97;
  public static final int EVENT_CODE_98 = 98;
  public static final int EVENT_CODE_99 = 99;
  public static final int EVENT_CODE_113 = 113;
  public static final int EVENT_CODE_114 = 114;
  public static final int EVENT_CODE_115 = 115;
  public static final int EVENT_CODE_116 = 116;
  public static final int EVENT_CODE_128 = 128;
  public static final int EVENT_CODE_129 = 129;
  public static final int EVENT_CODE_ALARM_AUTO_SILENCED = 130;
  public static final int EVENT_CODE_STOP_RINGTONE = 131;
  public static final int EVENT_CODE_WIDGET_REFRESH_START = 145;
  public static final int EVENT_CODE_WIDGET_REFRESH_END = 146;
  public static final int EVENT_CODE_CONSTELLATION_CHANGED = 161;
  /**
   * 272 to 275 equal Event.TYPE_ONE to TYPE_FOUR, so a code of 273 means CURRENT_WEATHER_DONE only
   * when the object is a Message2.
   */
  public static final int EVENT_CODE_OPEN_ALARM_CLOCK = 272;
  public static final int EVENT_CODE_CURRENT_WEATHER_DONE = 273;
  public static final int EVENT_CODE_274 = 274;
  public static final int EVENT_CODE_CURRENT_WEATHER_LOADED = 275;


  public static final int EVENT_CODE_280 = 280;
  public static final int EVENT_CODE_281 = 281;



  /**
   * City codes are 16 to 18 and 23 to 25: add, rename, delete, add located city, city list changed
   * and change city.
   */
  public static final int EVENT_CODE_UPDATE_CITY_NAME = 17;
  public static final int EVENT_CODE_DELETE_CITY = 18;
  public static final int EVENT_CODE_UNIT_CHANGED = 19;
  public static final int EVENT_CODE_SWITCH_LOCK_SCREEN = 20;
  /**
   * Switch codes jump from 20 to 276, 277, 279 and 288, then back to 26 and 29. Within 276 to 291,
   * the values 278, 282 to 287 and 289 are not assigned here.
   */
  public static final int EVENT_CODE_SWITCH_NOTIFICATION = 276;
  public static final int EVENT_CODE_SWITCH_INFORMATION_PUSH = 277;
  public static final int EVENT_CODE_SWITCH_NEW_FEATURE = 288;

  public static final int EVENT_CODE_SWITCH_CHARGING_PROTECT = 279;

  public static final int EVENT_CODE_WEATHER_DISPLAYED = 21;
  public static final int EVENT_CODE_LOCK_SCREEN_CHANGED = 22;
  public static final int EVENT_CODE_ADD_LOCATED_CITY = 23;
  public static final int EVENT_CODE_CITY_LIST_CHANGED = 24;
  public static final int EVENT_CODE_CHANGE_CITY = 25;
  public static final int EVENT_CODE_SWITCH_WEATHER_BALL = 26;
  public static final int EVENT_CODE_WEATHER_BALL_CHANGED = 31;

  /**
   * Each weather source has its own loaded and done pair: refresh uses 27 and 28, current uses 275
   * and 273, widget uses 35 and 44.
   */
  public static final int EVENT_CODE_REFRESH_WEATHER_LOADED = 27;
  public static final int EVENT_CODE_REFRESH_WEATHER_DONE = 28;
  public static final int EVENT_CODE_SWITCH_QUICK_TOOLS = 29;
  public static final int EVENT_CODE_QUICK_TOOLS_CHANGED = 30;
  public static final int EVENT_CODE_FUNCTION_GUIDE_CLOSED = 290;

  /**
   * 32 to 34 cover weather, hourly and daily data; 35 is the widget's own loaded code.
   */
  public static final int EVENT_CODE_WEATHER_LOADED = 32;
  public static final int EVENT_CODE_HOURS_LOADED = 33;
  public static final int EVENT_CODE_DAILY_LOADED = 34;
  public static final int EVENT_CODE_WIDGET_WEATHER_LOADED = 35;


  public static final int EVENT_CODE_WIDGET_WEATHER_ERROR = 41;


  /**
   * Every constructor sets code; payload and tag stay null unless passed.
   */
  public int code;
  public Object payload;
  public String tag;

  public Message2(int code, Object payload) {
    this.code = code;
    this.payload = payload;
  }

  public Message2(int code, Object payload, String tag) {
    this.code = code;
    this.payload = payload;
    this.tag = tag;
  }

  /**
   * A code-only message leaves payload and tag null, so receivers must check payload for null
   * before casting it.
   */
  public Message2(int code) {
    this.code = code;
  }
}
