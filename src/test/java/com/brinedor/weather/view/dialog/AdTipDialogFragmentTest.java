/*
 * Shows an ad sheet built from a Gson-parsed NativeAd and checks its title and body text. It then
 * presses the call-to-action button. With a download package, the button must start a store intent
 * whose referrer carries the ad position id, dismiss the sheet and delete the "fotoad" files
 * folder. With only a site URL, it must open that URL.
 */
package com.brinedor.weather.view.dialog;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.brinedor.adcommon.fotoad.NativeAd;
import com.brinedor.locker.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdTipDialogFragmentTest {

    /**
     * Builds, fills and shows the sheet under tag "ad"; setNativeAd runs before show so the ad is
     * in place when the view is created.
     */
    private static AdTipDialogFragment show(AppCompatActivity host, String json) {
        AdTipDialogFragment sheet = new AdTipDialogFragment();
        sheet.setNativeAd(new Gson().fromJson(json, NativeAd.class));
        sheet.show(host.getSupportFragmentManager(), "ad");
        // Robolectric queues fragment transactions on the main looper; without idling, getView
        // would still be null at the lookups below.
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    @Test
    public void installOpensPlayWithReferrerSiteUrlOtherwiseAndCachedImagesAreCleared() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Created up front so the deletion check at the end proves the click removed it, rather
        // than it never having existed.
        File cache = new File(host.getFilesDir(), "fotoad");
        cache.mkdirs();
        AdTipDialogFragment sheet = show(host, "{\"adId\":\"9\",\"adPositionId\":\"77\",\"name\":\"Fast Cleaner\",\"body\":\"Frees space\","
                + "\"action\":\"Install\",\"imageUrl\":\"http://x/a.png\",\"downloadPackageName\":\"com.example.cleaner\"}");
        assertEquals("Fast Cleaner", ((TextView) sheet.getView().findViewById(R.id.ad_tv_title)).getText().toString());
        assertEquals("Frees space", ((TextView) sheet.getView().findViewById(R.id.ad_tv_desc)).getText().toString());
        sheet.getView().findViewById(R.id.ad_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(host).getNextStartedActivity();
        // The position id 77 appears as utm_source%3DPIPLocker_77, with "=" url-encoded as %3D;
        // the ad id 9 does not appear in the URI.
        assertEquals("market://details?id=com.example.cleaner&referrer=utm_source%3DPIPLocker_77", play.getDataString());
        assertEquals("com.android.vending", play.getPackage());
        // A null lookup means the click also removed the sheet from the fragment manager.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("ad"));
        assertFalse(cache.exists());

        // No downloadPackageName here, so the button must take the site branch and open
        // visitSiteUrl.
        AdTipDialogFragment site = show(host, "{\"name\":\"Site\",\"action\":\"Visit\",\"imageUrl\":\"http://x/b.png\",\"visitSiteUrl\":\"https://example.com/promo\"}");
        site.getView().findViewById(R.id.ad_btn).performClick();
        assertEquals("https://example.com/promo", shadowOf(host).getNextStartedActivity().getDataString());
    }
}
