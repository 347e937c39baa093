package com.brinedor.locker.notification.reminder;

import android.graphics.drawable.Drawable;

/**
 * An installed app in a selection list: package, label, icon, whether it is selected, and the
 * index letter used for sorting.
 */
public class AppInfo {
    private String packageName;
    private String appName;
    private boolean selectState;
    public Drawable appIcon;

    public String indexChar = "";

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isSelectState() {
        return selectState;
    }

    public void setSelectState(boolean selectState) {
        this.selectState = selectState;
    }
}
