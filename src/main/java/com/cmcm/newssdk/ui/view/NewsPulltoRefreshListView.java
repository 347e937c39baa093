/*
 * A news list screen for one scenario: it loads a first page from cache and network, adds newer
 * items with pull-to-refresh at the top and older items with load-more at the bottom, and slides a
 * back-to-top button in and out while scrolling. Loads run in AsyncLoadTask, and their results
 * come back through callbacks that post UI work to the handler. The isLoading and isLoadingMore
 * flags keep it to one refresh and one load-more at a time. setScenario must be called before
 * anything that loads or reads the visit time, because both use the scenario. Delivered items
 * gather in pendingCache and are reported when the window or page is hidden.
 */
package com.cmcm.newssdk.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.event.AdReadyEvent;
import com.cmcm.newssdk.event.NightModeChangedEvent;
import com.cmcm.newssdk.lifecycle.ResumeNotifier;
import com.cmcm.newssdk.theme.ColorUtils;
import com.cmcm.newssdk.util.AppPrefs;
import com.cmcm.newssdk.util.DensityUtils;
import com.cmcm.newssdk.util.LoadCounter;
import com.cmcm.newssdk.util.NewsPrefs;
import com.cmcm.newssdk.onews.event.Event;
import com.cmcm.newssdk.onews.event.EventBus;
import com.cmcm.newssdk.onews.event.EventListener;
import com.cmcm.newssdk.onews.event.StatsReporter;
import com.cmcm.newssdk.onews.data.list.NewsListItem;
import com.cmcm.newssdk.onews.data.list.PendingNewsCache;
import com.cmcm.newssdk.onews.util.NetworkUtils;
import com.cmcm.newssdk.onews.util.Logger;
import com.cmcm.newssdk.onews.loader.AsyncLoadTask;
import com.cmcm.newssdk.onews.loader.CachedLoadResult;
import com.cmcm.newssdk.onews.loader.CachedNewsRequest;
import com.cmcm.newssdk.onews.loader.LoadError;
import com.cmcm.newssdk.onews.loader.LoadRequest;
import com.cmcm.newssdk.onews.loader.LoadResult;
import com.cmcm.newssdk.onews.loader.NetworkLoadResult;
import com.cmcm.newssdk.onews.loader.RequestBuilder;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.report.NewsReporter;
import com.cmcm.newssdk.ui.NewsAdapter;
import com.cmcm.newssdk.ui.data.ListDataParser;
import com.cmcm.newssdk.ui.wave.NewsItemRootLayout;
import com.cmcm.newssdk.ui.widget.CmViewAnimator;
import com.cmcm.newssdk.ui.widget.MareriaProgressBar;
import com.cmcm.newssdk.ui.widget.pulltorefresh.CmPullToFreshView;
import com.cmcm.newssdk.ui.widget.pulltorefresh.FreshTopView;
import com.cmcm.newssdk.ui.widget.pulltorefresh.NewsListView;
import com.cmcm.newssdk.ui.widget.pulltorefresh.OnLoadListener;

import java.util.List;

public class NewsPulltoRefreshListView extends CmViewAnimator implements EventListener{
	
	
	/**
	 * @Description : 控制背部按钮显示移动的偏移量
	 */
	private static final int backOffset = DensityUtils.dp2px(46);
	
	
	/**
	 * Set in onPreLoad and cleared in background callbacks, so it is volatile. It is shared by the
	 * first load and pull-down refresh, so neither can start while the other runs.
	 */
	private volatile boolean isLoading = false;  
	private volatile boolean isLoadingMore = false;
	
	/**
	 * Set when a cached first result is marked as needing refresh and has items. The network
	 * result that follows is then delayed 1000 ms and ends with a count message on the refresh
	 * header.
	 */
	private volatile boolean showLoadResult = false;
	/**
	 * The x_seq of the last item of the latest non-empty result. Load-more uses it as the point to
	 * continue from, and it stays Integer.MIN_VALUE until some result carries items.
	 */
	private int lastSeq = Integer.MIN_VALUE;
	
	private Context context;
	
	private NewsReporter reporter = null;
	
	private CmViewAnimator viewAnimator;  
	private NewsListView listView;  
	private MareriaProgressBar listProgress;  
	private RelativeLayout backLayout;  
	private CmPullToFreshView pullToFreshView;
	
