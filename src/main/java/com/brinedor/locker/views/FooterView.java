/*
 * Wraps a centred ProgressBar in an 8dp-padded row and shows or hides it from a numeric status.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * List footer shown while the next page loads. Status 0 = loading (spinner), 1 = idle.
 */
public class FooterView extends LinearLayout {

    public static final int STATUS_LOADING = 0;
    public static final int STATUS_IDLE = 1;

    private final ProgressBar progressBar;
    /**
     * Values other than the two constants are stored as given and hide the spinner, just as idle
     * does.
     */
    private int status = STATUS_IDLE;

    public FooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setStatus(STATUS_IDLE);
    }

    public void setStatus(int status) {
        this.status = status;
        // GONE rather than INVISIBLE, so the idle footer collapses to its 16dp of vertical
        // padding.
        progressBar.setVisibility(status == STATUS_LOADING ? View.VISIBLE : View.GONE);
    }

    public int getStatus() {
        return status;
    }
}
