/*
 * Hosts a tabbed news list: a tab strip over a NewsViewPager whose pages come from a
 * NewsListViewAdapter, plus an optional scenario button and a powered-by title. initView inflates
 * the layout and wires the page listener, but no adapter exists until setChannel runs, so paging,
 * refresh, pause and event handling all require setChannel to have been called first. currentPage
 * is shared by the page listener, refresh, pause and onAdReady, so only the page currently in view
 * is told it is shown, hidden or has an ad ready. Bus events are dropped while the view is GONE or
 * INVISIBLE and are otherwise handled on the UI thread through post.
 */
package com.cmcm.newssdk.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.event.AdReadyEvent;
import com.cmcm.newssdk.event.NightModeChangedEvent;
import com.cmcm.newssdk.theme.ColorUtils;
import com.cmcm.newssdk.util.NewsPrefs;
import com.cmcm.newssdk.onews.event.Event;
import com.cmcm.newssdk.onews.event.EventBus;
import com.cmcm.newssdk.onews.event.EventListener;
import com.cmcm.newssdk.onews.util.Logger;
import com.cmcm.newssdk.ui.NewsListViewAdapter;
import com.cmcm.newssdk.ui.NewsViewPager;
import com.cmcm.newssdk.ui.indicator.PagerSlidingTabStrip;
import com.cmcm.newssdk.ui.widget.CmViewAnimator;

public class NewsTabView extends CmViewAnimator implements OnClickListener, EventListener {

  private View contentView;
  private CmViewAnimator newsAnimator;
  private PagerSlidingTabStrip tabStrip;
  private NewsViewPager viewPager;
  private NewsListViewAdapter adapter;
  private TextView poweredTitle;
  private ImageView scenarioButton;
  /**
   * Passed to the adapter's constructor; changed only by setChannel.
   */
  private boolean autoRefresh = true;
  private int channelId;
  /**
   * Index of the page last told it is shown; reset to 0 each time a new adapter is built.
   */
  private int currentPage = 0;
  private View tabHeader;
  private Context context;

  public NewsTabView(Context context) {
    super(context);
    this.context = context;
    initView(context);
  }

  public NewsTabView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initView(context);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Paired with the unregister in onDetachedFromWindow, so events stop while the view is
    // off-window and resume when it is attached again.
    EventBus.getInstance().register(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    EventBus.getInstance().unregister(this);
    super.onDetachedFromWindow();
  }

  private void initView(Context context) {
    contentView = inflate(context, R.layout.onews__fragment_news_tab_list, this);
    newsAnimator = (CmViewAnimator) contentView.findViewById(R.id.news);
    tabHeader = contentView.findViewById(R.id.rl_tabheader);
    tabStrip = (PagerSlidingTabStrip) tabHeader.findViewById(R.id.news_sdk_indicator);
    scenarioButton = (ImageView) tabHeader.findViewById(R.id.iv_change_scenario);
    // The scenario button is clickable and visible only when the SDK enables scenario settings;
    // otherwise it is GONE and takes no room in the header.
    if (NewsUISdk.INSTAMCE.isScenarioSettingÇEnabled()) {
      scenarioButton.setOnClickListener(this);
      scenarioButton.setVisibility(VISIBLE);
    } else {
      scenarioButton.setVisibility(GONE);
    }
    viewPager = (NewsViewPager) contentView.findViewById(R.id.news_sdk_viewpager);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int i, float v, int i1) {}

      @Override public void onPageSelected(int i) {
        // Reselecting the same page does nothing. Moving from page 0 to page 2 hides page 0, shows
        // page 2, then sets currentPage to 2; getListView can return null, so each call is
        // guarded.
        if(currentPage != i){
          NewsPulltoRefreshListView preView = adapter.getListView(currentPage);
          if(preView != null){
            preView.onPageHidden();
          }
          NewsPulltoRefreshListView nextView = adapter.getListView(i);
          if(nextView != null){
            nextView.onPageShown();
          }
          currentPage = i;
        }
      }

      @Override public void onPageScrollStateChanged(int i) {}
    });
    poweredTitle = (TextView) contentView.findViewById(R.id.powered_title);
    // Registers during construction, so events can arrive before the view is first attached.
    EventBus.getInstance().register(this);
  }

  /**
   * Builds a fresh adapter from the current autoRefresh and channelId. The strip is bound to the
   * pager before pages load, and notifyDataSetChanged runs afterwards so the tabs are rebuilt from
   * the loaded pages.
   */
  private void setupAdapter(Context context) {
    adapter = new NewsListViewAdapter(context,autoRefresh,channelId);
    viewPager.setAdapter(adapter);
    tabStrip.setViewPager(viewPager);
    adapter.loadPages();
    adapter.refreshPages();
    tabStrip.notifyDataSetChanged();
    NewsPrefs.getInstance(context).setTabsNeedReset(false);
    // A new adapter starts on its first page, so the listener's comparison must start from 0.
    currentPage = 0;
  }

  @Override public void onEvent(final Event event) {
    int currVisibility = getVisibility();
    // Events that arrive while the view is hidden are dropped, not queued, so a hidden view misses
    // them.
    if(View.GONE ==  currVisibility || View.INVISIBLE == currVisibility){
      return;
    }
    // post runs handleEvent on the view's UI thread, so the handlers can touch views and the
    // adapter.
    post(new Runnable() {
      @Override public void run() {
        handleEvent(event);
      }
    });
  }

  /**
   * Only night-mode and ad-ready events are handled; any other event type is ignored.
   */
  public void handleEvent(Event event) {
    if (event instanceof NightModeChangedEvent) {
      onNightModeChanged((NightModeChangedEvent) event);
    } else if (event instanceof AdReadyEvent) {
      onAdReady((AdReadyEvent) event);
    }
  }

  /**
   * Re-sends onPageShown to the current page; pause sends the matching onPageHidden.
   */
  public void refresh(){
    NewsPulltoRefreshListView current = adapter.getListView(currentPage);
    if(current != null){
      current.onPageShown();
    }
  }

  public void pause(){
    NewsPulltoRefreshListView current = adapter.getListView(currentPage);
    if(current != null){
      current.onPageHidden();
    }
  }

  /**
   * The title and header take the color ColorUtils resolves when the event is handled, then
   * refreshPages redraws the lists.
   */
  protected void onNightModeChanged(NightModeChangedEvent event) {
    poweredTitle
        .setBackgroundColor(ColorUtils.getColor(R.color.onews_sdk_background_normal_white));
    tabHeader.setBackgroundColor(ColorUtils.getColor(R.color.onews_sdk_background_normal_white));
    adapter.refreshPages();
  }

  protected void onAdReady(AdReadyEvent event) {
    Logger.info("onHandleEvent_EventAdReady coming");
    // The ad goes only to the page in view, and only if its list view exists.
    NewsPulltoRefreshListView current = adapter.getListView(currentPage);
    if(current != null){
      current.setAdReady(event);
    }
  }

  @Override public void onClick(View v) {
    // Clicks are ignored when no scenario-setting listener is registered with the SDK.
    if (v.getId() == R.id.iv_change_scenario && NewsUISdk.INSTAMCE.getScenarioSettingClickListener() != null ) {
      NewsUISdk.INSTAMCE.getScenarioSettingClickListener().onScenarioSettingClicked();
    }
  }

  public enum SCROLL_STATE {
    HEAD, UP, DOWN, END
  }

  /**
   * Each call replaces the adapter and returns to page 0.
   */
  public void setChannel(boolean autoRefresh,int channelId){
    this.autoRefresh = autoRefresh;
    this.channelId = channelId;
    setupAdapter(this.context);
  }

}
