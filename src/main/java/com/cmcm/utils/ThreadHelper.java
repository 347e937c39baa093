package com.cmcm.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread helper of the ad code.
 */
public class ThreadHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the main thread: at once when already there, else posted.
     */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
