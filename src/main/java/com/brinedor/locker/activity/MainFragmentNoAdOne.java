/*
 * Shows the first page of the main menu as six tiles: theme, wallpaper, password, app lock,
 * weather and notifications. Each tap starts the tile's scale animation, then opens the matching
 * screen with a scale-in transition and logs a usage event. A red dot stays visible while the
 * "InitAppLock" preference is false and is re-checked on every resume. The password tile first
 * requires a current theme, then picks a screen from the stored password type, and the app-lock
 * tile picks between first-time setup and password entry using the same flag as the red dot.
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
import android.widget.Toast;

import com.brinedor.locker.R;
import com.brinedor.locker.UsageEventLogger;
import com.brinedor.locker.applock.InitApplockPasswordActivity;
import com.brinedor.locker.applock.MainToAppLockPasswordActivity;
import com.brinedor.locker.config.PrefKeys;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.views.CustomButtonView;
import com.brinedor.locker.wallpaper.WallpaperActivity;

public class MainFragmentNoAdOne extends Fragment implements View.OnClickListener {

    private final String TAG = "MainFragmentOne";

    private ViewGroup containView;
    private Context mContext;

    private View redCircle;
    private CustomButtonView cusBtnTheme;
    private CustomButtonView cusBtnWallpaper;
    private CustomButtonView cusBtnPassword;
    private CustomButtonView cusBtnRecomend;
    private CustomButtonView cusBtnWeahter;
    private CustomButtonView cusBtnNotifications;
    private RelativeLayout linClickTheme;
    private RelativeLayout linClickWallpaper;
    private RelativeLayout linClickPassword;
    private RelativeLayout linClickRecomend;
    private RelativeLayout linClickWeather;
    private RelativeLayout linClickNotification;

    /**
     * Builds the fragment and stores the given context, but onCreateView overwrites mContext with
     * the host activity, so every navigation uses the activity.
     */
    public static MainFragmentNoAdOne getNewFragement(Context topicsName) {

        MainFragmentNoAdOne curFragment = new MainFragmentNoAdOne();
        curFragment.mContext = topicsName;

        return curFragment;
    }

    /**
     * Passed as the last argument to PasswordDetailActivity.createPasswordDetailActivity when a
     * password type is already stored.
     */
    public static final int validatePassowrd = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.v(TAG, "MainFragmentOneonCreateView");
        // Inflation must come first, because both init methods below look up their views in
        // containView.
        containView = (ViewGroup) inflater.inflate(R.layout.fragment_main_noad_one, container, false);

        mContext = getActivity();
        initCusBtn();
        initOnclickListener();
        return containView;
    }

    private void initCusBtn() {
        cusBtnTheme = (CustomButtonView) containView.findViewById(R.id.cus_btn_theme);
        cusBtnTheme.setNumBackground(R.drawable.icon_themes);
        cusBtnWallpaper = (CustomButtonView) containView.findViewById(R.id.cus_btn_wallpaper);
        cusBtnWallpaper.setNumBackground(R.drawable.icon_wallpaper);
        cusBtnPassword = (CustomButtonView) containView.findViewById(R.id.cus_btn_password);
        cusBtnPassword.setNumBackground(R.drawable.icon_password);
        cusBtnRecomend = (CustomButtonView) containView.findViewById(R.id.cus_btn_recomend);
        cusBtnRecomend.setNumBackground(R.drawable.icon_app_locker);
        // The weather button uses the cus_btn_help id; the ids do not always match the tile names.
        cusBtnWeahter = (CustomButtonView) containView.findViewById(R.id.cus_btn_help);
        cusBtnWeahter.setNumBackground(R.drawable.icon_weather);
        cusBtnNotifications = (CustomButtonView) containView.findViewById(R.id.cus_btn_inform);
        cusBtnNotifications.setNumBackground(R.drawable.icon_notice);
        redCircle = containView.findViewById(R.id.red_circle);
        // Must run after redCircle is looked up just above, or it would act on a null view.
        initRedCircle();
    }

    private void initRedCircle() {
        // The default of false means the dot shows until app-lock setup has stored true.
        if (SharedPreferencesUtil.getBoolean2("InitAppLock", false)) {
            redCircle.setVisibility(View.GONE);
        } else {
            redCircle.setVisibility(View.VISIBLE);
        }
    }

    private void initOnclickListener() {
        linClickTheme = (RelativeLayout) containView.findViewById(R.id.lin_click_theme);
        linClickWallpaper = (RelativeLayout) containView.findViewById(R.id.lin_click_wallpaper);
        linClickPassword = (RelativeLayout) containView.findViewById(R.id.lin_click_password);
        linClickRecomend = (RelativeLayout) containView.findViewById(R.id.lin_click_recomend);
        linClickWeather = (RelativeLayout) containView.findViewById(R.id.lin_click_weather);
        linClickNotification = (RelativeLayout) containView.findViewById(R.id.lin_click_inform);

        // All six tiles share this fragment as their listener, and onClick tells them apart by
        // view id.
        linClickTheme.setOnClickListener(this);
        linClickWallpaper.setOnClickListener(this);
        linClickPassword.setOnClickListener(this);
        linClickRecomend.setOnClickListener(this);
        linClickWeather.setOnClickListener(this);
        linClickNotification.setOnClickListener(this);
    }


    private void onBtnThemeClicked() {
        Intent intent = new Intent(mContext, ThemesNewActivity.class);
        startActivity(intent);
        // The transition is set right after startActivity so it applies to this launch;
        // getActivity is non-null here because the posted runnable checks isAdded first.
        getActivity().overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        UsageEventLogger.logMainThemeClicked();
    }

    private void onBtnWallpaperClicked() {
        Intent intent = new Intent(mContext, WallpaperActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        UsageEventLogger.logMainWallpaperClicked();
    }

    private void onBtnPasswordClicked() {

        // With no current theme the user gets a toast and nothing is opened or logged.
        if (CallThemeManager.getInstance().getCurrentTheme() == null) {
            Toast.makeText(mContext, getResources().getString(R.string.choose_a_theme), Toast.LENGTH_SHORT).show();
            return;
        }

        // A stored type of 0, which is also the value when nothing is stored, opens
        // SetPasswordActivity; any other value is passed on to PasswordDetailActivity along with
        // true and the request value 100.
        int passowrdIndex = SharedPreferencesUtil.getInt2(PrefKeys.PASSWORD_TYPE, 0);
        if (passowrdIndex == 0) {
            Intent intent = new Intent(mContext, SetPasswordActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        } else {
            PasswordDetailActivity.createPasswordDetailActivity(getActivity(), passowrdIndex, true, validatePassowrd);
        }
        UsageEventLogger.logMainPasswordClicked();
    }

    private void onBtnRecommendClicked() {
        Intent intent;

        // Same flag that hides the red dot: true opens the app-lock password screen, false opens
        // first-time app-lock password setup.
        boolean hasInitPsw = SharedPreferencesUtil.getBoolean2("InitAppLock", false);
        if (hasInitPsw) {
            intent = new Intent(mContext, MainToAppLockPasswordActivity.class);
        } else {
            intent = new Intent(mContext, InitApplockPasswordActivity.class);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        UsageEventLogger.logMainAppLockClicked();
    }

    private void onBtnNotificationClicked() {
        Intent intent = new Intent(mContext, NotificationSetActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        UsageEventLogger.logMainNotificationClicked();
    }

    private void onBtnHelpClicked() {
        // The weather screen is opened through its own intent factory, with a string naming the
        // main screen as the source.
        Intent intent = WeatherActivity.getIntent(mContext, "ACTION_FROM_MainActivity");
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        UsageEventLogger.logMainWeatherClicked();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_click_theme:
                cusBtnTheme.scaleNumberButton();
                // Each tile runs its scale animation first and navigates 100 ms later, on a
                // Handler bound to the main thread, if the fragment is still attached.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) onBtnThemeClicked();
                    }
                }, 100);
                break;
            // Each case pairs a tile layout id with its button's animation and its handler, for
            // example lin_click_weather animates cusBtnWeahter and then runs onBtnHelpClicked.
            case R.id.lin_click_password:
                cusBtnPassword.scaleNumberButton();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) onBtnPasswordClicked();
                    }
                }, 100);
                break;
            case R.id.lin_click_wallpaper:
                cusBtnWallpaper.scaleNumberButton();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) onBtnWallpaperClicked();
                    }
                }, 100);
                break;
            case R.id.lin_click_recomend:
                cusBtnRecomend.scaleNumberButton();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) onBtnRecommendClicked();
                    }
                }, 100);
                break;
            case R.id.lin_click_weather:
                cusBtnWeahter.scaleNumberButton();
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
            // Taps on views with any other id are ignored.
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the flag on every resume, so a change made while another screen was open shows
        // up when this page returns.
        initRedCircle();
    }
}
