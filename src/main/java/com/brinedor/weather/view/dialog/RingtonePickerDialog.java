/*
 * Lets the user pick an alarm ringtone from a single-choice list built on RingtoneManager's alarm
 * cursor, previewing each tapped entry. The selected URI is kept in ringtoneUri, saved across
 * recreation, and handed to the RingtoneSelectListener when OK is pressed. At most one
 * AlarmRingtonePlayer plays at a time, and it is stopped on dismiss.
 */
package com.brinedor.weather.view.dialog;

import android.content.DialogInterface;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.brinedor.locker.R;
import com.brinedor.weather.alarmclock.ringtone.playback.AlarmRingtonePlayer;

public class RingtonePickerDialog extends BaseAlertDialogFragment {

    public interface RingtoneSelectListener {

        void onRingtoneChosen(Uri uri);
    }

    private static final String TAG = "RingtonePickerDialog";
    private static final String KEY_RINGTONE_URI = "key_ringtone_uri";

    private RingtoneManager ringtoneManager;
    private Uri ringtoneUri;
    private RingtoneSelectListener listener;
    private AlarmRingtonePlayer ringtonePlayer;

    /**
     * currentUri preselects that entry; the listener is a plain field, so setListener must be
     * called again after the fragment is recreated.
     */
    public static RingtonePickerDialog newInstance(RingtoneSelectListener listener, Uri currentUri) {
        RingtonePickerDialog dialog = new RingtonePickerDialog();
        dialog.listener = listener;
        dialog.ringtoneUri = currentUri;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            ringtoneUri = savedInstanceState.getParcelable(KEY_RINGTONE_URI);
        }

        // Created in onCreate because createDialog, which reads its cursor, runs later from
        // onCreateDialog.
        ringtoneManager = new RingtoneManager(getActivity());
        ringtoneManager.setType(RingtoneManager.TYPE_ALARM);
    }

    @Override
    protected AlertDialog createDialog(AlertDialog.Builder builder) {
        Cursor cursor = ringtoneManager.getCursor();
        // When the URI is not in the list the position is -1 and no row starts checked.
        int ringtonePosition = ringtoneManager.getRingtonePosition(ringtoneUri);
        // Passed as the label column, so each row shows the ringtone title.
        String orderBy = cursor.getColumnName(RingtoneManager.TITLE_COLUMN_INDEX);

        builder.setTitle(R.string.ring)
                .setSingleChoiceItems(cursor, ringtonePosition, orderBy, this::onRingtoneClick);
        return super.createDialog(builder);
    }

    private void onRingtoneClick(DialogInterface dialog, int which) {
        // Stops the previous preview first so two tapped ringtones never play together.
        if (ringtonePlayer != null) {
            releasePlayer();
        }

        ringtoneUri = ringtoneManager.getRingtoneUri(which);
        ringtonePlayer = new AlarmRingtonePlayer(getActivity(), ringtoneUri);
        ringtonePlayer.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        releasePlayer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_RINGTONE_URI, ringtoneUri);
    }


    @Override
    protected void onConfirm() {
        // If nothing was tapped, this passes the URI the dialog opened with.
        if (listener != null) {
            listener.onRingtoneChosen(ringtoneUri);
        }
        dismiss();
    }

    public void setListener(RingtoneSelectListener listener) {
        this.listener = listener;
    }

    private void releasePlayer() {
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer = null;
        }
    }
}
