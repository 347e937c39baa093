package com.brinedor.locker.applock.view;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.manager.AdManager;
import com.duapps.ad.DuNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checks that Ad2WithViewpagerView2 builds two ViewPager pages, Kika first and then Du, once both
 * ads are set on the AdManager singleton.
 */
@RunWith(RobolectricTestRunner.class)
public class Ad2WithViewpagerView2Test {

    @Test
    public void lockViewEventsPutTheDuAndKikaAdsOnTwoPages() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(host);
        host.setContentView(root);
        Ad2WithViewpagerView2 wall = new Ad2WithViewpagerView2(host);
        root.addView(wall);

        // The Du ad is loaded and the looper idled so it is ready before it reaches the AdManager.
        DuNativeAd du = new DuNativeAd(host, 9, 1);
        du.load();
        shadowOf(Looper.getMainLooper()).idle();
        AdManager.getInstance().setDuAd(du);
        AdManager.getInstance().setKikaAd(new com.xinmei.adsdk.nativeads.NativeAd("lock"));
        // Setting the ads on AdManager is how the view learns of them; idling lets any posted page
        // building run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, wall.adViews.size());
        // Pages are told apart by their tags, and the Kika page comes first.
        assertEquals("wallkikaviewtag", wall.adViews.get(0).getTag());
        assertEquals("wallduviewtag", wall.adViews.get(1).getTag());
        assertEquals(2, wall.viewPager.getAdapter().getCount());
        WallAdKikaView kika = wall.kikaAdView;
        // The Kika view sits as the first child inside page 0, and its title and call-to-action
        // texts are filled from the Kika ad.
        assertSame(kika, ((ViewGroup) wall.adViews.get(0)).getChildAt(0));
        assertEquals("Ad lock", ((TextView) kika.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Open", ((TextView) kika.findViewById(R.id.native_ad_call_to_action)).getText().toString());
    }
}
