/*
 * Checks that ImageDownloader.downloadAsync delivers image bytes to onSuccess and reports a
 * missing path through onError. The test polls the main looper for up to about 5 seconds until
 * both callbacks have fired.
 */
package com.brinedor.locker.obrora;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTest {

    @Test
    public void imageBytesArriveOnTheCallbackAndAMissingImageIsAnError() throws Exception {
        final List<Object> got = new ArrayList<>();
        ImageDownloader.DownloadCallback cb = new ImageDownloader.DownloadCallback() {
            public void onSuccess(String url, byte[] result) { got.add(result); }
            public void onError(Exception e) { got.add(e); }
        };
        ImageDownloader d = new ImageDownloader();
        // Both requests start before any waiting, yet the assertions cast index 0 to byte[], so
        // the image is expected to arrive first.
        d.downloadAsync(System.getProperty("images.url") + "/img/16x16/ff0000.png", cb);
        // The base URL comes from the images.url system property. This path is expected to be
        // absent on that server.
        d.downloadAsync(System.getProperty("images.url") + "/nothing/here", cb);
        for (int i = 0; i < 100 && got.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        byte[] png = (byte[]) got.get(0);
        // 0x89 followed by 'P' are the first two bytes of the PNG file signature.
        assertEquals((byte) 0x89, png[0]);
        assertEquals('P', png[1]);
        assertTrue(got.get(1) instanceof Exception);
    }
}
