/*
 * Shows one app as a small vertical tile, icon above a one-line name, and forwards taps to a
 * listener. setModel fills the tile from an AppInfo and keeps it as the model, and the click
 * handler set in init reports that model. A tap before setModel, or after setModel(null),
 * therefore reports nothing. The icon is loaded only when the AppInfo has none and is then stored
 * back on it.
 */
package com.brinedor.locker.notification.reminder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.locker.Utils.AppUtils;

/**
 * An app shown as icon over name. Selected apps are shown fully opaque, others faded. A tap
 * reports the app to the listener.
 */
public class BubbleView extends LinearLayout {

    public interface BubbleClickListener {
        void onClickInfo(AppInfo info);
    }

    private ImageView iconView;
    private TextView nameView;
    private AppInfo model;
    private BubbleClickListener listener;

    public BubbleView(Context context) {
        super(context);
        init(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = AppUtils.dip2px(context, 6);
        setPadding(pad, pad, pad, pad);
        iconView = new ImageView(context);
        int size = AppUtils.dip2px(context, 48);
        addView(iconView, new LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setGravity(Gravity.CENTER);
        // The fixed name width lets long labels ellipsize at the end instead of widening the tile.
        addView(nameView, new LayoutParams(AppUtils.dip2px(context, 72), LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks are needed: a tile with no listener or no model ignores the tap.
                if (listener != null && model != null) {
                    listener.onClickInfo(model);
                }
            }
        });
    }

    public void setClickViewLisener(BubbleClickListener listener) {
        this.listener = listener;
    }

    public void setModel(AppInfo info) {
        this.model = info;
        // Null clears the icon and name but leaves the alpha as it was.
        if (info == null) {
            iconView.setImageDrawable(null);
            nameView.setText("");
            return;
        }
        if (info.appIcon == null) {
            // The icon is cached on the AppInfo itself, so later tiles built for the same object
            // skip the lookup.
            info.appIcon = AppUtils.getAppIcon(getContext(), info.getPackageName());
        }
        iconView.setImageDrawable(info.appIcon);
        nameView.setText(info.getAppName());
        // Alpha is set on every non-null bind, so a reused tile always shows the current selection
        // state.
        setAlpha(info.isSelectState() ? 1f : 0.5f);
    }
}
