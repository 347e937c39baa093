/*
 * Shows a banner ad slot that loads and pauses in answer to bus messages rather than direct calls.
 * Creating the view subscribes to the RxBus, and onShow posts the start-ad code, which onEvent
 * handles by calling loadAd. A stop code pauses the banner only if a start was seen since the last
 * stop. Requesting and pausing are both skipped while the weather settings report ads closed.
 * onDestroy ends the subscription, and the config is the AD kind.
 */
package com.brinedor.locker.lockwidget.widget.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.view.AdView;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.lockwidget.widget.WidgetEnum;
import com.brinedor.locker.lockwidget.widget.WidgetFactory;
import com.brinedor.locker.lockwidget.widget.base.BaseWidget;
import com.brinedor.locker.lockwidget.widget.base.WidgetConfig;
import com.brinedor.locker.theme.views.TLockerView;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.settings.WeatherSettings;

import java.lang.ref.WeakReference;

import rx.Subscription;

/**
 * Description :游戏区广告
 */

public class GameAdWidget extends BaseWidget {

    @BindView(R.id.ad_banner)
    AdView bannerView;

    @BindView(R.id.adview_parent)
    FrameLayout adview_parent;

    private Subscription eventSubscription;
    /**
     * True between a start-ad message and the next stop-ad message, so each start is matched by at
     * most one pause.
     */
    private boolean adVisible = false;

    public GameAdWidget() {

    }


    @Override
    protected View createView(LayoutInflater inflater) {
        // subscribeEvents first ends any earlier subscription, so creating the view again replaces
        // the listener instead of adding a second one.
        subscribeEvents();
        View view = inflater.inflate(R.layout.layout_widget_ad, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public View getView(WeakReference<Context> contextWeakReference) {
        return super.getView(contextWeakReference);
    }


    @Override
    public void init() {
        super.init();
    }


    /**
     * This widget's own onEvent handles the posted code by setting adVisible and calling loadAd.
     */
    @Override
    public void onShow() {
        super.onShow();
        // event 87: start loading the game page ad
        RxBus.getInstance().post(new Message2(Message2.EVENT_CODE_START_GAME_AD));
    }

    @Override
    public WidgetConfig getWidgetConfig() {
        // Built lazily on first call and cached in the inherited mWidgetConfig field.
        if (mWidgetConfig == null) {
            mWidgetConfig = WidgetFactory.createWidgetConfig(WidgetEnum.AD);
        }
        return mWidgetConfig;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when createView never ran, since the subscription is only made there.
        if (eventSubscription != null && !eventSubscription.isUnsubscribed()) {
            eventSubscription.unsubscribe();
        }
    }


    public void loadAd() {

        // Relies on createView having bound bannerView and adview_parent. When ads are closed
        // nothing is requested, and both views keep their current visibility.
        if (!WeatherSettings.isAdClosed()) {
            bannerView.resume();
            bannerView.requestAd(false,LockerApplication.getInstance().getResources().getString(R.string.ad_position_piplcoker_game_ad_widget),WeatherSettings.isAdClosed(), adview_parent);
            bannerView.setOnAdListener(new AdListener() {
                @Override
                public void onError(AbsNativeAd ad, Object msg) {

                }

                @Override
                public void onAdLoaded(AbsNativeAd ad) {
                    // The frame and banner are made visible only after a load succeeds, and errors
                    // leave them as they were.
                    adview_parent.setVisibility(View.VISIBLE);
                    bannerView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onClickAd(AbsNativeAd ad) {
                    // Reports the ad click to the lock view.
                    TLockerView.onAdClicked();
                }
            });
        }
    }

    public void pauseAd() {
        if (!WeatherSettings.isAdClosed()){
            bannerView.pause();
        }
    }

    private void subscribeEvents() {
        if (eventSubscription != null && !eventSubscription.isUnsubscribed()) {
            eventSubscription.unsubscribe();
        }

        // Receives every Message2 on the bus, and onEvent ignores all codes except the two ad
        // codes.
        eventSubscription = RxBus.getInstance().toObservable(Message2.class).subscribe(event -> onEvent(event));
    }
    private void onEvent(Message2 event) {
        switch (event.code) {
            // start loading the game page ad
            case Message2.EVENT_CODE_START_GAME_AD:
                adVisible = true;
                loadAd();
                break;
            // stop loading the game page ad
            case Message2.EVENT_CODE_STOP_GAME_AD:
                // A stop that has no start before it leaves the banner untouched, and the flag is
                // cleared in either case.
                if (adVisible) {
                    pauseAd();
                }
                adVisible = false;
                break;
        }
    }
}
