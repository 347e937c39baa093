/*
 * Holds the process-wide configuration of the news SDK in a single enum constant and forwards
 * calls to the transport, storage and repository singletons. A host app picks a server region with
 * one of the use* methods, which store the news and report hosts and initialise the content
 * provider. It then calls initSDK, which runs the SDK initializer, restores the saved night-mode
 * and language settings, sets up the bitmap cache, registers the cloud-config receiver and
 * initialises providers. Setters return INSTANCE so calls can be chained, and the network and UI
 * layers read the stored values back through the getters. Content-type, action and display values
 * come from a builder when one is set, otherwise from a stored raw value.
 */
package com.cmcm.newssdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.ads.data.AdData;
import com.cmcm.newssdk.combined.PageKey;
import com.cmcm.newssdk.combined.Model;
import com.cmcm.newssdk.combined.NewsCombinedSdk;
import com.cmcm.newssdk.combined.ThirdPartAdMediationManager;
import com.cmcm.newssdk.init.ProviderInitializer;
import com.cmcm.newssdk.init.SdkInitializer;
import com.cmcm.newssdk.onews.bitmapcache.BitmapCache;
import com.cmcm.newssdk.onews.bitmapcache.BitmapCacheHolder;
import com.cmcm.newssdk.onews.loader.AsyncLoadTask;
import com.cmcm.newssdk.onews.model.ONewsAction;
import com.cmcm.newssdk.onews.model.CityList;
import com.cmcm.newssdk.onews.model.NewsResult;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsCTypes;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.RssTimeOutConfig;
import com.cmcm.newssdk.onews.model.VideoUrl;
import com.cmcm.newssdk.onews.sdk.BadNewsInfo;
import com.cmcm.newssdk.onews.sdk.Dependence;
import com.cmcm.newssdk.onews.sdk.ExtraRequestParamsBuilder;
import com.cmcm.newssdk.onews.util.Logger;
import com.cmcm.newssdk.onews.sdk.SupportActionBuilder;
import com.cmcm.newssdk.onews.sdk.SupportedCTypeBuilder;
import com.cmcm.newssdk.onews.sdk.SupportedDisplayBuilder;
import com.cmcm.newssdk.onews.sdk.SystemInfo;
import com.cmcm.newssdk.onews.storage.NewsRepository;
import com.cmcm.newssdk.onews.storage.NewsStorage;
import com.cmcm.newssdk.onews.storage.ONewsProvider;
import com.cmcm.newssdk.onews.transport.NewsTransport;
import com.cmcm.newssdk.receiver.CloudConfigReceiver;
import com.cmcm.newssdk.util.NewsCache;
import com.cmcm.newssdk.util.NewsPrefs;
import com.cmcm.newssdk.util.NewsSettings;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Sdk 對外暴露的一些功能接口
 */
public enum NewsSdk {
    /**
     * INSTAMCE is the only constant and INSTANCE below is an alias for it, so each use* method
     * that writes through INSTANCE changes this same object.
     */
    @Deprecated INSTAMCE;

