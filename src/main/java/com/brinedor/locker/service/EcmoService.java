/*
 * Provides a service that, when created, puts itself in the foreground with a minimal notification
 * built through reflection, stops itself at once, and drops foreground state with its notification
 * when destroyed. The static helper is shared with AppLockService, which first applies it to
 * itself under the same notification id.
 */
package com.brinedor.locker.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.IBinder;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.LogUtils2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class EcmoService extends Service {
    private static final String TAG = "EcmoService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils2.d(TAG, "EcmoService   onCreate");
        startForegroundNotification(this);
        // Stops right after becoming foreground; onDestroy then calls stopForeground(true),
        // removing this service's notification.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils2.d(TAG, "EcmoService   onDestroy");
        stopForeground(true);
    }

    public static void startForegroundNotification(Service service) {
        LogUtils2.d(TAG, "EcmoService   startEcmoServiceNotification");
        if(service != null) {
            try {
                // The drawable is loaded only to confirm the icon resource resolves; a failure is
                // swallowed and no foreground call is made.
                Drawable drawable = service.getResources().getDrawable(R.drawable.icon_locker);
                if (drawable != null) {
                    Notification notification = createNotification(service, R.drawable.icon_locker);
                    if (notification != null) {
                        service.startForeground(1220, notification);
                    }
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * Looks up Notification.Builder and its setters by reflection, sets the small icon,
     * auto-cancel, priority -2 (the PRIORITY_MIN of the inline comment) and a time of 0, then
     * calls getNotification. Any failure, such as a method absent on the running platform, yields
     * null, which startForegroundNotification treats as nothing to post.
     */
    public static Notification createNotification(Context context, int imgId){
        Notification notification = null;
        try{
            Class<?> nbuClz = Class.forName("android.app.Notification$Builder");
            Constructor<?> nbuConstructor = nbuClz.getDeclaredConstructor(Context.class);
            nbuConstructor.setAccessible(true);
            Object nbuObj = nbuConstructor.newInstance(context);

            Method setSmallIconMth = nbuClz.getDeclaredMethod("setSmallIcon",int.class);
            Method setTickerMth = nbuClz.getDeclaredMethod("setTicker",CharSequence.class);
            Method setAutoCancelMth = nbuClz.getDeclaredMethod("setAutoCancel",boolean.class);
            Method getNotificationMth = nbuClz.getDeclaredMethod("getNotification");
            Method setPriorityMth = nbuClz.getDeclaredMethod("setPriority",int.class);//PRIORITY_MIN
            Method setWhen = nbuClz.getDeclaredMethod("setWhen",long.class);
            setSmallIconMth.invoke(nbuObj, Integer.valueOf(imgId));
            setAutoCancelMth.invoke(nbuObj, true);
            setPriorityMth.invoke(nbuObj, Integer.valueOf(-2));
            setWhen.invoke(nbuObj,0L);
            notification = (Notification) getNotificationMth.invoke(nbuObj);

            // Overwrites the flags field with this one value after building, replacing whatever
            // flags the builder set.
            notification.flags = 0x00000010;
        }catch(Exception ex){
            notification = null;
        }
        return notification;
    }

}
