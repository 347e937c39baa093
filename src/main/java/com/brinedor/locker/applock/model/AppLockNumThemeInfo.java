package com.brinedor.locker.applock.model;

import java.io.Serializable;

/**
 * An app-lock PIN theme. fromType 1 means the images come from the assets.
 */
public class AppLockNumThemeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int themeId;
    public int fromType;
    public int colorbg;
    public int foreMaskColor;
    public String iconUrl;
    public AppLockNumberViewInfo numberInfo = new AppLockNumberViewInfo();

    public AppLockNumThemeInfo() {
    }
}
