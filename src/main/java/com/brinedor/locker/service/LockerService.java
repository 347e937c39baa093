/*
 * Keeps the lock screen machinery running as a sticky started service. onCreate publishes the
 * instance in a static field, starts analytics and crash reporting, and starts EcmoService where
 * supported. It also builds the LockWindowManager and TLockManager pair and registers a
 * LockerReceiver for screen on/off, system-dialog close and power-connected broadcasts. The static
 * helpers all read that instance and do nothing while it is null. onStartCommand shows the lock
 * view when the intent asks for it, and onDestroy clears the state and starts the service again.
 */
package com.brinedor.locker.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.receiver.LockerReceiver;
import com.brinedor.locker.theme.views.LockWindowManager;
import com.brinedor.locker.theme.views.TLockManager;

import io.fabric.sdk.android.Fabric;

/**
 * This is the service that keeps the locker alive.
 */

public class LockerService extends Service {

	private static final String TAG = "LockerService";

	public static LockerService instance;
	/** Told about ad loads while no ad wall view listens (see common.AdManager). */
	public static com.brinedor.locker.common.AdManager.AdListener adListener;
	public WindowManager windowManager;
	TelephonyManager telephonyManager;
	public TLockManager lockViewController = null;
	private LockWindowManager lockScreenView = null;
	BroadcastReceiver receiver = null;

	public LockerService() {

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void registerScreenReceiver() {
		// Both onCreate and onStartCommand call this, and the null check keeps the receiver from
		// being registered twice.
		if (receiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.setPriority(1000);
			filter.addAction("android.intent.action.SCREEN_ON");
			filter.addAction("android.intent.action.SCREEN_OFF");
			filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);//关闭系统对话框
			filter.addAction(Intent.ACTION_POWER_CONNECTED);//充电
			receiver = new LockerReceiver();
			registerReceiver(receiver, filter);
		}
	}

	public static void start(Context context) {
		Intent locker = new Intent(context, LockerService.class);
		context.startService(locker);
	}

	public static void stop(Context context) {
		Intent locker = new Intent(context, LockerService.class);
		context.stopService(locker);
	}
	/**
	 * Acts only while the lock window is attached, re-adding its current view at index 0 through
	 * addLockViewAt; a null view is skipped.
	 */
	public static void  refreshLockView(){
		if(instance!=null&&instance.lockScreenView!=null){
			if(instance.lockScreenView.isAttached()){
				View addview=instance.lockScreenView.getView();
				if(addview!=null){
					instance.lockScreenView.addLockViewAt(addview, 0);
				}
			}
			
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 统计启动
		try {
			// Set first because startEcmoService reads it. Exceptions in this block are swallowed,
			// so the lock view setup below still runs.
			instance = this;
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
			// Below API 18 this service goes foreground with an empty Notification under id 1220.
			// From 18 on, startEcmoService takes the other branch instead.
			if (Build.VERSION.SDK_INT < 18) {
				super.startForeground(1220, new Notification());
			}
			startEcmoService();

		} catch (Exception e) {
		}
		lockScreenView = new LockWindowManager(this);
		lockViewController = new TLockManager(this, lockScreenView);
		registerScreenReceiver();
		try {
			Fabric.with(this, new Crashlytics());
			FlurryAgent.logEvent("starLockerService_锁屏服务启动");
		} catch (Exception e) {
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		Log.v(TAG, "LockerService onStartCommand");
		registerScreenReceiver();

		// A null intent, which a sticky restart delivers, skips the show check. The lock view is
		// shown only when extra_show_lock is true and it is not already attached.
		if (intent != null) {
			boolean show = intent.getBooleanExtra("extra_show_lock", false);
			if (show) {
				Log.v(TAG, "LockerService onStartCommand extra_show_lock true");
				if (!lockScreenView.isAttached()) {
					Log.v(TAG, "LockerService showLockView");
					lockViewController.show();
				}

			}
		}
		// The result comes from Service.onStartCommand, which for apps targeting API 5 or later
		// returns START_STICKY; the flags value passed here does not affect it.
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	/** Takes the lock view off the screen, e.g. while another app is opened from it. */
	public static void hideLockScreen() {
		// Like refreshLockView, this re-adds the current view at index 0, but only while attached
		// and without a null check on the view.
		if (instance != null && instance.lockScreenView != null && instance.lockScreenView.isAttached()) {
			instance.lockScreenView.addLockViewAt(instance.lockScreenView.getView(), 0);
		}
	}

	// ㄧ个很简单的判断封装,用于提供外部的判断操作
	public static boolean isLockShowing() {
		// Reports isAdded, whereas the other helpers test isAttached; false when there is no
		// service instance or window manager.
		if (instance != null && instance.lockScreenView != null) {
			return instance.lockScreenView.isAdded();
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleanup exceptions are swallowed, and start is then called with this service as context.
		// Every destroy therefore requests a new instance, including one that follows stop().
		try {			
			unregisterReceiver(receiver);
			instance = null;
			windowManager = null;
			lockViewController = null;
			lockScreenView = null;
			FlurryAgent.logEvent("destoryLockerService_锁屏服务结束");
			FlurryAgent.onEndSession(this);
			LockerApplication.onLockerServiceDestroyed();
		} catch (Exception e) {
		}

		// 重新拉起
		start(this);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) public static void startEcmoService() {
		// Does nothing below API 18 or when no instance exists. The foreground notification is
		// requested before EcmoService is started, and a failure in either is ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			if (instance != null) {
				try {
					EcmoService.startForegroundNotification(instance);
					Intent intent = new Intent(instance, EcmoService.class);
					instance.startService(intent);
				} catch (Exception e) {
				}

			}
		}
	}
}
