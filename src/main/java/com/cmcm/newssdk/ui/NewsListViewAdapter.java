/*
 * Supplies the tab pages of a news ViewPager. loadPages reads the scenario list from NewsSdk,
 * falling back to the supported scenarios, and builds one pull-to-refresh list view per scenario.
 * The scenarios and their views sit in two index-aligned lists, one giving each page its title and
 * the other its view. The views are built once per load and reused by instantiateItem, and
 * getItemPosition lets the pager drop views that a reload replaced. refreshPages pushes a night
 * mode event to every page.
 */
package com.cmcm.newssdk.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.event.NightModeChangedEvent;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.ui.view.NewsPulltoRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One news list page per scenario the host set (NewsSdk.setONewsScenarios, else the supported
 * scenarios), titled by the scenario's category.
 */
public class NewsListViewAdapter extends PagerAdapter {

    /**
     * Indexed by the scenario's category byte; a category past the end of this table is shown as
     * its number.
     */
    private static final String[] CATEGORY_NAMES = {
            "Top", "Politics", "Society", "Entertainment", "Sports", "Military", "Tech", "Economy",
            "Auto", "Real Estate", "Fashion", "Sexuality", "Health", "Education", "Travel", "World",
            "Games", "Parenting", "History", "Emotion", "Culture", "Horoscope", "Fitness", "Lifestyle",
            "Food", "Fun", "Taste", "Jokes", "Videos", "Hot"
    };

    private final Context context;
    private final boolean autoRefresh;
    private final int channelId;
    /**
     * scenarios and pages keep the same length and order, so getPageTitle and instantiateItem can
     * use one position for both.
     */
    private final List<ONewsScenario> scenarios = new ArrayList<ONewsScenario>();
    private final List<NewsPulltoRefreshListView> pages = new ArrayList<NewsPulltoRefreshListView>();

    public NewsListViewAdapter(Context context, boolean autoRefresh, int channelId) {
        this.context = context;
        this.autoRefresh = autoRefresh;
        this.channelId = channelId;
    }

    public static String getCategoryName(byte category) {
        // The mask reads the byte as unsigned. A byte of -1 becomes 255, which is past the table,
        // so the title is "255"; a byte of 4 gives "Sports".
        int c = category & 0xff;
        return c < CATEGORY_NAMES.length ? CATEGORY_NAMES[c] : String.valueOf(c);
    }

    /**
     * Builds the pages of the current scenarios.
     */
    public void loadPages() {
        // A zero or negative channel id leaves the SDK's channel unchanged.
        if (channelId > 0) {
            NewsSdk.INSTAMCE.setChannelId(channelId);
        }
        scenarios.clear();
        pages.clear();
        List<ONewsScenario> list = NewsSdk.INSTAMCE.getONewsScenarios();
        // Falls back when the host set no scenarios or an empty list; if both lists are null,
        // there are no pages.
        if (list == null || list.isEmpty()) {
            list = NewsSdk.INSTAMCE.getSupportedScenario();
        }
        if (list != null) {
            scenarios.addAll(list);
        }
        boolean usingView = true;
        for (ONewsScenario s : scenarios) {
            NewsPulltoRefreshListView page = new NewsPulltoRefreshListView(context, usingView, 300);
            page.setScenario(s);
            page.setAutoRefresh(autoRefresh);
            pages.add(page);
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws every page in the current theme.
     */
    public void refreshPages() {
        // One event carries the current mode from NewsUISdk and is handed to each page in turn.
        NightModeChangedEvent event = new NightModeChangedEvent(NewsUISdk.INSTAMCE.isEnableDefineMode());
        for (NewsPulltoRefreshListView page : pages) {
            page.handleEvent(event);
        }
        notifyDataSetChanged();
    }

    public NewsPulltoRefreshListView getListView(int position) {
        // An out-of-range position gives null instead of throwing.
        return position >= 0 && position < pages.size() ? pages.get(position) : null;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getCategoryName(scenarios.get(position).getCategory());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NewsPulltoRefreshListView page = pages.get(position);
        // A reused page may still be attached to an old container, and a View can have only one
        // parent, so it is detached before being added.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages still held keep their index. Views replaced by loadPages are not found and get
        // POSITION_NONE, so notifyDataSetChanged makes the pager remove them and create the new
        // ones.
        int idx = pages.indexOf(object);
        return idx >= 0 ? idx : POSITION_NONE;
    }
}
