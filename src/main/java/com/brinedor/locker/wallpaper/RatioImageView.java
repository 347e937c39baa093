/*
 * Shows an ImageView whose height is derived from the width it is offered and an aspect ratio read
 * from the RatioImageView styleable, defaulting to 191/100 = 1.91.
 */
package com.brinedor.locker.wallpaper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brinedor.locker.R;

public class RatioImageView extends ImageView {

    private static final float DEFAULT_ASPECT_RATIO = 191 / (float) 100;
    private float aspectRatio        = DEFAULT_ASPECT_RATIO;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        aspectRatio = a.getFloat(1, DEFAULT_ASPECT_RATIO);
        a.recycle();
    }

    /**
     * With a 1080px width and the default ratio, 1080 / 1.91 ≈ 565.4, which is truncated to 565
     * and passed on as an EXACTLY height while the width spec is kept as given.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Height follows the width divided by the aspect ratio
        width = (int) (width / aspectRatio);

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
    }

    /**
     * The new ratio only takes effect the next time the view is measured, since this call redraws
     * without requesting a new layout.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        invalidate();
    }
}
