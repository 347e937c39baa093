/*
 * Builds the second page of the main screen: three tappable tiles that open the weather,
 * notification settings and settings screens, and one ad button. onCreateView inflates the layout,
 * then wires the tiles, click listeners and ad button in that order. The ad button joins the
 * shared TAdButtonGroup in slot 2, next to MainFragmentOne's slots 0 and 1. onResume and onPause
 * attach and detach the ad click listener and resume or pause that group.
 */
package com.brinedor.locker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.brinedor.adbuttonlib.TAdButton;
import com.brinedor.adbuttonlib.TAdButtonGroup;
import com.brinedor.adbuttonlib.model.FotoAdStrategy;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.UsageEventLogger;
import com.brinedor.locker.views.CustomButtonView;

public class MainFragmentTwo extends Fragment implements View.OnClickListener {
    private final String TAG = "MainFragmentTwo";
    /**
     * Set by the factory and replaced with the host activity in onCreateView; the onBtn methods
     * build their intents from it.
     */
    private Context mContext;

    private ViewGroup containView;

    private RelativeLayout linClickWeather;
    private RelativeLayout linClickSetting;
    private RelativeLayout linClickNotification;

    /**
     * Bound to the view with id cus_btn_help, but it shows the weather icon and its tile opens the
     * weather screen.
     */
    private CustomButtonView cusBtnWeahter;
    private CustomButtonView cusBtnSetting;
    private CustomButtonView cusBtnNotifications;

    /**
     * The only ad button on this page; unlike those in MainFragmentOne, it has no display listener
     * or name label.
     */
    private TAdButton tAdButton2;

    /**
     * Creates the fragment with the given context, which onCreateView later overwrites with
     * getActivity().
     */
    public static MainFragmentTwo getNewFragement(Context mContext) {
        MainFragmentTwo mainFragmentTwo = new MainFragmentTwo();
        mainFragmentTwo.mContext = mContext;
        return mainFragmentTwo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.v(TAG, "MainFragmentTwo" + "onCreateView");
        containView = (ViewGroup) inflater.inflate(R.layout.fragment_main_two, container, false);

        tAdButton2 = (TAdButton) containView.findViewById(R.id.tadbtn2);

        mContext = getActivity();

        initCusBtn();
        initOnclickListener();
        initTadButton();
        return containView;
    }

    /**
     * Initializes the shared group with the application context and adds this page's button under
     * slot 2, apart from the slots 0 and 1 that MainFragmentOne registers.
     */
    private void initTadButton() {

        TAdButtonGroup.getInstance(LockerApplication.getAppContext()).initialize(LockerApplication.getAppContext());
        TAdButtonGroup.getInstance(LockerApplication.getAppContext()).addButton(tAdButton2, 2);
        FotoAdStrategy.loadStrategyOnceOnStartRemoved(LockerApplication.getAppContext());
    }

    private void initOnclickListener() {
        linClickWeather = (RelativeLayout) containView.findViewById(R.id.lin_click_weather);
        linClickSetting = (RelativeLayout) containView.findViewById(R.id.lin_click_setting);
        linClickNotification = (RelativeLayout) containView.findViewById(R.id.lin_click_inform);

        linClickWeather.setOnClickListener(this);
        linClickSetting.setOnClickListener(this);
        linClickNotification.setOnClickListener(this);
    }

    private void initCusBtn() {
        cusBtnWeahter = (CustomButtonView) containView.findViewById(R.id.cus_btn_help);
        cusBtnWeahter.setNumBackground(R.drawable.icon_weather);

        cusBtnSetting = (CustomButtonView) containView.findViewById(R.id.cus_btn_setting);
        cusBtnSetting.setNumBackground(R.drawable.icon_settings);

        cusBtnNotifications = (CustomButtonView) containView.findViewById(R.id.cus_btn_inform);
        cusBtnNotifications.setNumBackground(R.drawable.icon_notice);
    }

    @Override
    public void onClick(View v) {
        // As in MainFragmentOne, the press animation plays first and the screen opens 100 ms later
        // on the UI thread, if the fragment is still attached. Clicks on other views fall through
        // to default and do nothing.
        switch (v.getId()) {
            case R.id.lin_click_weather:
                cusBtnWeahter.scaleNumberButton();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (isAdded()) onBtnHelpClicked();
                    }
                }, 100);
                break;
            case R.id.lin_click_inform:
                cusBtnNotifications.scaleNumberButton();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (isAdded()) onBtnNotificationClicked();
                    }
                }, 100);
                break;
            case R.id.lin_click_setting:
                cusBtnSetting.scaleNumberButton();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (isAdded()) onBtnSettingClicked();
                    }
                }, 100);
                break;
            default:
                break;
        }
    }

    /**
     * Each tile handler starts its activity, then overrides the transition with the scale-in
     * animation, which must follow startActivity to take effect, and then logs a usage event.
     */
    private void onBtnNotificationClicked() {
        startActivity(new Intent(mContext, NotificationSetActivity.class));
        getActivity().overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        UsageEventLogger.logMainNotificationClicked();
    }

    private void onBtnSettingClicked() {
        startActivity(new Intent(mContext, SetUpActivity.class));
        getActivity().overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        UsageEventLogger.logMainSettingClicked();
    }

    /**
     * Builds its intent through WeatherActivity.getIntent with the string
     * "ACTION_FROM_MainActivity", then applies the same scale-in transition as the other tiles.
     */
    private void onBtnHelpClicked() {
        startActivity(WeatherActivity.getIntent(mContext, "ACTION_FROM_MainActivity"));
        getActivity().overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        UsageEventLogger.logMainHelpClicked();
    }

    /**
     * Installs the ad click listener, loads ads and resumes the shared group; any Throwable from
     * the ad library is printed and reported to Crashlytics instead of leaving onResume. Unlike
     * MainFragmentOne, this page has no badge to refresh.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            TAdButtonGroup.getInstance(LockerApplication.getAppContext()).setOnAdButtonClickedListener(new TAdButtonGroup.OnAdButtonClickedListener() {
                @Override
                public void onAdButtonClicked(String packageName) {

                    // 广告跳转
                    if (!TextUtils.isEmpty(packageName)) {
                        // A non-empty package name from a clicked ad opens
                        // TWebRedirectViewActivity as "webUriString"; failures to start it are
                        // swallowed.
                        try {
                            Intent intent = new Intent(getActivity(), TWebRedirectViewActivity.class);
                            intent.putExtra("webUriString", packageName);
                            startActivity(intent);
                        } catch (Throwable e) {
                        }
                    }
                }
            });
            TAdButtonGroup.getInstance(LockerApplication.getAppContext()).loadAds();
            TAdButtonGroup.getInstance(LockerApplication.getAppContext()).resume();
        } catch (Throwable e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Removes this page's click listener before pausing the group, as MainFragmentOne.onPause
     * does.
     */
    @Override
    public void onPause() {
        super.onPause();

        try {
            TAdButtonGroup.getInstance(LockerApplication.getAppContext()).setOnAdButtonClickedListener(null);
            TAdButtonGroup.getInstance(LockerApplication.getAppContext()).pause();
        } catch (Throwable e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
