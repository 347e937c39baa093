/*
 * Shows the second weather ad slot, hidden until an ad loads. active does nothing while ads are
 * closed by setting. Its first call requests an ad for the locker or app position, chosen by
 * isFromLocker, and later calls resume. Attaching starts the ad only when isFromLocker is true.
 * Here setWeatherType's flag means "from locker", while in AdBannerHolder it means "from app". So
 * the same boolean passed to both holders selects opposite sources and opposite attach behaviour.
 */
package com.brinedor.weather.view.adapter.holder;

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

public  class AdHolder extends AbsWeatherItemHolder {

    @BindView(R.id.ad_weather)
    AdView adView  ;

    @BindView(R.id.adview_parent)
    FrameLayout adview_parent;

    private boolean isInited = false ;
    private boolean isreLayout = false ;
    private boolean isFromLocker = false ;
    private boolean isInWeatherPage = false ;


    public AdHolder(View itemView) {
        super(itemView);
        // Unlike the banner holders, there is no try here, so a binding failure propagates out of
        // the constructor.
        ButterKnife.bind(this, itemView);
        hindViews();
    }

    public void active(){
        if(WeatherSettings.isAdClosed()){
            return;
        }
        // Any failure in requesting or resuming is printed and swallowed, so the item stays
        // hidden.
        try {
            if(!isInited) {

                // Marked before the request, so a failed request is never retried; later calls
                // only resume.
                isInited = true;

                if(isFromLocker) {
                    adView.requestAd(false , LockerApplication.getInstance().getResources().getString(R.string.ad_position_piplocker_locker_weather_two) , WeatherSettings.isAdClosed() , adview_parent ) ;
                }else {
                    adView.requestAd(false, LockerApplication.getInstance().getResources().getString(R.string.ad_position_piplocker_app_weather_two), WeatherSettings.isAdClosed(), adview_parent);
                }

                adView.setOnAdListener(new com.brinedor.adcommon.AdListener() {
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
            } else {
                adView.resume();
            }
        }
        catch (Exception e){
           e.printStackTrace();
        }
    }

    /**
     * When ads are closed, this leaves the view untouched.
     */
    public void unActive(){
        if(!WeatherSettings.isAdClosed()){
            adView.pause();
        }
    }

    public void setWeatherType(boolean isFromLocker) {
        this.isFromLocker = isFromLocker;
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        if(isFromLocker){
            active();
        }
    }



    /**
     * Pauses once through unActive when ads are enabled, then again unconditionally. Exceptions
     * are printed.
     */
    @Override
    public void onDestory() {
        super.onDestory();
        try{
            unActive();
            adView.pause();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
