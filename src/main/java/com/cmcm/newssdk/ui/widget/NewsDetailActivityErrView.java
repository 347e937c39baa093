/*
 * Centered stack of three overlays for the detail page: a no-network message with a refresh
 * button, a missing-news message with a back button, and a spinner. The host sets the two button
 * listeners and toggles the parts; the two messages exclude each other. After each change
 * updateVisibility shows the whole view only while some part is visible. Everything starts hidden.
 */
package com.cmcm.newssdk.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.util.DensityUtils;

/**
 * Error states of the detail page: no network (with retry) and a news that does not exist
 * (with back), plus the spinner shown during a retry.
 */
public class NewsDetailActivityErrView extends FrameLayout {

    private LinearLayout noNetLayout;
    private LinearLayout contentIdErrLayout;
    private TextView refreshButton;
    private TextView backButton;
    private MareriaProgressBar progressBar;

    public NewsDetailActivityErrView(Context context) {
        this(context, null);
    }

    public NewsDetailActivityErrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int pad = DensityUtils.dp2px(16);

        noNetLayout = column(context);
        TextView noNetText = label(context, context.getString(R.string.onews_sdk_no_network));
        noNetLayout.addView(noNetText);
        refreshButton = button(context, "\u21bb");
        noNetLayout.addView(refreshButton);
        addView(noNetLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        contentIdErrLayout = column(context);
        contentIdErrLayout.addView(label(context, context.getString(R.string.onews_sdk_list_empty_r1)));
        backButton = button(context, "\u2190");
        contentIdErrLayout.addView(backButton);
        addView(contentIdErrLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        progressBar = new MareriaProgressBar(context);
        // The padding keeps the spinner's arc inside the 48 dp box, since the bar draws within its
        // padding.
        progressBar.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        int size = DensityUtils.dp2px(48);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));

        noNetLayout.setVisibility(GONE);
        contentIdErrLayout.setVisibility(GONE);
        // Added hidden, so attaching does not start the spinner on its own.
        progressBar.setVisibility(GONE);
        setVisibility(GONE);
    }

    private static LinearLayout column(Context context) {
        LinearLayout l = new LinearLayout(context);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setGravity(Gravity.CENTER_HORIZONTAL);
        return l;
    }

    private static TextView label(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return tv;
    }

    private static TextView button(Context context, String text) {
        int pad = DensityUtils.dp2px(12);
        TextView tv = label(context, text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        // Buttons reuse the label style with larger text and a wider touch area.
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        tv.setClickable(true);
        return tv;
    }

    public void setContentIdErrBackBtnListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setNewsRefreshBtnListener(OnClickListener listener) {
        refreshButton.setOnClickListener(listener);
    }

    public void setNoNetLayoutDisplay(boolean show) {
        noNetLayout.setVisibility(show ? VISIBLE : GONE);
        // Showing one message hides the other; hiding one leaves the other as it was.
        if (show) {
            contentIdErrLayout.setVisibility(GONE);
        }
        updateVisibility();
    }

    public void setContentIdErrLayoutDisplay(boolean show) {
        contentIdErrLayout.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            noNetLayout.setVisibility(GONE);
        }
        updateVisibility();
    }

    public void startLoading() {
        // Refresh is disabled while a retry runs so it cannot be tapped twice; stopLoading enables
        // it again.
        refreshButton.setEnabled(false);
        progressBar.setVisibility(VISIBLE);
        progressBar.startProgress();
        updateVisibility();
    }

    public void stopLoading() {
        refreshButton.setEnabled(true);
        progressBar.stopProgress();
        progressBar.setVisibility(GONE);
        updateVisibility();
    }

    /**
     * The root is shown when any one of the three parts is visible and hidden as a whole
     * otherwise.
     */
    private void updateVisibility() {
        boolean any = noNetLayout.getVisibility() == VISIBLE || contentIdErrLayout.getVisibility() == VISIBLE
                || progressBar.getVisibility() == VISIBLE;
        setVisibility(any ? VISIBLE : GONE);
    }
}
