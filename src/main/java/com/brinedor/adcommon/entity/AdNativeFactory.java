/*
 * Picks the native ad wrapper by numeric platform id: 9 builds an AdMobNativeAd, 10 builds an
 * FbNativeAd, and any other id returns null.
 */
package com.brinedor.adcommon.entity;

import android.content.Context;

import com.brinedor.adcommon.entity.config.PlatformBean;

import java.util.List;

/**
 * 广告请求工厂,广告工厂将得到的广告对象和数据放入到我们自己定义的对象中
 */
public class AdNativeFactory {
    public static AbsNativeAd facotryNativeAd(Context context, int pid, String adId, String position, List<PlatformBean> platformBeanList, int type) {
        if (context != null) {
            // Swapped for the application context, so the wrappers never keep the caller's own
            // context.
            context = context.getApplicationContext();
        }
        AbsNativeAd nativeAd = null;

        switch (pid) {
            case 9:
                nativeAd = new AdMobNativeAd(context, adId, position, platformBeanList);
                break;
            case 10:
                nativeAd = new FbNativeAd(context, adId, position, platformBeanList);
                break;
        }
        return nativeAd;
    }
}
