/*
 * Turns one news item into a system notification and posts it. build uses the host's PendingIntent
 * when one was given; otherwise it makes one that opens NewsOnePageDetailActivity with the news
 * and push details as extras. show takes the app context from NewsSdk and posts the result. The
 * constructor is package-private, so instances come from NotificationModelFactory.
 */
package com.cmcm.newssdk.ui.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;

/**
 * Breaking-news notification: shows a news and opens it in the detail page when tapped (or fires
 * the host's own intent).
 */
public class NewsBreakingModel {

    private final String from;
    private final PendingIntent customIntent;
    /**
     * Status-bar icon; setSmallIcon returns this so it can be chained before show.
     */
    private int smallIcon = android.R.drawable.stat_notify_more;

    NewsBreakingModel(String from, PendingIntent customIntent) {
        this.from = from;
        this.customIntent = customIntent;
    }

    public String getFrom() {
        return from;
    }

    public NewsBreakingModel setSmallIcon(int icon) {
        this.smallIcon = icon;
        return this;
    }

    public Notification build(Context context, ONews news) {
        PendingIntent pi = customIntent;
        if (pi == null) {
            Intent intent = new Intent(context, NewsOnePageDetailActivity.class);
            intent.putExtra(":news", news);
            intent.putExtra(":scenario", ONewsScenario.getPushScenario());
            intent.putExtra(":from", 4);
            intent.putExtra(":pushid", from);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The content id's hash is the request code, so each news gets its own PendingIntent,
            // while FLAG_UPDATE_CURRENT refreshes the extras when the same news comes again.
            pi = PendingIntent.getActivity(context, news.contentid().hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        Notification.Builder b = new Notification.Builder(context)
                .setSmallIcon(smallIcon)
                .setContentTitle(news.title())
                .setContentText(news.summary())
                .setContentIntent(pi)
                .setAutoCancel(true);
        return b.build();
    }

    public void show(ONews news) {
        Context context = NewsSdk.INSTAMCE.getAppContext();
        // With no app context or no news nothing is posted; build itself needs a non-null news.
        if (context == null || news == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // Using the same hash as notification id makes a repeated news replace its earlier
            // notification instead of adding a second one.
            nm.notify(news.contentid().hashCode(), build(context, news));
        }
    }
}
