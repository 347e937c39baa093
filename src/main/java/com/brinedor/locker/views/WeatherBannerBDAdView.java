/*
 * Banner ad card with title, body, call-to-action button and icon, filled from a native ad object.
 * Layout and field lookups happen in every constructor. Fields are not cleared before filling, so
 * a text whose new value is empty keeps what it showed before.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.ad.entity.strategy.NativeAd;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WeatherBannerBDAdView extends FrameLayout {


    RelativeLayout linAdContent;

    TextView nativeAdTitle;

    TextView nativeAdBody;

    Button nativeAdCallToAction;

    ImageView nativeAdIcon;


    public WeatherBannerBDAdView(Context context) {
        super(context);
        initView();
    }

    public WeatherBannerBDAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WeatherBannerBDAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_weatherbanner_bd_ad, this, true);

        linAdContent = (RelativeLayout) findViewById(R.id.lin_ad_content);
        nativeAdTitle = (TextView) findViewById(R.id.native_ad_title);
        nativeAdBody = (TextView) findViewById(R.id.native_ad_body);
        nativeAdIcon = (ImageView) findViewById(R.id.native_ad_icon);
        nativeAdCallToAction = (Button) findViewById(R.id.native_ad_call_to_action);
    }


    /**
     * Sets each text only when the ad supplies a non-empty value and loads the icon through the
     * shared ImageLoader with the common display options. Any exception, including from a null
     * adData, is printed and swallowed.
     */
    public void loadViewWithAd(NativeAd adData) {
        try {
            if (!TextUtils.isEmpty(adData.getAdCallToAction())) {
                nativeAdCallToAction.setText(adData.getAdCallToAction());
            }
            if (!TextUtils.isEmpty(adData.getAdTitle())) {
                nativeAdTitle.setText(adData.getAdTitle());
            }
            if (!TextUtils.isEmpty(adData.getAdBody())) {
                nativeAdBody.setText(adData.getAdBody());
            }
            // Download and assign icon image.

            ImageLoader.getInstance().displayImage(adData.getAdIconUrl(), nativeAdIcon, ImageOptions.getDisplayOptions(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
