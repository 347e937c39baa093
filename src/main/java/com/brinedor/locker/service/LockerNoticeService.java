/*
 * Watches posted and removed status bar notifications and keeps the app's notification list in
 * step through NotificationMonitorUtils. On creation it starts LockerService and registers a
 * receiver for a control action that cancels either all notifications or one given by package, tag
 * and id. It then queues a first load of the current notifications. A notification posted by a
 * package in the semicolon-separated selection preference triggers a screen-bright broadcast and a
 * refresh. Fifty milliseconds later an update_notification_listeners broadcast follows; removals
 * do the refresh and the delayed broadcast unconditionally.
 */
package com.brinedor.locker.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.brinedor.locker.Utils.NotificationMonitorUtils;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

import java.util.List;

@TargetApi(18)
public class LockerNoticeService extends NotificationListenerService {
	private static final String TAG = "LockerNoticeService";
	private NotificationControlReceiver notificationReceiver = new NotificationControlReceiver();

	/**
	 * Built with no Looper argument, so it is bound to the thread that constructs the service.
	 * What 0 rereads the current notifications, what 1 broadcasts update_notification_listeners,
	 * and any other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				NotificationMonitorUtils.updateCurrentNotifications(LockerNoticeService.this);
				break;
			case 1:
				Intent intent = new Intent();
				intent.setAction("update_notification_listeners");
				LockerNoticeService.this.getApplicationContext().sendBroadcast(intent);
				break;
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		Intent intent = new Intent();
		intent.setClass(this, LockerService.class);
		this.startService(intent);
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.seven.notificationlistenerdemo.NLSCONTROL");
		// From Android 13 on, the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
		// from other apps are not delivered to it; older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(notificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(notificationReceiver, filter);
		}
		// Queued rather than called directly, so the first refresh runs after onCreate has
		// returned.
		handler.sendMessage(handler.obtainMessage(0));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 解绑广播
		unregisterReceiver(notificationReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);
	}

	@Override
	public void onNotificationPosted(StatusBarNotification statusBarNotification) {
		try {

			String pkg = statusBarNotification.getPackageName();

			// 判断这个消息是否是 指定的应用的。如果是指定的应用再弹出
			String mAppString_app = SharedPreferencesUtil.getString2(AppConstants.appHasSelect, "");

			// An empty preference splits into a single empty string, which never equals the
			// non-empty package name, so nothing is forwarded. Matching is exact apart from letter
			// case.
			String[] applockingList = mAppString_app.split(";");

			if (!TextUtils.isEmpty(pkg)) {
				for (int i = 0; i < applockingList.length; i++) {
					if (applockingList[i].equalsIgnoreCase(pkg)) {
						sendBroadcast(new Intent("NeedOpenScreenBright"));
						NotificationMonitorUtils.updateCurrentNotifications(LockerNoticeService.this);
						handler.sendMessageDelayed(handler.obtainMessage(1), 50);
						// Returning on the first match sends one set of broadcasts even if the
						// package appears more than once in the list.
						return;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
		NotificationMonitorUtils.updateCurrentNotifications(LockerNoticeService.this);
		handler.sendMessageDelayed(handler.obtainMessage(1), 50);
	}

	/**
	 * 查询指定的服务是否正在运行（只检查前 30 个正在运行的服务）。
	 * 
	 * @param mContext
	 * @param serviceName
	 *            服务的完整类名
	 * @return true代表正在运行，false代表服务没有正在运行。
	 */
	public static boolean isServiceRunning(Context mContext, String serviceName) {
		// An empty list returns false at once. Otherwise the loop stops at the first exact,
		// case-sensitive match of the full class name.
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(serviceName)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	class NotificationControlReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			if (intent.getAction() == null) {
				return;
			}
			if (intent.getAction().equals("com.seven.notificationlistenerdemo.NLSCONTROL")) {
				String command = intent.getStringExtra("command");
				// A missing or unknown command does nothing. For cancel_specified, a missing id
				// extra defaults to 0, and a null pkg or tag is passed on unchanged.
				if (TextUtils.equals(command, "cancel_all")) {
					LockerNoticeService.this.cancelAllNotifications();
				} else if (TextUtils.equals(command, "cancel_specified")) {
					String pkg = intent.getStringExtra("pkg");
					String tag = intent.getStringExtra("tag");
					int id = intent.getIntExtra("id", 0);
					Log.v(TAG, "LockerNoticeService  -- :pkg" + pkg + "  tag:" + tag + "    id" + id);
					{
						NotificationMonitorUtils.cancelNotification(LockerNoticeService.this, pkg, tag, id);
					}
				}
			}
		}
	}
}
