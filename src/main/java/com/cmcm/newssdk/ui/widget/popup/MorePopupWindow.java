/*
 * Shows a dimmed popup over the given area holding a fixed-width vertical menu of three text rows
 * pinned top-right. showAtAnchor sets the menu's top margin from an anchor view just before
 * showing. A tap on the dim root dismisses the popup, while the clickable menu keeps its own taps.
 * Item clicks go to the MoreMenuListener, which is checked on each click, so it may be set after
 * construction. Colors and the mode label are read from NewsUISdk once, in the constructor, so a
 * popup built before a mode switch keeps its old look.
 */
package com.cmcm.newssdk.ui.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.callback.MoreMenuListener;
import com.cmcm.newssdk.util.DensityUtils;

/**
 * "More" menu of the detail page: feedback, night mode, exit. It covers the given area; a tap
 * outside the menu closes it.
 */
public class MorePopupWindow extends PopupWindow {

    private MoreMenuListener listener;
    private final LinearLayout menu;

    public MorePopupWindow(Context context, int width, int height, int style) {
        // The content is a FrameLayout sized to the given width and height; true makes the window
        // focusable.
        super(new FrameLayout(context), width, height, true);
        FrameLayout root = (FrameLayout) getContentView();
        // The semi-transparent black root dims whatever lies behind the popup.
        root.setBackgroundColor(0x33000000);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);

        menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(NewsUISdk.INSTAMCE.isEnableDefineMode() ? 0xff333333 : Color.WHITE);
        // Being clickable, the menu consumes taps on its padding and gaps, so they never reach the
        // root's dismiss listener.
        menu.setClickable(true);
        addItem(context, "Feedback", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFeedbackClick();
                }
            }
        });
        // The label names the mode to switch to: "Day mode" while define mode is on, otherwise
        // "Night mode". This item does not dismiss the popup.
        addItem(context, NewsUISdk.INSTAMCE.isEnableDefineMode() ? "Day mode" : "Night mode", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNightModeClick();
                }
            }
        });
        addItem(context, "Exit", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the listener runs.
                dismiss();
                if (listener != null) {
                    listener.onExitClick();
                }
            }
        });
        // The menu is 180dp wide and pinned top-right; its top margin is overwritten in
        // showAtAnchor.
        root.addView(menu, new FrameLayout.LayoutParams(DensityUtils.dp2px(180), ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));
    }

    /**
     * Each item is a 16sp row with 14dp padding, appended in call order, so the constructor's
     * order is the on-screen order.
     */
    private void addItem(Context context, String text, View.OnClickListener l) {
        int pad = DensityUtils.dp2px(14);
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(NewsUISdk.INSTAMCE.isEnableDefineMode() ? Color.LTGRAY : Color.BLACK);
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(l);
        menu.addView(tv);
    }

    public void setMenuListener(MoreMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the menu over the window, with the menu under the anchor's bottom edge.
     */
    public void showAtAnchor(View anchor) {
        // loc[1] is the anchor's top in window coordinates. For example, a top of 40px and a
        // height of 56px give a topMargin of 96px, just under the anchor.
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) menu.getLayoutParams();
        lp.topMargin = loc[1] + anchor.getHeight();
        menu.setLayoutParams(lp);
        // Showing at offset 0,0 from the window's top-left corner makes the popup's coordinates
        // match the window coordinates used for the margin.
        showAtLocation(anchor.getRootView(), Gravity.TOP | Gravity.LEFT, 0, 0);
    }
}
