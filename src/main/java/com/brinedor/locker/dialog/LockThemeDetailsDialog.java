/*
 * Shows a bottom-anchored dialog with two preview images of a call theme and one action button
 * whose label and effect depend on whether the theme is already owned. onViewCreated binds the
 * views, sizes the window, fills the previews from themeInfo and requests a banner ad whose
 * container is revealed once it loads. A tap on the button runs handleThemeAction: an owned theme
 * of themeType 0 opens the photo selector and an interstitial, and an unowned one starts a
 * download whose callbacks drive the progress bar and button label. onDestroyView tears down the
 * ad and unbinds the views, so callbacks that arrive later null-check every view.
 */
package com.brinedor.locker.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.interstitial.AdInterstitialManagerFactory;
import com.brinedor.adcommon.view.AdView;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.UsageEventLogger;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.imageloader.ImageLoader;
import com.brinedor.locker.obrora.activity.AlbumsPhotoSelectorActivity;
import com.brinedor.locker.progressbar.RoundCornerProgressBar;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.OnlineThemeDownloadManager;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.theme.ThemeInfoParser;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.brinedor.weather.settings.WeatherSettings;

import java.util.HashMap;

public class LockThemeDetailsDialog extends DialogFragment {

    private static final String TAG = LockThemeDetailsDialog.class.getSimpleName();
    /**
     * Set through newInstance or setThemeInfo. It lives only in this field, not in the fragment
     * arguments, so a dialog recreated by the framework has null here and skips updateThemeViews.
     */
    private ThemeInfo themeInfo;
    Unbinder unbinder;
    @BindView(R.id.fragment_popup_ad)
    AdView adView;

