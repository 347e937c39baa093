package com.brinedor.locker.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.obrora.activity.AlbumsPhotoSelectorActivity;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.brinedor.weather.settings.WeatherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The details dialog of each store theme downloads and unpacks its zip, then adds the theme (its zip has a
 * compose style) and broadcasts DOWNLOAD_SUCCESS; "Make" then opens the photo picker for its style.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.ads") // "Make" loads the Facebook interstitial: instrumenting adds the frames its classes lack
public class LockThemeDetailsDialogTest {

    @Test
    public void eachStoreThemeDownloadsToMakeAndJoinsMyThemes() throws Exception {
        WeatherSettings.setAdClosed(true); // no banner: this test is about the themes
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // no Play services on the test device (Robolectric would bind it with a null binder)
        shadowOf(a.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        TextView button = null;
        for (int id = 101; id <= 108; id++) {
            if (CallThemeManager.getInstance().hasMyTheme(id)) {
                continue; // 103 is also a bundled theme: the store leaves it out
            }
            ThemeInfo t = new ThemeInfo();
            t.themeId = id;
            t.zipUrl = System.getProperty("themestore.url") + "/lockScreen/zip/" + id + ".zip";
            LockThemeDetailsDialog d = LockThemeDetailsDialog.newInstance(t);
            d.show(a.getSupportFragmentManager(), "" + id);
            shadowOf(Looper.getMainLooper()).idle();
            button = d.getView().findViewById(R.id.fragment_popup_down);
            assertEquals(a.getString(R.string.download), button.getText().toString());
            button.performClick();
            File conf = new File(ThemeFiles.getThemeDir() + "/" + ThemeInfo.getFolderName(id), "conf.json");
            View progress = d.getView().findViewById(R.id.round_corner_progressbar);
            for (int i = 0; i < 300 && !(conf.exists() && progress.getVisibility() != View.VISIBLE); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(conf.exists());
            // its zip carries a compose style (obrora_style_<magid>), so the theme is added and announced
            assertEquals(a.getString(R.string.make), button.getText().toString());
            ThemeInfo added = CallThemeManager.getInstance().getMyThemes().get(0);
            assertEquals(id, added.themeId);
            assertNotNull(added.getComposeInfo());
            Intent sent = shadowOf(a.getApplication()).getBroadcastIntents().get(0);
            shadowOf(a.getApplication()).clearBroadcastIntents();
            assertEquals(AppConstants.noticeThemeDownloadSuccess, sent.getAction());
            assertEquals(id, sent.getIntExtra(AppConstants.extraThemeId, 0));
        }
        button.performClick(); // "Make" on the last one, Graphite, whose style holds two photos
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(AlbumsPhotoSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(2, picker.getIntExtra("SelectedComposeInfoImageCount", 0));
        assertEquals(108, picker.getIntExtra("SelectedThemeInfoId", 0));
    }
}
