/*
 * Builds the ball as a small framed view inside a WindowManager window and moves it by editing
 * that window's LayoutParams. setParams must receive the params used to add the window; until then
 * touches fall through to default handling and restore does nothing. Drags change params.x and
 * params.y; a release or cancel after a drag calls restore to snap to an edge, while a release
 * without a drag asks FloatBallManager to swap in the big window.
 */
package com.brinedor.weather.view.floatball;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.weather.api.WeatherBallRes;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.settings.WeatherSettings;
import com.bumptech.glide.Glide;

/**
 * The floating weather ball: weather icon and current temperature. It can be dragged; on release
 * it snaps to the nearer screen side. A tap opens the big window in its place.
 */
public class FloatWindowSmallView extends FrameLayout {

    /**
     * Static and rewritten by every constructor, so all balls share the size of the last one
     * built: 56 dp, for example 168 px at density 3.
     */
    public static int viewWidth;
    public static int viewHeight;

    private final WindowManager windowManager;
    private final ImageView imgIcon;
    private final TextView tvTemp;
    /**
     * How far in pixels a finger may move before a press counts as a drag.
     */
    private final int touchSlop;
    private WindowManager.LayoutParams params;

    private float downRawX;
    private float downRawY;
    /**
     * Window position at ACTION_DOWN; a drag adds the finger's raw offset to it.
     */
    private int downX;
    private int downY;
    private boolean dragging;

    public FloatWindowSmallView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        viewWidth = (int) (56 * density);
        viewHeight = (int) (56 * density);

        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(0x99000000);
        setBackgroundDrawable(bg);

        imgIcon = new ImageView(context);
        imgIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int iconSize = (int) (30 * density);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        iconParams.topMargin = (int) (6 * density);
        addView(imgIcon, iconParams);

        tvTemp = new TextView(context);
        tvTemp.setTextColor(Color.WHITE);
        tvTemp.setTextSize(11);
        tvTemp.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        textParams.bottomMargin = (int) (4 * density);
        addView(tvTemp, textParams);
    }

    public void setParams(WindowManager.LayoutParams params) {
        this.params = params;
    }

    public void updateWeather(Context context, WeatherModel weatherModel) {
        if (weatherModel == null) {
            return;
        }
        // The unit is read from the settings on every call; the int cast drops the fraction toward
        // zero, so 21.7 shows 21° and -3.6 shows -3°.
        float temp = WeatherSettings.getTempUnit() == WeatherSettings.tempUnitFahrenheit ?
                weatherModel.getCurrentTempFah() : weatherModel.getCurrentTemp();
        tvTemp.setText((int) temp + "\u00b0");
        WeatherBallRes res = weatherModel.getWeatherBallRes();
        // Without an icon resource the previous icon stays; Glide gets the application context, so
        // the load is not bound to an activity.
        if (res != null) {
            Glide.with(context.getApplicationContext()).load(res.getIcon()).into(imgIcon);
        }
    }

    /**
     * Moves the ball back to the nearer screen side.
     */
    public void restore() {
        if (params == null) {
            return;
        }
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        // Snaps by the ball's centre: with a 1080 px screen and a 168 px ball, x = 400 gives a
        // centre of 484 < 540 and goes to 0, while x = 500 gives 584 and goes to 912.
        params.x = params.x + viewWidth / 2 < screenWidth / 2 ? 0 : screenWidth - viewWidth;
        updatePosition();
    }

    private void updatePosition() {
        try {
            // Layout updates are sent only while the view is in a window; exceptions from the
            // window manager are caught here.
            if (getParent() != null || isAttachedToWindow()) {
                windowManager.updateViewLayout(this, params);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (params == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = params.x;
                downY = params.y;
                dragging = false;
                setAlpha(1.0f);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once the slop is passed, dragging stays true, so later moves follow the finger
                // even back inside the slop.
                if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true;
                    params.x = downX + (int) dx;
                    params.y = downY + (int) dy;
                    updatePosition();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    restore();
                } else {
                    openBigWindow();
                }
                return true;
            // A cancelled gesture snaps back if it moved but never opens the big window.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    restore();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void openBigWindow() {
        try {
            FloatBallManager.getInstance().hideSmallWindow();
            FloatBallManager.getInstance().showBigWindow(getContext());
        } catch (Exception e) {
            // If either call throws, the ball's visibility is set back to VISIBLE.
            setVisibility(VISIBLE);
        }
    }
}