	private LinearLayout refreshNotify;
	private MareriaProgressBar refreshProgress;  
	private NewsItemRootLayout refreshButton; 
	private TextView emptyTextR2;
	private ImageView errorImage ;
	private TextView emptyTextR1;
	
	protected NewsAdapter adapter;  
	private boolean isReady;  
	private boolean isFirstLoaded;  
	
	
	
	/**
	 * Built without a looper argument, so it binds to the looper of the thread that builds the
	 * view. Results from background tasks reach the views through it.
	 */
	protected Handler handler = new Handler(); 
	
	/**
	 * @Description : 控制隐藏显示返回顶部按钮的变量
	 */
	private int scrollAnchor = 0;
	
	private ONewsScenario scenario;  
	
	
	/**
	 * Counts refresh attempts, including those skipped because a load was running.
	 * onDetachedFromWindow resets it to zero.
	 */
	protected int pullDownCount = 0;
	protected int pullUpCount = 0;
	/**
	 * Collects items as ListDataParser parses each result. The adapter reports them and the cache
	 * is cleared when the window goes GONE or onPageHidden runs.
	 */
	protected PendingNewsCache pendingCache = new PendingNewsCache();
	
	
	/**
	 * Started in refreshOnResume, paused and resumed with the page. showCachedNews reads its count
	 * and then clears it.
	 */
	protected LoadCounter loadCounter = new LoadCounter();
	
	
	protected String pageKey = null;
	protected long lastTime = 0;
	
	private int tempCountA = 0;
	private int tempCountB = 0;
	private boolean usingView = true;
	/**
	 * Seconds since the last visit before a resume triggers a refresh. The default 300 gives 300 *
	 * 1000 = 300000 ms, which is five minutes.
	 */
	private int refreshInterval = 300;
	
	private ObjectAnimator backAnimator;
	
	
	
	public NewsPulltoRefreshListView(Context context, AttributeSet attrs) {  
		super(context, attrs); 
		this.context = context;
		initViews();  
	}  

	/**
	 * A refreshInterval of zero or less falls back to 300 seconds.
	 */
	public NewsPulltoRefreshListView(Context context,boolean usingView,int refreshInterval) {  
		super(context); 
		this.context = context;
		this.usingView = usingView;
		this.refreshInterval = refreshInterval > 0 ? refreshInterval : 300 ;
		initViews(); 
	}
	
	/**
	 * reporter and adapter were built in initViews while scenario was still null, so the reporter
	 * is given the scenario here. A header view is added only when the SDK supplies a header
	 * callback.
	 */
	public void setScenario(ONewsScenario scenario) {  
		this.scenario = scenario;  
		reporter.setScenario(scenario);
		NewsUISdk.IONewsScenarioHeaderCallback headerCallback = NewsUISdk.INSTANCE.getIONewsScenarioHeader();
		if(headerCallback != null)
			listView.addScenarioHeader(headerCallback.generateONewsHeader(scenario));
	}  
	
	
	/**
	 * Registers for EventBus events for as long as the view is attached. onDetachedFromWindow
	 * unregisters it.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		isReady = true;
		adapter.setAttached(true);
		EventBus.getInstance().register(this);

	}
	/**
	 * Triggers a top refresh only if refreshInterval seconds have passed since the stored visit
	 * time. With the default 300, a visit stored 301000 ms ago refreshes and one stored 299000 ms
	 * ago does not.
	 */
	public void refreshOnResume()
	{
		loadCounter.start();
		
		long last = getLastVisitDate();
		
		if(System.currentTimeMillis() - last >= refreshInterval * 1000)
		{
			pullToFreshView.triggerFresh(CmPullToFreshView.PULLFRESH_TYPE.UP);
		}
	}
	
	
	/**
	 * Reads the visit time stored under "ptr" plus the scenario string. If none is stored, it
	 * saves and returns the current time, so the first check after install never triggers a
	 * refresh.
	 */
	private long getLastVisitDate()
	{
		String lastVistStr = "ptr" + scenario.getStringValue();
		
		long last = AppPrefs.getInstance().getLong(lastVistStr, 0L);
		
		if(last == 0L)
		{
			last = System.currentTimeMillis();
			
			AppPrefs.getInstance().putLong(lastVistStr, last);
		}
			
		
		return last;
	}
	
