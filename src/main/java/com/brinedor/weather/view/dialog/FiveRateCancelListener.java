/*
 * Passes a dialog cancel event to FiveRateTipDialogFragment.onCancelled, which dismisses the
 * fragment with state loss allowed; built only through create, it holds just the fragment
 * reference.
 */
package com.brinedor.weather.view.dialog;

import android.content.DialogInterface;

final class FiveRateCancelListener implements DialogInterface.OnCancelListener {
    private final FiveRateTipDialogFragment fragment;

    private FiveRateCancelListener(FiveRateTipDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnCancelListener create(FiveRateTipDialogFragment fragment) {
        return new FiveRateCancelListener(fragment);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.onCancelled(dialog);
    }
}
