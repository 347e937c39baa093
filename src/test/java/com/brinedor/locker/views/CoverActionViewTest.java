/*
 * Builds the cover menu view and records each action index its delegate receives. It then clicks
 * the four grid buttons in child order, checking each button's first text label and finally the
 * order of the reported actions.
 */
package com.brinedor.locker.views;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Cover menu (nothing hosts it yet): 2x2 labelled buttons report their action index. */
@RunWith(RobolectricTestRunner.class)
public class CoverActionViewTest {

    @Test
    public void fourLabelledButtonsReportTheirAction() {
        CoverActionView cover = new CoverActionView(RuntimeEnvironment.getApplication());
        List<Integer> picked = new ArrayList<>();
        // Each reported action is appended to picked, so the list keeps the order of the clicks.
        cover.setDeletegate(picked::add);
        assertEquals(4, cover.gridView.getChildCount());
        String[] labels = {"精美主题", "壁纸", "密码设置", "其他设置"};
        for (int i = 0; i < 4; i++) {
            CoverButton b = (CoverButton) cover.gridView.getChildAt(i);
            assertEquals(labels[i], text(b));
            b.performClick();
        }
        assertEquals(List.of(CoverActionView.ACTION_TYPE_THEME, CoverActionView.ACTION_TYPE_WAPPER,
                CoverActionView.ACTION_TYPE_PASSWORD, CoverActionView.ACTION_TYPE_SETTING), picked);
    }

    /**
     * Depth-first search for the first TextView under g, in child order. It returns null when the
     * group holds none, so an unlabelled button fails the equality check instead of throwing.
     */
    static String text(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof TextView) return ((TextView) g.getChildAt(i)).getText().toString();
            if (g.getChildAt(i) instanceof ViewGroup) {
                String t = text((ViewGroup) g.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }
}
