/*
 * Adapts a Handler.Callback to the charging-message logic: every message the handler delivers is
 * passed, with the Context captured at creation, to LockerReceiver.handleChargingMessage, whose
 * boolean becomes the handled result.
 */
package com.brinedor.locker.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

final class LockerMessageCallback implements Handler.Callback {

    private final Context context;

    private LockerMessageCallback(Context context) {
        this.context = context;
    }

    public static Handler.Callback create(Context context) {
        return new LockerMessageCallback(context);
    }

    private static Handler.Callback newCallback(Context context) {
        return new LockerMessageCallback(context);
    }

    @Override
    public boolean handleMessage(Message message) {
        return LockerReceiver.handleChargingMessage(context, message);
    }
}
