package com.cmcm.newssdk.f;

import android.content.Context;
import android.view.KeyEvent;

import com.cmcm.newssdk.manager.DetailViewManager;

/**
 * Short entry to the detail window shown by DetailViewManager.
 */
public class d {

    private final DetailViewManager manager;

    private d(DetailViewManager manager) {
        this.manager = manager;
    }

    public static d a(Context context) {
        return new d(DetailViewManager.getInstance(context));
    }

    /**
     * Closes the detail window and drops the manager.
     */
    public static void a() {
        DetailViewManager.release();
    }

    /**
     * Closes the detail window.
     */
    public void b() {
        manager.dismiss();
    }

    /**
     * Back closes the detail window; true when the key was used.
     */
    public boolean a(int keyCode, KeyEvent event) {
        return manager.onKeyDown(keyCode, event);
    }
}
