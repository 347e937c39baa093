/*
 * Manages one process-wide floating weather ball made of two parts: a small overlay view added
 * directly through WindowManager, and a larger dialog opened from it. The last WeatherModel passed
 * to updateWeather is cached and pushed into whichever of the two views exists, including views
 * created later. showBigWindow wires the dialog's buttons and its dismiss and cancel listeners
 * back into this manager. A cancel ends the analytics session, schedules HideServiceRunnable and
 * brings the small view back. The dialog reference is static, so isBigShowing works without the
 * instance, while the small view and its layout parameters live on the singleton.
 */
package com.brinedor.weather.view.floatball;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.brinedor.locker.R;
import com.brinedor.locker.activity.WeatherActivity;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.view.acitivity.OtherSettingActivity;

public class FloatBallManager {

    private static Dialog dialog;
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static FloatBallManager instance = new FloatBallManager();

    public static FloatBallManager getInstance() {
        return instance;
    }

    private FloatBallManager() {
    }

    /**
     * Last non-null model from updateWeather. It is null until the first update and is passed as
     * is to newly shown views.
     */
    private WeatherModel weatherModel;

    private WindowManager windowManager;
    private FloatWindowSmallView smallView;
    private FloatWindowBigView bigView;

    /**
     * Built once on the first show and kept after removeSmallWindow, so a re-added small view
     * reuses the same object.
     */
    private WindowManager.LayoutParams layoutParams;

    public FloatWindowSmallView getSmallView() {
        return smallView;
    }

    /**
     * If the small view already exists, possibly GONE after hideSmallWindow, it is only made
     * visible again; otherwise a new one is created and added. In both cases it then receives the
     * cached weather.
     */
    public void showSmallWindow(Context context, boolean animate) throws Exception {
        if (smallView != null) {
            smallView.setVisibility(View.VISIBLE);
        } else {
            WindowManager winManager = getWindowManager(context);
            int screenWidth = winManager.getDefaultDisplay().getWidth();
            int screenHeight = winManager.getDefaultDisplay().getHeight();
            if (smallView == null) {
                smallView = new FloatWindowSmallView(context);
                if (layoutParams == null) {
                    layoutParams = new LayoutParams();
                    // From Android O, TYPE_APPLICATION_OVERLAY is the only overlay type apps may
                    // use; TYPE_PHONE serves older releases.
                    layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                            LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_PHONE;
                    layoutParams.format = PixelFormat.RGBA_8888;
                    // Touches outside the ball pass through to whatever is beneath it, and the
                    // ball never takes key focus.
                    layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | LayoutParams.FLAG_NOT_FOCUSABLE;
                    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                    layoutParams.width = FloatWindowSmallView.viewWidth;
                    layoutParams.height = FloatWindowSmallView.viewHeight;
                    // With top-left gravity, x and y are offsets from the screen's corner. On a
                    // 1080x1920 display the ball starts at x=1080, y=960: the right edge, halfway
                    // down.
                    layoutParams.x = screenWidth;
                    layoutParams.y = screenHeight / 2;
                }
                smallView.setParams(layoutParams);
                try {
                    winManager.addView(smallView, layoutParams);
                } catch (Exception e) {
                    smallView = null;
                    throw e;
                }
            }
        }
        smallView.updateWeather(context, weatherModel);
    }


