/*
 * Hosts a single news article. onCreate reads the article, scenario and entry-source extras and
 * closes the activity if either object is missing. It then builds the action bar and either shows
 * an offline error view or places a detail fragment into content_fragment. Events passed to
 * onEvent drive the action bar slide, URL opening, share reporting and the error views, and any
 * event it does not handle goes on to the current fragment. The entry source in the static
 * sFromType, together with the related-article fields, picks the ReportHelper call used for shares
 * and reads, and decides in handleBack whether leaving goes to a configured back-to intent.
 */
package com.cmcm.newssdk.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.callback.MoreMenuListener;
import com.cmcm.newssdk.fragment.NewsOnePageDetailFragment;
import com.cmcm.newssdk.fragment.NewsOnePageFluxDetailFragment;
import com.cmcm.newssdk.onews.data.report.ReportHelper;
import com.cmcm.newssdk.onews.event.ActionBarVisibilityEvent;
import com.cmcm.newssdk.onews.event.ContentIdErrorEvent;
import com.cmcm.newssdk.onews.event.Event;
import com.cmcm.newssdk.onews.event.OpenUrlEvent;
import com.cmcm.newssdk.onews.event.ScrollEvent;
import com.cmcm.newssdk.onews.event.ShareStatusEvent;
import com.cmcm.newssdk.onews.util.Logger;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.util.NetworkUtils;
import com.cmcm.newssdk.sdk.ONewsDetailsPageStyle;
import com.cmcm.newssdk.theme.ColorUtils;
import com.cmcm.newssdk.ui.image.GalleryActivity;
import com.cmcm.newssdk.ui.widget.FeedbackDialog;
import com.cmcm.newssdk.ui.widget.NewsDetailActivityErrView;
import com.cmcm.newssdk.ui.widget.popup.MorePopupWindow;
import com.cmcm.newssdk.util.DensityUtils;
import com.cmcm.newssdk.util.SettingsPrefs;

import java.util.ArrayList;

public class NewsOnePageDetailActivity extends NewsBaseActivity {

    /**
     * An ONews whose action() equals this string gets the flux fragment in showFragment, and
     * loadContent treats it as needing the network even when its body is filled.
     */
    public static final String FLUX_ACTION_TYPE = "0x08";
    /**
     * Matched in animateActionBar against a ScrollEvent direction cast to byte: SCROLL_UP slides
     * the action bar away and SCROLL_DOWN brings it back.
     */
    public static final byte SCROLL_UP = 1;
    public static final byte SCROLL_DOWN = 2;
    public static final int DEFAULT_ORIGIN = 1;  // 设置进入文章展示页源动态

    private FragmentManager fragmentManager;
    private NewsOnePageDetailFragment detailFragment;
    /**
     * Static, so every instance of this activity shares it. It is set when the share chooser is
     * launched and cleared in onResume, so a second tap does not open another chooser while the
     * first is pending.
     */
    public static boolean isSharing = false;
    /**
     * Static entry source, overwritten by each onCreate from the :from extra, or 50 when the extra
     * is absent. The start helpers here pass 50, 55 or 56, and 4 routes reporting to the push
     * variants. Because it is static, a newer instance replaces the value that older instances on
     * the back stack will read.
     */
    public static int sFromType = DEFAULT_ORIGIN;
    private RelativeLayout actionBarLayout;
    private RelativeLayout moreLayout;
    private FrameLayout contentContainer;
    private ONews news;
    private ONewsScenario scenario;
    private ImageView shadowView;
    private boolean isAnimating = false;
    /**
     * Tracks whether the action bar sits at translationY 0. animateActionBar flips it before
     * starting the animation, so repeated scroll events in the same direction are ignored.
     */
    private boolean isActionBarShown = true;
    private Context appContext;
    private MorePopupWindow moreDialog;
    /**
     *  若是相关阅读，则用这个
     */
    private String relatedContentId;
    /**
     * Paired with relatedContentId: when both are non-empty, reportBehavior and reportReadEvent
     * treat the page as a related read.
     */
    private String relatedUpack;

