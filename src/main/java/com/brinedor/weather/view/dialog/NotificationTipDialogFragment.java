package com.brinedor.weather.view.dialog;

import com.brinedor.locker.R;

/**
 * Tip shown by WeatherActivity's TipDialogManager. Apply calls the confirm listener; both buttons
 * and outside cancels are logged.
 */
public class NotificationTipDialogFragment extends GuideTipDialogFragment {

    public NotificationTipDialogFragment() {
        super(R.layout.dialog_notification_tips, "通知栏引导");
    }
}
