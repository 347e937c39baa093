/*
 * An abstract FrameLayout base for lock-screen views. It records whether the view is currently
 * detached from its window and offers empty onStart and onStop hooks for subclasses to override.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class LockScreenBaseView extends FrameLayout {

    /**
     * False until the first detach and reset on each attach, so subclasses can check it to skip
     * work after the view has been removed.
     */
    private boolean isDetachedWindow = false;



    public LockScreenBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LockScreenBaseView(Context context) {
        this(context, null);
    }

    public LockScreenBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void onStart() {

    }

    public void onStop() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.isDetachedWindow = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.isDetachedWindow = true;
    }

    protected boolean isDetachedWindow()
    {
        return this.isDetachedWindow;
    }

}
