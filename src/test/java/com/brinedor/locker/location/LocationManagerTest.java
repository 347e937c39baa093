/*
 * Tests the two outcomes of LocationManager. In the first test, coarse permission is granted and a
 * recent network fix is planted as the shadow system service's last known location; startLocation
 * reports that fix to the listener and also makes it available through getCachedLocation. In the
 * second test, with no permission granted and no fix, the listener gets onLocationFailed. Each
 * test polls the main looper for up to 30 s, because the result arrives through callbacks.
 */
package com.brinedor.locker.location;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    @Test
    public void oneFixIsCachedAndReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager system = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);
        // The current time is used as the timestamp, so the planted fix is recent.
        fix.setTime(System.currentTimeMillis());
        shadowOf(system).setLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER, fix);

        // An AtomicReference lets the anonymous listener store a result that the polling loop
        // reads; a plain local can't be reassigned inside the callback.
        AtomicReference<CLLocation> got = new AtomicReference<>();
        LocationManager manager = new LocationManager(app);
        manager.setListener(new LocationManager.LocationListener() {
            public void onLocationFailed() { }
            public void onLocationUpdated(CLLocation location) { got.set(location); }
        });
        manager.startLocation();
        for (int i = 0; i < 300 && got.get() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The latitude is read from the listener's result and the longitude from the static cache,
        // so one run covers both paths, each within a 1e-6 tolerance.
        assertEquals(48.85, got.get().latitude, 1e-6);
        assertEquals(2.35, LocationManager.getCachedLocation().longitude, 1e-6);
    }

    @Test
    public void noFixReportsFailure() throws Exception {
        // Starts as false, so the loop waits until the callback flips it to true.
        AtomicReference<Boolean> failed = new AtomicReference<>(false);
        LocationManager manager = new LocationManager(RuntimeEnvironment.getApplication());
        manager.setListener(new LocationManager.LocationListener() {
            public void onLocationFailed() { failed.set(true); }
            public void onLocationUpdated(CLLocation location) { }
        });
        manager.startLocation();
        for (int i = 0; i < 300 && !failed.get(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(failed.get());
    }
}
