/*
 * Shows up to two native ads from several ad SDKs as swipeable pages of a ViewPager on the
 * charging wall. Attaching to the window subscribes the view to EventBus, and each matching
 * AdEvent does four steps: it pulls the newly loaded ad from AdLoader, fills a reused per-network
 * view in bindAdView, slots that view into the shared adViews list in addAdView, and rebuilds the
 * pager through updatePagerLayout. Click tracking is then bound to whichever page is visible, both
 * right after a new ad arrives and on every page swipe. The adapter reads adViews directly, so
 * every change to that list must be followed by notifyDataSetChanged. Detaching reports which
 * networks ended up on the pages and unsubscribes.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.DuNativeAd;
import com.facebook.ads.NativeAd;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.DensityUtil;
import com.brinedor.locker.Utils.ImageOptions;
import com.brinedor.locker.config.PrefKeys;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.applock.model.AdEvent;
import com.brinedor.locker.applock.view.ViewPageIndicatorForLine;
import com.brinedor.locker.manager.AdLoader;
import com.brinedor.locker.analytics.Analytics;
import com.brinedor.locker.service.LockerService;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.kika.pluto.ad.KoalaADAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xinmei.adsdk.nativeads.NativeAdListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Ad2VPChargingAdView2 extends FrameLayout {
    /**
     * The most recently received ad of each network; registerAdClick reads these to attach click
     * tracking to the visible page, so they must stay in step with the views below.
     */
    NativeAd fbNativeAd;
    DuNativeAd bdNativeAd;
    NativeAppInstallAd admobInstallAd;
    NativeContentAd admobContentAd;
    com.xinmei.adsdk.nativeads.NativeAd kikaNativeAd;
    /**
     * One view per network, created lazily on first use and rebound for each later ad, so a new ad
     * of the same network reuses the same view object instead of inflating another.
     */
    public ChargingAdFbView fbAdView;
    public ChargingAdBDView bdAdView;
    public NativeAppInstallAdView admobInstallView;
    public NativeContentAdView admobContentView;
    public ChargingKikaAdView kikaAdView;

    /**
     * Created only the first time two pages exist; until then it stays null, and onPageSelected
     * checks for that.
     */
    ViewPageIndicatorForLine pageIndicator = null;
    /**
     * Ordered pages of the pager, each identified by its String tag; addAdView keeps at most one
     * page per tag and trims the list to two entries.
     */
    ArrayList<View> adViews = null;
    ViewPager pager;
    PagerAdapter pagerAdapter;

    public Ad2VPChargingAdView2(Context context) {
        super(context);
        initView();
    }

    public Ad2VPChargingAdView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Ad2VPChargingAdView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * setupPager must run after the pager is found and after adViews exists, because the adapter's
     * getCount reads the list as soon as the adapter is set.
     */
    public void initView(){

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_charging_wall_ad2, this, true);

        adViews = new ArrayList<>();
        pager = (ViewPager) findViewById(R.id.view_pager);
        setupPager();


    }

    /**
     * Results do not come back from this call; they arrive later as AdEvents handled by
     * onMessageEvent.
     */
    public void reloadAds(){
        AdLoader.getInstance().loadChargeWallAds(LockerService.instance);
    }
    /**
     * Runs on the main thread because every branch touches views. The key (compared
     * case-insensitively) together with the type picks the network: type 0 for the FB, Asset and
     * BDU keys, 7 for an AdMob install ad, 8 for an AdMob content ad, and 9 for the two Kika keys.
     * Any other combination is ignored. Each branch ends by posting an AdEvent keyed
     * "Ad2VPChargingAdView" with type 0, which tells other subscribers that the wall has a new ad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdEvent event) {
        if(!TextUtils.isEmpty(event.key) && event.key.equalsIgnoreCase("ChargeWallAd_FB") && event.type == 0){

            // The old ad is unregistered before its field is overwritten, so it stops tracking
            // clicks on the shared fbAdView that the new ad is about to be bound to.
            if (fbNativeAd != null){
                fbNativeAd.unregisterView();
            }
            fbNativeAd = AdLoader.getInstance().getFbNativeAd();
            bindAdView(fbNativeAd,"wallfbviewtag");

            AdEvent eventTemp = new AdEvent();
            eventTemp.key = "Ad2VPChargingAdView";
            eventTemp.type = 0;
            EventBus.getDefault().post(eventTemp);
            // Binding may have replaced the page currently on screen, so click registration is
            // redone for whatever page is now current.
            refreshCurrentAd(); //注册当前页广告的点击事件

            // Only the FB and Asset branches call recordWallAdShown, and only the two AdMob
            // branches call recordAdmobAdShown; the BDU and Kika branches record no show count.
            recordWallAdShown();
        }else if(!TextUtils.isEmpty(event.key) && event.key.equalsIgnoreCase("ChargeWallAd_Asset") && event.type == 0){
            if (fbNativeAd != null){
                fbNativeAd.unregisterView();
            }
            // The asset ad uses the same field and tag as the FB ad, so it replaces an existing FB
            // page instead of adding a third one.
            fbNativeAd = AdLoader.getInstance().getAssetFbNativeAd();
            bindAdView(fbNativeAd,"wallfbviewtag");
            AdEvent eventTemp = new AdEvent();
            eventTemp.key = "Ad2VPChargingAdView";
            eventTemp.type = 0;
            EventBus.getDefault().post(eventTemp);
            refreshCurrentAd(); //注册当前页广告的点击事件
            recordWallAdShown();
        }else if(!TextUtils.isEmpty(event.key) && event.key.equalsIgnoreCase("ChargeWallAd_BDU") && event.type == 0){
            if (bdNativeAd != null){
                bdNativeAd.unregisterView();
            }
            bdNativeAd = AdLoader.getInstance().getDuNativeAd();
            bindAdView(bdNativeAd,"wallduviewtag");
            AdEvent eventTemp = new AdEvent();
            eventTemp.key = "Ad2VPChargingAdView";
            eventTemp.type = 0;
            EventBus.getDefault().post(eventTemp);

            refreshCurrentAd(); //注册当前页广告的点击事件
        }else if(!TextUtils.isEmpty(event.key) && event.key.equalsIgnoreCase("ChargeWallAd_AdMob") && event.type == 7){

            // Install and content ads share the "walladmobviewtag" page. The content ad is
            // destroyed and nulled here; otherwise registerAdClick would still bind it to
            // admobContentView alongside the new install ad.
            if (admobContentAd != null) {
                admobContentAd.destroy();
                admobContentAd = null;
            }
            NativeAppInstallAd newAdmobInstallAd = AdLoader.getInstance().getAdmobInstallAd();
            // The identity check keeps the ad alive when AdLoader hands back the same instance
            // that is about to be rebound.
            if (admobInstallAd != null && admobInstallAd != newAdmobInstallAd) {
                admobInstallAd.destroy();
            }
            admobInstallAd = newAdmobInstallAd;
            bindAdView(admobInstallAd, "walladmobviewtag");
            AdEvent eventTemp = new AdEvent();
            eventTemp.key = "Ad2VPChargingAdView";
            eventTemp.type = 0;
            EventBus.getDefault().post(eventTemp);
            refreshCurrentAd(); //注册当前页广告的点击事件

            recordAdmobAdShown();
        }else if(!TextUtils.isEmpty(event.key) && event.key.equalsIgnoreCase("ChargeWallAd_AdMob") && event.type == 8){

            // Mirrors the install branch: the install ad is cleared so that only the content ad is
            // attached to the shared AdMob page.
            if (admobInstallAd != null) {
                admobInstallAd.destroy();
                admobInstallAd = null;
            }
            NativeContentAd newAdmobContentAd = AdLoader.getInstance().getAdmobContentAd();
            if (admobContentAd != null && admobContentAd != newAdmobContentAd) {
                admobContentAd.destroy();
            }
            admobContentAd = newAdmobContentAd;
            bindAdView(admobContentAd, "walladmobviewtag");
            AdEvent eventTemp = new AdEvent();
            eventTemp.key = "Ad2VPChargingAdView";
            eventTemp.type = 0;
            EventBus.getDefault().post(eventTemp);
            refreshCurrentAd(); //注册当前页广告的点击事件

            recordAdmobAdShown();
        }else if(!TextUtils.isEmpty(event.key) && event.key.equalsIgnoreCase("ChargeWallAd_Kika") && event.type == 9){
            // Regular and asset Kika ads share the "wallkikaviewtag" tag, so whichever arrives
            // last replaces the other's page.
            kikaNativeAd = AdLoader.getInstance().getKikaNativeAd();
            bindAdView(kikaNativeAd,"wallkikaviewtag");

            AdEvent eventTemp = new AdEvent();
            eventTemp.key = "Ad2VPChargingAdView";
            eventTemp.type = 0;
            EventBus.getDefault().post(eventTemp);
            refreshCurrentAd(); //注册当前页广告的点击事件
        }else if(!TextUtils.isEmpty(event.key) && event.key.equalsIgnoreCase("ChargeWallAd_AssKika") && event.type == 9){
            kikaNativeAd = AdLoader.getInstance().getAssetKikaNativeAd();
            bindAdView(kikaNativeAd,"wallkikaviewtag");
            AdEvent eventTemp = new AdEvent();
            eventTemp.key = "Ad2VPChargingAdView";
            eventTemp.type = 0;
            EventBus.getDefault().post(eventTemp);
            refreshCurrentAd(); //注册当前页广告的点击事件
        }
    }

    /**
     * Increments the persisted show count and stores the current date formatted as yyyy-MM-dd. Any
     * failure is printed and swallowed, so a preference error never interrupts ad display.
     */
    private void recordWallAdShown(){
        try {
            //总展示数记录
            int wallAdsShownTimes = SharedPreferencesUtil.getInt2(PrefKeys.CHARGE_WALL_AD_SHOW_COUNT, 0);
            wallAdsShownTimes++;
            SharedPreferencesUtil.putInt(PrefKeys.CHARGE_WALL_AD_SHOW_COUNT, wallAdsShownTimes);
            //记录最近展示日期
            Date currentDate = new Date();
            //定义日期显示格式
            SimpleDateFormat formatter =new SimpleDateFormat("yyyy-MM-dd");
            String currentDateStr = formatter.format(currentDate);
            SharedPreferencesUtil.putString(PrefKeys.CHARGE_WALL_AD_SHOW_DATE,currentDateStr);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Same bookkeeping as recordWallAdShown, but under separate AdMob-only keys, so the two counts
     * grow independently.
     */
    private void recordAdmobAdShown(){
        try {
            //总展示数记录
            int admobAdsShownTimes = SharedPreferencesUtil.getInt2(PrefKeys.CHARGE_WALL_ADMOB_SHOW_COUNT, 0);
            admobAdsShownTimes++;
            SharedPreferencesUtil.putInt(PrefKeys.CHARGE_WALL_ADMOB_SHOW_COUNT, admobAdsShownTimes);
            //记录最近展示日期
            Date currentDate = new Date();
            //定义日期显示格式
            SimpleDateFormat formatter =new SimpleDateFormat("yyyy-MM-dd");
            String currentDateStr = formatter.format(currentDate);
            SharedPreferencesUtil.putString(PrefKeys.CHARGE_WALL_ADMOB_SHOW_DATE,currentDateStr);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Dispatches on the runtime type of ad. A null ad matches no instanceof test, so nothing is
     * bound or added. Each reused view is detached from any previous parent first, because a View
     * can have only one parent and adding it again would throw IllegalStateException.
     */
    private void bindAdView(Object ad,String adViewTag){
        try {
            if(ad instanceof NativeAd){
                if (fbAdView == null){
                    fbAdView = new ChargingAdFbView(getContext());
                }
                ChargingAdFbView adView = fbAdView;
                adView.bindAd((NativeAd) ad);
                if (adView.getParent() != null){
                    ((ViewGroup)adView.getParent()).removeView(adView);
                }
                // The tag on the view must equal the adViewTag passed in, because addAdView finds
                // the old page to replace by reading the view tags in the list; every caller in
                // this class passes the same string.
                adView.setTag("wallfbviewtag");

                addAdView(adView,adViewTag);
            }else if(ad instanceof  DuNativeAd) {
                if (bdAdView == null){
                    bdAdView = new ChargingAdBDView(getContext());
                }
                ChargingAdBDView adView = bdAdView;
                adView.bindAd((DuNativeAd) ad);
                if (adView.getParent() != null){
                    ((ViewGroup)adView.getParent()).removeView(adView);
                }
                adView.setTag("wallduviewtag");
                addAdView(adView,adViewTag);
            }else if(ad instanceof  NativeAppInstallAd) {

                if (admobInstallView == null){
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    NativeAppInstallAdView adViewInstall = (NativeAppInstallAdView) inflater
                            .inflate(R.layout.admob_app_install_charging, null);
                    admobInstallView = adViewInstall;
                }
                NativeAppInstallAdView adViewInstall = admobInstallView;
                if (adViewInstall.getParent() != null){
                    ((ViewGroup)adViewInstall.getParent()).removeView(adViewInstall);
                }

                // The AdMob view keeps a fixed 268x200 dp size centered horizontally, while a
                // fresh MATCH_PARENT wrapper carrying the same tag becomes the actual page.
                // Because the page is the wrapper, registerAdClick binds AdMob through the stored
                // admob views rather than the page view it receives.
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(DensityUtil.dip2px(getContext(),268), DensityUtil.dip2px(getContext(),200));
                param.gravity = Gravity.CENTER_HORIZONTAL;
                adViewInstall.setLayoutParams(param);
                this.fillInstallAdView((NativeAppInstallAd) ad, adViewInstall);

                adViewInstall.setTag("walladmobviewtag");
                FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                FrameLayout contentLayout = new FrameLayout(getContext());
                contentLayout.addView(adViewInstall);
                contentLayout.setTag("walladmobviewtag");
                contentLayout.setLayoutParams(param2);
                addAdView(contentLayout,adViewTag);
            }else if(ad instanceof  NativeContentAd) {

                if (admobContentView == null){
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    NativeContentAdView adViewContent = (NativeContentAdView) inflater
                            .inflate(R.layout.admob_content_charging, null);
                    admobContentView = adViewContent;

                }
                NativeContentAdView adViewContent = admobContentView;
                if (adViewContent.getParent() != null){
                    ((ViewGroup)adViewContent.getParent()).removeView(adViewContent);
                }
                // Same fixed size and wrapping as the install branch, so both AdMob formats occupy
                // the page identically.
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(DensityUtil.dip2px(getContext(),268), DensityUtil.dip2px(getContext(),200));
                param.gravity = Gravity.CENTER_HORIZONTAL;
                adViewContent.setLayoutParams(param);

                this.fillContentAdView((NativeContentAd)ad, adViewContent);

                adViewContent.setTag("walladmobviewtag");
                FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                FrameLayout contentLayout = new FrameLayout(getContext());
                contentLayout.addView(adViewContent);
                contentLayout.setTag("walladmobviewtag");
                contentLayout.setLayoutParams(param2);
                addAdView(contentLayout,adViewTag);
            }else if(ad instanceof com.xinmei.adsdk.nativeads.NativeAd){
                // Unlike the other branches, the Kika view is detached before bindAd rather than
                // after; the page added is the view itself, not a wrapper.
                if (kikaAdView == null) {
                    kikaAdView = new ChargingKikaAdView(getContext());
                }
                if(kikaAdView.getParent()!= null){
                    ((ViewGroup)kikaAdView.getParent()).removeView(kikaAdView);
                }
                kikaAdView.bindAd((com.xinmei.adsdk.nativeads.NativeAd) ad);
                kikaAdView.setTag("wallkikaviewtag");

                addAdView(kikaAdView,adViewTag);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Works in three steps: drop any existing page with the same tag so each network has at most
     * one page, insert the new view, then trim the list back to two. Pages are detached from the
     * pager here by hand, because the adapter's destroyItem does nothing.
     */
    private void addAdView(View view,String adViewTag){
        try {
            if (adViews == null){
                adViews = new ArrayList<>();
            }


            // Example: with list [fb, du], a new AdMob page finds no match, is inserted at the
            // front to give [admob, fb, du], and the trim removes index 1, leaving [admob, du].
            int removeIndex = -1;
            for(int i = 0; i < adViews.size(); i++){

                String tagTemp = (String) adViews.get(i).getTag();
                if (adViewTag.equalsIgnoreCase(tagTemp)){
                    removeIndex = i;
                    break;
                }
            }
            if (removeIndex != -1 && adViews.size() > removeIndex){
                ViewGroup group_ = (ViewGroup) adViews.get(removeIndex).getParent();
                if (group_ != null){
                    group_.removeView(adViews.get(removeIndex));
                }
                adViews.remove(removeIndex);
            }

            // DU pages are appended while all other networks go to the front. A tag outside these
            // four is never added, even though a matching old page may already have been removed
            // above.
            if (adViewTag.equalsIgnoreCase("wallfbviewtag")){
                adViews.add(0,view);
            }else if (adViewTag.equalsIgnoreCase("wallduviewtag")){
                adViews.add(view);
            }else if (adViewTag.equalsIgnoreCase("walladmobviewtag")) {
                adViews.add(0,view);
            }else if(adViewTag.equalsIgnoreCase("wallkikaviewtag")){
                adViews.add(0,view);
            }

            //如果超过两个：第一个是Kika时移除第一个fb或admob广告，否则移除第二个
            if(adViews.size() > 2){
                if(((String) adViews.get(0).getTag()).equalsIgnoreCase("wallkikaviewtag")){  //第一个是Kika
                    removeIndex = -1;
                    for(int i =0;i<adViews.size();i++){
                        String tag = (String) adViews.get(i).getTag();
                        if("wallfbviewtag".equalsIgnoreCase(tag) || "walladmobviewtag".equalsIgnoreCase(tag)){
                            removeIndex = i;
                            break;
                        }
                    }
                }else{
                    removeIndex = 1;
                }
                if(removeIndex != -1){
                    ViewGroup viewGroup = (ViewGroup) adViews.get(removeIndex).getParent();
                    if (viewGroup != null){
                        viewGroup.removeView(adViews.get(removeIndex));
                    }
                    adViews.remove(removeIndex);
                }

                // Fallback trim: if the list is still longer than two, the first page is dropped
                // and an analytics event is sent.
                if(adViews.size() > 2){   //应该不会出现
                    Analytics.trackEvent("weatherAdSizeBigError");

                    ViewGroup viewGroup = (ViewGroup) adViews.get(0).getParent();
                    if (viewGroup != null){
                        viewGroup.removeView(adViews.get(0));
                    }
                    adViews.remove(0);
                }

            }



            // Runs after every add so that the pager margin, the indicator and the adapter all
            // reflect the new list.
            updatePagerLayout();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Any failure while rearranging pages is printed and also reported as an analytics
            // event.
            Analytics.trackEvent("weahterCra");
        }





    }

    /**
     * With two pages, a 6 dp indicator is added once at bottom center, and the pager gets a 10 dp
     * bottom margin so the indicator sits below it. With one page or none, the margin is 0.
     * notifyDataSetChanged, combined with the adapter's POSITION_NONE, makes every page be
     * re-created.
     */
    private void updatePagerLayout(){
        try {
            FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (adViews.size()> 1){//有两个广告，显示指示器，并且调整pager高度

                if (pageIndicator == null){
                    pageIndicator = new ViewPageIndicatorForLine(getContext());
                    FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, TCommUtil.dip2px(getContext(),6), Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
                    this.addView(pageIndicator, lp2);
                    pageIndicator.setCurrentDot(0);
                }
                lp1.bottomMargin = TCommUtil.dip2px(getContext(),10);
            }else{
                lp1.bottomMargin = 0;
            }
            pager.setLayoutParams(lp1);
            pagerAdapter.notifyDataSetChanged();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Only items 0 and 1 are handled, matching the two-page limit. If the list is shorter than the
     * current index, for example empty at item 0, get throws and the catch swallows it.
     */
    public void refreshCurrentAd(){
        try {
            if (pager != null){
                if (pager.getCurrentItem() == 0 ){
                    registerAdClick(adViews.get(0));
                }else if (pager.getCurrentItem() ==1){
                    registerAdClick(adViews.get(1));
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * The page's tag picks how clicks are tracked. FB and DU unregister and then register the
     * given view, so only one view tracks each ad. AdMob re-sets the stored ads on their own
     * views. Kika registers through KoalaADAgent with a listener that marks AdLoader as clicked.
     * Views without a String tag are skipped.
     */
    private void registerAdClick(View view){
        try {
            if (view != null){
                if (view.getTag() instanceof String){
                    if (((String) view.getTag()).equalsIgnoreCase("wallfbviewtag")){ //facebook广告
                        if (fbNativeAd != null){
                            fbNativeAd.unregisterView();
                            fbNativeAd.registerViewForInteraction(view);
                        }
                    }else if(((String) view.getTag()).equalsIgnoreCase("wallduviewtag")){
                        if (bdNativeAd != null){
                            bdNativeAd.unregisterView();
                            bdNativeAd.registerViewForInteraction(view);
                        }

                    }else if(((String) view.getTag()).equalsIgnoreCase("walladmobviewtag")){ //admob广告

                        if (admobInstallAd != null && admobInstallView != null){
                            admobInstallView.setNativeAd(admobInstallAd);
                        }
                        if (admobContentAd != null && admobContentView != null){
                            admobContentView.setNativeAd(admobContentAd);
                        }

                    }else if(((String) view.getTag()).equalsIgnoreCase("wallkikaviewtag")){
                        if (kikaNativeAd != null){
                            KoalaADAgent.registerNativeAdView(kikaNativeAd, view, new NativeAdListener.NativeAdClickedListener() {
                                @Override
                                public void onAdClicked(String adId) {
                                    AdLoader.getInstance().setAdClicked(true);
                                }

                                @Override
                                public void onAdOpened(String adId) {

                                }
                            });
                        }
                    }
                }

            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Maps the layout's child views to their ad asset roles, copies the headline, body and
     * call-to-action texts, and shows the first image. A drawable with a nonzero intrinsic height
     * is used directly; otherwise the image URI is loaded through ImageLoader. setNativeAd comes
     * last, after the asset views are assigned. A null headline, body or call to action throws on
     * toString, the catch swallows it, and setNativeAd is not reached.
     */
    private void fillContentAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        if (adView == null || nativeContentAd == null) {
            return;
        }
        try {
            adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
            adView.setImageView(adView.findViewById(R.id.contentad_image));
            adView.setBodyView(adView.findViewById(R.id.contentad_body));
            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
            String title = nativeContentAd.getHeadline().toString();
            String body = nativeContentAd.getBody().toString();
            String callToAction = nativeContentAd.getCallToAction().toString();
            TextView tvTitle = (TextView) (adView.getHeadlineView());
            TextView tvBody = (TextView) (adView.getBodyView());
            TextView tvCallToAction=(TextView) (adView.getCallToActionView());
            tvTitle.setText(title);
            tvBody.setText(body);
            tvCallToAction.setText(callToAction);
            List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeContentAd.getImages();
            if (images != null && images.size() > 0) {
                Drawable drawable_image = images.get(0).getDrawable();
                Uri image_url = images.get(0).getUri();
                if (drawable_image != null && drawable_image.getIntrinsicHeight() != 0) {
                    ((ImageView) adView.getImageView()).setImageDrawable(drawable_image);
                } else {
                    if (null != image_url) {
                        String url = image_url.toString();
                        ImageLoader.getInstance().displayImage(url, ((ImageView) adView.getImageView()), ImageOptions.getDefaultOptions(), null, null);
                    }
                }
            }

            adView.setNativeAd(nativeContentAd);

        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Same steps as fillContentAdView plus the app icon. The icon uses its drawable whenever it is
     * non-null, without the intrinsic-height check applied to the main image, and the
     * call-to-action view is cast to Button rather than TextView.
     */
    private void fillInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        if (adView == null || nativeAppInstallAd == null) {
            return;
        }
        try {
            adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
            adView.setImageView(adView.findViewById(R.id.appinstall_image));
            adView.setBodyView(adView.findViewById(R.id.appinstall_body));
            adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
            adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
            String title = nativeAppInstallAd.getHeadline().toString();
            String body = nativeAppInstallAd.getBody().toString();
            String callToAction = nativeAppInstallAd.getCallToAction().toString();
            TextView tvTitle = (TextView) (adView.getHeadlineView());
            TextView tvBody = (TextView) (adView.getBodyView());
            Button tvCallToAction=(Button) (adView.getCallToActionView());
            tvTitle.setText(title);
            tvBody.setText(body);
            tvCallToAction.setText(callToAction);

            com.google.android.gms.ads.formats.NativeAd.Image icon_image = nativeAppInstallAd.getIcon();
            if (icon_image != null) {
                Drawable drawable_icon = icon_image.getDrawable();
                if (drawable_icon != null) {
                    ((ImageView) adView.getIconView()).setImageDrawable(drawable_icon);
                } else {
                    if (null != icon_image.getUri()) {
                        String url = icon_image.getUri().toString();
                        ImageLoader.getInstance().displayImage(url, ((ImageView) adView.getIconView()), ImageOptions.getDefaultOptions(), null, null);
                    }
                }
            }
            List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAppInstallAd.getImages();
            if (images != null && images.size() > 0) {
                Drawable drawable_image = images.get(0).getDrawable();
                Uri image_url = images.get(0).getUri();
                if (drawable_image != null && drawable_image.getIntrinsicHeight() != 0) {
                    ((ImageView) adView.getImageView()).setImageDrawable(drawable_image);
                } else {
                    if (null != image_url) {
                        String url = image_url.toString();
                        ImageLoader.getInstance().displayImage(url, ((ImageView)adView.getImageView()), ImageOptions.getDefaultOptions(), null, null);
                    }
                }
            }

            adView.setNativeAd(nativeAppInstallAd);

        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a "value" from the page tags in order. One page gives the network name, e.g. "FB".
     * Two pages give the first name, "And", then the second, e.g. [admob, du] gives "AdmobAndBD".
     * An empty list gives "Error6_0". The result is logged as "ChargingWallType", and exceptions
     * are dropped without printing.
     */
    private void reportAdType(){
        try {
            if (adViews != null){
                Map<String,String> eventValue = new HashMap<>();
                if (adViews.size() == 1){
                    if (adViews.get(0) != null){
                        if (((String) adViews.get(0).getTag()).equalsIgnoreCase("walladmobviewtag")){ //admob
                            eventValue.put("value","Admob");
                        }else if (((String) adViews.get(0).getTag()).equalsIgnoreCase("wallduviewtag")){ //bd
                            eventValue.put("value","BD");
                        }else if (((String) adViews.get(0).getTag()).equalsIgnoreCase("wallfbviewtag")){ //fb
                            eventValue.put("value","FB");
                        }else if (((String) adViews.get(0).getTag()).equalsIgnoreCase("wallkikaviewtag")){ //kika
                            eventValue.put("value","Kika");
                        }else{
                            eventValue.put("value","Error1");
                        }
                    }else{
                        eventValue.put("value","Error2");
                    }
                }else if (adViews.size() == 2){
                    String type = "";
                    if (adViews.get(0) != null && adViews.get(1) != null){
                        if (((String) adViews.get(0).getTag()).equalsIgnoreCase("walladmobviewtag")){ //admob
                            type = type + "AdmobAnd";
                        }else if (((String) adViews.get(0).getTag()).equalsIgnoreCase("wallduviewtag")){ //bd
                            type = type + "BDAnd";
                        }else if (((String) adViews.get(0).getTag()).equalsIgnoreCase("wallfbviewtag")){ //fb
                            type = type + "FBAnd";
                        }else if(((String) adViews.get(0).getTag()).equalsIgnoreCase("wallkikaviewtag")){//kika
                            type = type + "KikaAnd";
                        }else{
                            type = type +"Error3";
                        }

                        if (((String) adViews.get(1).getTag()).equalsIgnoreCase("walladmobviewtag")){ //admob
                            type = type + "Admob";
                        }else if (((String) adViews.get(1).getTag()).equalsIgnoreCase("wallduviewtag")){ //bd
                            type = type + "BD";
                        }else if (((String) adViews.get(1).getTag()).equalsIgnoreCase("wallfbviewtag")){ //fb
                            type = type + "FB";
                        }else if (((String) adViews.get(1).getTag()).equalsIgnoreCase("wallkikaviewtag")){ //kika
                            type = type + "Kika";
                        }else {
                            type = type + "Error4";
                        }
                    }else{
                        type = type +"Error5";
                    }
                    eventValue.put("value",type);
                }else if (adViews.size() > 2){
                    eventValue.put("value","Error6_" + adViews.size());
                }else{
                    eventValue.put("value","Error6_" + adViews.size());
                }

                Analytics.logEvent("ChargingWallType",eventValue);
            }
        } catch (Throwable throwable) {
        }

    }

    private void setupPager(){
        // The adapter has no list of its own; it reads adViews on every call, so it always
        // reflects the list addAdView last produced.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return adViews != null ? adViews.size() : 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key object returned by instantiateItem is the page view itself, so identity
                // comparison is enough.
                return view == object;
            }

            // Left empty on purpose in effect: pages leave the pager only through addAdView or
            // when instantiateItem re-parents them.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public int getItemPosition(Object object) {

                // Returning POSITION_NONE makes every notifyDataSetChanged treat all pages as gone
                // and rebuild them, which picks up reordering in adViews.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                try {
                    // The view may still sit in the pager from an earlier instantiation, so it is
                    // detached first to avoid the one-parent exception on addView.
                    ViewGroup group_ = (ViewGroup) adViews.get(position).getParent();
                    if (group_ != null){
                        group_.removeView(adViews.get(position));
                    }
                    ((ViewPager) container).addView(adViews.get(position));
                    return adViews.get(position);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                // Reached only after a failure, such as a position past the end of adViews.
                return null;
            }
        };

        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Moves click registration to the newly visible page and updates the indicator dot; an
            // out-of-range position is caught.
            @Override
            public void onPageSelected(int position) {
                try {
                    registerAdClick(adViews.get(position));
                    if (pageIndicator != null){
                        pageIndicator.setCurrentDot(position);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Reports the final page composition before unsubscribing. Subscribing on attach and
     * unsubscribing on detach means ad events are handled only while the view is in a window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            reportAdType();
            EventBus.getDefault().unregister(this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Any exception from registration is printed and ignored, so attaching never fails because
        // of the event bus.
        super.onAttachedToWindow();
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
