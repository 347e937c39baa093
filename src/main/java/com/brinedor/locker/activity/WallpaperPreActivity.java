/*
 * Previews a wallpaper under a chosen lock-screen theme and applies both. onCreate reads the
 * intent action to pick either a local temp file or the shared wallpaper model as the image
 * source, then shows the thumbnail, wires the apply button and fills a horizontal theme strip. A
 * theme picked in the strip comes back as an EventBus AppLockEvent, which rebuilds a scaled theme
 * view over the preview. Applying saves the theme id and type to preferences, gets the full image
 * (local file, cached file or Glide download), and on an io thread copies it to wallpaper.jpg in
 * the theme cache directory, reporting by toast on the main thread. The subscriber field is shared
 * so that onDestroy and a failed download can cancel pending apply work.
 */
package com.brinedor.locker.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.crashlytics.android.Crashlytics;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.BitmapUtils2;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.applock.model.AppLockEvent;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.SimpleThemeAdapter;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.theme.ThemeInfoParser;
import com.brinedor.locker.theme.views.ThemeBaseView;
import com.brinedor.locker.theme.views.ThemeWidgetFactory;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.brinedor.locker.views.TSlideTextView;
import com.brinedor.weather.api.model.WallpaperModelList;
import com.brinedor.weather.base.format.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WallpaperPreActivity extends FullscreenActivity {
    /**
     * Intent action compared case-insensitively in initIntent; with it, both the preview and the
     * apply step use wallpaper_temp.jpg in the theme cache directory instead of the remote model.
     */
    public static final String ACTION_FROM_LOCALWALLPAPER = "ACTION_FROM_LOCALWALLPAPER";
    private WallpaperModelList.WallpaperModel wallpaperModel;
    private ImageView imgBack;
    private ImageView imgTop;
    private RecyclerView recyclerViewThemes;
    private ImageView imgPre;
    private RelativeLayout relContrainer;
    private TextView txtSetLockScreen;
    private ProgressDialog processDlg;
    /**
     * Position in arrayThemeInfos of the theme being previewed and applied; set by initRecycleView
     * and by reloadWallpaperThemeView, read by the apply click, and left at 0 if no theme matches
     * the stored id.
     */
    private int currentIndex = 0;
    private ThemeBaseView themeView;
    /**
     * Preview size in pixels, computed once in initView; width is also the width handed to
     * ThemeWidgetFactory and used for the theme view's layout.
     */
    private int heigth;
    private int width;
    private LinearLayoutManager linearLayoutManager;
    private SimpleThemeAdapter horThemesAdapter;

    private boolean isFromLocalWallpaper = false;
    private String filePath;
    /**
     * Most recent apply subscriber; each dealApplyWallpaperTheme call replaces it, and a Glide
     * failure or onDestroy unsubscribes whichever one is current.
     */
    private Subscriber<Boolean> subscriber;
    private ArrayList<ThemeInfo> arrayThemeInfos = new ArrayList<ThemeInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_pre);

        // Order matters: initIntent sets isFromLocalWallpaper before initDate reads it, and
        // initView sizes imgPre and finds relContrainer before initDate and initRecycleView use
        // them.
        initIntent();
        initView();
        initDate();
        initListtener();
        initRecycleView();

        // EventBus rejects registering the same subscriber twice, hence the check; onDestroy does
        // the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        EventLogger.logEvent("NEWPIP_WALLPAPER_DETAIL");
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.equalsIgnoreCase(ACTION_FROM_LOCALWALLPAPER)) {
                isFromLocalWallpaper = true;
            }
        }
    }

    /**
     * When not coming from a local file and no model is set, this toasts and calls finish(), but
     * finish only schedules the close, so onCreate still goes on to initListtener and
     * initRecycleView.
     */
    private void initDate() {

        wallpaperModel = LockerApplication.getInstance().getWallpaperModel();
        if (isFromLocalWallpaper) {
            filePath = ThemeFiles.getCache().getDirectory()
                    + "/wallpaper_temp.jpg";
            imgPre.setImageBitmap(ImageUtils.decodeFile(filePath));
        } else {
            if(wallpaperModel!=null){
                Glide.with(this).load(wallpaperModel.getThumbUrl()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(imgPre);
            }else{
                Toast.makeText(this,"Unknown error. Please restart the app.",Toast.LENGTH_SHORT).show();
                EventLogger.logEvent("壁纸对象为null");
                finish();
            }
        }

    }

    /**
     * Rebuilds the strip from the system themes and preselects the stored theme only when the
     * stored theme type is 1; otherwise the id stays 0. Example: type 1 and id 5 found at position
     * 2 gives currentIndex 2 and a preview built from theme_5. If no id matches, no theme view is
     * built.
     */
    private void initRecycleView() {
        arrayThemeInfos.clear();
        ArrayList<ThemeInfo> arrPresetTheme = CallThemeManager.getInstance().getSystemThemes();
        if(arrPresetTheme!=null && arrPresetTheme.size()>0){
            arrayThemeInfos.addAll(arrPresetTheme);
        }

        int currentThemeID=0;
        if (1 == SharedPreferencesUtil.getInt2(AppConstants.currentThemeType,0)) {
            currentThemeID = SharedPreferencesUtil.getInt2(AppConstants.currentThemeId,0);
        }

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewThemes.setLayoutManager(linearLayoutManager);
        recyclerViewThemes.setHasFixedSize(true);
        horThemesAdapter = new SimpleThemeAdapter(arrayThemeInfos,currentThemeID);
        recyclerViewThemes.setAdapter(horThemesAdapter);


        for (int i = 0; i < arrayThemeInfos.size(); i++) {
            if (arrayThemeInfos.get(i).themeId == currentThemeID) {
                currentIndex = i;
                reloadWallpaperThemeView(currentIndex);

                break;
            }
        }
    }

    private void initListtener() {
        imgBack.setOnClickListener(view -> onBackPressed());

        // Preferences are written and noticeThemeUseAction is broadcast at once, while the image
        // part finishes later on its own; the dialog is hidden by whichever path ends it.
        txtSetLockScreen.setOnClickListener(view -> {
            showDialog(getResources().getString(R.string.downloading));
            ThemeInfo themeInfo = arrayThemeInfos.get(currentIndex);
            SharedPreferencesUtil.putInt(AppConstants.currentThemeId,
                    themeInfo.themeId);
            SharedPreferencesUtil.putInt(AppConstants.currentThemeType,
                    themeInfo.themeType);
            if (isFromLocalWallpaper) {
                dealApplyWallpaperTheme(null, null, new File(filePath), true);
            } else {
                downImage();
            }
            Intent intent = new Intent(AppConstants.noticeThemeUseAction);
            LockerApplication.getAppContext().sendBroadcast(intent);

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("themeid", themeInfo.themeId + "");
            EventLogger.logEventWithAttributes("NEWPIP_THEME_CLASSIC_MAKE", map);
        });
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.btn_cancel_informset);

        imgTop = (ImageView) findViewById(R.id.img_top);
        recyclerViewThemes = (RecyclerView) findViewById(R.id.recycle_themes);
        imgPre = (ImageView) findViewById(R.id.img_thumb);
        relContrainer = (RelativeLayout) findViewById(R.id.materials_contrainer);
        txtSetLockScreen = (TextView) findViewById(R.id.txt_setlockscreen);

        // Width is two thirds of the screen with integer division, height keeps a 1080:1970 ratio.
        // Example: screen width 1080 gives 360 * 2 = 720 and 720 * 1970 / 1080 = 1313.
        width = AppUtils.getScreenWidth(this) / 3 * 2;
        heigth = width * 1970 / 1080;
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) imgPre
                .getLayoutParams();
        rlp.width = width;
        rlp.height = heigth;
        imgPre.setLayoutParams(rlp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppLockEvent appLockEvent) {
        // Only events addressed to this activity by name are handled, and value must be a valid
        // index into arrayThemeInfos.
        if (!TextUtils.isEmpty(appLockEvent.action) && appLockEvent.action.equalsIgnoreCase("WallpaperPreActivity")) {
            reloadWallpaperThemeView(appLockEvent.value);
        }
    }

    /**
     * Loads theme_<id>/conf.json from assets; currentIndex is updated even if parsing fails, but
     * the old view then stays. Otherwise the old view is removed, and the new one is created at
     * the preview width, centered with full parent height.
     */
    private void reloadWallpaperThemeView(int position) {
        currentIndex = position;
        ThemeInfo theme = ThemeInfoParser.loadThemeFromAsset("theme_"
                + String.valueOf(arrayThemeInfos.get(position).themeId) + "/conf.json");
        if (theme != null) {
            if (themeView != null) {
                relContrainer.removeView(themeView);
                themeView = null;
            }
            themeView = ThemeWidgetFactory.createTheme(this, theme, width);

            if (themeView != null) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        width, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                themeView.setLayoutParams(lp);
                relContrainer.addView(themeView);
                // Scale the full-screen theme down to the preview height
                float themeHeight = AppUtils.getScreenHeight(this) - AppUtils.dip2px(this, 160.0F);
                // Example: screen height 1920 and 160dp at density 3 (480px) give themeHeight
                // 1440, so a preview height of 1313 yields scaleY of about 0.91.
                themeView.setScaleY((float) heigth / themeHeight);
                // Only the first direct child that is a TSlideTextView gets its animation started;
                // deeper children are not searched.
                for (int i = 0; i < themeView.getChildCount(); i++) {
                    View view2 = themeView.getChildAt(i);
                    if (view2 instanceof TSlideTextView) {
                        ((TSlideTextView) view2).startAnimation(true);
                        break;
                    }
                }

            }
        }
    }

    /**
     * Offline, it hides the dialog and toasts. A cached file over 1024 bytes is reused with
     * cache=true. Otherwise Glide preloads the bitmap at screen size and passes it with
     * cache=false so it gets saved first.
     */
    public void downImage() {
        if (!TCommUtil.checkNetWorkConnection(this)) {
            hideDialog();
            Toast.makeText(this, LockerApplication.appContext.getResources().getString(R.string.network_connect_error), Toast.LENGTH_SHORT).show();
        } else {
            final String url = LockerApplication.getInstance()
                    .getWallpaperModel().getPicUrl();
            final File file = BitmapUtils2.getCachedFile(this, url);
            if (file != null && file.exists() && file.length() > 1024) {
                dealApplyWallpaperTheme(url, null, file, true);
                // Harmless if the subscriber already hid the dialog, since hideDialog does nothing
                // when no dialog is showing.
                hideDialog();
            } else {
                Glide.with(this).load(url).asBitmap().centerCrop().listener(new RequestListener<String, Bitmap>() {

                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        Toast.makeText(
                                WallpaperPreActivity.this,
                                WallpaperPreActivity.this.getResources().getString(
                                        R.string.network_connect_error),
                                Toast.LENGTH_SHORT).show();
                        if (subscriber != null && !subscriber.isUnsubscribed()) {
                            subscriber.unsubscribe();
                        }

                        hideDialog();
                        // Returning false leaves Glide's default handling of the failure in place.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        dealApplyWallpaperTheme(url, resource, null, false);
                        return false;
                    }
                }).override(AppUtils.getScreenWidth(this), AppUtils.getScreenHeight(this)).preload();
            }
        }
    }

    /**
     * With cache true the given file is passed through; with false the bitmap is first written by
     * BitmapUtils2.saveWallpaperImage. The map step copies a file that exists and gives false for
     * a null or missing one. The work runs on the io scheduler and the subscriber runs on the main
     * thread.
     */
    private void dealApplyWallpaperTheme(final String url,
                                         final Bitmap bitmap, final File filet, final boolean cache) {
        // An error hides the dialog and shows the failure toast, like a false result in onNext.
        subscriber = new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideDialog();
                Toast.makeText(
                        WallpaperPreActivity.this.getApplicationContext(),
                        getResources().getString(R.string.fail_application_theme),
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(Boolean aBoolean) {
                hideDialog();
                Toast.makeText(
                        WallpaperPreActivity.this.getApplicationContext(),
                        aBoolean ? getResources().getString(
                                R.string.successful_application_theme)
                                : getResources().getString(
                                R.string.fail_application_theme),
                        Toast.LENGTH_LONG).show();
            }
        };

        Observable.create(new Observable.OnSubscribe<File>() {

            @Override
            public void call(Subscriber<? super File> subscriber) {
                // Emits nothing if the subscriber has already been cancelled, for example by
                // onDestroy.
                if (!subscriber.isUnsubscribed()) {
                    if (!cache) {
                        subscriber.onNext(BitmapUtils2.saveWallpaperImage(
                                WallpaperPreActivity.this, url, bitmap));
                    } else {
                        subscriber.onNext(filet);
                    }
                    subscriber.onCompleted();
                }
            }
        }).map(new Func1<File, Boolean>() {

            @Override
            public Boolean call(File file) {
                if (file != null && file.exists()) {
                    return copyWallpaperImage(file);
                }
                return false;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }


    /**
     * Returns false when there is no current theme. Otherwise it makes the cache directory (one
     * level only, via mkdir), deletes any old wallpaper.jpg and returns the copy result.
     */
    private boolean copyWallpaperImage(File dfile) {
        String path;
        if (CallThemeManager.getInstance().getCurrentTheme() != null) {
            path = ThemeFiles.getCache().getDirectory();
            String dpath = path + "/wallpaper.jpg";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
            file = new File(dpath);
            if (file.exists()) {
                file.delete();
            }
            return BitmapUtils2.copyFile(dfile, dpath);
        }
        return false;
    }
    /**
     * A new dialog is made only when none is showing and the activity is not finishing. Back
     * cancels it but touching outside does not, and the empty cancel listener lets the apply work
     * keep running. Show failures are logged to Crashlytics.
     */
    protected void showDialog(String message) {
        if ((processDlg == null || !processDlg.isShowing())
                && !isFinishing()) {
            try {
                processDlg = ProgressDialog.show(this, "", message);
                processDlg.setCanceledOnTouchOutside(false);
                processDlg
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        });
                processDlg.setCancelable(true);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Clearing processDlg lets the next showDialog make a fresh dialog; while finishing, the
     * dialog is left as is.
     */
    protected void hideDialog() {
        if (processDlg != null && processDlg.isShowing() && !isFinishing()) {
            try {
                processDlg.dismiss();
                processDlg = null;
            } catch (Exception e) {
             Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so that the exit uses the hold/fade_out animation pair.
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending apply keeps its toast and hideDialog callbacks from running after
        // the activity is gone.
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
