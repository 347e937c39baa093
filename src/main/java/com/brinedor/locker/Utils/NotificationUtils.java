/*
 * Builds and posts three local notifications under separate ids: an update prompt (1), a prompt to
 * set the lock (0) and a new-theme notice (2), so each one replaces only its own earlier copy. The
 * new-theme path runs asynchronously. checkNewThemeNotification calls requestNewThemes, which
 * fetches the theme list over HTTP once a stored request time is no longer within 1440 minutes. It
 * picks the first new theme other than the one last announced, and either posts at once or first
 * preloads a banner image through Glide. The last request time and the last announced theme id
 * live in SharedPreferencesUtil and carry over between calls.
 */
package com.brinedor.locker.Utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.activity.SplashActivity;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.receiver.LocalNotificationReceiver;
import com.brinedor.locker.theme.ThemeInfoParser;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONObject;

public class NotificationUtils {

	public static void showUpdateNotification(Context context, int drawable,
			String title, String message) {
		// Every failure is swallowed by the Throwable catch, so this method never throws to its
		// caller and may simply post nothing.
		try {
			// The timestamp is stored before the Play Store package check, so it is recorded even
			// when no notification is shown.
			SharedPreferencesUtil.putLong(AppConstants.getUpdateNotificationTime, Calendar.getInstance().getTimeInMillis());
			if (!AppUtils.isAppInstalled(context, "com.android.vending")){
				return;
			}
			
			Intent intent = new Intent(context, LocalNotificationReceiver.class);
			intent.setAction("notification_update_clicked");
			intent.putExtra("type", 1);
			// Both broadcasts use request code 0 but different actions, which keeps them distinct
			// PendingIntents; FLAG_ONE_SHOT lets each one fire only once.
			PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0,
					intent, PendingIntent.FLAG_ONE_SHOT);// one shot

			Intent intent1 = new Intent(context, LocalNotificationReceiver.class);
			intent1.setAction("notification_update_cancelled");
			intent1.putExtra("type", 1);
			PendingIntent deleteIntent = PendingIntent.getBroadcast(context, 0,
					intent1, PendingIntent.FLAG_ONE_SHOT);

			@SuppressWarnings("deprecation")
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
					context)
					.setLargeIcon(
							BitmapFactory.decodeResource(context
									.getResources(), drawable))
					.setSmallIcon(R.drawable.shuidi)
					.setContentTitle(title)
					.setContentText(message).setContentIntent(contentIntent)
					.setDeleteIntent(deleteIntent).setPriority(0);
			// DEFAULT_ALL turns on the default sound, vibration and lights together.
			notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification n = notificationBuilder.build();
			// Assigning, rather than OR-ing, replaces the flags build() produced with just
			// FLAG_AUTO_CANCEL, so a tap dismisses the notification.
			n.flags = Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(1, n);
		} catch (Throwable e) {
		}
	}

	/** 简单的提示 设定AppLock */
	public static void showDefaultNotification(Context context) {
		// The preference flag is written before posting, so it stays set whether or not the user
		// taps the notification.
		SharedPreferencesUtil.putBoolean(AppConstants.needShowDialogForApplock, true);
		Intent intent = new Intent(context, SplashActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// With FLAG_ONE_SHOT the PendingIntent fires once; CLEAR_TOP brings an existing
		// SplashActivity forward by clearing the activities above it.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_ONE_SHOT);// one shot

		Uri alarmSound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
				context).setSmallIcon(R.drawable.shuidi)
				.setLargeIcon(
						BitmapFactory.decodeResource(context.getResources(),
								R.drawable.icon_locker))
				.setContentTitle(
						context.getResources().getString(R.string.my_app_name))
				.setContentText(
						context.getResources().getString(
								R.string.please_set_applock))
				.setAutoCancel(true).setSound(alarmSound)
				.setContentIntent(contentIntent);
		
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 0 keeps this apart from the update (1) and new-theme (2) notifications.
		notificationManager.notify(0, notificationBuilder.build());
	}
	
	
	
	
	/** 检查新主题并发送通知 */
	public static void checkNewThemeNotification() {
		requestNewThemes();
	}
	
	
	private static void showNewThemeNotification(Bitmap bitmap) {
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
				LockerApplication.getAppContext());
		notificationBuilder.setContentTitle(LockerApplication.appContext.getResources()
				.getString(R.string.my_app_name));
		notificationBuilder.setContentText(LockerApplication.appContext.getResources()
				.getString(R.string.notifition_new_theme));
		notificationBuilder.setSmallIcon(R.drawable.icon_locker);
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
		notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(
				LockerApplication.getAppContext().getResources(), R.drawable.icon_lock));
		// Without a bitmap the notice is plain text; with one, BigPictureStyle shows the preloaded
		// banner when the notice is expanded.
		if (bitmap != null) {
			NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
			bigPictureStyle.setBigContentTitle(LockerApplication.appContext
					.getResources().getString(R.string.my_app_name));
			bigPictureStyle.bigPicture(bitmap);
			notificationBuilder.setStyle(bigPictureStyle);
		}
		notificationBuilder.setAutoCancel(true);
		Intent intent = new Intent(LockerApplication.getAppContext(),
				SplashActivity.class);
		// Flags 0 with request code 1 lets an existing matching PendingIntent be reused rather
		// than recreated.
		PendingIntent contentIntent = PendingIntent.getActivity(
				LockerApplication.getAppContext(), 1, intent, 0);
		notificationBuilder.setContentIntent(contentIntent);
		Notification notification = notificationBuilder.build();
		NotificationManager notificationManager = (NotificationManager) LockerApplication
				.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 2 means a later new-theme notice replaces the previous one; the event is logged only
		// after posting.
		notificationManager.notify(2, notification);
		EventLogger.logEvent("SendNewThemeNotice");
	}
	
	private static void requestNewThemes() {
		// check the time of the last request
		boolean judgeTodayLater = AppUtils.isWithinMinutes("RequestThemeTime", 1440, LockerApplication.getAppContext());
		if (!judgeTodayLater) {
			// The time is saved before the request is sent, so a failed or empty response still
			// waits out the full window.
			SharedPreferencesUtil.putLong("RequestThemeTime", Calendar
					.getInstance().getTimeInMillis());
			String urlString = ThemeInfoParser.getThemesBaseUrl();
			// -1 is passed as the fallback for when no theme has been announced yet.
			final int lasstThemeId = SharedPreferencesUtil.getInt2("ReNotificationThemeId",-1);
			AsyncHttpClient client = new AsyncHttpClient();
			// 20000 ms, i.e. a 20-second timeout.
			client.setTimeout(20000);
			client.get(urlString, null, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode,
								Header[] headers,
								JSONObject json) {
							super.onSuccess(statusCode, headers, json);
							if (statusCode == 200 && json != null) {
								ArrayList<ThemeInfo> themeInfos = new ArrayList<ThemeInfo>();
								themeInfos = ThemeInfoParser.parseThemeList(themeInfos, json);
								// Only the first theme with isNew == 1 whose id differs from the
								// last announced one is used. The break allows at most one notice
								// per response, and if the only new theme is the one already
								// announced, nothing is shown.
								if (themeInfos != null && themeInfos.size()>0) {
									Iterator<ThemeInfo> info = themeInfos.iterator();
									while (info.hasNext()) {
										ThemeInfo temp = info.next();
										if (temp.isNew == 1) {
											if (temp.themeId == lasstThemeId) {
												continue;
											}
											
											if (!TextUtils.isEmpty(temp.notificationUrl)) {
												loadNotificationBitmap(temp.notificationUrl);
											}else {
												showNewThemeNotification(null);
											}
											// The id is stored as soon as the notice is scheduled,
											// before any image load finishes, so the next check
											// skips this theme whatever the load's outcome.
											SharedPreferencesUtil.putInt("ReNotificationThemeId",temp.themeId);
											break;
										}
									}
								}
							}
						}

						@Override
						public void onFailure(
								int statusCode,
								Header[] headers,
								Throwable throwable,
								JSONObject json) {
							// Beyond the superclass handling nothing happens; since the time was
							// already saved, the next attempt waits for the window to pass.
							super.onFailure(statusCode, headers, throwable, json);
						}
					});
		}
	}

	
	private static void loadNotificationBitmap(String url) {
		// The banner is requested at 300 x 150 dp, converted to pixels for the current screen
		// density.
		int width = AppUtils.dip2px(LockerApplication.appContext, 300.0F);
		int height = AppUtils.dip2px(LockerApplication.appContext, 150.0F);
		// preload fetches the bitmap without any view. The listener posts the notification with
		// the loaded bitmap, or without one when loading fails, so a notice appears either way.
		// Returning false from both callbacks leaves Glide's own handling in place.
		Glide.with(LockerApplication.appContext).load(url).asBitmap().dontAnimate()
				.listener(new RequestListener<String, Bitmap>() {

					@Override
					public boolean onException(
							Exception e, String model,
							Target<Bitmap> target, boolean isFirstResource) {
                        return handleException(e, (String) model, (Target<Bitmap>) target, isFirstResource);
					}

					@Override
					public boolean onResourceReady(
							Bitmap resource, String model,
							Target<Bitmap> target, boolean isFromMemoryCache,
							boolean isFirstResource) {
                        return handleResourceReady(resource, (String) model, (Target<Bitmap>) target, isFromMemoryCache, isFirstResource);
                    }

                    private boolean handleResourceReady(Bitmap resource, String model,
                                                        Target<Bitmap> target,
                                                        boolean isFromMemoryCache, boolean isFirstResource) {
                        showNewThemeNotification(resource);
                        return false;
                    }

                    private boolean handleException(Exception e, String model,
													Target<Bitmap> target,
													boolean isFirstResource) {
                        showNewThemeNotification(null);
                        return false;
                    }
                }).override(width, height).preload();
	}
}
