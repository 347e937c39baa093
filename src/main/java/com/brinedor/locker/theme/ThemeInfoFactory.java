/*
 * Builds ThemeInfo objects for the built-in themes. createThemeByIndex maps indexes 0 to 8 onto
 * nine preset methods. The presets differ only in their id and their icon path under the assets
 * scheme; all share the default number view layout and fromType 1, whereas themes loaded from a
 * downloaded zip get fromType 0. createDecoratedTheme builds a different kind of theme, whose look
 * comes from a list of decoration entries (battery, weather, clocks and location), each with its
 * own size, margins and text settings.
 */
package com.brinedor.locker.theme;

import com.brinedor.locker.theme.views.model.TAnalogClockInfo;
import com.brinedor.locker.theme.views.model.TBatteryInfo;
import com.brinedor.locker.theme.views.model.TFlipClockInfo;
import com.brinedor.locker.theme.views.model.TLocationInfo;
import com.brinedor.locker.theme.views.model.TTextClockInfo;
import com.brinedor.locker.theme.views.model.TWeatherInfo;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.brinedor.locker.theme.views.model.ThemeNumberViewInfo;

import java.util.ArrayList;

public class ThemeInfoFactory
{
  /**
   * Any index outside 0 to 8, such as -1 or 9, falls back to theme 1, not theme 0. A caller
   * therefore cannot tell a bad index from a request for theme 1 by the result alone. Adding a
   * preset means adding both a method and a branch here.
   */
  public static ThemeInfo createThemeByIndex(int idx)
  {
    if (idx == 0) {
      return createTheme0();
    }
    if (idx == 1) {
      return createTheme1();
    }
    if (idx == 2) {
      return createTheme2();
    }
    if (idx == 3) {
      return createTheme3();
    }
    if (idx == 4) {
      return createTheme4();
    }
    if (idx == 5) {
      return createTheme5();
    }
    if (idx == 6) {
      return createTheme6();
    }
    if (idx == 7) {
      return createTheme7();
    }
    if (idx == 8) {
      return createTheme8();
    }
    return createTheme1();
  }
  
  /**
   * The id matches the index used by createThemeByIndex and the folder in the icon path, theme_0
   * here. The same pattern holds for every preset below, so a new preset needs its own asset
   * folder with a matching icon file.
   */
  public static ThemeInfo createTheme0() {
    ThemeInfo theme = new ThemeInfo();
    theme.themeId = 0;
    theme.themeType = 1;
    theme.numberInfo = ThemeNumberViewInfo.createDefaultThemeNumberViewInfo();
    theme.fromType = 1;
    theme.iconUrl = "assets://theme_0/theme_0_icon.jpg";
    return theme;
  }
  
  public static ThemeInfo createTheme1() {
    ThemeInfo theme = new ThemeInfo();
    theme.themeId = 1;
    theme.themeType = 1;
    theme.numberInfo = ThemeNumberViewInfo.createDefaultThemeNumberViewInfo();
    theme.fromType = 1;
    theme.iconUrl = "assets://theme_1/theme_1_icon.jpg";
    return theme;
  }
  
  public static ThemeInfo createTheme2() {
    ThemeInfo theme = new ThemeInfo();
    theme.themeId = 2;
    theme.themeType = 1;
    theme.numberInfo = ThemeNumberViewInfo.createDefaultThemeNumberViewInfo();
    theme.fromType = 1;
    theme.iconUrl = "assets://theme_2/theme_2_icon.jpg";
    return theme;
  }
  
  public static ThemeInfo createTheme3() {
    ThemeInfo theme = new ThemeInfo();
    theme.themeId = 3;
    theme.themeType = 1;
    theme.numberInfo = ThemeNumberViewInfo.createDefaultThemeNumberViewInfo();
    theme.fromType = 1;
    theme.iconUrl = "assets://theme_3/theme_3_icon.jpg";
    return theme;
  }
  
  public static ThemeInfo createTheme4() {
    ThemeInfo theme = new ThemeInfo();
    theme.themeId = 4;
    theme.themeType = 1;
    theme.numberInfo = ThemeNumberViewInfo.createDefaultThemeNumberViewInfo();
    theme.fromType = 1;
    theme.iconUrl = "assets://theme_4/theme_4_icon.jpg";
    return theme;
  }
  
