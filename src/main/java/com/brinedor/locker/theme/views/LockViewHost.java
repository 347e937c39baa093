/*
 * Lets a container insert lock views, fade its overlay and report whether it is attached.
 */
package com.brinedor.locker.theme.views;

import android.view.View;

public interface LockViewHost {
    void addLockViewAt(View view, int index);
    void addLockView(View v);
    void setOverlayAlpha(float alpha);

    boolean isAttached();
}
