/*
 * Shows up to two native ads from different ad SDKs as swipeable pages in a ViewPager, with a line
 * indicator once there is more than one page. While attached to a window it listens on EventBus
 * for AdEvent messages. For each recognised tag and type it fetches the ad from the AdManager
 * singleton and wraps it in a provider-specific view through attachAdView. placeAdView then
 * inserts that view into adViews, keeping one page per provider and at most two pages, and
 * refreshes the pager. Click tracking is bound to whichever page is current, both after an ad
 * arrives and on every page change. On detach it logs which providers filled the pages and
 * unregisters from EventBus.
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
import com.brinedor.locker.Utils.ImageOptions;
import com.brinedor.locker.Utils.DensityUtil;
import com.brinedor.locker.applock.model.AdEvent;
import com.brinedor.locker.applock.view.ViewPageIndicatorForLine;
import com.brinedor.locker.config.PrefKeys;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.common.AdManager;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Ad2VPDragAdView2 extends FrameLayout {
    ViewPager    viewPager;//viewpager
    /**
     * Built in setupPager. Its page count is read straight from adViews, so every change to that
     * list must be followed by notifyDataSetChanged, which refreshPagerLayout does.
     */
    PagerAdapter pagerAdapter;
    ViewPageIndicatorForLine pageIndicator = null;
    /**
     * Ordered backing list for the adapter's pages. Each entry's String tag names its provider,
     * and placeAdView, bindAdClick and reportDragWallType all branch on that tag.
     */
    ArrayList<View> adViews = null;//广告view放这里，最多只有两个
    /***facebook的dragAd type*/
    public  DragFBAdView   fbAdView;
    /**
     * Shared by the "DragWallAd_FB" and "DragWallAd_Asset" events. The old ad is unregistered
     * before it is replaced, and bindAdClick registers the current one.
     */
    NativeAd fbNativeAd;
    /***baidu的dragAd**/
    public  DragBaiduAdView baiduAdView;
    DuNativeAd baiduNativeAd;
    /***admob的dragAd**/
    public NativeAppInstallAdView admobInstallAdView;
    public NativeContentAdView admobContentAdView;
    /**
     * The AdMob branches of onMessageEvent destroy and null the other kind before storing a new
     * ad, so at most one of these two fields holds an ad after an AdMob event.
     */
    NativeAppInstallAd admobInstallAd;
    NativeContentAd admobContentAd;
    /*kika的拖拽type*/
    public  DragKikaAdView kikaAdView;
    com.xinmei.adsdk.nativeads.NativeAd kikaNativeAd;

    /**
     * All three constructors run initViews, so the layout is inflated the same way whether the
     * view is created in code or from XML.
     */
    public Ad2VPDragAdView2(Context context) {
        super(context);
        initViews();
    }

    public Ad2VPDragAdView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public Ad2VPDragAdView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates view_drag_wall_ad2 directly into this FrameLayout (attachToRoot true), so that
     * layout must contain view_pager. setupPager needs viewPager assigned first, which is why it
     * runs last.
     */
    public void initViews(){
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService("layout_inflater");
        inflater.inflate(R.layout.view_drag_wall_ad2,this,true);
        adViews = new ArrayList<>();
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        setupPager();
    }



    @Override
    protected void onDetachedFromWindow() {
        // The report runs before unregistering and reads the final adViews. Any Throwable is
        // caught so a failure here cannot escape the detach callback.
        super.onDetachedFromWindow();
        try {
            reportDragWallType();
            EventBus.getDefault().unregister(this);
        }catch (Throwable e){e.printStackTrace();}
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Registration is paired with the unregister in onDetachedFromWindow, so ad events
            // reach this view only while it is attached. EventBus throws if the same subscriber is
            // registered twice; that exception is caught here.
            EventBus.getDefault().register(this);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Only hands AdManager's listener back to the static LockerService.adListener. The EventBus
     * registration is not touched.
     */
    public void unregisterAdListener(){
        AdManager.getInstance().setAdListener(LockerService.adListener);
    }

    /**
     * Runs on the main thread because it changes views. Tags are matched case-insensitively, and
     * each tag also needs a specific type: FB, Asset and BDU need 0, AdMob needs 7 (install) or 8
     * (content), and Kika and AssKika need 9. Anything else is ignored. Each handled branch
     * re-posts an AdEvent tagged "Ad2VPDragWallAdView". This view receives that event too, but no
     * branch matches the tag, so it does not loop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdEvent adEvent) {
        //检查是否是自己的广告
        /**fb广告**/
        if(!TextUtils.isEmpty(adEvent.tag)&&adEvent.tag.equalsIgnoreCase("DragWallAd_FB")){
            if(adEvent.type == 0){
                if(fbNativeAd!=null){
                    // Releases the previous ad's binding to its view before the field is
                    // overwritten. The new ad is registered later in bindAdClick.
                    fbNativeAd.unregisterView();
                }
                fbNativeAd = AdManager.getInstance().getFbAd();
                // The tag "wallfbviewtag" makes placeAdView replace any existing Facebook page and
                // put the new one at index 0.
                attachAdView(fbNativeAd,"wallfbviewtag");

                AdEvent adEvent1 = new AdEvent();
                adEvent1.tag = "Ad2VPDragWallAdView";
                adEvent1.type = 0;
                EventBus.getDefault().post(adEvent1);
                // Runs after refreshPagerLayout has notified the adapter, so click tracking
                // attaches to whatever page is now current.
                showCurrentAd();
                // Only the two Facebook branches count shows. The AdMob branches call
                // recordDailyAdLoad instead, and the Baidu and Kika branches record nothing.
                recordDailyAdShow();
                return;
            }
        }
        /**assets fb广告**/
        if(!TextUtils.isEmpty(adEvent.tag)&&adEvent.tag.equalsIgnoreCase("DragWallAd_Asset")){
            if(adEvent.type == 0){
                if(fbNativeAd!=null){
                    fbNativeAd.unregisterView();
                }
                // Uses the same field and the same page tag as the FB branch, so an asset ad
                // replaces a Facebook page and the reverse.
                fbNativeAd = AdManager.getInstance().getAssetFbAd();
                attachAdView(fbNativeAd,"wallfbviewtag");

                AdEvent adEvent1 = new AdEvent();
                adEvent1.tag = "Ad2VPDragWallAdView";
                adEvent1.type = 0;
                EventBus.getDefault().post(adEvent1);
                showCurrentAd();
                recordDailyAdShow();
                return;
            }
        }
        /**百度广告**/
        if(!TextUtils.isEmpty(adEvent.tag)&&adEvent.tag.equalsIgnoreCase("DragWallAd_BDU")){
            if(adEvent.type == 0){
                if(baiduNativeAd!=null){
                    baiduNativeAd.unregisterView();
                }
                baiduNativeAd = AdManager.getInstance().getDuAd();
                // "wallduviewtag" pages are appended at the end in placeAdView, unlike the other
                // providers, which go to the front.
                attachAdView(baiduNativeAd,"wallduviewtag");

                AdEvent adEvent1 = new AdEvent();
                adEvent1.tag = "Ad2VPDragWallAdView";
                adEvent1.type = 0;
                EventBus.getDefault().post(adEvent1);
                showCurrentAd();
                return;
            }
        }
        /**admobInstallAd广告**/
        if(!TextUtils.isEmpty(adEvent.tag)&&adEvent.tag.equalsIgnoreCase("DragWallAd_AdMob")){
            if(adEvent.type == 7){
                // Install and content ads share the "walladmobviewtag" page, so the content ad is
                // destroyed to keep a single AdMob ad.
                if(admobContentAd!=null){
                    admobContentAd.destroy();
                    admobContentAd = null;
                }
                NativeAppInstallAd newAdmobInstallAd = AdManager.getInstance().getAdmobInstallAd();
                // This is an identity check. If AdManager returns the object already held, it is
                // kept and not destroyed before reuse.
                if (admobInstallAd != null && admobInstallAd != newAdmobInstallAd) {
                    admobInstallAd.destroy();
                }
                admobInstallAd = newAdmobInstallAd;
                attachAdView(admobInstallAd,"walladmobviewtag");

                AdEvent adEvent1 = new AdEvent();
                adEvent1.tag = "Ad2VPDragWallAdView";
                adEvent1.type = 0;
                EventBus.getDefault().post(adEvent1);
                showCurrentAd();
                recordDailyAdLoad();
                return;
            }
        }
        /**admobContentAd广告**/
        if(!TextUtils.isEmpty(adEvent.tag)&&adEvent.tag.equalsIgnoreCase("DragWallAd_AdMob")){
            // Same tag test as the branch above. That branch returns on type 7, so this one is
            // reached only for other types, and it acts only on 8.
            if(adEvent.type == 8){
                if(admobInstallAd!=null){
                    admobInstallAd.destroy();
                    admobInstallAd = null;
                }
                NativeContentAd newAdmobContentAd = AdManager.getInstance().getAdmobContentAd();
                if (admobContentAd != null && admobContentAd != newAdmobContentAd) {
                    admobContentAd.destroy();
                }
                admobContentAd = newAdmobContentAd;
                attachAdView(admobContentAd,"walladmobviewtag");

                AdEvent adEvent1 = new AdEvent();
                adEvent1.tag = "Ad2VPDragWallAdView";
                adEvent1.type = 0;
                EventBus.getDefault().post(adEvent1);
                showCurrentAd();
                recordDailyAdLoad();
                return;
            }
        }
        /**Kika原生广告**/
        if(!TextUtils.isEmpty(adEvent.tag)&&adEvent.tag.equalsIgnoreCase("DragWallAd_Kika")){
            if(adEvent.type == 9){
                kikaNativeAd = AdManager.getInstance().getKikaAd();
                attachAdView(kikaNativeAd,"wallkikaviewtag");

                AdEvent adEvent1 = new AdEvent();
                adEvent1.tag = "Ad2VPDragWallAdView";
                adEvent1.type = 0;
                EventBus.getDefault().post(adEvent1);
                showCurrentAd();
                return;
            }
        }
        /**assets Kika原生广告**/
        if(!TextUtils.isEmpty(adEvent.tag)&&adEvent.tag.equalsIgnoreCase("DragWallAd_AssKika")){
            if(adEvent.type == 9){
                // The asset variant reuses kikaNativeAd and "wallkikaviewtag", so it replaces any
                // Kika page. Being the last branch, it needs no return.
                kikaNativeAd = AdManager.getInstance().getAssetKikaAd();
                attachAdView(kikaNativeAd,"wallkikaviewtag");

                AdEvent adEvent1 = new AdEvent();
                adEvent1.tag = "Ad2VPDragWallAdView";
                adEvent1.type = 0;
                EventBus.getDefault().post(adEvent1);
                showCurrentAd();
            }
        }
    }

    /**记录每天的广告展示量**/
    private void recordDailyAdShow() {
        try {
            // Adds one to the stored count and writes today's date as "yyyy-MM-dd", using the
            // default locale and time zone, beside it. For example, a stored 3 becomes 4. Nothing
            // here resets the count when the day changes.
            int showAdCount = SharedPreferencesUtil.getInt2(PrefKeys.FB_DRAG_AD_COUNT, 0);
            SharedPreferencesUtil.putInt(PrefKeys.FB_DRAG_AD_COUNT, showAdCount + 1);

            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            SharedPreferencesUtil.putString(PrefKeys.FB_DRAG_AD_DATE, dateFormat.format(date));

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**记录每天的admob广告展示量**/
    private void recordDailyAdLoad() {
        try {
            // Same bookkeeping as recordDailyAdShow, but under the AdMob count and date keys.
            int showAdCount = SharedPreferencesUtil.getInt2(PrefKeys.ADMOB_DRAG_AD_COUNT, 0);
            SharedPreferencesUtil.putInt(PrefKeys.ADMOB_DRAG_AD_COUNT, showAdCount + 1);

            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            SharedPreferencesUtil.putString(PrefKeys.ADMOB_DRAG_AD_DATE, dateFormat.format(date));

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    //具体做的事情就是把自己的广告塞到 AdViews 里面
    private void attachAdView(Object adObject, String adTypeTag){
        // Dispatches on the runtime class of adObject. A null or unrecognised object matches no
        // branch, so nothing is placed. The fixed string set as each view's tag matches the
        // adTypeTag that the callers in onMessageEvent pass.
        try {
            /**fb广告**/
            if(adObject instanceof NativeAd){
                if(fbAdView==null){
                    fbAdView = new DragFBAdView(getContext());
                }
                fbAdView.bindAd((NativeAd)adObject);
                // A View that still has a parent, here the ViewPager from an earlier round, cannot
                // be added again. Android throws IllegalStateException, so the view is detached
                // first.
                if(fbAdView.getParent()!=null){
                    ((ViewGroup)fbAdView.getParent()).removeView(fbAdView);
                }
                fbAdView.setTag("wallfbviewtag");
                placeAdView(fbAdView,adTypeTag);
            }
            /**百度广告**/
            else if(adObject instanceof DuNativeAd){
                if(baiduAdView==null){
                    baiduAdView = new DragBaiduAdView(getContext());
                }
                baiduAdView.bindAd((DuNativeAd)adObject);
                if(baiduAdView.getParent()!=null){
                    ((ViewGroup)baiduAdView.getParent()).removeView(baiduAdView);
                }
                baiduAdView.setTag("wallduviewtag");
                placeAdView(baiduAdView,adTypeTag);
            }
            /**admob广告**/
            else if(adObject instanceof NativeAppInstallAd){
                if(admobInstallAdView==null){
                    // Inflating with a null root drops the XML root's layout params, which is why
                    // explicit params are set below.
                    admobInstallAdView = (NativeAppInstallAdView)LayoutInflater.from(getContext()).inflate(R.layout.admob_app_install_drag, null);
                }
                if(admobInstallAdView.getParent()!=null){
                    ((ViewGroup)admobInstallAdView.getParent()).removeView(admobInstallAdView);
                }
                // Gives the ad card a fixed size of 282 by 200 dp, centred horizontally inside the
                // wrapper page.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dip2px(this.getContext(),282),DensityUtil.dip2px(this.getContext(),200));
                params.gravity = Gravity.CENTER_HORIZONTAL;
                admobInstallAdView.setLayoutParams(params);
                populateAppInstallAd((NativeAppInstallAd)adObject,admobInstallAdView);
                admobInstallAdView.setTag("walladmobviewtag");

                // The page actually placed is a new full-size wrapper. It carries the same tag
                // because placeAdView and bindAdClick read the tag of the page view, not of the
                // inner ad view.
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                FrameLayout frameLayout = new FrameLayout(this.getContext());
                frameLayout.addView(admobInstallAdView);
                frameLayout.setTag("walladmobviewtag");
                frameLayout.setLayoutParams(params2);
                placeAdView(frameLayout,adTypeTag);
            }
            else if(adObject instanceof NativeContentAd){
                if(admobContentAdView==null){
                    admobContentAdView = (NativeContentAdView)LayoutInflater.from(getContext()).inflate(R.layout.admob_content_drag, null);
                }
                if(admobContentAdView.getParent()!=null){
                    ((ViewGroup)admobContentAdView.getParent()).removeView(admobContentAdView);
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dip2px(this.getContext(),282),DensityUtil.dip2px(this.getContext(),200));
                params.gravity = Gravity.CENTER_HORIZONTAL;
                admobContentAdView.setLayoutParams(params);
                populateContentAd((NativeContentAd)adObject,admobContentAdView);
                admobContentAdView.setTag("walladmobviewtag");

                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                FrameLayout frameLayout = new FrameLayout(this.getContext());
                frameLayout.addView(admobContentAdView);
                frameLayout.setTag("walladmobviewtag");
                frameLayout.setLayoutParams(params2);
                placeAdView(frameLayout,adTypeTag);
            }
            else if(adObject instanceof com.xinmei.adsdk.nativeads.NativeAd){
                if(kikaAdView==null){
                    kikaAdView = new DragKikaAdView(getContext());
                }
                if(kikaAdView.getParent()!=null){
                    ((ViewGroup)kikaAdView.getParent()).removeView(kikaAdView);
                }
                // Here the view is detached from its old parent before the ad is bound; the
                // Facebook and Baidu branches bind first.
                kikaAdView.bindAd((com.xinmei.adsdk.nativeads.NativeAd)adObject);
                kikaAdView.setTag("wallkikaviewtag");
                placeAdView(kikaAdView,adTypeTag);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    //放入列表，放入viewpager中
    private void placeAdView(View adView, String adTypeTag){
        try {
            //如果传入的tag不为空，则覆盖
            if(adViews==null){
                adViews = new ArrayList<View>();
            }
            // Finds the first page with the same tag. A null tag never matches, because
            // equalsIgnoreCase(null) returns false.
            int sameTypeAddNum = -1;
            for(int i=0;i<adViews.size();i++){
                String tempTag = (String)adViews.get(i).getTag();
                if(adTypeTag.equalsIgnoreCase(tempTag)){
                    sameTypeAddNum = i;
                    break;
                }
            }
            // Drops the old page of this provider from both the ViewPager and the list, so the new
            // view replaces it instead of duplicating it.
            if(sameTypeAddNum!=-1&&adViews.size()>sameTypeAddNum){
                ViewGroup parent = (ViewGroup)adViews.get(sameTypeAddNum).getParent();
                if(parent!=null){
                    parent.removeView(adViews.get(sameTypeAddNum));
                }
                adViews.remove(sameTypeAddNum);
            }

            // Facebook, AdMob and Kika pages go to the front and Baidu goes to the back. For
            // example, [BD] plus an FB page gives [FB, BD]. An unrecognised tag adds nothing.
            if(adTypeTag.equalsIgnoreCase("wallfbviewtag")){
                adViews.add(0,adView);
            }
            else if(adTypeTag.equalsIgnoreCase("wallduviewtag")){
                adViews.add(adView);
            }
            else if(adTypeTag.equalsIgnoreCase("walladmobviewtag")){
                adViews.add(0,adView);
            }
            else if(adTypeTag.equalsIgnoreCase("wallkikaviewtag")){
                adViews.add(0,adView);
            }
            //考虑如果超过两个，则移除其中一个。
            if(adViews.size()>2){
                //第一个是kika时移除facebook或admob广告，否则移除第二个
                if(((String)adViews.get(0).getTag()).equalsIgnoreCase("wallkikaviewtag")){
                    int placeNum = -1;
                    for(int i=0;i<adViews.size();i++){
                        String tag = (String)adViews.get(i).getTag();
                        if("wallfbviewtag".equalsIgnoreCase(tag)||"walladmobviewtag".equalsIgnoreCase(tag)){
                            placeNum = i;
                            break;
                        }
                    }
                    if(placeNum!=-1){
                        ViewGroup parent = (ViewGroup)adViews.get(placeNum).getParent();
                        if(parent!=null){
                            parent.removeView(adViews.get(placeNum));
                        }

                        adViews.remove(placeNum);
                    }
                }else{
                    // When the front is not Kika, the page just behind the new one is dropped.
                    // Example: [FB, BD] plus AdMob gives [Admob, FB, BD], and removing index 1
                    // leaves [Admob, BD].
                    ViewGroup parent = (ViewGroup)adViews.get(1).getParent();
                    if(parent!=null){
                        parent.removeView(adViews.get(1));
                    }
                    adViews.remove(1);
                }
                //考虑如果再次超过两个，则移除一个。
                if(adViews.size()>2){
                    // Final cap: if the list still holds more than two pages, the front page is
                    // removed and the "weatherAdSizeBigError" event is logged.
                    Analytics.trackEvent("weatherAdSizeBigError");
                    ViewGroup parent = (ViewGroup)adViews.get(0).getParent();
                    if(parent!=null){
                        parent.removeView(adViews.get(0));
                    }
                    adViews.remove(0);
                }
            }
            refreshPagerLayout();
        }catch (Throwable e){
            e.printStackTrace();
            // Any failure during placement is logged as the "weahterCra" event, in addition to the
            // stack trace.
            Analytics.trackEvent("weahterCra");
        }
    }


    //viewpager刷新，有的时候就显示一个不要显示小点
    private void refreshPagerLayout(){
        try {
            // New params are built on every call: full width, wrapped height. With two or more
            // pages the pager keeps a 10 dp bottom margin so the indicator fits under it.
            FrameLayout.LayoutParams viewPagerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            if(adViews.size() > 1){
                // The indicator is created once, lazily, at the bottom centre. When the count
                // drops back to one, only the margin is reset; the indicator is not removed.
                if(pageIndicator==null){
                    pageIndicator = new ViewPageIndicatorForLine(getContext());
                    FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, TCommUtil.dip2px(getContext(),10), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                    addView(pageIndicator, indicatorParams);

                    pageIndicator.setCurrentDot(0);
                }
                viewPagerLayoutParams.bottomMargin = TCommUtil.dip2px(getContext(),10);
            } else{
                viewPagerLayoutParams.bottomMargin = 0;
            }
            viewPager.setLayoutParams(viewPagerLayoutParams);
            // getItemPosition returns POSITION_NONE, so this call makes the ViewPager rebuild
            // every page from the current adViews order.
            pagerAdapter.notifyDataSetChanged();
        }catch (Throwable e){e.printStackTrace();}
    }


    //展示当前的广告
    public void showCurrentAd(){
        try {
            if(viewPager!=null){
                // Only positions 0 and 1 are handled, which matches the two-page cap. If adViews
                // is too short, get throws IndexOutOfBoundsException, which is caught, so nothing
                // is bound.
                if(viewPager.getCurrentItem()==0){
                    bindAdClick(adViews.get(0));
                }else if(viewPager.getCurrentItem()==1){
                    bindAdClick(adViews.get(1));
                }
            }
        }catch (Throwable e){e.printStackTrace();}
    }

    //绑定adView的点击事件
    private void bindAdClick(View adView){
        try {
            // The page's tag must be a String, otherwise nothing is bound. For Facebook and Baidu
            // the ad is unregistered and then registered on this page view, so it stays bound to
            // one view at a time.
            if(adView!=null&&adView.getTag() instanceof String){
                if(((String)adView.getTag()).equalsIgnoreCase("wallfbviewtag")){
                    if(fbNativeAd!=null){
                        fbNativeAd.unregisterView();
                        fbNativeAd.registerViewForInteraction(adView);
                    }
                }
                else if(((String)adView.getTag()).equalsIgnoreCase("wallduviewtag")){
                    if(baiduNativeAd!=null){
                        baiduNativeAd.unregisterView();
                        baiduNativeAd.registerViewForInteraction(adView);
                    }
                }
                else if(((String)adView.getTag()).equalsIgnoreCase("walladmobviewtag")){
                    // The AdMob branch ignores the passed wrapper and re-attaches each held AdMob
                    // ad to its own reused inner view. Null ads or views are skipped.
                    if(admobInstallAd!=null&&admobInstallAdView!=null){
                        admobInstallAdView.setNativeAd(admobInstallAd);
                    }
                    if(admobContentAd!=null&&admobContentAdView!=null){
                        admobContentAdView.setNativeAd(admobContentAd);
                    }
                }
                else if(((String)adView.getTag()).equalsIgnoreCase("wallkikaviewtag")){
                    if(kikaNativeAd!=null){
                        // Registers the Kika ad on the page view. A click sets AdManager's clicked
                        // flag; onAdOpened does nothing.
                        KoalaADAgent.registerNativeAdView(kikaNativeAd, adView, new NativeAdListener.NativeAdClickedListener() {
                            @Override
                            public void onAdClicked(String placement) {
                                AdManager.getInstance().setAdClicked(true);
                            }

                            @Override
                            public void onAdOpened(String s) {

                            }
                        });
                    }
                }
            }
        }catch (Throwable e){e.printStackTrace();}
    }

    //加载内容型广告
    private void populateContentAd(NativeContentAd contentAd, NativeContentAdView adView){
        // Does nothing if either argument is null. The asset ids must exist in admob_content_drag,
        // or the casts below fail.
        if(adView==null||contentAd==null)
            return;
        try {
            adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
            adView.setImageView(adView.findViewById(R.id.contentad_image));
            adView.setBodyView(adView.findViewById(R.id.contentad_body));
            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));

            // A missing headline, body or call to action causes a NullPointerException on
            // toString. The exception is caught, so setNativeAd is then skipped for this ad.
            String title = contentAd.getHeadline().toString();
            String content = contentAd.getBody().toString();
            String action = contentAd.getCallToAction().toString();

            ((TextView) adView.getHeadlineView()).setText(title);
            ((TextView) adView.getBodyView()).setText(content);
            ((TextView) adView.getCallToActionView()).setText(action);

            final List<com.google.android.gms.ads.formats.NativeAd.Image> images = contentAd.getImages();
            // Only the first image is used. If it has no drawable, or a drawable with zero
            // intrinsic height, its URI is loaded through ImageLoader instead. If both are
            // missing, the image view is not updated.
            if (images != null && images.size() > 0) {
                //获取背景图的drawable
                final Drawable drawable = images.get(0).getDrawable();
                //获取背景图的uri
                final Uri imageUri = images.get(0).getUri();
                // 当背景图的uri不为null并且drawable无法被获取出来时，加载uri的背景图
                if((null == drawable) || drawable.getIntrinsicHeight() == 0){
                    if(null != imageUri){
                        String uriStr = imageUri.toString();
                        //利用universal-image-loader框架获取背景图bitmap
                        ImageLoader.getInstance().displayImage(uriStr, (ImageView) adView.getImageView(), ImageOptions.getOptions(),null,null);
                    }
                }
                //加载drawable的背景图
                else{
                    ((ImageView) adView.getImageView()).setImageDrawable(drawable);
                }
            }

            // Runs after every asset view has been registered and filled.
            adView.setNativeAd(contentAd);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 展示AppInstall广告
     * 需要的字段：
     * headLine           app的标题
     * body               app的小标题
     * callToAction;      安装按钮文本
     * Icon               app的图标
     * Image              背景图
     */
    private void populateAppInstallAd(NativeAppInstallAd ad, NativeAppInstallAdView adView) {
        // Same flow as populateContentAd, plus an icon. The call-to-action view here is cast to
        // Button, so the layout must provide a Button under that id.
        if(adView==null||ad==null)
            return;
        try {
            adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
            adView.setImageView(adView.findViewById(R.id.appinstall_image));
            adView.setBodyView(adView.findViewById(R.id.appinstall_body));
            adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
            adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

            String adTitle = ad.getHeadline().toString();
            String adContent = ad.getBody().toString();
            String adSpecs = ad.getCallToAction().toString();
            ((TextView) adView.getHeadlineView()).setText(adTitle);
            ((TextView) adView.getBodyView()).setText(adContent);
            ((Button) adView.getCallToActionView()).setText(adSpecs);
            //获取ImageView控件的图片
            final com.google.android.gms.ads.formats.NativeAd.Image appInIcon = ad.getIcon();


            //获取ImageView的图片
            if (appInIcon != null) {
                // The icon prefers its drawable and falls back to the URI only when the drawable
                // is null. Unlike the main image, a zero-height drawable is accepted as is.
                final Drawable drawable = appInIcon.getDrawable();
                if (drawable != null) {
                    ((ImageView) adView.getIconView()).setImageDrawable(drawable);
                } else {
                    if (appInIcon.getUri() != null) {
                        ImageLoader.getInstance().displayImage(appInIcon.getUri().toString(), (ImageView) adView.getIconView(), ImageOptions.getOptions(),null,null);
                    }
                }
            }

            //加载背景图
            final List<com.google.android.gms.ads.formats.NativeAd.Image> images = ad.getImages();
            if (images != null && images.size() > 0) {

                //获取背景图的drawable
                final Drawable drawable = images.get(0).getDrawable();
                //获取背景图的uri
                final Uri imageUri = images.get(0).getUri();
                // 当背景图的uri不为null并且drawable无法被获取出来时，加载uri的背景图
                if((null == drawable) || drawable.getIntrinsicHeight() == 0){
                    if(null != imageUri){
                        String uriStr = imageUri.toString();
                        //利用universal-image-loader框架获取背景图bitmap
                        ImageLoader.getInstance().displayImage(uriStr, (ImageView) adView.getImageView(), ImageOptions.getOptions(),null,null);
                    }
                }
                //加载drawable的背景图
                else{
                    ((ImageView) adView.getImageView()).setImageDrawable(drawable);
                }
            }
            //调用方法
            adView.setNativeAd(ad);
        }catch (Throwable e){e.printStackTrace();}

    }


    //上报拖拽广告拖拽的状况
    private void reportDragWallType(){
        // Builds one "value" parameter from the current pages. One page gives its provider label;
        // two pages give front label + "And" + back label, for example [Kika, BD] gives
        // "KikaAndBD". Any other size, including empty, gives "Error6_" plus the size, such as
        // "Error6_0". Exceptions are swallowed without logging.
        try {
            if(adViews==null)
                return;
            HashMap<String ,String> param = new HashMap<>();
            if(adViews.size()==1){
                if(adViews.get(0)!=null){
                    // A page with a null tag makes equalsIgnoreCase throw here. The exception is
                    // swallowed below, and no event is logged.
                    if(((String)adViews.get(0).getTag()).equalsIgnoreCase("walladmobviewtag")){
                        param.put("value","Admob");
                    }
                    else if(((String)adViews.get(0).getTag()).equalsIgnoreCase("wallduviewtag")){
                        param.put("value","BD");
                    }
                    else if(((String)adViews.get(0).getTag()).equalsIgnoreCase("wallfbviewtag")){
                        param.put("value","FB");
                    }
                    else if(((String)adViews.get(0).getTag()).equalsIgnoreCase("wallkikaviewtag")){
                        param.put("value","Kika");
                    }
                    else{
                        param.put("value","Error1");
                    }
                }else {
                    param.put("value","Error2");
                }
            }else if(adViews.size()==2){
                String value = "";
                if(adViews.get(0)!=null&&adViews.get(1)!=null){
                    if(((String)adViews.get(0).getTag()).equalsIgnoreCase("walladmobviewtag")){
                        value += "AdmobAnd";
                    }
                    else if(((String)adViews.get(0).getTag()).equalsIgnoreCase("wallduviewtag")){
                        value += "BDAnd";
                    }
                    else if(((String)adViews.get(0).getTag()).equalsIgnoreCase("wallfbviewtag")){
                        value += "FBAnd";
                    }
                    else if(((String)adViews.get(0).getTag()).equalsIgnoreCase("wallkikaviewtag")){
                        value += "KikaAnd";
                    }
                    else{
                        value += "Error3";
                    }
                    if(((String)adViews.get(1).getTag()).equalsIgnoreCase("walladmobviewtag")){
                        value += "Admob";
                    }
                    else if(((String)adViews.get(1).getTag()).equalsIgnoreCase("wallduviewtag")){
                        value += "BD";
                    }
                    else if(((String)adViews.get(1).getTag()).equalsIgnoreCase("wallfbviewtag")){
                        value += "FB";
                    }
                    else if(((String)adViews.get(1).getTag()).equalsIgnoreCase("wallkikaviewtag")){
                        value += "Kika";
                    }
                    else{
                        value += "Error4";
                    }
                }else {
                    value += "Error5";
                }
                param.put("value",value);
            }else{
                param.put("value", "Error6_" + adViews.size());
            }

            Analytics.logEvent("DragWallType",param);
        }catch (Throwable e){
        }
    }

    private void setupPager(){
        // The adapter serves the views held in adViews by position. The page object is the view
        // itself, so isViewFromObject compares by identity.
        pagerAdapter = new PagerAdapter(){
            @Override
            public int getCount() {
                if(adViews!=null)
                    return adViews.size();
                return 0;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return (arg0 == arg1);
            }

            @Override
            public void destroyItem(ViewGroup container, int position,Object object) {

            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }


            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object object = null;
                // If the position is out of range, the Throwable is caught and null is returned as
                // the page object.
                try {
                    ViewGroup parent = (ViewGroup)adViews.get(position).getParent();
                    if(parent!=null){
                        parent.removeView(adViews.get(position));
                    }
                    ((ViewPager)container).addView(adViews.get(position));
                    object = adViews.get(position);
                }catch (Throwable e){
                    e.printStackTrace();
                }
                return object;
            }
        };
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Swiping rebinds click tracking to the newly shown ad and moves the indicator
                    // dot, if one has been created.
                    bindAdClick(adViews.get(position));
                    if(pageIndicator!=null){
                        pageIndicator.setCurrentDot(position);
                    }
                }catch (Throwable e){e.printStackTrace();}

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



}
