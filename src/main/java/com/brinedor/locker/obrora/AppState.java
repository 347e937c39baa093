/*
 * Tracks foreground and background transitions in static fields shared across the process.
 * setContext must run first, since both transition methods log and return while context is null. A
 * move to the background counts only if ActivityManager no longer reports the app's process as
 * foreground, and it stamps backgroundTime for isBackgroundTimeout.
 */
package com.brinedor.locker.obrora;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * Static class to track application state (background and foreground)
 */

public class AppState {
	private static Context context;
	
	private static boolean inForeground = false;
	private static long backgroundTime = 0;

	public static void setContext(Context ctx){
		context = ctx;
	}
	/**
	 * Determines if enough time has elapsed since the app entered the
	 * background.
	 */
	public static boolean isBackgroundTimeout() {
		// backgroundTime stays 0 until the first background, so before that the elapsed time is
		// huge and this returns true. Afterwards it returns true once 1800 ms have passed.
		long oldTime = System.currentTimeMillis() - backgroundTime;
		return (oldTime >= 1800);
	}

	public static void onAppBackgrounded() {
		if (context == null) {
			Log.e("ApplicationState", "Context is null");
			return;
		}
		
		if (!isAppInForeground(context)){
			inForeground = false;
			logEnterBackground();
		}
	}

	public static void onAppForegrounded() {
		if (context == null) {
			Log.e("ApplicationState", "Context is null");
			return;
		}
		
		// The flag makes repeated calls log only once per return to the foreground.
		if (!inForeground) {
			inForeground = true;
			logEnterForeground();
		}
	}

	protected static void logEnterForeground() {
		Log.e("Application", "applicationDidEnterForeground");
	}

	protected static void logEnterBackground() {
		Log.e("Application", "applicationDidEnterBackground");
		backgroundTime = System.currentTimeMillis();
	}
	
	public static boolean isAppInForeground(Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
			String appName = context.getApplicationContext().getPackageName();

			List<RunningAppProcessInfo> pids = am.getRunningAppProcesses();
			if (pids == null) {
				return false;
			}
			for (RunningAppProcessInfo process : pids) {
				if (process.processName.equals(appName) && process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
