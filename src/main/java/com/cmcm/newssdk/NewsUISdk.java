/*
 * A single enum instance holds the UI-side settings for opening news items. A caller passes an
 * ONews whose hex action code picks how it opens: a web view activity, a generated detail page
 * shown as an activity or as an overlay view, or an external ACTION_VIEW intent. An app-supplied
 * handler gets first refusal, and a successful open marks the news read locally. The instance also
 * holds listeners and a page style read by detail screens, and it tracks open detail activities so
 * they can be finished together. Several flags are read and written through shared preferences,
 * and only the activity list is guarded by a lock.
 */
package com.cmcm.newssdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.cmcm.newssdk.manager.DetailViewManager;
import com.cmcm.newssdk.util.IntentUtils;
import com.cmcm.newssdk.util.LanguageUtils;
import com.cmcm.newssdk.onews.bitmapcache.BitmapCacheHolder;
import com.cmcm.newssdk.onews.bitmapcache.DiskCacheHelper;
import com.cmcm.newssdk.onews.util.Logger;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsAction;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.sdk.ONewsDetailsPageStyle;
import com.cmcm.newssdk.sdk.WebViewClientProxy;
import com.cmcm.newssdk.service.LocalServiceSdk;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.ui.NewsWebViewDetailActivity;
import com.cmcm.newssdk.ui.notification.NewsBreakingModel;
import com.cmcm.newssdk.ui.notification.NotificationModelFactory;
import com.cmcm.newssdk.ui.view.ONewsDetailView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Having a single constant gives one process-wide instance, so every field below is global state
 * shared by all callers.
 */
public enum NewsUISdk {
    @Deprecated
    INSTAMCE;

    /**
     * INSTANCE and INSTAMCE refer to the same object, so settings made through either one are seen
     * through both.
     */
    public static final NewsUISdk INSTANCE = INSTAMCE;

    /**
     * When this handler is set, the five-argument openOnews asks it first; if it returns false,
     * the built-in switch handles the action.
     */
    CustomOpenNews CustomOpenNews = null;

    OnBackClickListener onBackClickListener = null;
    OpenBrowserListener openBrowserListener = null; /* 1查看详情（直接加载原文URL）,2查看详情（生成一版）,16 跳转第三方详情页，参数为url，8查看详情（生成第二版） */

    /* 如果定制intent，需要额外的flag时，需要额外设置mCustomIntentFlag ,比如：Intent.FLAG_ACTIVITY_SINGLE_TOP
      必须在openOnews(Context context, ONewsScenario scenario, ONews news, int action, int sdkSource)之前设置*/
    int mCustomIntentFlag = 0;


    /**
     * This is a no-op listener, used before any registration and again after unregistering, so
     * detail code can call its methods without first checking which listener is active.
     */
    OnDetailCloseListener defaultListener = new OnDetailCloseListener() {
        @Override public void startActivity(Intent intent) {}
        @Override public void onActivityStart(Activity activity) {}
        @Override public void onActivityStop(Activity activity) {}
    };
    OnDetailCloseListener mOnDetailCloseListener = defaultListener;

    ONewsDetailsPageStyle mONewsDetailsPageStyle = null;

    /**
     * These are the detail activities currently registered. The list is guarded by mLocker, and
     * register keeps it at three entries or fewer.
     */
    private List<Activity> details = new ArrayList<Activity>();

    private Object mLocker = new Object();

    /**
     * The value is in milliseconds and exposed through getNewsOpenTimeout; the setter stores
     * whatever it is given without checking.
     */
    private long mNewsOpenTimeout = 30 * 1000; // 30s

    private WebViewClientProxy mWebViewClientProxy;

    private boolean isEnableDefineMode = false;

    public IONewsScenarioHeaderCallback mIONewsScenarioHeader;

    private boolean mIsDetailPageShowShareIcons = true; //默认显示

    private ScenarioSettingClickListener mScenarioClickListener;

    /**
     * Only the boolean openOnewsWithSource overload sets this field, and the value carries over to
     * every later openOnews call. One call with true therefore makes action 2 open as an overlay
     * view until another such call resets it.
     */
    private boolean isUsingView = false;
    private boolean isActionBarHidden = true;


