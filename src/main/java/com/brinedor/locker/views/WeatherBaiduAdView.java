/*
 * Ad card that inflates a layout with title, body, call-to-action button, icon and cover image,
 * and fills it from either of two native ad types. Both fill methods clear every field first, set
 * each text only when it is non-empty, and hand the image URLs to the shared ImageLoader. Any
 * exception is printed and swallowed, so a bad ad leaves a partly filled card rather than a crash.
 * The getters expose the cover image and the content container, and setLinAdContentTrans removes
 * the container background.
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

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WeatherBaiduAdView extends FrameLayout {


    RelativeLayout linAdContent;

    TextView nativeAdTitle;

    TextView nativeAdBody;

    Button nativeAdCallToAction;

    ImageView nativeAdIcon;

    ImageView nativeAdImg;


    public WeatherBaiduAdView(Context context) {
        super(context);
        initView();
    }

    public WeatherBaiduAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WeatherBaiduAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void initView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_baidu_weather_ad, this, true);
        linAdContent = (RelativeLayout) findViewById(R.id.lin_ad_content);
        nativeAdTitle = (TextView) findViewById(R.id.native_ad_title);
        nativeAdBody = (TextView) findViewById(R.id.native_ad_body);
        nativeAdImg = (ImageView) findViewById(R.id.native_ad_img);
        nativeAdIcon = (ImageView) findViewById(R.id.img_small_icon);
        nativeAdCallToAction = (Button) findViewById(R.id.native_ad_call_to_action);

    }


    /**
     * A null adData throws after the fields are cleared, so the card is left blank and the
     * exception is only printed.
     */
    public void loadViewWithBaiDuAd(NativeAd adData) {
        try {
            // Images are cleared so the previous ad's pictures do not stay visible while the new
            // ones load.
            nativeAdImg.setImageBitmap(null);
            nativeAdIcon.setImageBitmap(null);
            nativeAdCallToAction.setText(null);
            nativeAdTitle.setText(null);
            nativeAdBody.setText(null);
            // Texts are cleared first and each is set only when non-empty, so an empty value
            // leaves that text blank.
            if (!TextUtils.isEmpty(adData.getAdCallToAction())) {
                nativeAdCallToAction.setText(adData.getAdCallToAction());
            }
            if (!TextUtils.isEmpty(adData.getAdTitle())) {
                nativeAdTitle.setText(adData.getAdTitle());
            }
            if (!TextUtils.isEmpty(adData.getAdBody())) {
                nativeAdBody.setText(adData.getAdBody());
            }
            // Download and assign cover image.

            ImageLoader.getInstance().displayImage(adData.getAdCoverImageUrl(), nativeAdImg, ImageOptions.getDisplayOptions(), null, null);
            // The icon goes through the same shared loader and display options as the cover.
            ImageLoader.getInstance().displayImage(adData.getAdIconUrl(), nativeAdIcon, ImageOptions.getDisplayOptions(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same card filled from a DU native ad object (as handed out by the weather ad pager).
     */
    public void bindAd(DuNativeAd ad) {
        // Same clearing and non-empty rules as loadViewWithBaiDuAd; the short description fills
        // the body text.
        try {
            nativeAdImg.setImageBitmap(null);
            nativeAdIcon.setImageBitmap(null);
            nativeAdCallToAction.setText(null);
            nativeAdTitle.setText(null);
            nativeAdBody.setText(null);
            if (!TextUtils.isEmpty(ad.getCallToAction())) {
                nativeAdCallToAction.setText(ad.getCallToAction());
            }
            if (!TextUtils.isEmpty(ad.getTitle())) {
                nativeAdTitle.setText(ad.getTitle());
            }
            if (!TextUtils.isEmpty(ad.getShortDesc())) {
                nativeAdBody.setText(ad.getShortDesc());
            }
            ImageLoader.getInstance().displayImage(ad.getImageUrl(), nativeAdImg, ImageOptions.getDisplayOptions(), null, null);
            ImageLoader.getInstance().displayImage(ad.getIconUrl(), nativeAdIcon, ImageOptions.getDisplayOptions(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ImageView getNativeAdImg() {
        return nativeAdImg;
    }

    public RelativeLayout getLinAdContent() {
        return linAdContent;
    }


    /**
     * Resource 0 removes the container background; any Throwable, including a null container, is
     * swallowed.
     */
    public void setLinAdContentTrans() {
        try {
            linAdContent.setBackgroundResource(0);
        } catch (Throwable e) {

        }
    }
}
