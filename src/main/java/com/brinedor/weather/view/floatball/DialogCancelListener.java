/*
 * Forwards a cancel of the big floating-window dialog to FloatBallManager.onBigCancelled, along
 * with the context the dialog was built with and the dialog being cancelled.
 */
package com.brinedor.weather.view.floatball;

import android.content.Context;
import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final FloatBallManager owner;
    private final Context context;

    private DialogCancelListener(FloatBallManager owner, Context context){
        this.owner = owner;
        this.context = context;
    }

    /**
     * The static factory keeps the constructor private; FloatBallManager creates one listener for
     * each dialog it shows.
     */
    public static DialogInterface.OnCancelListener create(FloatBallManager owner, Context context){
        return new DialogCancelListener(owner, context);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        owner.onBigCancelled(context, dialogInterface);
    }
}
