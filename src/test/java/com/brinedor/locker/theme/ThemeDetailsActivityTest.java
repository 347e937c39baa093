/*
 * Opens ThemeDetailsActivity for the owned bundled theme 122 with ads turned off. The use button
 * must start the album photo picker with the theme id. The theme-use broadcast must turn the
 * locker setting back on and start LockerService.
 */
package com.brinedor.locker.theme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.obrora.activity.AlbumsPhotoSelectorActivity;
import com.brinedor.locker.service.LockerService;
import com.brinedor.weather.settings.WeatherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Details of an owned theme: "Make" opens the photo picker; using a theme turns the locker back on. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDetailsActivityTest {

    @Test
    public void makeAndThemeUse() {
        WeatherSettings.setAdClosed(true); // ads closed: the ad paths have their own tests
        Application app = RuntimeEnvironment.getApplication();
        // The theme passed in the intent is the owned theme 122 taken from CallThemeManager, so
        // the details screen runs its owned-theme path.
        Intent in = new Intent(app, ThemeDetailsActivity.class).putExtra("ThemeInfo", CallThemeManager.getInstance().findMyTheme(122));
        ThemeDetailsActivity a = Robolectric.buildActivity(ThemeDetailsActivity.class, in).setup().get();
        a.findViewById(R.id.use_it).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AlbumsPhotoSelectorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(122, next.getIntExtra("SelectedThemeInfoId", -1));

        // The locker is switched off first so the later check can only pass if the broadcast
        // turned it on.
        SharedPreferencesUtil.putBoolean(AppConstants.lockerOpenKey, false);
        // Drains the started-service queue so the next service read must come from the broadcast
        // below.
        while (shadowOf(app).getNextStartedService() != null) { }
        app.sendBroadcast(new Intent(AppConstants.noticeThemeUseAction));
        // Idling delivers the broadcast to the activity's receiver before preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPreferencesUtil.getBoolean2(AppConstants.lockerOpenKey, false));
        assertEquals(LockerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
