// Stand-in for the MobVista preload callback (com.mobvista.msdk.out.PreloadListener), which no
// package registry serves. Only the callbacks the app implements.
package com.mobvista.msdk.out;

public interface PreloadListener {

    void onPreloadSucceed();

    void onPreloadFaild(String reason);
}