	private void saveLastVisitDate()
	{
		
		String lastVistStr = "ptr" + scenario.getStringValue();
		
		long curTime = System.currentTimeMillis();
		AppPrefs.getInstance().putLong(lastVistStr, curTime);
		
	}
	
	
	
	
	
	/**
	 * The cached count reaches the adapter only when pageKey is empty. The counter is still
	 * cleared in every case, and the adapter is always told that the scenario is shown.
	 */
	public void showCachedNews()
	{
		if(loadCounter.getCount() > 0)
		{
			if(TextUtils.isEmpty(pageKey))
				adapter.updateCachedCount(loadCounter.getCount(),lastTime);
			
			loadCounter.clear();
			
		}
		
		adapter.onScenarioShown(scenario);
	}
	
	
	public void	setUsingView(boolean usingView)
	{
		this.usingView = usingView;
	}
	
	/**
	 * Inflates the layout, wires the back button, the refresh header, the retry button and the
	 * list listeners, and builds the adapter. It runs from both constructors, before setScenario,
	 * so the scenario is still null here.
	 */
	private void initViews() 
	{  
		LayoutInflater.from(context).inflate(R.layout.layout_news_pulltorefresh_list_view, this,true);  
		
		viewAnimator = (CmViewAnimator) findViewById(R.id.news);  
		listProgress = (MareriaProgressBar) findViewById(R.id.news_list_progress);  
		
		
		backLayout = (RelativeLayout) findViewById(R.id.news_list_back);
		pullToFreshView =(CmPullToFreshView) findViewById(R.id.pull_to);
		// Tapping back-to-top jumps to row 0, starts a top refresh, and hides the button at once.
		backLayout.setOnClickListener(new OnClickListener() {  

			@Override  
			public void onClick(View v) 
			{  
				listView.setSelection(0);
				pullToFreshView.triggerFresh(CmPullToFreshView.PULLFRESH_TYPE.UP);
				hideBackButton(0);
			}  
		});  
		backLayout.setVisibility(View.GONE);
		// Only the UP type is acted on. It leads to pullLoadDown, and every other type is ignored.
		pullToFreshView.setOnFreshListener(new CmPullToFreshView.OnFreshListener() {
			
			@Override
			public void onFresh(CmPullToFreshView.PULLFRESH_TYPE type) {
				
				if(type==CmPullToFreshView.PULLFRESH_TYPE.UP){
					pullLoadDown();
				}
			}
		});
		pullToFreshView.setFreshTopView(new FreshTopView(context));
		
		
		refreshNotify = (LinearLayout) findViewById(R.id.news_refresh_notify);
		refreshProgress = (MareriaProgressBar) findViewById(R.id.news_refresh_progress);
		refreshButton = (NewsItemRootLayout) findViewById(R.id.news_button_refresh);
		refreshButton.setOnClickListener(new OnClickListener() { 

			@Override  
			public void onClick(View v) 
			{  
				
				onRefreshClick();
			}  
		});
		
		emptyTextR2 = (TextView) findViewById(R.id.onews__list_empty_r2);
		errorImage = (ImageView)findViewById(R.id.onews_list_error);
		emptyTextR1 = (TextView) findViewById(R.id.onews__list_empty_r1);

		listView = (NewsListView) findViewById(R.id.news_list);  
		

		if(Build.VERSION.SDK_INT >= 9)
		{
			listView.setOverScrollMode(OVER_SCROLL_NEVER);
		}
		listView.setCanLoadMore(true);
		
		// Reaching the list footer starts pullLoadUp.
		listView.setOnLoadListener(new OnLoadListener() {
			
			@Override
			public void onLoad() {
				pullLoadUp();
			}
		});
		
		
		

		
		listView.setOnScrollListener(new ScrollListener());
		listView.setOnItemClickListener(new ItemClickListener());  
		
		listView.setSelector(R.drawable.onews_sdk_drawable_transparent);
		listView.setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
        
        listView.setFooterDividersEnabled(false);
        
        listView.setHeaderDividersEnabled(false);
        
        
    	listView.setOverScrollMode(OVER_SCROLL_NEVER);


		LayoutInflater inflater = LayoutInflater.from(context);
		View moreView = inflater.inflate(R.layout.onews__pulltorefresh_foot_view, null);
        listView.setLoadMoreView(moreView);
        
        // The reporter is built with the scenario as it is now, which is null until setScenario
        // passes the real one.
        reporter = new NewsReporter(scenario);
		reporter.start();
        
		
		boolean isAdSwitchOn = NewsPrefs.getInstance(context).isAdSwitchOn();
		adapter = new NewsAdapter(context,listView,isAdSwitchOn,reporter,usingView);  

		listView.setAdapter(adapter);  
		// Child 2 is the list content. Child 0 is shown while the first page loads and child 1
		// shows the empty or error state.
		viewAnimator.setDisplayedChild(2);  

		isReady = true;  
		
		// backHidden starts false, so this call really hides the button. A duration of 0 moves it
		// off screen without a visible animation.
		hideBackButton(0);
		
	}  

