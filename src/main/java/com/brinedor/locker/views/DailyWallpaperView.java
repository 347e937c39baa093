/*
 * A FrameLayout panel that offers two daily wallpaper thumbnails, previews the tapped one under
 * the current lock theme, and applies it as the wallpaper. Construction does most of the work. It
 * inflates the layout and sizes the thumbnail tiles from the screen width. It then restores the
 * last two picks from preferences or asks CateLoader for a fresh list, requests two ad tiles for
 * non-VIP users, and registers a receiver for the PressBackKey broadcast. A thumbnail tap sets
 * currentWallpaper. The Use button then either applies the full image from ImageLoader's disk
 * cache or downloads it first, and copyWallpaperImage writes the file and reports back through
 * WallpaperListener.
 */
package com.brinedor.locker.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.BitmapUtils2;
import com.brinedor.locker.Utils.ImageOptions;
import com.brinedor.locker.activity.TWebRedirectViewActivity;
import com.brinedor.locker.applock.model.AppLockEvent;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.DailyWallpaperUtils;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.theme.views.ThemeBaseView;
import com.brinedor.locker.theme.views.ThemeWidgetFactory;
import com.brinedor.locker.theme.views.model.DailyWallpaperAdInfo;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.brinedor.locker.wallpaper.CateLoader;
import com.brinedor.locker.wallpaper.WallpaperHelper;
import com.brinedor.locker.wallpaper.model.WallpaperModel;
import com.brinedor.locker.wallpaper.views.DailyWallpaperADItemView;
import com.brinedor.locker.wallpaper.views.WallpaperItemView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DailyWallpaperView extends FrameLayout {
    private static final String TAG = "WallPaperDragView";
    /**
     * Broadcast action this view listens for. On receipt it closes an open preview, or else closes
     * the whole panel.
     */
    public static final String PressBackKey = "PressBackKey";

    /**
     * Stays null until setWallpaperListener is called. Each listener call below is skipped while
     * it is null.
     */
    private WallpaperListener listener;
    private Context context;
    private ImageView imgClose;
    private Button butUse;
    private ImageView imgPreview;
    private ImageView imgBg;
    private FrameLayout fraCurrentTheme;
    private NumberProgressBar barDownloadWallpaper;
    private WallpaperItemView wallpaperLeft, wallpaperRight;

    private TextView txtNetWorkRrror;
    private FrameLayout fraContent;
    private ProgressBar progressbarDown;

    private ThemeBaseView themeView;
    private Bitmap bgBitmap;

    private DailyWallpaperADItemView leftAdView, rightAdView;

    /**
     * True while the Use button acts as a cancel for a running full-size download. The Use handler
     * flips it after each tap, except when a cached image is applied at once. clickThumbWallpaper
     * resets it to false.
     */
    private boolean isCancel = false;
    /**
     * Time of the last cancel or failed download. A preview tap or back broadcast within 2000 ms
     * of it does not close the preview.
     */
    private long longIntervalTime;

    /**
     * Wallpapers picked for today. Index 0 backs the left thumbnail and index 1 the right one. The
     * click handlers do nothing unless at least two entries exist.
     */
    private ArrayList<WallpaperModel> arrayRandomLockWallpaper;

    /**
     * Set only by clickThumbWallpaper. The Use button and the download completion read its pic_url
     * to find the full image in the disk cache.
     */
    private WallpaperModel currentWallpaper;

    /**
     * Read once in initView. When true, the ad tiles stay hidden and requestOnlineTheme returns
     * without a request.
     */
    private boolean isVIP = false;

    /**
     * onWallpaperClose fires on close, on back with no preview, on ad clicks, and one second after
     * a wallpaper is applied. onReplaceWallpaper fires right after the file is applied.
     */
    public interface WallpaperListener {
        void onWallpaperClose();
        void onReplaceWallpaper();
        void onAdClick();
    }

    public void setWallpaperListener(WallpaperListener listener) {
        this.listener = listener;
    }

    public DailyWallpaperView(Context context) {
        super(context);
        initView(context);
    }

    public DailyWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DailyWallpaperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The order matters. Every view must be found before the sizing and loading steps touch it,
     * and isVIP must be set before requestOnlineTheme checks it. Each constructor runs this once,
     * so the receiver registered here is registered once per instance.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_daily_wallpaper, this, true);

        imgClose = (ImageView) findViewById(R.id.img_close);
        imgBg = (ImageView) findViewById(R.id.img_bg);
        imgPreview = (ImageView) findViewById(R.id.img_preview);
        fraCurrentTheme = (FrameLayout) findViewById(R.id.fra_current_theme);
        butUse = (Button) findViewById(R.id.but_use);
        barDownloadWallpaper = (NumberProgressBar) findViewById(R.id.wallpaper_progress);
        txtNetWorkRrror = (TextView) findViewById(R.id.txt_network_error);
        wallpaperLeft = (WallpaperItemView) findViewById(R.id.wallpaper_left);
        wallpaperRight = (WallpaperItemView) findViewById(R.id.wallpaper_right);
        fraContent = (FrameLayout) findViewById(R.id.fra_content);
        progressbarDown = (ProgressBar) findViewById(R.id.progressbar);
        leftAdView = (DailyWallpaperADItemView) findViewById(R.id.ad_left);
        rightAdView = (DailyWallpaperADItemView) findViewById(R.id.ad_right);
        isVIP = SharedPreferencesUtil.getBoolean2(AppConstants.hasPurchase, false);
        initReSizeWallpaper();

        initRequestLocalWallpaper();
        initListener();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PressBackKey);
        // Paired with unregisterReceiver in onDetachedFromWindow. Nothing here registers it again
        // if the view is reattached.
        getContext().registerReceiver(mReceiver, filter);
        requestOnlineTheme();
        // For non-VIP users the tiles are only switched to VISIBLE later, in initReSizeAd, once a
        // usable ad response has arrived.
        if (isVIP) {
            leftAdView.setVisibility(GONE);
            rightAdView.setVisibility(GONE);
        }
    }

    /**
     * Fetches ad data for the two ad tiles. Only a 200 response that parses into exactly two
     * entries fills them, with the first on the left. Any other response, and any failure, leaves
     * the tiles untouched.
     */
    private void requestOnlineTheme() {
        if (isVIP || !AppUtils.isNetworkAvailable(getContext())) return;
        String url = DailyWallpaperUtils.getDailyWallpaperUrl();
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is 20000 ms, so a request gives up after 20 seconds.
        client.setTimeout(20000);

        client.get(url, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode == 200) {
                    if (response != null) {
                        List<DailyWallpaperAdInfo> list = DailyWallpaperUtils.parseAdInfoList(response);
                        // setModel runs before initReSizeAd, so the click listeners attached there
                        // can read getModel() from both tiles.
                        if (list != null && list.size() == 2) {
                            leftAdView.setModel(list.get(0));
                            rightAdView.setModel(list.get(1));
                            initReSizeAd();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
            }
        });
    }

    private void initListener() {

        // Both thumbnail handlers need two loaded models, so taps made before loading finishes are
        // ignored.
        wallpaperLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayRandomLockWallpaper != null && arrayRandomLockWallpaper.size() >= 2) {
                    WallpaperModel model = arrayRandomLockWallpaper.get(0);
                    clickThumbWallpaper(model);
                }
            }
        });
        wallpaperRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayRandomLockWallpaper != null && arrayRandomLockWallpaper.size() >= 2) {
                    WallpaperModel model = arrayRandomLockWallpaper.get(1);
                    clickThumbWallpaper(model);
                }
            }
        });
        imgPreview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Closing is blocked while the download bar is showing, and for 2000 ms after
                    // a cancel or a failure. This keeps a stray tap from dismissing the preview
                    // mid-operation.
                    if (barDownloadWallpaper.getVisibility() != View.VISIBLE && System.currentTimeMillis() - longIntervalTime >= 2000) {

                        fraCurrentTheme.removeView(themeView);
                        fraCurrentTheme.setVisibility(GONE);
                        imgPreview.setVisibility(GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    try {
                        // Pending ImageLoader work is stopped before the panel is told to close. A
                        // failure to stop is logged and the close still happens.
                        ImageLoader.getInstance().stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    listener.onWallpaperClose();
                }
            }
        });
        butUse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel mode hides the bar and stamps longIntervalTime, which starts the 2-second
                // guard. It then cancels the load into imgPreview and closes the preview and the
                // theme overlay.
                if (isCancel) {
                    barDownloadWallpaper.setVisibility(GONE);
                    longIntervalTime = System.currentTimeMillis();
                    ImageLoader.getInstance().cancelDisplayTask(imgPreview);
                    try {
                        fraCurrentTheme.removeView(themeView);
                        fraCurrentTheme.setVisibility(GONE);
                        imgPreview.setVisibility(GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    File imgFile = null;
                    try {
                        // The full image is looked up by pic_url, the same URI that downImage
                        // loads. A hit means the file can be applied without any network access.
                        imgFile = ImageLoader.getInstance().getDiskCache().get(currentWallpaper.pic_url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (imgFile != null && imgFile.exists()) {
                        copyWallpaperImage(imgFile);
                        // The early return skips the toggle below, so isCancel stays false and the
                        // label is left for copyWallpaperImage to change.
                        return;
                    } else {
                        downImage(currentWallpaper.pic_url);
                    }
                }
                // Worked case: the first tap with no cached file starts downImage, isCancel
                // becomes true, and the label becomes the R.string.cance text. A second tap
                // cancels the load and flips the label back to R.string.apply.
                isCancel = !isCancel;
                butUse.setText(!isCancel ? getResources().getString(R.string.apply) : getResources().getString(R.string.cance));
                Log.v(TAG, "WallPaperDragView::butUse OnClick");
            }
        });
    }

    /**
     * Opens the preview for one model and resets the Use button to apply mode. Each call adds a
     * fresh theme overlay through addWallpaperThemeView.
     */
    private void clickThumbWallpaper(WallpaperModel model) {
        if (model != null) {
            imgPreview.setVisibility(VISIBLE);
            fraCurrentTheme.setVisibility(VISIBLE);
            File imgFile = ImageLoader.getInstance().getDiskCache().get(model.pic_url);
            // When the full image is already on disk, the HD version is shown straight away.
            // Otherwise the thumbnail is shown with the HD options until the user taps Use.
            if (imgFile != null && imgFile.exists()) {
                displayHDImageBitmap(model.pic_url, imgPreview, ImageOptions.getHdOptions());
            } else {
                ImageLoader.getInstance().displayImage(model.thumb_url, imgPreview, ImageOptions.getHdOptions(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }
                }, null);
            }
            currentWallpaper = model;
            isCancel = false;
            butUse.setText(getResources().getString(R.string.apply));
            addWallpaperThemeView();
        }
    }

    /**
     * A null or empty URL starts nothing. FLAG_ACTIVITY_NEW_TASK is needed because Android
     * requires it when the context starting the activity is not an Activity. Any Throwable from
     * startActivity is swallowed.
     */
    private void openRecommendAppByUrl(String actionUrlString) {
        Intent intent = null;
        if (!TextUtils.isEmpty(actionUrlString)) {
            intent = new Intent(getContext(), TWebRedirectViewActivity.class);
            intent.putExtra("webUriString", actionUrlString);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            if (intent != null) {
                getContext().startActivity(intent);
            }
        } catch (Throwable e) {

        }

    }

    /**
     * Uses the same geometry as initReSizeWallpaper, so the ad tiles match the thumbnail tiles in
     * size and position. Worked case: at 1080 px wide with a margin of 30 px, each tile is (1080 -
     * 90) / 2 = 495 px wide and 495 * 1.7777778 ≈ 880 px tall, a 16:9 portrait shape.
     */
    private void initReSizeAd() {
        float marginLeft = TCommUtil.dip2px(getContext(), 0);
        float widthScreen = getContext().getResources().getDisplayMetrics().widthPixels;
        float margin = TCommUtil.dip2px(getContext(), 10);
        float widthWallpaper = (widthScreen - marginLeft * 2 - margin * 3) / 2;
        float heightWallpaper = widthWallpaper * 1.7777778f;

        if (!isVIP) {
            leftAdView.setVisibility(VISIBLE);
            rightAdView.setVisibility(VISIBLE);
        }

        // Both ad handlers follow the same order. They close the panel, post an AppLockEvent named
        // "unLockView" on EventBus, and then open the ad's click URL.
        leftAdView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    try {
                        ImageLoader.getInstance().stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    listener.onWallpaperClose();
                }

                AppLockEvent event = new AppLockEvent();
                event.name = "unLockView";
                EventBus.getDefault().post(event);
                openRecommendAppByUrl(leftAdView.getModel().getAdClickUrl());
            }
        });

        rightAdView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    try {
                        ImageLoader.getInstance().stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    listener.onWallpaperClose();
                }

                AppLockEvent event = new AppLockEvent();
                event.name = "unLockView";
                EventBus.getDefault().post(event);
                openRecommendAppByUrl(rightAdView.getModel().getAdClickUrl());
            }
        });

        LayoutParams paramsLeft = (LayoutParams) leftAdView.getLayoutParams();
        paramsLeft.width = (int) (widthWallpaper);
        // The terms multiplied by 0 add nothing, so the left tile is offset by one margin only.
        // With the numbers above, that is 30 px.
        paramsLeft.setMargins((int) (marginLeft + margin + widthWallpaper * 0 + margin * 0), (int) margin, 0, 0);
        leftAdView.setLayoutParams(paramsLeft);

        ImageView imgLeft = (ImageView) leftAdView.findViewById(R.id.img_thumb);
        RelativeLayout.LayoutParams paramsImgLeft = (RelativeLayout.LayoutParams) imgLeft.getLayoutParams();
        paramsImgLeft.width = (int) (widthWallpaper);
        paramsImgLeft.height = (int) (heightWallpaper);
        imgLeft.setLayoutParams(paramsImgLeft);

        LayoutParams paramsRight = (LayoutParams) rightAdView.getLayoutParams();
        paramsRight.width = (int) (widthWallpaper);
        // The right tile starts after two margins and one tile width. With the numbers above, that
        // is 30 * 2 + 495 = 555 px, so it ends at 1050 and leaves 30 px on the right.
        paramsRight.setMargins((int) (marginLeft + margin * 2 + widthWallpaper * 1), (int) margin, 0, 0);
        rightAdView.setLayoutParams(paramsRight);

        ImageView imgRight = (ImageView) rightAdView.findViewById(R.id.img_thumb);
        RelativeLayout.LayoutParams paramsImgRight = (RelativeLayout.LayoutParams) imgRight.getLayoutParams();
        paramsImgRight.width = (int) (widthWallpaper);
        paramsImgRight.height = (int) (heightWallpaper);
        imgRight.setLayoutParams(paramsImgRight);
    }

    /**
     * Runs once from initView, using the display width at construction time. The outer tile
     * containers get their width and position, and each inner img_thumb gets both width and
     * height.
     */
    private void initReSizeWallpaper() {
        float marginLeft = TCommUtil.dip2px(getContext(), 0);
        float widthScreen = getContext().getResources().getDisplayMetrics().widthPixels;
        float margin = TCommUtil.dip2px(getContext(), 10);
        float widthWallpaper = (widthScreen - marginLeft * 2 - margin * 3) / 2;
        float heightWallpaper = widthWallpaper * 1.7777778f;

        LayoutParams paramsLeft = (LayoutParams) wallpaperLeft.getLayoutParams();
        paramsLeft.width = (int) (widthWallpaper);
        paramsLeft.setMargins((int) (marginLeft + margin + widthWallpaper * 0 + margin * 0), (int) margin, 0, 0);
        wallpaperLeft.setLayoutParams(paramsLeft);

        ImageView imgLeft = (ImageView) wallpaperLeft.findViewById(R.id.img_thumb);
        RelativeLayout.LayoutParams paramsImgLeft = (RelativeLayout.LayoutParams) imgLeft.getLayoutParams();
        paramsImgLeft.width = (int) (widthWallpaper);
        paramsImgLeft.height = (int) (heightWallpaper);
        imgLeft.setLayoutParams(paramsImgLeft);

        LayoutParams paramsRight = (LayoutParams) wallpaperRight.getLayoutParams();
        paramsRight.width = (int) (widthWallpaper);
        paramsRight.setMargins((int) (marginLeft + margin * 2 + widthWallpaper * 1), (int) margin, 0, 0);
        wallpaperRight.setLayoutParams(paramsRight);

        ImageView imgRight = (ImageView) wallpaperRight.findViewById(R.id.img_thumb);
        RelativeLayout.LayoutParams paramsImgRight = (RelativeLayout.LayoutParams) imgRight.getLayoutParams();
        paramsImgRight.width = (int) (widthWallpaper);
        paramsImgRight.height = (int) (heightWallpaper);
        imgRight.setLayoutParams(paramsImgRight);
    }

    /**
     * Decides between cached picks and a fresh load. With no network connection it shows only the
     * error text, even when picks were saved.
     */
    private void initRequestLocalWallpaper() {
        boolean isOverdue = true;
        if (!TCommUtil.checkNetWorkConnection(context)) {
            txtNetWorkRrror.setVisibility(VISIBLE);
            fraContent.setVisibility(GONE);
        } else {
            // When AppUtils.isIntervalElapsed reports that 24 has passed since
            // saveDailyWallpaperLastTime, a fresh list is loaded. Otherwise the saved picks are
            // reused.
            if (AppUtils.isIntervalElapsed(AppConstants.saveDailyWallpaperLastTime, 24, getContext())) {
                isOverdue = true;
            } else {
                isOverdue = false;
                try {
                    // The saved string is expected in the form thumb0;pic0;thumb1;pic1, as
                    // reLoadWallpaper writes it. Only exactly four non-empty parts rebuild the
                    // models; anything else leaves the thumbnails empty.
                    String picUrls = SharedPreferencesUtil.getString2(AppConstants.saveDailyWallpaperPicUrls, "");
                    String[] arrUrl = picUrls.split(";");
                    if (arrUrl != null && arrUrl.length == 4
                            && !TextUtils.isEmpty(arrUrl[0])
                            && !TextUtils.isEmpty(arrUrl[1])
                            && !TextUtils.isEmpty(arrUrl[2])
                            && !TextUtils.isEmpty(arrUrl[3])) {


                        WallpaperModel model1 = new WallpaperModel();
                        model1.pic_url = arrUrl[1];
                        model1.thumb_url = arrUrl[0];

                        WallpaperModel model2 = new WallpaperModel();
                        model2.pic_url = arrUrl[3];
                        model2.thumb_url = arrUrl[2];

                        if (arrayRandomLockWallpaper == null) {
                            arrayRandomLockWallpaper = new ArrayList<WallpaperModel>();
                        } else {
                            arrayRandomLockWallpaper.clear();
                        }
                        wallpaperLeft.setModel(model1);
                        wallpaperRight.setModel(model2);
                        arrayRandomLockWallpaper.add(model1);
                        arrayRandomLockWallpaper.add(model2);
                    }
                } catch (Exception e) {
                }
            }
            // Shows the spinner and hides the content until CateLoader answers. On success
            // reLoadWallpaper picks and saves new entries; on failure the network error text is
            // shown.
            if (isOverdue) {
                progressbarDown.setVisibility(VISIBLE);
                fraContent.setVisibility(GONE);
                CateLoader.getInstance().loadLockWallpapers(new CateLoader.OnRequestListener() {
                    @Override
                    public void requestLockWallpaperCompleted(boolean isSuccess) {
                        progressbarDown.setVisibility(GONE);
                        if (isSuccess) {
                            reLoadWallpaper(CateLoader.getInstance().wallpapers);
                            fraContent.setVisibility(VISIBLE);
                        } else {
                            txtNetWorkRrror.setVisibility(VISIBLE);
                            fraContent.setVisibility(GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Picks up to five distinct random entries, but only the first two are shown and saved. Worked
     * case: for 12 wallpapers, total = 5 and randomArray(0, 11, 5) might return [7, 2, 10, 0, 5],
     * so entries 7 and 2 fill the left and right tiles.
     */
    private void reLoadWallpaper(ArrayList<WallpaperModel> arrayLockWallpaper) {
        if (arrayLockWallpaper != null) {
            if (arrayRandomLockWallpaper == null) {
                arrayRandomLockWallpaper = new ArrayList<WallpaperModel>();
            } else {
                arrayRandomLockWallpaper.clear();
            }
            try {
                int total = 5;
                if (arrayLockWallpaper.size() <= 5) {
                    total = arrayLockWallpaper.size();
                }

                // For an empty list, maxNum is -1, so randomArray returns null. Reading
                // arrayRandom.length then throws, the catch below swallows it, and no timestamp is
                // saved.
                int[] arrayRandom = randomArray(0, arrayLockWallpaper.size() - 1, total);
                for (int i = 0; i < arrayRandom.length; i++) {
                    arrayRandomLockWallpaper.add(arrayLockWallpaper.get(arrayRandom[i]));
                }
                // The timestamp is stored before the two-entry check. With a one-entry list the
                // time is still saved, but no URLs are.
                SharedPreferencesUtil.putLong(AppConstants.saveDailyWallpaperLastTime, Calendar.getInstance().getTimeInMillis());

                if (arrayRandomLockWallpaper != null && arrayRandomLockWallpaper.size() > 1) {
                    wallpaperLeft.setModel(arrayRandomLockWallpaper.get(0));
                    wallpaperRight.setModel(arrayRandomLockWallpaper.get(1));
                    // Writes the order that initRequestLocalWallpaper parses: index 0 thumb, then
                    // index 0 pic, then index 1 thumb, then index 1 pic.
                    String strUrls = arrayRandomLockWallpaper.get(0).thumb_url + ";" + arrayRandomLockWallpaper.get(0).pic_url + ";"
                            + arrayRandomLockWallpaper.get(1).thumb_url + ";" + arrayRandomLockWallpaper.get(1).pic_url;
                    SharedPreferencesUtil.putString(AppConstants.saveDailyWallpaperPicUrls, strUrls);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads the full-size image into imgPreview with the download options and shows progress on
     * the number bar. With no network connection, only a toast is shown.
     */
    public void downImage(String imageUri) {
        if (!TCommUtil.checkNetWorkConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.network_connect_error), Toast.LENGTH_SHORT).show();
        } else {
            ImageLoader.getInstance().displayImage(imageUri, imgPreview, ImageOptions.getDownloadOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    barDownloadWallpaper.setProgress(0);
                    barDownloadWallpaper.setVisibility(VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    barDownloadWallpaper.setVisibility(GONE);
                    butUse.setText(getResources().getString(R.string.fail_use_theme));
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            butUse.setText(getResources().getString(R.string.cance));
                        }
                    }, 200);
                    // Starts the same 2-second guard that cancel uses, against dismissing the
                    // preview.
                    longIntervalTime = System.currentTimeMillis();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    File imgFile = null;
                    try {
                        // The file is looked up by currentWallpaper.pic_url rather than imageUri.
                        // Both hold the same URL when the load was started from the Use button. It
                        // is applied only if the file exists.
                        imgFile = ImageLoader.getInstance().getDiskCache().get(currentWallpaper.pic_url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (imgFile != null && imgFile.exists()) {
                        copyWallpaperImage(imgFile);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    barDownloadWallpaper.setMax(100);
                    // The value is a percentage of bytes loaded. Worked case: 300 of 1200 gives
                    // 0.25 * 100 = 25.
                    barDownloadWallpaper.setProgress((int) (((float) current / total) * 100));
                }
            });
        }
    }


    /**
     * The scale type changes to CENTER_CROP only once loading completes. Until then imgPreview
     * keeps its earlier scale type.
     */
    private void displayHDImageBitmap(String imageUri, final ImageView mImageView, DisplayImageOptions options) {

        ImageLoader.getInstance().displayImage(imageUri, mImageView, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(
                            String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }, null);
    }

    /**
     * Builds the current lock theme at full screen width and lays it over the preview. It then
     * hides the slide and bottom-action children, so the rest of the theme shows on top of the
     * wallpaper. Without a current theme, nothing is added. themeView is replaced on each call,
     * and later removals act on the newest one.
     */
    private void addWallpaperThemeView() {
        ThemeInfo themeInfo = CallThemeManager.getInstance().getCurrentTheme();
        if (themeInfo != null) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            themeView = ThemeWidgetFactory.createTheme(context, themeInfo, screenWidth);

            if (themeView != null) {
                fraCurrentTheme.addView(themeView);
            }
            setThemeViewVisibility(GONE);
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the same guards as a tap on the preview. While a preview is open, back closes
            // only the preview; otherwise it closes the panel.
            if (intent.getAction().equals(PressBackKey)) {
                if (imgPreview.getVisibility() == VISIBLE) {
                    try {
                        if (barDownloadWallpaper.getVisibility() != View.VISIBLE && System.currentTimeMillis() - longIntervalTime >= 2000) {

                            fraCurrentTheme.removeView(themeView);
                            fraCurrentTheme.setVisibility(GONE);
                            imgPreview.setVisibility(GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (listener != null) {
                        try {
                            ImageLoader.getInstance().stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        listener.onWallpaperClose();
                    }
                }
            }
        }
    };

    /**
     * 设置主题控件的可见状态
     */
    private void setThemeViewVisibility(int viewVisibility) {
        // Only direct children are checked. Instances of TSlideTextView or TBottomActionView
        // nested deeper keep their visibility.
        if (themeView != null) {
            int count = themeView.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = themeView.getChildAt(i);
                if (childView instanceof TSlideTextView || childView instanceof TBottomActionView) {
                    childView.setVisibility(viewVisibility);
                }
            }
        }
    }

    /**
     * A null bitmap is ignored. copyWallpaperImage later clears imgBg after applying a wallpaper.
     */
    public void setBackgroundImage(Bitmap bitmap) {
        if (bitmap != null && imgBg != null) {
            imgBg.setImageBitmap(bitmap);
            bgBitmap = bitmap;
        }
    }

    /**
     * Applies a full-size image file. Without a current theme nothing happens: no file is written,
     * no listener is called, and the label is unchanged.
     */
    private void copyWallpaperImage(File imgSource) {

        ThemeInfo themeInfo = CallThemeManager.getInstance().getCurrentTheme();
        if (themeInfo != null) {
            String modelPath = ThemeFiles.getCache().getDirectory();
            String wallpaperPath = modelPath + "/wallpaper.jpg";

            File dir = new File(modelPath);
            if (!dir.exists()) {
                // File.mkdir creates only the last directory level. It returns false if a parent
                // folder is missing.
                dir.mkdir();
            }
            File file = new File(wallpaperPath);
            if (file.exists()) {
                // Deletes any previous wallpaper.jpg, so the copy always writes a fresh file at
                // the same path.
                file.delete();
            }

            BitmapUtils2.copyFile(imgSource, wallpaperPath);

            imgBg.setImageBitmap(null);

            // After the file is applied, imgBg is already cleared and the listener is told the
            // wallpaper changed.
            WallpaperHelper.applyWallpaper(wallpaperPath, 28);
            if (listener != null) {
                listener.onReplaceWallpaper();
            }

            FlurryAgent.logEvent("usewallpaperByLockScreen_锁屏界面使用壁纸");

            // The success label shows for 1000 ms. Then the label changes and the panel is closed
            // through the listener.
            butUse.setText(getResources().getString(R.string.successful_use_theme));
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    butUse.setText(getResources().getString(R.string.cancel));
                    if (listener != null) {
                        listener.onWallpaperClose();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Returns n distinct integers from minNum to maxNum, or null if the range is empty or n
     * exceeds its size. Each draw picks a random index from a pool that shrinks by one, then moves
     * the pool's last value into the drawn slot so no value can repeat.
     */
    private int[] randomArray(int minNum, int maxNum, int n) {
        int len = maxNum - minNum + 1;
        if (maxNum < minNum || n > len) {
            return null;
        }
        int[] source = new int[len];
        for (int i = minNum; i < minNum + len; i++) {
            source[i - minNum] = i;
        }
        int[] result = new int[n];
        Random rd = new Random();
        int index;
        for (int i = 0; i < result.length; i++) {
            // Math.abs maps the remainder into 0 to len-1 before len is decremented. Worked case:
            // for 0 to 4 with a remainder of 3, result[0] is 3 and source[3] takes 4, giving the
            // pool [0, 1, 2, 4].
            index = Math.abs(rd.nextInt() % len--);
            result[i] = source[index];
            source[index] = source[len];
        }
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Unregistering twice throws IllegalArgumentException, which is caught and logged
            // here.
            getContext().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
