/*
 * Inflates the weather ad layout and fills its title, body, button and large image from a Facebook
 * NativeAd or a DuNativeAd. Each bind first clears the image, so a missing or failed load never
 * shows the previous ad's picture. The Facebook bind also replaces the badge inside
 * imageContainer, pinned to its top left. The DU bind blanks any empty text field. The register
 * methods then hand adContent to the matching SDK, after the bind for the same ad.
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
 * All view fields are assigned only by initViews, which each constructor calls before anything
 * else can use them.
 */
public class AdWeatherNativeVIew extends FrameLayout{

    public AdWeatherNativeVIew(Context context){
        super(context);

        initViews();
    }

    public AdWeatherNativeVIew(Context context, AttributeSet attrs){
        super(context, attrs);

        initViews();
    }

    public AdWeatherNativeVIew(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        initViews();
    }

    TextView titleText;
    TextView bodyText;
    ImageView coverImage;
    Button ctaButton;
    /**
     * Holds the badge from the last Facebook bind, so that the next bind can remove it from
     * imageContainer.
     */
    AdChoicesView adChoicesView;
    RelativeLayout adContent;
    RelativeLayout imageContainer;
    FrameLayout rootLayout;

    public void initViews(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views are added under this FrameLayout and
        // findViewById below can reach them.
        inflater.inflate(R.layout.view_weather_ad, this, true);

        adContent = (RelativeLayout) findViewById(R.id.lin_ad_content);
        titleText = (TextView) findViewById(R.id.native_ad_title);
        bodyText = (TextView) findViewById(R.id.native_ad_body);
        coverImage = (ImageView) findViewById(R.id.native_ad_img);
        ctaButton = (Button) findViewById(R.id.native_ad_call_to_action);
        // The badge goes into imageContainer in this view, not into adContent as in the banner
        // view.
        imageContainer = (RelativeLayout) findViewById(R.id.rel_img);
        rootLayout = (FrameLayout) findViewById(R.id.fra_root);
    }

    public void bindNativeAd(NativeAd nativeAd){
        try {
            // Clearing the image first means that if the new cover has no URL, or its load fails,
            // the view shows no image rather than the last ad's picture.
            coverImage.setImageBitmap(null);

            ctaButton.setText(nativeAd.getAdCallToAction());
            titleText.setText(nativeAd.getAdTitle());
            bodyText.setText(nativeAd.getAdBody());

            NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
            // The cover is requested only for a non-empty URL. Otherwise it stays cleared by the
            // step above.
            if (adCoverImage != null && !TextUtils.isEmpty(adCoverImage.getUrl())) {
                ImageLoader.getInstance().displayImage(adCoverImage.getUrl(), coverImage, ImageOptions.getDefaultOptions(), null, null);
            }

            // The badge is replaced on every bind, so it always belongs to the ad shown, as in the
            // banner view.
            if (adChoicesView != null) {
                imageContainer.removeView(adChoicesView);
                adChoicesView = null;
            }
            // After the removal just above, this test is always true, so a fresh badge is created
            // on each bind.
            if (adChoicesView == null) {
                adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(TCommUtil.dip2px(getContext(),20),TCommUtil.dip2px(getContext(),15));
                // -1 is RelativeLayout.TRUE. The badge sits at the top left of imageContainer,
                // with a size of 20 by 15 passed through TCommUtil.dip2px.
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
                adChoicesView.setLayoutParams(params);
                // Added as the last child, so it is drawn over any earlier child of imageContainer
                // that it overlaps.
                imageContainer.addView(adChoicesView);
            }


        } catch (Exception e) {
            // Exceptions are only printed, so a failure partway through leaves some fields from
            // the new ad and some blank or old.
            e.printStackTrace();
        }
    }

    public void bindDuAd(DuNativeAd duAd){
        try {
            coverImage.setImageBitmap(null);
            // Empty values clear the field, so no text is left over from a previous ad.
            if (!TextUtils.isEmpty(duAd.getCallToAction())){
                ctaButton.setText(duAd.getCallToAction());
            } else {
                ctaButton.setText("");
            }
            if (!TextUtils.isEmpty(duAd.getTitle())){
                titleText.setText(duAd.getTitle());
            } else {
                titleText.setText("");
            }
            if (!TextUtils.isEmpty(duAd.getShortDesc())){
                bodyText.setText(duAd.getShortDesc());
            } else {
                bodyText.setText("");
            }

            // The DU image URL is passed without an empty check. Either way, the cover was already
            // cleared at the start of this bind.
            ImageLoader.getInstance().displayImage(duAd.getImageUrl(), coverImage, ImageOptions.getDefaultOptions(), null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers adContent with the DU SDK. Call it after bindDuAd for the same ad.
     */
    public void registerDuAdView(DuNativeAd duAd){
        duAd.registerViewForInteraction(adContent);
    }
    /**
     * Registers adContent with the Facebook SDK. Call it after bindNativeAd for the same ad.
     */
    public void registerNativeAdView(NativeAd nativeAd){
        nativeAd.registerViewForInteraction(adContent);
    }

}
