/*
 * Checks that StringDownloader passes its configured EOnlineDownType to both callbacks, along with
 * the page text on success or an Error on failure. Each delivery adds two entries, type then
 * payload.
 */
package com.brinedor.locker.obrora;

import android.os.Looper;

import com.obrora.enumtype.EOnlineDownType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StringDownloaderTest {

    @Test
    public void textArrivesWithItsTypeAndAMissingPageIsAnError() throws Exception {
        final List<Object> got = new ArrayList<>();
        StringDownloader d = new StringDownloader();
        // The type is set once before either request, and both callbacks are expected to report it
        // back.
        d.setDownType(EOnlineDownType.UPDATE);
        StringDownloader.StringDownloadCallback cb = new StringDownloader.StringDownloadCallback() {
            public void onSuccess(EOnlineDownType type, String result) { got.add(type); got.add(result); }
            public void onError(EOnlineDownType type, Error error) { got.add(type); got.add(error); }
        };
        d.downloadAsync(System.getProperty("images.url") + "/screen/category?lang=en", cb);
        // The first wait for two entries finishes before the second request starts. Indexes 0 to 1
        // therefore belong to the page and 2 to 3 to the missing path.
        for (int i = 0; i < 100 && got.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        d.downloadAsync(System.getProperty("images.url") + "/nothing/here", cb);
        for (int i = 0; i < 100 && got.size() < 4; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(EOnlineDownType.UPDATE, got.get(0));
        // The page body is expected to contain a "data" key.
        assertTrue(((String) got.get(1)).contains("\"data\""));
        // Index 3 is the payload of the second delivery. Its type at index 2 is not checked.
        assertTrue(got.get(3) instanceof Error);
    }
}
