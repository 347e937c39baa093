package com.brinedor.locker.applock;

/**
 * An installed launcher app as shown in the app-lock lists: package, label, whether it is ticked
 * for locking, and the index letter used for sorting.
 */
public class AppInfo {

    private String packageName;
    private String appName;
    private boolean selectState;

    public String indexChar = "";

    public AppInfo() {
    }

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
