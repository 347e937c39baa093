package com.brinedor.locker.applock.model;

import android.graphics.Color;

import com.brinedor.locker.Utils.ButtonColors;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The app-lock PIN pad: 4 indicator dots, 10 keys (1..9 then 0) and the delete key images.
 * A new instance is already filled with 4 indicators and 10 keys.
 */
public class AppLockNumberViewInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int INDICATOR_COUNT = 4;
    public static final int BUTTON_COUNT = 10;

    public List<AppLockNumberIndicatorInfo> indicatorInfos = new ArrayList<AppLockNumberIndicatorInfo>(INDICATOR_COUNT);
    public List<AppLockNumberButtonInfo> numberInfos = new ArrayList<AppLockNumberButtonInfo>(BUTTON_COUNT);

    public int[] selectBgColor = ButtonColors.getDefaultColors();
    public int tipTextColor = Color.WHITE;

    public String cancelNormalfilePath;
    public String cancelPressfilePath;

    public AppLockNumberViewInfo() {
        for (int i = 0; i < INDICATOR_COUNT; i++) {
            indicatorInfos.add(new AppLockNumberIndicatorInfo());
        }
        for (int i = 0; i < BUTTON_COUNT; i++) {
            numberInfos.add(new AppLockNumberButtonInfo());
        }
    }
}
