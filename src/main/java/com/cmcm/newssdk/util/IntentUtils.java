package com.cmcm.newssdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IntentUtils {

    /**
     * Makes an intent startable from the given context: a non-Activity context needs a new task.
     */
    public static Intent prepareIntent(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
