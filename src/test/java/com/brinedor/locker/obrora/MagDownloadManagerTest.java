/*
 * Tests the MagDownloadManager singleton against a local HttpServer. The listener records "start",
 * the parsed ComposeState on success, and "fail" on failure. The first phase serves a real style
 * asset, then checks that the result has parsed layers and that the file was written under the
 * theme directory. The second phase sends three bad requests: a junk body, a path the server
 * lacks, and a state with no URL.
 */
package com.brinedor.locker.obrora;

import android.os.Looper;

import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.obrora.geometry.ComposeState;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MagDownloadManagerTest {

    /**
     * Holds string markers for start and fail, and the ComposeState object itself on success.
     */
    private final List<Object> events = new ArrayList<>();
    private final MagDownloadManager.DownloadListener listener = new MagDownloadManager.DownloadListener() {
        public void onStart2(ComposeState s) { events.add("start"); }
        public void onProgress2(ComposeState s, float by) { }
        public void onSuccess2(ComposeState s) { events.add(s); }
        public void onFailure2(ComposeState s) { events.add("fail"); }
    };

    /**
     * Polls up to 100 times at 50 ms, about 5 seconds, and stops once at least n events exist. The
     * main looper is drained so posted listener calls run.
     */
    private void await(int n) throws InterruptedException {
        for (int i = 0; i < 100 && events.size() < n; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadedStyleIsParsedAndKeptInTheThemeFolderBadOnesFail() throws Exception {
        byte[] style;
        // The bundled asset is served byte for byte, so the manager parses a known-good style.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("password_style/obrora_style_3")) {
            style = in.readAllBytes();
        }
        // Port 0 lets the OS pick a free port, which is read back through getAddress() when
        // building URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The exact content length is sent before the body, and close() ends the exchange.
        server.createContext("/style", x -> { x.sendResponseHeaders(200, style.length); x.getResponseBody().write(style); x.close(); });
        // A 200 response whose three-byte body is not a valid style.
        server.createContext("/junk", x -> { x.sendResponseHeaders(200, 3); x.getResponseBody().write("abc".getBytes()); x.close(); });
        server.start();
        try {
            ThemeInfo theme = new ThemeInfo();
            // themeId and magid determine the output location: directory theme_4242 and file
            // obrora_style_7, as asserted below.
            theme.themeId = 4242;
            theme.magid = 7;
            ComposeState wanted = new ComposeState();
            wanted.downloadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/style";
            MagDownloadManager.getInstance().download(wanted, theme, listener);
            // Two events are expected: the start marker, then the success state.
            await(2);
            assertEquals("start", events.get(0));
            assertFalse(((ComposeState) events.get(1)).layers.isEmpty());
            assertTrue(new File(ThemeFiles.getThemeDir() + "/theme_4242", "obrora_style_7").exists());

            // Cleared so the counts below cover only the three bad requests.
            events.clear();
            ComposeState junk = new ComposeState();
            junk.downloadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/junk";
            MagDownloadManager.getInstance().download(junk, theme, listener);
            ComposeState missing = new ComposeState();
            // No context is registered for /none, so the server answers 404.
            missing.downloadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/none";
            MagDownloadManager.getInstance().download(missing, theme, listener);
            // A state with no downloadUrl set.
            MagDownloadManager.getInstance().download(new ComposeState(), theme, listener);
            await(4);
            // After four events arrive, the test waits longer and drains again so that any late
            // extra event breaks the exact-size check.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(4, events.size());
            assertEquals(2, events.stream().filter("fail"::equals).count());
        } finally {
            // Runs in finally so the port is released even when an assertion fails; 0 means no
            // wait for open exchanges.
            server.stop(0);
        }
    }
}
