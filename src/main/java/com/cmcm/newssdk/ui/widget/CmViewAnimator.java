package com.cmcm.newssdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

/**
 * Shows one of its children at a time (loading, empty/error, content).
 */
public class CmViewAnimator extends ViewAnimator {

    public CmViewAnimator(Context context) {
        super(context);
    }

    public CmViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores indexes of children that do not exist.
     */
    @Override
    public void setDisplayedChild(int whichChild) {
        if (whichChild >= 0 && whichChild < getChildCount()) {
            super.setDisplayedChild(whichChild);
        }
    }
}
