package com.cmcm.newssdk.util;

import android.os.SystemClock;

/**
 * Tracks how a page is seen: how many times it was started and how long it was visible. A page
 * counts as visible while it is both resumed and attached.
 */
public class LoadCounter {

    private int count = 0;
    private boolean resumed = false;
    private boolean attached = true;
    private long visibleSince = 0;
    private long visibleTime = 0;

    public synchronized void start() {
        count++;
    }

    public synchronized int getCount() {
        return count;
    }

    public synchronized void clear() {
        count = 0;
        visibleTime = 0;
        if (visibleSince > 0) {
            visibleSince = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void resume() {
        resumed = true;
        update();
    }

    public synchronized void pause() {
        resumed = false;
        update();
    }

    public synchronized void attach() {
        attached = true;
        update();
    }

    public synchronized void detach() {
        attached = false;
        update();
    }

    /**
     * Visible milliseconds so far, including the running stretch.
     */
    public synchronized long getVisibleTime() {
        long t = visibleTime;
        if (visibleSince > 0) {
            t += SystemClock.elapsedRealtime() - visibleSince;
        }
        return t;
    }

    private void update() {
        boolean visible = resumed && attached;
        if (visible && visibleSince == 0) {
            visibleSince = SystemClock.elapsedRealtime();
        } else if (!visible && visibleSince > 0) {
            visibleTime += SystemClock.elapsedRealtime() - visibleSince;
            visibleSince = 0;
        }
    }
}