	/**
	 * Clearing isFirstLoaded and the counts means the next attach and measure load the first page
	 * again.
	 */
	@Override  
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow(); 
		isReady = false;
		pullDownCount = 0;
		pullUpCount = 0;
		isFirstLoaded = false;
		adapter.setAttached(false);
		EventBus.getInstance().unregister(this);
		
		
	} 
	
	private boolean shouldSkipVisibility() {  
		return false;  
	}  
	
	/**
	 * isReady is already true from initViews, so the first measure after construction starts the
	 * first load. isFirstLoaded stops it from repeating once the network result or an error has
	 * arrived.
	 */
	private void loadFirstIfReady() {  
		if (Logger.DEBUG && scenario != null) Logger.i("isInitialize  " + isReady + "  isLoadFirst " + isFirstLoaded);  
		if (isReady && !isFirstLoaded) {  
			if(adapter != null)
				adapter.resetState();
			loadFirstPage();  
		}  
	}  

	/**
	 * The visit time is saved before loading, so a resume soon after will not refresh again.
	 */
	private void loadFirstPage()
	{
		saveLastVisitDate();
		
		if (Logger.DEBUG) Logger.t("pullLoadFirst  " + isLoading);  
		if (!isLoading) {  
			viewAnimator.setDisplayedChild(0);  
			requestNews();  
		}  
	}
	/**
	 * Each measure pass checks whether the first page still needs loading.
	 */
	@Override  
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		 super.onMeasure(widthMeasureSpec, heightMeasureSpec) ;
		 loadFirstIfReady(); 
	}  
	@Override  
	protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{  
		super.onLayout(changed, l, t, r, b);  
	}  
	/**
	 * When the window goes GONE, delivered items are reported and the pending cache is emptied, so
	 * nothing is reported twice.
	 */
	@Override  
	protected void onWindowVisibilityChanged(int visibility) 
	{  
		super.onWindowVisibilityChanged(visibility);  
		if (visibility == View.GONE && adapter != null && isReady && !shouldSkipVisibility()) {  
			
			if(pendingCache.count > 0 )
			{
				adapter.reportPending(scenario, pendingCache);
			}
			pendingCache.clear();
		}  
	}  

	/**
	 * Executes a cached request for 20 items together with a network first request that saves to
	 * cache. onLoadResultInBackground handles both kinds of result, and isLoading is cleared only
	 * by the network result or an error.
	 */
	private void requestNews() 
	{  
		CachedNewsRequest request = new CachedNewsRequest(scenario);  
		request.setCount(20); 
		RequestBuilder builder = new RequestBuilder(scenario);
		builder.setSaveToCache(true);
		
		new AsyncLoadTask() 
		{  
			@Override  
			protected void onPreLoad() {  
				super.onPreLoad();  
				isLoading = true;
			}  
			
			@Override
			protected void onLoadResultInBackground(LoadRequest request, LoadResult result) {
				super.onLoadResultInBackground(request, result);
				onFirstLoadResult(result);
				// The network result ends the first load, so refreshes and load-more can start.
				if (result instanceof NetworkLoadResult) {
					isLoading = false;
					isFirstLoaded = true;
				}
			}
			@Override  
			protected void onLoadError(LoadError error) {
				super.onLoadError(error);
				isLoading = false;
				isFirstLoaded = true;
			}  
		}.execute(request,builder.buildFirstRequest());  

	}  
	
	/**
	 * A second tap while isLoading is true does nothing. Otherwise the retry row is replaced by a
	 * spinner and the first request runs again.
	 */
	private void onRefreshClick()
	{
		if(!isLoading)
		{
			// INVISIBLE keeps the row's space while the spinner shows.
			refreshNotify.setVisibility(View.INVISIBLE);
			refreshButton.setBackgroundResource(R.drawable.onews_sdk_btn_try_disable);
			refreshProgress.setVisibility(View.VISIBLE);
			refreshProgress.startProgress();
			requestNews();
		}
	}
	/**
	 * Puts the retry row back, restores the button background for the current theme, and stops the
	 * spinner.
	 */
	private void hideRefreshNotify()
	{
		refreshNotify.setVisibility(View.VISIBLE);
		updateRefreshButtonBackground();
		refreshProgress.setVisibility(View.GONE);
		refreshProgress.stopProgress();
	}
	
	/**
	 * Called on the background thread. Parsing and the lastSeq update happen there, and only the
	 * adapter and view changes are posted to the handler.
	 */
	public void onFirstLoadResult(final LoadResult result)
	{
		
		
		updateLastSeq(result);
		
		final List<NewsListItem> items = ListDataParser.parse(result,pendingCache);
		
		if (adapter != null && viewAnimator != null) 
		{  
			handler.post(new Runnable() 
			{  
				@Override  
				public void run() 
				{  			
					// A cached result fills the list right away. It does not clear isLoading,
					// because the network result is still expected.
					if(result instanceof CachedLoadResult)
					{
						adapter.setItems(items);
						
						showListContent();
						CachedLoadResult loadRes = (CachedLoadResult) result;
						if(loadRes.needsRefresh() && items != null && !items.isEmpty())
						{
							showLoadResult = true;
						}
					}
					else if(result instanceof NetworkLoadResult)
					{
						// The network result waits 1000 ms only when a cached list is already on
						// screen and a count message will follow.
						long delayTime = 0;
						if(showLoadResult)
							delayTime = 1000;
						postLoadResult(result, items, delayTime);
					}
					
				}  
			});  
		}

	}
	
	/**
	 * Applies the network items after delayTime, shows the count message if one is owed, and then
	 * lets showEmptyState choose between the empty view and the list.
	 */
	private void postLoadResult(final LoadResult result,final List<NewsListItem> items,long delayTime)
	{
		handler.postDelayed(new Runnable() 
		{  
			@Override  
			public void run() 
			{  
				// Without new data the items already on screen, such as cached ones, stay as they
				// are.
				if(result.hasNewData)
					adapter.setItems(items);
				
				if(showLoadResult)
				{
					// An empty or null list gives an empty message. Otherwise the resource string
					// is formatted with the item count, so 8 items puts 8 into the string.
					pullToFreshView.onFreshComplete(items == null || items.isEmpty() ? "" : String.format(context.getString(R.string.onews__list_load_result), items.size()));
					showLoadResult = false;
					if(items != null && !items.isEmpty())
						StatsReporter.reportRefresh(-100,scenario.getCategory());
				}
				
				showEmptyState();
				
			}  
		},delayTime);
		
	}
	
	
	private void showListContent()
	{
		
		if(adapter.getCount() > 0)
		{
			listProgress.stopProgress();
			
			hideRefreshNotify();
			
			if (2 != viewAnimator.getDisplayedChild()) 
			{  
				viewAnimator.setDisplayedChild(2);
			}

		}
		
	}

	
	/**
	 * Requires a NetworkLoadResult, because it casts without checking. The UI update waits 1000 ms
	 * minus delaytime: an elapsed time of 400 ms waits 1000 ms, and one of 1500 ms runs at once.
	 */
	public void onLoadMoreResult(final LoadResult loadResult)
	{
		
		updateLastSeq(loadResult);
		final NetworkLoadResult pageResult = (NetworkLoadResult) loadResult;
		
		long delaytime = 0;
		
		if(loadResult.getElapsedTime() > 1000)
			delaytime = 1000;
		
		final List<NewsListItem> items = ListDataParser.parse(loadResult,pendingCache);
		
		
		if (adapter != null && listView != null) 
		{
			handler.postDelayed(new Runnable() {  
				@Override  
				public void run() {  
					// A failure leaves load-more enabled so the footer can retry. A no-more result
					// turns load-more off for good.
					if(pageResult.isFailed())
					{
					
						listView.onLoadMoreComplete(false);
						
						StatsReporter.reportLoadMore(-1);
					}
					else if(pageResult.isNoMore())
					{
						listView.onLoadMoreComplete(true);
						listView.setCanLoadMore(false);
						StatsReporter.reportLoadMore(0);
					}
					else
					{
						adapter.appendItems(items);
						listView.onLoadMoreComplete(false);
						
					}

				}  
			}, 1000 - delaytime);   
		}
	}

	/**
	 * An empty or null list leaves lastSeq as it was, so the next load-more starts from the same
	 * point.
	 */
	private void updateLastSeq(LoadResult result)
	{
		
		if(result != null && result.getNewsList() != null && !result.getNewsList().isEmpty())
		{
			lastSeq = result.getNewsList().get(result.getNewsList().size()-1).x_seq(); 
		}
	}
	
	/**
	 * Runs on the background thread and requires a NetworkLoadResult. The refresh stat records -1
	 * for a failure, 0 for no items, or the number of items, which are added at the top of the
	 * list.
	 */
	public void onPullDownResult(final LoadResult loadResult)
	{
		final NetworkLoadResult pageResult = (NetworkLoadResult) loadResult;
		final List<NewsListItem> items = ListDataParser.parse(loadResult,pendingCache);
		if (adapter != null && listView != null) 
		{
			handler.post(new Runnable() {  
				@Override  
				public void run() {  
					if(pageResult.isFailed())
					{
						StatsReporter.reportRefresh(-1,scenario.getCategory());
					}
					else if(items.isEmpty())
					{
						StatsReporter.reportRefresh(0,scenario.getCategory());
					}
					else
					{
						StatsReporter.reportRefresh(items.size(),scenario.getCategory());
						adapter.prependItems(items);
						
					}
						
					// The refresh header always completes, whatever the result, so the pull
					// gesture ends.
					pullToFreshView.onFreshComplete(items == null || items.isEmpty() ? "" : String.format(context.getString(R.string.onews__list_load_result), items.size()));

				}  
			}); 
		}
	}
	
	/**
	 * Waits 1000 ms before checking, so items set by a pending post are counted. An empty adapter
	 * shows child 1, and a non-empty one shows the list.
	 */
	private void showEmptyState()
	{
		
		if(adapter != null)
		{
			handler.postDelayed(new Runnable() 
			{  
				@Override  
				public void run() 
				{  
					if (adapter.getCount() == 0)
					{
						listProgress.stopProgress();
						hideRefreshNotify();
						viewAnimator.setDisplayedChild(1);
						
						// The empty text and image depend on network access: a no-data message
						// when online and a connection error when offline.
						if(NetworkUtils.isNetworkAvailable(NewsSdk.INSTAMCE.getAppContext()))
						{
							emptyTextR2.setText(R.string.onews_sdk_list_empty_r3);
							errorImage.setImageResource(R.drawable.onews__list_no_data);
						}
						else
						{
							emptyTextR2.setText(R.string.onews_sdk_list_empty_r2);
							errorImage.setImageResource(R.drawable.onews_sdk_list_wifierror);
						}
						
					}
					else
						showListContent();
					
				}  
			},1000);

		}
	}

	
	
	/**
	 * The visit time is saved and pullDownCount goes up even when the request is skipped because
	 * isLoading is already true.
	 */
	private void pullLoadDown()
	{
		saveLastVisitDate();
		
		if (Logger.DEBUG) Logger.t("pullLoadDown  " + isLoading);  
		
		pullDownCount++;
		if (!isLoading) {  
			RequestBuilder builder = new RequestBuilder(scenario);
			// Refresh results are not saved to cache, unlike the first page and load-more.
			builder.setSaveToCache(false);
			new AsyncLoadTask() {  
				@Override  
				protected void onPreLoad() {  
					super.onPreLoad();  
					isLoading = true;
				}  
				@Override  
				protected void onLoadResultInBackground(LoadRequest request, LoadResult result) {
					super.onLoadResultInBackground(request, result);
					isLoading = false;
					onPullDownResult(result);
					if (Logger.DEBUG) Logger.t("pullLoadDown  " + "onLoadResultInBackground"); 
					
				}  
			}.execute(builder.buildRefreshRequest());  
		}
		
	}
	
	
	/**
	 * Uses its own flag, so load-more can run while a refresh is in progress. It asks for 20 items
	 * after lastSeq.
	 */
	private void pullLoadUp() 
	{  
		saveLastVisitDate();

		if(Logger.DEBUG) Logger.i("pullLoadUp");
		pullUpCount++;
		if (!isLoadingMore) {  
			RequestBuilder builder = new RequestBuilder(scenario);
			builder.setLoadMore(true, lastSeq,20);
			builder.setSaveToCache(true);
			new AsyncLoadTask() {  
				@Override  
				protected void onPreLoad() {  
					super.onPreLoad();  
					isLoadingMore = true;
				}  
				@Override  
				protected void onLoadResultInBackground(LoadRequest request, LoadResult result) {
					super.onLoadResultInBackground(request, result);
					isLoadingMore = false;
					onLoadMoreResult(result);
				}  
			}.execute(builder.buildLoadMoreRequest());


		}  
	}

	
	
	
	/**
	 * The row id, cast to int, tells the adapter which item to open.
	 */
	protected class ItemClickListener implements AdapterView.OnItemClickListener {  

		@Override  
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
			
			if(Logger.DEBUG) Logger.i("onItemClick  " + id);  

				if (adapter != null) { 
					showCachedNews();
					// Pending cached counts are flushed first, and the resume listener is set so
					// that returning from the opened item can trigger refreshOnResume.
					ResumeNotifier.getInstance(context).setListener(refreshListener);
					adapter.openItem((int)id,context);  
				}  
			
		}  
	}  

	/**
	 * EventBus may call this from any thread, so handling is posted to the view's thread. Events
	 * that arrive while the view is GONE are dropped.
	 */
	@Override  
	public void onEvent(Event event) 
	{  
		if (View.GONE != getVisibility()) {  
			post(new Runnable() {  
				@Override  
				public void run() 
				{  
					  handleEvent((Event) event);  
				}  
			});  
		}  
	}  

	public void handleEvent(Event event)
	{
		if (event instanceof NightModeChangedEvent) 
		{   
			onNightModeChanged((NightModeChangedEvent) event);  
		}  
	}
	
	/**
	 * Rebinding every row lets the items redraw with the new night-mode colours.
	 */
	protected void onNightModeChanged(NightModeChangedEvent event) 
	{   
		adapter.notifyDataSetChanged();  
	}
	
	/**
	 * Given to ResumeNotifier on item click, so coming back to the list checks whether enough time
	 * has passed to refresh.
	 */
	private ResumeNotifier.Listener refreshListener = new ResumeNotifier.Listener() {
		
		@Override
		public void onResume() {
			refreshOnResume();
			
		}
	};
	
	/**
	 * @Description : 用于控制滚动时，显示和隐藏back按钮
	 */
	
	private boolean backHidden = false;
	/**
	 * Posted by scheduleHideBack. It hides the button with a 1000 ms slide.
	 */
	private Runnable hideBackTask = new Runnable() {
		
		@Override
		public void run() {
			hideBackButton(1000);
			
		}
	};
	
	/**
	 * backHidden makes show and hide act only on a real change of state, so repeated scroll
	 * callbacks do not restart the animation. Both reset scrollAnchor.
	 */
	private void showBackButton(long delayTime)
	{
		
		if(backHidden)
		{
			backHidden = false;
			
			scrollAnchor = 0;
			
			animateBackButton(true,delayTime);
			
			if(Logger.DEBUG) Logger.i("showBack");
		}
	}
	
	
	private void hideBackButton(long delayTime)
	{
		
		if(!backHidden)
		{
			backHidden = true;
			
			scrollAnchor = 0;
			 
			animateBackButton(false,delayTime);
			
			if(Logger.DEBUG) Logger.i("hideBack");
		}
	}
	
	/**
	 * Slides the button along translationY between -backOffset and 0, over delayTime milliseconds.
	 * Showing makes it VISIBLE when the slide starts, and hiding makes it GONE only when the slide
	 * ends.
	 */
	private void animateBackButton(final boolean isShow,long delayTime)
	{
		if(backLayout != null)
		{
			if(isShow)
			{
				backAnimator = ObjectAnimator.ofFloat(backLayout, "translationY", -backOffset,0);
			}
			else
			{
				backAnimator = ObjectAnimator.ofFloat(backLayout, "translationY", 0,-backOffset);
			}
			
			
			backAnimator.setDuration(delayTime);
			
			backAnimator.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
					if(isShow)
						backLayout.setVisibility(View.VISIBLE);
					
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					if(!isShow)
						backLayout.setVisibility(View.GONE);
					
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
					
				}
			});
			
			backAnimator.start();
		}
	}
	
	/**
	 * Removing the pending task first means each idle stop restarts the full 5000 ms countdown
	 * instead of adding a second hide.
	 */
	private void scheduleHideBack()
	{
		handler.removeCallbacks(hideBackTask);
		handler.postDelayed(hideBackTask, 5 * 1000);
	}
	
	/**
	 * Tracks the first visible row between callbacks to tell scrolling down from scrolling up and
	 * decide when to show or hide back-to-top.
	 */
	private class ScrollListener implements AbsListView.OnScrollListener{
		
		private int lastFirstVisible = 0;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// Near the top, rows 0 or 1, the button hides within 200 ms. Elsewhere it hides after
			// 5 s unless scrolling starts again.
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE  :                  //停止滚动状态 
				if (lastFirstVisible == 1||lastFirstVisible==0) {
					hideBackButton(200);
				} else {
					scheduleHideBack();
				}
				
				pullToFreshView.onScrollIdle();
				
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL      : //触摸状态
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING : //飞速滚动 
				
				break;

			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
		{
			
			// Moving down the list hides the button, except when arriving at row 1.
			if(lastFirstVisible < firstVisibleItem && firstVisibleItem != 1)
			{
				
					hideBackButton(200);
				
			}
			else if(lastFirstVisible > firstVisibleItem && lastFirstVisible > 20)
			{
				
				// The anchor records the row where an upward scroll began, but only past row 20.
				// From anchor 30, reaching row 29 gives 1 and nothing happens, while reaching row
				// 27 gives 3 > 2 and the button shows. Scrolling below the anchor again resets it.
				if(scrollAnchor == 0)
					scrollAnchor = lastFirstVisible;
				
				if(scrollAnchor - firstVisibleItem > 2)
					showBackButton(200);
				else if(scrollAnchor - firstVisibleItem < 0) scrollAnchor = 0;
				
				
			}
			
			// At or next to the top, rows 0 or 1, the button is always hidden, whatever the
			// direction.
			if(lastFirstVisible==1||lastFirstVisible==0){
				hideBackButton(200);
			}
			

			if(firstVisibleItem == 1 || firstVisibleItem==0)
			{
				hideBackButton(200);
			}
		
			if (Logger.DEBUG) Logger.i("onScroll " + scrollAnchor);  
			
			lastFirstVisible = firstVisibleItem;
			
			// Scroll positions reach the list only after the first load has finished, which is
			// when isFirstLoaded is set.
			if(listView != null && isFirstLoaded)
				listView.onListScroll(firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
	
	/**
	 * Define mode uses the themed disabled drawable, and otherwise the background is a plain
	 * colour.
	 */
	private void updateRefreshButtonBackground()
	{
		if(NewsUISdk.INSTAMCE.isEnableDefineMode())
		{
			refreshButton.setBackgroundDrawable(ColorUtils.getDrawable(R.drawable.onews_sdk_btn_try_disable));
		}
		else
		{
			refreshButton.setBackgroundResource(R.color.onews_sdk_font_done_color);
		}
	}
	
    /**
     * Rows are redrawn only when the ad is ready and the "ad_missing" preference is true.
     */
    public void setAdReady( AdReadyEvent event) {
    	boolean ret = AppPrefs.getInstance().getBoolean("ad_missing",false);
    	Logger.i("ad missing ----"+ret);
        if (event.isReady()&&ret) {
        	adapter.notifyDataSetChanged();
        }
    }

	/**
	 * When false, onPageShown still flushes cached counts but never refreshes by itself.
	 */
	private boolean autoRefresh = true;

	public void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

	/**
	 * The page became the shown tab: cached counts are flushed and, with auto refresh, a stale
	 * list refreshes.
	 */
	public void onPageShown() {
		loadCounter.resume();
		showCachedNews();
		if (autoRefresh && isFirstLoaded) {
			refreshOnResume();
		}
	}

	/**
	 * The page left the screen: the news delivered so far are reported.
	 */
	public void onPageHidden() {
		// Pauses the counter and then reports and clears pending items, in the same way as when
		// the window goes GONE.
		loadCounter.pause();
		if (pendingCache.count > 0) {
			adapter.reportPending(scenario, pendingCache);
		}
		pendingCache.clear();
	}
}
