/*
 * Turns the rating dialog's Later button click into FiveRateTipDialogFragment.onLaterClick, which
 * logs the choice and dismisses; instances come only from create and hold only the fragment.
 */
package com.brinedor.weather.view.dialog;

import android.content.DialogInterface;

final class LaterClickListener implements DialogInterface.OnClickListener {
    private final FiveRateTipDialogFragment fragment;

    private LaterClickListener(FiveRateTipDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(FiveRateTipDialogFragment fragment) {
        return new LaterClickListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.onLaterClick(dialog, which);
    }
}
