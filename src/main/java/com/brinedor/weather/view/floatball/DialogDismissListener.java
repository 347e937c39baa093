package com.brinedor.weather.view.floatball;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Sends every dismissal of the big window to the manager, with the context captured when the
 * dialog was built.
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final FloatBallManager owner;
    private final Context context;

    private DialogDismissListener(FloatBallManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    public static DialogInterface.OnDismissListener create(FloatBallManager owner, Context context) {
        return new DialogDismissListener(owner, context);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.onBigDismissed(context, dialogInterface);
    }
}
