/*
 * Started from the lock screen through createNewCameraActivity, this activity hides the lock and
 * then opens a camera, alarm or calculator app chosen by the operationType extra. Each path starts
 * another activity and leaves this one underneath it. The lock is requested again through
 * startService in several cases: when a launch throws, when the user presses back or Home, or when
 * this activity resumes after a pause. In all of these cases except back, the activity also
 * finishes. The flag field carries the paused state from onPause to onResume.
 */
package com.brinedor.locker.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.util.Log;
import android.view.KeyEvent;

import com.brinedor.locker.Utils.InstalledAppsUtils;
import com.brinedor.locker.service.LockerService;

import java.util.Iterator;
import java.util.List;

public class CameraActivity extends Activity {
	private static final String TAG = "CameraActivity";
	/**
	 * Key of the extra that selects the operation. The four strings below are its accepted values.
	 * onCreate compares them with equals, so any other value launches nothing.
	 */
	public static String operationType = "operationType";
	public static String camera = "camera";
	public static String alarmClock = "alarmClock";
	public static String calcul = "calcul";
    public static String clock = "clock";
	private ActivityManager mActivityManager;
	private PackageManager packageManager;
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		packageManager = this.getPackageManager();

		String type = this.getIntent().getExtras().getString(operationType);

		if (type.equals(camera)) {
			operationCamera();
		} else if (type.equals(alarmClock)) {
			operationAlarmClock();
		} else if (type.equals(calcul)) {
			operationCalcul();
		}
		else if(type.equals(clock)){
            operationClock();
        }

