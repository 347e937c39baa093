/*
 * Full-screen news reader built in code: a top bar whose arrow closes the view, and a content area
 * stacking a pooled DetailWebview, a spinner and a no-network message. bindNews shows the news at
 * once when the web view already has the article; otherwise it fetches the detail with
 * DetailLoadTask and renders on the main thread. While attached, the view listens on the EventBus
 * for links to open. Detaching reports reading time, then releases the renderer and destroys the
 * web view, and the released flag keeps late load results from touching the destroyed views.
 */
package com.cmcm.newssdk.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.fragment.DetailRenderer;
import com.cmcm.newssdk.manager.DetailViewManager;
import com.cmcm.newssdk.onews.data.report.ReportHelper;
import com.cmcm.newssdk.onews.event.Event;
import com.cmcm.newssdk.onews.event.EventBus;
import com.cmcm.newssdk.onews.event.EventListener;
import com.cmcm.newssdk.onews.event.OpenUrlEvent;
import com.cmcm.newssdk.onews.loader.DetailLoadTask;
import com.cmcm.newssdk.onews.loader.DetailRequest;
import com.cmcm.newssdk.onews.loader.LoadTaskResult;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.ui.DetailWebview;
import com.cmcm.newssdk.ui.widget.MareriaProgressBar;
import com.cmcm.newssdk.util.DensityUtils;
import com.cmcm.newssdk.utils.webview.WebViewManager;

/**
 * A news detail as a plain view, shown in a window by DetailViewManager: a bar with back and the
 * article below it.
 */
public class ONewsDetailView extends FrameLayout implements EventListener {

    private final ONewsScenario scenario;
    private final int from;
    private final String relatedContentId;
    private final String relatedUpack;
    /**
     * Main-thread handler, also given to the renderer; load results and URL events are posted
     * through it so views are only touched on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WebViewManager webViewManager = new WebViewManager();
    private DetailWebview webView;
    private DetailRenderer renderer;
    private MareriaProgressBar progress;
    private TextView errorView;
    private ONews news;
    /**
     * elapsedRealtime of the last attach; 0 means the view was never attached, which skips the
     * read report.
     */
    private long shownAt = 0;
    /**
     * Set on detach; callbacks that arrive later check it and drop their work.
     */
    private boolean released = false;

    private ONewsDetailView(Context context, ONewsScenario scenario, int from, String relatedContentId,
                            String relatedUpack) {
        super(context);
        this.scenario = scenario;
        this.from = from;
        this.relatedContentId = relatedContentId;
        this.relatedUpack = relatedUpack;
        // Together with requestFocus on attach, lets the view receive key events so back can close
        // it.
        setFocusableInTouchMode(true);
        initViews(context);
    }

    public static ONewsDetailView create(Context context, ONews news, ONewsScenario scenario, int from,
                                         String relatedContentId, String relatedUpack, int flags) {
        // The news is only stored here; the article loads once bindNews is called.
        ONewsDetailView view = new ONewsDetailView(context, scenario, from, relatedContentId, relatedUpack);
        view.news = news;
        return view;
    }

