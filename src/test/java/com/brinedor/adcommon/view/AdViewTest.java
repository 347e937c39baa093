/*
 * Drives the native-ad view against a stored ad configuration. The test writes the configuration
 * JSON into shared preferences, clears the app's ad manager, then requests placements and inspects
 * the recorded events and the bound layout. The request helper attaches each view to the parent
 * and records listener callbacks into one shared list. It also idles the main looper, so the load
 * has finished before any assertion runs. A configured placement gives a loaded, visible view
 * styled by its template. An unknown placement gives only an error, and a closed request hides
 * both the view and the parent it was given.
 */
package com.brinedor.adcommon.view;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.R;
import com.brinedor.adcommon.SharedPreferencesUitl;
import com.brinedor.adcommon.Utils;
import com.brinedor.adcommon.entity.AbsNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {

    /**
     * Shared by every request, so it is cleared between cases and each assertion sees only that
     * case's callbacks.
     */
    private final List<String> events = new ArrayList<>();

    private AdView request(Activity host, String position, FrameLayout parent) {
        AdView view = new AdView(host);
        parent.addView(view);
        view.setOnAdListener(new AdListener() {
            public void onError(AbsNativeAd ad, Object e) { events.add("error"); }
            public void onAdLoaded(AbsNativeAd ad) { events.add("loaded"); }
            public void onClickAd(AbsNativeAd ad) { events.add("click"); }
        });
        // The view is already in the parent when it requests. The parent is also passed in,
        // because a closed request hides it too.
        view.requestAd(false, position, false, parent);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void configuredPlacementGetsItsTemplateAndTheLoadedAdIsBound() {
        Application app = RuntimeEnvironment.getApplication();
        // Facebook is not reachable from tests: the placement is served by AdMob
        // (its stand-in answers with the ad unit id as headline); a source without an id is skipped.
        SharedPreferencesUitl.setSharedPreferencesString(app, "ad_config_str", "{\"version\":\"" + Utils.getVersionCode(app) + "\",\"list\":{"
                + "\"slot\":{\"platform\":[{\"from\":\"admob\",\"data\":[]},{\"from\":\"admob\",\"data\":[{\"adid\":\"unit-7\"}]}],"
                + "\"template\":[{\"tid\":3,\"ad_icon\":1,\"title\":{\"color\":\"#FF0000\",\"font\":\"16\"},\"description\":{\"color\":\"#00FF00\",\"font\":\"13\"},"
                + "\"download_button\":{\"color\":\"#0000FF\",\"font\":\"14\",\"dynamic\":0},\"background\":{\"color\":\"#000000\"}}]}}}");
        // Runs after the configuration is stored and before any request, so the first request
        // starts from a cleared manager.
        AdManager.instance(app).clear();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        host.setContentView(parent);

        AdView view = request(host, "slot", parent);
        assertEquals(List.of("loaded"), events);
        assertEquals(View.VISIBLE, view.getVisibility());
        TextView title = view.findViewById(R.id.ad_tv_title);
        // The headline contains "unit-7", the id of the second admob entry, which shows that entry
        // served the ad.
        assertTrue(title.getText().toString().contains("unit-7"));
        // 0xFFFF0000 is the template's #FF0000 title colour with full alpha (FF) in front.
        assertEquals(0xFFFF0000, title.getCurrentTextColor());
        assertNotNull(view.findViewById(R.id.ad_btn));

        events.clear();
        // No placement of this name is in the configuration, so the only callback is onError.
        request(host, "unknown slot", parent);
        assertEquals(List.of("error"), events);

        events.clear();
        // The closed request has no listener and no looper idle before its checks, so hiding the
        // view and the parent must happen within the call itself.
        AdView closed = new AdView(host);
        closed.requestAd(false, "slot", true, parent);
        assertEquals(View.GONE, closed.getVisibility());
        assertEquals(View.GONE, parent.getVisibility());
    }
}
