/*
 * Tests choosing a wallpaper from the gallery. The screen starts a GET_CONTENT image pick at once,
 * and a picked URI goes to the square crop screen. A successful crop is written to a temp JPEG in
 * the theme cache before the preview screen opens. The cropped bitmap travels through the
 * application object rather than the result intent, and it is expected to be cleared after saving.
 */
package com.brinedor.locker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.view.crop.SquareImageCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalWallpaperSelectorActivityTest {

    @Test
    public void pickedImageGoesToCropAndCropIsSavedThenPreviewed() throws Exception {
        LocalWallpaperSelectorActivity a = Robolectric.buildActivity(LocalWallpaperSelectorActivity.class).setup().get();
        ShadowActivity sa = shadowOf(a);
        Intent pick = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = sa.getNextStartedActivity();
        assertEquals(SquareImageCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo, crop.getData());

        // Deleting the temp file first means the later size check proves this run wrote it.
        File temp = new File(ThemeFiles.getCache().getDirectory(), "wallpaper_temp.jpg");
        temp.delete();
        LockerApplication app = (LockerApplication) RuntimeEnvironment.getApplication();
        // Places a 90 by 160 ARGB bitmap where the selector reads the crop result from; the null
        // data in the result below relies on this.
        app.setCroppedBitmap(Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        sa.receiveResult(crop, Activity.RESULT_OK, null);
        Intent pre = null;
        // Polls up to 100 times at 50 ms, about 5 seconds, idling the main looper each round until
        // the preview launch appears.
        for (int n = 0; n < 100 && pre == null; n++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            pre = sa.getNextStartedActivity();
        }
        assertEquals(WallpaperPreActivity.class.getName(), pre.getComponent().getClassName());
        assertEquals(WallpaperPreActivity.ACTION_FROM_LOCALWALLPAPER, pre.getAction());
        assertTrue(temp.length() > 0);
        assertNull(app.getCroppedBitmap());
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancelledPickFinishes() {
        LocalWallpaperSelectorActivity a = Robolectric.buildActivity(LocalWallpaperSelectorActivity.class).setup().get();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
    }
}
