/*
 * Builds the live wallpaper engine with native graphics so a real bitmap is decoded. It checks
 * that onCreate scales the theme wallpaper to the screen size reported by AppUtils, and that
 * onDestroy drops the bitmap.
 */
package com.brinedor.locker.service;

import com.brinedor.locker.Utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockLiveWallPaperServiceTest {

    @Test
    public void engineStretchesTheThemeWallpaperToTheScreen() {
        LockLiveWallPaperService service = Robolectric.buildService(LockLiveWallPaperService.class).create().get();
        LockLiveWallPaperService.LiveWallpaperEngine engine = (LockLiveWallPaperService.LiveWallpaperEngine) service.onCreateEngine();
        // onCreate is called directly with a null SurfaceHolder; the test reads the engine's
        // bitmap field instead of drawing a frame.
        engine.onCreate(null);
        assertNotNull(engine.bitmap);
        assertEquals(AppUtils.getScreenWidth(RuntimeEnvironment.getApplication()), engine.bitmap.getWidth());
        assertEquals(AppUtils.getScreenHeight(RuntimeEnvironment.getApplication()), engine.bitmap.getHeight());
        engine.onDestroy();
        assertNull(engine.bitmap);
    }
}
