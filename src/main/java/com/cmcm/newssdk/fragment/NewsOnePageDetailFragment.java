/*
 * Shows one news article on a scrolling detail page made of a head image, a WebView held in a
 * static field shared by every instance, an ad slot, share icons and at most three related items.
 * onCreateView reads the arguments packed by newInstance, acquires and attaches the WebView, and
 * builds a DetailRenderer. It then either renders the article at once, when the WebView already
 * has it, or fetches it with a DetailLoadTask whose result is copied into the current news and
 * posted back through DetailHandler. After rendering, a delayed WEBVIEW_READY message adds the
 * share icons, related news and ad area. Scroll callbacks track read progress, move the action bar
 * and head image, and record which related items were shown or clicked; those records are reported
 * on pause and when the view is destroyed.
 */
package com.cmcm.newssdk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.ad.AdManager;
import com.cmcm.newssdk.config.NrImages;
import com.cmcm.newssdk.event.NightModeChangedEvent;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.event.ContentHeightEvent;
import com.cmcm.newssdk.onews.event.Event;
import com.cmcm.newssdk.onews.event.FontSizeEvent;
import com.cmcm.newssdk.onews.event.NrAdEvent;
import com.cmcm.newssdk.onews.event.ProgressEvent;
import com.cmcm.newssdk.onews.event.ShareEvent;
import com.cmcm.newssdk.onews.event.StatsReporter;
import com.cmcm.newssdk.onews.event.ThemeEvent;
import com.cmcm.newssdk.onews.loader.AsyncLoadTask;
import com.cmcm.newssdk.onews.loader.DetailLoadTask;
import com.cmcm.newssdk.onews.loader.DetailRequest;
import com.cmcm.newssdk.onews.loader.LoadRequest;
import com.cmcm.newssdk.onews.loader.LoadResult;
import com.cmcm.newssdk.onews.loader.LoadTaskResult;
import com.cmcm.newssdk.onews.loader.RelatedRequest;
import com.cmcm.newssdk.onews.util.Logger;
import com.cmcm.newssdk.onews.model.ChannelInfo;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.util.NetworkUtils;
import com.cmcm.newssdk.onews.data.report.ReportHelper;
import com.cmcm.newssdk.onews.stats.detail.DetailReporter;
import com.cmcm.newssdk.onews.storage.StorageManager;
import com.cmcm.newssdk.service.LocalServiceSdk;
import com.cmcm.newssdk.theme.ColorUtils;
import com.cmcm.newssdk.ui.DetailWebview;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.ui.ObservableScrollView;
import com.cmcm.newssdk.ui.ShareIconHelper;
import com.cmcm.newssdk.ui.widget.RelatedNewsItemView;
import com.cmcm.newssdk.ui.widget.scroll.ColorBlender;
import com.cmcm.newssdk.ui.widget.scroll.ScrollCallbacks;
import com.cmcm.newssdk.ui.widget.scroll.ScrollState;
import com.cmcm.newssdk.utils.AppUtils;
import com.cmcm.newssdk.util.DensityUtils;
import com.cmcm.newssdk.util.LanguageUtils;
import com.cmcm.newssdk.util.NewsPrefs;
import com.cmcm.newssdk.utils.ResourceUtils;
import com.cmcm.newssdk.utils.share.ShareHelper;
import com.cmcm.newssdk.utils.webview.WebViewManager;
import com.nineoldandroids.view.ViewHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself with the ObservableScrollView in onCreateView, so every scroll change of the
 * page arrives in onScrollChanged below.
 */
public class NewsOnePageDetailFragment extends NewsBaseFragment implements ScrollCallbacks {

    /**
     * Entry source read from the arguments. The value 4 forces ads on, enables reporting on the
     * detail request, and takes the upack from the detail response.
     */
    protected int from;

    protected RelativeLayout adLayout;

    protected LinearLayout sharedLayout;
    protected LinearLayout relateRootLayout;

    protected LinearLayout relatedNewsLayout;

    protected View rootContainer;

    /**
     * Created in initDetail before the renderer. All UI work started by the background load tasks
     * is posted through it, so it must exist before loadDetail or loadRelatedNews run.
     */
    protected DetailHandler handler2;

    /**
     * Article shown by this page. It is read from the arguments in onCreate, and onDetailLoaded
     * later overwrites its fields in place rather than replacing the object.
     */
    protected ONews news2;

    /**
     * Read from preferences in bindNews and handed to the renderer in applyNewsUpdate before a
     * re-render.
     */
    protected int themeMode;

    /**
     * Id passed in the arguments. onDestroyView passes it to the detail report and clears the
     * static WebView when the WebView's article has this id.
     */
    protected String relatedContentId;
    private String relatedUpack;

    protected View spaceHolder;

    /**
     * Decided in onCreateView. It gates bindAdSlot and is passed to each related item view.
     */
    private boolean showAd;

    /**
     * Bundle holding the last scroll position; saveScrollState stores it in the arguments under
     * the key "saveState".
     */
    private Bundle saveState;
    /**
     * Last scroll Y seen by onScrollChanged; saveScrollState persists it and restoreScroll scrolls
     * back to it.
     */
    private int webViewScrollY;

    /**
     * Id of the article bound in bindNews. It is used for loading and rendering, and for the ad
     * release check in onDestroyView.
     */
    private String contentId;

    /**
     * Set only when the host activity is a NewsOnePageDetailActivity, otherwise null; every use
     * checks for null first.
     */
    private NewsOnePageDetailActivity detailActivity;

    private WebViewManager webViewManager;

    private ObservableScrollView scrollView;

    private LinearLayout webViewLayout;

    /**
     * Static, so every instance of this fragment shares one WebView. initWebView overwrites it
     * with whatever the manager acquires, and onDestroyView may clear it, so getDetailWebView
     * returns the most recently acquired one.
     */
    private static DetailWebview sharedWebView;

    protected DetailWebview getDetailWebView() {
        return sharedWebView;
    }

    private DetailRenderer detailRenderer;

    /**
     * Set by showAdLayout. onResume makes the ad, share and related areas visible again only when
     * it is true.
     */
    private boolean nrAdShown = false;

    /**
     * Gates the page-info report in onPause and the detail report in onDestroyView;
     * isLanguageChanged simply returns this flag.
     */
    protected boolean reportEnabled = true;