    public static final boolean DEBUG_OPT = false;
    public static final String SDK_VERSION = "5.1.46";
    public static final NewsSdk INSTANCE = INSTAMCE;
    public static final String DECLARED_LAN = "";
    /**
     * Each host can be overridden through a JVM system property, which is read once at class
     * initialisation. The report hosts below add the report path to the value read at that moment,
     * so setting the property later changes neither host.
     */
    private static String ONEWS_HOST_CN = System.getProperty("onews.cn.url", "http://cr.newsfeed-cn.example/");
    private static final String ONEWS_HOST = System.getProperty("onews.url", "http://cr.newsfeed.example/");
    private static final String ONEWS_HOST_ND = System.getProperty("onews.test.url", "http://test.cr.newsfeed.example/");
    private static final String ONEWS_Album_ND = System.getProperty("onews.album.url", "http://10.60.82.130/");
    private static final String ONEWS_HOST_IN = System.getProperty("onews.in.url", "http://n.newsfeed-in.example/");
    private static final String ONEWS_HOST_RD = ONEWS_HOST_ND + "news/report";
    private static String ONEWS_HOST_REPORT_CN = ONEWS_HOST_CN + "news/report";
    private static final String ONEWS_HOST_REPORT = ONEWS_HOST + "news/report";
    private static final String ONEWS_HOST_REPORT_IN = ONEWS_HOST_IN + "news/report";
    private static final String API_CHANNELS = "news/channels?";
    private static final String API_FESRSH = "news/fresh?";
    private static final String API_DETAIL = "news/detail?";
    private static final String API_INTEREST = "news/interest?";
    private static final String API_RELATED = "news/recommend?";
    private static final String API_URL_REPORT = "report/data?";
    private static final String API_ALBUM = "news/album?";
    private static final String API_VIDEO = "video/url?";
    private static final String API_REPORT_STATE = "report/status?";
    private static final String API_CITYS = "location/city?";
    private static final String API_TIMEOUTCONF = "rss/toconf?";
    private static final String API_EUROCUP = "news/album/eurocup_home?";
    private static final String API_MATCH_DETAILS = "news/album/eurocup_detail?";
    private static final String API_VOTE = "vote/status?";
    private static final String API_VOTE_REPORT = "vote/vote?";

    /**
     * These initialisers can read the API_ strings only because those are compile-time constants
     * that the compiler inlines. An enum constant is built before the other static fields are
     * assigned, so a non-constant static used here would read as null.
     */
    private String mAPI_REFRESH = API_FESRSH;
    private String mAPI_DETAILS = API_DETAIL;
    private String mAPI_RELATED = API_RELATED;
    private String mAPI_INTEREST = API_INTEREST;
    private String mAPI_ALBUM = API_ALBUM;
    private String mAPI_VIDEO = API_VIDEO;
    private String mAPI_CITY = API_CITYS;
    private String mAPI_TIMEOUTCONF = API_TIMEOUTCONF;
    private String mAPI_EUROCUP = API_EUROCUP;
    private String mAPI_MATCH_DETAILS = API_MATCH_DETAILS;
    private String mAPI_VOTE = API_VOTE;
    private String mAPI_VOTE_REPORT = API_VOTE_REPORT;
    private String mAPI_CHANNELS = API_CHANNELS;

    private SystemInfo system = new SystemInfo();

    private boolean isShowNR = true;
    private boolean isShowNRForDetail = true;
    private int updateType = 0;

    /**
     * Fixed at 500 with no setter; it is only read through getSDK_SOURCE.
     */
    private int SDK_SOURCE = 500;

    /**
     * Starts as true, so the SDK counts as CN until useOverseas or useOverseasIN clears it.
     */
    private boolean isCNVersion = true;

    public int getSDK_SOURCE() {
        return SDK_SOURCE;
    }

    /**
     * 关键初始化
     *
     * @param ctx
     */
    public void onAppAttached(Context ctx, String productId) {
        // Stores the context and sets the content provider authority from productId. It does not
        // set mProductId; only setProductId changes that field.
        mAppContext = ctx;
        ONewsProvider.authority = productId;
    }

    /**
     * 只推荐使用外层APP传递进来的Context，拒绝自己构建Context
     *
     * @param ctx
     */
    public NewsSdk setContext(Context ctx) {
        mAppContext = ctx;
        return INSTANCE;
    }

    public boolean isCNVersion() {
        return isCNVersion;
    }

    // /控制什么地区使用Onews
    /**
     * 国内
     *
     * @param ctx
     * @return
     */
    public NewsSdk useDomestic(Context ctx) {
        mAppContext = ctx;
        // Unlike the overseas variants, the domestic setup also forces the language to zh_CN.
        // useDevelop and useAlbumDevelop leave isCNVersion as it was.
        INSTANCE.mONewsHost = ONEWS_HOST_CN;
        INSTANCE.mONewsReportHost = ONEWS_HOST_REPORT_CN;
        ONewsProvider.init(ctx);
        setONewsLanguage("zh_CN");
        isCNVersion = true;
        return INSTANCE;
    }

