/*
 * Base fragment for news pages that tracks visible time, reacts to language changes and sends bus
 * events to hooks that subclasses override. onCreate reads back the scenario that init stored and
 * records the start time and the current language. Lifecycle callbacks and setUserVisibleHint both
 * pause and resume one LoadCounter. onEvent drops events once the activity is gone and calls one
 * hook per event type. Each hook here only logs in debug builds, so subclasses supply the real
 * behaviour.
 */
package com.cmcm.newssdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.cmcm.newssdk.event.AdReadyEvent;
import com.cmcm.newssdk.event.NightModeChangedEvent;
import com.cmcm.newssdk.util.LanguageUtils;
import com.cmcm.newssdk.util.LoadCounter;
import com.cmcm.newssdk.onews.event.BookmarkRemoveEvent;
import com.cmcm.newssdk.onews.event.ClearOfflineEvent;
import com.cmcm.newssdk.onews.event.Event;
import com.cmcm.newssdk.onews.event.ImageConfigEvent;
import com.cmcm.newssdk.onews.event.NewsAdClickEvent;
import com.cmcm.newssdk.onews.event.NewsReadEvent;
import com.cmcm.newssdk.onews.event.OfflineEvent;
import com.cmcm.newssdk.onews.event.TranslateEvent;
import com.cmcm.newssdk.onews.util.Logger;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.lang.reflect.Field;

/**
 * 基础Fragment
 */
public class NewsBaseFragment extends Fragment {

    protected ONewsScenario scenario;

    protected ONews news;

    protected static final String KEY_NEWS = ":news";
    protected static final String KEY_SCENARIO = ":scenario";
    protected static final String KEY_RELATED_UPACK = ":related_upack";
    protected static final String KEY_FROM = ":from";
    protected static final String KEY_RELATED_CONTENT_ID = ":related_contentid";
    protected String sourceTag;
    protected int pageType = 0;
    protected String language;
    protected Handler handler;

