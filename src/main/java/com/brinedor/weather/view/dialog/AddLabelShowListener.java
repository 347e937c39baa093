/*
 * Forwards the dialog's show callback to the AddLabelDialog it wraps, calling showKeyboard with
 * the shown DialogInterface; create is the only way to build one because the constructor is
 * private.
 */
package com.brinedor.weather.view.dialog;

import android.content.DialogInterface;

final class AddLabelShowListener implements DialogInterface.OnShowListener {
    private final AddLabelDialog dialog;

    private AddLabelShowListener(AddLabelDialog dialog) {
        this.dialog = dialog;
    }

    public static DialogInterface.OnShowListener create(AddLabelDialog dialog) {
        return new AddLabelShowListener(dialog);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        this.dialog.showKeyboard(dialog);
    }
}
