/*
 * Inflates a layout holding two ad areas, a native ad card and a local ad image, and caches their
 * child views once at construction. loadViewWithAd fills the card from a Facebook NativeAd. It
 * sets the text fields directly and fetches the cover image asynchronously through Universal Image
 * Loader. It then places an AdChoices badge in the top-left corner of the image area and registers
 * the content container with the ad SDK for interaction. Callers reach the two image views through
 * the getters.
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

public class ThemeAdView extends FrameLayout {


    /**
     * Native ad views, filled in by loadViewWithAd; they stay null until initView has run.
     */
    TextView nativeAdTitle;
    TextView nativeAdBody;
    ImageView nativeAdImg;
    Button nativeAdCallToAction;
    /**
     * Badge currently attached to relImg; null until a load first reaches the badge step.
     */
    AdChoicesView adChoicesView;



    ImageView imgLocalAd;
    RelativeLayout linAdContent;
    RelativeLayout relImg;
    RelativeLayout relLocalAd;
    String localAdUrl = "https://ad.apps.fm/vaQuwkq851NGF9eHI9Oxg65px440Px0vtrw1ww5B54xNK9z491D6XdiiT2B2I3T7LW6m_h4ufDOH6WMHB168YdZx_tUDgnXIBGkvxE9i13tA7mjnA7V6THnCSaf52pzr";

    public ThemeAdView(Context context) {
        super(context);
        initView();
    }

    public ThemeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ThemeAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    /**
     * Every constructor calls this, so all view fields are looked up before any other method can
     * run.
     */
    public void initView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true places the inflated views directly under this FrameLayout, so
        // findViewById on this view finds them.
        inflater.inflate(R.layout.view_theme_ad, this, true);

        linAdContent = (RelativeLayout) findViewById(R.id.lin_ad_content);
        nativeAdTitle = (TextView) findViewById(R.id.native_ad_title);
        nativeAdBody = (TextView) findViewById(R.id.native_ad_body);
        nativeAdImg = (ImageView) findViewById(R.id.native_ad_img);
        nativeAdCallToAction = (Button) findViewById(R.id.native_ad_call_to_action);


        imgLocalAd = (ImageView) findViewById(R.id.img_local);
        relLocalAd = (RelativeLayout) findViewById(R.id.lin_adlcoal_content);

        relImg = (RelativeLayout) findViewById(R.id.rel_img);


    }

    /**
     * Any exception, including one from a null nativeAd, is printed and swallowed, leaving the
     * view filled only by the steps that ran before it.
     */
    public void loadViewWithAd(NativeAd nativeAd) {

        try {
            // Clearing the old bitmap first keeps a reused view from showing the previous ad's
            // image while the new one loads, or at all when the new ad has no cover URL.
            nativeAdImg.setImageBitmap(null);

            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            nativeAdTitle.setText(nativeAd.getAdTitle());
            nativeAdBody.setText(nativeAd.getAdBody());
            NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
            if (adCoverImage != null && !TextUtils.isEmpty(adCoverImage.getUrl())) {
                ImageLoader.getInstance().displayImage(adCoverImage.getUrl(), nativeAdImg, ImageOptions.getDefaultOptions(), null, null);
            }
            // Any previous badge is removed first, so repeated loads never add a second
            // AdChoicesView to relImg.
            if (adChoicesView != null) {
                relImg.removeView(adChoicesView);
                adChoicesView = null;
            }
            if (adChoicesView == null) {
                adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
                // Badge size is 20 by 15 dp, converted to pixels for the screen's density.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(TCommUtil.dip2px(getContext(), 20), TCommUtil.dip2px(getContext(), 15));//宽高
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                adChoicesView.setLayoutParams(layoutParams);
                relImg.addView(adChoicesView);
            }

            // Registering the whole content container, not just the button, hands the SDK every
            // view inside it for interaction.
            nativeAd.registerViewForInteraction(linAdContent);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    public void reuqestThemeAd() {
    }

    public ImageView getNativeAdImg() {
        return nativeAdImg;
    }

    public ImageView getImgLocalAd() {
        return imgLocalAd;
    }
}