    /**
     * Replaces any arguments already set with a new Bundle that holds only the scenario. It
     * returns the same instance, so a subclass can be created and set up in one expression.
     */
    public static NewsBaseFragment init(NewsBaseFragment newsBaseFragment, ONewsScenario scenario) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_SCENARIO, scenario);
        newsBaseFragment.setArguments(args);
        return newsBaseFragment;
    }

    public NewsBaseFragment() {
        // Handler() binds to the Looper of the thread that builds the fragment and throws if that
        // thread has none.
        handler = new Handler();
    }

    protected String cachedKey = null;
    /**
     * These flags are volatile so updates are visible across threads. onDestroyView resets
     * isLoaded and isUserVisible.
     */
    protected volatile boolean isLoading = false;
    protected volatile boolean isLoaded = false;
    protected volatile boolean isUserVisible = false;
    protected LoadCounter visibilityTracker = new LoadCounter();
    protected long startTimeSec = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A scenario in the arguments overrides one passed earlier to setScenario. With no
            // arguments, the earlier value stays.
            scenario = bundle.getParcelable(KEY_SCENARIO);
        }
        // Whole seconds from integer division, so 12,345 ms becomes 12.
        startTimeSec = System.currentTimeMillis() / 1000;
        // This snapshot is what onResume compares against to notice a language change made while
        // the page was away.
        language = LanguageUtils.getLanguage();
    }

    public void setScenario(ONewsScenario scenario) {
        this.scenario = scenario;
    }

    protected boolean isActivityFinishing() {
        Activity activity = getActivity();
        // A detached fragment, with no activity, counts as finishing.
        return activity == null || activity.isFinishing();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (Logger.DEBUG) {
            Logger.info("NewsListFragment onDetach");
        }

        try {
            // Reads the support Fragment's private mChildFragmentManager by reflection and sets it
            // to null on detach. Any failure, such as a renamed field, is printed and otherwise
            // ignored.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Logger.DEBUG) {
            Logger.info("NewsListFragment onResume");
        }
        // The tracker resumes only if the page is the one the user sees. A resumed page that is
        // hidden in a pager stays paused.
        if (isUserVisible) {
            visibilityTracker.resume();
        }
        if (isLanguageChanged()) {
            // The stored language is updated before the hook runs, so the hook sees the new value
            // and fires only once per change.
            language = LanguageUtils.getLanguage();
            onLanguageChange();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (Logger.DEBUG) {
            Logger.info("NewsListFragment onPause");
        }

        visibilityTracker.pause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (Logger.DEBUG) {
            Logger.info("setUserVisibleHint " + isVisibleToUser);
        }

        // The hint may arrive before or after onResume. Both paths drive the same tracker, and
        // onResume relies on this flag.
        isUserVisible = isVisibleToUser;
        if (isVisibleToUser) {
            visibilityTracker.resume();
        } else {
            visibilityTracker.pause();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (Logger.DEBUG) {
            Logger.info("NewsBaseFragment onDestroyView");
        }

        // Resetting these means a rebuilt view counts as not loaded and not visible until the next
        // hint.
        isLoaded = false;
        isUserVisible = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (Logger.DEBUG) {
            Logger.info("NewsListFragment onDestroy");
        }

    }
    //******************************事件处理******************************//

    public void onEvent(Event event) {
        if (Logger.DEBUG) {
            Logger.info("onEventInUiThread ");
        }
        // Events that arrive after the activity is finishing or gone are dropped, so no hook runs
        // against a dead screen.
        if (isActivityFinishing()) {
            return;
        }
        // Only the first matching branch runs, in this order. Event types not listed here are
        // ignored.
        if (event instanceof ImageConfigEvent) {
            onImageConfig();
        } else if (event instanceof ClearOfflineEvent) {
            onClearOffline();
        } else if (event instanceof NewsReadEvent) {
            onNewsRead((NewsReadEvent) event);
        } else if (event instanceof OfflineEvent) {
            onOffline((OfflineEvent) event);
        } else if (event instanceof BookmarkRemoveEvent) {
            onBookmarkRemove((BookmarkRemoveEvent) event);
        } else if (event instanceof NewsAdClickEvent) {
            onNewsAdClick((NewsAdClickEvent) event);
        } else if (event instanceof TranslateEvent) {
            onTranslate((TranslateEvent) event);
        } else if (event instanceof NightModeChangedEvent) {
            onNightModeChanged((NightModeChangedEvent) event);
        } else if (event instanceof AdReadyEvent) {
            onAdReady((AdReadyEvent) event);
        }
    }
    protected void onNightModeChanged(NightModeChangedEvent event) {
        if (Logger.DEBUG) {
            Logger.info("onHandleEvent_EventNightModeChanged ");
        }
    }
    protected void onTranslate(TranslateEvent event) {
        if (Logger.DEBUG) {
            Logger.info("onHandleEvent_EventTranslate ");
        }
    }
    protected void onNewsAdClick(NewsAdClickEvent event) {
        if (Logger.DEBUG) {
            Logger.info("onHandleEvent_EventNewsAdClick ");
        }
    }

    protected void onClearOffline() {
        if (Logger.DEBUG) {
            Logger.info("onHandleEvent_EventClearOffline ");
        }
    }

    protected void onImageConfig() {
        if (Logger.DEBUG) {
            Logger.info("onHandleEvent_EventImageConfig ");
        }
    }

    protected void onNewsRead(NewsReadEvent event) {
        if (Logger.DEBUG) {
            Logger.info("onHandleEvent_EventNewsRead ");
        }
    }

    protected void onOffline(OfflineEvent event) {
        if (Logger.DEBUG) {
            Logger.info("onHandleEvent_EventOffline ");
        }
    }

    protected void onBookmarkRemove(BookmarkRemoveEvent event) {
        if (Logger.DEBUG) {
            // In debug builds this calls getNews() on the event, and the category is cast to int
            // for printing.
            Logger.info("onHandleEvent_EventBookmarkRemove  category : " + (int) event.getNews().getCategory());
        }
    }

    protected void onAdReady(AdReadyEvent event) {
        if (Logger.DEBUG) {
            Logger.info("onHandleEvent_EventAdReady ");

        }
    }


    public void onLanguageChange() {
        if (Logger.DEBUG) {
            Logger.info("onLanguageChange ");
        }
    }

    // ===========================================================
    // 基础
    // ===========================================================
    protected boolean isPageType99() {
        // pageType starts at 0 and nothing here changes it, so both checks stay false unless a
        // subclass assigns it.
        return pageType == 99;
    }

    public boolean isPageType4() {
        return pageType == 4;
    }

    private boolean isLanguageChanged() {
        // A null or empty stored language counts as unchanged, so onLanguageChange fires only when
        // a real earlier value differs from the current one.
        return language != null && !TextUtils.isEmpty(language) && !language.equals(LanguageUtils.getLanguage());
    }
}
