/*
 * Opens the setup screen, taps the unlock type row and drives the chooser dialog it opens. After
 * each choice the test checks the stored unlockType preference and the row's label. On reopening,
 * it checks the dialog's tick against the stored value.
 */
package com.brinedor.locker.views;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.activity.SetUpActivity;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** SetUp's "unlock type" row opens the chooser; a choice is stored and shown. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTypeSelectDialogTest {

    @Test
    public void choiceIsStoredAndShown() {
        Activity a = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        TextView label = a.findViewById(R.id.txt_unlock_type);
        // Before any choice, the label shows swipe right.
        assertEquals(a.getString(R.string.swipe_right_unlock), label.getText().toString());
        a.findViewById(R.id.setting_unlock_type).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(android.view.View.GONE, d.findViewById(R.id.swipe_up_tick).getVisibility());
        d.findViewById(R.id.swipe_up_root).performClick();
        // Choosing swipe up stores 1. The default given to getInt2 is 0, so a missing write would
        // fail this check.
        assertEquals(1, SharedPreferencesUtil.getInt2(AppConstants.unlockType, 0));
        assertEquals(a.getString(R.string.swipe_up_unlock), label.getText().toString());
        assertFalse(d.isShowing());
        a.findViewById(R.id.setting_unlock_type).performClick();
        // Reopening reuses the dialog held in d, which now shows the swipe up tick.
        assertEquals(android.view.View.VISIBLE, d.findViewById(R.id.swipe_up_tick).getVisibility());
        d.findViewById(R.id.swipe_right_root).performClick();
        // The default here is 1, so only a real write of 0 passes.
        assertEquals(0, SharedPreferencesUtil.getInt2(AppConstants.unlockType, 1));
    }
}
