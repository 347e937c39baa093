/*
 * Adds an ONewsDetailView to the WindowManager as a full-screen translucent window that shows over
 * the lock screen, keeping at most one in current. show dismisses any previous view first. dismiss
 * removes the view and clears current. release dismisses and drops the singleton so the next
 * getInstance builds a new manager. The window type comes from NewsUISdk and is remapped on API 26
 * and later.
 */
package com.cmcm.newssdk.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.ui.view.ONewsDetailView;

/**
 * Shows a news detail as a window over everything else (used from the lock screen, where no
 * activity can be opened). The window type comes from NewsUISdk.getDetailViewShowType().
 */
public class DetailViewManager {

    private static DetailViewManager instance;

    private final Context context;
    private final WindowManager windowManager;
    private ONewsDetailView current;

    private DetailViewManager(Context context) {
        this.context = context.getApplicationContext();
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized DetailViewManager getInstance(Context context) {
        if (instance == null) {
            instance = new DetailViewManager(context);
        }
        return instance;
    }

    /**
     * Closes the shown detail, if any, and drops the manager.
     */
    public static synchronized void release() {
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
    }

    private static int windowType() {
        int type = NewsUISdk.INSTAMCE.getDetailViewShowType();
        // On API 26 and later these legacy system window types are replaced by
        // TYPE_APPLICATION_OVERLAY; any other type is passed through.
        if (Build.VERSION.SDK_INT >= 26 && (type == WindowManager.LayoutParams.TYPE_PHONE
                || type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                || type == WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY
                || type == WindowManager.LayoutParams.TYPE_PRIORITY_PHONE
                || type == WindowManager.LayoutParams.TYPE_SYSTEM_ERROR)) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return type;
    }

    public synchronized void show(ONewsDetailView view) {
        if (view == null) {
            return;
        }
        dismiss();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                windowType(),
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                PixelFormat.TRANSLUCENT);
        try {
            // If addView throws, the error is printed and current stays null, so isShowing reports
            // false.
            windowManager.addView(view, lp);
            current = view;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized boolean isShowing() {
        return current != null;
    }

    public synchronized void dismiss() {
        if (current != null) {
            try {
                // A failed removeView is printed, and current is cleared anyway, so the manager
                // never keeps a stale view.
                windowManager.removeView(current);
            } catch (Exception e) {
                e.printStackTrace();
            }
            current = null;
        }
    }

    /**
     * Back closes the shown detail.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when back closed a shown detail; otherwise the caller handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            dismiss();
            return true;
        }
        return false;
    }
}