  public static ThemeInfo createTheme5() {
    ThemeInfo theme = new ThemeInfo();
    theme.themeId = 5;
    theme.themeType = 1;
    theme.numberInfo = ThemeNumberViewInfo.createDefaultThemeNumberViewInfo();
    theme.fromType = 1;
    theme.iconUrl = "assets://theme_5/theme_5_icon.jpg";
    return theme;
  }
  
  public static ThemeInfo createTheme6() {
    ThemeInfo theme = new ThemeInfo();
    theme.themeId = 6;
    theme.themeType = 1;
    theme.numberInfo = ThemeNumberViewInfo.createDefaultThemeNumberViewInfo();
    theme.fromType = 1;
    theme.iconUrl = "assets://theme_6/theme_6_icon.jpg";
    return theme;
  }
  
  public static ThemeInfo createTheme7() {
    ThemeInfo theme = new ThemeInfo();
    theme.themeId = 7;
    theme.themeType = 1;
    theme.numberInfo = ThemeNumberViewInfo.createDefaultThemeNumberViewInfo();
    theme.fromType = 1;
    theme.iconUrl = "assets://theme_7/theme_7_icon.jpg";
    return theme;
  }
  
  public static ThemeInfo createTheme8() {
    ThemeInfo theme = new ThemeInfo();
    theme.themeId = 8;
    theme.themeType = 1;
    theme.numberInfo = ThemeNumberViewInfo.createDefaultThemeNumberViewInfo();
    theme.fromType = 1;
    theme.iconUrl = "assets://theme_8/theme_8_icon.jpg";
    return theme;
  }
  
