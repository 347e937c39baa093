package com.brinedor.adcommon.interstitial;

import android.content.Context;

import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.Constants;
import com.brinedor.adcommon.entity.config.ConfigBean;
import com.brinedor.adcommon.entity.config.PlatformBean;
import com.brinedor.adcommon.entity.config.PostionAdBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands out the interstitial manager of a position, built from the position's first ad source in the
 * ad config that has an interstitial (Facebook). The same manager is returned for the position until
 * the factory is dropped, so an ad loaded before can be shown later.
 */
public class AdInterstitialManagerFactory {

    public static AdInterstitialManagerFactory instance;

    private final Context mContext;
    private final Map<String, AbsInterstitialAdManager> managers;
    private String positionId;

    private AdInterstitialManagerFactory(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        managers = new HashMap<>();
    }

    private AdInterstitialManagerFactory(AdInterstitialManagerFactory shared, String positionId) {
        mContext = shared.mContext;
        managers = shared.managers;
        this.positionId = positionId;
    }

    /**
     * A factory for positionId that shares the managers of the shared factory.
     */
    public static synchronized AdInterstitialManagerFactory instance(Context context, String positionId) {
        if (instance == null) {
            instance = new AdInterstitialManagerFactory(context);
        }
        instance.positionId = positionId;
        return new AdInterstitialManagerFactory(instance, positionId);
    }

    /**
     * The manager of the current position, or null when the config has no interstitial source for it.
     */
    public AbsInterstitialAdManager facotryInterstitialAdManager() {
        synchronized (managers) {
            AbsInterstitialAdManager manager = managers.get(positionId);
            if (manager != null) {
                return manager;
            }
            try {
                ConfigBean configBean = AdManager.instance(mContext).getConfigBean();
                if (configBean == null || configBean.getList() == null) {
                    return null;
                }
                PostionAdBean postionAdBean = configBean.getList().get(positionId);
                if (postionAdBean == null || postionAdBean.getPlatform() == null) {
                    return null;
                }
                List<PlatformBean> platforms = postionAdBean.getPlatform();
                for (PlatformBean platform : platforms) {
                    if (Constants.FROM_FACEBOOK.equalsIgnoreCase(platform.getFrom())
                            && platform.getData() != null && !platform.getData().isEmpty()) {
                        manager = new FbInterstitialAdManager(mContext, platform.getData().get(0).getAdid(), positionId);
                        managers.put(positionId, manager);
                        return manager;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
