/*
 * A slide hint that inflates a layout holding a slider image, an up arrow, a shimmering text and a
 * shimmering frame, and drives their shimmer animations. startAnimation and stopAnimation run the
 * text shimmer, plus the frame shimmer when the up arrow is visible. setSlideUp switches from the
 * slider image to the arrow. On detach the animations stop and a bitmap given through
 * setSlideBitmap is recycled.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinedor.locker.R;
import com.romainpiel.shimmer.ShimmerTextView;
import com.romainpiel.shimmer.Shimmer;

public class TSlideTextView extends FrameLayout {
    private final static String TAG = "TSlideTextView";
    /**
     * Kept so onDetachedFromWindow can recycle it; a bitmap passed in must not be used by the
     * caller after this view detaches.
     */
    private Bitmap sliderBitmap;
    private ImageView imageView;
    private ImageView imgUp;

    private ShimmerTextView shimmerTextView;
    private ShimmerFrameLayout shimmerFrameLayout;
    private Shimmer shimmer;

    public TSlideTextView(Context context) {
        super(context);
        this.initView(context);
    }

    public TSlideTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public TSlideTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    /**
     * 初始化界面
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with attach set to true makes the layout's root a child of this frame.
        View view = inflater.inflate(R.layout.view_slide_text, this, true);
        imageView = (ImageView) view.findViewById(R.id.imageview);
        imgUp = (ImageView) view.findViewById(R.id.img_up);

        shimmerTextView = (ShimmerTextView) view.findViewById(R.id.shimmer_text);
        shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_up);
        shimmerFrameLayout.setAngle(ShimmerFrameLayout.MaskAngle.CW_270);

    }

    /**
     * 开始动画
     */

    public void startAnimation(boolean startself) {
        // The Shimmer object is reused across starts and is built again after stopAnimation clears
        // it.
        if (shimmer == null) {
            shimmer = new Shimmer();
        }

        shimmer.setDuration(1500L);
        // Shimmer.start ignores a second start while the first animation runs.
        shimmer.start(shimmerTextView);

        // The frame shimmer runs only in slide-up mode, so setSlideUp must come before
        // startAnimation for the arrow to shine.
        if (imgUp.getVisibility() == View.VISIBLE) {
            shimmerFrameLayout.startShimmerAnimation();
        }

    }


    public void stopAnimation() {
        if (shimmer != null) {
            if (shimmerTextView != null) {
                // Clearing the Shimmer after cancel makes the next startAnimation build a fresh
                // one.
                shimmer.cancel();
                shimmer = null;
            }
        }
        // Without setSlideUp the frame shimmer was never started here, so it is left alone.
        if (imgUp.getVisibility() == View.VISIBLE) {
            shimmerFrameLayout.stopShimmerAnimation();
        }
    }


    public ShimmerTextView getShimmerTextView() {
        return shimmerTextView;
    }

    public ShimmerFrameLayout getShimmerFrameLayout() {
        return shimmerFrameLayout;
    }

    /**
     * A null bitmap is ignored, and the current image stays.
     */
    public void setSlideBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.sliderBitmap = bitmap;
            imageView.setImageBitmap(sliderBitmap);
        }
    }

    public void setSlideUp() {
        imageView.setVisibility(View.GONE);
        imgUp.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            stopAnimation();
            if (sliderBitmap != null && !sliderBitmap.isRecycled()) {

                // The image is cleared before recycling so the ImageView never draws a recycled
                // bitmap.
                imageView.setImageBitmap(null);
                sliderBitmap.recycle();
                sliderBitmap = null;
            }
        } catch (Exception e) {

        }
    }
}
