/*
 * Shows up to two native ads from several ad SDKs as swipeable pages of a ViewPager inside this
 * FrameLayout. Construction inflates the layout, builds the pager and subscribes to EventBus. Each
 * matching AdEvent then pulls the newest ad from the AdManager singleton; addAdView binds it to a
 * reused per-provider view wrapped in a tagged FrameLayout, and placeAdView inserts that wrapper
 * into the adViews list the adapter reads. showCurrentAd then ties click tracking to the page in
 * view. The adViews list and the ad fields are shared by the event handler, the adapter, the page
 * listener and the detach cleanup, all of which run on the main thread. Detaching from the window
 * reports which ad kinds were shown, unsubscribes and releases the ads.
 */
package com.brinedor.locker.applock.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.DuNativeAd;
import com.facebook.ads.NativeAd;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.DensityUtil;
import com.brinedor.locker.Utils.ImageOptions;
import com.brinedor.locker.config.PrefKeys;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.applock.model.AdEvent;
import com.brinedor.locker.manager.AdManager;
import com.brinedor.locker.analytics.Analytics;
import com.brinedor.locker.service.AppLockService;
import com.brinedor.locker.views.WallBaiduAdView;
import com.brinedor.locker.views.WallFBAdView;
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

public class Ad2WithViewpagerView2 extends FrameLayout {

    /**
     * One view per provider is created on first use and reused for every later ad of that kind;
     * addAdView detaches it from its previous wrapper before rebinding, so each instance sits in
     * at most one page.
     */
    public WallFBAdView fbAdView;
    public WallBaiduAdView baiduAdView;
    public NativeAppInstallAdView appInstallAdView;
    public NativeContentAdView contentAdView;



    /**
     * The ad objects currently bound to pages, fetched from AdManager in onMessageEvent;
     * registerAdClick ties them to the visible page, and onDetachedFromWindow releases the
     * fbNativeAd, baiduNativeAd and both admob ads.
     */
    NativeAd fbNativeAd;
    DuNativeAd baiduNativeAd;
    NativeAppInstallAd appInstallAd;
    NativeContentAd contentAd;
    com.xinmei.adsdk.nativeads.NativeAd kikaNativeAd;
    public WallAdKikaView kikaAdView;


    public Ad2WithViewpagerView2(Context context) {
        super(context);
        initView();
    }

    public Ad2WithViewpagerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    public Ad2WithViewpagerView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * The pages in display order, read directly by pagerAdapter. Entries are wrapper frames whose
     * String tag names the provider; placeAdView keeps the tags distinct and trims the list to at
     * most two entries.
     */
    ArrayList<View> adViews=null;
    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    /**
     * Guards the one-time layout and touch setup in refreshPager so repeated refreshes only notify
     * the adapter; onDetachedFromWindow clears it again.
     */
    boolean pagerInitialized = false;

    /**
     * Runs from every constructor. The pager and adapter are built before EventBus registration,
     * so any AdEvent delivered afterwards finds viewPager and pagerAdapter ready; an exception
     * from registering, such as a repeated register, is swallowed.
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_lock_wall_ad, this, true);
        adViews = new ArrayList<>();

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        initPager();
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable e) {

        }
    }

    /**
     * Only asks AdManager to load ads for the wall slot; this view changes later, when
     * onMessageEvent receives the matching AdEvents.
     */
    public void resetAdState(){
        AdManager.getInstance().requestAds(AppLockService.AD_WALL_ID);
    }

