package com.brinedor.weather.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.brinedor.locker.R;
import com.brinedor.weather.settings.WeatherSettings;

/**
 * Tip shown by WeatherActivity's TipDialogManager. Apply calls the confirm listener; both buttons
 * and outside cancels are logged.
 */
public class AlarmClockTipDialogFragment extends GuideTipDialogFragment {

    public AlarmClockTipDialogFragment() {
        super(R.layout.dialog_alarm_clock_tips, "闹钟引导");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WeatherSettings.UserPrefs.setAlarmTipShown();
    }
}
