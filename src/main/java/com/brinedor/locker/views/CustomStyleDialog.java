/*
 * Builds a dialog's view tree in code instead of from a layout. The Builder setters only store
 * values. create gets the instance from newDialog, then stacks the title, then either the content
 * view or the message, then a right-aligned button row, and finally sizes the window. Subclasses
 * change the dialog type through newDialog and every text size through textSize.
 */
package com.brinedor.locker.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.locker.R;

/**
 * App-styled dialog: a rounded white card with a title, a message or custom content view, and up
 * to two text buttons. Built through {@link Builder}.
 */
public class CustomStyleDialog extends Dialog {

    public CustomStyleDialog(Context context) {
        // R.style.Dialog sets the window theme; the rounded card background itself is drawn by
        // Builder.create.
        super(context, R.style.Dialog);
    }

    public static class Builder {

        /**
         * Protected so that subclass builders can use it in their newDialog overrides.
         */
        protected final Context context;
        private String title;
        /**
         * Black by default; it is applied only when a non-empty title is set.
         */
        private int titleColor = Color.BLACK;
        private String message;
        /**
         * Takes precedence over message: when this is set, the message is never shown.
         */
        private View contentView;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleRes) {
            // Resolved to a string at call time, not when create runs.
            this.title = context.getString(titleRes);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** Creates the dialog object; subclasses return their own type. */
        protected CustomStyleDialog newDialog() {
            return new CustomStyleDialog(context);
        }

        /** Text size in sp of the message and buttons. */
        protected float textSize() {
            return 15;
        }

        public CustomStyleDialog create() {
            final CustomStyleDialog dialog = newDialog();
            // Must come before setContentView, because requestWindowFeature throws once content
            // has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            int pad = dp(20);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // Bottom padding is only 8dp; the button row adds 12dp of top padding, and each button
            // has 10dp of vertical padding of its own.
            root.setPadding(pad, pad, pad, dp(8));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(dp(6));
            root.setBackgroundDrawable(bg);

            // TextUtils.isEmpty treats null and "" the same, so an unset title adds no view.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextColor(titleColor);
                // The title is 3 sp larger than the body: 18 sp with the default 15.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize() + 3);
                titleView.setPadding(0, 0, 0, dp(12));
                root.addView(titleView);
            }
            if (contentView != null) {
                // A view can have only one parent, so it is detached first; otherwise addView
                // throws IllegalStateException when the same view is reused.
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else if (!TextUtils.isEmpty(message)) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextColor(Color.DKGRAY);
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize());
                root.addView(messageView);
            }

            // A button is added for any non-null label, even an empty string.
            if (positiveText != null || negativeText != null) {
                LinearLayout buttons = new LinearLayout(context);
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                buttons.setGravity(Gravity.END);
                buttons.setPadding(0, dp(12), 0, 0);
                // The negative button is added first, so with END gravity it sits to the left of
                // the positive one.
                if (negativeText != null) {
                    buttons.addView(makeButton(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE));
                }
                if (positiveText != null) {
                    buttons.addView(makeButton(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE));
                }
                root.addView(buttons);
            }

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                // The width is set on the window after setContentView and does not depend on the
                // content; for example, a 1080 px wide screen gives 918 px.
                int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        /**
         * With a listener, a click is forwarded with which set to BUTTON_NEGATIVE or
         * BUTTON_POSITIVE, and the listener must dismiss the dialog itself; with no listener the
         * click only dismisses.
         */
        private TextView makeButton(final Dialog dialog, String text,
                                    final DialogInterface.OnClickListener listener, final int which) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextColor(Color.parseColor("#2196F3"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize());
            button.setPadding(dp(16), dp(10), dp(16), dp(10));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return button;
        }

        /**
         * Converts dp to pixels and truncates toward zero; for example, 20dp at density 2.0 is 40
         * px.
         */
        protected int dp(float value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
