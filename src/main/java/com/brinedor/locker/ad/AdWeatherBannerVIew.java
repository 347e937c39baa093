/*
 * Inflates the weather banner layout into itself and fills its title, body, button and icon from
 * either a Facebook NativeAd or a DuNativeAd. Every constructor runs initViews first, so the view
 * fields are set before any bind call. A bind method fills the views, and the matching register
 * method then passes adContent to that ad's SDK. adChoicesView is kept between Facebook binds so
 * that each bind can take the old badge out of adContent before it adds a new one.
 */
package com.brinedor.locker.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.ad.DuNativeAd;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Hosts a native ad in the inflated weather banner layout. Either a Facebook ad or a DU ad is
 * bound to it. The views are looked up once in initViews, so the bind methods assume that
 * layout's ids exist.
 */
public class AdWeatherBannerVIew extends FrameLayout{

    public AdWeatherBannerVIew(Context context){
        super(context);

        initViews();
    }

    public AdWeatherBannerVIew(Context context, AttributeSet attrs){
        super(context, attrs);

        initViews();
    }

    public AdWeatherBannerVIew(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        initViews();
    }

    TextView titleText;
    TextView bodyText;
    ImageView iconImage;
    Button ctaButton;
    AdChoicesView adChoicesView;
    RelativeLayout adContent;

    public void initViews(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the layout's views become children of this FrameLayout,
        // so the findViewById calls below search them.
        inflater.inflate(R.layout.view_weather_banner_ad2, this, true);

        adContent = (RelativeLayout) findViewById(R.id.lin_ad_content);
        titleText = (TextView) findViewById(R.id.native_ad_title);
        bodyText = (TextView) findViewById(R.id.native_ad_body);
        iconImage = (ImageView) findViewById(R.id.native_ad_icon);
        ctaButton = (Button) findViewById(R.id.native_ad_call_to_action);
    }

    public void bindNativeAd(NativeAd nativeAd) {
        try {

            ctaButton.setText(nativeAd.getAdCallToAction());
            titleText.setText(nativeAd.getAdTitle());
            bodyText.setText(nativeAd.getAdBody());

            NativeAd.Image adIcon = nativeAd.getAdIcon();

            // The icon is requested only when its URL is non-empty. If there is no URL, iconImage
            // keeps whatever it showed before.
            if (adIcon != null && !TextUtils.isEmpty(adIcon.getUrl()))
                ImageLoader.getInstance().displayImage(adIcon.getUrl(), iconImage, ImageOptions.getDefaultOptions(), null, null);

            // Removing the previous badge before adding the new one keeps at most one badge in
            // adContent across repeated binds.
            if (adChoicesView != null) {
                adContent.removeView(adChoicesView);
                adChoicesView = null;
            }

            adChoicesView = new AdChoicesView(getContext(),nativeAd, true);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(TCommUtil.dip2px(getContext(),20),TCommUtil.dip2px(getContext(),15));
            // -1 is the value of RelativeLayout.TRUE, which turns these alignment rules on. The
            // badge is pinned to the top right of adContent, with a size of 20 by 15 converted by
            // TCommUtil.dip2px.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
            adChoicesView.setLayoutParams(params);
            // Index 0 makes the badge the first child of adContent, so any later child that
            // overlaps it is drawn on top.
            adContent.addView(adChoicesView, 0);

        } catch (Exception e) {
            // Any exception, for example from a null ad, is only printed, so the views can be left
            // partly updated.
            e.printStackTrace();
        }

    }

    public void bindDuAd(DuNativeAd duAd){
        try {
            // Each DU text is set only when it is non-empty, so an empty value leaves the text
            // from an earlier bind in place.
            if (!TextUtils.isEmpty(duAd.getCallToAction())){
                ctaButton.setText(duAd.getCallToAction());
            }
            if (!TextUtils.isEmpty(duAd.getTitle())){
                titleText.setText(duAd.getTitle());
            }
            if (!TextUtils.isEmpty(duAd.getShortDesc())){
                bodyText.setText(duAd.getShortDesc());
            }

            // Unlike the Facebook path, the DU icon URL is passed to ImageLoader without an empty
            // check.
            ImageLoader.getInstance().displayImage(duAd.getIconUrl(), iconImage, ImageOptions.getDefaultOptions(), null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole adContent container, not just the button, is handed to the DU SDK. Call this after
     * bindDuAd so the registered views show that ad.
     */
    public void registerDuAdView(DuNativeAd duAd){
        duAd.registerViewForInteraction(adContent);
    }
    /**
     * Hands adContent to the Facebook SDK for the ad's interactions. Call this after bindNativeAd
     * with the same ad.
     */
    public void registerNativeAdView(NativeAd nativeAd){
        nativeAd.registerViewForInteraction(adContent);
    }

}
