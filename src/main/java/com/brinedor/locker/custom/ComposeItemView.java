/*
 * Builds one cell of a photo number pad out of three parts: a MaskScrollImageViewTouch showing the
 * photo, a mask bitmap applied to that view, and a fore bitmap painted over everything in
 * dispatchDraw. The mask and fore images load asynchronously by URL through Universal Image
 * Loader. Each load applies its result only if its URL is still the latest one set. Touches on the
 * photo are forwarded to the ComposeItemListener while the photo view still handles them itself.
 * drawContent reuses the normal draw pass to render the finished cell into another canvas.
 */
package com.brinedor.locker.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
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
 * One cell of the photo number pad being made: the user's photo (which can be moved and zoomed
 * inside the cell), cut to the shape of the style's mask image and covered by its fore image. Touches on the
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
    private final Paint forePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap centerBitmap;
    private Bitmap foreBitmap;
    private String maskUrl;
    private String foreUrl;
    /**
     * Receives both the raw touch events and the taps of the photo view.
     */
    private ComposeItemListener maskDelegate;
    private ImagesMovingView.ImageMovingListener imageMovingDelegate;

    public ComposeItemView(Context context, TemplateLayer layer, Bitmap bitmap) {
        super(context);
        this.layer = layer;
        setWillNotDraw(false);

        centerView = new MaskScrollImageViewTouch(context);
        addView(centerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        centerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (maskDelegate != null) {
                    maskDelegate.dispatchMotionEvent(event);
                }
                // Returning false lets the photo view still process the event for moving, zooming,
                // click and long click; the listener only observes.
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
        // The long-click listener is attached to the photo view because it is the child that
        // receives the touches.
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
    }

    public void setImageTouchViewScrollEnabled(boolean enabled) {
        centerView.setScrollEnabled(enabled);
    }

    public void setMaskUrl(String url) {
        maskUrl = url;
        // The old mask is cleared at once, so it does not stay visible while the new one loads or
        // when url is empty.
        centerView.setMaskBitmap(null);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // This guards against out-of-order loads: if A is set, then B, and A finishes
                // last, A's bitmap is ignored because maskUrl is now B.
                if (imageUri.equals(maskUrl)) {
                    centerView.setMaskBitmap(loadedImage);
                }
            }
        });
    }

    public void setForeUrl(String url) {
        foreUrl = url;
        // Dropping the old fore image and invalidating hides it immediately; the same latest-URL
        // check below drops loads that finish late.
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
        // draw runs the full pass, including dispatchDraw, so the fore image is included; it uses
        // the current width and height, so the view must already be laid out.
        draw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children, meaning the masked photo, are drawn first so the fore image lands on top
        // of them.
        super.dispatchDraw(canvas);
        Rect bounds = new Rect(0, 0, getWidth(), getHeight());
        // The fore image is stretched over the whole cell; a recycled bitmap is skipped instead of
        // being drawn.
        if (foreBitmap != null && !foreBitmap.isRecycled()) {
            canvas.drawBitmap(foreBitmap, null, bounds, forePaint);
        }
    }
}
