package com.brinedor.photoselector.ui;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.brinedor.photoselector.MediaStoreScannerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BasicMediaStorePhotoFragmentTest {

    public static class Photos extends BasicMediaStorePhotoFragment {
        final List<Boolean> loaded = new ArrayList<>();
        @Override
        public void onMediaLoaded(boolean hasPhotos) { loaded.add(hasPhotos); }
    }

    @Test
    public void startBindsTheScannerReportsTheScanAndStopUnbinds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaStoreScannerService scanner = Robolectric.buildService(MediaStoreScannerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaStoreScannerService.class), scanner.onBind(null));
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        Photos f = new Photos();
        c.get().getSupportFragmentManager().beginTransaction().add(f, "photos").commitNow();
        for (int i = 0; i < 100 && f.loaded.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, f.loaded.size());
        assertFalse(f.loaded.get(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        c.pause().stop();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
