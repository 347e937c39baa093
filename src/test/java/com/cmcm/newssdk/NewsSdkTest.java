/*
 * Talks to the news server named by the onews.url system property through the NewsSdk singleton.
 * One case asks for six preview items and polls until the callback delivers them. It then checks
 * each has a title, that the news host starts with that URL and that the channel response mentions
 * "scenario". The other case waits for the language to become en_US and checks that a receiver
 * listens for the cloud config update action. It sends that broadcast to see the feed time-out
 * config get cached.
 */
package com.cmcm.newssdk;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cmcm.newssdk.onews.model.ONews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsSdkTest {

    @Test
    public void previewNewsAndChannelsComeFromTheNewsServer() throws Exception {
        List<ONews> preview = new ArrayList<>();
        // The callback adds everything it receives; the loop below stops at the first non-empty
        // delivery, so all six must arrive in one call.
        NewsSdk.INSTANCE.getPreviewNews(6, preview::addAll);
        for (int i = 0; i < 300 && preview.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(6, preview.size());
        for (ONews n : preview) {
            assertFalse(n.title() == null || n.title().isEmpty());
        }
        assertTrue(NewsSdk.INSTANCE.getNewsHost().startsWith(System.getProperty("onews.url")));
        String channels = NewsSdk.INSTANCE.requestChannels();
        // The response text is the assert message, so a failure shows what the server returned.
        assertTrue(channels, channels != null && channels.contains("scenario"));
    }

    @Test
    public void initSetsEnglishAndListensForCloudConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Polls up to 180 times at about 100 ms each, roughly 18 s, for the language to be set.
        for (int i = 0; i < 180 && !"en_US".equals(NewsSdk.INSTANCE.getONewsLanguage()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("en_US", NewsSdk.INSTANCE.getONewsLanguage());
        boolean listening = false;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            // ORs over every registered receiver, so a match on any one of them is enough.
            listening |= w.getIntentFilter().hasAction("com.cmplay.activesdk.cloud_cfg.update");
        }
        assertTrue(listening);
        // a cloud config update fetches the feed time-out config
        app.sendBroadcast(new Intent("com.cmplay.activesdk.cloud_cfg.update"));
        for (int i = 0; i < 180 && NewsSdk.INSTANCE.getCachedRssTimeOutCfg() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertNotNull(NewsSdk.INSTANCE.getCachedRssTimeOutCfg());
    }
}
