/*
 * Builds a rating prompt on top of CustomStyleDialog's builder. create assembles a centred content
 * view of a star line and a message. It then configures an anonymous CustomStyleDialog.Builder
 * whose newDialog returns a FiveRateDialog. Each button first dismisses the dialog, then calls the
 * caller's listener with the which-value stored for that button instead of the platform button
 * constant.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.locker.R;

/**
 * "Rate us with five stars" prompt: a line of five stars, the prompt text, a later and a rate
 * button. Each button passes its given which-value to its listener.
 */
public class FiveRateDialog extends CustomStyleDialog {

    public FiveRateDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        /**
         * Caller-chosen codes passed back to the listeners; both stay 0 if their setter is never
         * called.
         */
        private int negativeWhich;
        private int positiveWhich;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setNegativeButton(int which, DialogInterface.OnClickListener listener) {
            this.negativeWhich = which;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(int which, DialogInterface.OnClickListener listener) {
            this.positiveWhich = which;
            this.positiveListener = listener;
            return this;
        }

        public FiveRateDialog create() {
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER_HORIZONTAL);

            TextView stars = new TextView(context);
            // Five star characters, coloured amber below.
            stars.setText("\u2605\u2605\u2605\u2605\u2605");
            stars.setTextColor(Color.parseColor("#FFC107"));
            stars.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            stars.setGravity(Gravity.CENTER);
            content.addView(stars);

            TextView message = new TextView(context);
            message.setText(R.string.five_rate_message);
            message.setTextColor(Color.DKGRAY);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            message.setGravity(Gravity.CENTER);
            content.addView(message);

            // Anonymous subclass that puts a FiveRateDialog in as the instance, which is what lets
            // the cast on return hold.
            CustomStyleDialog.Builder builder = new CustomStyleDialog.Builder(context) {
                @Override
                protected CustomStyleDialog newDialog() {
                    return new FiveRateDialog(context);
                }
            };
            builder.setTitle(R.string.five_rate_title);
            builder.setContentView(content);
            // The cancel label becomes the negative button, so it sits on the left.
            builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is dismissed before the caller's listener runs, so the listener
                    // need not close it; a null listener just means dismissal.
                    dialog.dismiss();
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, negativeWhich);
                    }
                }
            });
            builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, positiveWhich);
                    }
                }
            });
            // Text sizes come from the base builder's default, so the buttons are 15 sp and the
            // title 18 sp.
            return (FiveRateDialog) builder.create();
        }

        /**
         * Creates and shows in one call, and returns the instance so the caller can dismiss it
         * later.
         */
        public FiveRateDialog show() {
            FiveRateDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
