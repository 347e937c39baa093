/*
 * Starts the preset preview with the third system theme in the themeinfo extra and taps the
 * apply-only-theme button. It then reads both stored preference values back and scans every
 * recorded broadcast for the theme-use action.
 */
package com.brinedor.locker.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.views.model.ThemeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The preset theme preview opens on the picked preset; "apply theme" stores it and broadcasts the theme use. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperThemeShowActivityTest {

    @Test
    public void applyStoresThePickedPreset() {
        Application app = RuntimeEnvironment.getApplication();
        ThemeInfo picked = CallThemeManager.getInstance().getSystemThemes().get(2);
        Intent in = new Intent(app, WallpaperThemeShowActivity.class).putExtra("themeinfo", picked);
        WallpaperThemeShowActivity a = Robolectric.buildActivity(WallpaperThemeShowActivity.class, in).setup().get();
        a.findViewById(R.id.btn_apply_only_theme).performClick();
        // The -1 default tells a missing key apart from a stored id.
        assertEquals(picked.themeId, SharedPreferencesUtil.getInt2(AppConstants.currentThemeId, -1));
        assertEquals(picked.themeType, SharedPreferencesUtil.getInt2(AppConstants.currentThemeType, -1));
        boolean sent = false;
        // The OR accumulates over all recorded broadcasts, so neither their order nor any
        // unrelated ones affect the result.
        for (Intent i : shadowOf(app).getBroadcastIntents()) sent |= AppConstants.noticeThemeUseAction.equals(i.getAction());
        assertTrue(sent);
    }
}
