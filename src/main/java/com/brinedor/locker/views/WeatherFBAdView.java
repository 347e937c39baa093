/*
 * Binds a Facebook Audience Network native ad into an inflated layout. initView inflates
 * view_weather_ad into this frame and caches its children. loadViewWithAd then fills the title,
 * body and call-to-action text from a NativeAd, starts the cover image and icon loading, and
 * attaches a new AdChoicesView. Images load asynchronously through the shared Universal Image
 * Loader instance, so loadViewWithAd returns before they appear. Every constructor calls initView,
 * so the child fields are set before any other method runs.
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

public class WeatherFBAdView extends FrameLayout {
    TextView nativeAdTitle;
    TextView nativeAdBody;
    ImageView nativeAdImg;
    ImageView nativeAdIcon;
    Button nativeAdCallToAction;
    RelativeLayout relImg;
    AdChoicesView adChoicesView;
    RelativeLayout linAdContent;


    public WeatherFBAdView(Context context) {
        super(context);
        initView();
    }

    public WeatherFBAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WeatherFBAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each call adds another copy of the layout, because attachToRoot is true, and findViewById
     * returns the first matching child it finds. The single call from the constructors is
     * therefore the one that fills the fields.
     */
    public void initView()
    {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_weather_ad, this, true);
        linAdContent = (RelativeLayout)findViewById(R.id.lin_ad_content);
        nativeAdTitle = (TextView)findViewById(R.id.native_ad_title);
        nativeAdBody = (TextView)findViewById(R.id.native_ad_body);

        nativeAdImg = (ImageView)findViewById(R.id.native_ad_img);
        nativeAdCallToAction = (Button)findViewById(R.id.native_ad_call_to_action);
        relImg = (RelativeLayout)findViewById(R.id.rel_img);
        nativeAdIcon = (ImageView)findViewById(R.id.img_small_icon);
    }

    public void loadViewWithAd(NativeAd nativeAd)
    {
        try {

            // Clearing both images first keeps a reused view from showing the previous ad's
            // pictures while the new ones load, or when the new ad has no usable URL.
            nativeAdImg.setImageBitmap(null);
            nativeAdIcon.setImageBitmap(null);

            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            nativeAdTitle.setText(nativeAd.getAdTitle());
            nativeAdBody.setText(nativeAd.getAdBody());


            NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
            // A missing image or an empty URL leaves the slot blank instead of handing the loader
            // nothing to fetch.
            if (adCoverImage != null && !TextUtils.isEmpty(adCoverImage.getUrl()))
            {
                ImageLoader.getInstance().displayImage(adCoverImage.getUrl(), nativeAdImg, ImageOptions.getDefaultOptions(), null, null);
            }

            NativeAd.Image adIcon = nativeAd.getAdIcon();
            if (adIcon != null && !TextUtils.isEmpty(adIcon.getUrl()))
            {
                ImageLoader.getInstance().displayImage(adIcon.getUrl(), nativeAdIcon, ImageOptions.getDefaultOptions(), null, null);
            }

            // Created again on every call and tied to the current ad. The previous one is removed
            // first, so relImg never holds two.
            if (adChoicesView != null) {
                relImg.removeView(adChoicesView);
                adChoicesView = null;
            }
            if (adChoicesView == null) {
                adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
                // The badge is 20 by 15 dp, converted to pixels for this screen, and pinned to the
                // top-left corner of relImg.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(TCommUtil.dip2px(getContext(),20),TCommUtil.dip2px(getContext(),15));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
                adChoicesView.setLayoutParams(layoutParams);
                relImg.addView(adChoicesView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public ImageView getNativeAdImg(){
        return nativeAdImg;
    }

    public RelativeLayout getLinAdContent()
    {
        return linAdContent;
    }

    public void setLinAdContentTrans()
    {
        try {
            // Resource id 0 removes the background. Any throwable, including one from a null
            // container, is ignored.
            linAdContent.setBackgroundResource(0);
        }catch (Throwable e)
        {

        }

    }
}
