/*
 * Checks what process start leaves in place. The manifest's application class is the running
 * instance, and its static accessors and its component all return that same object. The image
 * loader and the Fabric, Facebook and news SDKs are all initialised, the news SDK with this
 * application as its context. A second case runs the splash activity through setup and checks that
 * the SDKs are still initialised afterwards. A third case checks that the push-message permission
 * name used in code is declared by this package.
 */
package com.brinedor.locker;

import android.app.Application;
import android.content.pm.PermissionInfo;

import com.cmcm.newssdk.NewsSdk;
import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.fabric.sdk.android.Fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LockerApplicationTest {

    @Test
    public void processStartWiresTheAppAndStartsTheSdks() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LockerApplication);
        assertSame(app, LockerApplication.getInstance());
        assertSame(app, LockerApplication.getAppContext());
        assertSame(app, LockerApplication.getInstance().getAppComponent().getApplication());
        // The component also provides a weather repository, so its object graph is already built
        // when the application starts.
        assertNotNull(LockerApplication.getInstance().getAppComponent().getWeatherRepository());
        assertTrue(com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited());
        assertTrue(Fabric.isInitialized());
        assertTrue(FacebookSdk.isInitialized());
        assertSame(app, NewsSdk.INSTANCE.getAppContext());
    }

    @Test
    public void splashAndHomeKeepTheSessionsOpen() {
        Robolectric.buildActivity(com.brinedor.locker.activity.SplashActivity.class).setup();
        assertTrue(FacebookSdk.isInitialized());
        assertTrue(Fabric.isInitialized());
    }

    @Test
    public void gcmPermissionNameIsTheOneTheManifestDeclares() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getPermissionInfo throws NameNotFoundException for a name no installed package declares,
        // so this lookup alone fails the test when the manifest lacks the permission.
        PermissionInfo info = app.getPackageManager()
                .getPermissionInfo(PushPermissions.PermissionNames.c2dMessagePermission, 0);
        assertEquals(app.getPackageName(), info.packageName);
    }
}
