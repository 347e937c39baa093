/*
 * Shows one native ad as a compact banner with title, body, icon and call-to-action button.
 * initView inflates the layout and caches the child views; loadViewWithAd fills them from a
 * NativeAd and rebuilds the ad-choices badge for that ad on each call.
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

public class WeatherBannerAdView extends FrameLayout {

    TextView nativeAdTitle;
    TextView nativeAdBody;
    ImageView nativeAdIcon;
    Button nativeAdCallToAction;
    RelativeLayout linAdContent;

    public WeatherBannerAdView(Context context) {
        super(context);
        initView();
    }

    public WeatherBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WeatherBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 广告View初始化
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_weatherbanner_ad, this, true);
        linAdContent = (RelativeLayout) findViewById(R.id.lin_ad_content);
        nativeAdTitle = (TextView) findViewById(R.id.native_ad_title);
        nativeAdBody = (TextView) findViewById(R.id.native_ad_body);
        nativeAdIcon = (ImageView) findViewById(R.id.native_ad_icon);
        nativeAdCallToAction = (Button) findViewById(R.id.native_ad_call_to_action);
    }

    AdChoicesView adChoicesView;

    /**
     * Any exception is printed and swallowed, which can leave the banner partly updated.
     */
    public void loadViewWithAd(NativeAd ad) {
        try {
            nativeAdCallToAction.setText(ad.getAdCallToAction());
            nativeAdTitle.setText(ad.getAdTitle());
            nativeAdBody.setText(ad.getAdBody());

            NativeAd.Image adIcon = ad.getAdIcon();
            // The icon is replaced only when the new ad has a non-empty icon URL; otherwise the
            // previous image stays.
            if(adIcon != null&&!TextUtils.isEmpty(adIcon.getUrl())) {
                ImageLoader.getInstance().displayImage(adIcon.getUrl(), nativeAdIcon, ImageOptions.getDisplayOptions(), null, null);
            }
            // The old badge is removed and a new one built, so the badge always belongs to the ad
            // passed in this call.
            if(adChoicesView != null) {
                linAdContent .removeView(adChoicesView);
                adChoicesView = null;
            }
                adChoicesView = new AdChoicesView(this.getContext(), ad, true);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        TCommUtil.dip2px(getContext(), 20), TCommUtil.dip2px(getContext(), 15));

                // -1 is RelativeLayout.TRUE, pinning the 20 by 15 dp badge to the top-right
                // corner.
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);

                adChoicesView.setLayoutParams(lp);
            // Inserting at index 0 puts the badge first in drawing order, so the other children
            // draw over it where they overlap.
            linAdContent.addView(adChoicesView, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
