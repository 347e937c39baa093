/*
 * Helpers for news pages that open outside screens: the store listing of one fixed app package, an
 * installed-app check handed to LanguageUtils, and a related-list news item opened through
 * NewsUISdk.INSTAMCE. Each method returns early on null input instead of throwing.
 */
package com.cmcm.newssdk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.util.LanguageUtils;

public class AppUtils {

    private static final String NR_PACKAGE = "com.mobilesrepublic.appy";

    /**
     * Opens the store page of the NR news app.
     */
    public static void openNrAd(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + NR_PACKAGE));
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The same intent is retried with the web listing for devices where nothing handles
            // market links. If nothing opens that either, the call does nothing.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + NR_PACKAGE));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // no store and no browser
            }
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return LanguageUtils.isAppInstalled(context, packageName);
    }

    /**
     * Opens a news of the related list the way its action says.
     */
    public static void openNewsItem(Activity activity, ONews news) {
        if (activity == null || news == null) {
            return;
        }
        NewsUISdk.INSTAMCE.openOnews(activity, ONewsScenario.getRelatedScenario(news.getCategory()), news);
    }
}
