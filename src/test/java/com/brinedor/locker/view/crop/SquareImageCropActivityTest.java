/*
 * Drives the square crop screen under Robolectric with native graphics. A 400x300 PNG written to
 * app storage is passed as the intent's data, and the screen is rotated and saved. The crop is
 * then read back from the application object. A second run with the same intent cancels, and a
 * third run with no intent data must finish on its own.
 */
package com.brinedor.locker.view.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareImageCropActivityTest {

    @Test
    public void saveHandsTheRotatedCropToTheAppAndCancelDoesNot() throws Exception {
        LockerApplication app = (LockerApplication) RuntimeEnvironment.getApplication();
        File f = new File(app.getFilesDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The source is landscape (400x300). After one rotate, the check at the end expects a
            // portrait 9:16 crop within a 0.05 tolerance, not the source's 4:3.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent i = new Intent(app, SquareImageCropActivity.class).setData(Uri.fromFile(f));
        SquareImageCropActivity a = Robolectric.buildActivity(SquareImageCropActivity.class, i).setup().visible().get();
        a.findViewById(R.id.btn_rotate).performClick();
        a.findViewById(R.id.btn_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        Bitmap crop = app.getCroppedBitmap();
        assertNotNull(crop);
        assertEquals(9f / 16f, crop.getWidth() / (float) crop.getHeight(), 0.05f);

        // The cropped bitmap is held by the application, which outlives each activity, so it is
        // cleared first. Without this, the null check after cancel would still see the crop saved
        // above.
        app.clearCroppedBitmap();
        SquareImageCropActivity b = Robolectric.buildActivity(SquareImageCropActivity.class, i).setup().get();
        b.findViewById(R.id.btn_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
        assertNull(app.getCroppedBitmap());

        // With no data on the intent, the activity finishes already during setup.
        assertTrue(Robolectric.buildActivity(SquareImageCropActivity.class).setup().get().isFinishing());
    }
}
