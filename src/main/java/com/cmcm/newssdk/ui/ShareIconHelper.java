package com.cmcm.newssdk.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.cmcm.newssdk.R;

/**
 * Share icon row of the detail page. Icons of apps that are not installed stay GONE; the row
 * spreads the visible icons evenly; the "more" icon is always shown.
 */
public class ShareIconHelper {

    /**
     * With GONE every icon is hidden first; with VISIBLE the icons already made visible share the
     * row's width equally.
     */
    public void applyLayout(LinearLayout layout, int visibility) {
        if (layout == null) {
            return;
        }
        int count = layout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = layout.getChildAt(i);
            if (visibility == View.GONE) {
                child.setVisibility(View.GONE);
            } else {
                if (child.getId() == R.id.more_icon) {
                    child.setVisibility(View.VISIBLE);
                }
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                if (lp != null && layout.getOrientation() == LinearLayout.HORIZONTAL) {
                    lp.width = 0;
                    lp.weight = 1f;
                    child.setLayoutParams(lp);
                }
            }
        }
        layout.setVisibility(visibility == View.GONE ? View.VISIBLE : visibility);
    }
}
