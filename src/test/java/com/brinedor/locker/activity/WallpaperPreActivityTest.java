/*
 * Checks the local-wallpaper path of the preview activity. A photo is seeded as wallpaper_temp.jpg
 * in the theme cache directory, and the activity is started with ACTION_FROM_LOCALWALLPAPER. The
 * test then taps a theme row and presses the set-lock-screen button. Afterwards the picked theme's
 * id and type must be in preferences and a theme-use broadcast must have been sent. A success
 * toast must show, and wallpaper.jpg must hold the same bytes as the seeded photo.
 */
package com.brinedor.locker.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.theme.views.model.ThemeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPreActivityTest {

    @Test
    public void pickedThemeIsStoredAndCroppedPhotoBecomesItsWallpaper() throws Exception {
        File dir = new File(ThemeFiles.getCache().getDirectory());
        dir.mkdirs();
        // The one non-zero byte lets the final byte comparison tell the copied photo from a blank
        // file of the same 4096-byte length.
        byte[] photo = new byte[4096];
        photo[0] = 7;
        Files.write(new File(dir, "wallpaper_temp.jpg").toPath(), photo);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WallpaperPreActivity.class)
                .setAction(WallpaperPreActivity.ACTION_FROM_LOCALWALLPAPER);
        WallpaperPreActivity a = Robolectric.buildActivity(WallpaperPreActivity.class, i).setup().get();

        RecyclerView themes = a.findViewById(R.id.recycle_themes);
        RecyclerView.ViewHolder row = themes.getAdapter().createViewHolder(themes, 0);
        // Binds position 1 into a holder made for view type 0. The asserts read index 1 of
        // getSystemThemes, so this row index and that list index must stay the same.
        themes.getAdapter().bindViewHolder(row, 1);
        row.itemView.findViewById(R.id.img_thumb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.txt_setlockscreen).performClick();
        // Waits at most 300 rounds of 100 ms, about 30 s, for any toast. The toast is the sign
        // that applying finished, so the preference, broadcast and file checks follow it.
        for (int n = 0; n < 300 && ShadowToast.getTextOfLatestToast() == null; n++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ThemeInfo picked = CallThemeManager.getInstance().getSystemThemes().get(1);
        // The default of -1 makes the assert fail if nothing was stored.
        assertEquals(picked.themeId, SharedPreferencesUtil.getInt2(AppConstants.currentThemeId, -1));
        assertEquals(picked.themeType, SharedPreferencesUtil.getInt2(AppConstants.currentThemeType, -1));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(b -> AppConstants.noticeThemeUseAction.equals(b.getAction())));
        assertEquals(a.getString(R.string.successful_application_theme), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(photo, Files.readAllBytes(new File(dir, "wallpaper.jpg").toPath()));
    }
}
