/*
 * A toast that builds its own view in code: the app icon and name in a padded horizontal row on a
 * rounded dark background. It is shown long, near the bottom centre. Sizes are given in dp and
 * converted to pixels with AppUtils.dip2px.
 */
package com.brinedor.locker.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Long toast showing this app's icon and name, shown over a settings or store screen so the user
 * can find the app there.
 */
public class CustomToast extends Toast {

    public CustomToast(Context context) {
        super(context);
        int pad = AppUtils.dip2px(context, 12);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // ARGB black with alpha 0xCC (204 of 255), so the toast is mostly opaque.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(AppUtils.dip2px(context, 8));
        layout.setBackgroundDrawable(bg);

        ImageView icon = new ImageView(context);
        int size = AppUtils.dip2px(context, 40);
        // The icon and name are both looked up for this app's own package.
        icon.setImageDrawable(AppUtils.getAppIcon(context, context.getPackageName()));
        layout.addView(icon, new LinearLayout.LayoutParams(size, size));

        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setPadding(pad, 0, 0, 0);
        text.setText(AppUtils.getAppName(context, context.getPackageName()));
        layout.addView(text);

        setView(layout);
        setDuration(Toast.LENGTH_LONG);
        // Bottom-centre gravity with a y offset of 64 dp, which lifts the toast above the bottom
        // edge.
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, AppUtils.dip2px(context, 64));
    }
}
