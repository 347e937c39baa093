/*
 * Runs the media store photo fragment end to end. A test content provider serves one photo row, a
 * registered input stream supplies that photo's PNG bytes, and the real scanner service is bound
 * through the shadow application. The fragment is added to a host activity, and the test waits for
 * its load callback. It then checks the scanned album and a thumbnail loaded and scaled down by
 * the image fetcher. Finally it stops the activity and checks the scanner connection is released.
 * The provider, stream and binding are set up before the fragment is added so its load finds them.
 */
package com.brinedor.photoselector.ui;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.brinedor.photoselector.EncryptedImageFetcher;
import com.brinedor.photoselector.MediaStoreScannerService;
import com.brinedor.photoselector.uicomp.AlbumItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BasicMediaStorePhotoFragmentTest {

    /**
     * Records every onMediaLoaded flag, so the test can count the calls and read the result.
     */
    public static class Photos extends BasicMediaStorePhotoFragment {
        final List<Boolean> loaded = new ArrayList<>();
        @Override
        public void onMediaLoaded(boolean hasPhotos) { loaded.add(hasPhotos); }
    }

    /** The media store with one photo (id 7) in the album "Camera". */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Ignores the selection and sort order and returns one row under the requested projection.
         * MatrixCursor rejects a row whose length differs from its column count, so the projection
         * must have exactly six columns, taken in the order of these values.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[] {7L, "/sdcard/DCIM/p7.png", 1000L, "b1", "Camera", 0});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void startBindsTheScannerReportsTheScanShowsThumbnailsAndStopUnbinds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 64 by 64 PNG gives the thumbnail path a real image to scale down.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Robolectric.buildContentProvider(Media.class).create("media");
        // Opening the content URI for id 7, which matches the provider's row, returns fresh bytes
        // of the same PNG each time.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://media/external/images/media/7"), () -> new ByteArrayInputStream(png.toByteArray()));
        MediaStoreScannerService scanner = Robolectric.buildService(MediaStoreScannerService.class).create().get();
        // Binding to the scanner returns the binder of the instance created above, so the fragment
        // talks to that service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaStoreScannerService.class), scanner.onBind(null));
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        Photos f = new Photos();
        // commitNow attaches the fragment synchronously, so its loading starts before the poll.
        c.get().getSupportFragmentManager().beginTransaction().add(f, "photos").commitNow();
        // Polls at 50 ms up to 100 times until the first callback. The size check after it shows
        // the callback fired only once.
        for (int i = 0; i < 100 && f.loaded.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, f.loaded.size());
        assertTrue(f.loaded.get(0));
        // A dialog must have been shown, since getLatestDialog would otherwise be null, and it
        // must be closed once loading reports.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        AlbumItem album = f.scannerService.getAlbums().get(0);
        assertEquals("Camera", album.name);
        ImageView thumb = new ImageView(c.get());
        // With 16 given to the fetcher, the 64 px image comes back 16 px wide.
        new EncryptedImageFetcher(c.get(), 16).loadImage(album, thumb);
        // The loaded image arrives inside a TransitionDrawable, whose layer 1 holds the bitmap
        // read below.
        for (int i = 0; i < 100 && !(thumb.getDrawable() instanceof TransitionDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap shown = ((BitmapDrawable) ((TransitionDrawable) thumb.getDrawable()).getDrawable(1)).getBitmap();
        assertEquals("64 px sampled down to the 16 px thumbnail", 16, shown.getWidth());

        // Pausing and stopping the host must unbind the scanner, leaving exactly one recorded
        // unbound connection.
        c.pause().stop();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
