package com.brinedor.weather.view.dialog.tips;

import android.support.v4.app.DialogFragment;

/**
 * Base of the one-off tip dialogs. The confirm button of a tip calls tipClickListener.
 */
public class BaseTipDialogFragment extends DialogFragment {

    public interface OnTipClickListener {
        void onClickConfirm();
    }

    /**
     * The listener TipDialogManager entries take.
     */
    public interface ConfirmListener extends OnTipClickListener {
    }

    protected OnTipClickListener tipClickListener;

    public void setTipClickListener(OnTipClickListener tipClickListener) {
        this.tipClickListener = tipClickListener;
    }

    /**
     * Calls the confirm listener, if any.
     */
    protected void notifyConfirm() {
        if (tipClickListener != null) {
            tipClickListener.onClickConfirm();
        }
    }
}
