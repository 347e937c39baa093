package com.brinedor.locker.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obrora.geometry.TemplateLayer;
import com.obrora.view.ImagesMovingView;
import com.obrora.view.MaskScrollImageViewTouch;

/**
 * One cell of the photo number pad being made: the user's photo (which can be moved inside the
 * cell), cut to the shape of the style's mask image and covered by its fore image. Touches on the
 * photo go to the ComposeItemListener, a tap is reported as onComposeItemTapped and a long press
 * to the long-click delegate (to start swapping photos between cells).
 */
public class ComposeItemView extends FrameLayout {

    public interface ComposeItemListener {
        void onComposeItemTapped(ComposeItemView composeView);

        void dispatchMotionEvent(MotionEvent event);
    }

    private final TemplateLayer layer;
    private final MaskScrollImageViewTouch centerView;
    private final Matrix imageMatrix = new Matrix();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint forePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap centerBitmap;
    private Bitmap maskBitmap;
    private Bitmap foreBitmap;
    private String maskUrl;
    private String foreUrl;
    private boolean scrollEnabled = true;
    private float lastTouchX;
    private float lastTouchY;
    private ComposeItemListener maskDelegate;
    private ImagesMovingView.ImageMovingListener imageMovingDelegate;

    public ComposeItemView(Context context, TemplateLayer layer, Bitmap bitmap) {
        super(context);
        this.layer = layer;
        setWillNotDraw(false);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        centerView = new MaskScrollImageViewTouch(context);
        centerView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(centerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        centerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (maskDelegate != null) {
                    maskDelegate.dispatchMotionEvent(event);
                }
                moveImage(event);
                return false;
            }
        });
        centerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maskDelegate != null) {
                    maskDelegate.onComposeItemTapped(ComposeItemView.this);
                }
            }
        });
        setCenterBitmap(bitmap);
    }

    public void setLongClickDelegate(OnLongClickListener listener) {
        centerView.setOnLongClickListener(listener);
    }

    public void setImageMovingDelegate(ImagesMovingView.ImageMovingListener listener) {
        this.imageMovingDelegate = listener;
    }

    public void setMaskDelegate(ComposeItemListener listener) {
        this.maskDelegate = listener;
    }

    public ImageView getCenterView() {
        return centerView;
    }

    public Bitmap getCenterBitmap() {
        return centerBitmap;
    }

    public void setCenterBitmap(Bitmap bitmap) {
        centerBitmap = bitmap;
        centerView.setImageBitmap(bitmap);
        fitCenterBitmap();
    }

    public void setImageTouchViewScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setMaskUrl(String url) {
        maskUrl = url;
        maskBitmap = null;
        invalidate();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (imageUri.equals(maskUrl)) {
                    maskBitmap = loadedImage;
                    invalidate();
                }
            }
        });
    }

    public void setForeUrl(String url) {
        foreUrl = url;
        foreBitmap = null;
        invalidate();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (imageUri.equals(foreUrl)) {
                    foreBitmap = loadedImage;
                    invalidate();
                }
            }
        });
    }

    /** Draws the finished cell (photo, mask and fore image) into the canvas at this view's size. */
    public void drawContent(Canvas canvas) {
        draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenterBitmap();
    }

    /** Scales the photo to cover the whole cell, centred. */
    private void fitCenterBitmap() {
        imageMatrix.reset();
        int w = getWidth();
        int h = getHeight();
        if (centerBitmap != null && w > 0 && h > 0) {
            float scale = Math.max((float) w / centerBitmap.getWidth(), (float) h / centerBitmap.getHeight());
            imageMatrix.postScale(scale, scale);
            imageMatrix.postTranslate((w - centerBitmap.getWidth() * scale) / 2,
                    (h - centerBitmap.getHeight() * scale) / 2);
        }
        centerView.setImageMatrix(imageMatrix);
    }

    /** Moves the photo with the finger, never uncovering the cell. */
    private void moveImage(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastTouchX;
                float dy = event.getY() - lastTouchY;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                if (!scrollEnabled || centerBitmap == null) {
                    break;
                }
                RectF rect = new RectF(0, 0, centerBitmap.getWidth(), centerBitmap.getHeight());
                imageMatrix.mapRect(rect);
                dx = Math.min(Math.max(dx, getWidth() - rect.right), -rect.left);
                dy = Math.min(Math.max(dy, getHeight() - rect.bottom), -rect.top);
                imageMatrix.postTranslate(dx, dy);
                centerView.setImageMatrix(imageMatrix);
                break;
            default:
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Rect bounds = new Rect(0, 0, getWidth(), getHeight());
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.drawBitmap(maskBitmap, null, bounds, maskPaint);
            canvas.restoreToCount(save);
        } else {
            super.dispatchDraw(canvas);
        }
        if (foreBitmap != null && !foreBitmap.isRecycled()) {
            canvas.drawBitmap(foreBitmap, null, bounds, forePaint);
        }
    }
}
