/*
 * Implements the news widget: it requests six preview news items from the news SDK each time it is
 * shown or refreshed, and fills a container with one row view per item. onShow sets the widget
 * title and calls loadNews. loadNews either shows the offline state or makes the request. The SDK
 * callback hides the refresh button and progress bar, shows the container and rebuilds it through
 * addNewsItem. The refresh button spins while a reload is pending, and the more-news button posts
 * an event on the default EventBus.
 */
package com.brinedor.locker.lockwidget.widget.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.model.ONews;
import com.brinedor.locker.R;
import com.brinedor.locker.analytics.Analytics;
import com.brinedor.locker.lockwidget.widget.WidgetEnum;
import com.brinedor.locker.lockwidget.widget.WidgetEvent;
import com.brinedor.locker.lockwidget.widget.WidgetFactory;
import com.brinedor.locker.lockwidget.widget.base.BaseWidget;
import com.brinedor.locker.lockwidget.widget.base.WidgetConfig;
import com.brinedor.weather.base.format.NetworkUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewsWidget extends BaseWidget {
    @BindView(R.id.widget_name) TextView mWidgetName;
    @BindView(R.id.refresh) ImageView mRefresh;
    @BindView(R.id.news_container) LinearLayout mContainer;
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;
    /**
     * Created on the first refresh click and reused afterwards. loadNews stops it with
     * clearAnimation, both on the offline path and when news arrives.
     */
    private RotateAnimation refreshAnimation;

    @Override
    protected View createView(LayoutInflater inflater) {
        // ButterKnife.bind fills the four @BindView fields and wires the clicks, and loadNews
        // relies on those fields being non-null.
        View view = inflater.inflate(R.layout.layout_widget_news, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        // getWidgetConfig creates the config on first use, so this check fails only when
        // WidgetFactory returns null.
        if (getWidgetConfig() != null) {
            mWidgetName.setText(getWidgetConfig().getWidgetNameId());
        }
        loadNews();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    /**
     * Does nothing without a context. Offline, the container is made INVISIBLE rather than GONE,
     * so it keeps its space, and the refresh button is the only control left to retry. Online,
     * nothing changes until the callback arrives.
     */
    private void loadNews() {
        final Context context = getContext();
        if (context != null) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                if (mProgressBar.getVisibility() != View.GONE) {
                    mProgressBar.setVisibility(View.GONE);
                }
                if (mContainer.getVisibility() != View.INVISIBLE) {
                    mContainer.setVisibility(View.INVISIBLE);
                }
                // The spin started by a click on the visible button stops here too.
                mRefresh.clearAnimation();
                if (mRefresh.getVisibility() != View.VISIBLE) {
                    mRefresh.setVisibility(View.VISIBLE);
                }
            } else {
                NewsSdk.INSTANCE.getPreviewNews(6, new NewsSdk.NewsLoaderCallback() {
                    @Override
                    public void generatePreviewNews(List<ONews> news) {
                        if (mRefresh.getVisibility() == View.VISIBLE) {
                            mRefresh.clearAnimation();
                            mRefresh.setVisibility(View.GONE);
                        }
                        if (mProgressBar.getVisibility() != View.GONE) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                        if (mContainer.getVisibility() != View.VISIBLE) {
                            mContainer.setVisibility(View.VISIBLE);
                        }

                        // Old rows are removed first, so each load replaces the list instead of
                        // appending to it. Items that addNewsItem cannot map add no row, so fewer
                        // rows than returned items may show.
                        mContainer.removeAllViews();
                        for (ONews n : news) {
                            addNewsItem(n, context);
                        }
                    }
                });
            }
        }
    }

    // The display flag of the news item picks the item layout.
    private void addNewsItem(ONews n, Context contex) {
        // The display value picks one of three rows: 0x01, 0x10 and 0x40 give a title-only row,
        // 0x02, 0x08 and 0x100 a one-picture row, and 0x04 and 0x20 a three-picture row. Matching
        // is exact string equality, so "0x1" or "0X01" falls to default and adds nothing, as does
        // a null item.
        if (n == null) return;
        switch (n.display()) {
            case "0x01": {
                NewsNoPicVIew noPicView = new NewsNoPicVIew(contex);
                noPicView.bindNews(n);
                mContainer.addView(noPicView);
                break;
            }
            case "0x02": {
                NewsOnePicVIew onePicView = new NewsOnePicVIew(contex);
                onePicView.bindNews(n);
                mContainer.addView(onePicView);
                break;
            }
            case "0x04": {
                NewsThreePicVIew threePicView = new NewsThreePicVIew(contex);
                threePicView.bindNews(n);
                mContainer.addView(threePicView);
                break;
            }
            case "0x08": {
                NewsOnePicVIew onePicView = new NewsOnePicVIew(contex);
                onePicView.bindNews(n);
                mContainer.addView(onePicView);
                break;
            }
            case "0x10": {
                NewsNoPicVIew noPicView = new NewsNoPicVIew(contex);
                noPicView.bindNews(n);
                mContainer.addView(noPicView);
                break;
            }
            case "0x20": {
                NewsThreePicVIew threePicView = new NewsThreePicVIew(contex);
                threePicView.bindNews(n);
                mContainer.addView(threePicView);
                break;
            }
            case "0x40": {
                NewsNoPicVIew noPicView = new NewsNoPicVIew(contex);
                noPicView.bindNews(n);
                mContainer.addView(noPicView);
                break;
            }
            case "0x100": {
                NewsOnePicVIew onePicView = new NewsOnePicVIew(contex);
                onePicView.bindNews(n);
                mContainer.addView(onePicView);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public WidgetConfig getWidgetConfig() {
        // Created once and cached in the inherited widgetConfig field, so later calls return the
        // same object.
        if (widgetConfig == null) {
            widgetConfig = WidgetFactory.getConfig(WidgetEnum.NEWS);
        }
        return widgetConfig;
    }

    @OnClick({R.id.refresh, R.id.more_news})
    void onRefreshCLicked(View v) {
        switch (v.getId()) {
            case R.id.refresh:
                if (refreshAnimation == null) {
                    // One full turn about the view's centre, 1000 ms per turn, repeating until
                    // cleared. Fill-after keeps the last angle.
                    refreshAnimation = new RotateAnimation(0, 360,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    refreshAnimation.setFillAfter(true);
                    refreshAnimation.setDuration(1000);
                    refreshAnimation.setRepeatCount(Animation.INFINITE);
                }
                mRefresh.startAnimation(refreshAnimation);
                loadNews();
                break;
            case R.id.more_news:
                // Only posts the event and logs the click; no view in this widget changes.
                EventBus.getDefault().post(new WidgetEvent(3, null));
                Analytics.trackEvent("NEWPIP_WIDGET_PAGE_NEWS_MORE_CLICK");
                break;
        }
    }
}
