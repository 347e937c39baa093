/*
 * Shows one news item as a title with one picture, taken from the item's first image URL, and
 * opens the article when tapped. Every constructor reaches the three-argument one, which inflates
 * the layout and looks up both views once. bindNews fills the title and picture, then installs a
 * click listener. That listener makes sure the news SDK has a scenario list, opens the item with
 * the first scenario and logs analytics events.
 */
package com.brinedor.locker.lockwidget.widget.news;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.flurry.android.FlurryAgent;
import com.brinedor.locker.R;
import com.brinedor.locker.analytics.Analytics;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 单图
 */
public class NewsOnePicVIew extends FrameLayout {
    private Context context;
    private TextView titleView;
    /**
     * Looked up once in initView, then filled on each bind through the shared ImageLoader
     * instance.
     */
    private ImageView picView;

    public NewsOnePicVIew(Context context) {
        this(context, null);
    }

    public NewsOnePicVIew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsOnePicVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this frame, which lets findViewById below find tvTitle and
        // ivPic.
        inflater.inflate(R.layout.view_news_onepic, this, true);
        titleView = (TextView) findViewById(R.id.tvTitle);
        picView = (ImageView) findViewById(R.id.ivPic);
    }

    /**
     * Can be called again on the same view. Each call reloads or clears the picture and replaces
     * the click listener, but an empty title keeps the old text.
     */
    public void bindNews(final ONews news) {
        String title = news.title();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        ArrayList<String> images = news.imagesList();
        // The image stays "" unless the list is not empty. Only index 0 is used, and any
        // further images are ignored.
        String image = "";
        if (!ListUtils.isEmpty(images)) {
            image = images.get(0);
        }
        // The loader is not called for an empty URL; any pending load is cancelled and picView
        // is cleared instead.
        if (!TextUtils.isEmpty(image)) {
            ImageLoader.getInstance().displayImage(image, picView);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(picView);
            picView.setImageDrawable(null);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent("NEWPIP_WIDGET_PAGE_NEWS_ITEM_CLICK");
                // A one-scenario list is installed only when the SDK has none, so get(0) below has
                // an entry. An existing list is used unchanged.
                if(NewsSdk.INSTANCE.getONewsScenarios() == null){
                    List<ONewsScenario> scenarios = new ArrayList<>();
                    scenarios.add(ONewsScenario.create((byte) 1,(byte) 1,(byte) 0));
                    NewsSdk.INSTANCE.setONewsScenarios(scenarios);
                }

                NewsUISdk.INSTANCE.openOnewsWithSource(context, NewsSdk.INSTANCE.getONewsScenarios().get(0), news, 0,true);
                // An exception from either logging call is printed and not rethrown.
                try {
                    FlurryAgent.logEvent("RemindView_点击预览新闻");
                    Analytics.trackEvent("RemindView_点击预览新闻");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
