/*
 * Shows one DuNativeAd on the main wall screen. Construction inflates the layout and keeps its
 * children. bindAd sets each text or empties it and starts an asynchronous image load. When the
 * view leaves the window, onDetachedFromWindow cancels any pending load and drops the image, so a
 * bind started while the view was attached does not finish after it is detached.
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
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * MainWallBaiduAdView for main wall activity
 */
public class MainWallBaiduAdView extends FrameLayout {
    /**
     * These are found once in initViews and shared by bindAd, the getters and
     * onDetachedFromWindow.
     */
    RelativeLayout contentLayout;
    TextView titleView;
    TextView bodyView;
    ImageView imageView;
    Button actionButton;

    public MainWallBaiduAdView(Context context) {
        super(context);
        initViews();
    }

    public MainWallBaiduAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The constructors already call this. A second call would inflate the layout into this view
     * again.
     */
    public void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_baidu_mainwall_ad, this, true);
        contentLayout = (RelativeLayout) findViewById(R.id.lin_ad_content);
        titleView = (TextView) findViewById(R.id.native_ad_title);
        bodyView = (TextView) findViewById(R.id.native_ad_body);
        imageView = (ImageView) findViewById(R.id.native_ad_img);
        actionButton = (Button) findViewById(R.id.native_ad_call_to_action);
    }

    public void bindAd(DuNativeAd ad) {
        try {
            // The old image is cleared before the new load starts, so the previous ad's picture is
            // not shown while the new one downloads.
            imageView.setImageBitmap(null);

            // Setting the Text
            if (!TextUtils.isEmpty(ad.getCallToAction())) {
                // Each text is set to the new value when non-empty, otherwise it is cleared.
                actionButton.setText(ad.getCallToAction());
            } else {
                // An empty string is used rather than null. TextView shows both as an empty field.
                actionButton.setText("");
            }

            if (!TextUtils.isEmpty(ad.getTitle())) {
                titleView.setText(ad.getTitle());
            } else {
                titleView.setText("");
            }

            if (!TextUtils.isEmpty(ad.getShortDesc())) {
                bodyView.setText(ad.getShortDesc());
            } else {
                bodyView.setText("");
            }

            // Download and setting the ad image.

            ImageLoader.getInstance().displayImage(ad.getImageUrl(), imageView, ImageOptions.getDefaultOptions(), null, null);
        } catch (Exception e) {
            // Exceptions are printed and swallowed. Errors propagate.
            e.printStackTrace();
        }

    }

    /**
     * Returns the image view that bindAd loads into and onDetachedFromWindow clears.
     */
    public ImageView getNativeAdImg() {
        return imageView;
    }

    /**
     * Returns the container found by lin_ad_content, or null if it is absent.
     */
    public RelativeLayout getLinAdContent() {
        return contentLayout;
    }


    // release bitmap
    @Override
    protected void onDetachedFromWindow() {
        // The superclass is called first, and cleanup follows.
        super.onDetachedFromWindow();

        try {
            // Cancelling first stops a download that is still running from setting its bitmap
            // after the image is cleared.
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            // This drops this view's reference to the loaded bitmap.
            imageView.setImageBitmap(null);
        } catch (Throwable e) {
            // A failure here is printed so that detaching never throws.
            e.printStackTrace();
        }
    }
}
