/*
 * Displays one field of the last selected weather (icon, description, temperature, humidity or
 * wind speed), chosen by the displayType given at construction. Attaching to a window registers a
 * receiver for AppConstants.noticeWeatherRequestSuccess and loads data from
 * WeatherRepository.fetchLastSelectedWeather on an RxJava io thread. Results arrive on the main
 * thread, where updateViewByInfo writes the field. Each later success broadcast repeats the fetch.
 * Detaching unregisters the receiver and cancels the pending subscription.
 */
package com.brinedor.locker.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.api.model.WeatherModel;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WeatherView extends FrameLayout {
    private static final String TAG = "WeatherView";
    private TextView textView;
    private ImageView icon;
    private WeatherRepository weatherApiManager;

    private Subscription subscription;
    /**
     * 1 shows an icon, 2 a description, 3 temperature, 4 humidity and 5 wind speed; any other
     * value shows only the no-data text, which is never replaced.
     */
    private int displayType;
    private int temperUnit = 0;// 跟随语言：0  摄氏度：1  华氏度：2

    public WeatherView(Context context, int displayType) {
        super(context);
        this.displayType = displayType;
        // Read once here, so a unit chosen later shows only in views built after that point.
        temperUnit = SharedPreferencesUtil.getInt2(AppConstants.currentWeatherTemperatureUnit, 0);
        initView();
    }

    /**
     * The text setters do nothing for displayType 1, where only an ImageView is created and
     * textView stays null.
     */
    public void setTextColor(int textColor) {
        if (textView != null) {
            textView.setTextColor(textColor);
        }
    }

    public void setTextSize(float textSize) {
        if (textView != null) {
            textView.setTextSize(textSize);
        }
    }

    public void setTypeface(Typeface typeface) {
        if (textView != null) {
            textView.setTypeface(typeface);
        }
    }

    /**
     * A null model, which is what the error path passes, leaves whatever is currently shown in
     * place.
     */
    final void updateViewByInfo(WeatherModel info) {
        if (info != null) {

            if (displayType == 1) {
                Glide.with(getContext()).load(info.getWeatherIcon()).crossFade().into(icon);
            } else if (displayType == 2) {
                textView.setText(info.getWeatherDesc());
            } else if (displayType == 3) {
                //单位为 0 时按语言决定默认单位
                if (temperUnit == 0) {
                    if (TCommUtil.WTIsSimpleChinese()) {
                        // The cast truncates rather than rounds: a current temperature of 21.7 is
                        // shown as "21°C".
                        textView.setText((int) info.getCurrentTemp() + "°C");
                    } else {
                        textView.setText((int) info.getCurrentTempFah() + "°F");
                    }
                } else if (temperUnit == 1) {
                    textView.setText((int) info.getCurrentTemp() + "°C");
                } else if (temperUnit == 2) {
                    textView.setText((int) info.getCurrentTempFah() + "°F");
                }

            } else if (displayType == 4) {
                if (TCommUtil.WTIsChinese()) {
                    // Humidity is appended to "%" as returned, with no rounding.
                    textView.setText(info.getHumidity() + "%");
                } else {
                    textView.setText(info.getHumidity() + "%");
                }

            } else if (displayType == 5) {
                if (TCommUtil.WTIsChinese()) {
                    // Wind speed is truncated to whole metres per second, for example 3.9 becomes
                    // "3m/s".
                    textView.setText((int) info.getWindSpeed() + "m/s");
                } else {
                    textView.setText((int) info.getWindSpeed() + "m/s");
                }
            }
        }
    }

    private void initView() {
        // Only one child is created: a full-size ImageView for the icon type, or a wrap-content
        // TextView for every other type.
        if (displayType == 1) {
            icon = new ImageView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            addView(icon, layoutParams);
        } else {
            textView = new TextView(getContext());
            textView.setText(getResources().getString(R.string.weather_no_data));
            FrameLayout.LayoutParams deskLayoutParms = new FrameLayout.LayoutParams(-2, -2);
            addView(textView, deskLayoutParms);
        }

        weatherApiManager = LockerApplication.getInstance().getAppComponent().getWeatherRepository();
        // Registered in onAttachedToWindow; onDetachedFromWindow unregisters it.
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is registered before the first fetch, so a success broadcast that arrives
        // during the fetch still triggers a reload.
        registerBoradcastReceiver();
        reloadWeatherInfo();
    }

    public void registerBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.noticeWeatherRequestSuccess);
        getContext().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Called on attach and on each success broadcast; any earlier subscription is cancelled first,
     * so an older, slower result cannot overwrite a newer one.
     */
    private void reloadWeatherInfo() {
        Observable<WeatherModel> weatherModelObservable = weatherApiManager.fetchLastSelectedWeather();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // When the repository returns no Observable, nothing is subscribed and the view keeps its
        // current content.
        if (weatherModelObservable != null) {
            // The fetch runs on the io scheduler and results are observed on the main thread, so
            // updateViewByInfo always touches the views on the UI thread.
            subscription = weatherModelObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    info -> {
                        updateViewByInfo((WeatherModel) info);
                    },
                    throwable -> {
                        updateViewByInfo(null);
                    });
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter holds only this action, so the check matches every broadcast this
            // receiver is registered for.
            if (intent.getAction().equals(AppConstants.noticeWeatherRequestSuccess)) {
                reloadWeatherInfo();
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any exception from unregistering, such as a detach without a matching registration, is
        // caught so that the subscription cleanup after it is still attempted in the normal case.
        try {
            if (mBroadcastReceiver != null) {
                getContext().unregisterReceiver(mBroadcastReceiver);
            }

            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        } catch (Exception e) {
        }
    }
}
