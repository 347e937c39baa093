package com.cmcm.newssdk.utils;

import android.content.Context;

import com.cmcm.newssdk.NewsSdk;

public class ResourceUtils {

    /**
     * The string in the given context, or through the SDK's context once the page is gone.
     */
    public static String getString(Context context, int resId) {
        Context ctx = context != null ? context : NewsSdk.INSTAMCE.getAppContext();
        return ctx == null ? "" : ctx.getString(resId);
    }
}
