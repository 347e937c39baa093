/*
 * Full-screen detail page for one theme, passed as the Serializable extra "ThemeInfo". It shows
 * two preview images: remote ones when CallThemeManager does not own the theme, and local-folder
 * or as-is paths when it does. A button either downloads the theme through
 * OnlineThemeDownloadManager or opens the photo composer for it. A successful download registers
 * the theme, relabels the button and opens the composer. While the page is registered, a receiver
 * for noticeThemeUseAction switches the locker back on, and a banner ad is requested below the
 * previews.
 */
package com.brinedor.locker.theme;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.view.AdView;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.UsageEventLogger;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.ImageOptions;
import com.brinedor.locker.activity.FullscreenActivity;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.obrora.activity.AlbumsPhotoSelectorActivity;
import com.brinedor.locker.service.LockerService;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.brinedor.weather.settings.WeatherSettings;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;

public class ThemeDetailsActivity extends FullscreenActivity implements ViewPager.OnPageChangeListener {

    private static final String TAG = "ThemeDetailsActivity";

    private ImageView cancelButton;

    private HorizontalScrollView scrollView;
    private Button useButton;
    private LinearLayout contentLayout;

    private ImageView firstImage;

    private ImageView secondImage;
    /**
     * Set by showProgress and cleared by hideProgress; while it is showing, no second dialog is
     * created.
     */
    private ProgressDialog progressDialog;

    private ThemeInfo themeInfo;

