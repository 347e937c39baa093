// Stand-in for the DU Ad Platform native ad (com.duapps.ad.DuNativeAd), which no package registry
// serves. Only the members the app calls. A load answers through the listener on the main thread with
// a plain ad made from the request: the placement id in the title, no text body and blank images.
// A click on a registered view is reported to the listener; nothing is opened.
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class DuNativeAd {

    private final int placementId;
    private DuAdListener listener;
    private View registeredView;
    private boolean loaded;

    public DuNativeAd(Context context, int placementId, int cacheSize) {
        this.placementId = placementId;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(DuNativeAd.this);
                }
            }
        });
    }

    public void registerViewForInteraction(View view) {
        registeredView = view;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(DuNativeAd.this);
                    }
                }
            });
        }
    }

    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnClickListener(null);
            registeredView = null;
        }
    }

    public String getTitle() {
        return loaded ? "Ad " + placementId : null;
    }

    public String getShortDesc() {
        return loaded ? "" : null;
    }

    public String getCallToAction() {
        return loaded ? "Open" : null;
    }

    public String getImageUrl() {
        return loaded ? "" : null;
    }

    public String getIconUrl() {
        return loaded ? "" : null;
    }

    public float getRatings() {
        return 0f;
    }
}
