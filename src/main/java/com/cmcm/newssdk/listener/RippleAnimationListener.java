/*
 * Callback interface with one method for a ripple animation's end.
 */
package com.cmcm.newssdk.listener;

public interface RippleAnimationListener {
    void onRippleEnd();
}