    @BindView(R.id.fragment_popup_container)
    LinearLayout fragmentPopupContainer;
    @BindView(R.id.fragment_popup_container_parent)
    LinearLayout fragmentPopupContainerParent;
    @BindView(R.id.fragment_popup_down)
    TextView fragmentPopupDown;

    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.img_password)
    ImageView imgPassword;
    @BindView(R.id.round_corner_progressbar)
    RoundCornerProgressBar cornerProgressBar;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    String adPositionId;

    public static LockThemeDetailsDialog newInstance(ThemeInfo themeInfo) {
        LockThemeDetailsDialog newFrag = new LockThemeDetailsDialog();
        newFrag.themeInfo = themeInfo;
        return newFrag;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adPositionId = getString(R.string.ad_position_piplocker_a_interstitial);

        // Binding must come first, because everything below touches adView, the previews or the
        // button.
        unbinder = ButterKnife.bind(LockThemeDetailsDialog.this, view);

        getDialog().setOnKeyListener(this::handleKeyEvent);

        // Removing the decor padding and setting width to match parent with height wrapping
        // content makes the sheet span the full screen width at the bottom.
        WindowManager.LayoutParams wmLP = getDialog().getWindow().getAttributes();
        getDialog().getWindow().setGravity(Gravity.BOTTOM);

        Window window = getDialog().getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        wmLP.width = ViewGroup.LayoutParams.MATCH_PARENT;      // 宽度 //设置窗口宽度为充满全屏
        wmLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;   // 高度
        window.setAttributes(wmLP);

        getDialog().setCancelable(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.down_fragment_alpha)));
        //设置底部弹起动画
        getDialog().getWindow().setWindowAnimations(R.style.download_popup_animation);

        // Without themeInfo the previews and button text keep their layout defaults.
        if (themeInfo != null) {
            updateThemeViews();
        }

        // The ad container stays hidden or shown as laid out until onAdLoaded reveals it and its
        // parent.
        adView.requestAd(false,
                getString(R.string.ad_position_piplocker_app_theme_banner),
                WeatherSettings.isAdClosed(),
                fragmentPopupContainer
        );
        adView.setOnAdListener(new AdListener() {
            @Override
            public void onError(AbsNativeAd absNativeAd, Object o) {

            }

            @Override
            public void onAdLoaded(AbsNativeAd absNativeAd) {
                try {
                    // The null checks cover an ad that finishes loading after unbind has cleared
                    // the fields; any exception here is only printed.
                    if (fragmentPopupContainer != null) {
                        fragmentPopupContainer.setVisibility(View.VISIBLE);
                    }

                    if (fragmentPopupContainerParent != null) {
                        fragmentPopupContainerParent.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClickAd(AbsNativeAd absNativeAd) {

            }
        });


        EventLogger.logEvent("ShowThemeDialog");
    }

    /**
     * Consumes only the release of the back key. It dismisses without a state check and then calls
     * onCancel so cancel handling still runs. Every other key event returns false and falls
     * through to the dialog's default handling.
     */
    boolean handleKeyEvent(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        boolean handle = false;
        if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            dismissAllowingStateLoss();
            LockThemeDetailsDialog.this.onCancel(dialogInterface);
            handle = true;
        }
        return handle;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog gets its content view, which
        // happens after onCreateView returns.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(true);
        // Inflated without attaching; the fragment places the view into the dialog itself.
        View view = inflater.inflate(R.layout.fragment_item_popup, container, false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // With no dialog from the base class, the fragment is switched to show its view inline
        // instead.
        if (dialog == null) {
            super.setShowsDialog(false);
        }
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // When no dialog exists, showsDialog is turned off so the base class does not try to
        // attach the view to one. Any Throwable from this setup is logged as an event rather than
        // propagated.
        try {
            if (getDialog() == null) {
                super.setShowsDialog(false);
            }
            super.onActivityCreated(savedInstanceState);
        } catch (Throwable e) {
            EventLogger.logEvent("ThemeDialogCreateNull");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ad is paused and destroyed before unbinding, while adView still refers to it.
        if (adView != null) {
            adView.pause();
            adView.destory();
        }
        unbinder.unbind();
        recycleBitmap(imgIcon);
        recycleBitmap(imgPassword);
    }

    /**
     * Frees the pixel memory of a bitmap shown in the view, skipping null views, non-bitmap
     * drawables and bitmaps already recycled. A recycled bitmap cannot be drawn again, so call
     * this only when the view will not be shown.
     */
    public static void recycleBitmap(ImageView imageView) {
        if (imageView != null) {
            Drawable d = imageView.getDrawable();
            if (d != null && d instanceof BitmapDrawable) {
                final BitmapDrawable bd = (BitmapDrawable) d;
                Bitmap b = bd.getBitmap();
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
        }
    }


    @OnClick(R.id.fragment_popup_down)
    public void onViewClicked() {
        handleThemeAction();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any Throwable from the base show, such as a commit after the activity saved its state,
        // is logged as an event and the dialog simply does not appear.
        try {
            super.show(manager, tag);
        } catch (Throwable e) {
            EventLogger.logEvent("ThemeDialogFragmentShowError");
        }
    }

    /**
     * Only affects the previews if it is called before the view is created; later calls change
     * only what the button acts on.
     */
    public void setThemeInfo(ThemeInfo themeInfo) {
        this.themeInfo = themeInfo;
    }

    private void handleThemeAction() {
        // Only themeType 0 is handled; a null themeInfo or any other type makes the tap do
        // nothing.
        if (themeInfo != null && themeInfo.themeType == 0) {
            // Owned theme: close the dialog, open the photo selector, then load an interstitial
            // for the host activity. A failure in the ad step is printed and does not undo the
            // steps before it.
            if (CallThemeManager.getInstance().hasMyTheme(themeInfo.themeId)) {
                this.dismissAllowingStateLoss();
                startComposing();

                try {

                    String unlockInterstitialPositionId = getString(R.string.ad_position_piplocker_a_interstitial);
                    AdInterstitialManagerFactory.instance(
                            this.getActivity(),
                            unlockInterstitialPositionId
                    ).facotryInterstitialAdManager()
                            .initAdMobAndShowInterstitialAd()
                            .loadInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Unowned theme: a download starts only when isReward is not 1, so a theme with
                // isReward 1 does nothing here.
                if (themeInfo.isReward != 1) {
                    startDownload();
                }
            }
        }
    }

    /**
     * Chooses the theme info to compose from. fromType 1 uses the in-memory object, and any other
     * value reads conf.json from the theme's folder. The selector is launched only when compose
     * info was found, carrying its image count and the theme id. The make event is logged either
     * way.
     */
    private void startComposing() {
        ThemeInfo composeThemeInfo = null;
        if (themeInfo.fromType == 1) {
            composeThemeInfo = themeInfo;
        } else {
            String configFilePath = ThemeFiles.getThemePath(ThemeInfo.getFolderName(themeInfo.themeId) + "/conf.json");
            composeThemeInfo = ThemeInfoParser.loadThemeFromFile(configFilePath);
        }

        if (composeThemeInfo != null && composeThemeInfo.getComposeInfo() != null) {
            Intent intent = new Intent(FacebookSdk.getApplicationContext(), AlbumsPhotoSelectorActivity.class);
            intent.putExtra("SelectedComposeInfoImageCount", composeThemeInfo.getComposeInfo().imageCount);
            intent.putExtra("SelectedThemeInfoId", composeThemeInfo.themeId);
            startActivity(intent);
        }

        HashMap map = new HashMap();
        map.put("themeid", themeInfo.themeId + "");
        EventLogger.logEventWithAttributes("NEWPIP_THEME_PIP_MAKE", map);
    }

    /**
     * With no network a toast is shown. A theme that is already downloading is left alone and
     * nothing is logged. Otherwise the download starts, and both events are logged as soon as it
     * is requested, not when it finishes.
     */
    private void startDownload() {
        if (!TCommUtil.checkNetWorkConnection(getContext())) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.network_connect_error), Toast.LENGTH_SHORT).show();
        } else {
            if (!AppUtils.isThemeDownloading(themeInfo, getContext())) {
                OnlineThemeDownloadManager.getInstance().download(themeInfo, new OnlineThemeDownloadManager.DownloadCallback() {
                    @Override
                    public void onStart3(ThemeInfo themeInfo) {
                        // Every callback null-checks the views because the download can outlive
                        // the dialog's view, whose fields unbind nulls.
                        if (cornerProgressBar != null && fragmentPopupDown != null) {
                            cornerProgressBar.setVisibility(View.VISIBLE);
                            // The bar is reset to 0 out of a maximum of 100 before progress
                            // arrives.
                            cornerProgressBar.setProgress(0);
                            cornerProgressBar.setMax(100f);
                            fragmentPopupDown.setText(R.string.downloading);
                        }
                    }

                    @Override
                    public void onProgress3(ThemeInfo themeInfo, float rate) {
                        if (cornerProgressBar != null) {
                            // The rate is scaled onto the 0 to 100 bar, so a rate of 0.42 shows as
                            // 42.
                            cornerProgressBar.setProgress(rate * 100);
                        }
                    }

                    @Override
                    public void onSuccess3(ThemeInfo themeInfo) {
                        // This themeInfo is the callback's parameter, which shadows the field.
                        if (themeInfo != null) {
                            // Only a themeType 0 result with compose info is added to
                            // CallThemeManager. In that case the label switches to make and a
                            // broadcast carries the theme id to other receivers.
                            if (themeInfo.themeType == 0 && themeInfo.getComposeInfo() != null) {
                                Log.v(TAG, TAG + " downloadFinished getComposeInfo is not  null");
                                CallThemeManager.getInstance().addTheme(themeInfo);
                                if (fragmentPopupDown != null) {
                                    fragmentPopupDown.setText(getContext().getResources().getString(R.string.make));
                                }

                                Intent broadIntent = new Intent(AppConstants.noticeThemeDownloadSuccess);
                                broadIntent.putExtra(AppConstants.extraThemeId, themeInfo.themeId);
                                LockerApplication.getAppContext().sendBroadcast(broadIntent);
                            }
                        } else {
                            Log.v(TAG, TAG + " downloadFinished getComposeInfo is null");
                        }

                        // The bar hides after any success callback, including one that registered
                        // nothing.
                        if (cornerProgressBar != null) {
                            cornerProgressBar.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onFailure3(ThemeInfo themeInfo) {
                        Log.v(TAG, TAG + " downloadFailed");
                        // On failure, when both views still exist, the bar hides and the label
                        // returns to download so the user can retry.
                        if (cornerProgressBar != null && fragmentPopupDown != null) {
                            cornerProgressBar.setVisibility(View.INVISIBLE);
                            fragmentPopupDown.setText(R.string.download);
                        }
                    }
                });

                UsageEventLogger.logThemeDownloaded(themeInfo.themeId);

                HashMap map = new HashMap();
                map.put("themeid", themeInfo.themeId + "");
                EventLogger.logEventWithAttributes("NEWPIP_THEME_PIP_DOWNLOAD", map);

            }
        }
    }


    private void updateThemeViews() {
        // Each preview is half the screen width minus 4 dp, in a 9:16 portrait shape. For example,
        // a 1080 px screen with 4 dp at 12 px gives 540 − 12 = 528 wide and 528 × 16 / 9 = 938.67,
        // truncated to 938 high.
        int width = AppUtils.getScreenWidth(getContext()) / 2 - AppUtils.dip2px(getContext(), 4);
        int height = (int) (width * 16f / 9);
        // An unowned theme shows the remote preview urls and the download label.
        if (!CallThemeManager.getInstance().hasMyTheme(themeInfo.themeId)) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgIcon.getLayoutParams();
            lp.width = width;
            lp.height = height;
            imgIcon.setLayoutParams(lp);
            loadImage(imgIcon,themeInfo.iconUrl);


            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) imgPassword.getLayoutParams();
            lp1.width = width;
            lp1.height = height;
            imgPassword.setLayoutParams(lp1);
            loadImage(imgPassword,themeInfo.passwordUrl);
            fragmentPopupDown.setText(getResources().getString(R.string.download));

        } else {
            try {
                String iconUrl = "";
                String passwordUrl = "";
                if (!TextUtils.isEmpty(themeInfo.iconUrl) && !TextUtils.isEmpty(themeInfo.passwordUrl)) {
                    iconUrl = "file:///" + ThemeFiles.getThemePath(ThemeInfo.getFolderName(themeInfo.themeId)) + "/" + themeInfo.iconUrl;
                    passwordUrl = "file:///" + ThemeFiles.getThemePath(ThemeInfo.getFolderName(themeInfo.themeId)) + "/" + themeInfo.passwordUrl;
                    if (themeInfo.fromType == 1) {
                        iconUrl = themeInfo.iconUrl;
                        passwordUrl = themeInfo.passwordUrl;
                    }

                }

                if (!TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(passwordUrl)) {

                    loadImage(imgIcon, iconUrl);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgIcon.getLayoutParams();
                    lp.width = width;
                    lp.height = height;
                    imgIcon.setLayoutParams(lp);

                    loadImage(imgPassword, passwordUrl);
                    LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) imgPassword.getLayoutParams();
                    lp1.width = width;
                    lp1.height = height;
                    imgPassword.setLayoutParams(lp1);
                }

                fragmentPopupDown.setText(getResources().getString(R.string.make));
            } catch (Exception e) {
                // Any exception is printed and logged together with its message.
                e.printStackTrace();
                HashMap<String, String> dic = new HashMap<String, String>();
                dic.put("value", e.getMessage());
                EventLogger.logEventWithAttributes("ThemeDetailsError", dic);
            }
        }
    }

    private void loadImage(ImageView icon,String iconUrl) {
        if(icon!=null && iconUrl!=null &&iconUrl.length()>0) {
            if(iconUrl.startsWith("assets")){
                iconUrl = iconUrl.replace("assets://","file:///android_asset/");
            }
            Glide.with(getContext()).load(iconUrl).placeholder(R.drawable.theme_pre).into(icon);
            ImageLoader.loadWithPlaceholder(getContext(), iconUrl, icon, R.drawable.theme_pre);
        }
    }
}
