// Stand-in for Google Mobile Ads' entry point (com.google.android.gms.ads.MobileAds); play-services is
// not on the class path. Only the members the app calls. The rewarded video it hands out answers a
// load at once and plays nothing when shown: it opens and closes without a reward.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {

    private MobileAds() {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new PlainRewardedVideoAd();
    }

    private static final class PlainRewardedVideoAd implements RewardedVideoAd {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loaded = true;
                    if (listener != null) {
                        listener.onRewardedVideoAdLoaded();
                    }
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded || listener == null) {
                return;
            }
            loaded = false;
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoAdClosed();
        }

        @Override
        public void destroy(Context context) {
            listener = null;
            loaded = false;
        }
    }
}
