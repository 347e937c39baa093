/*
 * Shows a Facebook Audience Network native ad inside a game screen and slides itself away when its
 * back icon is tapped. initView inflates view_game_inter_ad and caches the ad widgets, and
 * loadViewWithAd fills them from a NativeAd and then registers the container for click tracking.
 * Tapping ivBack runs transAnim and logs a "GameAdInter" close event. Once the slide-out ends, the
 * view hides itself and notifies the OnBackListener.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.ImageOptions;
import com.brinedor.locker.analytics.EventLogger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdGameInterView extends FrameLayout {

    ImageView ivBack;
    RelativeLayout linAdContent;
    TextView nativeAdTitle;
    TextView nativeAdBody;
    ImageView nativeAdImg;
    ImageView nativeAdIcon;
    TextView nativeAdCallToAction;
    private OnBackListener backListener;

    public void setBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }

    public AdGameInterView(Context context) {
        super(context);
        initView();
    }

    public AdGameInterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdGameInterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Must run before loadViewWithAd, since the ad widget fields stay null until these lookups.
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_game_inter_ad, this, true);

        linAdContent = (RelativeLayout) findViewById(R.id.lin_ad_content);
        nativeAdTitle = (TextView) findViewById(R.id.native_ad_title);
        nativeAdBody = (TextView) findViewById(R.id.native_ad_body);
        nativeAdImg = (ImageView) findViewById(R.id.native_ad_img);
        nativeAdIcon = (ImageView) findViewById(R.id.native_ad_icon);
        nativeAdCallToAction = (TextView) findViewById(R.id.native_ad_call_to_action);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation starts before the event is logged, and a logging failure is only
                // printed, so the close still happens.
                transAnim();
                try {
                    HashMap<String, String> eventDic = new HashMap<>();
                    eventDic.put("value", "Close");
                    EventLogger.logEventWithAttributes("GameAdInter", eventDic);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    public void transAnim() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_out);
        // Fill-after keeps the view at its slid-out position until onAnimationEnd sets it to GONE,
        // so it does not jump back for a frame.
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AdGameInterView.this.setVisibility(GONE);
                if (backListener != null) {
                    // Fires only after the animation completes, so the listener sees the view
                    // already hidden.
                    backListener.backAnimFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        AdGameInterView.this.startAnimation(anim);
    }


    public void loadViewWithAd(NativeAd ad) {
        // Any exception, including one from registration, is caught here and only printed, leaving
        // whatever fields were already set in place.
        try {
            // Clears images left from a previously shown ad, so a missing icon or cover does not
            // keep the old picture.
            nativeAdImg.setImageBitmap(null);
            nativeAdIcon.setImageBitmap(null);
            nativeAdCallToAction.setText(ad.getAdCallToAction());
            nativeAdTitle.setText(ad.getAdTitle());
            nativeAdBody.setText(ad.getAdBody());
            NativeAd.Image adIcon = ad.getAdIcon();
            // Images are loaded asynchronously by Universal Image Loader only when the ad supplies
            // a non-empty URL; otherwise the slot stays blank.
            if (adIcon != null) {
                if (!TextUtils.isEmpty(adIcon.getUrl())) {
                    ImageLoader.getInstance().displayImage(adIcon.getUrl(), nativeAdIcon, ImageOptions.getDisplayOptions(), null, null);
                }
            }

            NativeAd.Image adCoverImage = ad.getAdCoverImage();
            if (adCoverImage != null) {
                if (!TextUtils.isEmpty(adCoverImage.getUrl())) {
                    ImageLoader.getInstance().displayImage(adCoverImage.getUrl(), nativeAdImg, ImageOptions.getDisplayOptions(), null, null);
                }
            }

            registerViewForInteraction(ad);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes only the cover image and the call-to-action text clickable for the ad, with
     * linAdContent as the tracked container; nothing is registered when that container was not
     * found.
     */
    public void registerViewForInteraction(NativeAd ad) {
        try {
            if (linAdContent != null) {
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdImg);
                clickableViews.add(nativeAdCallToAction);
                // Drops any earlier view registration of this ad before registering it again.
                ad.unregisterView();
                ad.registerViewForInteraction(linAdContent, clickableViews);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for when the close slide-out has finished and the view is gone.
     */
    public interface OnBackListener {
        void backAnimFinished();
    }
}
