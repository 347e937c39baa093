package com.brinedor.locker.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.brinedor.weather.settings.WeatherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * 7.11: the details dialog of a store theme downloads and unpacks its zip. ("Make" on an owned theme
 * cannot run here: it loads the Facebook interstitial, which fails JVM bytecode verification.)
 */
@RunWith(RobolectricTestRunner.class)
public class LockThemeDetailsDialogTest {

    @Test
    public void downloadFetchesAndUnpacksTheTheme() throws Exception {
        WeatherSettings.setAdClosed(true); // the Facebook ad library fails JVM bytecode verification here
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ThemeInfo t = new ThemeInfo();
        t.themeId = 106;
        t.zipUrl = System.getProperty("themestore.url") + "/lockScreen/zip/106.zip";
        LockThemeDetailsDialog d = LockThemeDetailsDialog.newInstance(t);
        d.show(a.getSupportFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        TextView button = d.getView().findViewById(R.id.fragment_popup_down);
        assertEquals(a.getString(R.string.download), button.getText().toString());
        button.performClick();
        File conf = new File(ThemeFiles.getThemeDir() + "/" + ThemeInfo.getFolderName(106), "conf.json");
        View progress = d.getView().findViewById(R.id.round_corner_progressbar);
        for (int i = 0; i < 300 && !(conf.exists() && progress.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(conf.exists());
        assertNotEquals(View.VISIBLE, progress.getVisibility());
    }
}
