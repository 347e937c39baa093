/*
 * Starts KeepLiveActivity through a lazily created singleton, and later finishes whichever
 * activity was registered with setActivity. The application context from LockerApplication is
 * captured once, when getInstance first runs. Both public actions catch any Throwable and print
 * its stack trace, so callers never see a failure.
 */
package com.brinedor.locker.common;

import android.app.Activity;
import android.content.Context;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.activity.KeepLiveActivity;

import java.lang.ref.WeakReference;

/**
 *
 * 通过启动KeepLiveActivity来保持进程存活
 *
 */
public class KeepLiveManager {

    public static KeepLiveManager instance;

    private Context appContext;

    /**
     * A weak reference, so a registered activity can still be reclaimed; finishActivity does
     * nothing if no activity was set or it is gone.
     */
    private WeakReference<Activity> activityRef;

    public static KeepLiveManager getInstance() {
        if (instance == null) {
            instance = new KeepLiveManager(LockerApplication.getAppContext());
        }
        return instance;
    }

    private KeepLiveManager(Context context) {
        this.appContext = context;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void startKeepLive() {
        try {
            KeepLiveActivity.startKeepLiveActivity(appContext);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public void finishActivity() {
        try {
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }


}
