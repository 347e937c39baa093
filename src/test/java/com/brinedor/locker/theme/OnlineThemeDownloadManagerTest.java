/*
 * Downloads theme 105 as a zip from the test theme store at themestore.url through
 * OnlineThemeDownloadManager. It then checks the unpacked files, the parsed ThemeInfo and how
 * CallThemeManager stores and selects the theme. The failure cases cover a missing zip, an empty
 * URL and an unknown current theme id, which falls back to a bundled asset wallpaper. The download
 * helper turns the callbacks into a list that the tests read.
 */
package com.brinedor.locker.theme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.views.model.ThemeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Theme zip download from the theme store, unpacking, and the catalogue that keeps it. */
@RunWith(RobolectricTestRunner.class)
public class OnlineThemeDownloadManagerTest {

    /**
     * Records the callbacks in order: "start", a "bad" entry for any progress outside 0 to 1, the
     * ThemeInfo on success, and "failed" on failure (or "null" if the callback receives a
     * different ThemeInfo). It waits up to about 30 seconds for two entries, idling the main
     * looper between sleeps.
     */
    static List<Object> download(String zipUrl) throws Exception {
        ThemeInfo info = new ThemeInfo();
        info.themeId = 105;
        info.zipUrl = zipUrl;
        List<Object> calls = new ArrayList<>();
        OnlineThemeDownloadManager.getInstance().download(info, new OnlineThemeDownloadManager.DownloadCallback() {
            public void onStart3(ThemeInfo t) { calls.add("start"); }
            public void onProgress3(ThemeInfo t, float p) { if (p < 0 || p > 1) calls.add("bad " + p); }
            public void onSuccess3(ThemeInfo t) { calls.add(t); }
            public void onFailure3(ThemeInfo t) { calls.add(t == info ? "failed" : "null"); }
        });
        for (int i = 0; i < 300 && calls.size() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return calls;
    }

    @Test
    public void downloadsUnpacksAndBecomesCurrentTheme() throws Exception {
        List<Object> calls = download(System.getProperty("themestore.url") + "/lockScreen/zip/105.zip");
        assertEquals("start", calls.get(0));
        // Exactly two entries means no progress value was out of range and no failure followed the
        // success.
        assertEquals(2, calls.size());
        ThemeInfo t = (ThemeInfo) calls.get(1);
        assertEquals(105, t.themeId);
        assertEquals("Rose", t.displayNameEN);
        assertEquals(0, t.fromType);
        assertEquals(4, t.decorateInfos.size());
        String dir = ThemeFiles.getThemeDir() + "/" + ThemeInfo.getFolderName(105);
        assertTrue(new File(dir, "conf.json").exists());
        // The zip sits beside the theme folder under the same name, and it must be deleted after
        // unpacking.
        assertFalse("zip removed after unpacking", new File(dir + ".zip").exists());

        CallThemeManager m = CallThemeManager.getInstance();
        m.addTheme(t);
        // addTheme puts the new theme at the front of the owned list, while the bundled theme 122
        // stays owned.
        assertEquals("new theme goes first", 105, m.getMyThemes().get(0).themeId);
        assertEquals(8, m.getSystemThemes().size());
        assertTrue(m.hasMyTheme(122));
        SharedPreferencesUtil.putInt(AppConstants.currentThemeId, 105);
        SharedPreferencesUtil.putInt(AppConstants.currentThemeType, 0);
        assertEquals("Rose", m.getCurrentTheme().displayNameEN);
        assertEquals(dir + "/mag_save_image.jpg", m.getWallpaperPath());
        // A freshly constructed manager reads the stored list back, which stands in for a restart.
        assertEquals("stored list survives a restart", 105, new CallThemeManager().getMyThemes().get(0).themeId);
    }

    @Test
    public void missingZipOrEmptyUrlFails() throws Exception {
        List<Object> calls = download(System.getProperty("themestore.url") + "/lockScreen/zip/999.zip");
        assertEquals("failed", calls.get(calls.size() - 1));
        // With an empty URL not even the start callback fires, so the helper waits its full 30
        // seconds and returns an empty list.
        assertTrue(download("").isEmpty());
        SharedPreferencesUtil.putInt(AppConstants.currentThemeId, 4242);
        assertNull(CallThemeManager.getInstance().getCurrentTheme());
        // An unknown current id gives no current theme, and the wallpaper falls back to the
        // bundled asset path.
        assertEquals("assets://wapper/wapper2.jpg", CallThemeManager.getInstance().getWallpaperPath());
    }
}
