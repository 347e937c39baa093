/*
 * Builds the first page of the main screen: four tappable tiles that open the theme, wallpaper,
 * password and app lock screens, plus two ad buttons whose displayed ad names are copied into text
 * labels. onCreateView inflates the layout, then wires the tiles, click listeners and ad buttons
 * in that order. Each tile tap goes through onClick, which animates the tile and then calls the
 * matching onBtn method. The ad buttons join the process-wide TAdButtonGroup in slots 0 and 1, the
 * same group MainFragmentTwo fills at slot 2; onResume and onPause attach and detach the ad click
 * listener and resume or pause that group.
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
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.brinedor.adbuttonlib.AdItem;
import com.brinedor.adbuttonlib.TAdButton;
import com.brinedor.adbuttonlib.TAdButtonGroup;
import com.brinedor.adbuttonlib.model.FotoAdStrategy;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.applock.InitApplockPasswordActivity;
import com.brinedor.locker.applock.MainToAppLockPasswordActivity;
import com.brinedor.locker.UsageEventLogger;
import com.brinedor.locker.config.PrefKeys;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.views.CustomButtonView;
import com.brinedor.locker.wallpaper.WallpaperActivity;

public class MainFragmentOne extends Fragment implements View.OnClickListener {
    /**
     * Passed as the last argument to PasswordDetailActivity when a password type is already
     * stored.
     */
    public static final int validatePassowrd = 100;

    private final String TAG = "MainFragmentOne";
    /**
     * Set by the factory, then replaced with the host activity in onCreateView; the onBtn methods
     * build their intents from it, so they need the view to have been created.
     */
    private Context mContext;

    /**
     * Badge on the app lock tile, shown until the "InitAppLock" preference is true.
     */
    private View redCircle;

    private ViewGroup containView;

    private RelativeLayout linClickTheme;
    private RelativeLayout linClickWallpaper;
    private RelativeLayout linClickPassword;
    private RelativeLayout linClickRecomend;

    private CustomButtonView cusBtnTheme;
    private CustomButtonView cusBtnWallpaper;
    private CustomButtonView cusBtnPassword;
    private CustomButtonView cusBtnRecomend;

    private TAdButton tAdButton;
    private TAdButton tAdButton2;

    /**
     * Labels under the two ad buttons, filled by their display listeners with the name of the ad
     * shown.
     */
    private TextView txtAdName;
    private TextView txtAdName2;

    /**
     * Creates the fragment and stores the given context; onCreateView overwrites it with
     * getActivity(), so the stored value only matters before the view exists.
     */
    public static MainFragmentOne getNewFragement(Context mContext) {
        MainFragmentOne mainFragmentOne = new MainFragmentOne();
        mainFragmentOne.mContext = mContext;
        return mainFragmentOne;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, "MainFragmentOne" + "onCreateView");

        // The ad buttons and labels are looked up before initTadButton runs, because its listeners
        // and the group registration use these fields.
        containView = (ViewGroup) inflater.inflate(R.layout.fragment_main_one, container, false);

        tAdButton = (TAdButton) containView.findViewById(R.id.tadbtn1);
        txtAdName = (TextView) containView.findViewById(R.id.txt_ad_name);
        tAdButton2 = (TAdButton) containView.findViewById(R.id.tadbtn2);
        txtAdName2 = (TextView) containView.findViewById(R.id.txt_ad_name2);

        mContext = getActivity();

        initCusBtn();
        initOnclickListener();
        initTadButton();
        return containView;
    }

    /**
     * Sets the display listeners first, then initializes the shared group with the application
     * context and adds the two buttons under slots 0 and 1, matching the ids each listener checks;
     * a callback carrying any other id leaves its label unchanged.
     */
    private void initTadButton() {

        tAdButton.setDisplayListener(0, new TAdButton.OnAdButtonDisplayListener() {
            @Override
            public void onAdButtonDisplay(int adId, AdItem adItem) {

                // 如果 adId 是我们期望的广告，才更新广告名
                if (adId == 0) {
                    // A null ad name sets the label to an empty string instead of passing null to
                    // setText.
                    txtAdName.setText(adItem.getName() == null ? "" : adItem.getName());
                }
            }
        });

        tAdButton2.setDisplayListener(1, new TAdButton.OnAdButtonDisplayListener() {
            @Override
            public void onAdButtonDisplay(int adId, AdItem adItem) {

                // 如果 adId 是我们期望的广告，才更新广告名
                if (adId  == 1) {
                    txtAdName2.setText(adItem.getName() == null ? "" : adItem.getName());
                }
            }
        });

        TAdButtonGroup.getInstance(LockerApplication.getAppContext()).initialize(LockerApplication.getAppContext());
        TAdButtonGroup.getInstance(LockerApplication.getAppContext()).addButton(tAdButton, 0);
        TAdButtonGroup.getInstance(LockerApplication.getAppContext()).addButton(tAdButton2, 1);
        FotoAdStrategy.loadStrategyOnceOnStartRemoved(LockerApplication.getAppContext());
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

        redCircle = containView.findViewById(R.id.red_circle);
        // The badge state is read here at creation and again in every onResume.
        initRedCircle();
    }

    /**
     * Reads the same "InitAppLock" flag that onBtnRecommendClicked uses to pick a screen: false or
     * unset shows the badge, true hides it.
     */
    private void initRedCircle() {

        Boolean isInitAppLock = SharedPreferencesUtil.getBoolean2("InitAppLock", false);
        if (isInitAppLock) {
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

        linClickTheme.setOnClickListener(this);
        linClickWallpaper.setOnClickListener(this);
        linClickPassword.setOnClickListener(this);
        linClickRecomend.setOnClickListener(this);
    }

    private void onBtnThemeClicked() {
        startActivity(new Intent(mContext, ThemesNewActivity.class));
        getActivity().overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        UsageEventLogger.logMainThemeClicked();
    }

    private void onBtnWallpaperClicked() {
        startActivity(new Intent(mContext, WallpaperActivity.class));
        getActivity().overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        UsageEventLogger.logMainWallpaperClicked();
    }

    /**
     * Requires a current call theme; with none, only a toast is shown and no event is logged. A
     * stored type of 0, which is also the default when unset, opens SetPasswordActivity; any other
     * value goes to PasswordDetailActivity with that type.
     */
    private void onBtnPasswordClicked() {
        if (CallThemeManager.getInstance().getCurrentTheme() == null) {
            String chooseATheme = getResources().getString(R.string.choose_a_theme);
            Toast.makeText(mContext, chooseATheme, Toast.LENGTH_SHORT).show();
        } else {
            int passwordType = SharedPreferencesUtil.getInt2(PrefKeys.PASSWORD_TYPE, 0);
            if (passwordType == 0) {
                startActivity(new Intent(mContext, SetPasswordActivity.class));
                getActivity().overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
            } else {
                PasswordDetailActivity.createPasswordDetailActivity(getActivity(), passwordType, true, validatePassowrd);
            }
            UsageEventLogger.logMainPasswordClicked();
        }
    }

    /**
     * Once the app lock has been set up ("InitAppLock" true), this opens
     * MainToAppLockPasswordActivity; otherwise the setup screen InitApplockPasswordActivity opens.
     */
    private void onBtnRecommendClicked() {
        Boolean isInitAppLock = SharedPreferencesUtil.getBoolean2("InitAppLock", false);
        Intent intent;
        if (isInitAppLock) {
            intent = new Intent(mContext, MainToAppLockPasswordActivity.class);
        } else {
            intent = new Intent(mContext, InitApplockPasswordActivity.class);
        }

        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        UsageEventLogger.logMainAppLockClicked();
    }

    /**
     * Opens the given URL in TWebRedirectViewActivity through the fragment's context and does
     * nothing for null or empty input. The new-task and clear-task flags start the redirect
     * activity in a fresh task. The Flurry event is logged before startActivity, and any exception
     * from either call is printed and dropped.
     */
    private void openRecommendAppByUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(mContext, TWebRedirectViewActivity.class);
            intent.putExtra("webUriString", url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            try {
                FlurryAgent.logEvent("mainRecomendOtherAppInLockView_\u5e94\u7528\u9501\u63a8\u8350\u70b9\u51fb(MianActivity)");
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Each entry plays its press animation first and opens its screen 100 ms later, if the fragment
     * is still attached. The Handler is created on the UI thread, so the Runnable also runs there.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_click_theme:
                cusBtnTheme.scaleNumberButton();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (isAdded()) onBtnThemeClicked();
                    }
                }, 100);
                break;
            case R.id.lin_click_wallpaper:
                cusBtnWallpaper.scaleNumberButton();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (isAdded()) onBtnWallpaperClicked();
                    }
                }, 100);
                break;
            case R.id.lin_click_password:
                cusBtnPassword.scaleNumberButton();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (isAdded()) onBtnPasswordClicked();
                    }
                }, 100);
                break;
            case R.id.lin_click_recomend:
                cusBtnRecomend.scaleNumberButton();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (isAdded()) onBtnRecommendClicked();
                    }
                }, 100);
                break;
        }
    }

    /**
     * Refreshes the badge, since the app lock flag may have changed in another screen, then
     * installs the ad click listener, loads ads and resumes the group. Any Throwable from the ad
     * library is printed and sent to Crashlytics rather than being thrown out of onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        initRedCircle();

        try {
            TAdButtonGroup.getInstance(LockerApplication.getAppContext()).setOnAdButtonClickedListener(new TAdButtonGroup.OnAdButtonClickedListener() {
                @Override
                public void onAdButtonClicked(String packageName) {
                    // 广告跳转
                    if (!TextUtils.isEmpty(packageName)) {
                        // A clicked ad opens TWebRedirectViewActivity with the reported package
                        // name as "webUriString"; a failure to start it is dropped silently.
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
     * Clears the click listener before pausing the group, so the group no longer refers to this
     * fragment's listener once it is paused; MainFragmentTwo does the same with its own listener.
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
