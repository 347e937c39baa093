/*
 * Registers itself once with the Application for activity callbacks and holds at most one
 * listener. When an activity resumes that is not a NewsBaseActivity, NewsWebViewDetailActivity or
 * GalleryActivity, it clears the listener and then calls it. Each listener therefore fires at most
 * once, and setListener must be called again to hear the next resume. Only onActivityResumed does
 * any work.
 */
package com.cmcm.newssdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.cmcm.newssdk.ui.NewsBaseActivity;
import com.cmcm.newssdk.ui.NewsWebViewDetailActivity;
import com.cmcm.newssdk.ui.image.GalleryActivity;

/**
 * Tells a list once that the host came back to the front after a news page was opened.
 */
public class ResumeNotifier implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onResume();
    }

    private static ResumeNotifier instance;

    private Listener listener;

    public static synchronized ResumeNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new ResumeNotifier();
            Context app = context.getApplicationContext();
            // If the application context is not an Application, no callbacks are registered and
            // the listener never fires.
            if (app instanceof Application) {
                ((Application) app).registerActivityLifecycleCallbacks(instance);
            }
        }
        return instance;
    }

    public synchronized void setListener(Listener listener) {
        this.listener = listener;
    }

    private static boolean isNewsPage(Activity activity) {
        return activity instanceof NewsBaseActivity || activity instanceof NewsWebViewDetailActivity
                || activity instanceof GalleryActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Listener l;
        // The listener is read and cleared under the lock but called outside it, so two racing
        // resumes cannot both call it.
        synchronized (this) {
            if (listener == null || isNewsPage(activity)) {
                return;
            }
            l = listener;
            listener = null;
        }
        l.onResume();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
