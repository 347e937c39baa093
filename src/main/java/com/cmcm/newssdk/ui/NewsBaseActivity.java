/*
 * Gives the SDK's news activities a shared lifecycle. onCreate registers a listener on the
 * EventBus, and registers the activity with ActivitiesMgr and NewsUISdk; onDestroy undoes all
 * three before calling super. Bus events reach onEvent on the UI thread, and subclasses override
 * onEvent to handle them. Subclasses supply the toast views and animator. The read timer starts in
 * onResume and keeps counting until stopReadTimer is called.
 */
package com.cmcm.newssdk.ui;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.api.ActivitiesMgr;
import com.cmcm.newssdk.onews.event.Event;
import com.cmcm.newssdk.onews.event.EventBus;
import com.cmcm.newssdk.onews.event.EventListener;

/**
 * Base of the SDK's news pages: SDK events on the UI thread, the read timer, the bottom toast and
 * back handling.
 */
public class NewsBaseActivity extends FragmentActivity {

    /**
     * Measures how long the page is in front, in seconds.
     */
    public static class ReadTimer {
        /**
         * Zero means not running; any other value is the elapsedRealtime at which the current run
         * began.
         */
        private long startedAt = 0;
        /**
         * Milliseconds of finished runs only; a run still going is not in it yet.
         */
        private long total = 0;

        /**
         * Calling start while a run is going keeps the first start time, so repeated onResume
         * calls do not restart the run.
         */
        public void start() {
            if (startedAt == 0) {
                startedAt = SystemClock.elapsedRealtime();
            }
        }

        /**
         * Adds the current run to total; a second stop with no start in between does nothing.
         */
        public void stop() {
            if (startedAt > 0) {
                total += SystemClock.elapsedRealtime() - startedAt;
                startedAt = 0;
            }
        }

        /**
         * Counts a run in progress without stopping it, then truncates to whole seconds: runs of
         * 1500 ms and 2700 ms make 4200 ms, returned as 4.
         */
        public int getDuration() {
            long t = total;
            if (startedAt > 0) {
                t += SystemClock.elapsedRealtime() - startedAt;
            }
            return (int) (t / 1000);
        }

        public void reset() {
            total = 0;
            startedAt = 0;
        }
    }

    protected ReadTimer readTimer = new ReadTimer();

    protected RelativeLayout toastLayout;
    protected TextView toastText;
    protected ObjectAnimator toastAnimator;

    /**
     * Bus events may arrive on any thread, so each one is posted to the UI thread before onEvent
     * sees it.
     */
    private final EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(final Event event) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NewsBaseActivity.this.onEvent(event);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy must undo each of these three registrations, so the pairs stay matched for the
        // activity's whole life.
        EventBus.getInstance().register(eventListener);
        ActivitiesMgr.INSTANCE.addActivity(this);
        NewsUISdk.INSTAMCE.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        readTimer.start();
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(eventListener);
        ActivitiesMgr.INSTANCE.removeActivity(this);
        NewsUISdk.INSTAMCE.unRegister(this);
        super.onDestroy();
    }

    /**
     * An SDK event, on the UI thread.
     */
    protected void onEvent(Event event) {
    }

    /**
     * Stops the read timer; reason tells why (1 finished, 2 paused).
     */
    protected void stopReadTimer(int reason) {
        // Pauses without resetting, so a later start keeps adding to the same total.
        readTimer.stop();
    }

    /**
     * The default back action closes the page; subclasses can override it to step back inside the
     * page first.
     */
    public void goBack() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held key counts, so holding back calls goBack once; other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the message at the bottom for two seconds, fading out at the end.
     */
    public void showBottomToast(String message) {
        // Does nothing until a subclass has set both views, or when the message is null or empty.
        if (toastLayout == null || toastText == null || TextUtils.isEmpty(message)) {
            return;
        }
        toastText.setText(message);
        toastLayout.setVisibility(View.VISIBLE);
        // Cancelling first restarts the fade when a new message arrives while the last one is
        // still fading.
        if (toastAnimator != null) {
            toastAnimator.cancel();
            toastAnimator.setDuration(2000);
            toastAnimator.start();
        }
    }
}
