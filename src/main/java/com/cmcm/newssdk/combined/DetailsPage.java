/*
 * Ad page for article details that starts filling its placement's pool as soon as it is
 * constructed.
 */
package com.cmcm.newssdk.combined;

import android.content.Context;

public class DetailsPage extends AdPage {

    public DetailsPage(Context context, PageKey pageKey, ThirdPartAdMediationManager manager) {
        super(context, pageKey, manager);
        preload();
    }
}