		homeBtnReceiver = new HomeBtnReceiver();
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(homeBtnReceiver, intentFilter);
	}

	/**
	 * Puts the operation type into a Bundle, starts the activity, and then hides the lock screen.
	 * FLAG_ACTIVITY_NEW_TASK is required when the context is not an activity, such as a service.
	 */
	public static void createNewCameraActivity(Context context, String type) {
		Intent i = new Intent(context, CameraActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putString(operationType, type);
		i.putExtras(bundle);
		context.startActivity(i);
		LockerService.hideLockScreen();
	}

	/**
	 * Fires the standard set-alarm action without naming a component, so the system resolves it.
	 * If nothing can handle it, startActivity throws and the catch restores the lock.
	 */
	private void operationClock(){
	    try {
            Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
            // CLEAR_TASK together with NEW_TASK starts the target in a fresh task, clearing any
            // activities already in it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            startService();
            finish();
        }
    }

	private void operationCalcul() {
		try {

            // Fills the static InstalledAppsUtils.installedApps list read just below. Each entry
            // is a map whose "packageName" value names an app.
            InstalledAppsUtils.loadAppsMatching(this, "calcul");

            // Only the first matching app is used; with no match or no launch intent the lock is
            // restored and this activity closes.
            if(InstalledAppsUtils.installedApps != null && InstalledAppsUtils.installedApps.size() >= 1){

                String packageName = (String) InstalledAppsUtils.installedApps.get(0).get("packageName");
                Intent intent = null;
                intent = getPackageManager().getLaunchIntentForPackage(packageName);

                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                }
            }
            startService();
            finish();
		}catch (Exception e) {
			e.printStackTrace();
			startService();
			finish();
		}
	}

	/**
	 * Looks up activities for SET_ALARM and launches the first one by explicit component as a
	 * main/launcher entry. An empty list makes handlers.get(0) throw, and the catch turns that
	 * into restoring the lock and finishing.
	 */
	private void operationAlarmClock() {
		try {

            Intent queryIntent = new Intent();
            queryIntent.setAction("android.intent.action.SET_ALARM");
            List handlers = packageManager.queryIntentActivities(
                    queryIntent, 0);
            Intent launchIntent = new Intent("android.intent.action.MAIN");
            launchIntent.addCategory("android.intent.category.LAUNCHER");
            launchIntent.setComponent(new ComponentName(
                    ((ResolveInfo) handlers.get(0)).activityInfo.packageName,
                    ((ResolveInfo) handlers.get(0)).activityInfo.name));
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);

            Log.v(TAG, "CameraActivity  packname:"+
                    ((ResolveInfo) handlers.get(0)).activityInfo.packageName+"  name:"+
                    ((ResolveInfo) handlers.get(0)).activityInfo.name
            );

		}catch (Exception e) {
			e.printStackTrace();
			startService();
			finish();
		}
	}

	/**
	 * Returns true only when at least one activity answers the secure still-image camera action. A
	 * null or empty list, or any exception from the query, gives false.
	 */
	private boolean checkExistSecure() {
		try {
			Intent intent = new Intent(
					"android.media.action.STILL_IMAGE_CAMERA_SECURE");
			PackageManager pm = this.getPackageManager();
			List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
			if (list != null && list.size() > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {

		}
		return false;
	}

	@SuppressLint("InlinedApi")
	private void operationCamera() {
		try {
            Intent queryIntent = new Intent();
            Intent launchIntent = new Intent();
            String action;
            // From API 17 the secure still-image action is preferred when some app handles it,
            // otherwise the plain one. Below 17, IMAGE_CAPTURE is only used to find an app, which
            // is then launched as main/launcher.
            if (Build.VERSION.SDK_INT >= 17) {
                if (checkExistSecure() == true) {
                    action = "android.media.action.STILL_IMAGE_CAMERA_SECURE";
                    queryIntent.setAction(action);
                    launchIntent.setAction(action);
                } else {
                    action = "android.media.action.STILL_IMAGE_CAMERA";
                    queryIntent.setAction(action);
                    launchIntent.setAction(action);
                }
            } else {
                action = "android.media.action.IMAGE_CAPTURE";
                queryIntent.setAction(action);
                launchIntent.setAction("android.intent.action.MAIN");
                launchIntent.addCategory("android.intent.category.LAUNCHER");
            }

            List handlers = packageManager.queryIntentActivities(queryIntent, 0);
            // With no handler, a bare main/launcher intent with no component is started, without
            // the task flags.
            if ((handlers == null) || (handlers.size() == 0)) {
                launchIntent = new Intent("android.intent.action.MAIN");
                launchIntent.addCategory("android.intent.category.LAUNCHER");
                startActivity(launchIntent);
            } else {
                launchIntent.setComponent(new ComponentName(
                        ((ResolveInfo) handlers.get(0)).activityInfo.packageName,
                        ((ResolveInfo) handlers.get(0)).activityInfo.name));

                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchIntent);
            }

		} catch (Exception e) {
			e.printStackTrace();
			startService();
			finish();
		}
	}

	/**
	 * Returns true only when a running process has exactly this name and importance 100, the value
	 * of RunningAppProcessInfo.IMPORTANCE_FOREGROUND. A null or empty name returns false at once.
	 */
	public boolean isOpen(String processName) {

		// 在存在processName的情况下判断它是不是在运行
		if ((processName == null || processName.equals(""))) {
			return false;
		}

		List<ActivityManager.RunningAppProcessInfo> processes = this.mActivityManager
				.getRunningAppProcesses();
		Iterator iterator = processes.iterator();
		ActivityManager.RunningAppProcessInfo processInfo;
		// Steps through the list until one process passes both tests, and returns false when the
		// entries run out. For example, a matching name at importance 200 is skipped and the
		// search goes on.
		do {
			if (!iterator.hasNext()) {
				return false;
			}
			processInfo = (ActivityManager.RunningAppProcessInfo) iterator
					.next();
		} while ((!processInfo.processName.equals(processName))
				|| (processInfo.importance != 100));
		return true;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// flag is still false on the first resume after onCreate, so nothing happens then. Once a
		// launched app has covered this activity, onPause sets it. The next resume therefore means
		// the user came back, so the lock is shown and the activity closes.
		if (flag) {
			startService();
			flag = false;
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		flag = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Unregistering a receiver that is not registered throws; that is swallowed.
			unregisterReceiver(homeBtnReceiver);
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only requests the lock here. The key still goes to default handling, which closes
		// the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startService();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Asks LockerService to show the lock through the extra_show_lock flag. A failure to start the
	 * service is only printed.
	 */
	private void startService() { // 启动锁屏服务
		try {
			Intent it = new Intent();
			it.setClass(this, LockerService.class);
			it.putExtra("extra_show_lock", true);
			Log.v(TAG, "CameraActivity ACTION_BOOT_COMPLETED startService" );
			startService(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private HomeBtnReceiver homeBtnReceiver;

	class HomeBtnReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				// A reason of "homekey" restores the lock and finishes the activity. "recentapps"
				// is only logged, and a missing reason is ignored.
				String reason = intent.getStringExtra("reason");
				if (reason != null) {
					if (reason.equals("homekey")) {
						// 短按Home按键
						startService();
						finish();
						Log.v(TAG, "CameraActivity   按Home按键" );
					} else if (reason.equals("recentapps")) {
						Log.v(TAG, "CameraActivity   长按Home按键" );
					}
				}
			}
		}
	}
}
