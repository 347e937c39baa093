package com.brinedor.locker.applock.view;

import android.content.Context;

import com.brinedor.locker.views.CustomStyleDialog;

/**
 * Dialog that asks for the kind of the new app-lock password: the app's styled dialog with a title
 * and two buttons, built by Builder.create(). The listeners get the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE and must dismiss it themselves.
 */
public class ChoosePasswordTypeDialog extends CustomStyleDialog {

    public ChoosePasswordTypeDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomStyleDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected CustomStyleDialog newDialog() {
            return new ChoosePasswordTypeDialog(context);
        }

        @Override
        public ChoosePasswordTypeDialog create() {
            return (ChoosePasswordTypeDialog) super.create();
        }
    }
}
