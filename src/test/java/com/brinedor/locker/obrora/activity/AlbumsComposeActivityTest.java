/*
 * Starts AlbumsComposeActivity with one photo URI and a theme id, then waits for its bitmaps to
 * load in the background. It posts a download-failed event on the EventBus and checks for the
 * network error toast. It then clicks the set-lockscreen button and checks the wallpaper file, the
 * result intent, that the activity is finishing, and the theme-use broadcast.
 */
package com.brinedor.locker.obrora.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.applock.model.AppLockEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes bitmaps really encode and decode, so the PNG written below and the
 * wallpaper file hold real image data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumsComposeActivityTest {

    @Test
    public void composedPhotoIsSavedAsWallpaperAndClosesWithSavePhoto() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 120 by 200 ARGB bitmap at quality 100 gives a decodable PNG for the activity
            // to load.
            Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> uris = new ArrayList<>();
        uris.add(Uri.fromFile(photo).toString());
        // The activity reads these two extras: the list of image URI strings and the theme id.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AlbumsComposeActivity.class)
                .putStringArrayListExtra("SelectedImageUriStrings", uris).putExtra("SelectedThemeInfoId", 1);
        AlbumsComposeActivity a = Robolectric.buildActivity(AlbumsComposeActivity.class, i).setup().visible().get();
        // Bitmaps load asynchronously, so this polls up to about 5 seconds until getBitmaps() is
        // non-null.
        for (int n = 0; n < 100 && a.getBitmaps() == null; n++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, a.getBitmaps().size());

        AppLockEvent failed = new AppLockEvent();
        failed.action = "AlbumsComposeActivity_downloadFailed";
        // The toast is checked without draining the looper, so it is expected to appear while
        // post() runs.
        EventBus.getDefault().post(failed);
        assertEquals(a.getString(R.string.network_connect_error), ShadowToast.getTextOfLatestToast());

        File wallpaper = new File(ThemeFiles.getCache().getDirectory(), "wallpaper.jpg");
        // The file is deleted first, so a non-zero length afterwards proves the click wrote it.
        wallpaper.delete();
        // Flushes pending UI work so the material buttons exist before the search.
        shadowOf(Looper.getMainLooper()).idle();
        // The button is located by its visible text inside the materials container.
        findButton((ViewGroup) a.findViewById(R.id.materials_contrainer), a.getString(R.string.set_locksreen)).performClick();
        assertTrue(wallpaper.length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("SavePhoto", false));
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(b -> AppConstants.noticeThemeUseAction.equals(b.getAction())));
    }

    /**
     * Depth-first search that returns the first Button whose text equals the given string, or null
     * if there is none. contentEquals compares character content, so a styled CharSequence still
     * matches.
     */
    private static Button findButton(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof Button && text.contentEquals(((Button) c).getText())) return (Button) c;
            if (c instanceof ViewGroup) {
                Button b = findButton((ViewGroup) c, text);
                if (b != null) return b;
            }
        }
        return null;
    }
}