    /**
     * 从另一篇相关阅读进入时的来源
     */
    public int relatedFrom = 0;

    /**
     * Accumulates read time across pauses. Each onPause that reports adds the timer's duration
     * before the timer is reset.
     */
    private int readDuration = 0;
    /**
     * Set to 1 by the share button and overwritten by ShareStatusEvent; exposed through
     * getShareStatus.
     */
    private int shareStatus = 0;
    //专门给加载失败时创建的一个展示view类
    private NewsDetailActivityErrView errView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (NewsUISdk.INSTAMCE.isStatusBarHidden()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.onews__activity_onepage_detail);
        // The light status bar flag only exists from API 23, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        appContext = getApplicationContext();
        // initBackground looks up R.id.root, so it has to follow setContentView.
        initBackground();

        Intent intent = getIntent();
        if (intent == null)
        {
            finish();
        }
        try {
            // reading an extra unparcels the bundle; a malformed one throws here
            getIntent().getStringExtra("SecurityCheck");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            finish();
            return;
        }
        // Failures while reading extras are only printed. The null check below is what closes the
        // activity when news or scenario could not be read. With from 4 and a null news, the
        // contentid() call throws inside this block and is caught the same way.
        try {
            scenario = intent.getParcelableExtra(":scenario");
            news = (ONews) intent.getSerializableExtra(":news");
            sFromType = intent.getIntExtra(":from", 50);
            relatedContentId = intent.getStringExtra(":related_contentid");
            relatedUpack = intent.getStringExtra(":related_upack");
            relatedFrom = intent.getIntExtra(":related_from", 0);
            if (sFromType == 4) {
                reportPush(intent.getStringExtra(":pushid"), news.contentid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Later methods dereference news and scenario, so an activity without both is closed
        // before any view is set up.
        if (news == null || scenario == null) {
            finish();
            return;
        }


        // initViews must run before loadContent, because loadContent touches errView and
        // contentContainer, and showFragment needs fragmentManager and actionBarLayout.
        initViews();
        loadContent(false);
        initToast();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
    private void initViews() {
        {
            fragmentManager = getSupportFragmentManager();
            shadowView = (ImageView)findViewById(R.id.shadow);
            moreLayout = (RelativeLayout)findViewById(R.id.rl_more);
            contentContainer = (FrameLayout) findViewById(R.id.content_fragment);
            errView = (NewsDetailActivityErrView) findViewById(R.id.detail_err_view);
            actionBarLayout = (RelativeLayout) findViewById(R.id.rl_actionbar);
            // A style from NewsUISdk overrides the layout's look. A background resource wins over
            // a color, a color of 0 leaves the layout default, and each icon is replaced only when
            // its resource id is positive.
            if (NewsUISdk.INSTAMCE.getONewsDetailsPageStyle() != null)
            {
                ONewsDetailsPageStyle style = NewsUISdk.INSTAMCE.getONewsDetailsPageStyle();
                if (style.getActionBarBackgroundRes() > 0) {
                    actionBarLayout.setBackgroundResource(style.getActionBarBackgroundRes());
                } else if (style.getActionBarBackgroundColor() != 0) {
                    actionBarLayout.setBackgroundColor(style.getActionBarBackgroundColor());
                }
                if (style.getShareIconRes() > 0)
                {
                    ImageView shareImg = (ImageView)findViewById(R.id.rl_share_img);
                    shareImg.setBackgroundResource(style.getShareIconRes());
                }
                if (style.getBackIconRes() > 0)
                {
                    ImageView backimg = (ImageView)findViewById(R.id.rl_back_img);
                    backimg.setBackgroundResource(style.getBackIconRes());
                }
                if (style.getFontIconRes() > 0)
                {
                    ImageView moreimg = (ImageView)findViewById(R.id.rl_font_img);
                    moreimg.setBackgroundResource(style.getFontIconRes());
                }
            }

            // Runs after the style is applied. It only changes anything when the status bar is
            // hidden.
            adjustActionBarLayout();


            findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });

            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh popup is made on each tap, sized to the full screen and anchored at
                    // the more button. dialogListener handles its menu items.
                    moreDialog = null;
                    moreDialog = new MorePopupWindow(appContext,
                            DensityUtils.getScreenWidth(),
                            DensityUtils.getScreenHeight(), 1);
                    moreDialog.setMenuListener(dialogListener);
                    moreDialog.showAtAnchor(moreLayout);
                }
            });
            moreLayout.setVisibility(View.VISIBLE);