    /**
     * Handles only events whose adTag matches case-insensitively together with a specific
     * actionCode: LockViewAd_FB and LockViewAd_BDU with 0, LockViewAd_AdMob with 7 (app install)
     * or 8 (content), LockViewAd_Kika with 9; any other event passes through without effect. For
     * example, tag "lockviewad_fb" with code 0 runs the first branch, while the same tag with code
     * 7 runs none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdEvent cEvent) {
        // The old fbNativeAd is unregistered from its view before the field is overwritten, so the
        // replaced ad no longer tracks clicks on a page.
        if (!TextUtils.isEmpty(cEvent.adTag) && cEvent.adTag.equalsIgnoreCase("LockViewAd_FB")&&cEvent.actionCode==0) {
            if (fbNativeAd!=null){
                fbNativeAd.unregisterView();
            }
            fbNativeAd = AdManager.getInstance().getFbAd();
            this.addAdView(fbNativeAd, "wallfbviewtag");
            // Tells other subscribers that a page was added; the tag "Ad2WithViewpagerView"
            // matches none of the branches here, so this handler ignores its own post.
            AdEvent adevent = new AdEvent();
            adevent.adTag = "Ad2WithViewpagerView";
            adevent.actionCode = 0;
            EventBus.getDefault().post(adevent);
            // Runs after addAdView so the new wrapper is already in adViews and the page at the
            // current index gets click tracking.
            showCurrentAd();
            recordFbImpression();
        }
        if (!TextUtils.isEmpty(cEvent.adTag) && cEvent.adTag.equalsIgnoreCase("LockViewAd_BDU")&&cEvent.actionCode==0) {
            if (baiduNativeAd!=null){
                baiduNativeAd.unregisterView();
            }
            baiduNativeAd = AdManager.getInstance().getBaiduAd();
            this.addAdView(baiduNativeAd, "wallduviewtag");
            AdEvent adevent = new AdEvent();
            adevent.adTag = "Ad2WithViewpagerView";
            adevent.actionCode = 0;
            EventBus.getDefault().post(adevent);
            showCurrentAd();
        }



        // An install ad and a content ad share the walladmobviewtag page, so the content ad is
        // destroyed and cleared first; registerAdClick then sets only the install ad on its view.
        if (!TextUtils.isEmpty(cEvent.adTag) && cEvent.adTag.equalsIgnoreCase("LockViewAd_AdMob")&&cEvent.actionCode==7) {
            if (contentAd!=null){
                contentAd.destroy();
                contentAd = null;
            }
            NativeAppInstallAd newAppInstallAd = AdManager.getInstance().getAdmobAppInstallAd();
            // Identity check: if AdManager hands back the same install ad that is already shown,
            // it is kept alive rather than destroyed and then rebound.
            if (appInstallAd!=null&&appInstallAd!=newAppInstallAd){
                appInstallAd.destroy();
            }
            appInstallAd = newAppInstallAd;
            this.addAdView(appInstallAd, "walladmobviewtag");
            AdEvent adevent = new AdEvent();
            adevent.adTag = "Ad2WithViewpagerView";
            adevent.actionCode = 0;
            EventBus.getDefault().post(adevent);
            showCurrentAd();
            recordAdmobImpression();
        }
        // Mirror of the code-7 branch for content ads: the install ad is destroyed, and the
        // previous content ad is destroyed only if AdManager returned a different one.
        if (!TextUtils.isEmpty(cEvent.adTag) && cEvent.adTag.equalsIgnoreCase("LockViewAd_AdMob")&&cEvent.actionCode==8) {
            if (appInstallAd!=null){
                appInstallAd.destroy();
                appInstallAd = null;
            }
            NativeContentAd newContentAd = AdManager.getInstance().getAdmobContentAd();
            if (contentAd!=null&&contentAd!=newContentAd){
                contentAd.destroy();
            }
            contentAd = newContentAd;
            this.addAdView(contentAd, "walladmobviewtag");
            AdEvent adevent = new AdEvent();
            adevent.adTag = "Ad2WithViewpagerView";
            adevent.actionCode = 0;
            EventBus.getDefault().post(adevent);
            showCurrentAd();
            recordAdmobImpression();
        }

        // Unlike the other branches, the previous kikaNativeAd is neither unregistered nor
        // destroyed before being replaced, and no impression count is kept.
        if (!TextUtils.isEmpty(cEvent.adTag) && cEvent.adTag.equalsIgnoreCase("LockViewAd_Kika")&&cEvent.actionCode==9) {
            kikaNativeAd = AdManager.getInstance().getKikaAd();
            this.addAdView(kikaNativeAd, "wallkikaviewtag");
            AdEvent adevent = new AdEvent();
            adevent.adTag = "Ad2WithViewpagerView";
            adevent.actionCode = 0;
            EventBus.getDefault().post(adevent);
            showCurrentAd();
        }

    }

    /**
     * Adds one to the stored fb show count and saves today's date beside it; this method only
     * increments the count and leaves any reset to the code that reads these keys. Failures are
     * printed and swallowed.
     */
    private void recordFbImpression() {
        try {
            int cint = SharedPreferencesUtil.getInt2(PrefKeys.AD_FB_SHOW_COUNT, 0);
            SharedPreferencesUtil.putInt(PrefKeys.AD_FB_SHOW_COUNT, cint + 1);

            Date cdate = new Date();
            // Formats with the device's default time zone, so the stored day is the local calendar
            // day, such as 2-digit month and day like 01.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式

            String curTimeStr = dateFormat.format(cdate);
            SharedPreferencesUtil.putString(PrefKeys.AD_FB_SHOW_DATE, curTimeStr);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Same counter-and-date pattern as recordFbImpression, under the admob keys; both code-7 and
     * code-8 ads count here.
     */
    private void recordAdmobImpression() {
        try {
            int cint = SharedPreferencesUtil.getInt2(PrefKeys.AD_ADMOB_SHOW_COUNT, 0);
            SharedPreferencesUtil.putInt(PrefKeys.AD_ADMOB_SHOW_COUNT, cint + 1);

            Date cdate = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式

            String curTimeStr = dateFormat.format(cdate);
            SharedPreferencesUtil.putString(PrefKeys.AD_ADMOB_SHOW_DATE, curTimeStr);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Selects the branch by the ad's runtime type, so a null ad or an unknown type adds nothing.
     * Each branch rebinds the shared provider view and puts it into a brand-new full-size
     * FrameLayout whose tag is the one placeAdView and registerAdClick match. Any exception is
     * printed and the ad is not placed.
     */
    private void addAdView(Object ad,String vTag){
        try{
            if (ad instanceof NativeAd){
                if (fbAdView==null){
                    fbAdView = new WallFBAdView(getContext());
                }
                // The reused view may still sit inside the wrapper of an earlier page; a View with
                // a parent cannot be added to another ViewGroup, so it is detached first.
                if (fbAdView.getParent()!=null){
                    ((ViewGroup)fbAdView.getParent()).removeView(fbAdView);
                }
                fbAdView.bindAd((NativeAd)ad);
                fbAdView.setTag("wallfbviewtag");
                // A fresh wrapper is built on every call, so the old wrapper left in adViews is a
                // different object and placeAdView can find it by tag and drop it.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.addView(fbAdView);
                frameLayout.setTag("wallfbviewtag");
                frameLayout.setLayoutParams(params);
                placeAdView(frameLayout, vTag);

            }else if (ad instanceof DuNativeAd){
                if (baiduAdView==null){
                    baiduAdView = new WallBaiduAdView(getContext());
                }
                if (baiduAdView.getParent()!=null){
                    ((ViewGroup)baiduAdView.getParent()).removeView(baiduAdView);
                }
                baiduAdView.bindAd((DuNativeAd)ad);
                baiduAdView.setTag("wallduviewtag");
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.addView(baiduAdView);
                frameLayout.setTag("wallduviewtag");
                frameLayout.setLayoutParams(params);
                placeAdView(frameLayout, vTag);
            }else if (ad instanceof NativeAppInstallAd){
                if (appInstallAdView==null){
                    // Inflated without a parent, so the root's own layout attributes are not
                    // applied; the wrapper frame's MATCH_PARENT params set the page size.
                    appInstallAdView = (NativeAppInstallAdView)(LayoutInflater.from(getContext()).inflate(R.layout.admob_app_install, null));
                }
                bindAppInstallAd((NativeAppInstallAd) ad,appInstallAdView);

                if (appInstallAdView.getParent()!=null){
                    ((ViewGroup)appInstallAdView.getParent()).removeView(appInstallAdView);
                }

                appInstallAdView.setTag("walladmobviewtag");
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.addView(appInstallAdView);
                frameLayout.setTag("walladmobviewtag");
                frameLayout.setLayoutParams(params);
                placeAdView(frameLayout, vTag);

            }else if (ad instanceof NativeContentAd){
                if (contentAdView==null){
                    contentAdView = (NativeContentAdView)(LayoutInflater.from(getContext()).inflate(R.layout.admob_content, null));
                }
                bindContentAd((NativeContentAd) ad,contentAdView);

                if (contentAdView.getParent()!=null){
                    ((ViewGroup)contentAdView.getParent()).removeView(contentAdView);
                }

                contentAdView.setTag("walladmobviewtag");
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.addView(contentAdView);
                frameLayout.setTag("walladmobviewtag");
                frameLayout.setLayoutParams(params);
                placeAdView(frameLayout, vTag);

            }else if (ad instanceof com.xinmei.adsdk.nativeads.NativeAd){
                if (kikaAdView==null){
                    kikaAdView = new WallAdKikaView(getContext());
                }
                if (kikaAdView.getParent()!=null){
                    ((ViewGroup)kikaAdView.getParent()).removeView(kikaAdView);
                }
                kikaAdView.bindAd((com.xinmei.adsdk.nativeads.NativeAd)ad);
                kikaAdView.setTag("wallkikaviewtag");
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.addView(kikaAdView);
                frameLayout.setTag("wallkikaviewtag");
                frameLayout.setLayoutParams(params);
                placeAdView(frameLayout, vTag);
            }

        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    /**
     * The parameter receives the wrapper frame for any provider. The method first drops any page
     * with the same tag, then inserts by tag: walldu pages go at the end, all others at the front,
     * then the list is trimmed to two. Example: [du] plus fb gives [fb, du]; a later kika gives
     * [kika, fb, du] and the trim removes fb, leaving [kika, du].
     */
    private void placeAdView(View kikaAdView , String tag) {
        try{
            if (adViews==null){
                adViews = new ArrayList<>();
            }
            // Tag comparison is case-insensitive, matching the tags addAdView sets on the
            // wrappers.
            int placeIndex = -1;
            for (int i = 0;i<adViews.size();i++){
                if (tag.equalsIgnoreCase((String)adViews.get(i).getTag())){
                    placeIndex = i;
                    break;
                }
            }

            // The replaced page must be detached from the pager by hand, because the adapter's
            // destroyItem does nothing and the old wrapper would stay a child of the ViewPager.
            if (placeIndex!=-1&&adViews.size()>placeIndex){
                ViewParent currentParent = adViews.get(placeIndex).getParent();
                if (currentParent!=null){
                    ((ViewGroup)currentParent).removeView(adViews.get(placeIndex));
                }
                adViews.remove(placeIndex);
            }
            // Any tag outside these four is not inserted, though a matching old page has already
            // been removed above.
            if (tag.equalsIgnoreCase("wallfbviewtag")){
                adViews.add(0,kikaAdView);
            }else if (tag.equalsIgnoreCase("wallduviewtag")){
                adViews.add(kikaAdView);
            }else if (tag.equalsIgnoreCase("walladmobviewtag")){
                adViews.add(0,kikaAdView);
            }else if (tag.equalsIgnoreCase("wallkikaviewtag")){
                adViews.add(0,kikaAdView);
            }

            // With three pages, the one dropped depends on the front page. If it is kika, the
            // first fb or admob page goes; otherwise index 1, the page that was at the front
            // before this insert, goes. Example: [admob, fb, du] loses fb and becomes [admob, du];
            // [fb, kika, du] loses kika and becomes [fb, du].
            if (adViews.size()>2){
                /** 异常*/
                if (((String)adViews.get(0).getTag()).equalsIgnoreCase("wallkikaviewtag")){
                    placeIndex = -1;
                    for (int i = 0;i<adViews.size();i++){
                        if ("wallfbviewtag".equalsIgnoreCase((String)adViews.get(i).getTag())||"walladmobviewtag".equalsIgnoreCase((String)adViews.get(i).getTag())){
                            placeIndex = i;
                            break;
                        }
                    }
                }else {
                    placeIndex = 1;
                }
                if (placeIndex!=-1){
                    ViewParent currentParent = adViews.get(placeIndex).getParent();
                    if (currentParent!=null){
                        ((ViewGroup)currentParent).removeView(adViews.get(placeIndex));
                    }
                    adViews.remove(placeIndex);
                }


                /** 逻辑错误*/
                if (adViews.size()>2){
                    // Fallback when the targeted removal left more than two pages, such as a kika
                    // front page with no fb or admob page to drop: the event is logged and the
                    // front page is removed.
                    Analytics.trackEvent("AppLockAdSizeBigError");
                    /** 移除*/
                    ViewParent currentParent = adViews.get(0).getParent();
                    if (currentParent!=null){
                        ((ViewGroup)currentParent).removeView(adViews.get(0));
                    }
                    adViews.remove(0);
                }
            }
            // Runs after every placement, including the first, which also performs the one-time
            // pager setup.
            refreshPager();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * The first call fixes the pager layout and installs the touch forwarding; every call then
     * notifies the adapter so it rebuilds its pages from adViews.
     */
    private void refreshPager() {
        try {
            if (!pagerInitialized) {
                pagerInitialized = true;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                // 19dp side margins narrow the pager, and the 2dp page margin separates pages;
                // with clipping off below, the neighbouring page can be drawn in those margin
                // strips.
                params.rightMargin = DensityUtil.dip2px(getContext(), 19);
                params.leftMargin = DensityUtil.dip2px(getContext(), 19);
                viewPager.setLayoutParams(params);
                viewPager.setPageMargin(DensityUtil.dip2px(getContext(), 2f));
                // Clipping is turned off on this frame so pager pages drawn outside its narrowed
                // bounds stay visible, and software layering is used for drawing this frame.
                Ad2WithViewpagerView2.this.setClipChildren(false);
                setLayerType(LAYER_TYPE_SOFTWARE, null);

                // Touches that land on this frame outside the pager, such as in the side strips,
                // are forwarded to the viewPager so swipes there still turn pages. An ACTION_UP
                // within 19dp of either screen edge is not forwarded, and exceptions make the
                // listener return false.
                this.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        try {
                            // mirrorX is the distance from the right screen edge, measured against
                            // the full screen width rather than this view's width. Example: on a
                            // 1080px screen, an up at x=1050 gives mirrorX 30; if 19dp is 57px, 30
                            // < 57 and the touch is not forwarded.
                            float mirrorX = DensityUtil.getScreenWidth(getContext()) - event.getX();
                            if (event.getAction() == MotionEvent.ACTION_UP && (event.getX() < DensityUtil.dip2px(getContext(), 19) || mirrorX < DensityUtil.dip2px(getContext(), 19))) {
                                return false;
                            } else {
                                return viewPager.dispatchTouchEvent(event);
                            }
                        } catch (Throwable e) {

                        }
                        return false;
                    }
                });
            }
            // Because getItemPosition returns POSITION_NONE, this notification makes the pager
            // drop and re-instantiate every page from the current adViews.
            pagerAdapter.notifyDataSetChanged();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only pages 0 and 1 are handled, matching the two-page cap. If the current index is past the
     * list's end, the get throws and the exception is printed.
     */
    public void showCurrentAd(){
        try {
            if (viewPager!=null){
                if (viewPager.getCurrentItem()==0){
                    registerAdClick(adViews.get(0));
                }else if (viewPager.getCurrentItem()==1){
                    registerAdClick(adViews.get(1));
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * adview is a wrapper frame from adViews; its tag picks which current ad to tie to it. Views
     * with no String tag, or whose ad field is null, are skipped.
     */
    private void registerAdClick(View adview) {
        try {
            if (adview!=null&& (adview.getTag() instanceof String)){
                if (((String)adview.getTag()).equalsIgnoreCase("wallfbviewtag")){
                    if (fbNativeAd!=null){
                        // Unregistering first releases the ad from whichever page it was tied to
                        // before, then it is registered on this wrapper.
                        fbNativeAd.unregisterView();
                        fbNativeAd.registerViewForInteraction(adview);
                    }
                }else if (((String)adview.getTag()).equalsIgnoreCase("wallduviewtag")){
                    if (baiduNativeAd!=null){
                        baiduNativeAd.unregisterView();
                        baiduNativeAd.registerViewForInteraction(adview);
                    }
                }else if (((String)adview.getTag()).equalsIgnoreCase("walladmobviewtag")){
                    // Both admob kinds share one tag, so both are tried; onMessageEvent clears the
                    // other kind, so normally only one is set.
                    if (appInstallAd!=null&&appInstallAdView!=null){
                        appInstallAdView.setNativeAd(appInstallAd);
                    }
                    if (contentAd!=null&&contentAdView!=null){
                        contentAdView.setNativeAd(contentAd);
                    }
                }else if (((String)adview.getTag()).equalsIgnoreCase("wallkikaviewtag")){
                    if (kikaNativeAd!=null){
                        // A click only raises AdManager's clicked flag; the open callback is left
                        // empty.
                        KoalaADAgent.registerNativeAdView(kikaNativeAd, adview, new NativeAdListener.NativeAdClickedListener() {
                            @Override
                            public void onAdClicked(String unitId) {
                                AdManager.getInstance().setAdClicked(true);
                            }

                            @Override
                            public void onAdOpened(String unitId) {

                            }
                        });
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the headline, image, body and call-to-action views by id, fills them from the ad, then
     * hands the ad to the view. If any step throws, for example a missing headline giving a null
     * toString, the rest is skipped silently, including setNativeAd.
     */
    private void bindContentAd(NativeContentAd ad,NativeContentAdView adView) {

        if (adView == null || ad == null) {
            return;
        }

        try {
            adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
            adView.setImageView(adView.findViewById(R.id.contentad_image));
            adView.setBodyView(adView.findViewById(R.id.contentad_body));
            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));


            String headline = ad.getHeadline().toString();
            String body = ad.getBody().toString();
            String callToAction = ad.getCallToAction().toString();

            ((TextView) adView.getHeadlineView()).setText(headline);
            ((TextView) adView.getBodyView()).setText(body);
            ((TextView) adView.getCallToActionView()).setText(callToAction);

            List<com.google.android.gms.ads.formats.NativeAd.Image> images = ad.getImages();

            if (images != null && images.size() > 0) {
                Drawable imageDrawable = images.get(0).getDrawable();
                Uri imageUri = images.get(0).getUri();

                // The drawable is used only when present with a nonzero intrinsic height;
                // otherwise the first image's URI is loaded asynchronously through ImageLoader. If
                // neither is usable, the image view keeps what it showed before.
                if (imageDrawable != null && imageDrawable.getIntrinsicHeight() != 0) {
                    ((ImageView) adView.getImageView()).setImageDrawable(imageDrawable);
                } else if (imageUri != null) {
                    String strUrl = imageUri.toString();
                    ImageLoader.getInstance().displayImage(strUrl, (ImageView) adView.getImageView(), ImageOptions.defaultOptions(), null, null);
                }
            }
            // Called after every asset view is registered and filled, so the view has all its
            // assets when it receives the ad.
            adView.setNativeAd(ad);
        }catch (Throwable e){

        }
    }

    /**
     * Same binding flow as bindContentAd, plus an app icon; here the call-to-action view is cast
     * to Button, so the layout must supply a Button for that id.
     */
    private void bindAppInstallAd(NativeAppInstallAd ad,
                                          NativeAppInstallAdView adView) {
        if (adView == null || ad == null) {
            return;
        }
        try {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        String headline = ad.getHeadline().toString();
        String body = ad.getBody().toString();
        String callToAction = ad.getCallToAction().toString();

            ((TextView) adView.getHeadlineView()).setText(headline);
            ((TextView) adView.getBodyView()).setText(body);
            ((Button) adView.getCallToActionView()).setText(callToAction);

            // The icon uses its drawable whenever one exists, without the height check applied to
            // the main image; otherwise its URI goes to ImageLoader, and with neither the icon
            // view is left unchanged.
            com.google.android.gms.ads.formats.NativeAd.Image icon = ad.getIcon();

            if (icon != null) {
                Drawable imageDrawable = icon.getDrawable();
                if (imageDrawable != null) {
                    ((ImageView) adView.getIconView()).setImageDrawable(imageDrawable);
                } else if (icon.getUri() != null) {
                    ImageLoader.getInstance().displayImage(icon.getUri().toString(), (ImageView) adView.getIconView(), ImageOptions.defaultOptions(), null, null);
                }
            }

            List<com.google.android.gms.ads.formats.NativeAd.Image> images = ad.getImages();

            if (images != null && images.size() > 0) {
                Drawable imageDrawable = images.get(0).getDrawable();
                Uri imageUri = images.get(0).getUri();

                if (imageDrawable != null && imageDrawable.getIntrinsicHeight() != 0) {
                    ((ImageView) adView.getImageView()).setImageDrawable(imageDrawable);
                } else if (imageUri != null) {
                    String strUrl = imageUri.toString();
                    ImageLoader.getInstance().displayImage(strUrl, (ImageView) adView.getImageView(), ImageOptions.defaultOptions(), null, null);
                }
            }
            adView.setNativeAd(ad);
        }catch (Throwable e){

        }
    }

    /**
     * The adapter reads adViews live, so it has to be notified after every change to the list,
     * which refreshPager does. Each selected page gets click tracking through the page-change
     * listener.
     */
    private void initPager() {
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // Returns 0 while adViews is null, so the pager can be attached before any ad
                // arrives.
                return adViews != null ? adViews.size() : 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Left empty, so pages stay children of the pager; placeAdView and instantiateItem
            // detach views themselves before they are reused or dropped.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE treats every page as changed, so each notifyDataSetChanged
                // re-instantiates all pages rather than reusing positions.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object object = null;
                try {
                    // The wrapper may still be attached from an earlier instantiation, because
                    // destroyItem leaves it in place, so it is removed before being added again. A
                    // failure is printed and null is returned as the page key.
                    ViewParent root = adViews.get(position).getParent();
                    if (root != null) {
                        ((ViewGroup) root).removeView(adViews.get(position));
                    }

                    ((ViewPager) container).addView(adViews.get(position));
                    object = adViews.get(position);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return object;
            }
        };
        // A limit of 3 exceeds the two-page cap, so both pages stay instantiated at once.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);

        // Each newly selected page gets its ad's click tracking, moving fb and baidu registration
        // to the page now shown.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                try {
                    registerAdClick(adViews.get(position));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

    }



    /**
     * Releases everything when the view leaves the window; any exception here is swallowed. The
     * report runs first, while adViews still holds the pages that were shown.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            reportAdType();

            EventBus.getDefault().unregister(this);
            // The unregister above stops further AdEvents. viewPager and pagerAdapter are nulled
            // below, and initView runs only from the constructors.
            pagerInitialized = false;
            // fbNativeAd and baiduNativeAd are only unregistered from their views and the fields
            // are kept, whereas the admob ads are destroyed and nulled.
            if (fbNativeAd!=null){
                fbNativeAd.unregisterView();
            }
            if (baiduNativeAd!=null){
                baiduNativeAd.unregisterView();
            }
            if (appInstallAd!=null){
                appInstallAd.destroy();
                appInstallAd = null;
            }
            if (contentAd!=null){
                contentAd.destroy();
                contentAd = null;
            }
            if (adViews!=null){
                adViews.clear();
            }
            if (viewPager!=null){
                viewPager = null;
            }
            if (pagerAdapter!=null){
                pagerAdapter = null;
            }

            if (appInstallAdView!=null){
                appInstallAdView = null;
            }

            if (contentAdView!=null){
                contentAdView = null;
            }

        } catch (Throwable e) {

        }

    }

    /**
     * Logs one "value" naming the shown pages in order. One page gives a single name, such as
     * "FB". Two pages join the first name, "And" and the second, so [fb, du] gives "FBAndBD". An
     * unknown or missing tag gives an ErrorN marker, and any exception drops the report.
     */
    private void reportAdType() {
        try{
            if (adViews!=null){
                HashMap<String,String> statsValue = new HashMap<>();
                if (adViews.size()==1){
                    if (adViews.get(0)!=null){
                        if (((String)adViews.get(0).getTag()).equalsIgnoreCase("walladmobviewtag")){
                            statsValue.put("value","Admob");
                        }else if (((String)adViews.get(0).getTag()).equalsIgnoreCase("wallduviewtag")){
                            statsValue.put("value","BD");
                        }else if (((String)adViews.get(0).getTag()).equalsIgnoreCase("wallfbviewtag")){
                            statsValue.put("value","FB");
                        }else if (((String)adViews.get(0).getTag()).equalsIgnoreCase("wallkikaviewtag")){
                            statsValue.put("value","KIKA");
                        }else {
                            statsValue.put("value","Error1");
                        }
                    }else {
                        statsValue.put("value","Error2");
                    }

                }else if (adViews.size()==2){
                    String report = "";
                    if (adViews.get(0)!=null&&adViews.get(1)!=null){
                        if (((String)adViews.get(0).getTag()).equalsIgnoreCase("walladmobviewtag")){
                            report += "AdmobAnd";
                        }else if (((String)adViews.get(0).getTag()).equalsIgnoreCase("wallduviewtag")){
                            report+=("BDAnd");
                        }else if (((String)adViews.get(0).getTag()).equalsIgnoreCase("wallfbviewtag")){
                            report += ("FBAnd");
                        }else if (((String)adViews.get(0).getTag()).equalsIgnoreCase("wallkikaviewtag")){
                            report += ("KIKAAnd");
                        }else {
                            report+=("Error3");
                        }

                        if (((String)adViews.get(1).getTag()).equalsIgnoreCase("walladmobviewtag")){
                            report += "Admob";
                        }else if (((String)adViews.get(1).getTag()).equalsIgnoreCase("wallduviewtag")){
                            report+=("BD");
                        }else if (((String)adViews.get(1).getTag()).equalsIgnoreCase("wallfbviewtag")){
                            report += ("FB");
                        }else if (((String)adViews.get(1).getTag()).equalsIgnoreCase("wallkikaviewtag")){
                            report += ("KIKA");
                        }else {
                            report+=("Error4");
                        }

                    }else {
                        report +="Error5";
                    }
                    statsValue.put("value",report);
                }else {
                    // Any other size appends the count, so an empty list reports "Error60" and a
                    // three-page list "Error63".
                    statsValue.put("value","Error6"+adViews.size());
                }

                // Logged under LockWallAdType3 only when adViews is non-null.
                Analytics.logEvent("LockWallAdType3",statsValue);
            }
        }catch (Throwable e){

        }
    }

}