    public boolean isLanguageChanged() {
        return reportEnabled;
    }

    /**
     * Packs every parameter into the arguments under colon-prefixed keys. onCreate reads them back
     * by the same keys, so both places must change together.
     */
    public static NewsOnePageDetailFragment newInstance(ONews item, ONewsScenario scenario, int from,
                                                        String relatedContentId, String relatedUpack) {
        final NewsOnePageDetailFragment fragment = new NewsOnePageDetailFragment();
        final Bundle args = new Bundle();
        args.putParcelable(":scenario", scenario);
        args.putInt(":from", from);
        args.putSerializable(":news", item);
        args.putString(":related_contentid", relatedContentId);
        args.putString(":related_upack", relatedUpack);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their defaults and news2 stays null, while
        // onCreateView relies on news2 being set here.
        final Bundle args = getArguments();
        if (args != null) {
            from = args.getInt(":from");
            news2 = (ONews) args.getSerializable(":news");
            scenario = (ONewsScenario) args.getParcelable(":scenario");
            relatedContentId = args.getString(":related_contentid");
            relatedUpack = args.getString(":related_upack");
            Logger.log("DetailFragment mONews=" + news2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.onews__fragment_news_detail, container, false);
        scrollView = (ObservableScrollView) v.findViewById(R.id.root_layout);
        scrollView.setScrollViewCallbacks(this);
        rootContainer = v.findViewById(R.id.root_container);

        headImage = (AsyncImageView) v.findViewById(R.id.head_img);
        headSpace = v.findViewById(R.id.space);
        headImage.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
        webViewLayout = (LinearLayout) v.findViewById(R.id.webviewLayout);

        adLayout = (RelativeLayout) v.findViewById(R.id.ad_layout);
        sharedLayout = (LinearLayout) v.findViewById(R.id.shared_layout);
        relateRootLayout = (LinearLayout) v.findViewById(R.id.relate_root_layout);
        relatedNewsLayout = (LinearLayout) v.findViewById(R.id.relatednews_layout);

        spaceHolder = v.findViewById(R.id.spaceholder);

        // Ads are on when the page was entered with from 4, whatever the preference says;
        // otherwise the preference decides. For example, from 2 with ads disabled gives false.
        showAd = 4 == from || NewsPrefs.getInstance(getActivity()).isAdEnabled();
        // These areas stay hidden until the WEBVIEW_READY message runs setupExtras or related news
        // arrive.
        relateRootLayout.setVisibility(View.GONE);
        sharedLayout.setVisibility(View.GONE);
        spaceHolder.setVisibility(View.GONE);

        // The action bar is null here unless setActionBar ran first; both methods then skip their
        // work.
        updateActionBarColor();
        updateHeadState();

        if (hasHeadImage()) {
            headImage.setVisibility(View.VISIBLE);
            headSpace.setVisibility(View.GONE);
        } else {
            headImage.setVisibility(View.GONE);
            headSpace.setVisibility(View.VISIBLE);
        }

        // Must be created before initDetail, because initWebView acquires the WebView from this
        // manager.
        webViewManager = new WebViewManager();

        // The order matters: initDetail acquires and attaches the WebView and builds the renderer,
        // bindNews puts the article on the WebView and reads the theme, and applyNewsUpdate then
        // renders. Passing news2 itself makes the id check in applyNewsUpdate match.
        initDetail();
        bindNews();
        applyNewsUpdate(news2);

        return v;
    }

    @Override
    public void onDestroyView() {
        // Cleanup runs inside one try block, so an exception stops the remaining cleanup steps but
        // still reaches the detail report below.
        try {
            super.onDestroyView();

            // A negative readPercent means no progress has been computed yet, so one update is
            // attempted to give the report a value.
            if (readPercent < 0) {
                updateReadProgress();
            }

            detailRenderer.release();

            webViewManager.reset();

            detailRenderer.removeCache(news2.contentid());

            // Releases the shared AdManager only while the static WebView still shows this
            // fragment's article. If another page has already bound the WebView, its ad is left in
            // place.
            if (contentId.equals(getDetailWebView().getONews().contentid()))
                AdManager.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.log("onDestroyView");

        if (getDetailWebView() != null) {
            // Reports read percent, scroll index, stay time and both related ids. It then clears
            // the upack so a later report does not reuse it.
            if (reportEnabled) {
                LocalServiceSdk.reportDetail(NewsSdk.INSTAMCE.getAppContext(), news2, scenario, from, readPercent, reportUpack, getScrollIndex(), getStayTime(), relatedContentId, relatedUpack);
                reportUpack = "";
            }

            // Drops the static reference when the WebView's article is the one whose id came in as
            // the related content id.
            if (getDetailWebView().getONews().contentid().equals(relatedContentId)) {
                sharedWebView = null;
            }
        }
    }

    /**
     * Removes the shared WebView from whatever parent holds it so that attachWebView can add it to
     * another layout; exceptions are only printed. Called from onDetach.
     */
    public void detachWebView() {
        try {
            if (getDetailWebView() != null) {
                ViewGroup parent = (ViewGroup) getDetailWebView().getParent();
                if (parent != null) {
                    parent.removeView(getDetailWebView());
                    Logger.log("[OnPause]detachWebView");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the shared WebView to this page's layout only when it has no parent, because an Android
     * view can belong to just one parent at a time.
     */
    public void attachWebView() {
        if (getDetailWebView() != null) {
            ViewGroup parent = (ViewGroup) getDetailWebView().getParent();
            if (parent == null) {
                RelativeLayout.LayoutParams sharedParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                webViewLayout.addView(getDetailWebView(), sharedParams);
                Logger.log("[Detail]attach WebView");
            }
        }
    }

    /**
     * Saves the scroll position and hides the extra areas. While a share started by shareTo is in
     * progress, the areas stay as they are. It then reports the shown and clicked related items.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveScrollState();

        if (!NewsOnePageDetailActivity.isSharing) {
            adLayout.setVisibility(View.INVISIBLE);
            sharedLayout.setVisibility(View.INVISIBLE);
            relateRootLayout.setVisibility(View.INVISIBLE);
        }

        if (reportEnabled)
            reportPageInfo();
    }

    /**
     * The extra areas come back only when an ad was shown earlier; otherwise they stay as
     * setupExtras or addRelatedNews left them. The scroll position is then restored.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (nrAdShown) {
            adLayout.setVisibility(View.VISIBLE);
            sharedLayout.setVisibility(View.VISIBLE);
            relateRootLayout.setVisibility(View.VISIBLE);
        }

        restoreScroll();
    }

    /**
     * The handler is created before the renderer because the renderer receives it together with
     * the WebView acquired just above.
     */
    private void initDetail() {
        initWebView();
        attachWebView();

        handler2 = new DetailHandler(this);
        detailRenderer = new DetailRenderer(getActivity(), getDetailWebView(), handler2);

        headImage.setOnClickListener(headImageClickListener);
    }

    /**
     * Acts only when the item is the bound article. If the WebView page is ready, the manager and
     * renderer are reset and the page is rendered again; otherwise only the load is reported.
     */
    protected void applyNewsUpdate(ONews item) {
        if (news2.contentid().equals(item.contentid())) {
            if (getDetailWebView().isPageReady()) {
                webViewManager.reset();
                detailRenderer.setThemeMode(themeMode);
                detailRenderer.reset();
                detailRenderer.showContent();
                renderDetailPage();
            } else {
                StatsReporter.reportNewsLoaded(item);
            }
        }
    }

    /**
     * Records the content id and binds the article to the shared WebView, acquiring a WebView
     * again when the static field is null. It then resets the upack and reads the theme mode.
     */
    private void bindNews() {
        contentId = news2.contentid();
        if (getDetailWebView() == null) {
            initWebView();
        }

        getDetailWebView().setONews(news2);
        reportUpack = "";
        themeMode = NewsPrefs.getInstance(NewsSdk.INSTAMCE.getAppContext()).getThemeMode();
    }

    /**
     * Overwrites the static field, so any earlier WebView held there is no longer reachable
     * through getDetailWebView.
     */
    protected void initWebView() {
        sharedWebView = webViewManager.acquire();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.logTag(getClass().getSimpleName(), " onAttach =======================");
        if (activity instanceof NewsOnePageDetailActivity) {
            detailActivity = (NewsOnePageDetailActivity) activity;
        }
    }

    /**
     * Detaches the shared WebView when the fragment leaves its activity, so that the next page can
     * attach it to its own layout.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        detachWebView();
        Logger.logTag(getClass().getSimpleName(), " onDetach =======================");
    }

    /**
     * When the WebView already holds the article, the renderer loads and shows it at once and the
     * ready message is scheduled. Otherwise the article is fetched, and onDetailLoaded performs
     * the same render steps later.
     */
    private void renderDetailPage() {
        spaceHolder.setVisibility(View.GONE);
        StatsReporter.setLoadingVisible(false);
        updateActionBarColor();
        updateHeadState();

        detailRenderer.prepare();
        detailRenderer.setVisible(true);
        detailRenderer.reset();

        detailRenderer.setShowAd(showAd);
        detailRenderer.setDefineMode(NewsUISdk.INSTAMCE.isEnableDefineMode());

        Logger.log("setHtml isArticleReady=" + getDetailWebView().isArticleReady());
        if (getDetailWebView().isArticleReady()) {
            detailRenderer.loadContent(contentId);
            detailRenderer.renderArticle();
            detailRenderer.showContent();
            sendReadyMessage();
        } else {
            loadDetail(contentId, scenario);
        }
    }

    /**
     * Setup of the extras runs 1000 ms after the content is shown, through the WEBVIEW_READY case
     * of DetailHandler.
     */
    protected void sendReadyMessage() {
        handler2.sendEmptyMessageDelayed(DetailHandler.WEBVIEW_READY, 1000);
    }

    private void setupExtras() {
        setupShareIcons();
        loadRelatedNews();
        showAdArea();
    }

    /**
     * Must be called before the action bar colours, icons, shadow or sliding can take effect;
     * every method here skips them while the bar is null.
     */
    public void setActionBar(RelativeLayout rl) {
        actionBar = rl;
    }

    /**
     * Builds a request for the single content id, stamps the WebView's load start time, and runs
     * the task. Its background callback either shows a no-network message or passes the first
     * result to onDetailLoaded.
     */
    private void loadDetail(final String cid, ONewsScenario scene) {
        final DetailRequest request = new DetailRequest(scene);
        request.getContentIds().add(cid);
        if (from == 4) {
            request.enableReport();
        }
        getDetailWebView().loadStartTime = System.currentTimeMillis();
        new DetailLoadTask() {
            @Override
            protected void onLoadInBackground(LoadTaskResult result) {
                super.onLoadInBackground(result);

                try {
                    // The callback runs off the UI thread, so the message and error report are
                    // posted to the handler.
                    if (result.isNetworkError()) {
                        handler2.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyActivity(ResourceUtils.getString(getActivity(), R.string
                                        .onews_sdk_no_network));
                                StatsReporter.reportLoadError();
                            }
                        });
                    } else {
                        List<ONews> news2List;
                        Logger.log("[loadDetail onLoadResultInBackground] : " + result.result.getNewsList().toString());
                        news2List = result.result.getNewsList();

                        // Only the first article is used. An empty list throws here and ends up in
                        // the catch below, which reports a load error and shows the no-network
                        // message.
                        ONews news2 = news2List.get(0);
                        onDetailLoaded(news2, result);
                    }
                } catch (final Exception e) {
                    StatsReporter.reportLoadError();
                    handler2.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyActivity(ResourceUtils.getString(getActivity(), R.string
                                    .onews_sdk_no_network));
                        }
                    });
                    e.printStackTrace();
                }
            }
        }.execute(request);
    }

