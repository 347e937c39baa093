/*
 * Builds the rating prompt as a FiveRateDialog and routes its two buttons and its cancel event
 * through small listener classes back to this fragment. Later closes the dialog, and Rate opens
 * the store page for this app; both log analytics.
 */
package com.brinedor.weather.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.views.FiveRateDialog;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.settings.WeatherSettings;
import com.brinedor.weather.view.dialog.tips.BaseTipDialogFragment;

public class FiveRateTipDialogFragment extends BaseTipDialogFragment {

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Marks the prompt as shown as soon as the dialog is built, whatever the user then picks.
        WeatherSettings.UserPrefs.setFiveRateShown();
        FiveRateDialog.Builder builder = new FiveRateDialog.Builder(getContext());
        builder.setNegativeButton(0, LaterClickListener.create(this));
        builder.setPositiveButton(1, RateClickListener.create(this));
        return builder.create();
    }

    final void onLaterClick(DialogInterface dialog, int which) {
        Analytics.logEventWithParam("评价dialog", "展示", "用户取消");
        dismissAllowingStateLoss();
    }

    final void onRateClick(DialogInterface dialog, int which) {
        // Logging and dismissal happen only after openMarket returns; if anything throws, the
        // dialog stays open and nothing is logged.
        try {
            AppUtils.openMarket(AppUtils.getPackageName(getContext()), getContext());
            Analytics.logEventWithParam("评价dialog", "展示", "去评价");
            dismissAllowingStateLoss();
        }catch (Throwable ignore){

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Turns off back-key and outside-touch cancelling for this dialog.
        setCancelable(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cancel events go to onCancelled, which closes the fragment.
        getDialog().setOnCancelListener(FiveRateCancelListener.create(this));
    }

    final void onCancelled(DialogInterface dialog) {
        // dismissAllowingStateLoss avoids an exception when the host's state has already been
        // saved.
        dismissAllowingStateLoss();
    }
}
