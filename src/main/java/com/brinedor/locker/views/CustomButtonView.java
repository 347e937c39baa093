/*
 * Draws a bitmap decoded from a raw resource, stretched over the whole view, and plays a bounce.
 * scaleNumberButton grows the view to 1.06 times with an overshoot over 300 ms, waits 200 ms, then
 * disScaleNumberButton shrinks it back over 150 ms. Each frame rewrites the width, height and
 * margins in the LayoutParams so the center stays put, so the parent must supply
 * MarginLayoutParams. isAnimating blocks a new bounce until the shrink ends. After recyleView
 * nothing is drawn until setNumBackground supplies a new bitmap.
 */
package com.brinedor.locker.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.BitmapUtils2;

import java.io.InputStream;

/**
 * CustomButtonView
 * <p/>
 * 自定义的选中动画button
 */
public class CustomButtonView extends View {
    private static final String TAG = "CustomButton";
    /**
     * Base frame in pixels, set by setLayoutParams(int, int, int, int); resetNumberButtonFrame
     * scales around it.
     */
    private int top;
    private int left;
    private int width;
    private int height;
    
    /**
     * Current size factor, 1 at rest; the overshoot can briefly push it above 1.06.
     */
    private float scale=1;
    
    /**
     * Set during the grow and the shrink, and cleared only when the shrink ends.
     */
    private boolean isAnimating;
    private Bitmap bitmap;

    public CustomButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public CustomButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomButtonView(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        // Gives the fixed 60 dp frame with a left margin of 0 until a caller supplies one.
        setLayoutParams(0, 0, 0, 0);
    }

    /**
     * 当数字焦点移动时，数字大小变化，需要重新设置数字自身的位置
     * 在data部分加入 left 和 top 是保证 当缩放的时候，位置不变
     *
     * @param top    未使用，上边距固定为 10dp
     * @param left   左边距
     * @param right  保留
     * @param bottom 保留
     */
    public void setLayoutParams(int top, int left, int right, int bottom) {
        this.top= AppUtils.dip2px(getContext(),10f);
        this.left=left;
        // Width and height are always 60 dp, whatever is passed in. This overload only stores
        // values; the framework setLayoutParams called in resetNumberButtonFrame is what applies
        // them.
        this.width=AppUtils.dip2px(getContext(),60f);
        this.height=AppUtils.dip2px(getContext(),60f);
    }


    // 从 raw 资源解码按钮背景图
    public void setNumBackground(int numLayoutId) {
        // decodeStream returns null for data it cannot decode, which leaves nothing to draw; the
        // stream is closed either way.
        InputStream is = getResources().openRawResource(numLayoutId);
        try {
            bitmap = BitmapFactory.decodeStream(is);
        } finally {
            BitmapUtils2.closeQuietly(is);
        }
    }


    /**
     * 回收 Bitmap
     */
    public void recyleView() {
        // The field is cleared after recycling, so a second call does nothing and onDraw skips
        // drawing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }


    /**
     * 获取 按钮的放大比例
     */
    private float scaleValue() {
        return 1.06f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawImage(canvas);
    }


    private void drawImage(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            int b_width = getWidth();
            int b_height = getHeight();
            canvas.save();
            // b_width and b_height equal the view size, so both offsets are 0 and the bitmap is
            // stretched to fill the view.
            float src_x = (float) ((getWidth() - b_width) / 2.0);
            float dst_x = (float) ((getHeight() - b_height) / 2.0);
            RectF rectF = new RectF(src_x, dst_x, src_x + b_width, dst_x + b_height);
            canvas.drawBitmap(bitmap, null, rectF, null);
            canvas.restore();
        }
    }


    /**
     * 按钮处于选中状态时，按当前放大倍数重设大小和边距
     */
    private void resetNumberButtonFrame() {
        // Any parent whose LayoutParams carry margins (RelativeLayout, LinearLayout, ...) works.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();

        // Half the growth is taken off each margin so the center stays fixed. With a 180 px base
        // and a scale of 1.06, tx is 5, the width becomes 190 and leftMargin becomes left minus 5,
        // keeping the center at left plus 90.
        int tx = (int) (width * (scale - 1) / 2.0f);
        int ty = (int) (height * (scale - 1) / 2.0f);
        layoutParams.width = (int) (width * scale);
        layoutParams.height = (int) (height * scale);
        layoutParams.leftMargin = left - tx;
        layoutParams.topMargin = top - ty;

        setLayoutParams(layoutParams);
    }


    /**
     * 数字按钮动态放大
     */
    public void scaleNumberButton() {
        // A call made during a bounce is ignored.
        if (!isAnimating) {
            final ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, scaleValue());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    scale = value;
                    isAnimating = true;
                    resetNumberButtonFrame();
                }
            });
            valueAnimator.setDuration(300);
            valueAnimator.setInterpolator(new OvershootInterpolator(6.0f));
            valueAnimator.start();
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // The Handler is created on the thread that ends the animation and delays the
                    // shrink by 200 ms.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            disScaleNumberButton();
                        }
                    }, 200);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }


    /**
     * 放大动画结束后的缩回动画
     */
    public void disScaleNumberButton() {
        // Always starts from 1.06, not from the current scale.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(scaleValue(), 1.0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                isAnimating = true;
                float value = (Float) animation.getAnimatedValue();
                scale = value;
                resetNumberButtonFrame();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the flag here lets the next scaleNumberButton start a new bounce.
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.setDuration(150);
        valueAnimator.start();
    }


    /**
     * 按钮动画结束的回调接口
     */
    public interface CustomButtonViewAnimationLisener {
        public abstract void onScaleAnimationEnd();
    }

}