    @Deprecated
    public boolean openOnewsWithSource(Context context, ONewsScenario scenario, ONews news,
                                       int sdkSource, Bundle option) {
        boolean ret = false;
        try {
            // Action strings are read as hex with or without a 0x prefix: "0x10" and "10" both
            // give 16, and "2" gives 2. A null or non-hex action throws, the catch swallows it,
            // and the method returns false.
            int action = news.action()
                    .startsWith("0x") ? Integer.parseInt(news.action().substring(2), 16) : Integer
                    .parseInt(news.action(), 16);
            ret = openOnews(context, scenario, news, action, sdkSource);
        } catch (Exception e) {

        }

        return ret;
    }

    public boolean openOnewsWithSource(Context context, ONewsScenario scenario, ONews news,
                                       int sdkSource, boolean usingView) {
        // The view flag is stored before parsing, so it stays set even when parsing fails and
        // nothing opens.
        isUsingView = usingView;
        boolean ret = false;
        try {
            int action = news.action()
                    .startsWith("0x") ? Integer.parseInt(news.action().substring(2), 16) : Integer
                    .parseInt(news.action(), 16);
            ret = openOnews(context, scenario, news, action, sdkSource);
        } catch (Exception e) {

        }

        return ret;
    }

    public boolean openOnews(Context context, ONewsScenario scenario, ONews news) {
        boolean ret = false;
        try {
            int action = news.action()
                    .startsWith("0x") ? Integer.parseInt(news.action().substring(2), 16) : Integer
                    .parseInt(news.action(), 16);
            // This uses the same hex parsing as the overloads above, with the SDK source taken
            // from NewsSdk instead of a parameter.
            ret = openOnews(context, scenario, news, action, NewsSdk.INSTAMCE.getSDK_SOURCE());
        } catch (Exception e) {

        }

        return ret;
    }

