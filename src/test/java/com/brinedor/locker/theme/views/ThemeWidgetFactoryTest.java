/*
 * Builds the bundled theme 122 from its asset conf.json with ThemeWidgetFactory and checks the
 * resulting widget views: two clocks, a battery view and a TBottomActionView as the last child. It
 * also checks that the slide text shows the slide-to-unlock string by default, is empty once
 * unlockType is 1, and that a null theme gives a null view. The kinds and slide helpers inspect
 * only the direct children.
 */
package com.brinedor.locker.theme.views;

import static org.junit.Assert.*;

import android.content.Context;

import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.ThemeInfoParser;
import com.brinedor.locker.views.BatteryView;
import com.brinedor.locker.views.TBottomActionView;
import com.brinedor.locker.views.TClockView;
import com.brinedor.locker.views.TSlideTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A theme's decorations become widgets; the slide text follows the unlock gesture. */
@RunWith(RobolectricTestRunner.class)
public class ThemeWidgetFactoryTest {

    /**
     * Lists the classes of the direct children in their order, so the last entry is the last child
     * added.
     */
    static List<Class<?>> kinds(ThemeBaseView v) {
        List<Class<?>> out = new ArrayList<>();
        for (int i = 0; i < v.getChildCount(); i++) out.add(v.getChildAt(i).getClass());
        return out;
    }

    /**
     * Returns the first direct child that is a TSlideTextView, or null if there is none.
     */
    static TSlideTextView slide(ThemeBaseView v) {
        for (int i = 0; i < v.getChildCount(); i++)
            if (v.getChildAt(i) instanceof TSlideTextView) return (TSlideTextView) v.getChildAt(i);
        return null;
    }

    @Test
    public void bundledThemeBuildsItsWidgets() {
        Context ctx = RuntimeEnvironment.getApplication();
        ThemeBaseView v = ThemeWidgetFactory.createTheme(ctx, ThemeInfoParser.loadThemeFromAsset("theme_122/conf.json"), 1);
        List<Class<?>> k = kinds(v);
        // Passing the class list as the message prints the actual widget kinds if the clock count
        // is not 2.
        assertEquals(k.toString(), 2, k.stream().filter(c -> c == TClockView.class).count());
        assertTrue(k.contains(BatteryView.class));
        assertEquals(TBottomActionView.class, k.get(k.size() - 1));
        assertEquals(ctx.getString(R.string.slide_to_unlock), slide(v).getShimmerTextView().getText().toString());

        // unlockType 1 is the slide-up mode that TLockerViewTest also uses; in it the slide text
        // is left empty.
        SharedPreferencesUtil.putInt(AppConstants.unlockType, 1);
        v = ThemeWidgetFactory.createTheme(ctx, ThemeInfoParser.loadThemeFromAsset("theme_122/conf.json"), 1);
        assertEquals("", slide(v).getShimmerTextView().getText().toString());
        assertNull(ThemeWidgetFactory.createTheme(ctx, null, 1));
    }
}
