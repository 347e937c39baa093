/*
 * Holds three 48 dp image buttons in a RelativeLayout: setting on the left, tools in the centre,
 * camera on the right. Each button carries its index constant as a tag and this view as click
 * handler, so onClick forwards that index to the single registered listener. The image setters
 * store the bitmap, show the button for a non-null one and hide it otherwise; recyleView hides all
 * three, recycles their bitmaps and drops the listener.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Bottom row of a theme: the setting / wallpaper button on the left (index 0), the tools button
 * in the middle (index 2) and the camera button on the right (index 1). A button is shown only
 * once the theme gives its image.
 */
public class TBottomActionView extends RelativeLayout implements View.OnClickListener {

    public static final int BUTTON_SETTING = 0;
    public static final int BUTTON_CAMERA = 1;
    public static final int BUTTON_TOOLS = 2;

    public interface ActionButtonClickListener {
        void onActionButtonClicked(int buttonIndex);
    }

    private ImageView settingView;
    private ImageView cameraView;
    private ImageView toolsView;
    private Bitmap settingBitmap;
    private Bitmap cameraBitmap;
    private Bitmap toolsBitmap;
    private ActionButtonClickListener listener;

    public TBottomActionView(Context context) {
        super(context);
        initView(context);
    }

    public TBottomActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        int size = dp(48);
        int margin = dp(16);

        settingView = makeButton(context, BUTTON_SETTING);
        LayoutParams lpSetting = new LayoutParams(size, size);
        lpSetting.addRule(ALIGN_PARENT_LEFT, TRUE);
        lpSetting.addRule(CENTER_VERTICAL, TRUE);
        lpSetting.leftMargin = margin;
        lpSetting.bottomMargin = margin;
        addView(settingView, lpSetting);

        toolsView = makeButton(context, BUTTON_TOOLS);
        LayoutParams lpTools = new LayoutParams(size, size);
        lpTools.addRule(CENTER_IN_PARENT, TRUE);
        lpTools.bottomMargin = margin;
        addView(toolsView, lpTools);

        cameraView = makeButton(context, BUTTON_CAMERA);
        LayoutParams lpCamera = new LayoutParams(size, size);
        lpCamera.addRule(ALIGN_PARENT_RIGHT, TRUE);
        lpCamera.addRule(CENTER_VERTICAL, TRUE);
        lpCamera.rightMargin = margin;
        lpCamera.bottomMargin = margin;
        addView(cameraView, lpCamera);
    }

    private ImageView makeButton(Context context, int index) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // onClick reads this tag back as the index, so it must stay an Integer.
        view.setTag(index);
        // Buttons start hidden but keep their layout space until an image is given.
        view.setVisibility(View.INVISIBLE);
        view.setOnClickListener(this);
        return view;
    }

    private int dp(float value) {
        // The pixel value is truncated, e.g. 48 dp at density 1.5 gives 72 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setLisener(ActionButtonClickListener listener) {
        this.listener = listener;
    }

    public void setCameraImage(Bitmap bitmap) {
        cameraBitmap = bitmap;
        applyImage(cameraView, bitmap);
    }

    public void setToolsImage(Bitmap bitmap) {
        toolsBitmap = bitmap;
        applyImage(toolsView, bitmap);
    }

    public void setSettingImage(Bitmap bitmap) {
        settingBitmap = bitmap;
        applyImage(settingView, bitmap);
    }

    private void applyImage(ImageView view, Bitmap bitmap) {
        // A null bitmap clears the image and hides the button; the previously stored bitmap is not
        // recycled here.
        view.setImageBitmap(bitmap);
        view.setVisibility(bitmap != null ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Drops the images and frees their bitmaps; the view shows no buttons afterwards.
     */
    public void recyleView() {
        // recycle returns null into each field, so a second recyleView call finds nothing to
        // recycle; the isRecycled check also covers bitmaps recycled elsewhere.
        settingBitmap = recycle(settingView, settingBitmap);
        cameraBitmap = recycle(cameraView, cameraBitmap);
        toolsBitmap = recycle(toolsView, toolsBitmap);
        listener = null;
    }

    private Bitmap recycle(ImageView view, Bitmap bitmap) {
        // The ImageView lets go of the bitmap before it is recycled, so it no longer draws it.
        view.setImageBitmap(null);
        view.setVisibility(View.INVISIBLE);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored once recyleView has dropped the listener.
        if (listener != null && v.getTag() instanceof Integer) {
            listener.onActionButtonClicked((Integer) v.getTag());
        }
    }
}
