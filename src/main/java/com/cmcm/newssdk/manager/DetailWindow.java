package com.cmcm.newssdk.manager;

import android.content.Context;
import android.view.KeyEvent;

/**
 * Short entry to the detail window shown by DetailViewManager.
 */
public class DetailWindow {

    private final DetailViewManager manager;

    private DetailWindow(DetailViewManager manager) {
        this.manager = manager;
    }

    public static DetailWindow getInstance(Context context) {
        return new DetailWindow(DetailViewManager.getInstance(context));
    }

    /**
     * Closes the detail window and drops the manager.
     */
    public static void release() {
        DetailViewManager.release();
    }

    /**
     * Closes the detail window.
     */
    public void dismiss() {
        manager.dismiss();
    }

    /**
     * Back closes the detail window; true when the key was used.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return manager.onKeyDown(keyCode, event);
    }
}
