/*
 * A lock-screen search bar that inflates its layout and binds its child views. While search is
 * active, it shows a dropdown panel with trending terms and saved search history. Touching the
 * text field opens search: it focuses the field, shows the keyboard, widens the cancel button and
 * slides the panel in. Cancel, back, a touch on the panel or a finished search closes it. A
 * submitted query, a tapped history row or a tapped trending term hands a search URL to the
 * registered SearchCallback. After a one-second delay, the term is recorded through SearchHelper
 * and the list is refreshed. searchActive, trendingReady and searchHistory are the shared state
 * that updateVisibility reads to decide what the panel shows. The trending view is initialised
 * once, and again only after an error resets its state.
 */
package com.brinedor.locker.lockwidget.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinedor.adcommon.LogUtils;
import com.brinedor.locker.R;
import com.brinedor.locker.analytics.Analytics;
import com.brinedor.locker.lockwidget.helper.KeyboardHelper;
import com.brinedor.locker.lockwidget.helper.SearchHelper;
import com.brinedor.weather.base.utils.SystemUiUtils;
import com.yahoo.search.android.trending.enums.TrendingCategory;
import com.yahoo.search.android.trending.settings.TrendingViewSettings;
import com.yahoo.search.android.trending.view.ITrendingViewListener;
import com.yahoo.search.android.trending.view.TrendingView;

import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the trending listener so the trending view reports ready, error and item clicks back
 * to this view.
 */
public class LockScreenSearchView extends RelativeLayout implements ITrendingViewListener {
    @BindView(R.id.delete_search_content)
    ImageView mDeleteSearchContent;
    @BindView(R.id.search_cancel)
    TextView mSearchCancel;
    @BindView(R.id.search_content)
    EditText mSearchContent;
    @BindView(R.id.search_term_history)
    CustomScrollView mSearchTermHistory;
    @BindView(R.id.search_term_history_content)
    LinearLayout mHistoryContent;
    @BindView(R.id.trending_layout)
    TrendingView mTrendingLayout;
    @BindView(R.id.history_panel)
    LinearLayout mHistoryPanel;
    @BindView(R.id.listView)
    ListView mHistoryListView;
    @BindView(R.id.delete_all)
    TextView mDeleteAll;

    /**
     * True between openSearch and closeSearch; both check it, so a repeated open or close does
     * nothing.
     */
    private boolean searchActive = false;
    /**
     * Set only by onTrendingViewReady and cleared by onTrendingViewError; updateVisibility shows
     * trending only while it is true.
     */
    private boolean trendingReady = false;
    // -1: not initialized, 0: initializing, 2: ready
    private int trendingState = -1;
    /**
     * Created with the view, so the one-second delayed history updates run on the thread that
     * built the view.
     */
    private Handler handler = new Handler();
    /**
     * Only the first ready callback forces the trending view visible; the flag is cleared after
     * either the first ready or an error.
     */
    private boolean firstTrendingLoad = true;
    /**
     * Null until the first history load completes, then replaced by the loaded list and afterwards
     * changed in place by runSearch and delete-all.
     */
    private List<String> searchHistory;
    private SearchHistoryAdapter historyAdapter;

    /**
     * Kept so loadTrending can build settings again after an error; non-null only if search was
     * enabled when the view was created.
     */
    private TrendingViewSettings.Builder trendingSettingsBuilder;

    public LockScreenSearchView(Context context) {
        this(context, null);
    }