    public boolean openOnews(Context context, ONewsScenario scenario, ONews news, int sdkSource) {
        boolean ret = false;
        try {
            int action = news.action()
                    .startsWith("0x") ? Integer.parseInt(news.action().substring(2), 16) : Integer
                    .parseInt(news.action(), 16);
            ret = openOnews(context, scenario, news, action, sdkSource);
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * A new handler replaces any earlier one; passing null restores built-in handling alone.
     */
    public NewsUISdk addCustomOpenNews(CustomOpenNews openNews) {
        /* 1查看详情（直接加载原文URL）,2查看详情（生成一版）,16 跳转第三方详情页 ,8查看详情（生成第二版）*/
        this.CustomOpenNews = openNews;
        return this;
    }

    public interface CustomOpenNews {
        boolean openOnews(Context context, ONewsScenario scenario, ONews news, int action,
                          int sdkSource);
    }


    public NewsUISdk setOnBackClickListener(OnBackClickListener clickListener) {
        this.onBackClickListener = clickListener;
        return this;
    }

    public OnBackClickListener getOnBackClickListener() {
        return onBackClickListener;
    }

    public NewsUISdk setOpenBrowserListener(OpenBrowserListener listener) {
        this.openBrowserListener = listener;
        return this;
    }

    /**
     * This returns false when no listener is set, so the caller can tell the URL was not handled.
     */
    public boolean openBrowser(String url) {
        if (openBrowserListener != null) {
            return openBrowserListener.openBrowser(url);
        }
        return false;
    }

    /**
     * Flags are OR-ed into the stored value, so repeated calls accumulate bits; this method can
     * only add bits, never clear them.
     */
    public void addCustomIntentFlag(int flag) {
        this.mCustomIntentFlag |= flag;
    }

    public int getCustomIntentFlag() {
        return this.mCustomIntentFlag;
    }
    public boolean openOnews(Context context, ONewsScenario scenario, ONews news, int action,
                             int sdkSource) {
        // Only a true result from the custom handler ends the call here. On false, the call falls
        // through, so a handler can take some actions and leave the rest to the switch.
        if (CustomOpenNews != null) {
            boolean result = CustomOpenNews.openOnews(context, scenario, news, action, sdkSource);
            if (result) {
                return result;
            }
        }
        /* 1查看详情（直接加载原文URL）,2查看详情（生成一版）,16 跳转第三方详情页，参数为url ,8查看详情（生成第二版）*/
        switch (action) {
            case 1:
                // Actions 1 and 16 need a URL. An empty one returns false before anything starts,
                // and the news stays unread.
                if (TextUtils.isEmpty(news.originalurl())) {
                    return false;
                }

                NewsWebViewDetailActivity.startWithFlags(context, news, scenario, mCustomIntentFlag);
                break;
            case 2:
                // In view mode, the detail is shown as a view through DetailViewManager instead of
                // an activity, and bindNews runs after show. Action 8 always takes the activity
                // path.
                if (isUsingView) {
                    ONewsDetailView onewsView = ONewsDetailView.create(context,
                            news,
                            scenario,
                            sdkSource,
                            null,
                            null,
                            0);
                    DetailViewManager.getInstance(context).show(onewsView);
                    onewsView.bindNews(news);
                }else {
                    NewsOnePageDetailActivity.startDetailWithFlags(context, news, scenario, sdkSource, mCustomIntentFlag);
                }
                break;
            case 8:
                NewsOnePageDetailActivity.startDetailWithFlags(context, news, scenario, sdkSource, mCustomIntentFlag);
                break;
            case 16:
                if (TextUtils.isEmpty(news.originalurl())) {
                    return false;
                }
                Uri uri = null;
                uri = Uri.parse(news.originalurl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                IntentUtils.prepareIntent(context,intent);

                intent.addFlags(mCustomIntentFlag);
                // NEW_TASK is added on top of the custom flags so that startActivity also works
                // from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // As for the detail pages, the listener is told of the started intent.
                NewsUISdk.INSTAMCE.getOnewsDetailAcitivityListener().startActivity(intent);
                break;
            // Unknown codes return false without marking the news read.
            default:
                return false;
        }

        // 更新图标isread
        if (!news.isRead()) {
            news.isread(1);
            LocalServiceSdk.markNewsRead(context, news.contentid(), scenario);
        }
        return true;

    }


    public void registerONewsDetailAcitivityFinish(OnDetailCloseListener callback) {
        mOnDetailCloseListener = callback;
    }

    /**
     * The argument is ignored: whatever listener is registered is replaced by the no-op default.
     */
    public void unregisterONewsDetailAcitivityFinish(OnDetailCloseListener callback) {
        mOnDetailCloseListener = defaultListener;
    }

    public OnDetailCloseListener getOnewsDetailAcitivityListener() {
        return mOnDetailCloseListener;
    }

    public NewsUISdk setONewsDetailsPageStyle(ONewsDetailsPageStyle detailsPageStyle) {
        mONewsDetailsPageStyle = detailsPageStyle;
        return this;
    }

    public ONewsDetailsPageStyle getONewsDetailsPageStyle() {
        return mONewsDetailsPageStyle;
    }

    /* 管理页面跳转 */
    public void register(Activity activity) {
        synchronized (mLocker) {
            // Once three activities are held, the whole list is dropped before the new one is
            // added, so sizes go 1, 2, 3 and then back to 1. An activity already present is not
            // added twice.
            if (details.size() > 2) {
                details.clear();
            }

            if (!details.contains(activity)) {
                details.add(activity);
            }
        }
    }

    public void unRegister(Activity activity) {
        synchronized (mLocker) {
            if (details != null) {
                details.remove(activity);
            }
        }
    }

    public void finishDetails() {
        synchronized (mLocker) {
            if (details == null || details.isEmpty()) {
                return;
            }

            // A finish() that throws is skipped so the remaining activities still finish. The list
            // is emptied afterwards whether or not any call failed.
            for (Iterator<Activity> iterator = details.iterator(); iterator.hasNext(); ) {
                Activity activity = iterator.next();
                try {
                    activity.finish();
                } catch (Exception e) {
                    continue;
                }
            }
            details.clear();
        }
    }

    // 设置volley缓存大小
    public void setVolleyMemCache(int memCount) {
        // The disk cache is set up under the name news_v3 before the memory cache size is applied,
        // and both use the app context from NewsSdk.
        DiskCacheHelper.init(NewsSdk.INSTAMCE.getAppContext(), "news_v3");
        BitmapCacheHolder.setMemCacheSize(NewsSdk.INSTAMCE.getAppContext(), memCount);
    }

    public void setVolleyImageCache(ImageLoader.ImageCache imageCache) {
        BitmapCacheHolder.setImageCache(NewsSdk.INSTAMCE.getAppContext(), imageCache);
    }

    /**
     * 设置新闻打开超时时间
     */
    public NewsUISdk setNewsOpenTimeout(long timeout) {
        mNewsOpenTimeout = timeout;
        return this;
    }

    // 打开新闻的超时时间
    public long getNewsOpenTimeout() {
        return mNewsOpenTimeout;
    }

    public NewsUISdk setWebViewClientProxy(WebViewClientProxy proxy) {
        mWebViewClientProxy = proxy;
        return this;
    }

    public WebViewClientProxy getWebViewClientProxy() {
        return mWebViewClientProxy;
    }

    /**
     * 本地打开新闻方式
     */
    public Intent getOpenNewsIntent(Context context, ONewsScenario scenario, ONews news, String tab_infoc_table, Bundle bundle) {
        // This builds the intent but does not start it. Null comes back for a null context or
        // news, and for any action other than 1, 2 or 8, including 16.
        Intent intent = null;
        if (context == null || news == null) {
            Logger.error("\u83b7\u53d6\u65b0\u95fb\u5217\u8868\u9875intent, \u6709\u7a7a\u6307\u9488\u5f02\u5e38");
            return intent;
        }
        if (ONewsAction.toActionString(2).equals(news.action()) || ONewsAction.toActionString(8).equals(news.action())) {
            /* 查看详情（生成一版）或者查看详情（生成第二版）*/
            intent = new Intent(context, NewsOnePageDetailActivity.class);
        } else if (ONewsAction.toActionString(1).equals(news.action())) {
            /* 直接跳转到详情页 */
            intent = new Intent(context, NewsWebViewDetailActivity.class);
        } else {
            /* 其他类型的action, 不做操作*/
            return intent;
        }
        // The target activities read the item, scenario, SDK source and the two tab values through
        // these extra keys.
        intent.putExtra(":news", news);
        intent.putExtra(":scenario", scenario);
        intent.putExtra(":from", NewsSdk.INSTAMCE.getSDK_SOURCE());
        intent.putExtra(":tab_infoc_table", tab_infoc_table);
        intent.putExtra(":tab_infoc_data", bundle);
        // For a non-activity context, only CLEAR_TOP is added here; the caller decides any further
        // flags before starting.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    /**
     * 是否使用App的定义模式
     */
    public boolean isEnableDefineMode() {
        return isEnableDefineMode;
    }

    /**
     * 开启或关闭定义模式
     * Sdk默认定义模式是：false
     */
    @UiThread
    public void setEnableDefineMode(boolean enableDefineMode) {
        // The local service is told only on an actual change, so repeated calls with the same
        // value do nothing.
        if (isEnableDefineMode != enableDefineMode) {
            isEnableDefineMode = enableDefineMode;
            LocalServiceSdk.setDefineMode(isEnableDefineMode);
        }
    }

    /**
     * 通知栏模块
     */
    public NewsBreakingModel getNotificationModle(String from){
        return NotificationModelFactory.create(from);
    }

    public NewsBreakingModel getNotificationModle(String from, PendingIntent intent){
        return NotificationModelFactory.create(from, intent);
    }

    public IONewsScenarioHeaderCallback getIONewsScenarioHeader() {
        return mIONewsScenarioHeader;
    }

    public void setIONewsScenarioHeader(IONewsScenarioHeaderCallback IONewsListHeader) {
        mIONewsScenarioHeader = IONewsListHeader;
    }

    public interface IONewsScenarioHeaderCallback {
        View generateONewsHeader(ONewsScenario scenario);
    }

    public boolean isDetailPageShowShareIcons() {
        return mIsDetailPageShowShareIcons;
    }

    /**
     * 设置是否详情页显示分享图标
     */
    public void setIsDetailPageShowShareIcons(boolean isShowShareIcons) {
        this.mIsDetailPageShowShareIcons = isShowShareIcons;
    }

    private void saveNRPushMode(int mode) {
        com.cmcm.newssdk.util.SharedPrefsHelper.getInstance().putInt("app_nr_push_mode",mode);
    }

    /**
     * A stored 0 means no mode yet. The mode comes from the last character of the language,
     * uppercased: letters count from 'A' = 1, digits by value. For "en", 'N' gives 78 - 64 = 14,
     * which is even, so mode 1 is saved. Every call returns the mode, 1 or 2.
     */
    public int getNRModeForDetail(Context context) {
        // A saved 1 or 2 is returned as it is, so later calls keep the first mode computed.
        int ret = com.cmcm.newssdk.util.SharedPrefsHelper.getInstance().getInt("app_nr_push_mode",0);
        if (ret == 0) {
            String language = LanguageUtils.getLanguage(context);
            if (language != null && !TextUtils.isEmpty(language)) {
                ret = language.toUpperCase().charAt(language.length() - 1);
                // 字母从'A'开始计为1，数字按其数值
                if (ret > '9') {
                    ret -= '@';
                } else {
                    ret -= '0';
                }
            } else {
                // Without a language, the parity comes from a random int instead, so the saved
                // mode is arbitrary but still 1 or 2.
                ret = Math.abs(new Random().nextInt());
            }

            // Parity picks the mode: for "es", 'S' gives 83 - 64 = 19, which is odd, so mode 2 is
            // saved.
            ret = ret%2 == 0 ? 1 : 2;
            saveNRPushMode(ret);

        }
        return ret;
    }

    /**
     * 详情页是否加载原生广告
     * App调用 true允许，默认不加载
     */
    public void setDetailNativeAdEnabled(boolean isNativeAdEnabled) {
        // The choice is stored in shared preferences, so it outlives this instance, and the getter
        // falls back to false when nothing is stored.
        com.cmcm.newssdk.util.SharedPrefsHelper.getInstance().putBoolean("app_native_ad_load", isNativeAdEnabled);
    }

    public boolean isDetailNativeAdEnabled() {
        return com.cmcm.newssdk.util.SharedPrefsHelper.getInstance().getBoolean("app_native_ad_load", false);
    }

    public void setScenarioSettingEnabled(boolean enabled) {
        // Like the ad flags, this is persisted, and it reads as false until it is set.
        com.cmcm.newssdk.util.SharedPrefsHelper.getInstance().putBoolean("app_scenario_setting", enabled);
    }

    public boolean isScenarioSettingÇEnabled() {
        return com.cmcm.newssdk.util.SharedPrefsHelper.getInstance().getBoolean("app_scenario_setting", false);
    }

    public interface OnDetailCloseListener {
        public void startActivity(Intent intent);
        public void onActivityStart(Activity activity);
        public void onActivityStop(Activity activity);
    }

    public interface OnBackClickListener {
        public boolean onBackClick(Activity activity);
    }

    public interface OpenBrowserListener {
        public boolean openBrowser(String url);
    }


    /**
     * 设置是点击按钮监听
     */
    public void setScenarioSettingClickListener (ScenarioSettingClickListener listener) {
        // The listener is only stored here; getScenarioSettingClickListener hands it to whatever
        // code reacts to the settings button, and it may be null.
        mScenarioClickListener = listener;
    }
    public ScenarioSettingClickListener getScenarioSettingClickListener() {
        return mScenarioClickListener;
    }

    public interface ScenarioSettingClickListener {
        void onScenarioSettingClicked();
    }

    /**
     * This reports the mode last set through the boolean openOnewsWithSource overload, false if
     * that overload has never been called.
     */
    public boolean isDetailUsingView() {
        return isUsingView;
    }

    public boolean isListNativeAdEnabled() {
        // List ads default to off until setListNativeAdEnabled stores a value.
        return com.cmcm.newssdk.util.SharedPrefsHelper.getInstance().getBoolean("app_list_ad_load", false);
    }

    public void setListNativeAdEnabled(boolean enabled) {
        com.cmcm.newssdk.util.SharedPrefsHelper.getInstance().putBoolean("app_list_ad_load", enabled);
    }

    public void setActionBarHidden(boolean hidden) {
        com.cmcm.newssdk.util.SharedPrefsHelper.getInstance().putBoolean("action_bar_hidden", hidden);
    }

    public boolean isActionBarHidden() {
        // These getters read stored preferences; when nothing is stored, both the action bar and
        // the status bar count as hidden.
        return com.cmcm.newssdk.util.SharedPrefsHelper.getInstance().getBoolean("action_bar_hidden", true);
    }

    public void setStatusBarHidden(boolean hidden) {
        com.cmcm.newssdk.util.SharedPrefsHelper.getInstance().putBoolean("status_bar_hidden", hidden);
    }

    public boolean isStatusBarHidden() {
        return com.cmcm.newssdk.util.SharedPrefsHelper.getInstance().getBoolean("status_bar_hidden", true);
    }

    public void setDetailViewShowType(int type) {
        com.cmcm.newssdk.util.SharedPrefsHelper.getInstance().putInt("detail_view_show_type", type);
    }

    public int getDetailViewShowType() {
        // This returns 2003 until a type has been stored with setDetailViewShowType.
        return com.cmcm.newssdk.util.SharedPrefsHelper.getInstance().getInt("detail_view_show_type", 2003);
    }
}
