package com.brinedor.weather.view.dialog;

import com.brinedor.locker.R;

/**
 * Tip shown by WeatherActivity's TipDialogManager. Apply calls the confirm listener; both buttons
 * and outside cancels are logged.
 */
public class WidgetTipDialogFragment extends GuideTipDialogFragment {

    public WidgetTipDialogFragment() {
        super(R.layout.dialog_widget_tips, "小部件引导");
    }
}
