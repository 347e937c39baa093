/*
 * Checks the two ImageLoader entry points against a local image server whose address comes from
 * the images.url system property. One test sees the placeholder resource set at once and then
 * replaced by a decoded bitmap. The other sees a failed fetch fall back to the error resource.
 * Both poll the main looper, because each load completes off the main thread and posts its result
 * back. The first test also checks that Glide's manifest parser finds SimpleGlideModule.
 */
package com.brinedor.locker.imageloader;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.brinedor.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void loadsOverThePlaceholderWithTheManifestModule() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        activity.setContentView(view);
        String url = System.getProperty("images.url") + "/img/40x30/ff0000.png";
        ImageLoader.loadWithPlaceholder(activity, url, view, R.drawable.icon_locker);
        shadowOf(Looper.getMainLooper()).idle();
        // After a single idle pass the placeholder is already shown, before any network result has
        // arrived.
        assertEquals(R.drawable.icon_locker, shadowOf(view.getDrawable()).getCreatedFromResId());
        // Keeps looping for up to 30 s while the drawable still comes from the placeholder
        // resource.
        for (int i = 0; i < 300 && shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.icon_locker; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.icon_locker);
        assertTrue(view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertTrue(new com.bumptech.glide.module.ManifestParser(activity).parse().stream()
                .anyMatch(m -> m instanceof SimpleGlideModule));
    }

    @Test
    public void aFailedLoadShowsTheErrorImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        activity.setContentView(view);
        ImageLoader.loadWithError(activity, System.getProperty("images.url") + "/missing/none.txt", view, R.drawable.icon_locker);
        // No drawable is set until the request fails, so null means the load is still running.
        for (int i = 0; i < 300 && view.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(R.drawable.icon_locker, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
