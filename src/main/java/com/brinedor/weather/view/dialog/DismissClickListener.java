/*
 * Adapts a DialogInterface click into BaseAlertDialogFragment.onNegativeClick, which is
 * package-private, so the cancel button ends in dismiss(); it keeps no state beyond the fragment
 * reference.
 */
package com.brinedor.weather.view.dialog;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    private final BaseAlertDialogFragment fragment;

    private DismissClickListener(BaseAlertDialogFragment baseAlertDialogFragment) {
        this.fragment = baseAlertDialogFragment;
    }

    public static DialogInterface.OnClickListener create(BaseAlertDialogFragment baseAlertDialogFragment) {
        return new DismissClickListener(baseAlertDialogFragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.onNegativeClick(dialog, which);
    }
}
