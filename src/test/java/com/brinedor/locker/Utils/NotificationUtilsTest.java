/*
 * Checks two notifications the app posts. The update notification, id 1, is posted only once the
 * Play Store package is installed. Tapping it starts the store for this app's package, and
 * dismissing it starts nothing. The default notification, id 0, asks the user to set the app lock,
 * sets the flag for showing the app-lock dialog, and opens the splash screen when tapped.
 */
package com.brinedor.locker.Utils;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.brinedor.locker.R;
import com.brinedor.locker.activity.SplashActivity;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void updateNotificationTapOpensTheStoreAndNeedsPlayInstalled() throws Exception {
        NotificationUtils.showUpdateNotification(app, R.drawable.icon_locker, "Update", "New version");
        // With no com.android.vending package installed, nothing is posted under id 1.
        assertNull(shadowOf(nm).getNotification(1));

        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(play);
        NotificationUtils.showUpdateNotification(app, R.drawable.icon_locker, "Update", "New version");
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("Update", shadowOf(n).getContentTitle().toString());

        // send() fires the PendingIntent as a tap would, and idling the looper lets the resulting
        // activity start be recorded.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(app).getNextStartedActivity();
        // The store intent targets the Play package, and its data string contains this app's
        // package name.
        assertEquals("com.android.vending", store.getPackage());
        assertTrue(store.getDataString().contains(app.getPackageName()));
        n.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Firing the delete intent leaves no activity started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void defaultNotificationAsksToSetAppLockAndOpensSplash() throws Exception {
        NotificationUtils.showDefaultNotification(app);
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals(app.getString(R.string.please_set_applock), shadowOf(n).getContentText().toString());
        // The flag is read with a default of false, so reading true shows that posting the
        // notification set it.
        assertTrue(SharedPreferencesUtil.getBoolean2(AppConstants.needShowDialogForApplock, false));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