    /**
     * Runs on the loader's background thread. The loaded id is compared with the article currently
     * on the shared WebView, so a response for a page the WebView has since moved away from is
     * dropped.
     */
    private void onDetailLoaded(ONews news2, LoadTaskResult result) {
        String contentId = news2.contentid();
        if (getDetailWebView().getONews().contentid().equals(contentId)) {
            // Fields are copied into the existing object rather than replacing it, so everything
            // holding news2 sees the loaded body and metadata.
            this.news2.body(news2.body());
            this.news2.headimage(news2.headimage());
            this.news2.bodyimages(news2.bodyimages());
            this.news2.title(news2.title());
            this.news2.images(news2.images());
            this.news2.originalurl(news2.originalurl());
            this.news2.url(news2.url());
            this.news2.pubtime(news2.pubtime());
            this.news2.source(news2.source());
            this.news2.summary(news2.summary());
            this.news2.author(news2.author());
            this.news2.categories(news2.categories());
            this.news2.comments(news2.comments());
            this.news2.eroticscore(news2.eroticscore());
            this.news2.newsyscore(news2.newsyscore());
            this.news2.ctype(news2.ctype());
            this.news2.cpid(news2.cpid());
            // An existing cpack is kept; the loaded value is used only when the current one is
            // empty.
            if (TextUtils.isEmpty(this.news2.cpack())) this.news2.cpack(news2.cpack());

            getDetailWebView().setONews(this.news2);

            // For from 4, the upack comes from the request in the response. It is passed with the
            // ctype to the hosting activity and recorded for the detail report; for other sources
            // it is cleared.
            if (from == 4) {
                reportUpack = result.result.getRequest().getUpack();
                if (detailActivity != null) {
                    detailActivity.setPushId(result.result.getRequest().getUpack());
                    detailActivity.setCtype(this.news2.ctype());
                }
                DetailReporter.recordDetailNews(reportUpack, this.news2);
            } else {
                reportUpack = "";
            }

            // Rendering and view changes must happen on the UI thread, so they are posted to the
            // handler.
            handler2.post(new Runnable() {
                @Override
                public void run() {
                    Logger.logTag(getClass().getSimpleName(), "setDetailPage ==============");

                    updateActionBarColor();
                    updateHeadState();

                    detailRenderer.reset();
                    // Uses the fragment's contentId field, not the local id from the response; the
                    // check above has made the two refer to the same article.
                    detailRenderer.loadContent(NewsOnePageDetailFragment.this.contentId);
                    detailRenderer.renderArticle();
                    detailRenderer.showContent();

                    sendReadyMessage();

                    if (hasHeadImage()) {
                        headImage.setVisibility(View.VISIBLE);
                        // The WebView's article was just set to this.news2, so the head image URL
                        // is the one that was loaded.
                        headImage.loadUrl(sharedWebView.getONews().headimage());
                    } else {
                        headImage.setVisibility(View.GONE);
                    }

                }
            });
        } else {
            // A response for an article other than the one on the WebView is discarded and counted
            // as a load error.
            StatsReporter.reportLoadError();
            Logger.log("[loadDetail]this response is toooooooo slow .... contentId had changed!");
        }
    }