  /**
   * Unlike the presets, this theme leaves themeId and themeType at whatever ThemeInfo sets by
   * default. The decorateInfos list takes entries in the order they are added: one battery item,
   * five weather items, one analog clock, one flip clock, two text clocks and two location items,
   * twelve in all. A new list is built on every call, so themes returned by separate calls never
   * share entries.
   */
  public static ThemeInfo createDecoratedTheme() {
    ThemeInfo theme = new ThemeInfo();
    theme.numberInfo = ThemeNumberViewInfo.createDefaultThemeNumberViewInfo();
    theme.fromType = 1;
    theme.decorateInfos = new ArrayList();
    
    TBatteryInfo batteryInfo = new TBatteryInfo();
    batteryInfo.rightmargin = 10;
    batteryInfo.topmargin = 20;
    batteryInfo.width = -2;
    batteryInfo.height = -2;
    batteryInfo.anchor = 2;
    batteryInfo.textSize = 14.0F;
    batteryInfo.textColor = -1;
    batteryInfo.leftImage = true;
    
    theme.decorateInfos.add(batteryInfo);
    

    // weatherInfo1 is a fixed 80 by 80 box at left 120, top 20. Weather types 2 to 5 are text
    // items at top 80 that step right with left margins 120, 180, 320 and 420, which gives gaps of
    // 60, 140 and 100 between them.
    TWeatherInfo weatherInfo1 = new TWeatherInfo();
    weatherInfo1.weatherType = 1;
    weatherInfo1.width = 80;
    weatherInfo1.height = 80;
    weatherInfo1.leftmargin = 120;
    weatherInfo1.topmargin = 20;
    theme.decorateInfos.add(weatherInfo1);
    

    TWeatherInfo weatherInfo2 = new TWeatherInfo();
    weatherInfo2.textSize = 18.0F;
    weatherInfo2.textColor = -1;
    weatherInfo2.weatherType = 2;
    weatherInfo2.width = -2;
    weatherInfo2.height = -2;
    weatherInfo2.leftmargin = 120;
    weatherInfo2.topmargin = 80;
    theme.decorateInfos.add(weatherInfo2);
    

    TWeatherInfo weatherInfo3 = new TWeatherInfo();
    weatherInfo3.textSize = 18.0F;
    weatherInfo3.textColor = -1;
    weatherInfo3.weatherType = 3;
    weatherInfo3.width = -2;
    weatherInfo3.height = -2;
    weatherInfo3.leftmargin = 180;
    weatherInfo3.topmargin = 80;
    theme.decorateInfos.add(weatherInfo3);
    

    TWeatherInfo weatherInfo4 = new TWeatherInfo();
    weatherInfo4.textSize = 18.0F;
    weatherInfo4.textColor = -1;
    weatherInfo4.weatherType = 4;
    weatherInfo4.width = -2;
    weatherInfo4.height = -2;
    weatherInfo4.leftmargin = 320;
    weatherInfo4.topmargin = 80;
    theme.decorateInfos.add(weatherInfo4);
    

    TWeatherInfo weatherInfo5 = new TWeatherInfo();
    weatherInfo5.textSize = 18.0F;
    weatherInfo5.textColor = -1;
    weatherInfo5.weatherType = 5;
    weatherInfo5.width = -2;
    weatherInfo5.height = -2;
    weatherInfo5.leftmargin = 420;
    weatherInfo5.topmargin = 80;
    theme.decorateInfos.add(weatherInfo5);
    
    // The dial and hands are loaded from the assets scheme, like the preset icons. The 240 by 240
    // clock sets iscenterH with a top margin of 200 and no left margin.
    TAnalogClockInfo clockInfo = new TAnalogClockInfo();
    clockInfo.dialPath = "assets://clock/clock1_dial.png";
    clockInfo.hand_hourPath = "assets://clock/clock1_hour.png";
    clockInfo.hand_minutePath = "assets://clock/clock1_minute.png";
    clockInfo.width = 240;
    clockInfo.height = 240;
    clockInfo.topmargin = 200;
    clockInfo.iscenterH = true;
    theme.decorateInfos.add(clockInfo);
    
    // The flip clock and both text clocks share anchor 5 and a right margin of 10. Changing one of
    // them alone moves it out of line with the other two.
    TFlipClockInfo flipClockInfo = new TFlipClockInfo();
    flipClockInfo.textSize = 86.0F;
    flipClockInfo.textColor = -1;
    flipClockInfo.width = -2;
    flipClockInfo.height = -2;
    flipClockInfo.anchor = 5;
    flipClockInfo.rightmargin = 10;
    flipClockInfo.topmargin = 208;
    theme.decorateInfos.add(flipClockInfo);
    

    // The first text clock is added before the second but sits lower, at 370 against 310, so list
    // order here is not screen order. It is the only text item with a fixed width, 200, and the
    // only one that sets gravity.
    TTextClockInfo textClockInfo1 = new TTextClockInfo();
    textClockInfo1.textSize = 28.0F;
    textClockInfo1.textColor = -1;
    textClockInfo1.width = 200;
    textClockInfo1.height = -2;
    textClockInfo1.rightmargin = 10;
    textClockInfo1.topmargin = 370;
    textClockInfo1.formart = "EEEE";
    textClockInfo1.isFormatUS = true;
    textClockInfo1.anchor = 5;
    textClockInfo1.gravity = 5;
    theme.decorateInfos.add(textClockInfo1);
    

    TTextClockInfo textClockInfo2 = new TTextClockInfo();
    textClockInfo2.textSize = 28.0F;
    textClockInfo2.textColor = -1;
    textClockInfo2.width = -2;
    textClockInfo2.height = -2;
    textClockInfo2.rightmargin = 10;
    textClockInfo2.topmargin = 310;
    textClockInfo2.anchor = 5;
    textClockInfo2.formart = "MMMM dd";
    textClockInfo2.isFormatUS = true;
    theme.decorateInfos.add(textClockInfo2);
    

    // Both location items use text size 36 at top 120 and differ in locationType, 2 and 3. The
    // second also sets iscenterH alongside a left margin of 280.
    TLocationInfo locationInfo = new TLocationInfo();
    locationInfo.textSize = 36.0F;
    locationInfo.textColor = -1;
    locationInfo.width = -2;
    locationInfo.height = -2;
    locationInfo.leftmargin = 180;
    locationInfo.topmargin = 120;
    locationInfo.locationType = 2;
    theme.decorateInfos.add(locationInfo);
    
    TLocationInfo locationInfoCountry = new TLocationInfo();
    locationInfoCountry.textSize = 36.0F;
    locationInfoCountry.textColor = -1;
    locationInfoCountry.width = -2;
    locationInfoCountry.height = -2;
    locationInfoCountry.iscenterH = true;
    locationInfoCountry.leftmargin = 280;
    locationInfoCountry.topmargin = 120;
    locationInfoCountry.locationType = 3;
    theme.decorateInfos.add(locationInfoCountry);
    return theme;
  }
}
