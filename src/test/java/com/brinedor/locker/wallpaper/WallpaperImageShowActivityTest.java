/*
 * Tests the full-screen wallpaper viewer's two buttons. With a system theme selected, apply
 * downloads the image into the theme cache as wallpaper.jpg and shows a success toast. The make
 * button then opens album composing with that theme and exactly one image. With a theme id that
 * matches no theme, apply shows only a hint to choose one.
 */
package com.brinedor.locker.wallpaper;

import android.content.Intent;
import android.os.Looper;

import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.obrora.activity.AlbumsComposeActivity;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.brinedor.locker.wallpaper.model.WallpaperModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperImageShowActivityTest {

    @Test
    public void applyCopiesDownloadIntoThemeWallpaperAndMakeOpensCompose() throws Exception {
        // The second system theme is stored as the current one, by both id and type.
        ThemeInfo theme = CallThemeManager.getInstance().getSystemThemes().get(1);
        SharedPreferencesUtil.putInt(AppConstants.currentThemeId, theme.themeId);
        SharedPreferencesUtil.putInt(AppConstants.currentThemeType, theme.themeType);
        // The image host is read from the images.url system property set for the test run.
        String url = System.getProperty("images.url") + "/img/90x160/2e7d32.png";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WallpaperImageShowActivity.class)
                .putExtra("wallpaper", new WallpaperModel(url, url));
        WallpaperImageShowActivity a = Robolectric.buildActivity(WallpaperImageShowActivity.class, i).setup().get();
        File target = new File(ThemeFiles.getCache().getDirectory(), "wallpaper.jpg");
        // The old target is deleted first, so the existence check below reflects this apply and
        // not an earlier run.
        target.delete();

        a.findViewById(R.id.applcation_buttion).performClick();
        // Polls up to 100 times at 50 ms until the file appears. The length check then confirms
        // bytes were written, not just an empty file created.
        for (int n = 0; n < 100 && !target.exists(); n++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(target.length() > 0);
        assertEquals(a.getString(R.string.successful_application_theme), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.application_obrora_buttion).performClick();
        Intent compose = shadowOf(a).getNextStartedActivity();
        assertEquals(AlbumsComposeActivity.class.getName(), compose.getComponent().getClassName());
        // The compose intent carries the stored theme's id; the -1 default would expose a missing
        // extra.
        assertEquals(theme.themeId, compose.getIntExtra("SelectedThemeInfoId", -1));
        assertEquals(1, compose.getStringArrayListExtra("SelectedImageUriStrings").size());
    }

    @Test
    public void applyWithoutThemeOnlyHints() {
        // An id meant to match no theme, so apply has no theme to put the wallpaper into.
        SharedPreferencesUtil.putInt(AppConstants.currentThemeId, 987654);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WallpaperImageShowActivity.class)
                .putExtra("wallpaper", new WallpaperModel("http://x/a.png", "http://x/a.png"));
        WallpaperImageShowActivity a = Robolectric.buildActivity(WallpaperImageShowActivity.class, i).setup().get();
        // Clears earlier toasts so the latest one comes from the tap below.
        ShadowToast.reset();
        a.findViewById(R.id.applcation_buttion).performClick();
        assertEquals(a.getString(R.string.choose_a_theme), ShadowToast.getTextOfLatestToast());
    }
}
