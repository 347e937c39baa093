/*
 * Shows a weather-page banner ad that stays hidden until an ad loads. active does nothing while
 * the ad-closed setting is on. Its first call requests an ad for one of two position strings,
 * chosen by isFromApp, and later calls only resume the view. The listener shows the item on load
 * and unlocks the locker on a click. Attaching starts the ad only when isFromApp is true, so
 * otherwise the caller must call active. setWeatherType must run before the first active, because
 * the position is read only once.
 */
package com.brinedor.weather.view.adapter.holder;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.view.AdView;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.theme.views.TLockerView;
import com.brinedor.weather.settings.WeatherSettings;

public  class AdBannerHolder extends AbsWeatherItemHolder {

    @BindView(R.id.ad_banner)
    AdView bannerView ;
    @BindView(R.id.adview_parent )  FrameLayout adview_parent ;

    private boolean isInited = false ;

    private boolean isFromApp = false ;
    private boolean isInWeatherPage = false;


    public AdBannerHolder(View itemView) {
        super(itemView);
        // A failure in binding or hiding is swallowed, so bannerView and adview_parent may stay
        // null.
        try{
            ButterKnife.bind(this, itemView);
            hindViews();
        }catch (Exception e){
        }

    }

    public void active(){
        if(WeatherSettings.isAdClosed()){
            return;
        }
        if(isInited){
            bannerView.resume();
            return;
        }
        // Set before the request, so every later call resumes instead of requesting again, even if
        // this request never loads.
        isInited = true ;
        if(isFromApp){
            bannerView.requestAd(false,LockerApplication.getInstance().getResources().getString(R.string.ad_position_piplocker_app_weather_one), WeatherSettings.isAdClosed() , adview_parent);
        }else {
            bannerView.requestAd(false,LockerApplication.getInstance().getResources().getString(R.string.ad_position_piplocker_locker_weather_one), WeatherSettings.isAdClosed() , adview_parent);
        }

        bannerView.setOnAdListener(new com.brinedor.adcommon.AdListener() {
            @Override
            public void onError(AbsNativeAd absNativeAd, Object o) {

            }

            @Override
            public void onAdLoaded(AbsNativeAd absNativeAd) {
                showViews();
            }

            @Override
            public void onClickAd(AbsNativeAd absNativeAd) {
                TLockerView.unlockLocker() ;

            }
        });
    }

    /**
     * When ads are closed, nothing is paused here.
     */
    public void unActive(){
        if( !WeatherSettings.isAdClosed())
        bannerView.pause();
    }

    public void setWeatherType(boolean isFromApp ) {
        this.isFromApp = isFromApp;
    }

    @Override
    protected void onDeatched() {
        super.onDeatched();
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        Log.i("ADHolder" , "onAttached");
        if (isFromApp){
            active();
        }
    }



    @Override
    public void onDestory() {
        super.onDestory();
        try{
            unActive();
            bannerView.pause();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
