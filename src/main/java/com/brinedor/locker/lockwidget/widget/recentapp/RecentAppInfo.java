/*
 * Immutable record of one recent app for the recent-app grid, built by RecentAppLoader and read
 * when a grid cell is bound. All four values are fixed at construction.
 */
package com.brinedor.locker.lockwidget.widget.recentapp;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One recently used app: package name, label, icon and its launcher intent.
 */
public class RecentAppInfo {

    private final String name;
    private final CharSequence label;
    private final Drawable icon;
    /**
     * Comes from PackageManager.getLaunchIntentForPackage; the loader only builds entries whose
     * intent is non-null.
     */
    private final Intent launchIntent;

    public RecentAppInfo(String name, CharSequence label, Drawable icon, Intent launchIntent) {
        this.name = name;
        this.label = label;
        this.icon = icon;
        this.launchIntent = launchIntent;
    }

    /** Package name. */
    public String getName() {
        return name;
    }

    public CharSequence getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Intent getLaunchIntent() {
        return launchIntent;
    }
}
