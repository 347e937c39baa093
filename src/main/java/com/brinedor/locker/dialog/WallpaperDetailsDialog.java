/*
 * Shows a bottom-anchored dialog where the user picks one of the system lock-screen themes from a
 * gallery. Tapping the button downloads the given wallpaper image, copies it into the theme cache
 * directory and reports the result. Creating the view binds the views, styles the window, builds
 * one preview per system theme, fills the gallery and requests a banner ad. Tapping the download
 * button stores the chosen theme and then runs two things side by side: a 10 ms progress timer on
 * the main thread, and the wallpaper fetch, whose save runs on an io thread. The two meet through
 * the shared flags downloadFinished and applySucceeded, which the save callbacks set and the timer
 * polls.
 */
package com.brinedor.locker.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.interstitial.AbsInterstitialAdManager;
import com.brinedor.adcommon.view.AdView;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.lib.WGallery;
import com.brinedor.lib.ecogallery.EcoGallery;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.BitmapUtils2;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.progressbar.RoundCornerProgressBar;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.brinedor.locker.views.WallpaperThemeView;
import com.brinedor.weather.api.model.WallpaperModelList;
import com.brinedor.weather.settings.WeatherSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WallpaperDetailsDialog extends DialogFragment {


    private static final String TAG = WallpaperDetailsDialog.class.getSimpleName();

    /**
     * The generated binder fills these package-private fields, and onDestroyView's unbind sets
     * them back to null.
     */
    @BindView(R.id.fragment_popup_ad)
    AdView adView;
    @BindView(R.id.fragment_popup_container)
    LinearLayout fragmentPopupContainer;
    @BindView(R.id.fragment_popup_container_parent)
    LinearLayout fragmentPopupContainerParent;
    @BindView(R.id.fragment_popup_down)
    TextView fragmentPopupDown;
    @BindView(R.id.round_corner_progressbar)
    RoundCornerProgressBar cornerProgressBar;
    @BindView(R.id.indicator)
    com.brinedor.lib.CircleIndicator indicator;
    @BindView(R.id.eco_gallery)
    WGallery eco_gallery;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    /**
     * These lists run in parallel: entry i of themeInfos is the theme previewed by entry i of
     * themeViews. This lets startDownload index themeInfos by the gallery position.
     */
    private ArrayList<ThemeInfo> themeInfos = new ArrayList<>();
    private ArrayList<View> themeViews = new ArrayList<>();
    Unbinder unbinder;
    /**
     * Gallery start position. It stays 3 unless loadThemes finds the stored theme id among the
     * system themes; for example, a match at index 1 sets it to 1.
     */
    private int selectedIndex = 3;
    /**
     * Set true by whichever download or save path ends. The progress timer polls it and finishes
     * once the bar has reached 190.
     */
    private boolean downloadFinished = false;
    /**
     * Result of the latest save: set in the save stream's onNext and cleared on error. It is only
     * meaningful once downloadFinished is true.
     */
    private boolean applySucceeded = false;
    /**
     * Kept so the Glide failure callback can unsubscribe a save that is still pending.
     */
    private Subscriber<Boolean> saveSubscriber;
    /**
     * Set only by newInstance and not stored in any Bundle, so it is null when the system
     * recreates the fragment. loadThemes checks for this.
     */
    private WallpaperModelList.WallpaperModel wallpaper;
    private Subscription progressSubscription;
    /**
     * Set when the download button is tapped and reused by onApplyFinished to look up the same
     * interstitial manager.
     */
    private String interstitialAdPosition;

    public static WallpaperDetailsDialog newInstance(WallpaperModelList.WallpaperModel wallpaper) {
        WallpaperDetailsDialog fragment = new WallpaperDetailsDialog();
        fragment.wallpaper = wallpaper;
        return fragment;
    }

    /**
     * Order matters: bind must run first so the view fields exist. loadThemes must also fill
     * themeViews and selectedIndex before setupGallery builds the adapter and applies the
     * selection.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        setupWindow();
        loadThemes();
        setupGallery();
        loadAd();
        EventLogger.logEvent("ShowWallpaperDialog");
    }

    private void loadThemes() {
        // Falls back to 0 when no theme id has been stored yet.
        int currentThemeId = SharedPreferencesUtil.getInt2(AppConstants.currentThemeId, 0);
        if(wallpaper==null){
            EventLogger.logEvent("WallpaperDialogModelNull");
            // dismissAllowingStateLoss avoids the exception a plain dismiss would throw if the
            // fragment's state has already been saved.
            this.dismissAllowingStateLoss();
            return;
        }else{
            // Cleared so that creating the view again does not append a second copy of each theme.
            this.themeInfos.clear();
            this.themeViews.clear();
            ArrayList<ThemeInfo> systemThemes = CallThemeManager.getInstance().getSystemThemes();
            if (systemThemes != null && systemThemes.size() > 0) {
                this.themeInfos.addAll(systemThemes);
            }
            // Each preview is 200 × 355 dp, converted to pixels for the screen density. One
            // LayoutParams instance is shared by all previews.
            int w = AppUtils.dip2px(getContext(), 200.0F);
            int h = AppUtils.dip2px(getContext(), 355.0F);
            EcoGallery.LayoutParams param = new EcoGallery.LayoutParams(w, h);
            // The loop condition repeats the null check, so a null theme list simply produces no
            // previews.
            for (int i =0; systemThemes != null && i<systemThemes.size();i++){
                WallpaperThemeView wp = new WallpaperThemeView(getContext());
                wp.setLayoutParams(param);
                wp.setThemeType(systemThemes.get(i).themeId,wallpaper);
                themeViews.add(wp);
                if(systemThemes.get(i).themeId==currentThemeId){
                    selectedIndex = i;
                }
            }
        }
    }

    private void loadAd() {
        adView.requestAd(
                false,
                getString(R.string.ad_position_piplocker_app_theme_banner),
                WeatherSettings.isAdClosed(),
                fragmentPopupContainer);
        // The container and its parent become visible only in onAdLoaded. Clicks and errors are
        // ignored.
        adView.setOnAdListener(new AdListener() {
            @Override
            public void onAdLoaded(AbsNativeAd absNativeAd) {
                try {
                    // These null checks cover an ad that arrives after onDestroyView has unbound
                    // the fields.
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

            @Override
            public void onError(AbsNativeAd absNativeAd, Object o) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog gets its content view. Doing it
        // here comes earlier than the point where DialogFragment attaches the inflated layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        return inflater.inflate(R.layout.fragment_item_popup_wallapper, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Without a dialog, the fragment stops trying to show one and behaves as a plain fragment.
        if (dialog == null) {
            setShowsDialog(false);
        }
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Failures while DialogFragment attaches the view to its dialog are logged as an event
        // instead of being rethrown.
        try{
            if (getDialog() == null) {
                setShowsDialog(false);
            }
            super.onActivityCreated(savedInstanceState);
        }catch (Throwable e){
            EventLogger.logEvent("WallpaperDialogCreateNull");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws if it is called twice. After this call, every bound field is null.
        unbinder.unbind();
        if (adView != null) {
            adView.pause();
            adView.destory();
        }
        // Stops the progress timer so its ticks no longer touch the torn-down views.
        if (progressSubscription != null && !progressSubscription.isUnsubscribed()) {
            progressSubscription.unsubscribe();
        }
    }


    @OnClick(R.id.fragment_popup_down)
    public void onViewClicked() {
        try{
            // The interstitial is requested now so it can be ready when applying succeeds. Any
            // failure in this ad chain is only printed and does not stop the download.
            interstitialAdPosition = getString(R.string.ad_position_piplocker_a_interstitial);
            com.brinedor.adcommon.interstitial.AdInterstitialManagerFactory
                    .instance(getContext(), interstitialAdPosition)
                    .facotryInterstitialAdManager()
                    .initAdMobAndShowInterstitialAd()
                    .loadInterstitial();
        }catch (Exception e ){
            e.printStackTrace();
        }

        startDownload();
    }

    private void startDownload() {
        // A null button means the views are already unbound, so the dialog just closes.
        if (fragmentPopupDown != null) {
            startProgressTimer();
            fragmentPopupDown.setText(getResources().getString(R.string.downloading));
            fragmentPopupDown.setClickable(false);
            // The gallery position can index themeInfos because both lists were built in the same
            // order.
            ThemeInfo info  = themeInfos.get(eco_gallery.getSelectedItemPosition());
            // The chosen theme id and type are stored before the download begins, so they remain
            // saved even if the download later fails.
            SharedPreferencesUtil.putInt(AppConstants.currentThemeId,info.themeId);
            SharedPreferencesUtil.putInt(AppConstants.currentThemeType,info.themeType);
            downloadWallpaper();
        } else {
            this.dismissAllowingStateLoss();
        }
    }

    /**
     * Restores the button, hides the bar, stops the timer and toasts success or failure. Only on
     * success does it close the dialog and show the interstitial requested in onViewClicked. All
     * of this is skipped if the button or the bar is already unbound.
     */
    private void onApplyFinished() {
        try{
            if (fragmentPopupDown != null && cornerProgressBar != null) {
                fragmentPopupDown.setText(getResources().getString(R.string.set_locksreen));
                fragmentPopupDown.setClickable(true);
                cornerProgressBar.setVisibility(View.INVISIBLE);
                if (progressSubscription != null && !progressSubscription.isUnsubscribed()) {
                    progressSubscription.unsubscribe();
                }
                // Reset so that a later tap waits for a fresh result instead of finishing at once.
                downloadFinished = false;
                Toast.makeText(LockerApplication.getAppContext(), applySucceeded ? getResources().getString(R.string.successful_application_theme) : getResources().getString(R.string.fail_application_theme), Toast.LENGTH_LONG).show();
                if (applySucceeded) {
                    this.dismissAllowingStateLoss();
                    AbsInterstitialAdManager mgr = com.brinedor.adcommon.interstitial.AdInterstitialManagerFactory.instance(getContext(), interstitialAdPosition).facotryInterstitialAdManager();
                    if (mgr != null) {
                        mgr.showInterstitial();
                    }
                }
            }
        }catch (Exception e ){
            e.printStackTrace();
        }

    }

    /**
     * The counter starts at 0 and advances every 10 ms on the main thread. The bar is filled up to
     * 190 of 200 (95%), so at least 190 × 10 ms = 1.9 s pass before finishing. After that every
     * tick checks downloadFinished. Ticks that pile up while the main thread is busy are dropped.
     */
    private void startProgressTimer() {
        progressSubscription = Observable.interval(10L, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (cornerProgressBar != null) {
                            // Tick 0 is the first emission of each new timer, so every download
                            // restarts the bar from empty with a maximum of 200.
                            if (aLong == 0) {
                                cornerProgressBar.setProgress(0);
                                cornerProgressBar.setMax(200);
                                cornerProgressBar.setVisibility(View.VISIBLE);
                            }
                            if (aLong <= 190) {
                                cornerProgressBar.setProgress(aLong);
                            }
                            // The check repeats on each tick, so finishing happens on the first
                            // tick at or after 190 that sees the flag. For example, a save done at
                            // 3 s finishes at about tick 300, and onApplyFinished then
                            // unsubscribes this timer.
                            if (aLong >= 190 && downloadFinished) {
                                onApplyFinished();
                            }
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A timer error ends the wait as if the apply had finished, reporting
                        // whatever applySucceeded currently holds.
                        onApplyFinished();
                    }
                });
    }

    private void setupGallery() {
        eco_gallery.setAdapter(new WallpaperThemeAdapter());
        // setSelection picks among the adapter's views, which is why themeViews must already be
        // filled.
        eco_gallery.setSelection(selectedIndex);
        indicator.setGallery(eco_gallery);
        eco_gallery.setScalePivot(0);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try{
            super.show(manager, tag);
        }catch (Throwable e){
            EventLogger.logEvent("ThemeDialogFragmentShowError");
        }
    }

    /**
     * Returns the prebuilt preview views directly and ignores convertView, so a position always
     * maps to the same view instance. getItem and getItemId both just return the position.
     */
    class WallpaperThemeAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return themeViews.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return themeViews.get(position);
        }
    }

    public void downloadWallpaper() {
        // With no network it only raises the flag. applySucceeded keeps its previous value, which
        // is false unless an earlier save succeeded.
        if (!TCommUtil.checkNetWorkConnection(getContext())) {
            downloadFinished = true;
            return;
        } else {
            final String picUrl = wallpaper.getPicUrl();


            File cachedFile = BitmapUtils2.getCachedFile(getContext(),picUrl);
            // A cached file larger than 1024 bytes is reused directly. Smaller or missing files
            // count as unusable, and the image is fetched again.
            if(cachedFile!=null && cachedFile.exists() && cachedFile.length()>1024){
                setWallpaper(picUrl,null,cachedFile,true);
            }else{
                // Glide decodes the image as a bitmap, center-cropped to the screen size. preload
                // fetches it without a target view, and the listener receives the result.
                Glide.with(this).load(picUrl).asBitmap().centerCrop().listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<Bitmap> target, boolean isFirstResource) {
                        Toast.makeText(LockerApplication.getAppContext(), getResources().getString(R.string.network_connect_error), Toast.LENGTH_SHORT).show();
                        if (saveSubscriber != null && !saveSubscriber.isUnsubscribed()) {
                            saveSubscriber.unsubscribe();
                        }
                        downloadFinished = true;
                        // Returning false leaves Glide's own failure handling in place after this
                        // callback.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        setWallpaper(picUrl,resource,null,false);
                        return false;
                    }

                }).override(AppUtils.getScreenWidth(getContext()), AppUtils.getScreenHeight(getContext())).preload();
            }


        }
    }

    /**
     * Produces a file, either by saving the downloaded bitmap (isFile false) or by using the
     * cached file. It then copies that file into the theme directory on an io thread and delivers
     * the boolean result to saveSubscriber on the main thread.
     */
    private void setWallpaper(final String path, final Bitmap srcbitmap, final File srcFile, final boolean isFile){
        // Each call replaces the field with a new subscriber, so the Glide error path can cancel
        // only the latest save.
        saveSubscriber = new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                applySucceeded = false;
                downloadFinished = true;
            }

            @Override
            public void onNext(Boolean aBoolean) {
                downloadFinished = true;
                applySucceeded = aBoolean;
            }
        };

        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                // Skips the work if the subscriber was unsubscribed before the io thread got to
                // it.
                if (!subscriber.isUnsubscribed()) {
                    if(!isFile)
                        subscriber.onNext(BitmapUtils2.saveBitmap(getContext(), path,srcbitmap));
                    else
                        subscriber.onNext(srcFile);
                    subscriber.onCompleted();
                }
            }
        }).map(new Func1<File, Boolean>() {
            @Override
            public Boolean call(File file) {
                // A null or missing file maps to false, which onNext records as a failed apply.
                return file != null && file.exists() ? saveWallpaperFile(file) : false;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(saveSubscriber);
    }
    /**
     * Copies only when a current theme exists and otherwise returns false. The destination is
     * always wallpaper.jpg in the theme cache directory, and any existing file there is deleted
     * before the copy.
     */
    private boolean saveWallpaperFile(File file) {
        boolean isSuccess = false;
        if (CallThemeManager.getInstance().getCurrentTheme() != null) {
            String themeBasePath = ThemeFiles.getCache().getDirectory();
            String wpPath = themeBasePath + "/wallpaper.jpg";
            File wpDirFile = new File(themeBasePath);
            if (!wpDirFile.exists()) {
                // mkdir creates only the last directory level, so this relies on the parent
                // directory already existing.
                wpDirFile.mkdir();
            }
            File wpFile = new File(wpPath);
            if (wpFile.exists()) {
                wpFile.delete();
            }
            isSuccess = BitmapUtils2.copyFile(file, wpPath);
        }
        return isSuccess;
    }

    /**
     * Anchors the dialog at the bottom at full width and content height, with no decor padding,
     * the down_fragment_alpha colour as background and the popup animation style.
     */
    private void setupWindow() {
        getDialog().setOnKeyListener(WallpaperKeyListener.create(this));
        // The attributes object is edited and then written back with setAttributes so the width
        // and height take effect.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        getDialog().setCancelable(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.down_fragment_alpha)));
        getDialog().getWindow().setWindowAnimations(R.style.download_popup_animation);

    }


    final boolean handleKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK and action 1 is ACTION_UP, so only releasing Back
        // dismisses the dialog and runs onCancel. The press and all other keys return false,
        // leaving the default handling in place.
        if (keyCode == 4 && event.getAction() == 1) {
            this.dismissAllowingStateLoss();
            this.onCancel(dialogInterface);
            return true;
        }
        return false;
    }
}
