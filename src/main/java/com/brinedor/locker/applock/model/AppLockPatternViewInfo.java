package com.brinedor.locker.applock.model;

import android.graphics.Color;

import java.io.Serializable;

/**
 * The app-lock pattern grid: cell images, line width and colour, tip text colour.
 */
public class AppLockPatternViewInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String defaultbgfilePath;
    public String selectedbgfilePath;
    public int drawLineSize = 5;
    public int drawLineColor = Color.WHITE;
    public int tipTextColor = Color.WHITE;

    public AppLockPatternViewInfo() {
    }
}
