/*
 * Turns the rating dialog's Rate button click into FiveRateTipDialogFragment.onRateClick, which
 * opens the store page and then logs and dismisses; instances come only from create and hold only
 * the fragment.
 */
package com.brinedor.weather.view.dialog;

import android.content.DialogInterface;

final class RateClickListener implements DialogInterface.OnClickListener {
    private final FiveRateTipDialogFragment fragment;

    private RateClickListener(FiveRateTipDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(FiveRateTipDialogFragment fragment) {
        return new RateClickListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.onRateClick(dialog, which);
    }
}
