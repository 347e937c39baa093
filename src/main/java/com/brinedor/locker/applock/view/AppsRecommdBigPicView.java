/*
 * Full-screen overlay made of three stacked layers: the blurred wallpaper, an optional picture
 * over it, and a back button in the top-start corner. setBackgroundImage chooses whether the
 * picture layer is shown. The back button and the back key both end in close, which only asks the
 * listener to hide the panel. Showing the view requests focus, so that back-key events reach
 * dispatchKeyEvent.
 */
package com.brinedor.locker.applock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.wallpaper.views.WallPaperBlurView;

/**
 * Full-screen panel of the weather page opened from its gift icon. It shows the page's
 * background picture over the blurred wallpaper (R.id.blur_bg); the back button or the back key
 * closes it through AppsRecommdListener.showRecommd(false).
 */
public class AppsRecommdBigPicView extends FrameLayout {

    public interface AppsRecommdListener {
        void showRecommd(boolean showRecommd);
    }

    private WallPaperBlurView blurView;
    private ImageView backgroundView;
    private AppsRecommdListener listener;

    public AppsRecommdBigPicView(Context context) {
        super(context);
        initView();
    }

    public AppsRecommdBigPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        blurView = new WallPaperBlurView(getContext());
        blurView.setId(R.id.blur_bg);
        // FrameLayout stacks children in the order they are added, so the blur layer lies
        // underneath and the back button, added last, lies on top.
        addView(blurView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        backgroundView = new ImageView(getContext());
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Stays hidden until setBackgroundImage receives a usable bitmap.
        backgroundView.setVisibility(View.GONE);
        addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ImageView backButton = new ImageView(getContext());
        backButton.setImageResource(R.drawable.btn_back_w);
        int padding = TCommUtil.dip2px(getContext(), 12);
        backButton.setPadding(padding, padding, padding, padding);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        // Being focusable in touch mode lets the requestFocus in setVisibility succeed even after
        // touch input, so key events are routed to this view.
        setFocusableInTouchMode(true);
    }

    /**
     * A null bitmap leaves only the blurred wallpaper.
     */
    public void setBackgroundImage(Bitmap bitmap) {
        // A recycled bitmap is treated like null and hides the picture, rather than being handed
        // to the ImageView.
        if (bitmap != null && !bitmap.isRecycled()) {
            backgroundView.setImageBitmap(bitmap);
            backgroundView.setVisibility(View.VISIBLE);
        } else {
            backgroundView.setImageDrawable(null);
            backgroundView.setVisibility(View.GONE);
        }
    }

    public void setAppsRecommdListener(AppsRecommdListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            requestFocus();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the view is visible, every back-key event is consumed, down as well as up, and
        // close runs only on the up event, so one press closes once. A hidden panel passes the key
        // on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && getVisibility() == View.VISIBLE) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                close();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Does not hide the view itself; with no listener set, a back press does nothing.
     */
    private void close() {
        if (listener != null) {
            listener.showRecommd(false);
        }
    }
}
