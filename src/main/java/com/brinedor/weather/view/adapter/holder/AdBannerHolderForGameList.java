/*
 * Shows the game-panel banner ad, which starts hidden and appears when an ad loads. Unlike the
 * weather holders, it always requests one fixed position string. active requests once and then
 * only resumes; unActive pauses; closeAd pauses and hides the item. Attaching does not start the
 * ad, and destroying does not pause it, so callers must drive active and unActive themselves.
 * adBannerHolderTitle is static, so every instance shares it.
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

public class AdBannerHolderForGameList extends AbsWeatherItemHolder {


    @BindView(R.id.ad_banner)
    AdView bannerView ;
    @BindView(R.id.adview_parent)
    FrameLayout adview_parent ;

    public static String adBannerHolderTitle ;
    private boolean isInited = false ;

    public AdBannerHolderForGameList(View itemView) {
        super(itemView);
        try{
            ButterKnife.bind(this, itemView);
            hindViews();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Returns the ad view itself, not the holder's root item view.
     */
    public View getContextView(){
        return bannerView ;
    }
    public void active(){
        if(WeatherSettings.isAdClosed()){
            return;
        }
        // The first call requests and installs the listener; each later call only resumes the
        // view.
        if(!isInited){
            isInited = true ;
            bannerView.requestAd(false,LockerApplication.getInstance().getResources().getString(R.string.ad_position_piplocker_locker_game_pannel), WeatherSettings.isAdClosed() , adview_parent);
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
        }else {
            bannerView.resume();
        }
    }

    public void unActive(){
        if( !WeatherSettings.isAdClosed())
        bannerView.pause();
    }


   /**
    * Acts only once the ad-closed setting is on: it pauses the view and hides the item. While ads
    * are enabled it does nothing.
    */
   public void closeAd(){
       if( WeatherSettings.isAdClosed()) {
           bannerView.pause();
           hindViews();
       }
   }
    /**
     * Overrides the base hook without calling it and does nothing, so no pause happens on destroy.
     */
    @Override
    public void onDestory() {
    }

    @Override
    protected void onAttached() {
        super.onAttached();


    }
    public void refreshAd(){

    }
}
