package com.brinedor.weather.view.dialog;

import android.net.Uri;
import android.support.v4.app.FragmentManager;

/**
 * Shows a RingtonePickerDialog on the given FragmentManager and passes the chosen ringtone to the
 * listener. A dialog restored by the system under the same tag gets the listener again.
 */
public class RingtonePickerDialog2 {

    private final FragmentManager fragmentManager;
    private final RingtonePickerDialog.RingtoneSelectListener listener;

    public RingtonePickerDialog2(FragmentManager fragmentManager,
                                 RingtonePickerDialog.RingtoneSelectListener listener) {
        this.fragmentManager = fragmentManager;
        this.listener = listener;
    }

    public void tryRestore(String tag) {
        RingtonePickerDialog dialog = (RingtonePickerDialog) fragmentManager.findFragmentByTag(tag);
        if (dialog != null) {
            dialog.setListener(listener);
        }
    }

    public void show(Uri currentUri, String tag) {
        RingtonePickerDialog dialog = RingtonePickerDialog.newInstance(listener, currentUri);
        dialog.show(fragmentManager, tag);
    }
}
