/*
 * Shows one native ad as a wallpaper-style card with title, body, cover image and call-to-action
 * button. initView inflates the layout and caches its child views; loadViewWithAd then fills them
 * from a NativeAd, adds the ad-choices badge and registers the content area with the ad for click
 * handling. Callers can set a WallpaperAdViewListener and read the cover ImageView through
 * getNativeAdImg.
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

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 广告View
 */

public class WallpaperAdView extends FrameLayout {


    public void setAdViewListener(WallpaperAdViewListener adViewListener) {
        this.adViewListener = adViewListener;
    }

    public interface WallpaperAdViewListener {
        void onAdLoaded();

        void onAdClicked();

        void onError();
    }

    WallpaperAdViewListener adViewListener;
    TextView nativeAdTitle;
    TextView nativeAdBody;
    ImageView nativeAdImg;
    Button nativeAdCallToAction;
    RelativeLayout relImg;
    RelativeLayout linAdContent;

    public WallpaperAdView(Context context) {
        super(context);
        initView();
    }

    public WallpaperAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WallpaperAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 广告View初始化
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_theme_ad, this, true);
        linAdContent = (RelativeLayout) findViewById(R.id.lin_ad_content);
        nativeAdTitle = (TextView) findViewById(R.id.native_ad_title);
        nativeAdBody = (TextView) findViewById(R.id.native_ad_body);
        nativeAdImg = (ImageView) findViewById(R.id.native_ad_img);
        nativeAdCallToAction = (Button) findViewById(R.id.native_ad_call_to_action);

        relImg = (RelativeLayout) findViewById(R.id.rel_img);
    }

    AdChoicesView adChoicesView;

    /**
     * Any exception is printed and swallowed, so a failure can leave the view partly filled from
     * the new ad.
     */
    public void loadViewWithAd(NativeAd ad) {
        try {
            // Clearing the bitmap first stops the previous ad's cover from showing while the new
            // one loads, or when the new ad has no cover URL.
            nativeAdImg.setImageBitmap(null);

            nativeAdCallToAction.setText(ad.getAdCallToAction());
            nativeAdTitle.setText(ad.getAdTitle());
            nativeAdBody.setText(ad.getAdBody());

            NativeAd.Image adCoverImage = ad.getAdCoverImage();
            // The image loader is used only for a non-empty cover URL; otherwise the image stays
            // blank.
            if (adCoverImage != null && !TextUtils.isEmpty(adCoverImage.getUrl())) {
                ImageLoader.getInstance().displayImage(adCoverImage.getUrl(), nativeAdImg, ImageOptions.getDisplayOptions(), null, null);
            }


            // The badge is created only on the first call, with that call's ad; later calls keep
            // the same badge.
            if (adChoicesView == null) {
                adChoicesView = new AdChoicesView(this.getContext(), ad, true);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        TCommUtil.dip2px(getContext(), 20), TCommUtil.dip2px(getContext(), 15));

                // -1 is RelativeLayout.TRUE, pinning the 20 by 15 dp badge to the top-left of the
                // image container.
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);

                adChoicesView.setLayoutParams(lp);
                relImg.addView(adChoicesView);
            }

            // Registers the whole content layout, so taps anywhere in it are handled by the ad.
            ad.registerViewForInteraction(linAdContent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reuqestWallpaperAd() {


    }


    public ImageView getNativeAdImg() {
        return nativeAdImg;
    }
}
