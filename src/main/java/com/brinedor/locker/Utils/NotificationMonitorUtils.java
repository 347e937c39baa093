/*
 * Tracks and manages status bar notifications for the locker's notification listener service and
 * checks whether the needed system access is granted. updateCurrentNotifications refreshes a
 * shared static list from the service, keeping only titled notifications from packages the user
 * selected, and getCurrentNotifications then hands that list out. Notifications are cancelled
 * either directly through the service or by a broadcast built in sendNotificationCommand. Other
 * helpers read secure settings to see whether this package is an enabled listener or a specific
 * accessibility service, and open the matching settings screens.
 */
package com.brinedor.locker.Utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.brinedor.locker.activity.AccessTipActivity;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.service.LockerNoticeService;

import java.util.ArrayList;
import java.util.List;

public class NotificationMonitorUtils {
    public static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    /**
     * Action string of the broadcast built by sendNotificationCommand.
     */
    public static final String  ACTION_NLS_CONTROL = "com.seven.notificationlistenerdemo.NLSCONTROL";
    /**
     * Secure settings key whose value is a colon-separated list of flattened component names; read
     * by isNotificationAccessEnabled.
     */
    public static final String 	ENABLED_NOTIFICATION_LISTENERS_KEY = "enabled_notification_listeners";
    public static final String 	UPDATE_NOTIFICATION_LISTENERS = "update_notification_listeners";
    public static final String  DELETE_NOTIFICATION_LISTENERS = "delete_notification_listeners";

    /**
     * Command codes for sendNotificationCommand; only CANCEL_ALL and CANCEL_SPECIFIED add a
     * command extra.
     */
    public static final int CANCEL_NONE = 0;
    public static final int CANCEL_ONE = 1;
    public static final int CANCEL_ALL = 2;
    public static final int CANCEL_SPECIFIED = 3;
    public static final int CANCEL_OTHER = 4;

    private static final String TAG = "NotificationMonitorUtils";

    /**
     * Shared mutable state written by updateCurrentNotifications and read directly or through
     * getCurrentNotifications; nothing here synchronises access.
     */
    public static ArrayList<StatusBarNotification> currentNotifications = new ArrayList<StatusBarNotification>();
    /**
     * Holds currentNotifications.size() as of the last refresh that completed.
     */
    public static int currentNotificationCount = 0;

    /**
     * Returns null rather than an empty list when nothing is stored, so callers must check for
     * null; otherwise the live shared list itself is returned.
     */
    public static List<StatusBarNotification> getCurrentNotifications() {
        if (currentNotifications.size() == 0) {
            Log.v(TAG, TAG + "  mCurrentNotifications size is ZERO!!");
            return null;
        }
        return currentNotifications;
    }

    @SuppressLint("NewApi")
    public static void updateCurrentNotifications(LockerNoticeService service){
        try {
            int index = 0;
            ArrayList<String> needNotices = new ArrayList<String>();

            // Selected packages are stored as one semicolon-separated string; empty pieces from
            // leading, trailing or doubled separators are dropped, so "a;;b;" yields [a, b].
            String[] appNoticeStrings = SharedPreferencesUtil.getString2(AppConstants.appHasSelect, "").split(";");

            for (int i = 0; i < appNoticeStrings.length; i++){
                if (!appNoticeStrings[i].equals("")){
                    needNotices.add(appNoticeStrings[i]);
                }
            }

            StatusBarNotification[] activeNos = service.getActiveNotifications();
            Log.v(TAG, TAG + " StatusBarNotification:" + activeNos.length);
            // The list is cleared only after the active notifications are fetched, so an exception
            // from the service leaves the previous contents in place.
            currentNotifications.clear();
            for (index = 0; index < activeNos.length; index++) {
                Bundle bundle = activeNos[index].getNotification().extras;
                // A notification is kept when its package is selected, its extras carry a title,
                // and its whole flags value is not exactly 2.
                if (needNotices.contains(activeNos[index].getPackageName()) && bundle.getString(Notification.EXTRA_TITLE) != null 
                		&& activeNos[index].getNotification().flags != 2) {
                    // Above API 19 each kept item is inserted at the front, reversing the
                    // service's order: active [A, B, C] become [C, B, A]; on older versions the
                    // order is kept.
                    if (Build.VERSION.SDK_INT > 19) {
                            currentNotifications.add(0, activeNos[index]);
                        } else {
                        	currentNotifications.add(activeNos[index]);
                        }
                    
                    Log.v(TAG, TAG + " StatusBarNotification:"+ activeNos[index].getNotification().flags + "  activeNos:" + activeNos[index].getPackageName() + "  title:" + bundle.getString(Notification.EXTRA_TITLE));
                } // end of if
            } // end of for
            currentNotificationCount = currentNotifications.size();
            Log.v(TAG, TAG + " mCurrentNotificationsCounts" + currentNotificationCount);
        } catch (Exception e) { // Should not be here
            Log.v(TAG, TAG + " Should not be here!!");
            e.printStackTrace();
        }
    }
    

    @SuppressLint("NewApi") 
    public static void cancelAllNotifications(LockerNoticeService service) {
        try {
        	service.cancelAllNotifications();
    	} catch (Exception e) { 
    		e.printStackTrace();
    	}
    }
    
