/*
 * Shows one native ad from the Facebook Audience Network SDK. The constructors inflate a layout
 * and look up its title, body, icon and call-to-action widgets, and loadViewWithAd fills those
 * widgets from a NativeAd. Each load also rebuilds the AdChoices badge inside the content
 * container and registers that container for the ad's clicks, so the same view can show one ad
 * after another. Errors during a load are caught and printed, which can leave the view partly
 * filled.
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

public class GameAdView extends FrameLayout {

    RelativeLayout linAdContent;
    TextView nativeAdBody;
    Button nativeAdCallToAction;
    TextView nativeAdTitle;
    ImageView nativeAdIcon;
    /**
     * Badge of the ad now shown. It is kept so that the next load can remove it from linAdContent
     * before adding its own.
     */
    AdChoicesView adChoicesView;

    public GameAdView(Context context) {

        super(context);
        initView();

    }

    public GameAdView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView();

    }

    public GameAdView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        initView();
    }

    /**
     * Inflates view_game_ad into this view as its root, so findViewById then finds the ad widgets
     * among the inflated children. The badge is not part of the layout; each ad creates its own.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_game_ad, this, true);

        linAdContent = (RelativeLayout) findViewById(R.id.lin_ad_content);
        nativeAdTitle = (TextView) findViewById(R.id.native_ad_title);
        nativeAdBody = (TextView) findViewById(R.id.native_ad_body);
        nativeAdIcon = (ImageView) findViewById(R.id.native_ad_icon);
        nativeAdCallToAction = (Button) findViewById(R.id.native_ad_call_to_action);


    }


    public void loadViewWithAd(NativeAd nativeAd) {

        try {
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

            nativeAdTitle.setText(nativeAd.getAdTitle());

            nativeAdBody.setText(nativeAd.getAdBody());

            NativeAd.Image adIcon = nativeAd.getAdIcon();

            // With no icon or an empty URL the ImageView is cleared.
            if (adIcon != null && !TextUtils.isEmpty(adIcon.getUrl())) {


                // Universal Image Loader fetches the icon asynchronously into nativeAdIcon.
                ImageLoader.getInstance().displayImage(adIcon.getUrl(), nativeAdIcon, ImageOptions.getOptions(), null, null);
            } else {
                // Cancelling any pending load keeps an earlier ad's icon from arriving after the
                // image has been cleared.
                ImageLoader.getInstance().cancelDisplayTask(nativeAdIcon);
                nativeAdIcon.setImageDrawable(null);
            }


            // Releases the ad from any view it was bound to, before it is registered with
            // linAdContent below.
            nativeAd.unregisterView();

            // Any badge from an earlier ad is removed and a new one is built for this ad.
            if (adChoicesView != null) {
                linAdContent.removeView(adChoicesView);
                adChoicesView = null;
            }
            if (adChoicesView == null) {
                adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
                // The badge measures 20 by 15 dp, converted to pixels, and is pinned to the
                // container's top-right corner.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(TCommUtil.dip2px(getContext(), 20.0F), TCommUtil.dip2px(getContext(), 15.0F));
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                adChoicesView.setLayoutParams(params);
                // Index 0 makes the badge the first child, so the container's later children draw
                // over it.
                linAdContent.addView(adChoicesView, 0);
            }

            // Makes the content container respond to clicks for this ad.
            nativeAd.registerViewForInteraction(linAdContent);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

}
