/*
 * Fires a pending intent and reports whether it was sent: a null or cancelled intent yields false
 * instead of an exception.
 */
package com.brinedor.locker.Utils;

import android.app.PendingIntent;

public class PendingIntentUtils {
    public static boolean sendPendingIntent(PendingIntent pendingIntent){
        try{
            if(null!=pendingIntent){
                pendingIntent.send();
                return true;
            }
        }catch (PendingIntent.CanceledException e){
        }
        return false;
    }
}
