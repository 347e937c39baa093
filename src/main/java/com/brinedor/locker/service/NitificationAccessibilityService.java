/*
 * Turns notification accessibility events from the selected apps into NotificationMode entries,
 * kept in a static list that other classes can read. When connected, and whenever an
 * UPDATE_APP_STATE broadcast arrives, it rebuilds its AccessibilityServiceInfo. That limits
 * delivery to notification state changes from the packages in the selection preference. Each
 * delivered notification's ticker text is split into a title and content, and the new entry
 * replaces any earlier one from the same package. UPDATE_NOTIFICATION and NeedOpenScreenBright
 * broadcasts follow each entry.
 */
package com.brinedor.locker.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.view.accessibility.AccessibilityEvent;

import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.notice.NotificationMode;

import java.util.ArrayList;

public class NitificationAccessibilityService extends AccessibilityService {
	private static final int NOTIFICATION_TIMEOUT = 80;

	/**
	 * This service keeps one entry per package, compared case-insensitively. It removes the old
	 * entry and appends the new one, so its own updates leave the list ordered from oldest to
	 * newest update.
	 */
	public static ArrayList<NotificationMode> notificationModes = new ArrayList<NotificationMode>();
	public static final String ACTION_UPDATE_APP_STATE = "UPDATE_APP_STATE";

	private StateUpdateReceiver stateReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		stateReceiver = new StateUpdateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_UPDATE_APP_STATE);
		try {
			getApplicationContext().registerReceiver(stateReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {

		if (accessibilityEvent.getEventType() == (AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED)) {
			Parcelable parcelable = accessibilityEvent.getParcelableData();

			if (parcelable instanceof Notification) {

				// Holds the position of the first entry from the same package, or stays -1 when
				// there is none.
				int index = -1;
				try {
					for (int i = 0; i < notificationModes.size(); i++) {
						NotificationMode mode = notificationModes.get(i);
						if (mode.packageName.toLowerCase().equals(accessibilityEvent.getPackageName().toString().toLowerCase())) {
							index = i;
							break;
						}
					}
					if (notificationModes.contains(accessibilityEvent)) {
						return;
					}

					NotificationMode nm = new NotificationMode();
					Notification note = (Notification) parcelable;
					// For "Team: lunch at noon" the title is "Team" and the content " lunch at
					// noon", with the leading space kept. Without a colon, both take the whole
					// text. ":x" has an empty title, so the title falls back to ":x". "x:" has
					// empty content, so the content falls back to "x:". A null ticker gives "" for
					// both.
					String str = note.tickerText == null ? "" : note.tickerText.toString();
					long time = note.when;
					String title = str.indexOf(":") < 0 ? str : str.subSequence(0, str.indexOf(":")).toString();
					String content = str.subSequence(str.indexOf(":") + 1, str.length()).toString();
					if (title == null || title.equals(""))
						title = str;

					if (content == null || content.equals(""))
						content = str;
					nm.content = content;
					nm.title = title;
					nm.eventTime = time;
					nm.packageName = accessibilityEvent.getPackageName().toString();
					nm.actions = 0;

					// 跳转
					nm.pendingIntent = note.contentIntent;

					// Removing before appending moves the updated package to the end of the list
					// instead of updating it in place.
					if (index != -1) {
						notificationModes.remove(index);
						notificationModes.add(nm);
					} else {
						notificationModes.add(nm);
					}
					Intent intent = new Intent();
					intent.setAction("UPDATE_NOTIFICATION");
					getApplicationContext().sendBroadcast(intent);
					
					Intent intent_need_open=new Intent();
					intent_need_open.setAction("NeedOpenScreenBright");
					getApplicationContext().sendBroadcast(intent_need_open);

				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}
	}

	@Override
	public void onInterrupt() {

	}

	@Override
	protected void onServiceConnected() {
		super.onServiceConnected();
		configureServiceInfo(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
	}

	/**
	 * Rebuilds the filter from the current preference and appends the literal mytest, so an empty
	 * preference yields the list "" and "mytest". With notificationTimeout at 80 ms, events of
	 * this type are delivered at most once per 80 ms. setServiceInfo replaces the previous
	 * configuration.
	 */
	private void configureServiceInfo(int feedBackType) {
		// We are interested only in notification events.
		String mAppString = SharedPreferencesUtil.getString2(AppConstants.appHasSelect, "");

		String[] applockingList = mAppString.split(";");

		String[] tempList = new String[applockingList.length + 1];

		for (int i = 0; i < applockingList.length; i++) {
			tempList[i] = applockingList[i];
		}
		tempList[applockingList.length] = "mytest";

		AccessibilityServiceInfo info = new AccessibilityServiceInfo();
		info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
		info.feedbackType = feedBackType;
		info.notificationTimeout = NOTIFICATION_TIMEOUT;
		info.packageNames = tempList;

		setServiceInfo(info);
	}

	/**
	 * Reapplies the package filter so that changes to the selection preference take effect without
	 * reconnecting the service; other actions are ignored.
	 */
	private class StateUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!intent.getAction().toString().equals(ACTION_UPDATE_APP_STATE)) {
				return;
			}
			configureServiceInfo(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from the same application context used in onCreate. If registration failed
		// there, the resulting exception is printed rather than thrown.
		try {
			getApplicationContext().unregisterReceiver(stateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
