/*
 * Keeps a process-wide list of live activities so the whole app can be closed in one call.
 * Activities are added and removed as they come and go, and finishApp finishes every activity
 * still listed, newest first, then empties the list. Every method locks the list, so calls from
 * different threads never interleave.
 */
package com.cmcm.newssdk.api;

import android.app.Activity;

import com.cmcm.newssdk.onews.util.Logger;

import java.util.ArrayList;

/**
 * 管理所有Activity,用来finish
 *
 */
public enum ActivitiesMgr {
    INSTANCE;

    /**
     * Keeps insertion order, and addActivity skips duplicates, so each activity appears at most
     * once.
     */
    private ArrayList<Activity> activities = new ArrayList<Activity>();

    /**
     * 添加一个Activity到
     */
    public void addActivity(Activity activity) {
        synchronized (activities) {
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    /**
     * 从数组中移除这个Activity
     */
    public void removeActivity(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
            // In debug builds only, the removal that leaves the list empty is logged as the app
            // exiting.
            if (activities.size() == 0 && Logger.DEBUG) {
                Logger.print("exit app");
            }
        }
    }

    public void finishApp() {
        synchronized (activities) {
            if (!activities.isEmpty()) {
                // Walks backwards from the last activity added, so the list [A, B, C] finishes C,
                // then B, then A.
                for (int i = activities.size() - 1; i >= 0; i--) {
                    Activity activity = activities.get(i);
                    if (activity != null) {
                        activity.finish();
                    }
                }
                // The list is emptied in one step, so a later removeActivity for any of these
                // finds nothing and leaves the list unchanged.
                activities.clear();
            }
        }
    }

}