    /**
     * Requests articles related to the current one in a related scenario for the same category.
     * The background callback keeps at most the first three and sends them to the handler, then
     * stores the channel cpid and upack that are used for reports and for opening related items.
     */
    private void loadRelatedNews() {
        ONewsScenario senario = ONewsScenario.getRelatedScenario(scenario.getCategory());
        RelatedRequest relatedRequest = new RelatedRequest(senario);

        new AsyncLoadTask() {
            @Override
            protected void onLoadInBackground(LoadRequest request, LoadResult result) {
                super.onLoadInBackground(request, result);
                int ci = 3;
                List<ONews> relatedNews = result.getNews();
                int size = relatedNews.size();
                relatedNewsList.clear();
                // Caps the list at three: five results keep the first three, while two results set
                // ci to 2 and keep both.
                if (size <= 3) {
                    ci = size;
                }
                Message m = new Message();
                if (relatedNews.size() > ci) {
                    relatedNews = relatedNews.subList(0, ci);
                }
                m.obj = relatedNews;
                relatedNewsList = relatedNews;

                m.what = DetailHandler.RELATED_LOADED;
                if (handler2 != null) {
                    handler2.sendMessage(m);
                }

                if (result != null && result.getChannelInfo() != null) {
                    // For from 4 the channel info comes from the response; otherwise it is looked
                    // up in storage for the request's category.
                    if (from == 4) {
                        relatedCpid = result.getChannelInfo().getCpid();
                        relatedPack = result.getChannelInfo().getUpack();
                    } else {
                        ChannelInfo info = StorageManager.getInstance().getChannelInfo(ONewsScenario.getScenarioByCategory(request.getScenario().getCategory()));
                        relatedCpid = info.getCpid();
                        relatedPack = info.getUpack();
                    }
                }
            }
        }.execute(relatedRequest.buildRequest(news2.contentid(), scenario.getCategory()));
    }

    /**
     * The message is shown only while the activity is not finishing and is a
     * NewsOnePageDetailActivity.
     */
    private void notifyActivity(final String msg) {
        if (!isActivityFinishing()) {
            FragmentActivity activity = getActivity();
            if (activity instanceof NewsOnePageDetailActivity) {
                ((NewsOnePageDetailActivity) activity).showToastOnUi(msg);
            }
        }
    }

    private String reportUpack = "";

    public ObservableScrollView getScrollView() {
        return scrollView;
    }

