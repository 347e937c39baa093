// Stand-in for the MobVista SDK object (com.mobvista.msdk.MobVistaSDK), which no package registry
// serves. Only the members the app calls. A preload succeeds at once: the listener stored under
// "preload_result_listener" in the request map is told on the main thread.
package com.mobvista.msdk;

import android.os.Handler;
import android.os.Looper;

import com.mobvista.msdk.out.PreloadListener;

import java.util.Map;

public class MobVistaSDK {

    public void preload(Map<String, Object> preloadMap) {
        Object listener = preloadMap != null ? preloadMap.get("preload_result_listener") : null;
        if (listener instanceof PreloadListener) {
            final PreloadListener preloadListener = (PreloadListener) listener;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    preloadListener.onPreloadSucceed();
                }
            });
        }
    }
}
