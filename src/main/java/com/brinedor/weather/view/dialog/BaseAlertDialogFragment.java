/*
 * Supplies a styled AlertDialog with cancel and OK buttons whose clicks come back through
 * DismissClickListener and ConfirmClickListener to onNegativeClick and onPositiveClick. Subclasses
 * extend the builder in createDialog and handle OK in onConfirm; onCreateDialog itself is final.
 */
package com.brinedor.weather.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.brinedor.locker.R;

public abstract class BaseAlertDialogFragment extends DialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(new AlertDialog.Builder(getActivity(),R.style.MyAlertDialogStyle)
                .setNegativeButton(android.R.string.cancel, DismissClickListener.create(this))
                .setPositiveButton(android.R.string.ok, ConfirmClickListener.create(this)));
    }

    /**
     * Override hook: add a title or items to the prepared builder, then call this to build the
     * dialog.
     */
    protected AlertDialog createDialog(AlertDialog.Builder builder) {
        return builder.create();
    }

    final void onPositiveClick(DialogInterface dialog, int whichButton) {
        onConfirm();
    }

    final void onNegativeClick(DialogInterface dialog, int whichButton) {
        dismiss();
    }

    /**
     * Called when the confirm button is clicked.
     */
    protected abstract void onConfirm();
}
