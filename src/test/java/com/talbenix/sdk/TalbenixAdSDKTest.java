/*
 * Robolectric tests of the ad SDK. The first sets an Android ID, runs init, checks the app key in
 * SdkConfig and polls until ObjectCache holds a DeviceInfo with that ID. The second builds
 * HttpCacheEntity replays against a test server URL, a missing path, a closed port and an empty
 * POST, and checks what retry() returns for each.
 */
package com.talbenix.sdk;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.talbenix.sdk.internal.entity.DeviceInfo;
import com.talbenix.sdk.internal.http.HttpCacheEntity;
import com.talbenix.sdk.internal.util.ObjectCache;
import com.talbenix.sdk.internal.util.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TalbenixAdSDKTest {

    @Test
    public void initReadsTheAppKeyAndCachesTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Init is asynchronous for the device info. The loop below idles the main looper for up to
        // 300 rounds of 100 ms.
        TalbenixAdSDK.getInstance().init(app);
        assertEquals("TALBENIX_APP_KEY_PLACEHOLDER", SdkConfig.appKey);
        for (int i = 0; i < 300 && ObjectCache.read(app, "talbenix_device") == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("a1b2c3", ((DeviceInfo) ObjectCache.read(app, "talbenix_device")).getAndroidId());
    }

    @Test
    public void failedCallsAreReplayedUntilAnsweredOrRejected() {
        // The games.url system property must be set, and the missing-path case depends on that URL
        // containing game.json.
        String base = System.getProperty("games.url");
        HttpCacheEntity ok = new HttpCacheEntity().build(new Request.Builder().url(base).build(), null);
        // retry() returns true for the request the server answers. It returns false for the
        // missing path, the refused port 1 and the empty POST.
        assertTrue(ok.retry());
        HttpCacheEntity missing = new HttpCacheEntity().build(
                new Request.Builder().url(base.replace("game.json", "none/x")).build(), null);
        assertFalse(missing.retry());
        HttpCacheEntity down = new HttpCacheEntity().build(new Request.Builder().url("http://127.0.0.1:1/x").build(), null);
        assertFalse(down.retry());
        HttpCacheEntity emptyPost = new HttpCacheEntity().build(new Request.Builder().url("http://127.0.0.1:1/x")
                .post(RequestBody.create(null, new byte[0])).build(), null);
        assertFalse(emptyPost.retry());
        // With code preset to 400, the same refused request gives true, so the stored code changes
        // the result of retry().
        down.code = 400;
        assertTrue(down.retry());
    }
}
