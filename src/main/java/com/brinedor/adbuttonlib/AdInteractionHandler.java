package com.brinedor.adbuttonlib;

import android.view.View;

/**
 * Access to the ad behind a FotoNativeIcon: its texts and icon, and the view that takes its clicks.
 */
public interface AdInteractionHandler {

    void unregisterView();

    void release();

    void registerView(View view);

    String getIconUrl();

    String getAdChoicesLinkUrl();

    String getAdTitle();

    void bindView(View view);
}
