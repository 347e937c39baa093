/*
 * Callback interface with one method called when a view detaches.
 */
package com.cmcm.newssdk.listener;

public interface WaveAnimationCallback {
    void onViewDetached();
}
