/*
 * Drives AlbumsPhotoSelectorActivity with a required count of 2. Pressing next with one photo
 * shows the tip toast and starts nothing; with two it starts AlbumsComposeActivity with the theme
 * id and both URIs. The picker finishes only when the compose result carries SavePhoto set to
 * true.
 */
package com.brinedor.locker.obrora.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.brinedor.locker.R;
import com.brinedor.photoselector.MediaStoreScannerService;
import com.brinedor.photoselector.uicomp.PhotoEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumsPhotoSelectorActivityTest {

    @Test
    public void exactlyNPhotosOpenComposeWhichClosesThePickerOnSave() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AlbumsPhotoSelectorActivity.class)
                .putExtra("SelectedComposeInfoImageCount", 2).putExtra("SelectedThemeInfoId", 5);
        // Both the newer and the older read permission are granted, so either permission check
        // passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Binding to the scanner is routed to a real service instance, so the activity's
        // bindService call connects.
        MediaStoreScannerService scanner = Robolectric.buildService(MediaStoreScannerService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaStoreScannerService.class), scanner.onBind(null));
        AlbumsPhotoSelectorActivity a = Robolectric.buildActivity(AlbumsPhotoSelectorActivity.class, i).setup().get();
        // The tip template with N replaced by the required count, 2.
        String tip = a.getString(R.string.photo_selected_Tip).replace("N", "2");

        // The photo key and the entry id, 11, identify the first pick.
        a.onPhotoSelected("photo_11", new PhotoEntry(11, "/a.jpg"));
        a.findViewById(R.id.next_btn).performClick();
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        // With only one of two photos chosen, no activity starts.
        assertNull(shadowOf(a).getNextStartedActivity());

        a.onPhotoSelected("photo_12", new PhotoEntry(12, "/b.jpg"));
        a.findViewById(R.id.next_btn).performClick();
        Intent compose = shadowOf(a).getNextStartedActivity();
        assertEquals(AlbumsComposeActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals(5, compose.getIntExtra("SelectedThemeInfoId", -1));
        assertEquals(2, compose.getStringArrayListExtra("SelectedImageUriStrings").size());
        // The second URI ends in the second entry's id, 12, so URIs keep selection order.
        assertTrue(compose.getStringArrayListExtra("SelectedImageUriStrings").get(1).endsWith("/12"));

        // SavePhoto false must leave the picker open.
        shadowOf(a).receiveResult(compose, Activity.RESULT_OK, new Intent().putExtra("SavePhoto", false));
        assertFalse(a.isFinishing());
        shadowOf(a).receiveResult(compose, Activity.RESULT_OK, new Intent().putExtra("SavePhoto", true));
        assertTrue(a.isFinishing());
    }
}
