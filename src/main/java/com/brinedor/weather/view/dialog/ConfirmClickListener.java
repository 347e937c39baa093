/*
 * Adapts a DialogInterface click into BaseAlertDialogFragment.onPositiveClick, which is
 * package-private, letting the OK button reach onConfirm; it keeps no state beyond the fragment
 * reference.
 */
package com.brinedor.weather.view.dialog;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final BaseAlertDialogFragment fragment;

    private ConfirmClickListener(BaseAlertDialogFragment baseAlertDialogFragment) {
        this.fragment = baseAlertDialogFragment;
    }

    public static DialogInterface.OnClickListener create(BaseAlertDialogFragment baseAlertDialogFragment) {
        return new ConfirmClickListener(baseAlertDialogFragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.onPositiveClick(dialog, which);
    }
}