    /**
     * 印度国内
     *
     * @param ctx
     * @return
     */
    public NewsSdk useOverseasIN(Context ctx) {
        mAppContext = ctx;
        INSTANCE.mONewsHost = ONEWS_HOST_IN;
        INSTANCE.mONewsReportHost = ONEWS_HOST_REPORT_IN;
        //指定provider
        ONewsProvider.init(ctx);
        isCNVersion = false;
        return INSTANCE;
    }

    /**
     * 国外
     *
     * @param ctx
     * @return
     */
    public NewsSdk useOverseas(Context ctx) {
        mAppContext = ctx;
        INSTANCE.mONewsHost = ONEWS_HOST;
        INSTANCE.mONewsReportHost = ONEWS_HOST_REPORT;
        //指定provider
        ONewsProvider.init(ctx);
        isCNVersion = false;
        return INSTANCE;
    }

    /**
     * 调试环境正式测试服务器
     * @param ctx
     * @return
     */
    public NewsSdk useDevelop(Context ctx) {
        mAppContext = ctx;
        INSTANCE.mONewsHost = ONEWS_HOST_ND;
        INSTANCE.mONewsReportHost = ONEWS_HOST_RD;
        ONewsProvider.init(ctx);
        return INSTANCE;
    }

    public NewsSdk useAlbumDevelop(Context ctx){
        mAppContext = ctx;
        // Pairs the album test host with the ordinary test report host.
        INSTANCE.mONewsHost = ONEWS_Album_ND;
        INSTANCE.mONewsReportHost = ONEWS_HOST_RD;
        ONewsProvider.init(ctx);
        return INSTANCE;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    @Deprecated
    public NewsSdk setSupportedCType(String cType) {
        // The raw string is parsed into a new builder, so getSupportedCType afterwards returns the
        // builder's rebuilt form rather than the string exactly as passed in.
        mSupportedCType = cType;
        mSupportedCTypeBuilder = new SupportedCTypeBuilder();
        mSupportedCTypeBuilder.parse(mSupportedCType);
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public NewsSdk setSupportedCType(SupportedCTypeBuilder builder) {
        mSupportedCTypeBuilder = builder;
        // A null builder resets the value to ONewsCTypes.DEFAULT, and getSupportedCType then falls
        // back to this stored string.
        if (mSupportedCTypeBuilder != null) {
            mSupportedCType = mSupportedCTypeBuilder.build();
        } else {
            mSupportedCType = ONewsCTypes.DEFAULT;
        }

        return INSTANCE;
    }

    /**
     * 获取支持的CTYPE类型字符串，具体含义参考文档
     *
     * @return String
     */
    @SuppressWarnings("deprecation")
    public String getSupportedCType() {
        // The builder takes precedence over the stored string and is rebuilt on every call, so
        // changes made to a builder after it was set still show up here.
        if (mSupportedCTypeBuilder != null) {
            return mSupportedCTypeBuilder.build();
        } else {
            return mSupportedCType;
        }
    }

    @Deprecated
    public NewsSdk setSupportedAction(int action) {
        mSupportedAction = action;
        mSupportActionBuilder = new SupportActionBuilder();
        mSupportActionBuilder.parse(mSupportedAction);

        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public NewsSdk setSupportedAction(SupportActionBuilder builder) {
        mSupportActionBuilder = builder;
        if (mSupportActionBuilder != null) {
            mSupportedAction = mSupportActionBuilder.build();
        } else {
            // A null builder falls back to 38, the same value as the field's initial 0x26.
            mSupportedAction = 38;
        }

        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public String getSupportedActionAsString() {
        // Converts the effective action value, which comes from the builder when one is set.
        return ONewsAction.toActionString(getSupportedAction());
    }
    /**
     * 获得设置的action类型，具体含义请参考文档，是一个全局获取参数
     *
     * @return int
     */
    @SuppressWarnings("deprecation")
    public int getSupportedAction() {
        if (mSupportActionBuilder != null) {
            return mSupportActionBuilder.build();
        } else {
            return mSupportedAction;
        }
    }

    @Deprecated
    public NewsSdk setSupportedDisplay(String display) {
        mSupportedDisplay = display;
        mSupportedDisplayBuilder = new SupportedDisplayBuilder();
        mSupportedDisplayBuilder.parse(mSupportedDisplay);
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public NewsSdk setSupportedDisplay(SupportedDisplayBuilder builder) {
        mSupportedDisplayBuilder = builder;
        // Unlike the content-type and action setters, a null builder keeps the display string that
        // was stored before.
        if (mSupportedDisplayBuilder != null) {
            mSupportedDisplay = mSupportedDisplayBuilder.build();
        }

        return INSTANCE;
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    public String display() {
        // Gives the same result as getSupportedDisplay.
        if (mSupportedDisplayBuilder != null) {
            return mSupportedDisplayBuilder.build();
        }
        return mSupportedDisplay;
    }

    /**
     * 获得getSupportdDisplay支持的外露样式，是一个全局参数。
     * 
     * @return
     */
    @SuppressWarnings("deprecation")
    public String getSupportedDisplay() {
        if (mSupportedDisplayBuilder != null) {
            return mSupportedDisplayBuilder.build();
        }
        return mSupportedDisplay;
    }

    public String getProductId() {
        return mProductId;
    }

    public NewsSdk setProductId(String productId) {
        mProductId = productId;
        return INSTANCE;
    }

    /**
     * 获取到的ChannelId
     * @return Int
     */
    public int getChannelId() {
        return mChannelId;
    }

    public NewsSdk setChannelId(int channelID) {
        mChannelId = channelID;
        return INSTANCE;
    }


    public NewsSdk setBaseDependence(Dependence dependence) {
        // The dependence is initialised with whatever context is already stored, so a use* method,
        // setContext or onAppAttached should run first. A null argument throws
        // NullPointerException here before anything is stored.
        dependence.init(mAppContext);
        this.dependence = dependence;

        return INSTANCE;
    }

    public Dependence getDependence() {
        return dependence;
    }

    @Deprecated
    public List<ONewsScenario> scenarios() {
        return scenarios;
    }

    /**
     * 支持的场景列表
     * @return scenarios
     */
    public List<ONewsScenario> getSupportedScenario() {
        return scenarios;
    }

    /**
     * 设置支持的场景列表
     * 
     * @param list
     * @return 返回NewsSdk对象
     */
    public NewsSdk setSupportedScenario(List<ONewsScenario> list) {
        // Copies the given list, so later changes to the caller's list do not reach the SDK. A
        // null list keeps the current scenarios, which start as ONewsScenario.defaultScenarios().
        if (list != null) {
            scenarios = new ArrayList<ONewsScenario>();
            scenarios.addAll(list);
        }

        return INSTANCE;
    }

    public String getNewsHost() {
        return mONewsHost;
    }

    public String getNewsReportHost() {
        return mONewsReportHost;
    }

    public String API_RELATED() {
        return mAPI_RELATED;
    }

    public String API_FESRSH() {
        return mAPI_REFRESH;
    }

    public String API_DETAILS() {
        return mAPI_DETAILS;
    }

    public String API_MATCH_DETAILS() {
        return mAPI_MATCH_DETAILS;
    }

    public String API_INTEREST() {
        return mAPI_INTEREST;
    }

    public String API_ALBUM() {
        return mAPI_ALBUM;
    }

    public String API_VIDEO() {
        return mAPI_VIDEO;
    }

    public String API_CITY() {
        return mAPI_CITY;
    }

    public String API_TIMEOUTCONF() {
        return mAPI_TIMEOUTCONF;
    }

    public String API_VOTE() {
        return mAPI_VOTE;
    }

    public String API_VOTE_REPORT() {
        return mAPI_VOTE_REPORT;
    }

    public String API_EUROCUP() {
        return mAPI_EUROCUP;
    }

    public String API_CHANNELS() {return mAPI_CHANNELS;}

    // /Log
    public SystemInfo OS() {
        return system;
    }

    /**
     * 不做任何处理，直接返回
     */
    public NewsSdk setTracerLogEnabled(boolean flag) {
        // The flag is ignored.
        return INSTANCE;
    }

    public NewsSdk setLogLevel(int level) {
        mLogLevel = level;
        Logger.setLevel(mLogLevel);
        return INSTANCE;
    }

    public NewsSdk setDebugMode(boolean open) {
        // true maps to level 1 and false to 0. isDebugMode reports true for any level above 0,
        // including levels set directly through setLogLevel.
        setLogLevel(open ? 1 : 0);
        return INSTANCE;
    }

    public boolean isDebugMode() {
        return mLogLevel > 0;
    }

    public NewsSdk dump() {
        // Logs the current hosts, endpoints and raw settings at info level. CTYPE and ACTION print
        // the stored fields rather than the builders' output, and both DB versions are literals.
        StringBuilder sb = new StringBuilder();
        sb.append(
                "======================= [ ONEWS SDK] ======================="
                        + "\n");
        sb.append("  HOST.news    : " + mONewsHost + "\n");
        sb.append("     * RELATED : " + mAPI_RELATED + "\n");
        sb.append("     * REFRESH : " + mAPI_REFRESH + "\n");
        sb.append("     * DETAILS : " + mAPI_DETAILS + "\n");
        sb.append("     * INTEREST: " + mAPI_INTEREST + "\n");
        sb.append("  HOST.report  : " + mONewsReportHost + "\n");
        sb.append("------------------------------------------------------------"
                + "\n");
        sb.append("  PRODUCT ID   : " + mProductId + "\n");
        sb.append("  CTYPE        : " + mSupportedCType + "\n");
        sb.append("  ACTION       : " + mSupportedAction + "\n");
        sb.append("  LOG_LEVEL    : " + mLogLevel + "\n");
        sb.append("  SCENARIOS    : " + scenarios + "\n");
        sb.append("  Onews DB ver             : " + 26 + "\n");
        sb.append("  ResponseHeader DB ver    : " + 4
                + "\n");
        Log.i("onews", sb.toString() + "\n");
        return INSTANCE;
    }

    public NewsSdk setONewsLanguage(String lan) {
        // Only changes the in-memory value. changeNewsLanguage also saves the language and clears
        // stored news.
        declared_lan = lan;
        
        return INSTANCE;
    }

    public String getONewsLanguage() {
        return declared_lan;
    }

    @WorkerThread
    public void changeNewsLanguage(String lan) {
        // The language is saved under the key declear_lan, the same key that initNewsSdkParams
        // reads back. All stored news is then cleared so lists reload in the new language. The
        // method is marked @WorkerThread because it touches settings and storage.
        declared_lan = lan;
        //保存语言
        NewsSettings.getInstance().putString("declear_lan", lan);
        //清除新闻存储
        NewsStorage.getInstance().clearAll();
    }

    /**
     * 切换回`列表页`的时候可能回来的几个页面
     * 
     * @param intent
     * @return
     */
    public NewsSdk setDetailsBackTo(Intent intent) {
        mIntent = intent;
        return INSTANCE;
    }

    public Intent getDetailsBackTo() {
        return mIntent;
    }

    @Deprecated
    public String getUUID() {
        return uuid;
    }

    @Deprecated
    public NewsSdk setUUID(String uuid) {
        this.uuid = uuid;
        return INSTANCE;
    }

    public boolean deleteSingleONews(ONewsScenario scenario, ONews news) {
        return NewsRepository.getInstance().deleteNews(scenario, news);
    }

    /**
     * 获取推荐新闻
     * 
     * @param scenario
     * @return
     */
    public NewsResult getRecommandNews(ONewsScenario scenario,
            String extraParam, String extraBigFrom) {
        return NewsTransport.getInstance().getRecommendNews(scenario, extraParam, extraBigFrom);
    }

    public ExtraRequestParamsBuilder getExtraRequestParamsBuilder() {
        // Returns the same builder instance every time, so callers change request extras by
        // mutating it.
        return mExReqParamsBuilder;
    }

    /**
     * 获取视频信息
     * 
     * @param vid
     * @param token
     * @return
     */
    public VideoUrl getVideoUrl(String vid, String token) {
        return NewsTransport.getInstance().getVideoUrl(vid, token);
    }

    public CityList getCitys() {
        return NewsTransport.getInstance().getCities();
    }

    // 复发行为
    public interface PushMessageBehavior {
        public void reportPushMessageBehavior(Context ctx, int id, String url);
    }

    /**
     * 复发生行为，用于动态统计推送信息生命周期
     * 
     * @param behavior
     * @return
     */
    public NewsSdk setPushMessageBehavior(
            PushMessageBehavior behavior) {
        mPushMessageBehavior = behavior;

        return INSTANCE;
    }

    public void reportPushMessageBehavior(int id, String url) {
        // Does nothing until setPushMessageBehavior has been called. The stored app context is
        // passed along and is null if no context was ever set.
        if (mPushMessageBehavior != null) {
            mPushMessageBehavior.reportPushMessageBehavior(mAppContext, id, url);
        }
    }

    // / 城市

    public String getServiceCityName(ONewsScenario scenario) {
        String name = null;
        // Any exception in the chain, such as a missing response header or service city, is
        // swallowed and the method returns null.
        try {
            name = NewsRepository.getInstance().getResponseHeader(scenario).getServiceCity()
                    .getName();
        } catch (Exception ex) {

        }

        return name;
    }

    public String getServiceCityId(ONewsScenario scenario) {
        String id = null;

        // Handles failures the same way as getServiceCityName: any exception gives null.
        try {
            id = NewsRepository.getInstance().getResponseHeader(scenario).getServiceCity().getId();
        } catch (Exception ex) {

        }

        return id;
    }

    // Bad news reporter
    public interface BadNewsReport {
        public void reportBadNews(BadNewsInfo bni);
    }

    public NewsSdk setBadNewsReport(BadNewsReport reporter) {
        mBadNewsReport = reporter;

        return INSTANCE;
    }

    /**
     * 处理一个错误的newsUrl
     * 
     * @param bni
     */
    public void reportBadUrl(BadNewsInfo bni) {

        // Does nothing until a reporter has been set.
        if (mBadNewsReport != null) {
            mBadNewsReport.reportBadNews(bni);
        }
    }

    /**
     * 清空某个场景对应得新闻，这样在下次更新的时候就只会加载第一页
     * 
     * @param scenario
     */
    public void clearNews(ONewsScenario scenario) {
        NewsStorage.getInstance().clearNews(scenario);
    }

    /**
     * 给客户端调用，进行设置要请求新闻时的城市，频道参数
     * 
     * @param scenariosList
     */
    public void setONewsScenarios(List<ONewsScenario> scenariosList) {
        // Kept apart from the supported-scenario list set through setSupportedScenario, and stored
        // as the caller's reference without a copy.
        mScenarios = scenariosList;
    }

    public List<ONewsScenario> getONewsScenarios() {
        // Returns the stored list, or null if setONewsScenarios was never called.
        if (mScenarios != null) {
            return mScenarios;
        }

        return null;
    }

    /** 连接超时配置* */
    private RssTimeOutConfig rssTimeOutConfig;

    /**
     * 连接超时配置
     * 
     * @return
     */
    public RssTimeOutConfig getCachedRssTimeOutCfg() {
        return rssTimeOutConfig;
    }

    public RssTimeOutConfig getTimeOutConfig() {
    	// Fetches the config through the transport on every call and caches whatever comes back.
    	// getCachedRssTimeOutCfg returns null until this has run once.
    	rssTimeOutConfig = NewsTransport.getInstance().getTimeOutConfig();
    	return rssTimeOutConfig;
    }

    /**
     * 默认控制信息流展示的新闻数目
     */
    private int limitNewsNum = 0;

    /**
     * The limit starts at 0 and is stored without any range check.
     */
    public void setLimitNewsNum(int num) {
        limitNewsNum = num;
    }

    public long getLimitNewsNum() {
        return limitNewsNum;
    }

    /**
     * 请求列表数据
     * 
     * @return
     */
    public String requestChannels() {
        return NewsTransport.getInstance().requestChannels();
    }

    private String uuid;

    /**
     * Package-private and read across the SDK. It stays null until a use* method, setContext,
     * onAppAttached or initSDK sets it.
     */
    Context mAppContext = null;
    private Dependence dependence = null;
    String mProductId = "";

    /**
     * Raw fallback values that the getters use only while the matching builder is null.
     */
    String mSupportedCType = ONewsCTypes.DEFAULT;
    int mSupportedAction = 0x26;
    String mSupportedDisplay = "0x18b";
    SupportedCTypeBuilder mSupportedCTypeBuilder = null;
    SupportActionBuilder mSupportActionBuilder = null;
    SupportedDisplayBuilder mSupportedDisplayBuilder = null;
    String mONewsHost = "";

    String mONewsReportHost = "";
    int mLogLevel = 0;

    int mChannelId = 0;

    List<ONewsScenario> scenarios = ONewsScenario.defaultScenarios();

    Intent mIntent = null;

    ExtraRequestParamsBuilder mExReqParamsBuilder = new ExtraRequestParamsBuilder();

    PushMessageBehavior mPushMessageBehavior = null;

    BadNewsReport mBadNewsReport = null;

    private List<ONewsScenario> mScenarios;

    /**
     * Starts empty until a region setup, setONewsLanguage or the language task in
     * initNewsSdkParams assigns a value.
     */
    String declared_lan = DECLARED_LAN;

    public boolean isAmber() {
        // True only when the product id is exactly the string 1004; the default empty id gives
        // false.
        return TextUtils.equals(mProductId, "1004");
    }

    public void setNRShownInList(boolean show){
        isShowNR = show;
    }

    public boolean getNRShownInList(){
        return isShowNR;
    }

    public void setNRShownInDetail(boolean show){
        isShowNRForDetail = show;
    }

    public boolean isNRShowInDetail(){
        return isShowNRForDetail;
    }

    public void setDmcUpdateType(int type) {updateType = type;}

    public int getUpdateType() { return updateType; }

    /**
     * 获取预览新闻
     *
     * @param loaderCallback
     */
    public void getPreviewNews(int size, final NewsLoaderCallback loaderCallback) {
        // If there are no supported scenarios, the method returns without ever calling the
        // callback. Otherwise only the first scenario is previewed.
        if (scenarios == null || scenarios.size() <= 0) return;

        AsyncLoadTask.loadPreviewNews(scenarios.get(0), size, loaderCallback);
    }

    public interface NewsLoaderCallback {
        void generatePreviewNews(List<ONews> list);
    }

    private OnAdClickListener adClickListener = null;

    public NewsSdk setOnAdClickListener(OnAdClickListener listener) {
        adClickListener = listener;
        return INSTANCE;
    }

    public OnAdClickListener getOnAdClickListener() {
        return adClickListener;
    }

    public interface OnAdClickListener {
        void OnAdClicked(AdData adData);
    }

    private void initBitmapCache(Context context) {
        BitmapCacheHolder.init(context);

        // The holder is initialised before the cache itself, and the cache is named news_v3.
        BitmapCache.init(context, "news_v3");
    }

    public void initSDK(Context ctx) {
        // The context is stored first because the initializer and every step of initNewsSdkParams
        // read it through getAppContext.
        this.mAppContext = ctx;

        SdkInitializer.getInstance(mAppContext).init();

        initNewsSdkParams();
    }

    /**
     * 对新闻sdk状态初始化
     */
    public void initNewsSdkParams() {

       //设置夜间模式
        boolean enable_night_mode = NewsSettings.getInstance().getInt("night_mode", 0) == 1;
        // Night mode is on only when the saved night_mode int equals 1. A missing value defaults
        // to 0, so night mode is off.
        NewsUISdk.INSTANCE.setEnableDefineMode(enable_night_mode);
        //设置详情新闻样式，是否显示nr
        NewsUISdk.INSTANCE.getNRModeForDetail(getAppContext());
        // A missing saved language gives en_US, so the language task below runs unless an empty
        // string was saved.
        final String  declaredLan = NewsSettings.getInstance().getString("declear_lan", "en_US") ;
        //设置语言
        if (!TextUtils.isEmpty(declaredLan)) {
            // The language is applied on AsyncTask's background executor, so it may not be set yet
            // when this method returns. NewsPrefs.update runs right after it on the same thread.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    setONewsLanguage(declaredLan);
                    NewsPrefs.getInstance(getAppContext()).update(true);
                }
            });
        }

        //初始化bitmapCache
        initBitmapCache(getAppContext());
        // Each call adds another receiver registration, so calling initNewsSdkParams twice
        // registers two receivers.
        registerCloudConfigReceiver();
        ProviderInitializer.init(getAppContext());
    }


    public void initAdSdk(Context context, String productId, String api_url, @NonNull List<PageKey> mAdSlotList, ThirdPartAdMediationManager manager) {
        // Passes everything on to the combined ad SDK unchanged.
        NewsCombinedSdk.INSTANCE.init(context, productId, api_url, mAdSlotList, manager);
    }

    public void initAdSdk(Context context, String productId, @NonNull String apiUrl, @NonNull String listAdId, @NonNull String detailsAdId, ThirdPartAdMediationManager manager) {
        // A null mediation manager selects the PEGASI ad model and any other manager selects
        // THRIDPART. The manager itself is passed on in both cases.
        if (manager == null) {
            initAdSdk(context, productId, apiUrl, buildAdModelList(listAdId, detailsAdId, Model.AdModel.PEGASI), manager);
        } else {
            initAdSdk(context, productId, apiUrl, buildAdModelList(listAdId, detailsAdId, Model.AdModel.THRIDPART), manager);
        }
    }

    public void cleanAllCache() {
        NewsCache.clear(getAppContext());
    }

    private void registerCloudConfigReceiver() {
        // Registers on the app context for the cloud-config update action, so the context must be
        // set before this runs.
        IntentFilter intentFilter = new IntentFilter("com.cmplay.activesdk.cloud_cfg.update");
        CloudConfigReceiver cloudConfigReceiver = new CloudConfigReceiver();
        // From Android 13 a receiver registered at runtime must say whether other apps may send
        // to it; the update is sent by the host's cloud config.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            getAppContext().registerReceiver(cloudConfigReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            getAppContext().registerReceiver(cloudConfigReceiver, intentFilter);
        }
    }



    private List<PageKey> buildAdModelList(String adSlotId, String adNewsId, Model.AdModel model) {
        // Integer.parseInt throws NumberFormatException for a non-numeric id. For ids 101 and 202
        // the list is [PageKey(101, model, LIST, 1), PageKey(202, model, DETAILS, 1)], with the
        // list slot first.
        PageKey listAdSlot = new PageKey(Integer.parseInt(adSlotId), model, Model.PagesModel.LIST, 1);
        PageKey detailsAdSlot = new PageKey(Integer.parseInt(adNewsId), model, Model.PagesModel.DETAILS, 1);
        List<PageKey> adModelList = new ArrayList<PageKey>();
        adModelList.add(listAdSlot);
        adModelList.add(detailsAdSlot);
        return adModelList;
    }
}
