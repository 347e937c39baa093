/*
 * Builds a plain-text ACTION_SEND intent from a title, url and extra text. It sends the intent to
 * one named app, or to the system chooser when no app or "more" is given. If the named app cannot
 * be started, it falls back to the chooser.
 */
package com.cmcm.newssdk.utils.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class ShareHelper {

    /**
     * Shares title and url as text with the given app, or through the chooser for "more".
     */
    public static void share(Context context, String packageName, String title, String url, String extra) {
        if (context == null) {
            return;
        }
        // Non-empty pieces are joined with single spaces: "T", "u", "e" gives "T u e". With only
        // extra "e", the result is " e", since extra always adds a space first.
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title);
        }
        if (!TextUtils.isEmpty(url)) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(url);
        }
        if (!TextUtils.isEmpty(extra)) {
            text.append(' ').append(extra);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent launch;
        if (TextUtils.isEmpty(packageName) || "more".equals(packageName)) {
            launch = Intent.createChooser(intent, title);
        } else {
            intent.setPackage(packageName);
            launch = intent;
        }
        // The caller's context need not be an Activity, so the new-task flag is always set.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(launch);
        } catch (ActivityNotFoundException e) {
            // The fallback copies the send intent with its package cleared, so the chooser lists
            // every app that accepts the text.
            Intent chooser = Intent.createChooser(new Intent(intent).setPackage(null), title);
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }
    }
}
