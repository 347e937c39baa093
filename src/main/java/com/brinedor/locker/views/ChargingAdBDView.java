/*
 * Shows one DuNativeAd on the charging screen inside a FrameLayout. Both constructors inflate the
 * layout into this view and keep its title, body, image and button children. bindAd then fills
 * those children from an ad: it sizes the image to the screen width and starts an asynchronous
 * image load through the shared ImageLoader. bindAd can be called again for another ad, because it
 * clears every child before filling it.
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
import com.brinedor.locker.Utils.DensityUtil;
import com.brinedor.locker.Utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Ad view for the charging screen
 * The native Baidu ad view for the charging screen
 */
public class ChargingAdBDView extends FrameLayout {
    /**
     * Children of the inflated layout. They are looked up once in initViews and reused by every
     * bindAd call.
     */
    private TextView titleView;
    private TextView bodyView;
    private ImageView imageView;
    private Button actionButton;

    public ChargingAdBDView(Context context) {
        super(context);
        initViews();
    }

    public ChargingAdBDView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }


    // 初始化View
    private void initViews() {
        // Inflating with this view as root and attach set to true adds the layout's views as
        // children of this FrameLayout, which is what lets the findViewById calls below find them.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_baidu_charging_ad, this, true);
        titleView = (TextView) findViewById(R.id.native_battery_ad_title);
        bodyView = (TextView) findViewById(R.id.native_battery_ad_body);
        imageView = (ImageView) findViewById(R.id.native_battery_ad_img);
        actionButton = (Button) findViewById(R.id.native_battery_ad_call_to_action);
    }

    public void bindAd(DuNativeAd ad) {
        try {
            // Every field is cleared first, so a field the new ad leaves empty shows blank instead
            // of the previous ad's content.
            imageView.setImageBitmap(null);
            actionButton.setText(null);
            titleView.setText(null);
            bodyView.setText(null);
            // The cast needs the image's parent in the layout to be a RelativeLayout. Otherwise a
            // ClassCastException is thrown and caught below, leaving only the cleared fields.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // The width is the screen width minus dip2px(20).
            int width = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 20.0F);
            // The height keeps a 157:300 ratio over the width less dip2px(40), and it multiplies
            // before dividing so integer division doesn't drop the ratio. Example: if dip2px gives
            // 60, 120, 471 and 900 for 20, 40, 157 and 300 on a 1080 px screen, width = 1020 and
            // height = 471 * 900 / 900 = 471.
            layoutParams.height = DensityUtil.dip2px(getContext(), 157.0F) * (width - DensityUtil.dip2px(getContext(), 40.0F)) / DensityUtil.dip2px(getContext(), 300.0F);
            layoutParams.width = width;
            layoutParams.addRule(RelativeLayout.RIGHT_OF);
            imageView.setLayoutParams(layoutParams);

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


        } catch (Throwable e) {
            // Any failure, a null ad included, is only printed. The view keeps whatever was set
            // before the failing step.
            e.printStackTrace();
        }
    }


}
