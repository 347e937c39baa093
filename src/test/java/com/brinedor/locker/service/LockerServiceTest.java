/*
 * Checks LockerService's lifecycle. Creating the service registers a LockerReceiver for screen-on,
 * screen-off, close-system-dialogs and power-connected. onStartCommand returns a sticky result.
 * Destroying the service unregisters that receiver and starts the service again. A start intent
 * carrying extra_show_lock adds exactly one TLockerView window, even when the start command is
 * repeated.
 */
package com.brinedor.locker.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.receiver.LockerReceiver;
import com.brinedor.locker.theme.views.TLockerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockerServiceTest {

    /**
     * Reflects into the platform's WindowManagerGlobal singleton and returns its private mViews
     * list, which holds every view added through a WindowManager in this process. Because the list
     * itself is returned, later removals show up in it.
     */
    @SuppressWarnings("unchecked")
    static List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return (List<View>) views.get(instance);
    }

    @Test
    public void keepsRunningWithScreenReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<LockerService> c = Robolectric.buildService(LockerService.class).create();
        // Picks the LockerReceiver registration whose filter has screen-off; get throws
        // NoSuchElementException if no such receiver was registered.
        ShadowApplication.Wrapper w = shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof LockerReceiver && r.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF))
                .findFirst().get();
        for (String a : new String[]{Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF,
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS, Intent.ACTION_POWER_CONNECTED}) {
            assertTrue(a, w.intentFilter.hasAction(a));
        }
        // Masking with START_STICKY passes for any return value that has that bit set.
        assertEquals(android.app.Service.START_STICKY, c.get().onStartCommand(null, 0, 1) & android.app.Service.START_STICKY);
        // Clearing the queue first means the next started service read after destroy can only be
        // the restart.
        shadowOf(app).clearStartedServices();
        c.destroy();
        // Checks the unregistration through the action alone, so no receiver of any class may
        // still listen for screen-off.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(r -> r.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF)));
        assertEquals("restarts itself", LockerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void showLockExtraAddsLockWindowOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The bundled theme 122 is selected so the lock view has a theme to build from.
        SharedPreferencesUtil.putInt(AppConstants.currentThemeId, 122);
        Intent intent = new Intent(app, LockerService.class).putExtra("extra_show_lock", true);
        ServiceController<LockerService> c = Robolectric.buildService(LockerService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // A second start command with the same show-lock intent must not add another window, which
        // the size check of 1 asserts.
        c.startCommand(0, 2);
        assertEquals(1, windows().size());
        assertTrue(windows().get(0) instanceof TLockerView);
        assertTrue(LockerService.isLockShowing());
    }
}