    public LockScreenSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockScreenSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Binding must come first because every later step reads the bound fields.
        ButterKnife.bind(this, inflate(context, R.layout.layout_lock_screen_search_view, this));
        // Each system UI visibility change on the root view hides the system bars again.
        getRootView().setOnSystemUiVisibilityChangeListener(this::onSystemUiVisibilityChange);
        // The panel and trending view start invisible rather than gone, so they keep their layout
        // space until shown.
        mSearchTermHistory.setVisibility(INVISIBLE);
        mTrendingLayout.setVisibility(INVISIBLE);
        setupListeners();
        initSearch();
    }

    private void onSystemUiVisibilityChange(int visibility) {
        LogUtils.e("OnSystemUIVisibilityChange", "OnSystemUIVisibilityChange:::" + visibility);
        SystemUiUtils.hideSystemUi(this);
    }

    private void setupListeners() {
        mSearchContent.addTextChangedListener(new TextWatcher() {

            String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete button tracks whether the field has text; typing "a" shows it and
                // clearing the field hides it again.
                text = s.toString();
                if (text.length() > 0) {
                    mDeleteSearchContent.setVisibility(VISIBLE);
                } else {
                    mDeleteSearchContent.setVisibility(GONE);
                }
            }
        });
        mSearchContent.setOnKeyListener(this::onSearchKey);


        mSearchContent.setOnTouchListener(this::onSearchTouch);

        // A touch that reaches the panel's own listener closes search, and returning true consumes
        // that touch.
        mSearchTermHistory.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeSearch();
                return true;
            }
        });
    }

    /**
     * Acts only on key-up of Enter or Search with non-blank text. For example, "  news " submits
     * "news", while "   " returns false so the key passes on.
     */
    final boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                final String query = mSearchContent.getText().toString().trim();
                if (query.length() > 0) {
                    submitSearch(query);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Focus and keyboard are requested on every touch, while openSearch does nothing if search is
     * already open. Returning false lets the EditText still handle the touch itself.
     */
    final boolean onSearchTouch(View v, MotionEvent event) {
        mSearchContent.requestFocus();
        KeyboardHelper.showKeyboard(mSearchContent, getContext());
        openSearch();
        return false;
    }

    private void initSearch() {
        initTrendingSettings();
        loadSearchHistory();
    }

    /**
     * When SearchHelper reports search disabled, no builder is made and trending never loads. The
     * icon size is 6.5dp in pixels; at density 2.0 that is 13 px square.
     */
    private void initTrendingSettings() {
        if (SearchHelper.getInstance().isSearchEnabled(getContext())) {
            trendingSettingsBuilder = new TrendingViewSettings.Builder("YOUR_YAHOO_APP_ID", TrendingCategory.DEFAULT);
            trendingSettingsBuilder.setNumTerms(10);
            trendingSettingsBuilder.setTypeTag("1979101");
            int dp = (int) (getContext().getResources().getDisplayMetrics().density * 6.5);
            trendingSettingsBuilder.setCommercialIconDimension(dp, dp);
            trendingSettingsBuilder.setTermStyleResource(R.style.TermStyle2);
            loadTrending();
        }
    }

    /**
     * Proceeds only from state -1 and sets 0 before initialize. This makes repeated calls, made
     * each time the cancel button finishes collapsing, harmless while a load is pending or after
     * it is ready.
     */
    private void loadTrending() {
        if (SearchHelper.getInstance().isSearchEnabled(getContext())) {
            if (trendingState != -1)
                return;
            trendingState = 0;
            mTrendingLayout.initialize(getContext(), this, trendingSettingsBuilder.build());
        }
    }

    /**
     * onNext treats the emitted value as a List<String>; onError falls back to an empty history so
     * the adapter is still created.
     */
    private void loadSearchHistory() {
        SearchHelper.getInstance().loadSearchHistory(getContext(), new rx.Subscriber() {
            @Override
            public void onNext(Object o) {
                applyHistory((List<String>) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                applySearchHistory(null);
                e.printStackTrace();
            }

            public void applyHistory(List<String> history) {
                applySearchHistory(history);
            }
        });
    }

    /**
     * A null list becomes an empty one. The first call creates the adapter and item-click
     * listener; later calls reuse the adapter with the new data.
     */
    private void applySearchHistory(List<String> history) {
        searchHistory = history == null ? new ArrayList<String>() : history;
        updateVisibility(true);

        LogUtils.e("qxs initSearchHistory", "" + searchHistory.size());
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (historyAdapter == null) {
            historyAdapter = new SearchHistoryAdapter(layoutInflater, searchHistory, 2);
            mHistoryListView.setAdapter(historyAdapter);
            mHistoryListView.setOnItemClickListener(this::onHistoryItemClick);
        } else {
            historyAdapter.setData(searchHistory);
            historyAdapter.notifyDataSetChanged();
        }


        // While search is open, visibility is recomputed after the adapter holds the new data.
        if (searchActive) {
            updateVisibility(true);
        }
    }

    /**
     * Ignores a position beyond the current list. Otherwise it hands the URL to the callback at
     * once, then one second later closes search and records the term.
     */
    final void onHistoryItemClick(AdapterView parent, View v, int position,
                                  long id) {
        if (searchHistory == null || position >= searchHistory.size())
            return;
        final String term = searchHistory.get(position);
        String searchUrl = SearchHelper.getInstance().getSearchUrl(getContext(), term, "1979100");
        KeyboardHelper.hideKeyboard(mSearchContent, getContext());
        if (searchCallback != null) {
            searchCallback.onSearch(searchUrl);
        }
        com.brinedor.weather.base.format.Analytics.logEventWithParam("搜索关键字次数", "来源", "新闻");
        handler.postDelayed(() -> closeAndSearch(term), 1000);
    }

    /**
     * The caller must pass a position inside searchHistory, because this method does no bounds
     * check.
     */
    private void performSearchAt(int position) {
        closeSearch();
        runSearch(searchHistory.get(position));
    }

    private void openSearch() {
        if (!searchActive) {
            searchActive = true;
            updateVisibility(true);
            showCancelButton();
        }
    }

    /**
     * Clears text, keyboard and focus before resetting the flag. The cancel collapse that follows
     * retries loadTrending when it ends.
     */
    private void closeSearch() {
        if (searchActive) {
            mSearchContent.setText("");
            KeyboardHelper.hideKeyboard(mSearchContent, getContext());
            mSearchContent.clearFocus();
            searchActive = false;
            hideCancelButton();
            animateHistoryOut();
        }
    }

    /**
     * Trending shows, with 10dp top padding, only when trendingReady and hasContent are both true;
     * otherwise it is invisible and unpadded. A non-empty history shows the list and delete-all
     * with 10dp top padding; an empty one hides both and gives trending 10dp at top and bottom. At
     * density 3.0, 10dp is 30 px. visible stays false only when history is empty and trending is
     * hidden; in that case an open search shows the panel without animating.
     */
    private void updateVisibility(boolean hasContent) {

        boolean visible = false;
        if (trendingReady && hasContent) {
            if (mTrendingLayout.getVisibility() != View.VISIBLE) {
                mTrendingLayout.setVisibility(View.VISIBLE);
            }
            mTrendingLayout.setPadding(0, (int) (10 * getContext().getResources().getDisplayMetrics().density), 0, 0);
            visible = true;
        } else {
            mTrendingLayout.setVisibility(View.INVISIBLE);
            mTrendingLayout.setPadding(0, 0, 0, 0);
        }

        if (searchHistory != null && !searchHistory.isEmpty()) {

            if (mHistoryListView.getVisibility() != View.VISIBLE) {
                mHistoryListView.setVisibility(View.VISIBLE);
            }
            if (mDeleteAll.getVisibility() != View.VISIBLE) {
                mDeleteAll.setVisibility(View.VISIBLE);
            }
            if (trendingReady && hasContent) {
                mHistoryListView.setPadding(0, (int) (10 * getContext().getResources().getDisplayMetrics().density), 0, (int) (0 * getContext().getResources().getDisplayMetrics().density));
                visible = true;
            } else {
                mHistoryListView.setPadding(0, (int) (10 * getContext().getResources().getDisplayMetrics().density), 0, 0);
                visible = true;
            }
        } else {

            if (mHistoryListView.getVisibility() != View.GONE) {
                mHistoryListView.setVisibility(View.GONE);
            }
            if (mDeleteAll.getVisibility() != View.GONE) {
                mDeleteAll.setVisibility(View.GONE);
            }
            if (trendingReady && hasContent) {
                mTrendingLayout.setPadding(0, (int) (10 * getContext().getResources().getDisplayMetrics().density), 0, (int) (10 * getContext().getResources().getDisplayMetrics().density));
            }
        }

        if (visible && searchActive && mSearchTermHistory.getVisibility() != View.VISIBLE) {
            animateHistoryIn();
        } else if (searchActive && mSearchTermHistory.getVisibility() != View.VISIBLE) {
            mSearchTermHistory.setVisibility(View.VISIBLE);
        } else if (!searchActive && mSearchTermHistory.getVisibility() == View.VISIBLE) {
            mSearchTermHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores null or empty queries. The callback gets the URL immediately, and searchAndReset
     * runs one second later to record the query and close search.
     */
    private void submitSearch(String query) {
        if (!TextUtils.isEmpty(query)) {
            Analytics.trackEvent("NEWPIP_WIDGET_PAGE_YAHOO_SEARCH_CLICK");
            KeyboardHelper.hideKeyboard(mSearchContent, getContext());
            String searchUrlOfYahoo = SearchHelper.getInstance().getSearchUrl(getContext(), query, "1979100");
            if (null != searchCallback) {
                searchCallback.onSearch(searchUrlOfYahoo);
            }

            handler.postDelayed(() -> searchAndReset(query), 1000);
        }
    }

    /**
     * The term is recorded first. The reset is skipped once the unbinder has nulled
     * mSearchContent.
     */
    final void searchAndReset(final String query) {
        runSearch(query);
        if (mSearchContent != null) {
            mSearchContent.setText("");
            mSearchContent.clearFocus();
            closeSearch();
        }
    }

    /**
     * Sends the current list to SearchHelper. Errors are only logged, so the displayed history
     * stays unchanged on failure.
     */
    private void runSearch(String val) {
        SearchHelper.getInstance().addSearchHistory(getContext(), val, searchHistory, new rx.Subscriber() {
            @Override
            public void onNext(Object o) {
                applyHistory((List<String>) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            public void applyHistory(List<String> history) {
                try {
                    LogUtils.e("qxs subscription", "EVENT_CODE_SEARCH_HISTORY_UPDATE news");

                    // Updates only once the adapter exists. It reuses the existing list instance
                    // and passes the trending view's current visibility as hasContent.
                    if (history != null && historyAdapter != null) {
                        if (searchHistory != null) {
                            searchHistory.clear();
                        } else {
                            searchHistory = new ArrayList<>();
                        }
                        searchHistory.addAll(history);
                        updateVisibility((mTrendingLayout.getVisibility() == View.VISIBLE));
                        historyAdapter.setData(searchHistory);
                        historyAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Widens the cancel button from 0 to 50dp over 300 ms; at density 2.0 that ends at 100 px. The
     * button is made visible before the animation and clickable only after it ends.
     */
    private void showCancelButton() {
        float toWidth = 50 * getResources().getDisplayMetrics().density;
        ValueAnimator animator = ValueAnimator.ofFloat(0, toWidth);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(this::onCancelExpandUpdate);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mSearchCancel.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if (mSearchCancel.getVisibility() != View.VISIBLE) {
            mSearchCancel.setVisibility(View.VISIBLE);
        }
        animator.start();
    }

    /**
     * The cast assumes the cancel button sits inside a LinearLayout.
     */
    private void onCancelExpandUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSearchCancel.getLayoutParams();
        layoutParams.width = (int) value;
        mSearchCancel.setLayoutParams(layoutParams);
    }

    /**
     * The button becomes unclickable as the collapse starts, so it cannot be tapped while
     * shrinking. At the end it turns invisible and trending gets another load attempt.
     */
    private void hideCancelButton() {
        float fromWidth = 50 * getResources().getDisplayMetrics().density;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(fromWidth, 0);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(this::onCancelCollapseUpdate);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mSearchCancel.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mSearchCancel.getVisibility() != View.INVISIBLE) {
                    mSearchCancel.setVisibility(View.INVISIBLE);
                }
                loadTrending();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    private void onCancelCollapseUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSearchCancel.getLayoutParams();
        layoutParams.width = (int) value;
        mSearchCancel.setLayoutParams(layoutParams);
    }

    /**
     * Scales height from 0 to 1 with the pivot at the top edge over 300 ms, so the panel unrolls
     * downward. It is made visible before starting so the animation is drawn.
     */
    private void animateHistoryIn() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        scaleAnimation.setDuration(300);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (mSearchTermHistory.getVisibility() != View.VISIBLE) {
            mSearchTermHistory.setVisibility(View.VISIBLE);
        }
        mSearchTermHistory.startAnimation(scaleAnimation);

    }

    /**
     * The reverse roll-up; the panel stays visible while animating and becomes invisible only when
     * the animation ends.
     */
    private void animateHistoryOut() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        scaleAnimation.setDuration(300);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mSearchTermHistory.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mSearchTermHistory.startAnimation(scaleAnimation);
    }

    /**
     * Called when the window focus changes.  Note that this is different than
     * {@link #onWindowVisibilityChanged(int)}.  For example, if any
     * overlaywindows appear over the view this function can be called with False
     * even though the windows is still visible.
     *
     * @param hasWindowFocus hasWindowFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtils.e("OnSystemUIVisibilityChange", "OnSystemUIVisibilityChange:::" + hasWindowFocus);
        // On gaining focus the system bars are hidden again; any exception from that call is
        // swallowed.
        if (hasWindowFocus) {
            try {
                SystemUiUtils.hideSystemUi(this);
            } catch (Exception e) {
                return;
            }
        }
    }

    @Override
    public void onTrendingViewReady(TrendingView trendingView) {
        LogUtils.e("onTrendingViewReady", "加载完成");
        trendingReady = true;
        trendingState = 2;
        if (firstTrendingLoad) {
            mTrendingLayout.setVisibility(VISIBLE);
            if (searchActive) {
                mTrendingLayout.setPadding(0, (int) (10 * getContext().getResources().getDisplayMetrics().density), 0, (int) (0 * getContext().getResources().getDisplayMetrics().density));
            } else {
                mTrendingLayout.setPadding(0, 0, 0, 0);
            }
        }

        firstTrendingLoad = false;
    }

    @Override
    public void onTrendingViewError(int i, String s) {
        trendingState = -1;
        trendingReady = false;
        firstTrendingLoad = false;
        LogUtils.e("onTrendingViewError", s.toString());
    }

    private SearchCallback searchCallback;

    @Override
    public void onTrendingItemClicked(URL url) {
        if (url != null) {
            if (null != searchCallback) {
                searchCallback.onSearch(url.toString());
            }
            com.brinedor.weather.base.format.Analytics.logEventWithParam("搜索热词点击次数", "来源", "新闻");
            try {
                String encodeQuery = SearchHelper.getInstance().getSearchTerm(url.getQuery());
                LogUtils.e("searchTerm", "" + encodeQuery);
                if (encodeQuery != null) {
                    String searchTerm = URLDecoder.decode(encodeQuery);
                    LogUtils.e("searchTerm", "" + URLDecoder.decode(encodeQuery));
                    KeyboardHelper.hideKeyboard(mSearchContent, getContext());
                    handler.postDelayed(() -> closeAndSearch(searchTerm), 1000);
                    SearchHelper.getInstance().onTrendingTermClicked(mTrendingLayout, searchTerm);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the panel, then records the term in history.
     */
    private void closeAndSearch(final String searchTerm) {
        closeSearch();
        runSearch(searchTerm);
    }

    /**
     * May be null; every call site checks it before use.
     */
    public void setSearchCallback(SearchCallback searchCallback) {
        this.searchCallback = searchCallback;
    }

    /**
     * The generated binder routes the three ids here. Delete-all shrinks the panel from its
     * current height to 0 over 300 ms. It then hides the list and button, restores WRAP_CONTENT so
     * the panel can grow again, and clears both the stored and in-memory history.
     */
    @OnClick({R.id.delete_search_content, R.id.search_cancel, R.id.delete_all})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delete_search_content:
                mSearchContent.setText("");
                break;
            case R.id.search_cancel:
                closeSearch();
                break;
            case R.id.delete_all:
                final float endHeight = 0 * getResources().getDisplayMetrics().density;
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(mHistoryPanel.getHeight(), endHeight);
                valueAnimator.setDuration(300);
                valueAnimator.setInterpolator(new AccelerateInterpolator());
                valueAnimator.addUpdateListener(this::updatePanelHeight);
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mHistoryListView.setVisibility(GONE);
                        mDeleteAll.setVisibility(GONE);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mHistoryPanel.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        mHistoryPanel.setLayoutParams(layoutParams);
                        SearchHelper.getInstance().clearSearchHistory(getContext());
                        searchHistory.clear();
                        historyAdapter.notifyDataSetChanged();
                    }
                });
                valueAnimator.start();
                break;
        }
    }

    /**
     * Applies each animated height to the panel; the cast assumes a LinearLayout parent.
     */
    private void updatePanelHeight(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mHistoryPanel.getLayoutParams();
        layoutParams.height = value.intValue();
        mHistoryPanel.setLayoutParams(layoutParams);
    }

    /**
     * Returns true when it consumed back by closing search. Otherwise it only hides the keyboard
     * and returns false, so the caller handles back.
     */
    public boolean onBackPressed() {
        if (searchActive) {
            closeSearch();
            return true;
        } else {
            KeyboardHelper.hideKeyboard(mSearchContent, getContext());
            return false;
        }
    }

}
