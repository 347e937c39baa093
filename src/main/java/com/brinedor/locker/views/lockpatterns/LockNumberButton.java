/*
 * Draws one lock-screen number key: either a pair of themed bitmaps (default and selected) or,
 * while pressed, a filled circle, with its digit text centered on top. Callers first store the
 * key's unscaled frame with setLayoutParams(int, int, int, int) and may apply a ThemeNumberInfo.
 * scaleNumberButton then animates a press by growing the key's FrameLayout params and text size
 * around its center. When that finishes it hands off to disScaleNumberButton, which shrinks the
 * key back to scale 1. The shared isAnimating flag drives both the drawing choice and the guard
 * against overlapping presses.
 */
package com.brinedor.locker.views.lockpatterns;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.FontUtils;
import com.brinedor.locker.theme.views.model.ThemeNumberInfo;

public class LockNumberButton extends View {
    private static final String TAG = "LockNumberButton";

    /**
     * The unscaled frame in the parent FrameLayout; resetNumberButtonFrame always scales from
     * these values, so they must be set before any press animation.
     */
    private int left;
    private int top;
    private int width;
    private int height;


    private Paint paint;
    private Paint textpaint;

    /**
     * valueText is the key's logical value; displayText, when non-empty, is what is drawn in its
     * place.
     */
    private String valueText = "";
    private String displayText = "";
    private boolean isNeedDrawText = true;

    private float scale = 1.f;
    private boolean isAnimating = false;
    /**
     * The base text size; scaling always multiplies this saved size, so repeated presses do not
     * compound.
     */
    private float textpaintOriginalSize;

    private Bitmap defualtBitmap;
    private Bitmap selectBitmap;
    private ThemeNumberInfo info;

    boolean isColorFilter;

    public LockNumberButton(Context context) {
        super(context);
        initView();
    }

