/*
 * Shows native ads from several ad networks (Facebook, DU, AdMob app-install and content, Kika) as
 * swipeable pages, with at most two pages left after each trim. While attached to a window the
 * view is subscribed on EventBus; each matching AdEvent fetches the ready ad from AdManager2,
 * binds it into a reusable per-network view, and inserts that view into adViews by its tag.
 * updateAdList decides page order and which page to drop, then updatePager refreshes the ViewPager
 * and its dot indicator. The visible page is registered for clicks with its network, both after
 * each new ad and on every page change. Show counts go to shared preferences, and the final page
 * mix is logged as an analytics event on detach.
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
import com.brinedor.locker.config.PrefKeys;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.applock.model.AdEvent;
import com.brinedor.locker.applock.view.ViewPageIndicator;
import com.brinedor.locker.analytics.Analytics;
import com.brinedor.locker.manager.AdManager2;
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

public class Ad2VPWeatherAdView2 extends FrameLayout {

    /**
     * Pager inflated from the layout; it must be found before initPager runs, because initPager
     * installs the adapter and page listener on it.
     */
    ViewPager pager;
    PagerAdapter pagerAdapter;

    /**
     * Created lazily by updatePager the first time there is more than one page, and kept as a
     * child of this layout from then on.
     */
    ViewPageIndicator pageIndicator = null;

    /**
     * Ordered page list that backs the adapter; each entry carries a String tag naming its
     * network, and that tag is how updateAdList finds, replaces and trims pages.
     */
    ArrayList<View> adViews = null;

    /**
     * Current Facebook ad and the single view reused for every Facebook ad; the view is detached
     * from its old parent before it is added again.
     */
    NativeAd fbNativeAd;
    public WeatherFBAdView fbAdView;

    /**
     * Current DU ad and its reusable view; the ad is unregistered from the view before a new one
     * replaces it.
     */
    DuNativeAd baiduNativeAd;
    public WeatherBaiduAdView baiduAdView;

    /**
     * AdMob app-install ad and its inflated view; the event handler nulls it when a content ad
     * arrives, so registerAdView binds only the one that is live.
     */
    NativeAppInstallAd appInstallAd;
    public NativeAppInstallAdView appInstallAdView;

    /**
     * AdMob content ad and its inflated view; it shares the AdMob tag with the app-install view,
     * so the two replace each other in the page list.
     */
    NativeContentAd contentAd;
    public NativeContentAdView contentAdView;

    /**
     * Current Kika ad and its reusable view; clicks are reported to AdManager2 through the
     * listener set in registerAdView.
     */
    com.xinmei.adsdk.nativeads.NativeAd kikaNativeAd;
    public WeatherKikaAdView kikaAdView;

    /**
     * Each constructor passes its arguments to FrameLayout and then calls initView, so the layout
     * and pager exist however the view is created.
     */
    public Ad2VPWeatherAdView2(Context context) {
        super(context);
        initView();
    }

    public Ad2VPWeatherAdView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Ad2VPWeatherAdView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children become direct children of this
        // FrameLayout, and findViewById can then find the pager.
        inflater.inflate(R.layout.view_weather_wall_ad2, this, true);

        // The list is created before the adapter, so the adapter's first getCount sees an empty
        // list and not a missing one.
        adViews = new ArrayList<>();

        pager = (ViewPager) findViewById(R.id.view_pager);
        initPager();
    }

    public void notifyLockerService() {
        // Passes the static LockerService instance to the ad manager; this view gets results only
        // through the AdEvents it is subscribed to while attached.
        AdManager2.getInstance().loadAds(LockerService.instance);
    }

    /**
     * Runs on the main thread, so every view change below happens on the UI thread. Only events
     * whose name and code match a branch do anything: the Facebook and DU names need code 0, the
     * AdMob name needs 7 (app install) or 8 (content), and both Kika names need 9.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdEvent event) {
        if (!TextUtils.isEmpty(event.name) && event.name.equalsIgnoreCase("WeatherWallAd_FB")
                && event.code == 0) {
            //FB Native Ad
            if (fbNativeAd != null) {
                // The previous Facebook ad is detached from the shared fbAdView before the new ad
                // is bound to that same view.
                fbNativeAd.unregisterView();
            }
            fbNativeAd = AdManager2.getInstance().getFbAd();
            showAd(fbNativeAd, "wallfbviewtag");

            // Each branch posts this follow-up event once the new ad is placed, so other
            // subscribers learn that this view has shown an ad.
            AdEvent e = new AdEvent();
            e.name = "Ad2VPWeatherAdView";
            e.code = 0;
            EventBus.getDefault().post(e);

            // Registration comes after showAd, because showAd has just rebuilt the page list that
            // registerCurrentAd reads by pager position.
            registerCurrentAd();
            // Only the two Facebook branches update the weather show counter; the AdMob branches
            // use their own counter, and DU and Kika record nothing.
            recordWeatherShow();

        } else if (!TextUtils.isEmpty(event.name) && event.name.equalsIgnoreCase("WeatherWallAd_Asset")
                && event.code == 0) {
            //FB Asset Native Ad
            if (fbNativeAd != null) {
                fbNativeAd.unregisterView();
            }
            fbNativeAd = AdManager2.getInstance().getFbAssetAd();
            showAd(fbNativeAd, "wallfbviewtag");

            AdEvent e = new AdEvent();
            e.name = "Ad2VPWeatherAdView";
            e.code = 0;
            EventBus.getDefault().post(e);

            registerCurrentAd();
            recordWeatherShow();

        } else if (!TextUtils.isEmpty(event.name) && event.name.equalsIgnoreCase("WeatherWallAd_BDU")
                && event.code == 0) {
            //BD Native Ad
            if (baiduNativeAd != null) {
                // Same order as the Facebook path: the old DU ad is unregistered from the shared
                // view before the new one is bound.
                baiduNativeAd.unregisterView();
            }

            baiduNativeAd = AdManager2.getInstance().getBaiduAd();
            showAd(baiduNativeAd, "wallduviewtag");

            AdEvent e = new AdEvent();
            e.name = "Ad2VPWeatherAdView";
            e.code = 0;
            EventBus.getDefault().post(e);

            registerCurrentAd();
        } else if (!TextUtils.isEmpty(event.name) && event.name.equalsIgnoreCase("WeatherWallAd_AdMob")
                && event.code == 7) {
            //Admob Native Ad
            if (contentAd != null) {
                // The content ad is destroyed and nulled so that registerAdView, which binds any
                // non-null AdMob ad, binds only the new app-install ad.
                contentAd.destroy();
                contentAd = null;
            }
            appInstallAd = AdManager2.getInstance().getAppInstallAd();
            showAd(appInstallAd, "walladmobviewtag");

            AdEvent e = new AdEvent();
            e.name = "Ad2VPWeatherAdView";
            e.code = 0;
            EventBus.getDefault().post(e);

            registerCurrentAd();
            recordAdmobShow();

        } else if (!TextUtils.isEmpty(event.name) && event.name.equalsIgnoreCase("WeatherWallAd_AdMob")
                && event.code == 8) {
            //Admob Native Ad
            if (appInstallAd != null) {
                // The reverse of the code 7 branch: the app-install ad is dropped so that only the
                // content ad is bound to its view later.
                appInstallAd.destroy();
                appInstallAd = null;
            }
            contentAd = AdManager2.getInstance().getContentAd();
            showAd(contentAd, "walladmobviewtag");

            AdEvent e = new AdEvent();
            e.name = "Ad2VPWeatherAdView";
            e.code = 0;
            EventBus.getDefault().post(e);

            registerCurrentAd();
            recordAdmobShow();

        } else if (!TextUtils.isEmpty(event.name) && event.name.equalsIgnoreCase("WeatherWallAd_Kika")
                && event.code == 9) {
            //Kika Native Ad

            kikaNativeAd = AdManager2.getInstance().getKikaAd();
            showAd(kikaNativeAd, "wallkikaviewtag");

            AdEvent e = new AdEvent();
            e.name = "Ad2VPWeatherAdView";
            e.code = 0;
            EventBus.getDefault().post(e);

            registerCurrentAd();

        } else if (!TextUtils.isEmpty(event.name) && event.name.equalsIgnoreCase("WeatherWallAd_AssKika")
                && event.code == 9) {
            //Kika Asset Native Ad

            kikaNativeAd = AdManager2.getInstance().getKikaAssetAd();
            showAd(kikaNativeAd, "wallkikaviewtag");

            AdEvent e = new AdEvent();
            e.name = "Ad2VPWeatherAdView";
            e.code = 0;
            EventBus.getDefault().post(e);

            registerCurrentAd();

        }
    }


    /**
     * Reads the stored count, adds one, and writes it back; a missing key starts at 0, so the
     * first show stores 1. Today's date is then stored next to it, and any failure is only
     * printed.
     */
    private void recordWeatherShow() {
        try {
            int preC = SharedPreferencesUtil.getInt2(PrefKeys.WEATHER_AD_SHOW_COUNT, 0);
            SharedPreferencesUtil.putInt(PrefKeys.WEATHER_AD_SHOW_COUNT, ++preC);

            Date todayDate = new Date();
            // Formats with the device's default locale and time zone, so the stored day is the
            // local calendar day written as year-month-day.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String currentTime = format.format(todayDate);

            SharedPreferencesUtil.putString(PrefKeys.WEATHER_AD_SHOW_DAY, currentTime);
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
    }

    /**
     * Same pattern as recordWeatherShow, kept under separate AdMob preference keys: the counter
     * goes up by one and today's date is written.
     */
    private void recordAdmobShow() {
        try {
            int preC = SharedPreferencesUtil.getInt2(PrefKeys.WEATHER_ADMOB_SHOW_COUNT, 0);
            SharedPreferencesUtil.putInt(PrefKeys.WEATHER_ADMOB_SHOW_COUNT, ++preC);

            Date todayDate = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String currentTime = format.format(todayDate);

            SharedPreferencesUtil.putString(PrefKeys.WEATHER_ADMOB_SHOW_DAY, currentTime);

        } catch (Throwable thr) {
            thr.printStackTrace();
        }
    }

    /**
     * Picks the network by the ad object's runtime class, binds the ad into that network's single
     * reusable view, sets the tag that updateAdList matches on, and hands the view on. A null or
     * unknown object matches no branch and does nothing, and any exception is printed and
     * swallowed.
     */
    private void showAd(Object adObj, String viewTag) {
        try {
            if (adObj instanceof NativeAd) {
                if (fbAdView == null) {
                    fbAdView = new WeatherFBAdView(getContext());
                }
                fbAdView.loadViewWithAd((NativeAd) adObj);
                // A view can belong to only one parent, so the reused view is detached from any
                // earlier pager before it is added again.
                if (fbAdView.getParent() != null) {
                    ((ViewGroup) fbAdView.getParent()).removeView(fbAdView);
                }
                // The tag is set before updateAdList, which reads tags both to find the old page
                // of this network and to choose where the new page goes.
                fbAdView.setTag("wallfbviewtag");

                updateAdList(fbAdView, viewTag);
            } else if (adObj instanceof DuNativeAd) {
                if (baiduAdView == null) {
                    baiduAdView = new WeatherBaiduAdView(getContext());
                }

                baiduAdView.bindAd((DuNativeAd) adObj);
                if (baiduAdView.getParent() != null) {
                    ((ViewGroup) baiduAdView.getParent()).removeView(baiduAdView);
                }
                baiduAdView.setTag("wallduviewtag");

                updateAdList(baiduAdView, viewTag);
            } else if (adObj instanceof NativeAppInstallAd) {
                if (appInstallAdView == null) {
                    // Inflated once with no parent; layout params are set explicitly below because
                    // no parent supplied any.
                    appInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(getContext()).inflate(R.layout.admob_app_install_weather, null);
                }
                if (appInstallAdView.getParent() != null) {
                    ((ViewGroup) appInstallAdView.getParent()).removeView(appInstallAdView);
                }


                // Fixed at 282 by 240 dp and centred horizontally inside the wrapper, so the card
                // keeps that size while the page itself fills the pager.
                FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(DensityUtil.dip2px(getContext(), 282.0F), DensityUtil.dip2px(getContext(), 240.0F));
                lp2.gravity = Gravity.CENTER_HORIZONTAL;
                appInstallAdView.setLayoutParams(lp2);

                this.bindAppInstallAd((NativeAppInstallAd) adObj, appInstallAdView);
                appInstallAdView.setTag("walladmobviewtag");

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // A new full-size wrapper is made on every AdMob ad. The wrapper also carries the
                // AdMob tag, because updateAdList and registerAdView read the tag of the page, not
                // of the ad view inside it.
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.addView(appInstallAdView);
                frameLayout.setTag("walladmobviewtag");
                frameLayout.setLayoutParams(lp);

                updateAdList(frameLayout, viewTag);
            } else if (adObj instanceof NativeContentAd) {
                if (contentAdView == null) {
                    contentAdView = (NativeContentAdView) LayoutInflater.from(getContext()).inflate(R.layout.admob_content_weather, null);
                }
                if (contentAdView.getParent() != null) {
                    ((ViewGroup) contentAdView.getParent()).removeView(contentAdView);
                }

                // Same sizing and wrapping as the app-install branch; both AdMob formats use one
                // tag, so a content ad replaces an app-install page and the other way round.
                FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(DensityUtil.dip2px(getContext(), 282.0F), DensityUtil.dip2px(getContext(), 240.0F));
                lp2.gravity = Gravity.CENTER_HORIZONTAL;
                contentAdView.setLayoutParams(lp2);
                this.bindContentAd((NativeContentAd) adObj, contentAdView);
                contentAdView.setTag("walladmobviewtag");

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.addView(contentAdView);
                frameLayout.setTag("walladmobviewtag");
                frameLayout.setLayoutParams(lp);

                updateAdList(frameLayout, viewTag);
            } else if (adObj instanceof com.xinmei.adsdk.nativeads.NativeAd) {
                if (kikaAdView == null) {
                    kikaAdView = new WeatherKikaAdView(getContext());
                }

                // Unlike the Facebook path, the Kika view is detached before the ad is bound;
                // either order leaves the view without a parent before updateAdList adds it.
                if (kikaAdView.getParent() != null) {
                    ((ViewGroup) kikaAdView.getParent()).removeView(kikaAdView);
                }

                kikaAdView.bindAd((com.xinmei.adsdk.nativeads.NativeAd) adObj);
                kikaAdView.setTag("wallkikaviewtag");

                updateAdList(kikaAdView, viewTag);
            }
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
    }

    /**
     * Replaces the page with the same tag, inserts the new page by network priority, trims the
     * list back to two, and then refreshes the pager. Example: the list is [DU], a Facebook view
     * gives [FB, DU], and an AdMob view then gives [AdMob, FB, DU], which is trimmed to [AdMob,
     * DU].
     */
    private void updateAdList(View adView, String viewTag) {
        try {
            if (adViews == null) {
                adViews = new ArrayList<>();
            }

            // The search stops at the first match, and because every insert is preceded by this
            // removal, each tag appears at most once in the list.
            int tmpViewIndex = -1;
            for (int i = 0; i < adViews.size(); i++) {
                View itemV = adViews.get(i);
                if (viewTag.equalsIgnoreCase((String) itemV.getTag())) {
                    tmpViewIndex = i;
                    break;
                }
            }

            //drop the existing view that carries the same tag
            if (tmpViewIndex != -1 && adViews.size() > tmpViewIndex) {
                // remove the ad views, if parent is not null;
                ViewGroup parent = (ViewGroup) adViews.get(tmpViewIndex).getParent();
                if (parent != null) {
                    parent.removeView(adViews.get(tmpViewIndex));
                }


                // The view is taken out of its parent before it leaves the list, so a later re-add
                // of the same reused view cannot fail on an existing parent.
                adViews.remove(tmpViewIndex);
            }

            //add Ad
            if (viewTag.equalsIgnoreCase("wallfbviewtag")) {  //facebook goes to the front
                // Facebook, AdMob and Kika pages are inserted at index 0, so the newest of them
                // becomes the first page; DU is appended. Any other tag is not inserted, though
                // the old page with that tag was still removed.
                adViews.add(0, adView);
            } else if (viewTag.equalsIgnoreCase("wallduviewtag")) { //baidu goes to the end
                adViews.add(adView);
            } else if (viewTag.equalsIgnoreCase("walladmobviewtag")) { //admob goes to the front
                adViews.add(0, adView);
            } else if (viewTag.equalsIgnoreCase("wallkikaviewtag")) { //kika goes to the front
                adViews.add(0, adView);
            }


            //check moduleAd Size
            if (adViews.size() > 2) {

                // By default the second page is dropped, which keeps the newest front-inserted ad
                // at the front. Example: [Kika, FB, DU] becomes [FB, DU] under the default rule,
                // so the Kika rule below handles that case.
                String firstViewTag = (String) adViews.get(0).getTag();
                int deleteIndex = 1;

                // The Chinese comment says lower-ranked ads must be removed and a Kika ad may not
                // be. When Kika is first, the first Facebook or AdMob page is removed instead, so
                // [Kika, FB, DU] becomes [Kika, DU].
                if (firstViewTag.equalsIgnoreCase("wallkikaviewtag")) {
                    //必须删除低等级的广告，Kika广告不能被删除
                    deleteIndex = -1;
                    for (int i = 0; i < adViews.size(); i++) {
                        View theAd = adViews.get(i);
                        if (("wallfbviewtag".equalsIgnoreCase((String) theAd.getTag()))
                                || ("walladmobviewtag".equalsIgnoreCase((String) theAd.getTag()))) {
                            deleteIndex = i;
                            break;
                        }
                    }
                } else {
                    deleteIndex = 1;
                }


                // If a Kika-first list has no Facebook or AdMob page, nothing is removed here and
                // the size check below still applies.
                if (deleteIndex != -1) {
                    ViewGroup parent = (ViewGroup) adViews.get(deleteIndex).getParent();
                    if (parent != null) {
                        parent.removeView(adViews.get(deleteIndex));
                    }

                    adViews.remove(deleteIndex);
                }

                // Fallback that restores the two-page limit by dropping the first page, and
                // records an analytics event each time it has to.
                if (adViews.size() > 2) {
                    Analytics.trackEvent("weatherAdSizeBigError");

                    ViewGroup parent = (ViewGroup) adViews.get(0).getParent();
                    if (parent != null) {
                        parent.removeView(adViews.get(0));
                    }
                    adViews.remove(0);
                }
            }

            // Runs after every change, so the adapter never reports a page count that differs from
            // the list it reads.
            updatePager();
        } catch (Throwable thr) {
            thr.printStackTrace();
            Analytics.trackEvent("weahterCra");
        }
    }

    /**
     * Gives the pager a 20 dp bottom margin while there are two or more pages, leaving room for
     * the 20 dp indicator aligned to the bottom centre. With one page the margin is 0, but an
     * indicator created earlier stays in the layout.
     */
    private void updatePager() {
        try {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            if (adViews.size() > 1) {
                if (pageIndicator == null) {
                    pageIndicator = new ViewPageIndicator(getContext());
                    LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, TCommUtil.dip2px(getContext(), 20), Gravity.BOTTOM | Gravity.CENTER);
                    addView(pageIndicator, lp1);
                    // The indicator is created once and starts on the first dot; later dot changes
                    // come from onPageSelected.
                    pageIndicator.setCurrentDot(0);
                }
                lp.bottomMargin = TCommUtil.dip2px(getContext(), 20);
            } else {
                lp.bottomMargin = 0;
            }
            pager.setLayoutParams(lp);

            // Because getItemPosition returns POSITION_NONE, this call makes the pager rebuild
            // every page from the current list, not just the changed ones.
            pagerAdapter.notifyDataSetChanged();
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
    }

    /**
     * Registers whichever page is showing. Only positions 0 and 1 are handled, which matches the
     * two-page limit kept by updateAdList; an empty list throws inside the try and is only
     * printed.
     */
    public void registerCurrentAd() {
        try {
            if (pager != null) {
                if (pager.getCurrentItem() == 0) {
                    registerAdView(adViews.get(0));
                } else if (pager.getCurrentItem() == 1) {
                    registerAdView(adViews.get(1));
                }
            }
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
    }

    /**
     * Binds the ad behind a page to that page for click tracking. The network is picked by the
     * page's tag, and the view itself is not checked against the stored ad, so the page and field
     * for a network must stay in step.
     */
    private void registerAdView(View adV) {
        try {
            if (adV != null) {
                if (adV.getTag() instanceof String) {
                    if (((String) adV.getTag()).equalsIgnoreCase("wallfbviewtag")) {
                        //fb ad

                        if (fbNativeAd != null) {
                            // The ad is unregistered before registering again, so repeated calls
                            // from page changes leave one registration on the current view.
                            fbNativeAd.unregisterView();
                            fbNativeAd.registerViewForInteraction(adV);
                        }

                    } else if (((String) adV.getTag()).equalsIgnoreCase("wallduviewtag")) {
                        //duapps ad
                        if (baiduNativeAd != null) {
                            baiduNativeAd.unregisterView();
                            baiduNativeAd.registerViewForInteraction(adV);
                        }
                    } else if (((String) adV.getTag()).equalsIgnoreCase("walladmobviewtag")) {
                        //admob ad
                        if(appInstallAd!=null && appInstallAdView!=null)
                        {
                            // Both AdMob ads are tried because they share one tag; the event
                            // handlers null the format that was replaced, so usually only one of
                            // these two runs.
                            appInstallAdView.setNativeAd(appInstallAd);
                        }
                        if(contentAd!= null && contentAdView!=null)
                        {
                            contentAdView.setNativeAd(contentAd);
                        }
                    } else if (((String) adV.getTag()).equalsIgnoreCase("wallkikaviewtag")) {
                        //kika ad
                        if (kikaNativeAd != null) {
                            // A new click listener is registered each time the Kika page is
                            // selected; a click only sets the manager's clicked flag, and opens
                            // are ignored.
                            KoalaADAgent.registerNativeAdView(kikaNativeAd, adV, new NativeAdListener.NativeAdClickedListener() {
                                @Override
                                public void onAdClicked(String s) {
                                    // kika 点击回调
                                    AdManager2.getInstance().setKikaAdClicked(true);
                                }

                                @Override
                                public void onAdOpened(String s) {

                                }
                            });
                        }
                    }
                }
            }
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
    }

    /**
     * Assigns the asset views from the content layout, fills in their text and image, and calls
     * setNativeAd last, once the ad view knows its asset children. If any text asset is null,
     * toString throws, and the catch skips the rest, including setNativeAd.
     */
    private void bindContentAd(NativeContentAd contentAd, NativeContentAdView adView) {
        if (adView != null) {
            if (contentAd != null) {
                try {
                    adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
                    adView.setImageView(adView.findViewById(R.id.contentad_image));
                    adView.setBodyView(adView.findViewById(R.id.contentad_body));
                    adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));


                    String headline = contentAd.getHeadline().toString();
                    String body = contentAd.getBody().toString();
                    String callToAction = contentAd.getCallToAction().toString();

                    ((TextView) adView.getHeadlineView()).setText(headline);
                    ((TextView) adView.getBodyView()).setText(body);
                    ((TextView) adView.getCallToActionView()).setText(callToAction);

                    List<com.google.android.gms.ads.formats.NativeAd.Image> images = contentAd.getImages();
                    if (images != null && images.size() > 0) {
                        Drawable dw = images.get(0).getDrawable();
                        Uri adUri = images.get(0).getUri();
                        // A drawable with zero intrinsic height is treated as missing, and the
                        // image is then loaded from its URI with the shared image loader; with no
                        // drawable and no URI the image view is left as it was.
                        if (dw != null && dw.getIntrinsicHeight() != 0) {
                            ((ImageView) adView.getImageView()).setImageDrawable(dw);
                        } else {
                            if (adUri != null) {
                                String imgUri = adUri.toString();
                                ImageLoader.getInstance().displayImage(imgUri, (ImageView) adView.getImageView(), ImageOptions.getDefaultOptions(), null, null);
                            }
                        }

                    }

                    adView.setNativeAd(contentAd);
                } catch (Throwable thr) {
                    thr.printStackTrace();
                }
            }
        }
    }

    /**
     * Same flow as bindContentAd, with an extra icon asset; the call-to-action view here is cast
     * to Button, so the app-install layout must use a Button for that id.
     */
    private void bindAppInstallAd(NativeAppInstallAd appInstallAd, NativeAppInstallAdView adView) {

        if (adView != null) {
            if (appInstallAd != null) {

                try {
                    adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                    adView.setImageView(adView.findViewById(R.id.appinstall_image));
                    adView.setBodyView(adView.findViewById(R.id.appinstall_body));
                    adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
                    adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

                    String headline = appInstallAd.getHeadline().toString();
                    String body = appInstallAd.getBody().toString();
                    String callToAction = appInstallAd.getCallToAction().toString();

                    ((TextView) adView.getHeadlineView()).setText(headline);
                    ((TextView) adView.getBodyView()).setText(body);

                    ((Button) adView.getCallToActionView()).setText(callToAction);

                    com.google.android.gms.ads.formats.NativeAd.Image icon = appInstallAd.getIcon();
                    // Unlike the main image, the icon drawable is used whenever it is non-null,
                    // with no check of its height.
                    if (icon != null) {
                        Drawable dawIcon = icon.getDrawable();
                        if (dawIcon != null) {
                            ((ImageView) adView.getIconView()).setImageDrawable(dawIcon);
                        } else {
                            if (icon.getUri() != null) {
                                String iconUrl = icon.getUri().toString();
                                ImageLoader.getInstance().displayImage(iconUrl, (ImageView) adView.getIconView(), ImageOptions.getDefaultOptions(), null, null);
                            }
                        }
                    }

                    List<com.google.android.gms.ads.formats.NativeAd.Image> images = appInstallAd.getImages();
                    if (images != null && images.size() > 0) {
                        Drawable dw = images.get(0).getDrawable();
                        Uri adUri = images.get(0).getUri();
                        if (dw != null && dw.getIntrinsicHeight() != 0) {
                            ((ImageView) adView.getImageView()).setImageDrawable(dw);
                        } else {
                            if (adUri != null) {
                                String imgUri = adUri.toString();
                                ImageLoader.getInstance().displayImage(imgUri, (ImageView) adView.getImageView(), ImageOptions.getDefaultOptions(), null, null);
                            }
                        }

                    }

                    adView.setNativeAd(appInstallAd);

                } catch (Throwable thr) {
                    thr.printStackTrace();
                }

            }
        }
    }

    /**
     * Logs which networks are showing when the view detaches: one page gives a single name such as
     * "FB", two pages give names joined by "And", such as "AdmobAndBD", and any other count gives
     * "Error6_" plus the count, for example "Error6_0" for an empty list. All exceptions are
     * swallowed.
     */
    private void reportAdType() {
        try {
            if (adViews != null) {
                HashMap<String, String> params = new HashMap<String, String>();

                if (adViews.size() == 1) {
                    if (adViews.get(0) != null) {

                        if (((String) adViews.get(0).getTag()).equalsIgnoreCase("walladmobviewtag")) {
                            params.put("value", "Admob");
                        } else if (((String) adViews.get(0).getTag()).equalsIgnoreCase("wallduviewtag")) {
                            params.put("value", "BD");
                        } else if (((String) adViews.get(0).getTag()).equalsIgnoreCase("wallfbviewtag")) {
                            params.put("value", "FB");
                        } else if (((String) adViews.get(0).getTag()).equalsIgnoreCase("wallkikaviewtag")) {
                            params.put("value", "Kika");
                        } else {
                            params.put("value", "Error1");
                        }
                    } else {
                        params.put("value", "Error2");
                    }
                } else if (adViews.size() == 2) {
                    String reportValue = "";
                    if (adViews.get(0) != null && adViews.get(1) != null) {
                        if (((String) adViews.get(0).getTag()).equalsIgnoreCase("walladmobviewtag")) {
                            reportValue += "Admob";
                            reportValue += "And";
                        } else if (((String) adViews.get(0).getTag()).equalsIgnoreCase("wallduviewtag")) {
                            reportValue += "BD";
                            reportValue += "And";
                        } else if (((String) adViews.get(0).getTag()).equalsIgnoreCase("wallfbviewtag")) {
                            reportValue += "FB";
                            reportValue += "And";
                        } else if (((String) adViews.get(0).getTag()).equalsIgnoreCase("wallkikaviewtag")) {
                            reportValue += "Kika";
                            reportValue += "And";
                        } else {
                            // An unknown first tag adds no "And", so the value runs straight into
                            // the second name, as in "Error3FB".
                            reportValue += "Error3";
                        }

                        if (((String) adViews.get(1).getTag()).equalsIgnoreCase("walladmobviewtag")) {
                            reportValue += "Admob";
                        } else if (((String) adViews.get(1).getTag()).equalsIgnoreCase("wallduviewtag")) {
                            reportValue += "BD";
                        } else if (((String) adViews.get(1).getTag()).equalsIgnoreCase("wallfbviewtag")) {
                            reportValue += "FB";
                        } else if (((String) adViews.get(1).getTag()).equalsIgnoreCase("wallkikaviewtag")) {
                            reportValue += "Kika";
                        } else {
                            reportValue += "Error4";
                        }
                    } else {
                        reportValue += "Error5";
                    }

                    params.put("value", reportValue);
                } else {
                    params.put("value", "Error6" + "_" + adViews.size());
                }

                Analytics.logEvent("WeatherWallType", params);
            }
        } catch (Throwable thr) {
        }
    }

    private void initPager() {

        pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                // Page count comes straight from the list, so after any list change
                // notifyDataSetChanged must be called, as updatePager does.
                return adViews != null ? adViews.size() : 0;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // views are detached from their parent in instantiateItem
            }

            @Override
            public int getItemPosition(Object object) {
                // Tells the pager that no old page keeps its position, which forces a full rebuild
                // on each data change instead of reusing stale pages.
                return PagerAdapter.POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pulls the view out of any previous parent, which is how a reused ad view moves
                // between pages. On an exception the method returns null as the page key.
                Object instArr = null;
                try {

                    ViewGroup parent = (ViewGroup) adViews.get(position).getParent();
                    if (parent != null) {
                        parent.removeView(adViews.get(position));
                    }

                    ((ViewPager) container).addView(adViews.get(position));
                    instArr = adViews.get(position);
                } catch (Throwable thr) {
                    thr.printStackTrace();
                }

                return instArr;
            }
        };

        pager.setAdapter(pagerAdapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                try {
                    // On each page change the newly visible ad is registered for clicks and the
                    // dot follows; an index outside the list is caught and only printed.
                    registerAdView(adViews.get(arg0));
                    if (pageIndicator != null) {
                        pageIndicator.setCurrentDot(arg0);
                    }
                } catch (Throwable thr) {
                    thr.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        try {
            // The page mix is reported before unsubscribing; once unregistered, no further ad
            // events reach this view until it is attached again.
            reportAdType();

            EventBus.getDefault().unregister(this);
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            // Subscribing on each attach pairs with the unregister on detach, so ad events are
            // handled only while the view is in a window.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
