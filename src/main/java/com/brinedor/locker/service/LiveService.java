/*
 * Keeps a screen listener alive in a service: on the first start command it registers one that
 * asks KeepLiveManager to start its keep-alive when the screen turns off and to finish its
 * activity when the screen turns on. One listener exists per service instance and it is
 * unregistered in onDestroy.
 */
package com.brinedor.locker.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.brinedor.locker.common.KeepLiveManager;
import com.brinedor.locker.receiver.ScreenBroadcastListener;

public class LiveService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, LiveService.class));
    }

    private ScreenBroadcastListener listener;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 注册屏幕广播监听
        final KeepLiveManager keepLiveManager = KeepLiveManager.getInstance();
        // Later start commands find the listener already set and register nothing new.
        if (listener == null) {
            listener = new ScreenBroadcastListener(this);
            listener.register(new ScreenBroadcastListener.ScreenStateListener() {
                @Override
                public void onScreenOn() {
                    keepLiveManager.finishActivity();
                }

                @Override
                public void onScreenOff() {
                    keepLiveManager.startKeepLive();
                }
            });
        }

        // START_REDELIVER_INTENT asks the system to restart the service with the last intent if
        // its process is killed.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        if (listener != null) {
            listener.unregister();
            listener = null;
        }
        super.onDestroy();
    }
}
