/*
 * Checks PatternThemeDrawActivity under Robolectric. The draw helper lays the view out at 900×900
 * and traces cells with synthetic touch events. A 3-cell pattern is rejected, a 4-cell pattern
 * must be drawn twice, and then it is stored with type 1 and id 0. The screen then sets RESULT_OK
 * and opens AppLockSettingActivity.
 */
package com.brinedor.locker.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Drawing the same pattern (4+ cells) twice saves it as the app-lock pattern; 3 cells are refused. */
@RunWith(RobolectricTestRunner.class)
public class PatternThemeDrawActivityTest {

    /**
     * Lays the view out at 900×900 so each cell of the 3×3 grid is 300 px square. Cell c is
     * touched at its center, x = 150 + 300·(c % 3) and y = 150 + 300·(c / 3); for example cell 5
     * is at (750, 450). The first cell gets DOWN, the rest get MOVE, and the last also gets UP.
     */
    static void draw(View v, int... cells) {
        v.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 900, 900);
        for (int i = 0; i < cells.length; i++) {
            float x = 150 + 300 * (cells[i] % 3), y = 150 + 300 * (cells[i] / 3);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, i, action, x, y, 0));
            if (i == cells.length - 1) v.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    @Test
    public void patternTwiceIsSaved() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PatternThemeDrawActivity.start(host, 1, false, 3, 0, true);
        PatternThemeDrawActivity a = Robolectric.buildActivity(PatternThemeDrawActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View pattern = a.findViewById(R.id.lockPatternView);
        // Three cells are below the minimum, so this stroke is not taken as a first entry.
        draw(pattern, 0, 1, 2);
        // The first 4-cell stroke is only the first entry, so nothing is stored yet.
        draw(pattern, 0, 1, 2, 5);
        assertEquals("", SharedPreferencesUtil.getString2(AppConstants.appLockCurrentPassword, ""));
        draw(pattern, 0, 1, 2, 5);
        assertNotEquals("", SharedPreferencesUtil.getString2(AppConstants.appLockCurrentPassword, ""));
        assertEquals(1, SharedPreferencesUtil.getInt2(AppConstants.appLockCurrentPasswordType, -1));
        assertEquals(0, SharedPreferencesUtil.getInt2(AppConstants.appLockCurrentPasswordId, -1));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(AppLockSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
