/*
 * Inflates a native-ad card layout into this frame and fills it from a NativeAd. The constructors
 * inflate the layout and cache its child views, and bindAd later writes the ad's text and loads
 * its image through the shared ImageLoader singleton, so one view can be rebound to a new ad.
 */
package com.brinedor.locker.applock.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xinmei.adsdk.nativeads.NativeAd;

public class WallAdKikaView extends FrameLayout {

    RelativeLayout contentLayout;

    TextView titleText;
    TextView bodyText;
    ImageView adImage;
    Button ctaButton;

    public WallAdKikaView(Context context) {
        super(context);
        initViews();
    }

    public WallAdKikaView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        initViews();
    }

    public void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the layout's views children of the frame, which the
        // findViewById lookups below rely on.
        inflater.inflate(R.layout.view_wall_kika_ad, this, true);

        contentLayout = (RelativeLayout) findViewById(R.id.lin_ad_content);

        titleText = (TextView) findViewById(R.id.native_ad_title);
        bodyText = (TextView) findViewById(R.id.native_ad_body);

        adImage = (ImageView) findViewById(R.id.native_ad_img);
        ctaButton = (Button) findViewById(R.id.native_ad_call_to_action);
    }

    public void bindAd(NativeAd ad) {
        // Any failure is printed and swallowed, so fields set before it keep the new values.
        try {
            // Cancelling first stops a slower earlier load from drawing the previous ad's image
            // after rebinding.
            ImageLoader.getInstance().cancelDisplayTask(adImage);
            adImage.setImageBitmap(null);
            ctaButton.setText(ad.getCallToAction());
            titleText.setText(ad.getTitle());
            bodyText.setText(ad.getDescription());

            String imageUrl = (String) ad.getCreatives().get("1200x628");
            // With no creative under that key, the image stays cleared.
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.getInstance().displayImage(imageUrl, adImage, ImageOptions.getDefaultOptions(), null, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
