/*
 * Shows one Facebook NativeAd on the charging screen. Construction inflates the layout and keeps
 * its children. bindAd sizes the image to the screen, copies the non-empty texts, starts an
 * asynchronous cover-image load and puts an AdChoicesView badge in the image container. The badge
 * field is the only state carried from one bind to the next: each bind removes the badge added by
 * the previous bind before adding a new one.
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
import com.brinedor.locker.Utils.DensityUtil;
import com.brinedor.locker.Utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Ad view for the charging screen
 * The native Facebook ad view for the charging screen
 */
public class ChargingAdFbView extends FrameLayout {
    private TextView titleView;
    private TextView bodyView;
    private ImageView imageView;
    private Button actionButton;
    /**
     * This is the parent that receives the AdChoicesView badge. It is found by its own id, apart
     * from the image view.
     */
    private RelativeLayout imageContainer;
    /**
     * Holds the badge added by the last bindAd, or null before the first bind. The next bind uses
     * it to remove that badge.
     */
    private AdChoicesView adChoicesView;

    public ChargingAdFbView(Context context) {
        super(context);
        initViews();
    }

    public ChargingAdFbView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }


    // 初始化View
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_fb_charging_ad, this, true);
        titleView = (TextView) findViewById(R.id.native_battery_ad_title);
        bodyView = (TextView) findViewById(R.id.native_battery_ad_body);
        imageView = (ImageView) findViewById(R.id.native_battery_ad_img);
        actionButton = (Button) findViewById(R.id.native_battery_ad_call_to_action);
        imageContainer = (RelativeLayout) findViewById(R.id.rel_img);
    }

    public void bindAd(NativeAd ad) {
        try {
            // Only the image is cleared here. The texts are not, so an ad with an empty field
            // keeps the text left by an earlier bind.
            imageView.setImageBitmap(null);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

            // This uses the same sizing as the Baidu charging view: the screen width minus
            // dip2px(20).
            int width = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 20.0F);
            // The multiplication comes first so integer division keeps the ratio. Example: on a
            // 720 px screen where dip2px doubles its argument, width = 720 - 40 = 680 and height =
            // 314 * (680 - 80) / 600 = 314.
            layoutParams.height = DensityUtil.dip2px(getContext(), 157.0F) * (width - DensityUtil.dip2px(getContext(), 40.0F)) / DensityUtil.dip2px(getContext(), 300.0F);
            layoutParams.width = width;
            layoutParams.addRule(RelativeLayout.RIGHT_OF);
            imageView.setLayoutParams(layoutParams);


            // Setting the Text
            if (!TextUtils.isEmpty(ad.getAdCallToAction())) {
                actionButton.setText(ad.getAdCallToAction());
            }

            if (!TextUtils.isEmpty(ad.getAdTitle())) {
                titleView.setText(ad.getAdTitle());
            }

            if (!TextUtils.isEmpty(ad.getAdBody())) {
                bodyView.setText(ad.getAdBody());
            }

            // Download and setting the ad image.
            NativeAd.Image adImage = ad.getAdCoverImage();
            // If there is no cover image, or its URL is empty, no load starts and the image stays
            // cleared.
            if (adImage != null && !TextUtils.isEmpty(adImage.getUrl()))
                ImageLoader.getInstance().displayImage(adImage.getUrl(), imageView, ImageOptions.getDefaultOptions(), null, null);

            // Created again on every bind and tied to the current ad. The previous one is removed
            // first, so the container never holds two.
            if (adChoicesView != null) {
                imageContainer.removeView(adChoicesView);
                adChoicesView = null;
            }
            if (adChoicesView == null) {
                adChoicesView = new AdChoicesView(getContext(), ad, true);

                // The badge is 20 by 15 dp and is pinned to the container's top-left corner by the
                // two rules below. This size conversion uses TCommUtil, not DensityUtil.
                RelativeLayout.LayoutParams choiceLayoutParams = new RelativeLayout.LayoutParams(TCommUtil.dip2px(getContext(), 20.0F), TCommUtil.dip2px(getContext(), 15.0F));
                choiceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                choiceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                adChoicesView.setLayoutParams(choiceLayoutParams);
                imageContainer.addView(adChoicesView);
            }


        } catch (Exception e) {
            // Exceptions are printed and swallowed. Errors are not caught here, so they still
            // propagate to the caller.
            e.printStackTrace();
        }

    }
}
