/*
 * Shows the second page of the main menu as three tiles: weather, notifications and settings. Each
 * tap starts the tile's scale animation, then 100 ms later, if the fragment is still attached,
 * opens the matching activity with a scale-in transition and logs a usage event.
 */
package com.brinedor.locker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brinedor.locker.R;
import com.brinedor.locker.UsageEventLogger;
import com.brinedor.locker.views.CustomButtonView;
import com.brinedor.locker.weather.WeatherSelectCityActivity;

public class MainFragmentNoAdTwo extends Fragment implements View.OnClickListener {


    private final String TAG = "MainFragmentTwo";

    private ViewGroup containView;
    private Context mContext;

    private CustomButtonView cusBtnNotifications;
    private CustomButtonView cusBtnSetting;
    private CustomButtonView cusBtnWeahter;

    private RelativeLayout linClickNotification;
    private RelativeLayout linClickSetting;
    private RelativeLayout linClickWeather;

    /**
     * The stored context is replaced by the host activity in onCreateView, so navigation uses the
     * activity.
     */
    public static MainFragmentNoAdTwo getNewFragement(Context topicsName) {

        MainFragmentNoAdTwo curFragment = new MainFragmentNoAdTwo();
        curFragment.mContext = topicsName;

        return curFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.v(TAG, "MainFragmentTwoonCreateView");
        // Inflation must run before initCusBtn and initOnclickListener, which both look up their
        // views in containView.
        containView = (ViewGroup) inflater.inflate(R.layout.fragment_main_noad_two, container, false);
        mContext = getActivity();
        initCusBtn();
        initOnclickListener();
        return containView;
    }

    private void initOnclickListener() {

        linClickWeather = (RelativeLayout) containView.findViewById(R.id.lin_click_weather);
        linClickSetting = (RelativeLayout) containView.findViewById(R.id.lin_click_setting);
        linClickNotification = (RelativeLayout) containView.findViewById(R.id.lin_click_inform);

        // The three tiles share this fragment as their listener, and onClick dispatches on the
        // view id.
        linClickWeather.setOnClickListener(this);
        linClickSetting.setOnClickListener(this);
        linClickNotification.setOnClickListener(this);
    }

    private void initCusBtn() {
        // The weather button is found by the cus_btn_help id and paired with the lin_click_weather
        // tile in onClick.
        cusBtnWeahter = (CustomButtonView) containView.findViewById(R.id.cus_btn_help);
        cusBtnWeahter.setNumBackground(R.drawable.icon_weather);
        cusBtnSetting = (CustomButtonView) containView.findViewById(R.id.cus_btn_setting);
        cusBtnSetting.setNumBackground(R.drawable.icon_settings);
        cusBtnNotifications = (CustomButtonView) containView.findViewById(R.id.cus_btn_inform);
        cusBtnNotifications.setNumBackground(R.drawable.icon_notice);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_click_weather:
                cusBtnWeahter.scaleNumberButton();
                // Navigation runs 100 ms after the tile's scale animation starts, on a Handler
                // bound to the main thread, if the fragment is still attached.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) onBtnHelpClicked();
                    }
                }, 100);
                break;
            case R.id.lin_click_inform:
                cusBtnNotifications.scaleNumberButton();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) onBtnNotificationClicked();
                    }
                }, 100);
                break;
            case R.id.lin_click_setting:
                cusBtnSetting.scaleNumberButton();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) onBtnSettingClicked();
                    }
                }, 100);
                break;
            // Taps on views with any other id are ignored.
            default:
                break;
        }
    }

    private void onBtnNotificationClicked() {
        Intent intent = new Intent(mContext, NotificationSetActivity.class);
        startActivity(intent);
        // getActivity is non-null here only because each posted runnable checks isAdded before
        // calling these handlers.
        getActivity().overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        UsageEventLogger.logMainNotificationClicked();
    }

    private void onBtnSettingClicked() {
        Intent intent = new Intent(mContext, SetUpActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        UsageEventLogger.logMainSettingClicked();
    }

    private void onBtnHelpClicked() {
        // Unlike the weather tile on the first page, this one opens the city-selection screen
        // directly.
        Intent intent = new Intent(mContext, WeatherSelectCityActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        UsageEventLogger.logMainWeatherClicked();
    }
}