    @SuppressLint("NewApi") 
    public static void cancelNotification(LockerNoticeService service, String pkg, String tag, int id) {
        try {
            // Before API 21 the package, tag and id call is used; from 21 on, each active
            // notification matching all three, with tags compared null-safely, is cancelled by its
            // key.
            if (Build.VERSION.SDK_INT < 21) {
                service.cancelNotification(pkg, tag, id);
            } else {
                for (StatusBarNotification sbn : service.getActiveNotifications()) {
                    if (sbn.getPackageName().equals(pkg) && TextUtils.equals(sbn.getTag(), tag) && sbn.getId() == id) {
                        service.cancelNotification(sbn.getKey());
                    }
                }
            }
    	} catch (Exception e) { 
    		e.printStackTrace();
    	}
    }

    public static void openNotificationAccessSettings(final Context context) {
        try {
            // On API 18 and above the listener settings open, and 500 ms later the access tip
            // activity is shown over them; new Handler() binds to the calling thread's looper, so
            // this must run on a thread that has one. Older versions open accessibility settings
            // instead.
            if (Build.VERSION.SDK_INT >= 18) {
                context.startActivity(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS));
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        AccessTipActivity.createNewAccessTipActivity(context, "notificationAccess");
                    }
                }, 500);
                
            } else {
                context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi") 
    public static void showNotificationAccessDialog(final Context context) {
        // OK opens the access settings through openNotificationAccessSettings; Cancel only
        // dismisses the dialog.
        new AlertDialog.Builder(context).setMessage("Please enable NotificationMonitor access").setTitle("Notification Access")
                .setIconAttribute(android.R.attr.alertDialogIcon).setCancelable(true)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        NotificationMonitorUtils.openNotificationAccessSettings(context);
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).create().show();
    }

    public static boolean isNotificationAccessEnabled(Context context) {
        String packageName = context.getPackageName();
        try {
            String flat = Settings.Secure.getString(context.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS_KEY);
            // Each entry is unflattened to a component; unparsable entries give null and are
            // skipped, and access counts as enabled if any entry belongs to this app's package.
            if (!TextUtils.isEmpty(flat)) {
            	 final String[] names = flat.split(":");
                 for (int i = 0; i < names.length; i++) {
                     final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                     if (cn != null) {
                         if (TextUtils.equals(packageName, cn.getPackageName())) {
                             return true;
                         }
                     }
                 }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }        
        return false;
    }
    
    public static void checkNotificationAccess(boolean showOpenSetting, Context context) {
        if (!isNotificationAccessEnabled(context)) {
        }
    }
    
    /**
     * For CANCEL_NONE, CANCEL_ONE and CANCEL_OTHER the broadcast is still sent, only without a
     * command extra; pkg, tag and id travel only with CANCEL_SPECIFIED.
     */
    public static void sendNotificationCommand(Context context, int command,  String pkg, String tag, int id) {
        Intent intent = new Intent();    
        intent.setAction(ACTION_NLS_CONTROL);
        if (command == CANCEL_ALL){
        	intent.putExtra("command", "cancel_all");
        } else if (command == CANCEL_SPECIFIED){
        	intent.putExtra("command", "cancel_specified");
        	intent.putExtra("pkg", pkg);
        	intent.putExtra("tag", tag);
        	intent.putExtra("id", id);
        }
        context.sendBroadcast(intent);       
    }

    
    @SuppressLint("NewApi") 
    public static Drawable getNotificationIcon(Context context, PackageManager pm, StatusBarNotification sbn) {
    	Drawable notificationIcon = null;
    	try {
			// The app info is looked up through the context's package manager but the icon is
			// loaded with the pm argument; an unknown package yields null.
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(sbn.getPackageName(), 0);
			notificationIcon = appInfo.loadIcon(pm);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	
        return notificationIcon;        
    }
    
    public static boolean isAccessibilityServiceEnabled(Context context) {
    	int accessibilityEnabled = 0;
    	try {
    	    accessibilityEnabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(),
    	            Settings.Secure.ACCESSIBILITY_ENABLED);
    	    Log.v(TAG, "accessibilityEnabled = " +  accessibilityEnabled);
    	} catch (Settings.SettingNotFoundException e) {
    	    Log.e(TAG, "Error finding setting, default accessibility to not found: " + e.getMessage());
    	}
    	TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
    	// Only a stored value of exactly 1 counts as enabled; a missing setting leaves the value
    	// at 0 and the method returns false.
    	if (accessibilityEnabled == 1) {
    	    Log.v(TAG, "***ACCESSIBILIY IS ENABLED*** -----------------");

    	    String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
    	        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
    	    if (settingValue != null) {
    	        mStringColonSplitter.setString(settingValue);

    	        while (mStringColonSplitter.hasNext()) {
    	            String accessabilityService = mStringColonSplitter.next();

    	            Log.v(TAG, "-------------- > accessabilityService :: " + accessabilityService);
    	            // Entries are flattened "package/class" component names; the comparison
    	            // ignores case and returns on the first match.
    	            if (accessabilityService.equalsIgnoreCase("com.brinedor.locker/com.brinedor.locker.service.NitificationAccessibilityService")) {
    	                Log.v(TAG, "We've found the correct setting - accessibility is switched on!");
    	                return true;
    	            }
    	        	
    	        }
    	    }
    	        
    	   } else {
    	       Log.v(TAG, "***ACCESSIBILIY IS DISABLED***");
    	   }
    	return false;
    }  
}