    public LockNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LockNumberButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        textpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 28 dip converted to pixels by AppUtils.dip2px, with white as the default colour until a
        // theme or setter changes it.
        textpaint.setTextSize(AppUtils.dip2px(getContext(), 28.0f));
        textpaintOriginalSize = textpaint.getTextSize();
        textpaint.setTypeface(FontUtils.getTypeface(getContext()));
        textpaint.setColor(0xffffffff);
    }

    /**
     * A null info keeps the current settings; the bitmaps are replaced only when their file paths
     * are non-empty, so a theme with no paths keeps any bitmaps set earlier.
     */
    public void setNumberInfo(ThemeNumberInfo info) {
        this.info = info;
        if (this.info != null) {
            textpaint.setColor(this.info.textColor);
            displayText = this.info.textValue;
            isNeedDrawText = this.info.isDrawText;
            isColorFilter = this.info.isColorFilter;
            if (!TextUtils.isEmpty(info.defaultbgfilePath)) {
                defualtBitmap = info.getBitmapByFileName(getContext(), this.info.defaultbgfilePath);
            }
            if (!TextUtils.isEmpty(info.selectedbgfilePath)) {
                selectBitmap = info.getBitmapByFileName(getContext(), this.info.selectedbgfilePath);
            }
        }
    }


    public int getButtonColor() {
        if (paint != null) {
            return paint.getColor();
        } else {
            return 0xffffffff;
        }
    }

    public void setLayoutParams(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public void setNeedDrawNumber(boolean isNeedDrawText) {
        this.isNeedDrawText = isNeedDrawText;
    }

    public void setNumBackground(Bitmap defualtbitmap, Bitmap selectbitmap) {
        this.defualtBitmap = defualtbitmap;
        this.selectBitmap = selectbitmap;
    }

    public void setNumTextColor(int textColor) {
        if (textpaint != null) {
            textpaint.setColor(textColor);
        }
    }

    public void setNumTextTypeface(Typeface typeface) {
        if (textpaint != null) {
            textpaint.setTypeface(typeface);
        }
    }

    /**
     * Null or empty values are ignored, so the previous value remains.
     */
    public void setValue(String value) {
        if (!TextUtils.isEmpty(value))
            valueText = value;
    }

    public String getValue() {
        return valueText;
    }


    public Paint getPaint() {
        return paint;
    }

    /**
     * Recycles whichever bitmaps the key holds, including ones passed in through setNumBackground,
     * and nulls them; afterward isImageNumber is false and the key falls back to circle drawing.
     */
    public void recyleView() {
        if (selectBitmap != null && !selectBitmap.isRecycled()) {
            selectBitmap.recycle();
            selectBitmap = null;
        }

        if (defualtBitmap != null && !defualtBitmap.isRecycled()) {
            defualtBitmap.recycle();
            defualtBitmap = null;
        }
    }

    /**
     * Image mode needs both bitmaps; with only one set, the key is drawn as a circle key.
     */
    private boolean isImageNumber() {
        if (selectBitmap != null && defualtBitmap != null) {
            return true;
        }
        return false;
    }

    /**
     * The peak press scale: the theme's value when it is above 1, otherwise 1.11 for image keys,
     * and 1.06 in every other case, including when no theme info was set.
     */
    private float scaleValue() {
        float s = 1.06f;
        if (info != null) {
            if (info.scaleValue != 0 && info.scaleValue > 1) {
                s = info.scaleValue;
            } else if (isImageNumber()) {
                s = 1.11f;
            }
        }
        return s;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While pressed, an image key draws its selected bitmap and a plain key draws a circle in
        // paint's colour. At rest only image keys draw a background, so a plain key shows just its
        // text.
        if (isAnimating) {
            if (isImageNumber()) {
                drawImage(canvas);
            } else {
                drawCircle(canvas);
            }
        } else if (isImageNumber()) {
            drawImage(canvas);
        }

        if (isNeedDrawText) {
            drawtext(canvas);
        }

    }

    /**
     * The radius is half the width and the circle is centered, so a non-square view is clipped at
     * the top and bottom or leaves a gap there.
     */
    private void drawCircle(Canvas canvas) {
        canvas.save();
        int w = getWidth() / 2;
        canvas.drawCircle(w, getHeight() / 2, w, paint);
        canvas.restore();
    }

    private void drawImage(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.save();


        // The selected bitmap is shown only while the press animation runs; both bitmaps are
        // stretched to fill the whole view.
        if (isAnimating) {
            RectF rectF = new RectF(0, 0, w, h);
            canvas.drawBitmap(selectBitmap, null, rectF, null);
        } else {
            RectF rectF = new RectF(0, 0, w, h);
            canvas.drawBitmap(defualtBitmap, null, rectF, null);
        }
        canvas.restore();
    }

    private void drawtext(Canvas canvas) {
        canvas.save();
        Rect targetRect = new Rect(0, 0, getWidth(), getHeight());
        Paint.FontMetricsInt fontMetrics = textpaint.getFontMetricsInt();
        // Centers the text box vertically. With a height of 100, fontMetrics.top -30 and bottom 8,
        // the box is 38 tall, so its top is at (100-38)/2 = 31 and the baseline is 31+30 = 61.
        int baseline = targetRect.top + (targetRect.bottom - targetRect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        textpaint.setTextAlign(Paint.Align.CENTER);
        // The theme's display text takes priority; without it the logical value is drawn.
        String text = displayText;
        if (TextUtils.isEmpty(text))
            text = valueText;
        canvas.drawText(text, targetRect.centerX(), baseline, textpaint);

        canvas.restore();
    }


    /**
     * This cast requires the parent to be a FrameLayout.
     */
    private void resetNumberButtonFrame() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();

        // Half of the added size is taken off the margins so the key grows around its center. For
        // example, width 100 at scale 1.06 becomes 106 wide with leftMargin = left - 3.
        int offsetleft = (int) ((scale - 1f) * width / 2f);
        int topoffset = (int) ((scale - 1f) * height / 2f);

        layoutParams.width = (int) (width * scale);
        layoutParams.height = (int) (height * scale);
        layoutParams.leftMargin = left - offsetleft;
        layoutParams.topMargin = top - topoffset;
        setLayoutParams(layoutParams);
    }

    public void scaleNumberButton() {
        // A press that arrives while the key is still scaled is ignored, because isAnimating stays
        // true until the shrink animation ends.
        if (!isAnimating) {
            ValueAnimator animator = ValueAnimator.ofFloat(1f, scaleValue());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scale = (float) animation.getAnimatedValue();
                    isAnimating = true;

                    if (textpaint != null) {
                        textpaint.setTextSize(scale * textpaintOriginalSize);
                    }

                    resetNumberButtonFrame();
                }
            });
            animator.setDuration(300);
            // An image key overshoots more strongly, with tension 4 against 2 for a plain key.
            animator.setInterpolator(new OvershootInterpolator(isImageNumber() ? 4 : 2));
            animator.start();
            // On the main thread, the end of the 300 ms grow posts the shrink 10 ms later on a
            // Handler for the current looper.
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimating = true;
                }

                @Override
                public void onAnimationEnd(final Animator animation) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            disScaleNumberButton();
                        }
                    }, 10);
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
     * Shrinks from the peak scale back to 1 over 100 ms; it can also be called directly, and it
     * always starts from the peak value rather than the current scale.
     */
    public void disScaleNumberButton() {
        ValueAnimator animator = ValueAnimator.ofFloat(scaleValue(), 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();

                // isAnimating stays true for every intermediate frame, so the pressed background
                // remains until scale reaches exactly 1.
                if (scale == 1f) {
                    isAnimating = false;
                } else {
                    isAnimating = true;
                }

                if (textpaint != null) {
                    textpaint.setTextSize(scale * textpaintOriginalSize);
                }

                resetNumberButtonFrame();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is cleared at the end whatever the last animated value was, and
                // invalidate redraws the key in its resting look.
                isAnimating = false;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(100);
        animator.start();
    }

}