    private void initViews(Context context) {
        setBackgroundColor(Color.WHITE);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xfff5f5f5);
        TextView back = new TextView(context);
        back.setText("\u2190");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        back.setTextColor(Color.DKGRAY);
        int pad = DensityUtils.dp2px(12);
        back.setPadding(pad, pad / 2, pad, pad / 2);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        bar.addView(back);
        column.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(48)));

        FrameLayout content = new FrameLayout(context);
        webView = webViewManager.acquire();
        content.addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progress = new MareriaProgressBar(context);
        int size = DensityUtils.dp2px(40);
        content.addView(progress, new LayoutParams(size, size, Gravity.CENTER));
        errorView = new TextView(context);
        errorView.setText(R.string.onews_sdk_no_network);
        errorView.setTextColor(Color.GRAY);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(GONE);
        content.addView(errorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Zero height with weight 1 gives the content area all the space left below the 48 dp bar.
        column.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        renderer = new DetailRenderer(context, webView, handler);
        renderer.prepare();
    }

    /**
     * Shows the news: at once when its content is known, else after loading it.
     */
    public void bindNews(ONews news) {
        if (news == null) {
            return;
        }
        this.news = news;
        webView.setONews(news);
        renderer.setDefineMode(NewsUISdk.INSTAMCE.isEnableDefineMode());
        renderer.loadContent(news.contentid());
        // Content the web view already holds is rendered right away, with no request and no
        // spinner.
        if (webView.isArticleReady()) {
            render();
            return;
        }
        progress.setVisibility(VISIBLE);
        progress.startProgress();
        errorView.setVisibility(GONE);
        // Without a scenario of its own the request uses the related-news scenario of the news
        // category.
        DetailRequest request = new DetailRequest(scenario != null ? scenario : ONewsScenario.getRelatedScenario(news.getCategory()));
        request.getContentIds().add(news.contentid());
        new DetailLoadTask() {
            @Override
            protected void onLoadInBackground(final LoadTaskResult result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been detached and its web view destroyed while the
                        // request ran.
                        if (released) {
                            return;
                        }
                        onDetailLoaded(result);
                    }
                });
            }
        }.execute(request);
    }

    private void onDetailLoaded(LoadTaskResult result) {
        progress.stopProgress();
        progress.setVisibility(GONE);
        ONews loaded = null;
        // A network error, no result or an empty list all leave loaded null and end in the error
        // message.
        if (!result.isNetworkError() && result.result != null && !result.result.getNewsList().isEmpty()) {
            loaded = result.result.getNewsList().get(0);
        }
        // The reply must carry the same content id as the current news; a reply for another news
        // also shows the error.
        if (loaded == null || news == null || !TextUtils.equals(loaded.contentid(), news.contentid())) {
            errorView.setVisibility(VISIBLE);
            return;
        }
        // Only body parts are merged into the bound news; its head image is kept when it already
        // has one.
        news.body(loaded.body());
        news.bodyimages(loaded.bodyimages());
        if (TextUtils.isEmpty(news.headimage())) {
            news.headimage(loaded.headimage());
        }
        render();
    }

    private void render() {
        renderer.reset();
        renderer.renderArticle();
        renderer.showContent();
    }

    private void close() {
        DetailViewManager.getInstance(getContext()).dismiss();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getInstance().register(this);
        // Reading time counts from the moment the view appears in a window.
        shownAt = SystemClock.elapsedRealtime();
        requestFocus();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering first stops URL events from arriving while the view is torn down.
        EventBus.getInstance().unregister(this);
        if (news != null && shownAt > 0) {
            // Whole seconds, truncated: 95,400 ms on screen gives 95.
            int seconds = (int) ((SystemClock.elapsedRealtime() - shownAt) / 1000);
            // A related content id marks a read opened from related news, which gets its own
            // report carrying the related ids.
            if (!TextUtils.isEmpty(relatedContentId)) {
                ReportHelper.reportRelatedRead(news, scenario, seconds, relatedContentId, relatedUpack);
            } else {
                ReportHelper.reportRead(news, scenario, seconds);
            }
        }
        // Set before the web view is destroyed, so a load result posted afterwards is dropped.
        released = true;
        renderer.release();
        // The web view is taken out of its content frame before it is destroyed.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.destroy();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key release closes the view, so one back press closes once; the press itself
        // still goes through super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            close();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onEvent(Event event) {
        if (event instanceof OpenUrlEvent) {
            final String url = ((OpenUrlEvent) event).getUrl();
            // Posted to the main looper so openUrl runs on the UI thread whichever thread delivers
            // the event.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    openUrl(url);
                }
            });
        }
    }

    private void openUrl(String url) {
        // No window token means the view is already detached, so the link is ignored.
        if (TextUtils.isEmpty(url) || getWindowToken() == null) {
            return;
        }
        // The host's browser gets the first chance; true means it handled the link.
        if (NewsUISdk.INSTAMCE.openBrowser(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the view's context start an activity even when that context is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            // The view closes only after the intent started; if no app can open the URL the
            // exception is printed and the view stays open.
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getFrom() {
        return from;
    }
}
