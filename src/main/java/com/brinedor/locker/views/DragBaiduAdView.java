/*
 * Shows one DuNativeAd on the drag screen. Construction inflates the layout and keeps its content,
 * text, image and button children. bindAd clears them, fills in the non-empty texts and starts an
 * asynchronous image load. Two getters give callers the image view and the content container.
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
 * DragBaiduAdView for drag activity
 * The native Baidu ad view for drag activity
 */
public class DragBaiduAdView extends FrameLayout {
    /**
     * All of these are found once in initViews. Each is null if the layout has no view with that
     * id.
     */
    RelativeLayout contentLayout;
    TextView titleView;
    TextView bodyView;
    ImageView imageView;
    Button actionButton;

    public DragBaiduAdView(Context context) {
        super(context);
        initViews();
    }

    public DragBaiduAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The constructors already call this. Calling it again would inflate a second copy of the
     * layout into this view.
     */
    public void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_baidu_drag_ad, this, true);
        contentLayout = (RelativeLayout) findViewById(R.id.lin_ad_content);
        titleView = (TextView) findViewById(R.id.native_ad_title);
        bodyView = (TextView) findViewById(R.id.native_ad_body);
        imageView = (ImageView) findViewById(R.id.native_ad_img);
        actionButton = (Button) findViewById(R.id.native_ad_call_to_action);
    }

    public void bindAd(DuNativeAd ad) {
        try {
            // Each field is cleared before it is refilled, so an empty field in the new ad shows
            // blank and not the previous ad's value.
            imageView.setImageBitmap(null);
            actionButton.setText(null);
            titleView.setText(null);
            bodyView.setText(null);

            // Setting the Text
            if (!TextUtils.isEmpty(ad.getCallToAction())) {
                actionButton.setText(ad.getCallToAction());
            }

            if (!TextUtils.isEmpty(ad.getTitle())) {
                titleView.setText(ad.getTitle());
            }

            if (!TextUtils.isEmpty(ad.getShortDesc())) {
                bodyView.setText(ad.getShortDesc());
            }
            // Download and setting the ad image.
            ImageLoader.getInstance().displayImage(ad.getImageUrl(), imageView, ImageOptions.getDefaultOptions(), null, null);
            
        } catch (Exception e) {
            // Exceptions are printed and the view keeps what was set before the failure. Errors
            // are not caught.
            e.printStackTrace();
        }

    }

    /**
     * Returns the same image view that bindAd loads into, so callers can work with it directly.
     */
    public ImageView getNativeAdImg() {
        return imageView;
    }

    /**
     * Returns the content container found by lin_ad_content, or null if the layout has none.
     */
    public RelativeLayout getLinAdContent() {
        return contentLayout;
    }

}
