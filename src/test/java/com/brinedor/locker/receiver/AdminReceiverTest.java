/*
 * Sends the device-admin-enabled action to this package and checks that the receiver declared in
 * the manifest logs a line containing the action under the tag "AdminReceiver".
 */
package com.brinedor.locker.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdminReceiverTest {

    @Test
    public void manifestReceiverLogsTheAction() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage restricts delivery to this app's receivers.
        app.sendBroadcast(new Intent("android.app.action.DEVICE_ADMIN_ENABLED").setPackage(app.getPackageName()));
        // Broadcasts are delivered on the main looper, so it is drained before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("AdminReceiver").stream()
                .anyMatch(l -> l.msg.contains("android.app.action.DEVICE_ADMIN_ENABLED")));
    }
}
