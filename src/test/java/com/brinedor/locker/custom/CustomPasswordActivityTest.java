/*
 * Checks CustomPasswordActivity with two photo digits. It loads the bitmaps from file URIs, saves
 * them as num_1.png and num_2.png in the theme folder for id -1, opens PasswordDetailActivity, and
 * finishes when the password-style-use broadcast arrives.
 */
package com.brinedor.locker.custom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.brinedor.locker.R;
import com.brinedor.locker.activity.PasswordDetailActivity;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.theme.views.model.ThemeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode lets Bitmap compress and decode work on real pixels, so the saved PNGs are
 * not empty.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomPasswordActivityTest {

    @Test
    public void savedPhotoDigitsAreWrittenAndPasswordDetailOpens() throws Exception {
        ArrayList<String> uris = new ArrayList<>();
        // Two 100×100 PNGs are written to the files dir, and their file URIs are passed as the
        // image list extra.
        for (int n = 0; n < 2; n++) {
            File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "d" + n + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            uris.add(Uri.fromFile(photo).toString());
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CustomPasswordActivity.class)
                .putStringArrayListExtra(CustomPasswordActivity.IMAGE_URIS_KEY, uris);
        CustomPasswordActivity a = Robolectric.buildActivity(CustomPasswordActivity.class, i).setup().visible().get();
        // The bitmaps load in the background, so this polls up to 100 × 50 ms until getBitmaps is
        // set.
        for (int n = 0; n < 100 && a.getBitmaps() == null; n++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, a.getBitmaps().size());

        // The folder for theme id -1 is where the saved digit images are expected.
        File dir = new File(ThemeFiles.getCache().getDirectory(), ThemeInfo.getFolderName(-1));
        a.findViewById(R.id.btn_save).performClick();
        Intent next = null;
        // The save and the move to the next screen are asynchronous, so the started activity is
        // polled for.
        for (int n = 0; n < 100 && next == null; n++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(a).getNextStartedActivity();
        }
        assertEquals(PasswordDetailActivity.class.getName(), next.getComponent().getClassName());
        // The two photos become digits 1 and 2, as num_1.png and num_2.png, in order.
        assertTrue(new File(dir, "num_1.png").length() > 0);
        assertTrue(new File(dir, "num_2.png").length() > 0);

        // The activity finishes itself on the noticePasswordStyleUseAction broadcast.
        a.sendBroadcast(new Intent(AppConstants.noticePasswordStyleUseAction));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