    public void refreshSmallView(Context context) {
        try {
            if (smallView != null)
                smallView.updateWeather(context, weatherModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new dialog and big view and dismisses any earlier dialog first. The
     * analytics session started here ends in onBigCancelled or onBigDismissed.
     */
    public void showBigWindow(Context context) throws Exception {
        Analytics.startSession(context);
        if (dialog != null) {
            dialog.dismiss();
        }
        bigView = new FloatWindowBigView(context);
        dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.setContentView(bigView);
        dialog.setCanceledOnTouchOutside(true);
        // An overlay window type lets the dialog appear even when the context is not an Activity;
        // from Android O only TYPE_APPLICATION_OVERLAY is allowed for that.
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_TOAST);
        dialog.getWindow().setWindowAnimations(R.style.dialog_window_anim);
        bigView.setCallBack(new FloatWindowBigView.BigViewCallback() {
            @Override
            public void onWeatherClick() {
                // Disabling the big view before the activity starts keeps further taps on it from
                // repeating the action while the dialog closes.
                try {
                    if (bigView != null)
                        bigView.setEnabled(false);
                    startWeatherActivity(context);
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }

            @Override
            public void onClose() {
                // cancel() also dismisses the dialog, so both the cancel and the dismiss listeners
                // run. The weather and settings buttons use dismiss() only, which skips the cancel
                // path, so the small view is not restored for them.
                if (dialog != null)
                    dialog.cancel();
            }

            @Override
            public void onSettingsClick() {
                try {
                    bigView.setEnabled(false);
                    dialog.dismiss();
                    startSettingsActivity(context);
                } catch (Exception e) {
                }
            }
        });

        dialog.setOnDismissListener(DialogDismissListener.create(this, context));
        dialog.setOnCancelListener(DialogCancelListener.create(this,context));
        // The view is filled from the cached model before show(), so it opens with the latest
        // data.
        bigView.updateWeather(context, weatherModel);
        dialog.show();
    }

    /**
     * The fields are cleared only when the dismissed dialog is the current one, or when none is
     * set. Example: showBigWindow dismisses dialog A and creates B; when A's dismissal arrives,
     * dialog is B, so B and its view are kept. The analytics session is ended in every case.
     */
    final void onBigDismissed(Context context, DialogInterface dialogInterface) {
        if (dialog == null || dialogInterface == dialog) {
            bigView = null;
            dialog = null;
        }
        Analytics.endSession(context);
    }

    void onBigCancelled(Context context, DialogInterface dialogInterface){
        Analytics.endSession(context);
        // new Handler() binds to the calling thread's looper, so this must run on a looper thread;
        // the runnable fires one second later.
        new Handler().postDelayed(HideServiceRunnable.get(),1000);
        try {
            // Re-shows or re-adds the small ball; a failure is only logged, so the lines below
            // still run.
            showSmallWindow(context, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (smallView != null) {
            // Returns the small view to full opacity and calls its restore() once the dialog is
            // gone.
            smallView.setAlpha(1.0f);
            smallView.restore();
        }
    }

    private void startSettingsActivity(Context context) {
        Intent intent = new Intent(context, OtherSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("FROM_FLOAT_BALL");
        context.startActivity(intent);
    }

    private void startWeatherActivity(Context context) {
        Intent intent = WeatherActivity.getIntent(context, "ACTION_FROM_WEATHER_BALL");
        // CLEAR_TOP with SINGLE_TOP reuses a WeatherActivity already at the top instead of
        // stacking a new one. NEW_TASK is needed to start an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * The field is cleared even if removeView throws, so the next showSmallWindow builds a new
     * view.
     */
    public void removeSmallWindow(Context context) {
        try {
            if (smallView != null) {
                WindowManager windowManager = getWindowManager(context);
                windowManager.removeView(smallView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        smallView = null;
    }

    /**
     * GONE keeps the view attached to the window manager; showSmallWindow only makes it visible
     * again.
     */
    public void hideSmallWindow() {
        if (smallView != null) {
            smallView.setVisibility(View.GONE);
        }
    }

    /**
     * The static reference is cleared at once, so isBigShowing is false before the dismiss
     * listener runs. That listener then sees a null dialog and clears bigView as well.
     */
    public void dismissBigWindow() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void updateWeather(Context context, WeatherModel weatherModel) {
        // A null model is ignored, keeping the last one in place.
        if (weatherModel != null) {
            this.weatherModel = weatherModel;
            if (dialog != null && bigView != null) {
                bigView.updateWeather(context, weatherModel);
            }
            if (smallView != null) {
                smallView.updateWeather(context, weatherModel);
            }
        }
    }

    /**
     * The small ball counts only while it exists and is VISIBLE; otherwise the result depends on
     * whether a dialog reference is set.
     */
    public boolean isShowing() {
        return (smallView != null && smallView.getVisibility() == View.VISIBLE) ||
                dialog != null;
    }

    public static boolean isBigShowing() {
        return dialog != null;
    }

    public boolean isSmallShowing() {
        return smallView != null && smallView.getVisibility() == View.VISIBLE;
    }

    /**
     * Cached from the first context passed in and reused for later calls, whatever context they
     * bring.
     */
    private WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }


}