    /**
     * Registered in initViews and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;

    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the theme-use notice is handled, matching the single action in the filter.
            if (intent.getAction().equals(AppConstants.noticeThemeUseAction)) {
                try {
                    // A missing preference counts as open, so only a stored false leads to the
                    // restart below.
                    boolean locekrOpenBool = SharedPreferencesUtil.getBoolean2(AppConstants.lockerOpenKey, true);
                    if (locekrOpenBool == false) {
                        // Broadcasts an intent whose action is the preference key itself. It then
                        // stores true and restarts LockerService by stopping it and starting it
                        // again.
                        Intent intent2 = new Intent(AppConstants.lockerOpenKey);
                        context.sendBroadcast(intent2);
                        SharedPreferencesUtil.putBoolean(AppConstants.lockerOpenKey, true);
                        LockerService.stop(ThemeDetailsActivity.this);
                        LockerService.start(ThemeDetailsActivity.this);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class UseClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // Exceptions from onUseClicked are logged, and a failing tap leaves the screen
            // unchanged.
            try {
                onUseClicked();
            } catch (Exception e) {
                Log.e(TAG, "use button handling failed", e);
            }

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, because every view lookup there reads from it.
        setContentView(R.layout.activity_theme_details);
        initViews();

    }

    private FrameLayout adParent;
    private AdView adView;

    private void initViews() {
        adParent = (FrameLayout) findViewById(R.id.fra_ad_parent);
        adView = (AdView) findViewById(R.id.fra_ad);

        // useButton has to be found before initThemeImages runs, because that method sets the
        // button's label.
        useButton = (Button) this.findViewById(R.id.use_it);
        useButton.setOnClickListener(new UseClickListener());
        
        // initThemeImages reads fields of this extra directly, so the page depends on it being
        // present. Only the event logging below checks it for null.
        themeInfo = (ThemeInfo) getIntent().getSerializableExtra("ThemeInfo");
        initThemeImages();
        initCancelButton();

        receiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.noticeThemeUseAction);
        // The receiver stays registered until onDestroy.
        this.registerReceiver(receiver, intentFilter);

        if (themeInfo != null) {
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("themeId", "" + themeInfo.themeId);
            EventLogger.logEventWithAttributes("NEWPIP_PIPTHEME_DETAIL", parameters);
        }
        
        // The request passes the banner position string, whether ads are switched off in
        // WeatherSettings, and adParent as the container.
        adView.requestAd(false, getString(R.string.ad_position_piplocker_app_theme_banner),
                        WeatherSettings.isAdClosed(), adParent);

        adView.setOnAdListener(new AdListener() {

            @Override
            public void onError(AbsNativeAd arg0, Object arg1) {
            }

            @Override
            public void onAdLoaded(AbsNativeAd arg0) {

                // The container and the ad view are made visible only once an ad has loaded.
                try {
                    if (adParent != null) {
                        adParent.setVisibility(View.VISIBLE);
                    }
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onClickAd(AbsNativeAd arg0) {
            }
        });
    }

    private void initThemeImages() {
        scrollView = (HorizontalScrollView)findViewById(R.id.scrollview);
        contentLayout = (LinearLayout)findViewById(R.id.linearLayout);
        int  screenHeight = getResources().getDisplayMetrics().heightPixels;
        int statusBarHeight = AppUtils.getStatusBarHeight(this);
        RelativeLayout.LayoutParams params ;
        int headAndTail = AppUtils.dip2px(this, 160.0F);
        // Preview height is the screen height minus the 160 dp header and footer and the status
        // bar; width keeps a 9:16 ratio. For example, a 1920 px screen with 480 px for the 160 dp
        // and a 72 px status bar gives height 1368 and width (int)(1368/16*9) = 769.
        int height = screenHeight - headAndTail - statusBarHeight  ;
        int width = (int)(height/16.0f*9.0f); ;
        // Not owned: the previews load straight from iconUrl and passwordUrl, and the button
        // offers a download.
        if (!CallThemeManager.getInstance().hasMyTheme(themeInfo.themeId)) {
            firstImage = new ImageView(this);
            params = new RelativeLayout.LayoutParams(width,height);
            firstImage.setLayoutParams(params);
            firstImage.setScaleType(ImageView.ScaleType.FIT_XY);
            loadImage(firstImage, themeInfo.iconUrl);
            contentLayout.addView(firstImage);

            secondImage = new ImageView(this);
            params = new RelativeLayout.LayoutParams(width,height);
            secondImage.setLayoutParams(params);
            secondImage.setScaleType(ImageView.ScaleType.FIT_XY);
            loadImage(secondImage, themeInfo.passwordUrl);
            contentLayout.addView(secondImage);
            useButton.setText(getResources().getString(R.string.download));
        } else {
            firstImage = new ImageView(this);
            try {
                String filesPath = "";
                String zipFilesPath = "";

                // Owned: both names must be present to build the paths. Otherwise both paths stay
                // empty and no preview is added.
                if (!TextUtils.isEmpty(themeInfo.iconUrl) && !TextUtils.isEmpty(themeInfo.passwordUrl)) {

                    filesPath = "file:///"
                            + ThemeFiles.getThemePath(ThemeInfo.getFolderName(themeInfo.themeId)) + "/"
                            + themeInfo.iconUrl;
                    zipFilesPath = "file:///"
                            + ThemeFiles.getThemePath(ThemeInfo.getFolderName(themeInfo.themeId)) + "/"
                            + themeInfo.passwordUrl;

                    // For fromType 1, the stored names are used unchanged instead of the folder
                    // path.
                    if (themeInfo.fromType == 1) {
                        // 如果是系统自带的皮肤使用assets目录
                        filesPath = themeInfo.iconUrl;
                        zipFilesPath = themeInfo.passwordUrl;
                    }

                }

                // Images are added only when both paths are set, so the page shows both previews
                // or neither.
                if (!TextUtils.isEmpty(filesPath) && !TextUtils.isEmpty(zipFilesPath)) {

                    loadImage(firstImage, filesPath);
                    params = new RelativeLayout.LayoutParams(width,height);
                    firstImage.setLayoutParams(params);
                    firstImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    contentLayout.addView(firstImage);

                    secondImage = new ImageView(this);
                    loadImage(secondImage, zipFilesPath);
                    params = new RelativeLayout.LayoutParams(width,height);
                    secondImage.setLayoutParams(params);
                    secondImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    contentLayout.addView(secondImage);
                }
                // The label becomes make even when no preview was added. An exception earlier in
                // the try block skips this line and leaves the label from the layout.
                useButton.setText(getResources().getString(R.string.make));

            } catch (Exception e) {
            }

        }

    }

    private void initCancelButton() {

        cancelButton = (ImageView)findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Goes through onBackPressed so that cancelling closes with the same transition as
                // the back key.
                onBackPressed();

            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
        // The hold and fade_out animations replace the default exit transition; this must follow
        // finish().
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both calls share one try block, so if unregistering throws, adView.pause is skipped.
        try {
            unregisterReceiver(receiver);
            adView.pause();
        } catch (Exception e) {

        }

    }

    /**
     * Deletes a file, or a directory tree depth first. The result reflects only the deletion of
     * root itself, so a child that could not be removed shows up as root.delete failing. A path
     * that is neither a file nor a directory returns false.
     */
    private boolean deleteRecursively(File root) {
        boolean success = false;
        if (root.isFile()) {
            success = root.delete();
        } else if (root.isDirectory()) {
            final File[] files = root.listFiles();
            if (files == null || files.length == 0) {
                return root.delete();
            }
            for (File file : files) {
                deleteRecursively(file);
            }

            success = root.delete();
        }
        return success;

    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    private void onUseClicked() {
        // Only themeType 0 reacts to the tap. Ownership, as CallThemeManager reports it, decides
        // between composing and downloading.
        if (themeInfo.themeType == 0) {
            if (CallThemeManager.getInstance().hasMyTheme(themeInfo.themeId)) {
                openComposer();
            } else {
                downloadTheme();
            }

        }

    }

    private void openComposer() {

        ThemeInfo info = null;
        // fromType 1 themes already carry their full info. Others are read again from conf.json in
        // the theme folder, and that read can yield null.
        if (this.themeInfo.fromType == 1) {
            info = this.themeInfo;
        } else {
            String filesStr = ThemeFiles.getThemePath(ThemeInfo.getFolderName(themeInfo.themeId) + "/conf.json");
            info = ThemeInfoParser.loadThemeFromFile(filesStr);// 加载json文件
        }

        // The composer opens only when the theme has compose info. It receives the number of
        // images to pick and the theme id.
        if (info != null && info.getComposeInfo() != null) {
            Intent intent = new Intent(getApplicationContext(), AlbumsPhotoSelectorActivity.class);

            intent.putExtra("SelectedComposeInfoImageCount", info.getComposeInfo().imageCount);
            intent.putExtra("SelectedThemeInfoId", info.themeId);
            startActivity(intent);

        }

        // The make event is logged even when the composer did not open.
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("themeid", "" + (themeInfo.themeId));

        EventLogger.logEventWithAttributes("NEWPIP_THEME_PIP_MAKE", parameters);

    }

    private void downloadTheme() {
        // Without a network connection, only a toast is shown and nothing is logged.
        if (!TCommUtil.checkNetWorkConnection(this)) {
            Toast.makeText(this, getResources().getString(R.string.network_connect_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // A theme that is already downloading is not requested again, and the download events
        // below are not logged for it.
        if(!AppUtils.isThemeDownloading(themeInfo, this)){
            OnlineThemeDownloadManager.getInstance().download(themeInfo, new OnlineThemeDownloadManager.DownloadCallback() {

                @Override
                public void onStart3(ThemeInfo info) {
                    // The progress dialog opens when the download starts and is closed by both the
                    // success and the failure callbacks.
                    showProgress(getResources().getString(R.string.download_please_later));
                }

                @Override
                public void onProgress3(ThemeInfo info, float pro) {
                }

                @Override
                public void onSuccess3(ThemeInfo info) {
                    Log.v(TAG, "ThemeDetailsActivity downloadFinished");
                    if (info != null) {
                        // Only a themeType 0 result with compose info is registered as owned; any
                        // other result only closes the dialog.
                        if (info.themeType == 0 && info.getComposeInfo() != null) {
                            Log.v(TAG, "ThemeDetailsActivity downloadFinished getComposeInfo is not  null");

                            // Registers the theme, relabels the button and broadcasts its id. The
                            // previews built in initThemeImages are not rebuilt, so they keep
                            // their remote images.
                            CallThemeManager.getInstance().addTheme(info);
                            useButton.setText(getResources().getString(R.string.make));

                            Intent intent = new Intent(AppConstants.noticeThemeDownloadSuccess);
                            intent.putExtra(AppConstants.extraThemeId,info.themeId);
                            sendBroadcast(intent);
                            // Runs after addTheme, so a later tap on the button also takes the
                            // composer branch.
                            openComposer();

                        }
                    } else {
                        Log.v(TAG, "ThemeDetailsActivity downloadFinished getComposeInfo is null");
                    }

                    // Reached on every success path, including a null info.
                    hideProgress();
                }

                @Override
                public void onFailure3(ThemeInfo info) {
                    Log.v(TAG, "ThemeDetailsActivity downloadFailed");
                    hideProgress();
                }
            });

            // Logged when the download is requested, before its outcome is known.
            UsageEventLogger.logThemeDownloaded(themeInfo.themeId);

            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("themeid", "" + (themeInfo.themeId));
            EventLogger.logEventWithAttributes("NEWPIP_THEME_PIP_DOWNLOAD", parameters);
        }

    }

    protected void showProgress(String message) {
        // Returns early when a dialog is already showing or the activity is finishing.
        if (progressDialog != null && progressDialog.isShowing() || isFinishing()) {
            return;
        }
        try{
            progressDialog = ProgressDialog.show(this, "", message);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                
                @Override
                public void onCancel(DialogInterface dialog) {
                    
                }
            });
            // Back cancels the dialog; the cancel listener does nothing further, so only the
            // dialog closes.
            progressDialog.setCancelable(true);
        }catch(Exception e){
            
        }
        
    }

    protected void hideProgress() {
        // Dismisses only while the activity is not finishing. Clearing the field lets a later
        // showProgress create a new dialog.
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            try{
                progressDialog.dismiss();
                progressDialog = null;
            }catch(Exception e){
                
            }
            
        }
    }

    /**
     * Displays through the Universal Image Loader singleton with default options; a null or empty
     * url clears the image instead.
     */
    private static void loadImage(ImageView imgView, String url) {
        if (imgView != null && url != null && url.length() > 0) {
            ImageLoader.getInstance().displayImage(url, imgView, ImageOptions.defaultOptions(), null, null);
        } else {
            imgView.setImageBitmap(null);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both preview bitmaps are recycled when the window is detached. secondImage can still be
        // null, and recycleBitmap skips null views.
        recycleBitmap(firstImage);
        recycleBitmap(secondImage);
    }

    /**
     * Recycles only the bitmap of a BitmapDrawable, and only if it is not already recycled; other
     * drawables are left alone. A recycled bitmap cannot be drawn again.
     */
    public static void recycleBitmap(ImageView iv) {
        if (iv == null) {
            return;
        }
        Drawable d = iv.getDrawable();
        if (d instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) d).getBitmap();
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
    }

}
