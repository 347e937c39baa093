package com.brinedor.locker.applock.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;

/**
 * Dialog that asks for the kind of the new app-lock password: a title and two buttons, built by
 * Builder.create(). The listeners get the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE and must
 * dismiss it themselves.
 */
public class ChoosePasswordTypeDialog extends Dialog {

    public ChoosePasswordTypeDialog(Context context) {
        super(context);
    }

    public ChoosePasswordTypeDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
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

        public ChoosePasswordTypeDialog create() {
            final ChoosePasswordTypeDialog dialog = new ChoosePasswordTypeDialog(context, R.style.Dialog);
            int padding = TCommUtil.dip2px(context, 16);

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            layout.setPadding(padding, padding, padding, padding);

            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextColor(Color.BLACK);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                titleView.setGravity(Gravity.CENTER);
                titleView.setPadding(0, 0, 0, padding);
                layout.addView(titleView);
            }

            if (positiveText != null) {
                layout.addView(createButton(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE));
            }
            if (negativeText != null) {
                layout.addView(createButton(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE));
            }

            int width = TCommUtil.screenWidth(context) * 4 / 5;
            dialog.setContentView(layout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        private Button createButton(final ChoosePasswordTypeDialog dialog, String text,
                                    final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            return button;
        }
    }
}