    /**
     * Events are ignored once the activity is finishing or before the renderer exists. Otherwise
     * each event kind is routed to the renderer, the activity or the view code.
     */
    @Override
    public void onEvent(Event event) {
        if (!isActivityFinishing() && detailRenderer != null) {
            if (event instanceof ProgressEvent) {
                ProgressEvent e = (ProgressEvent) event;
                if (e.isSmooth()) {
                    detailRenderer.setReadProgressSmooth(e.getValue(), e.getMax());
                } else {
                    detailRenderer.setReadProgress(e.getValue(), e.getMax());
                }
            } else if (event instanceof FontSizeEvent) {
                detailRenderer.setFontSize(((FontSizeEvent) event).getFontSize());
            } else if (event instanceof ThemeEvent) {
                detailRenderer.setThemeMode(((ThemeEvent) event).getThemeMode());
            } else if (event instanceof ShareEvent) {
                notifyActivity(((ShareEvent) event).getMessage());
            } else if (event instanceof NrAdEvent) {
                // The ad is bound and shown on the handler's thread, and only while the fragment
                // still has an activity.
                handler2.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            bindAdSlot(LayoutInflater.from(getActivity()));
                            showAdLayout();
                        }
                    }
                });
            } else if (event instanceof ContentHeightEvent) {
                if (getDetailWebView() != null) {
                    // The reported height is multiplied by the screen density, so it is treated as
                    // dp. For example, a height of 500 at density 2.0 sizes the WebView to 1000
                    // px, at the full screen width.
                    int height = ((ContentHeightEvent) event).getHeight();
                    // update webview height
                    getDetailWebView().setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                            (int) (height * getResources().getDisplayMetrics().density)));
                }
            } else if (event instanceof NightModeChangedEvent) {
                onNightModeChanged((NightModeChangedEvent) event);
            }
        }
    }

    /**
     * Both maps are keyed by content id, so each related article is counted once. collectNews
     * later sets the values to null but keeps the keys.
     */
    private Map<String, ONews> displayedNews = new HashMap<>();
    private Map<String, ONews> clickedNews = new HashMap<>();
    /**
     * Holds the related articles from the last load, at most three. reportReadMilestones marks
     * them as displayed.
     */
    private List<ONews> relatedNewsList = new ArrayList<>();

    private String relatedPack = "";
    private String relatedCpid = "";

    /**
     * Click handler for the inflated nr view: it opens the nr target and reports a click of type 4
     * for the current article.
     */
    private View.OnClickListener nrClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppUtils.openNrAd(getActivity());
            ReportHelper.reportClick(getActivity(), 4, news2);
        }
    };

    /**
     * Records a related article the first time it is clicked; repeated clicks on the same id are
     * ignored.
     */
    private void addClickedNews(ONews news) {
        if (news != null && !clickedNews.containsKey(news.contentid())) {
            clickedNews.put(news.contentid(), news);
            if (Logger.enabled)
                Logger.log(String.format("关联点击新闻id  %s", news.contentid()));
        }
    }

    /**
     * Records a related article the first time it counts as displayed; the same id is never added
     * twice.
     */
    private void addDisplayedNews(ONews news) {
        if (news != null && !displayedNews.containsKey(news.contentid())) {
            displayedNews.put(news.contentid(), news);
            if (Logger.enabled)
                Logger.log(String.format("关联展示新闻id  %s", news.contentid()));
        }
    }

    public void reportPageInfo() {
        // Sends the shown and clicked related items collected so far, along with the related upack
        // and the article id.
        DetailReporter.reportPageInfo(scenario, collectNews(displayedNews), collectNews(clickedNews), relatedPack, news2.contentid());
    }

    /**
     * Returns the non-null values and sets each to null. Because the keys stay, an item reported
     * at one pause is neither re-added nor reported again at the next one; the instanceof test
     * filters out those nulls.
     */
    private List<ONews> collectNews(Map<String, ONews> newsMap) {
        List<ONews> result = new ArrayList<>();

        for (Map.Entry<String, ONews> e : newsMap.entrySet()) {
            if ((e.getValue() instanceof ONews)) {
                result.add(e.getValue());
                e.setValue(null);
            }
        }
        return result;
    }

    /**
     * Acts only when saveState is already set, which happens after saveScrollState has run in this
     * instance. A saved non-zero position is scrolled to after the next layout pass; zero scrolls
     * to the top after 600 ms.
     */
    public void restoreScroll() {
        Bundle bm = getArguments();
        if (bm != null) {
            if (saveState != null) {
                saveState = bm.getBundle("saveState");
                webViewScrollY = saveState.getInt("webViewScrollPosition", 0);
                if (webViewScrollY != 0) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, webViewScrollY);
                        }
                    });
                } else {
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, 0);
                        }
                    }, 600);
                }
            }
        }
    }

    /**
     * Stores the last scroll Y in a nested bundle inside the fragment arguments, creating the
     * bundle the first time.
     */
    private void saveScrollState() {
        Bundle bm = getArguments();
        if (bm != null) {
            if (saveState == null) {
                saveState = new Bundle();
            }
            saveState.putInt("webViewScrollPosition", webViewScrollY);
            bm.putBundle("saveState", saveState);
        }
    }

    /**
     * Reports 0 when there is no NewsOnePageDetailActivity host.
     */
    public int getStayTime() {
        return detailActivity != null ? detailActivity.getReadDuration() : 0;
    }

    public int getScrollIndex() {
        return detailActivity != null ? detailActivity.getShareStatus() : 0;
    }

    /**
     * When ads are on and the network is connected, the slot is filled either with the nr view,
     * under the listed SDK and package conditions, or by AdManager. The shown report then records
     * whether anything was added. The background is reapplied in every case.
     */
    private void bindAdSlot(LayoutInflater inflater) {
        boolean isNetworkConnected = NetworkUtils.isConnected(getActivity());

        if (showAd && isNetworkConnected) {
            Map<String, String> extra = new HashMap<>();
            Logger.logDebug("cpid" + news2.cpid());
            Logger.logDebug("newsid" + news2.contentid());
            extra.put("cpid", news2.cpid());
            extra.put("newsid", news2.contentid());
            if (NewsSdk.INSTAMCE.isAmber() && NewsSdk.INSTAMCE.isNRShowInDetail() && NewsUISdk.INSTANCE.getNRModeForDetail(NewsSdk.INSTAMCE.getAppContext()) == 1 && !AppUtils.isAppInstalled(getActivity(), "com.mobilesrepublic.appy")) {
                inflateNrView(inflater, adLayout);
            } else {
                AdManager.getInstance().showAd(adLayout, extra);
            }
            if (adLayout.getChildCount() > 0) {
                DetailReporter.reportNrShown(scenario, "1", "1", "1");
            } else {
                DetailReporter.reportNrShown(scenario, "1", "0", "1");
            }
        }
        applyAdBackground();
    }

    private View inflateNrView(LayoutInflater inflater, RelativeLayout adLayout) {
        // With attachToRoot true, inflate returns adLayout itself, so the image lookup covers the
        // whole ad layout and the click listener is set on adLayout.
        View detailNrView = inflater.inflate(R.layout.onews_detail_nr_layout, adLayout, true);
        AsyncImageView nrImg = (AsyncImageView) detailNrView.findViewById(R.id.detail_nr_img);
        // Picks an image from the current time: the millisecond value cast to int, modulo the
        // array length, made non-negative. Any index above 2 falls back to 0, so only the first
        // three entries are used; a remainder of 4 gives 0.
        int index = (int) System.currentTimeMillis();
        index = Math.abs(index % NrImages.URLS.length);
        if (2 < index) {
            index = 0;
        }
        nrImg.loadUrl(NrImages.URLS[index]);
        detailNrView.setOnClickListener(nrClickListener);
        return detailNrView;
    }

    /**
     * Reapplies the colours of the ad slot, background, related items, head state and action bar
     * after a night mode change.
     */
    @Override
    protected void onNightModeChanged(NightModeChangedEvent event) {
        super.onNightModeChanged(event);
        applyAdBackground();
        if (detailRenderer != null)
            detailRenderer.setDefineMode(NewsUISdk.INSTAMCE.isEnableDefineMode());
        applyBackground();
        refreshRelatedItems();
        updateHeadState();
        updateActionBarColor();
    }

    private void applyBackground() {
        if (rootContainer != null) {
            rootContainer.setBackgroundColor(ColorUtils.getColor(R.color.onews_sdk_background_normal_white));
        }

        // Runs even when rootContainer is null, since only the colour step above checks it.
        TextView tv = (TextView) rootContainer.findViewById(R.id.relate_title);
        tv.setTextColor(ColorUtils.getColor(R.color.onews_sdk_font_normal_black));
    }

    /**
     * Re-themes only the RelatedNewsItemView children; the divider views in between are skipped.
     */
    private void refreshRelatedItems() {
        if (relatedNewsLayout != null) {
            int c = relatedNewsLayout.getChildCount();
            for (int i = 0; i < c; i++) {
                View v = relatedNewsLayout.getChildAt(i);
                if (v instanceof RelatedNewsItemView) {
                    ((RelatedNewsItemView) v).applyTheme();
                }
            }
        }
    }

    private void applyAdBackground() {
        adLayout.setBackgroundColor(ColorUtils.getColor(R.color.onews_sdk_background_normal_white));
    }

    /**
     * Marks the ad as shown so onResume restores it. The exposure report uses the same conditions
     * that select the nr view in bindAdSlot.
     */
    private void showAdLayout() {
        nrAdShown = true;
        adLayout.setVisibility(View.VISIBLE);
        if (NewsSdk.INSTAMCE.isAmber() && NewsSdk.INSTAMCE.isNRShowInDetail() && NewsUISdk.INSTANCE.getNRModeForDetail(NewsSdk.INSTAMCE.getAppContext()) == 1 && !AppUtils.isAppInstalled(getActivity(), "com.mobilesrepublic.appy")) {
            ReportHelper.reportExposure(getActivity(), 4, news2);
        }
    }

    /**
     * -1 until the first computation. It then only grows and never exceeds 100.
     */
    private int readPercent = -1;

    /**
     * Height divided by 101, computed once when it is not yet positive. For a content height of
     * 2020 it is 20.
     */
    private int pageStep = -1;

    /**
     * Ensures the bottom-reached report is sent at most once per fragment.
     */
    private boolean bottomReported = false;

    /**
     * Measures progress as the bottom edge of the screen (scrollY plus screen height) over the
     * scaled content height. For example, content 2000 px, scrollY 600 and screen 1400 give 100. A
     * new value is kept only when it is larger and at most 100, and each increase re-checks the
     * related milestones.
     */
    private void updateReadProgress() {
        if (getDetailWebView() != null && scrollView != null) {
            int height = getDetailWebView().getContentHeight();
            float contentHeight = height * getDetailWebView().getScale();
            int scrollY = scrollView.getScrollY();
            int screenHeight = DensityUtils.getScreenHeight();
            if (readPercent < 100) {
                float p = scrollY + screenHeight;
                if (contentHeight != 0) {
                    if ((pageStep <= 0)) {
                        pageStep = (height / 101);
                    }

                    int readPercent2 = (int) ((100.0f * p) / (float) contentHeight);
                    if (readPercent < readPercent2 && readPercent2 <= 100) {
                        readPercent = readPercent2;
                        reportReadMilestones();
                    }

                    // Bottom-reached is reported once, when the remaining content is 150 px or
                    // less and the ad layout does not count as visible.
                    if (150f >= contentHeight - p && !bottomReported){
                        if (!isViewVisible(adLayout)) {
                            if (!bottomReported) {
                                StatsReporter.reportBottomReached();
                                bottomReported = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps read percent onto pageStep slots and treats the last rCount slots as the related items.
     * With pageStep 20, three items and 90 percent, the index is 18, so items 0 and 1 (slots 17
     * and 18) are marked displayed and item 2 needs slot 19.
     */
    private void reportReadMilestones() {
        int rCount = relatedNewsList.size();
        int index = (int) ((readPercent * pageStep) * 1.0f / 100);
        if (index >= (pageStep - rCount)) {
            for (int i = 0; i < rCount; i++) {
                if (index >= (pageStep - rCount + i)) {
                    addDisplayedNews(relatedNewsList.get(i));
                }
            }
        }
    }

    /**
     * Difference from the previous scroll Y. A positive value means scrolling down, which slides
     * the action bar up; a negative value slides it back.
     */
    int scrollDelta = 0;
    int lastScrollY = 0;

    /**
     * Stores the scroll Y and updates read progress. When a hidden-style action bar is set, its
     * colour alpha, icons and position and the head image parallax also follow the scroll.
     */
    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY, boolean firstScroll, boolean dragging, ScrollState scrollState) {
        webViewScrollY = scrollY;
        updateReadProgress();
        if (actionBar != null && NewsUISdk.INSTANCE.isActionBarHidden()) {
            if (hasHeadImage()) {
                int base = getActionBarColor();
                // Alpha reaches 1 once the head image has scrolled under the bar plus 8 dp. For
                // example, a 600 px image, a 150 px bar and 24 px give a divisor of 474, so
                // scrollY 237 gives 0.5; above 0.1 the icons turn dark.
                float alpha = Math.min(1f, scrollY / ((float) (headImage.getHeight() - actionBar.getHeight() + DensityUtils.dp(8))));
                actionBar.setBackgroundColor(ColorBlender.blend(alpha, base));

                if (0.1 < alpha) {
                    setDarkIcons();
                } else {
                    setLightIcons();
                }
            }

            // Moves the head image down by half the scroll distance (integer division), so it
            // scrolls at half speed.
            ViewHelper.setTranslationY(headImage, scrollY / 2);
            scrollDelta = scrollY - lastScrollY;
            // Past the threshold (the head image bottom plus 10 px, or the bar height when there
            // is no image) and while scrolling down, the bar slides up by the delta, clamped so it
            // stops fully hidden at minus its height.
            if (((scrollY >= (headImage.getHeight() - actionBar.getHeight()) + 10 && hasHeadImage()) || (scrollY > actionBar.getHeight() && !hasHeadImage()))
                    && ViewHelper.getTranslationY(actionBar) >= -actionBar.getHeight() && scrollDelta > 0) {
                if (-actionBar.getHeight() <= ViewHelper.getTranslationY(actionBar) - scrollDelta) {
                    if (hasHeadImage())
                        actionBar.findViewById(R.id.shadow).setVisibility(View.VISIBLE);
                    ViewHelper.setTranslationY(actionBar, ViewHelper.getTranslationY(actionBar) - scrollDelta);
                } else {
                    ViewHelper.setTranslationY(actionBar, -actionBar.getHeight());
                }
            } else if (ViewHelper.getTranslationY(actionBar) <= 0 && scrollDelta < 0) {
                if ((0) >= ViewHelper.getTranslationY(actionBar) - scrollDelta) {
                    if (hasHeadImage())
                        actionBar.findViewById(R.id.shadow).setVisibility(View.VISIBLE);
                    ViewHelper.setTranslationY(actionBar, ViewHelper.getTranslationY(actionBar) - scrollDelta);
                } else {
                    ViewHelper.setTranslationY(actionBar, (0));
                    if (hasHeadImage())
                        actionBar.findViewById(R.id.shadow).setVisibility(View.GONE);
                }
            }

            lastScrollY = scrollY;
        }
    }

    /**
     * Left empty; only scroll changes are used.
     */
    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollStateChanged(ScrollState scrollState) {

    }


    /**
     * Turns the first related article into the nr entry, created with the nr flag true. Its
     * exposure is reported when the entry is added, and a divider always follows it.
     */
    private void addNrNews(List<ONews> list) {
        final ONews nrNews = list.get(0);
        RelatedNewsItemView nrItem = new RelatedNewsItemView(NewsSdk.INSTAMCE.getAppContext(), nrNews, showAd, true);
        nrItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is recorded even without a detail activity; opening the item and the
                // click report happen only when one exists.
                addClickedNews(nrNews);
                if (detailActivity != null) {
                    AppUtils.openNewsItem(getActivity(), nrNews);
                    ReportHelper.reportClick(getActivity(), 5, news2);
                }
            }
        });
        relatedNewsLayout.addView(nrItem);
        relatedNewsLayout.addView(View.inflate(NewsSdk.INSTAMCE.getAppContext(), R.layout.onews_fragment_related_news_list_divider, null));
        ReportHelper.reportExposure(getActivity(), 5, news2);
    }

    /**
     * A null or empty list hides the related section. Otherwise, in nr mode 1, item 0 becomes the
     * nr entry and the loop starts at 1. Dividers go between items but not after the last, so
     * three items in nr mode give the nr entry, a divider, item 1, a divider, item 2.
     */
    private void addRelatedNews(List<ONews> list) {
        if (list != null && list.size() > 0) {
            relateRootLayout.setVisibility(View.VISIBLE);
            relatedNewsLayout.setOrientation(LinearLayout.VERTICAL);
            int start = 0;
            // add nr item here
            if (NewsSdk.INSTAMCE.isNRShowInDetail() && NewsUISdk.INSTANCE.getNRModeForDetail(NewsSdk.INSTAMCE.getAppContext()) == 1) {
                addNrNews(list);
                start = 1;
            }

            for (int i = start; i < list.size(); i++) {
                final ONews item = list.get(i);
                RelatedNewsItemView rv = new RelatedNewsItemView(NewsSdk.INSTAMCE.getAppContext(), item, showAd, false);
                rv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addClickedNews(item);
                        if (detailActivity != null) {
                            // Opens the related article through the activity, passing this
                            // article's id and the related upack as its source.
                            detailActivity.openRelatedNews(item, scenario, news2.contentid(), relatedPack);
                        }
                    }
                });
                relatedNewsLayout.addView(rv);
                if (i != list.size() - 1)
                    relatedNewsLayout.addView(View.inflate(NewsSdk.INSTAMCE.getAppContext(), R.layout.onews_fragment_related_news_list_divider, null));
            }
        } else {
            relateRootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless the SDK enables share icons. Each platform icon is made visible only
     * when its package is installed, while the more icon is not checked here. Each click shares
     * through that package, and the more icon passes the literal "more".
     */
    private void setupShareIcons() {
        if (!NewsUISdk.INSTANCE.isDetailPageShowShareIcons()) {
            return;
        }
        sharedLayout.setVisibility(View.VISIBLE);
        ShareIconHelper iconHelper = new ShareIconHelper();
        LinearLayout linearLayout = (LinearLayout) View.inflate(NewsSdk.INSTAMCE.getAppContext(), R.layout.onews__detail_share_icon, null);
        iconHelper.applyLayout(linearLayout, View.GONE);
        ImageView facebook = (ImageView) linearLayout.findViewById(R.id.facebook_icon);
        ImageView twitter = (ImageView) linearLayout.findViewById(R.id.twitter_icon);
        ImageView whatsapp = (ImageView) linearLayout.findViewById(R.id.whatsapp_icon);
        ImageView hike = (ImageView) linearLayout.findViewById(R.id.hikemesseger_icon);
        ImageView googleplus = (ImageView) linearLayout.findViewById(R.id.google_icon);
        ImageView more = (ImageView) linearLayout.findViewById(R.id.more_icon);
        if (LanguageUtils.isAppInstalled(NewsSdk.INSTAMCE.getAppContext(), "com.facebook.katana")) {
            facebook.setVisibility(View.VISIBLE);
        }
        if (LanguageUtils.isAppInstalled(NewsSdk.INSTAMCE.getAppContext(), "com.twitter.android")) {
            twitter.setVisibility(View.VISIBLE);
        }
        if (LanguageUtils.isAppInstalled(NewsSdk.INSTAMCE.getAppContext(), "com.whatsapp")) {
            whatsapp.setVisibility(View.VISIBLE);
        }
        if (LanguageUtils.isAppInstalled(NewsSdk.INSTAMCE.getAppContext(), "com.bsb.hike")) {
            hike.setVisibility(View.VISIBLE);
        }
        if (LanguageUtils.isAppInstalled(NewsSdk.INSTAMCE.getAppContext(), "com.google.android.apps.plus")) {
            googleplus.setVisibility(View.VISIBLE);
        }
        iconHelper.applyLayout(linearLayout, View.VISIBLE);
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo("com.facebook.katana");
            }
        });
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo("com.twitter.android");
            }
        });
        googleplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo("com.google.android.apps.plus");
            }
        });
        hike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo("com.bsb.hike");
            }
        });
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo("com.whatsapp");
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo("more");
            }
        });
        sharedLayout.addView(linearLayout);
    }

    /**
     * Sets the activity's sharing flag before opening the share, so the onPause that follows keeps
     * the extra areas visible.
     */
    private void shareTo(String pkg) {
        WebViewManager.reportAction(4, news2.contentid());
        NewsOnePageDetailActivity.isSharing = true;
        ShareHelper.share(NewsSdk.INSTAMCE.getAppContext(), pkg, news2.title(), getDetailWebView().getShareUrl(), "");
        StatsReporter.reportShare(2);
    }

    /**
     * Makes the ad area visible as part of setupExtras, whether or not an ad has been bound yet.
     */
    private void showAdArea() {
        if (adLayout != null) {
            adLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delegates to the article, so the answer changes once onDetailLoaded copies a loaded head
     * image.
     */
    public boolean hasHeadImage() {
        return news2.hasHeadImage();
    }

    private AsyncImageView headImage;

    private RelativeLayout actionBar;

    /**
     * Opens the gallery at index 0 for the article currently on the shared WebView; clicks on
     * other views are ignored.
     */
    View.OnClickListener headImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.head_img == v.getId()) {
                NewsOnePageDetailActivity.openGallery(NewsSdk.INSTANCE.getAppContext(), sharedWebView.getONews(), 0, true);
            }
        }
    };

    private View headSpace;

    /**
     * Sets the bar to the image colour or the no-image colour. onScrollChanged later blends from
     * whatever colour the bar has.
     */
    private void updateActionBarColor() {
        if (actionBar != null) {
            if (hasHeadImage()) {
                actionBar.setBackgroundColor(ColorUtils.getColor(R.color.onews_sdk_action_bar_img_color));
            } else {
                actionBar.setBackgroundColor(ColorUtils.getColor(R.color.onews_sdk_action_bar_no_img_color));
            }
        }
    }

    protected void setLightIcons() {
        ((ImageView) actionBar.findViewById(R.id.rl_back_img)).setImageResource(R.drawable.onews_sdk_title_back_white);
        ((ImageView) actionBar.findViewById(R.id.rl_share_img)).setImageResource(R.drawable.onews_sdk_icon_share_white);
        ((ImageView) actionBar.findViewById(R.id.rl_font_img)).setImageResource(R.drawable.onews_sdk_more_white);
    }

    private void setDarkIcons() {
        ((ImageView) actionBar.findViewById(R.id.rl_back_img)).setImageResource(R.drawable.onews_sdk_title_back);
        ((ImageView) actionBar.findViewById(R.id.rl_share_img)).setImageResource(R.drawable.onews_sdk_icon_share);
        ((ImageView) actionBar.findViewById(R.id.rl_font_img)).setImageResource(R.drawable.onews_sdk_more);
    }

    /**
     * With a head image, the spacer and shadow are hidden and the icons are light. Without one,
     * define mode only switches to light icons; otherwise the spacer and shadow are shown with
     * dark icons.
     */
    protected void updateHeadState() {
        if (actionBar != null) {
            if (hasHeadImage()) {
                headSpace.setVisibility(View.GONE);
                setLightIcons();
                actionBar.findViewById(R.id.shadow).setVisibility(View.GONE);
            } else {
                if (NewsUISdk.INSTAMCE.isEnableDefineMode()) {
                    setLightIcons();
                } else {
                    headSpace.setVisibility(View.VISIBLE);
                    setDarkIcons();
                    actionBar.findViewById(R.id.shadow).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    protected int getActionBarColor() {
        // Casts the background to ColorDrawable, which holds while the bar's background was set
        // through setBackgroundColor as done throughout this class.
        return actionBar != null ? ((ColorDrawable) actionBar.getBackground()).getColor() : ColorUtils.getColor(R.color.onews_sdk_action_bar_no_img_color);
    }

    /**
     * Dispatches the two message kinds on the thread that created it. RELATED_LOADED with a
     * non-null list builds the related views, WEBVIEW_READY runs setupExtras, and messages are
     * ignored once the weak reference is cleared.
     */
    public class DetailHandler extends Handler {
        public static final int RELATED_LOADED = 1002;
        public static final int WEBVIEW_READY = 1003;

        private final WeakReference<NewsOnePageDetailFragment> mFragment;

        public DetailHandler(NewsOnePageDetailFragment fragment) {
            mFragment = new WeakReference<NewsOnePageDetailFragment>(fragment);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            final NewsOnePageDetailFragment f = mFragment.get();

            if (f != null) {
                switch (msg.what) {
                    case RELATED_LOADED:
                        if (msg.obj != null)
                            f.addRelatedNews((List<ONews>) msg.obj);
                        break;
                    case WEBVIEW_READY:
                        setupExtras();
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Share of the view's area that must be on screen for it to count as visible.
     */
    private float visibleRatio = 0.1f;

    /**
     * A view counts as visible when it is shown, attached, opaque and has at least 10 percent of
     * its area on screen. For a 1000x200 view with a visible rectangle of 1000x30, 30000 is at
     * least 20000, so the result is true.
     */
    private boolean isViewVisible(View view) {
        if (view == null) {
            return false;
        }
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getParent() == null) {
            return false;
        }
        if (!isViewOpaque(view)) {
            return false;
        }
        final Rect currentViewRect = new Rect();
        boolean visible = view.getGlobalVisibleRect(currentViewRect);

        if (!visible) {
            return false;
        }
        int width = currentViewRect.width();
        return currentViewRect.height() * width >= (double) (view.getWidth() * view.getHeight()) * visibleRatio;
    }

    @SuppressLint("NewApi")
    private boolean isViewOpaque(View view) {
        // View.getAlpha exists from API 11 on, so older platforms are always treated as opaque;
        // newer ones need an alpha above 0.9.
        return Build.VERSION.SDK_INT < 11 || view.getAlpha() > 0.9f;
    }

}