            findViewById(R.id.rl_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status and the share report are recorded on every tap, even when
                    // isSharing blocks a second chooser.
                    shareStatus = 1;
                    if (!NewsOnePageDetailActivity.isSharing && news != null) {
                        isSharing = true;
                        String shareUrl = news.url();
                        String shareTitle = NewsOnePageDetailActivity.this.getResources().getString(R.string.onews_sdk_share_title);
                        shareText(shareUrl, shareTitle);
                    }
                    reportBehavior();
                }
            });

            //如果网络下载失败，则显示此view

            errView.setContentIdErrBackBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });

            // The refresh button calls loadContent with true. Offline, that only flashes the
            // loading state rather than re-showing the error layout.
            errView.setNewsRefreshBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadContent(true);
                }
            });

        }
    }

    /**
     * Chooses one share report by entry source, and the first match wins. 4 uses the push id; 55,
     * or a page with both related id and upack, uses the related report; 56 uses the newer related
     * report; anything else uses the plain one. Example: startRelatedDetail sets 56 with no upack,
     * so the second test fails and reportNewRelatedShare is used.
     */
    private void reportBehavior() {
        if (sFromType == 4) {
            ReportHelper.reportPushShare(news, scenario, pushId);
        } else if (sFromType == 55 || (!TextUtils.isEmpty(relatedContentId) && !TextUtils.isEmpty(relatedUpack))) { // 上报全动态相关阅读数据
            ReportHelper.reportRelatedShare(news, scenario, relatedContentId, relatedUpack);
        } else if (sFromType == 56) {
            ReportHelper.reportNewRelatedShare(news, scenario, relatedContentId);
        } else {
            ReportHelper.reportShare(news, scenario);
        }
    }


    /**
     * The page counts as unloadable only when there is no network and the article is either a flux
     * item or has an empty body, so a filled non-flux body still shows offline. On the first load
     * that case swaps in the no-network layout. On a manual refresh it shows loading for 500 ms
     * and then hides the content again, leaving the error layout in place.
     */
    private void loadContent(boolean isManuallyRefresh) {
        if (!NetworkUtils.isNetworkAvailable(this) && (FLUX_ACTION_TYPE.equals(news.action()) || TextUtils.isEmpty(news.body()))) {
            if (isManuallyRefresh) {
                showLoading();
                // 为了让用户感到反馈 人为延迟
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                }, 500);
            } else {
                errView.setNoNetLayoutDisplay(true); //网络加载失败，就显示重新加载的View
                contentContainer.setVisibility(View.GONE);
            }
        } else {
            contentContainer.setVisibility(View.VISIBLE);
            errView.setNoNetLayoutDisplay(false);
            showFragment();
        }
    }

    /**
     * Builds a new fragment on each call from the current news, scenario, entry source and related
     * fields.
     */
    void showFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (FLUX_ACTION_TYPE.equals(news.action())) {
            detailFragment = NewsOnePageFluxDetailFragment.newFluxInstance(news, scenario, sFromType, relatedContentId, relatedUpack);
        } else {
            detailFragment = NewsOnePageDetailFragment.newInstance(news, scenario, sFromType, relatedContentId, relatedUpack);
        }
        // Both fragment types are placed under the base class's simple name. replace is used, so
        // each call that reaches here swaps out any fragment already in content_fragment.
        transaction.replace(R.id.content_fragment, detailFragment, NewsOnePageDetailFragment.class.getSimpleName());
        // commitAllowingStateLoss lets the transaction go through even after state was saved. The
        // commit is not run at once, so setActionBar is called directly on the new instance rather
        // than on an attached fragment.
        transaction.commitAllowingStateLoss();
        detailFragment.setActionBar(actionBarLayout);
    }


    /**
     * Events that arrive while the activity is finishing are dropped, so no views of a closing
     * activity are changed.
     */
    @Override
    protected void onEvent(Event event) {
        super.onEvent(event);
        if (isFinishing()) {
            return;
        }
        if (event instanceof ScrollEvent) {
            if (detailFragment != null) {
                // This reads the current detailFragment. It covers the flux fragment too, since
                // newFluxInstance's result is stored as NewsOnePageDetailFragment.
                animateActionBar(detailFragment.getScrollView(), (byte) ((ScrollEvent) event).getDirection());
            }
        } else if (event instanceof OpenUrlEvent) {
            openUrl(((OpenUrlEvent)event).getUrl());
        }  else if (event instanceof ShareStatusEvent) {
            shareStatus = ((ShareStatusEvent)event).getStatus();
            reportBehavior();
        } else if (event instanceof ContentIdErrorEvent) { //文章contentid错误时显示提示
            // The layout shown depends on the network state when the event arrives, and the
            // content is hidden either way.
            if (NetworkUtils.isNetworkAvailable(this)) {
                errView.setContentIdErrLayoutDisplay(true); //contentid error
            } else {
                errView.setNoNetLayoutDisplay(true); // no network error
            }
            contentContainer.setVisibility(View.GONE);
            Logger.debug("注意：收到一个错误Contentid");
        } else if (event instanceof ActionBarVisibilityEvent){
           // INVISIBLE rather than GONE keeps the more button's space, so rl_share, placed LEFT_OF
           // rl_more when the status bar is hidden, does not shift.
           if(((ActionBarVisibilityEvent) event).isHidden()) {
               moreLayout.setVisibility(View.INVISIBLE);
           } else {
               moreLayout.setVisibility(View.VISIBLE);
           }
        } else {
            // Anything not handled above is forwarded to the current fragment, if one was created.
            if (detailFragment != null) {
                detailFragment.onEvent(event);
            }
        }
    }

    private void showLoading() {
        errView.startLoading();
    }

    /**
     * Stopping the loading state also hides the content, because this is only reached after an
     * offline refresh.
     */
    private void hideLoading() {
        errView.stopLoading();
        contentContainer.setVisibility(View.GONE);
    }

    /**
     * An empty URL shows a bottom toast instead. The SDK's openBrowser hook gets the first chance,
     * and only when it returns false is an ACTION_VIEW intent started; a failure there, such as no
     * app to handle it, is only printed.
     */
    public void openUrl(String url)
    {
        if (TextUtils.isEmpty(url)) {
            showToastOnUi(getString(R.string.onews_sdk_list_empty_r1));
            return;
        }
        boolean openurl = NewsUISdk.INSTAMCE.openBrowser(url);
        if (!openurl) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Slides the action bar with translationY over 300 ms; the passed view is only checked for
     * null. Example: with a bar 144 px high, SCROLL_UP while shown animates 0 to -144 and hides
     * the shadow at once. SCROLL_DOWN while hidden animates -144 to 0 and shows the shadow only
     * when the animation ends or is cancelled. A request that matches the current state returns
     * early.
     */
    public void animateActionBar(View view,byte action) {
        if (view == null || actionBarLayout == null) {
            return;
        }
        float[] vals = new float[2];
        RelativeLayout moveView = actionBarLayout;

        Logger.debug("mIsAnim ---->" + isAnimating);
        switch (action) {
            case SCROLL_UP:
                if (isActionBarShown) {
                    vals[0] = 0;
                    vals[1] = -(actionBarLayout.getHeight());
                    shadowView.setVisibility(View.GONE);
                    // The flag flips before the animation starts, so a second SCROLL_UP during the
                    // slide returns early instead of restarting it.
                    isActionBarShown = false;
                    Logger.debug("onScrollUp ---->" + 3);
                    ObjectAnimator detailAnimator = ObjectAnimator.ofFloat(moveView, "translationY", vals);
                    detailAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    detailAnimator.setDuration(300L);
                    detailAnimator.start();
                    detailAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isAnimating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            isAnimating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                } else {
                    return;
                }
                break;
            case SCROLL_DOWN:
                if (!isActionBarShown) {
                    vals[0] = -(actionBarLayout.getHeight());
                    vals[1] = 0;
                    isActionBarShown = true;
                    Logger.debug("onScrollDown ---->" + 3);
                    ObjectAnimator detailAnimator = ObjectAnimator.ofFloat(moveView, "translationY", vals);
                    detailAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    detailAnimator.setDuration(300L);
                    detailAnimator.start();
                    detailAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isAnimating = false;
                            shadowView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            shadowView.setVisibility(View.VISIBLE);
                            isAnimating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                } else {
                    return;
                }
                break;
        }
        isAnimating = true;
    }


    /**
     * Opens with from 56 and a related content id but no upack. handleBack in that page then never
     * redirects to the back-to intent.
     */
    public static void startRelatedDetail (Activity activity, ONews news, ONewsScenario scenario, String relatedContentId) {
        if (activity == null || news == null || scenario == null) {
            Logger.debug("从首页新闻列表页进来 崩溃了 有空指针异常");
            return;
        }
        Intent intent = new Intent(activity, NewsOnePageDetailActivity.class);
        intent.putExtra(":news", news);
        intent.putExtra(":scenario", scenario);
        intent.putExtra(":from", 56);
        intent.putExtra(":related_contentid", relatedContentId);
        activity.startActivity(intent);
    }

    /**
     * Plain entry with from 50. Null arguments are logged and ignored instead of throwing.
     */
    public static void startDetail(Activity activity, ONews news, ONewsScenario scenario) {
        if (activity == null || news == null || scenario == null) {
            Logger.debug("从首页新闻列表页进来 崩溃了 有空指针异常");
            return;
        }

        Intent intent = new Intent(activity, NewsOnePageDetailActivity.class);
        intent.putExtra(":news", news);
        intent.putExtra(":scenario", scenario);
        intent.putExtra(":from", 50);
        activity.startActivity(intent);
    }

    /**
     * Image news sends a one-item list holding the head image. Other news sends its body images
     * and returns early when that list is null or empty. FLAG_ACTIVITY_NEW_TASK is set because the
     * context may not be an Activity.
     */
    public static void openGallery(final Context context, ONews news, int defaultSelectionImage, boolean isImageNews) {
        if (context == null || news == null || (!isImageNews && (news.bodyimagesList() == null || news.bodyimagesList().size() == 0))) {
            return;
        }
        Intent intent = new Intent(context, GalleryActivity.class);
        ArrayList<String> images;
        if (isImageNews == true) {
            images = new ArrayList<>();
            images.add(0, news.headimage());
        } else {
            images = news.bodyimagesList();
        }
        intent.putExtra("paths", images);
        intent.putExtra("default_selection", defaultSelectionImage);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A non-Activity context gets FLAG_ACTIVITY_NEW_TASK, which Android requires to start an
     * activity from outside one, and the caller's flag is added on top. After the activity is
     * started, the same intent is also passed to the SDK's detail listener.
     */
    public static void startDetailWithFlags(final Context context, ONews news, ONewsScenario scenario, int from,int customIntentFlag) {
        if (context == null || news == null || scenario == null) {
            if (Logger.DEBUG) {
                Logger.debug("从首页新闻列表页进来 崩溃了 有空指针异常");
            }
            return;
        }

        Intent intent = new Intent(context, NewsOnePageDetailActivity.class);
        intent.putExtra(":news", news);
        intent.putExtra(":scenario", scenario);
        intent.putExtra(":from", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(customIntentFlag);
        context.startActivity(intent);
        NewsUISdk.INSTAMCE.getOnewsDetailAcitivityListener().startActivity(intent);
    }

    /**
     * 从调试页所需要的进入detail页的函数
     */
    public static void startDetailWithPosition(Activity activity,ONews news, ONewsScenario scenario, int customIntentFlag, int position, int from)
    {
        if (activity == null || news == null || scenario == null) {
            Logger.debug("从DEBUG设置页面进来 崩溃了 有空指针异常");
            return;
        }

        Intent intent = new Intent(activity, NewsOnePageDetailActivity.class);
        intent.putExtra(":news", news);
        intent.putExtra(":scenario", scenario);
        intent.putExtra(":position", position);
        intent.putExtra(":from", from);
        activity.startActivity(intent);
    }

    /**
     * Opens another article from this page with from 55, and returns without opening when the
     * related id is empty. Once relatedFrom is set it is handed on unchanged, so the source of the
     * first page in a chain survives. Example: a page opened via startDetail (50) has relatedFrom
     * 0 and passes 50; the next page then passes its own relatedFrom of 50 again.
     */
    public void openRelatedNews(ONews news, ONewsScenario scenario, String relatedContentId, String relatedupack)
    {
        if (news == null || scenario == null) {
            return;
        }
        if (TextUtils.isEmpty(relatedContentId)) {
            return;
        }
        try {
            Intent intent = new Intent(NewsSdk.INSTAMCE.getAppContext(), NewsOnePageDetailActivity.class);
            intent.putExtra(":news", news);
            intent.putExtra(":scenario", scenario);
            intent.putExtra(":related_contentid", relatedContentId);
            intent.putExtra(":related_upack", relatedupack);
            intent.putExtra(":from", 55);
            // With a custom flag set, the new page gets this activity's own intent flags plus the
            // custom one.
            if (NewsUISdk.INSTAMCE.getCustomIntentFlag() != 0) {
                intent.addFlags(getIntent().getFlags());
                intent.addFlags(NewsUISdk.INSTAMCE.getCustomIntentFlag());
            }
            if (relatedFrom != 0) {
                intent.putExtra(":related_from", relatedFrom);
            } else {
                intent.putExtra(":related_from", sFromType);
            }
            startActivity(intent);
            // The style's transition is applied only when both animation ids are zero or greater.
            if (NewsUISdk.INSTAMCE.getONewsDetailsPageStyle() != null &&  NewsUISdk.INSTAMCE.getONewsDetailsPageStyle().getEnterAnim() >= 0 && NewsUISdk.INSTAMCE.getONewsDetailsPageStyle().getExitAnim() >= 0) {
                overridePendingTransition(NewsUISdk.INSTAMCE.getONewsDetailsPageStyle().getEnterAnim(), NewsUISdk.INSTAMCE.getONewsDetailsPageStyle().getExitAnim());
            }
            Logger.info("打开一个关联新闻");
        } catch (Exception e) {
            Logger.info("打开关联新闻出错了");
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clearing isSharing here lets the share button open a chooser again once the user comes back
     * from it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("come in 8");
        isSharing = false;
        NewsUISdk.INSTAMCE.getOnewsDetailAcitivityListener().onActivityStart(this);
        Logger.log(this.getClass().getSimpleName(), " onResume ================== ");
    }

    /**
     * With from 99 the whole pause handling is skipped, including the onActivityStop notification.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.info("come in 9");
        if (sFromType == 99) {
            return;
        }
        // Read time is stopped and reported only when the fragment says the language changed. The
        // timer is reset after reporting, so the next report counts only new time.
        if (detailFragment != null && detailFragment.isLanguageChanged())
        {
            stopReadTimer(2);
            if (readTimer != null && news != null && scenario != null) {
                if (NewsSdk.INSTANCE.getDependence() != null) {
                    NewsSdk.INSTANCE.getDependence().onNewsRead(
                            scenario.getCategory(),
                            readTimer.getDuration(),
                            news.contentid(),
                            NetworkUtils.getNetworkType(NewsSdk.INSTAMCE.getAppContext()),
                            news.title());
                }
                // Example: reports carrying durations of 12 and then 8 leave readDuration at 20,
                // while each report sends only its own part.
                readDuration += readTimer.getDuration();
                reportReadEvent();
                readTimer.reset();
            }
        }
        NewsUISdk.INSTAMCE.getOnewsDetailAcitivityListener().onActivityStop(this);
    }

    /**
     * handleBack runs first, so any redirect activity is started before the base class goes back.
     */
    @Override
    public void goBack() {
        handleBack(true);
        super.goBack();
    }

    /**
     * A registered back listener that returns true consumes the click and stops all further
     * handling. Otherwise the back-to intent from NewsSdk is started only for entry sources other
     * than 50, 99 and 56, and only when relatedFrom is not 56. Start failures are printed.
     */
    private void handleBack(boolean isClick) {
        if (isClick && NewsUISdk.INSTAMCE.getOnBackClickListener() != null) {
            if (NewsUISdk.INSTAMCE.getOnBackClickListener().onBackClick(this)) {
                return;
            }
        }
        if (50 == sFromType
                || 99 == sFromType
                || 56 == sFromType
                || 56 == relatedFrom
                || NewsSdk.INSTAMCE.getDetailsBackTo() == null) {
            return;
        }
        try {
            Intent intent = NewsSdk.INSTAMCE.getDetailsBackTo();
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The feedback and night-mode callbacks read moreDialog, which the more button's listener sets
     * before showing the popup.
     */
    private MoreMenuListener dialogListener = new MoreMenuListener() {
        @Override
        public void onFeedbackClick() {
            FeedbackDialog feedbackDialog = new FeedbackDialog.Builder(NewsOnePageDetailActivity.this).build();
            feedbackDialog.setCanceledOnTouchOutside(true);
            feedbackDialog.setCancelable(true);
            feedbackDialog.show();
            moreDialog.dismiss();
            moreDialog = null;
        }

        @Override
        public void onNightModeClick() {
            moreDialog.dismiss();
            // Night mode is toggled in NewsUISdk and mirrored into the night_mode preference: 1
            // when define mode is enabled, 0 otherwise.
            NewsUISdk.INSTANCE.setEnableDefineMode(!NewsUISdk.INSTANCE.isEnableDefineMode());
            SettingsPrefs.getInstance().putInt("night_mode", !NewsUISdk.INSTANCE.isEnableDefineMode() ? 0 : 1);
            moreDialog.dismiss();
            moreDialog = null;
        }

        @Override
        public void onExitClick() {
            goBack();
        }
    };

    /**
     * Sends plain text through a chooser titled with the subject. Below API 23, NO_HISTORY is set
     * on the inner intent, and a missing handler is only printed.
     */
    public void shareText(String text, String subject) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        if (Build.VERSION.SDK_INT <23) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        try {
            startActivity(Intent.createChooser(intent, subject));
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The animator holds alpha at 1 for the first three quarters of its duration and fades to 0 in
     * the last quarter, since five evenly spaced values give four equal segments.
     */
    private void initToast() {
        toastLayout = (RelativeLayout)findViewById(R.id.news_toast_bottom);
        toastText = (TextView)findViewById(R.id.news_bottom_toast_text);
        toastAnimator = ObjectAnimator.ofFloat(toastLayout, "alpha",1f,1f,1f,1f,0f);
    }

    /**
     * Posts to the UI thread, so callers off the main thread can still show the bottom toast.
     */
    public void showToastOnUi(final String canshowtoast) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBottomToast(canshowtoast);
            }
        });
    }

    /**
     * Follows the same order as reportBehavior with one difference: from 55 alone does not pick
     * the related report here, because both related id and upack must be non-empty.
     */
    private void reportReadEvent() {
        if (sFromType == 4) {
            ReportHelper.reportPushRead(news, readTimer.getDuration(), pushId);
        } else if (!(TextUtils.isEmpty(relatedContentId) || TextUtils.isEmpty(relatedUpack))) { // 上报全动态相关阅读数据
            ReportHelper.reportRelatedRead(news, scenario, readTimer.getDuration(), relatedContentId, relatedUpack);
        } else if (sFromType == 56) {
            ReportHelper.reportNewRelatedRead(news, scenario, readTimer.getDuration(), relatedContentId);
        } else {
            ReportHelper.reportRead(news, scenario, readTimer.getDuration());
        }
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public int getReadDuration() { return readDuration;}

    private String pushId;

    public void setPushId (String id) {
        pushId = id;
    }

    /**
     * Writes the type into the loaded article, and does nothing while news is still null.
     */
    public void setCtype(String ptype) {
        if (news != null) {
            news.ctype(ptype);
        }
    }

    /**
     * Reports behavior code 2 for the given push id. Failures are printed, so onCreate keeps
     * going.
     */
    private void reportPush(String pushId, String contentid) {
        try {
            NewsSdk.INSTAMCE.reportPushMessageBehavior(2,pushId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initBackground()
    {
        findViewById(R.id.root).setBackgroundColor(ColorUtils.getColor(R.color.onews_sdk_background_normal_white));
    }

    /**
     * Only request code 100 is handled. A toast appears if the first result is missing or denied,
     * or if a second result exists and is denied. Example: {GRANTED, DENIED} shows it, {GRANTED}
     * does not.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED
                        || (grantResults.length > 1 && grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(NewsOnePageDetailActivity.this, "Permission is denied.", Toast.LENGTH_SHORT).show();
                }
        }
    }


    /**
     * Acts only when the status bar is hidden. The action bar gets a fixed height from a
     * dimension, back is centered vertically, more is aligned right with a margin, and share sits
     * left of more. The new params replace those from the layout file.
     */
    private void adjustActionBarLayout() {
        if (NewsUISdk.INSTAMCE.isStatusBarHidden()) {
            int marginTop = appContext.getResources().getDimensionPixelSize(R.dimen.onews_native_action_bar_height);
            ViewGroup.LayoutParams resetParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, marginTop);
            actionBarLayout.setLayoutParams(resetParams);

            RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(appContext.getResources().getDimensionPixelSize(R.dimen.onews_native_action_bar_back_width), ViewGroup.LayoutParams.MATCH_PARENT);
            backParams.addRule(RelativeLayout.CENTER_VERTICAL);
            actionBarLayout.findViewById(R.id.rl_back).setLayoutParams(backParams);

            RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(appContext.getResources().getDimensionPixelSize(R.dimen.onews_native_action_bar_more_share_width), ViewGroup.LayoutParams.MATCH_PARENT);
            moreParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            moreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            moreParams.rightMargin = appContext.getResources().getDimensionPixelSize(R.dimen.onews_native_action_bar_more_margin);
            actionBarLayout.findViewById(R.id.rl_more).setLayoutParams(moreParams);

            RelativeLayout.LayoutParams shareParams = new RelativeLayout.LayoutParams(appContext.getResources().getDimensionPixelSize(R.dimen.onews_native_action_bar_more_share_width), ViewGroup.LayoutParams.MATCH_PARENT);
            shareParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            shareParams.addRule(RelativeLayout.LEFT_OF, R.id.rl_more);
            actionBarLayout.findViewById(R.id.rl_share).setLayoutParams(shareParams);

        }

    }
}
