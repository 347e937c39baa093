/*
 * Shows a lock-screen panel for browsing wallpapers by category and applying one to the current
 * theme. A WallpaperPresenter, injected and attached at construction, loads categories and pages
 * of wallpapers and reports back through the WallpaperView callbacks, which build the tabs and
 * fill a two-column grid held by the inner WallpaperAdapter. Tapping a thumbnail posts an RxBus
 * event that the subscription made in registerEvent turns into a preview dialog. Apply reuses a
 * cached file or downloads the full image through Glide with progress messages sent to mHandler,
 * then copies it into the theme directory on an IO thread and reports the result on the main
 * thread. Bindings and the RxBus subscription are dropped on detach and rebuilt on reattach.
 */
package com.brinedor.locker.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.facebook.FacebookSdk;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.BitmapUtils2;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.applock.model.AppLockEvent;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.obrora.activity.AlbumsComposeActivity;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.theme.views.ThemeBaseView;
import com.brinedor.locker.theme.views.ThemeWidgetFactory;
import com.brinedor.locker.views.progress.ProgressModelLoader;
import com.brinedor.locker.views.smarttab.SmartTabLayout;
import com.brinedor.locker.wallpaper.SelectableViewHolder;
import com.brinedor.locker.wallpaper.WallpaperHolder;
import com.brinedor.weather.api.model.WallpaperCateList.WallpaperCateModel;
import com.brinedor.weather.api.model.WallpaperModelList.WallpaperModel;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.base.format.NetworkUtils;
import com.brinedor.weather.presenter.WallpaperPresenter;
import com.brinedor.weather.di.component.ViewComponentImpl;
import com.brinedor.weather.di.modules.ViewModule;
import com.brinedor.weather.view.WallpaperView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WallpaperLockerView extends LockScreenBaseView implements WallpaperView {


    @BindView(R.id.img_blur)
    ImageView imgbg;

    @BindView(R.id.tab_layout)
    SmartTabLayout tabLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.progress_wheel)
    View progressBar;

    @BindView(R.id.ll_dialog)
    LinearLayout llDialog;

    @BindView(R.id.ll_dialog_downloading)
    LinearLayout llDialogDownloading;

    @BindView(R.id.progressview)
    ProgressView mProgressview;

    @BindView(R.id.tv_downloading)
    TextView tv_downloading;

    @BindView(R.id.iv_closed)
    ImageView ivClosed;

    @BindView(R.id.img_dialog)
    ImageView img_dialog;

    @BindView(R.id.btn_apply)
    TextView btnApply;

    @BindView(R.id.btn_cancle)
    TextView btnCancle;

    @BindView(R.id.weather_ad)
    RelativeLayout adView_downloading;

    @BindView(R.id.btn_refresh)
    ImageView btnRefresh;

    @BindView(R.id.tv_load_more)
    View viewLoadMore;

    @BindView(R.id.fra_theme_fre)
    FrameLayout fraPreTheme;

    /**
     * RxBus subscription from registerEvent; replaced on each attach and unsubscribed on detach.
     */
    private Subscription subscription;

    /**
     * Fade-in for the preview dialog, created on the first showDialogMethod call and reused
     * afterwards.
     */
    Animator toastAnimator;

    @Inject
    WallpaperPresenter present;

    private Unbinder unbinder;

    /**
     * Created from the first non-empty list in updateWallList; null until then, which the scroll
     * listener and onLoadMoreWallpaperList check.
     */
    private WallpaperAdapter adapter;
    GridLayoutManager layoutManager;

    /**
     * Full-size URL of the last tapped wallpaper, set by the adapter's click handler and read by
     * downloadImage; the preview dialog shows the thumbnail URL instead.
     */
    private String selectWallpaperUrl;

    /**
     * Category ID whose list is on screen; -1 until initTabs picks the first category. Load
     * callbacks for any other ID are ignored.
     */
    private int currentID = -1;

    private List<WallpaperCateModel> wallpaperCateModels;
    /**
     * Paging thresholds for the scroll listener: more pages are requested only once the list holds
     * over 16 items and the last visible item is within 4 of the end.
     */
    private static final int ITEMS_MIN_SIZE = 16;
    private static final int PRELOAD_SIZE = 4;

    /**
     * Makes the scroll listener skip its first bottom hit; nothing sets it back to true.
     */
    private boolean isFirstTimeTouchBottom = true;

    private int themeType = 1;

    /**
     * A null bitmap leaves the current background in place.
     */
    public void setBackgroundImage(Bitmap bitmap) {

        if (bitmap != null) {
            imgbg.setImageBitmap(bitmap);
        }

    }

    public WallpaperLockerView(Context context) {
        this(context, null);
    }

    public WallpaperLockerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * injectComponent runs inside initView before present.attachView, so present is already set
     * when it is used here.
     */
    public WallpaperLockerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        present.attachView(this);
    }

    private void injectComponent() {
        ViewComponentImpl.builder()
                .setAppComponent(LockerApplication.getInstance().getAppComponent())
                .setViewModule(new ViewModule(getContext()))
                .build().injectWallpaperLockerView(this);
    }

    /**
     * Order matters: injection first, then inflating the layout into this view, then binding,
     * since the following lines use the bound fields.
     */
    private void initView(Context context) {

        injectComponent();
        inflate(context, R.layout.view_locker_wallpaper, this);
        unbinder = ButterKnife.bind(this);
        // Any touch on the grid hides an open preview dialog; returning false leaves the event to
        // the RecyclerView so scrolling and item clicks still work.
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (llDialog.getVisibility() == VISIBLE) {
                    llDialog.setVisibility(GONE);
                }
                return false;
            }
        });
        // A preview of the current theme, sized with 200 dp converted to pixels, goes into
        // fraPreTheme.
        ThemeBaseView themeView =
                ThemeWidgetFactory.createTheme(getContext(), CallThemeManager.getInstance().getCurrentTheme()
                        , AppUtils.dip2px(getContext(), 200.0F));

        fraPreTheme.addView(themeView);

        themeType = SharedPreferencesUtil.getInt2(AppConstants.currentThemeType, 1);
    }

    /**
     * The button is shown only after a category load error (see showError); the click hides it,
     * shows the spinner and requests the categories again, whose result arrives in
     * onLoadWallpaperCates.
     */
    @OnClick(R.id.btn_refresh)
    @Optional
    void onRefreshClick() {
        btnRefresh.setVisibility(View.GONE);
        progressBar.setVisibility(VISIBLE);
        present.loadWallpaperCates();
    }

    /**
     * Removal from the parent ignores any failure, and the TLockView event with code 68 is posted
     * on EventBus whether or not the removal worked.
     */
    @OnClick(R.id.img_title_bar_close)
    @Optional
    void onBarCloseClick() {

        try {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
        } catch (Exception e) {
        }
        AppLockEvent event = new AppLockEvent();
        event.name = "TLockView";
        event.code = 68;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bindings are cleared on detach, so a re-attached view binds again.
        if (llDialog == null) {
            unbinder = ButterKnife.bind(this);
            present.attachView(this);
        }
        // Subscribes afresh on each attach; registerEvent drops any earlier subscription first.
        registerEvent();
    }

    /**
     * Works on no instance: the URL goes out on RxBus, and only an attached view with a live
     * registerEvent subscription opens the dialog.
     */
    public static void showDialog(String imgUrl) {
        RxBus.getInstance().post(new Message2(Message2.EVENT_CODE_SHOW_WALLPAPER_DIALOG, imgUrl));
    }

    /**
     * Resolves the string resource through the application and posts it the same way as the String
     * overload.
     */
    public static void showDialog(@StringRes int imgUrl) {
        RxBus.getInstance().post(new Message2(Message2.EVENT_CODE_SHOW_WALLPAPER_DIALOG, LockerApplication.getInstance().getString(imgUrl)));
    }

    /**
     * Reached from the RxBus subscription in registerEvent. Each call reinstalls the dialog's
     * touch and click listeners, starts the thumbnail load into img_dialog and fades llDialog in
     * from alpha 0.
     */
    private void showDialogMethod(final String imgUrl) {

        llDialog.setAlpha(0.0f);

        Glide.with(getContext())
                .load(imgUrl)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(img_dialog);

        // Touching the dialog backdrop closes it and consumes the event.
        llDialog.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llDialog.setVisibility(GONE);
                return true;
            }
        });

        llDialogDownloading.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llDialogDownloading.setVisibility(View.GONE);
                return true;
            }
        });

        // Apply swaps the preview for the progress panel, reset to 0, and starts downloadImage.
        btnApply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                llDialog.setVisibility(GONE);
                llDialogDownloading.setVisibility(View.VISIBLE);
                mProgressview.setProgress(0);
                tv_downloading.setText("Downloading");
                downloadImage();
            }
        });


        btnCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                llDialog.setVisibility(GONE);
                llDialogDownloading.setVisibility(View.GONE);
            }
        });


        // Closing the progress panel also clears the pending Glide request that downloadImage
        // stored, if one was started.
        ivClosed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                llDialogDownloading.setVisibility(View.GONE);
                if (request != null) {
                    request.clear();
                }
            }
        });

        // On a repeat call a running fade is cancelled first, which runs onAnimationCancel and
        // hides both panels, before start plays it again. The listener is added only when the
        // animator is created.
        if (toastAnimator != null) {
            if (toastAnimator.isRunning()) {
                toastAnimator.cancel();
            }
        } else {
            toastAnimator = ObjectAnimator.ofFloat(llDialog, "Alpha", 0.0f, 1f);
            toastAnimator.setDuration(500);
            toastAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // These null checks cover callbacks after unbind, such as the cancel issued in
                    // onDetachedFromWindow after the fields have been cleared.
                    if (llDialog != null) {
                        llDialog.setVisibility(View.VISIBLE);
                        llDialogDownloading.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (llDialog != null) {
                        llDialog.setVisibility(View.GONE);
                        llDialogDownloading.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (llDialog != null) {
                        llDialog.setVisibility(View.VISIBLE);
                        llDialogDownloading.setVisibility(View.GONE);
                    }
                }
            });
        }
        toastAnimator.start();

    }


    /**
     * Hides the spinner, builds tabs from the category names and at once loads the first category,
     * whose ID becomes currentID. A null or empty list leaves the tabs unbuilt.
     */
    private void initTabs() {
        progressBar.setVisibility(GONE);
        if (wallpaperCateModels == null || wallpaperCateModels.isEmpty()) {
            return;
        }
        List<String> cateStrings = new ArrayList<>();
        for (WallpaperCateModel wallpaperCateModel : wallpaperCateModels) {
            cateStrings.add(wallpaperCateModel.getName());

        }

        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(final int position) {
                // A tab tap closes any open dialog and ignores out-of-range positions and a tap on
                // the category already shown; otherwise it switches currentID and asks the
                // presenter for that list.
                if (llDialog.getVisibility() == VISIBLE) {
                    llDialog.setVisibility(GONE);
                    llDialogDownloading.setVisibility(GONE);
                }
                if (wallpaperCateModels == null || position >= wallpaperCateModels.size()) {
                    return;
                }
                int id = wallpaperCateModels.get(position).getId();
                if (currentID == id) {
                    return;
                }
                currentID = id;
                progressBar.setVisibility(VISIBLE);

                present.loadWallpaperList(currentID);
                Analytics.logEventWithParam("壁纸", "选择的类别", currentID);
                viewLoadMore.setVisibility(GONE);
            }
        });
        tabLayout.addTabStrips(cateStrings);

        currentID = wallpaperCateModels.get(0).getId();
        present.loadWallpaperList(currentID);
        progressBar.setVisibility(VISIBLE);

    }

    /**
     * Null or empty results leave the grid as it was. The first list creates the adapter, a
     * two-column GridLayoutManager and the paging scroll listener; later lists replace the adapter
     * data and jump back to the top.
     */
    private void updateWallList(List<WallpaperModel> wallpaperModels) {
        if (wallpaperModels == null || wallpaperModels.isEmpty()) {
            return;
        }
        progressBar.setVisibility(GONE);
        if (adapter == null) {
            adapter = new WallpaperAdapter(getContext(), wallpaperModels);
            layoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(onScrollListener);

        } else {
            adapter.setAdapter(wallpaperModels);
            recyclerView.scrollToPosition(0);
        }

    }

    /**
     * Start time of the current network download; mHandler measures elapsed whole seconds from it
     * when progress reaches 100.
     */
    private long lastDownloadTimeMillis;

    /**
     * Pending full-size download, stored so the close button can clear it.
     */
    private FutureTarget<Bitmap> request;

    // what 1: download progress, arg1 out of arg2; what 2: switch to the applying state
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        if (isDetachedWindow()) {
                            return true;
                        }
                        // Integer math: arg1 512 of arg2 2048 gives 51200 / 2048 = 25, shown as
                        // Downloading 25%.
                        int present = msg.arg1 * 100 / msg.arg2;
                        int second = (int) (System.currentTimeMillis() - lastDownloadTimeMillis) / 1000;
                        // At 100 the text switches to Applying...; if under 3 whole seconds have
                        // passed since the start, message 2 is queued for the rest, e.g. 1 second
                        // elapsed queues it 2000 ms later, and it sets the same progress and text
                        // again.
                        if (present == 100) {
                            mProgressview.setProgress(present);
                            tv_downloading.setText("Applying...");
                            if (second < 3) {

                                mHandler.sendEmptyMessageDelayed(2, (3 - second) * 1000);
                            }
                        } else {
                            mProgressview.setProgress(present);
                            tv_downloading.setText("Downloading " + present + "%");
                        }
                        break;
                    case 2:
                        mProgressview.setProgress(100);
                        tv_downloading.setText("Applying...");
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
            // Exceptions are swallowed; returning false lets the Handler's own handleMessage run
            // too, except on the detached path above, which returns true.
            return false;
        }
    });

    /**
     * Requests the next page near the end of the grid while the presenter reports more and is not
     * loading. Example: with 20 items the check passes once the last visible position is 16 or
     * more; the first such pass only clears isFirstTimeTouchBottom, and later ones call
     * loadMoreWallpapers.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            if (adapter == null || !present.isHasMore()) {
                return;
            }
            boolean isBottom =
                    adapter.getItemCount() > ITEMS_MIN_SIZE &&
                            layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - PRELOAD_SIZE;
            if (!(present.isLoading()) && isBottom) {
                if (isFirstTimeTouchBottom) {
                    isFirstTimeTouchBottom = false;
                } else {
                    present.loadMoreWallpapers();
                }
            }
        }
    };

    /**
     * Grid adapter over WallpaperModel rows; selectedPosition holds the last tapped cell so both
     * the old and new cells are rebound on a tap.
     */
    class WallpaperAdapter extends RecyclerView.Adapter<SelectableViewHolder> {

        private LayoutInflater layoutInflater;
        private List<WallpaperModel> data;
        private Context context;
        private int selectedPosition = NONE_POSITION;

        public static final int NONE_POSITION = -1;

        public WallpaperAdapter(Context context, List<WallpaperModel> data) {
            layoutInflater = LayoutInflater.from(context);
            this.context = context;
            this.data = data;
        }

        /**
         * Replaces the list reference as given and clears the selection.
         */
        public void setAdapter(List<WallpaperModel> wallpaperModels) {
            data = wallpaperModels;
            this.selectedPosition = NONE_POSITION;
            this.notifyDataSetChanged();
        }

        /**
         * Appends a page to the held list; with no list yet it falls back to setAdapter. The whole
         * set is redrawn, not only the new range.
         */
        public void addData(List<WallpaperModel> wallpaperModels) {
            if (data == null) {
                setAdapter(wallpaperModels);
                return;
            }
            data.addAll(wallpaperModels);
            notifyDataSetChanged();
        }


        @Override
        public SelectableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            WallpaperHolder holder = new WallpaperHolder(layoutInflater.inflate(R.layout.item_wallpaper, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(SelectableViewHolder holder, final int position) {
            // Cells load the thumbnail URL; the click handler records the full picture URL for
            // downloading and opens the dialog with the thumbnail.
            final WallpaperModel wallpaperModel = data.get(position);
            Glide.with(context)
                    .load(wallpaperModel.getThumbUrl())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .into(((WallpaperHolder) holder).imgThumb);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The previous cell is refreshed only if one was selected, then the tapped
                        // one; exceptions here are swallowed.
                        int lastPosition = selectedPosition;
                        selectedPosition = position;
                        selectWallpaperUrl = wallpaperModel.getPicUrl();
                        if (lastPosition != NONE_POSITION) {
                            notifyItemChanged(lastPosition);
                        }
                        notifyItemChanged(position);
                        showDialog(wallpaperModel.getThumbUrl());
                    } catch (Exception e) {
                    }
                }
            });
        }

        /**
         * A holder is marked selected while on screen and unmarked when it leaves, apart from
         * selectedPosition.
         */
        @Override
        public void onViewAttachedToWindow(SelectableViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            holder.setSelected(true);
        }

        @Override
        public void onViewDetachedFromWindow(SelectableViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            holder.setSelected(false);
        }

        @Override
        public int getItemCount() {
            return data != null ? data.size() : 0;
        }
    }

    private void downloadImage() {
        // A cached file is applied even without a network. Without a network and without a
        // cached file, the progress panel is closed.
        File file = BitmapUtils2.getCachedWallpaperFile(getContext(), selectWallpaperUrl);
        // A cached file counts only when it exists and is over 1024 bytes; smaller files fall
        // through to the network check.
        if (file != null && file.exists() && file.length() > 1024) {
            dealApplyWallpaperTheme(selectWallpaperUrl, null, file, true);
        } else if (!NetworkUtils.isNetworkAvailable(getContext())) {
            llDialogDownloading.setVisibility(View.GONE);
        } else {
                Analytics.logEvent("用户使用壁纸次数");
                Analytics.logEventWithParam("壁纸", "使用壁纸", selectWallpaperUrl);

                // mHandler measures elapsed seconds from this start time.
                lastDownloadTimeMillis = System.currentTimeMillis();
                // The request is kept so the close button can clear it. The handler passed
                // to ProgressModelLoader receives the what-1 progress messages.
                request = Glide.with(getContext())
                        .using(new ProgressModelLoader(mHandler))
                        .load(selectWallpaperUrl)
                        .asBitmap()
                        .dontAnimate()
                        .listener(new RequestListener<String, Bitmap>() {
                            // On failure the spinner, dialog and progress panel are hidden if
                            // still attached; returning false lets Glide also deliver the failure
                            // to the target.
                            @Override
                            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                if (!isDetachedWindow()) {
                                    progressBar.setVisibility(GONE);
                                    llDialog.setVisibility(GONE);
                                    llDialogDownloading.setVisibility(GONE);
                                }
                                return false;
                            }

                            // The bitmap is passed on only while attached; dealApplyWallpaperTheme
                            // saves and copies it off the main thread.
                            @Override
                            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                if (!isDetachedWindow()) {
                                    dealApplyWallpaperTheme(selectWallpaperUrl, resource, null, false);
                                }


                                return false;
                            }
                        })
                        .into(getWidth(), getHeight());
            }
    }


    /**
     * Turns either a downloaded bitmap (isExits false, saved through BitmapUtils2 first) or a
     * cached file (isExits true) into a File on an IO thread, maps it to the result of
     * copyWallpaperImage and delivers that Boolean to operator on the main thread.
     */
    private void dealApplyWallpaperTheme(final String url, final Bitmap resource, final File file, final boolean isExits) {
        Subscriber operator = new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            // An error ends the stream with no toast and no panel change.
            @Override
            public void onError(Throwable e) {
            }

            // A null progressBar means bindings were cleared, so the panel reset and the close,
            // applied and EventBus code 50 notifications are skipped; the success or failure toast
            // appears either way.
            @Override
            public void onNext(Boolean success) {
                if (progressBar != null) {
                    progressBar.setVisibility(GONE);
                    llDialog.setVisibility(GONE);
                    llDialogDownloading.setVisibility(GONE);
                    RxBus.getInstance().post(new Message2(Message2.EVENT_CODE_CLOSE_WALLPAPER_VIEW));
                    RxBus.getInstance().post(new Message2(Message2.EVENT_CODE_WALLPAPER_APPLIED));
                    AppLockEvent event = new AppLockEvent();
                    event.name = "TLockView";
                    event.code = 50;
                    EventBus.getDefault().post(event);
                    EventLogger.logEvent("NEWPIP_LOCKSCREEN_WALLPAPER_REPLACE");
                }
                Toast.makeText(FacebookSdk.getApplicationContext(), success ? getResources().getString(R.string.successful_application_theme)
                        : getResources().getString(R.string.fail_application_theme), Toast.LENGTH_LONG).show();
            }
        };

        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                // Nothing is emitted once the subscriber has unsubscribed.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                if (!isExits) {
                    subscriber.onNext(BitmapUtils2.saveWallpaperBitmap(getContext(), url, resource));
                } else {
                    subscriber.onNext(file);
                }
                subscriber.onCompleted();
            }
        })
                .map(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File s) {

                        // A null or missing file maps to false, which leads to the failure toast.
                        if (s == null || !s.exists()) {
                            return false;
                        }
                        return copyWallpaperImage(s);

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(operator);
    }

    private void startAlbumsComposeActivity(File image) {
        int currentThemeId = SharedPreferencesUtil.getInt2(AppConstants.currentThemeId, -1);

        if (image == null || currentThemeId == 0) {
            return;
        }

        try {
            Intent intent = new Intent(LockerApplication.appContext, AlbumsComposeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ArrayList<String> list = new ArrayList<String>(1);
            list.add(image.toURI().toString());
            intent.putStringArrayListExtra("SelectedImageUriStrings", list);
            intent.putExtra("SelectedThemeInfoId", currentThemeId);
            LockerApplication.getAppContext().startActivity(intent);

            RxBus.getInstance().post(new Message2(Message2.EVENT_CODE_CLOSE_WALLPAPER_VIEW));
            AppLockEvent event = new AppLockEvent();
            event.name = "TLockView";
            event.code = 68;
            EventBus.getDefault().post(event);

            AppLockEvent event2 = new AppLockEvent();
            event2.name = "unLockView";
            EventBus.getDefault().post(event2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the image into the current theme's directory as wallpaper.jpg.
     */
    private boolean copyWallpaperImage(File resource) {
        boolean success = false;
        // Returns false when there is no current theme, before touching the file system.
        if (CallThemeManager.getInstance().getCurrentTheme() == null) {
            return false;
        }
        String themeDir = ThemeFiles.getCache().getDirectory();
        String imageUrl = themeDir + "/wallpaper.jpg";
        File saveThemeDir = new File(themeDir);
        // mkdir creates only the last directory level. Any old wallpaper.jpg is deleted before
        // copyFile writes the new one, and copyFile's result is returned.
        if (!saveThemeDir.exists()) {
            saveThemeDir.mkdir();
        }
        File wallpaperFile = new File(imageUrl);
        if (wallpaperFile.exists()) {
            wallpaperFile.delete();
        }
        success = BitmapUtils2.copyFile(resource, imageUrl);
        return success;
    }

    /**
     * Drops the RxBus subscription, clears the bindings (so llDialog becomes null, which
     * onAttachedToWindow uses to rebind), detaches the presenter and cancels the fade. Exceptions
     * are printed, not rethrown.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            if (unbinder != null) {
                unbinder.unbind();
            }
            present.detachView();
            if (toastAnimator != null) {
                toastAnimator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results for a category other than currentID arrive after a tab switch and are dropped; the
     * refresh and load-more views are hidden either way.
     */
    @Override
    public void onLoadWallpaperList(int cateID, List<WallpaperModel> wallpaperModels) {
        if (cateID == currentID) {
            progressBar.setVisibility(GONE);
            updateWallList(wallpaperModels);
        }
        btnRefresh.setVisibility(View.GONE);
        viewLoadMore.setVisibility(GONE);
    }

    /**
     * Pages for another category, or ones that arrive before the first list has created the
     * adapter, are dropped.
     */
    @Override
    public void onLoadMoreWallpaperList(int cateId, List<WallpaperModel> wallpaperModels) {
        if (cateId == currentID && adapter != null) {
            adapter.addData(wallpaperModels);
        }
        viewLoadMore.setVisibility(GONE);
    }

    /**
     * Only the first non-empty category list is kept and turned into tabs; later deliveries leave
     * the tabs alone. An empty first list is stored but builds nothing, so the next delivery
     * replaces it.
     */
    @Override
    public void onLoadWallpaperCates(List<WallpaperCateModel> wallpaperCateModels) {
        if (this.wallpaperCateModels == null || this.wallpaperCateModels.isEmpty()) {
            this.wallpaperCateModels = wallpaperCateModels;
            initTabs();
            btnRefresh.setVisibility(View.GONE);
        }
        viewLoadMore.setVisibility(GONE);

    }

    /**
     * Shown while a further page loads; the list, page, categories and error callbacks hide it
     * again.
     */
    @Override
    public void onLoadMore() {
        viewLoadMore.setVisibility(VISIBLE);
    }


    @Override
    public Context context() {
        return getContext();
    }

    /**
     * The null check skips the work once bindings have been cleared.
     */
    @Override
    public void showLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(VISIBLE);
            viewLoadMore.setVisibility(GONE);
        }

    }

    @Override
    public void hideLoading() {
        if (btnRefresh != null) {
            btnRefresh.setVisibility(View.GONE);
            viewLoadMore.setVisibility(GONE);
        }
    }

    /**
     * Only a category load failure shows the refresh button, the retry path into onRefreshClick.
     */
    @Override
    public void showError(String error) {
        if (!isDetachedWindow()) {
            switch (error) {
                case "ERROR_TYPE_WALLPAPER_CATES_LOAD":
                    btnRefresh.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            viewLoadMore.setVisibility(GONE);
        }
    }

    @Override
    public void exit() {
    }

    /**
     * Unsubscribing first keeps a single subscription after repeated attaches. The show-dialog
     * code opens the preview with the payload URL; the hide-progress code closes the dialog,
     * progress panel and spinner.
     */
    private void registerEvent() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = RxBus.getInstance().toObservable(Message2.class)
                .subscribe(message2 -> {
                    Message2 message3 = (Message2) message2;
                    switch (message3.code) {
                        case Message2.EVENT_CODE_SHOW_WALLPAPER_DIALOG:
                            showDialogMethod((String) message3.payload);
                            break;
                        case Message2.EVENT_CODE_HIDE_WALLPAPER_PROGRESS:
                            llDialog.setVisibility(GONE);
                            llDialogDownloading.setVisibility(GONE);
                            progressBar.setVisibility(GONE);
                            break;
                        default:
                            break;
                    }
                });
    }
}
