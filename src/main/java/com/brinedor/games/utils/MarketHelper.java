package com.brinedor.games.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a store link: in the Play Store app when it is installed, else in any app that takes the
 * link.
 */
public final class MarketHelper {

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    private MarketHelper() {
    }

    public static void openToMarket(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (url.startsWith("market://") || url.contains("play.google.com")) {
            intent.setPackage(PLAY_STORE_PACKAGE);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignore) {
            }
        }
    }
}
