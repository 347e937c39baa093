/*
 * Shows one news item as a title-only row that opens the article when tapped. Every constructor
 * reaches the three-argument one, which inflates the layout once. bindNews fills the title and
 * sends a click to openNews. openNews gives the news SDK a scenario list if it has none, opens the
 * item with the first scenario and logs analytics events.
 */
package com.brinedor.locker.lockwidget.widget.news;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.flurry.android.FlurryAgent;
import com.brinedor.locker.R;
import com.brinedor.locker.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class NewsNoPicVIew extends FrameLayout {
    private Context context;
    private TextView titleView;

    public NewsNoPicVIew(Context context) {
        this(context, null);
    }

    public NewsNoPicVIew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsNoPicVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated layout becomes a child of this frame, and
        // findViewById below can reach tvTitle.
        inflater.inflate(R.layout.view_news_nopic, this, true);
        titleView = (TextView) findViewById(R.id.tvTitle);
    }

    /**
     * A null or empty title leaves the text the TextView already holds. The new listener replaces
     * any earlier one, so a row bound again opens the latest news.
     */
    public void bindNews(final ONews news) {
        String title = news.title();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        setOnClickListener(view -> openNews(news, view));
    }

    final void openNews(ONews news, View v){
        Analytics.trackEvent("NEWPIP_WIDGET_PAGE_NEWS_ITEM_CLICK");
        // The default list holds a single scenario, so the get(0) below has an entry to read. A
        // list the SDK already has is used as it is.
        if(NewsSdk.INSTANCE.getONewsScenarios() == null){
            List<ONewsScenario> scenarios = new ArrayList<>();
            scenarios.add(ONewsScenario.create((byte) 1,(byte) 1,(byte) 0));
            NewsSdk.INSTANCE.setONewsScenarios(scenarios);
        }

        NewsUISdk.INSTANCE.openOnewsWithSource(context, NewsSdk.INSTANCE.getONewsScenarios().get(0), news, 0, true);
        // An exception from either logging call is printed and not rethrown.
        try {
            FlurryAgent.logEvent("RemindView_点击预览新闻");
            Analytics.trackEvent("RemindView_点击预览新闻");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
