/*
 * Builds one notification row in code as a horizontal layout: a square icon, a column with title
 * over text that takes the leftover width, and a time label at the end. The constructor creates
 * every child view once and bind() only refills them, so the list adapter can reuse a row for any
 * notification.
 */
package com.brinedor.locker.notice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.locker.Utils.AppUtils;

import java.util.Date;

/**
 * One row of the lock-screen notification list: app icon, title, text and time.
 */
class NotificationRowView extends LinearLayout {
    private final ImageView icon;
    private final TextView title;
    private final TextView content;
    private final TextView time;

    NotificationRowView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = AppUtils.dip2px(context, 10);
        setPadding(pad, pad, pad, pad);
        setMinimumHeight(AppUtils.dip2px(context, 70));

        icon = new ImageView(context);
        int size = AppUtils.dip2px(context, 40);
        addView(icon, new LayoutParams(size, size));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        content = new TextView(context);
        content.setTextColor(0xCCFFFFFF);
        content.setSingleLine(true);
        content.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(title);
        texts.addView(content);
        // Width 0 with weight 1 gives the text column whatever width the icon and time leave, so
        // long titles ellipsize instead of pushing the time out of the row.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        time = new TextView(context);
        time.setTextColor(0xCCFFFFFF);
        addView(time);
    }

    void bind(Drawable appIcon, CharSequence titleText, CharSequence contentText, long when) {
        icon.setImageDrawable(appIcon);
        // Null text is shown as an empty string, so a reused row does not keep the previous
        // notification's title or text.
        title.setText(titleText == null ? "" : titleText);
        content.setText(contentText == null ? "" : contentText);
        // A time of zero or less leaves the label empty; otherwise the time is formatted in the
        // device's time format, which follows the user's 12- or 24-hour setting.
        time.setText(when > 0 ? DateFormat.getTimeFormat(getContext()).format(new Date(when)) : "");
    }
}
