/*
 * Shows lock-screen themes in a 3-column grid with two tabs: online themes fetched page by page
 * over HTTP, and local themes read from CallThemeManager. onCreateView wires the views, registers
 * a broadcast receiver, fills the local list, starts the first online request and then builds the
 * tabs. Each response is parsed into onlineThemeList, stripped of themes already present locally,
 * and shown through one adapter whose backing list is swapped when the tab changes. Scrolling near
 * the end of the online grid requests the next page. Theme-use and download broadcasts update the
 * lists in place and redraw the grid. The fields skip, isLoading, isLoadMore and tabPosition are
 * shared by the request callbacks, the tab listener and the scroll listener.
 */
package com.brinedor.locker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brinedor.adcommon.interstitial.AbsInterstitialAdManager;
import com.brinedor.adcommon.interstitial.AdInterstitialManagerFactory;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.dialog.LockThemeDetailsDialog;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.ThemeItemNewView;
import com.brinedor.locker.theme.ThemeInfoParser;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class MagThemeNewFramgent extends Fragment {

    private final String TAG = MagThemeNewFramgent.class.getSimpleName();

    private RecyclerView recyclerView;
    private View progressBar;
    private TabLayout tabLayout;
    private TextView txtNetWorkError;
    private GridLayoutManager layoutManager;

    /**
     * One adapter serves both tabs; only the list it points to changes, via updateMagThemeList.
     */
    private MsgThemeRecycleAdapter adapter;
    /**
     * Set by the factory, then replaced with the host activity in onCreateView; used to send
     * broadcasts and to register and unregister the receiver.
     */
    private Context mContext;
    private AsyncHttpClient client;
    private FragmentManager fragmentManager;
    private BroadcastReceiver themeStateReceiver;

    /**
     * 线上、本地主题数据队列
     **/
    private ArrayList<ThemeInfo> onlineThemeList = new ArrayList<ThemeInfo>();
    /**
     * Filled once from CallThemeManager; later grows at the front when a download-success
     * broadcast reports a theme it lacks.
     */
    private ArrayList<ThemeInfo> localThemeList = new ArrayList<ThemeInfo>();
    /**
     * 0 means the online tab and 1 the local tab; the response handler and the scroll listener
     * both read it to ignore online work while the local tab is shown.
     */
    private int tabPosition = 0;

    /**
     * 网络请求skip和limit，每次从第skip条开始向API请求limit条数据
     **/
    private int skip = 0;
    /**
     * True from the start of a request until its success or failure callback runs; while it is
     * true, the scroll listener sends nothing.
     */
    private boolean isLoading = false;

    /**
     * Rows from the end that count as the bottom: with 40 rows, a last visible position of 34 or
     * more triggers the next page.
     */
    private final int PRELOAD_SIZE = 6;

    /**
     * The first time the grid reaches the bottom zone, no request is sent; only later arrivals
     * load a page.
     */
    private boolean isFirstTimeTouchBottom = true;
    /**
     * Cleared when a page parses to nothing, which stops scroll paging; only a non-empty page sets
     * it back.
     */
    private boolean isLoadMore = true;

    public static MagThemeNewFramgent getNewFragement(Context context) {
        MagThemeNewFramgent ret = new MagThemeNewFramgent();
        ret.mContext = context;
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.v(TAG, TAG + "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, TAG + "onCreateView");
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_obrora_theme_new, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        progressBar = rootView.findViewById(R.id.progress_wheel);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        txtNetWorkError = (TextView) rootView.findViewById(R.id.txt_network_error);

        mContext = getActivity();
        client = new AsyncHttpClient();
        // Requests time out after 2000 ms, which leads to the failure path.
        client.setTimeout(2000);

        initThemeActionReceiver();
        // Runs before the request so that localThemeList is already filled when the first page is
        // checked for duplicates.
        loadLocalTheme();
        requestOnlineTheme();
        fragmentManager = getActivity().getSupportFragmentManager();


        // The listener is attached after both tabs are added, so the automatic selection of the
        // first tab does not reach onTabSelected or send a second request.
        initTabs();
        initView();

        return rootView;
    }

    private void initView() {
        // 没网的话，显示警告
        if (!AppUtils.isNetworkAvailable(getContext())) {
            txtNetWorkError.setVisibility(View.VISIBLE);
        }
        // A recreated view shows the rows already loaded; its new tab strip starts on the
        // online tab.
        if (adapter != null) {
            tabPosition = 0;
            updateMagThemeList(onlineThemeList);
        }
    }

    private void initTabs() {
        tabLayout.addTab(tabLayout.newTab().setText(R.string.online_theme_mag));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.local_theme_mag));

        // tabLayout点击监听事件
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabPosition = tab.getPosition();

                // Reselecting the online tab restarts paging from the first page: the offset
                // resets, the list is emptied in place and any pending request is dropped.
                if (tabPosition == 0) {
                    skip = 0;
                    onlineThemeList.clear();
                    client.cancelAllRequests(true);
                    requestOnlineTheme();
                } else if (tabPosition == 1) {
                    // The local list is shown at once, without a network call.
                    updateMagThemeList(localThemeList);
                    showRequestOnline(View.GONE);
                    client.cancelAllRequests(true);// 停止当前的请求
                    txtNetWorkError.setVisibility(View.GONE);// 隐藏无网络连接警告
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * A null list is ignored. Each new list view gets the 3-column grid, the scroll listener and
     * the adapter once. The adapter keeps the list object itself, so later in-place edits to
     * onlineThemeList or localThemeList show up after refreshAdapter.
     */
    private void updateMagThemeList(List<ThemeInfo> list) {
        if (list != null) {
            if (adapter == null) {
                adapter = new MsgThemeRecycleAdapter(getContext(), list);
            } else {
                adapter.setAdapter(list);
            }
            if (recyclerView.getAdapter() != adapter) {
                // onScrollListener reads this field, so scroll paging does nothing until a list
                // has been shown.
                layoutManager = new GridLayoutManager(getContext(), 3);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addOnScrollListener(onScrollListener);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * 请求线上主题
     */
    private void requestOnlineTheme() {

        // Sent before every request, including later pages.
        final Intent intent = new Intent(AppConstants.noticeThemeListStartDownload);
        mContext.sendBroadcast(intent);

        String request_url = ThemeInfoParser.getThemesBaseUrl();

        isLoading = true;
        // Pages hold 20 items; after two full pages with nothing dropped, skip is 40 and the query
        // ends in "?limit=20&skip=40".
        request_url += "?limit=20&skip=" + skip;
        showRequestOnline(View.VISIBLE);


        if (client != null) {
            client.get(request_url, null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        showRequestOnline(View.GONE);
                        // A response that arrives after the user has switched to the local tab is
                        // dropped without parsing, so skip does not advance.
                        if (statusCode == 200 && response != null && tabPosition == 0) {
                            // An empty page returns false, so no success broadcast is sent and the
                            // grid keeps its rows.
                            if (parseJsonData(response)) {
                                final Intent intent = new Intent(AppConstants.noticeThemeListDownloadSuccess);
                                mContext.sendBroadcast(intent);
                                if (tabPosition == 0) {
                                    updateMagThemeList(onlineThemeList);
                                }
                            }
                        }
                        // Cleared on every path through this handler, including an ignored
                        // response.
                        isLoading = false;
                    } catch (Throwable t) {
                        t.printStackTrace();
                        isLoading = false;
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    try {

                        throwable.printStackTrace();

                        showRequestOnline(View.GONE);

                        final Intent intent = new Intent(AppConstants.noticeThemeListDownloadFail);
                        mContext.sendBroadcast(intent);

                        // A failure on any page empties the whole online list the grid is showing.
                        onlineThemeList.clear();
                        updateMagThemeList(onlineThemeList);
                        isLoading = false;

                        // getResources needs the fragment to be attached, so the toast is skipped
                        // once it is detached.
                        if (isAdded()) {
                            Toast.makeText(LockerApplication.getAppContext(), getResources().getString(R.string.refresh_failure), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Throwable t) {
                    }
                }
            });
        }
    }

    private void loadLocalTheme() {
        // Runs only while no adapter exists, so a recreated view does not add the same local
        // themes a second time.
        if (adapter == null) {
            ArrayList<ThemeInfo> themeList;
            themeList = CallThemeManager.getInstance().getMyThemes();
            if (themeList != null && themeList.size() > 0) {
                localThemeList.addAll(themeList);
            }
        }
    }

    /**
     * 解析请求结果的json信息
     *
     * @param jsonRoot json对象
     * @return 主要表示的意思是，是否是真正的有数据 ,true 有数据;false 无数据
     */
    private boolean parseJsonData(JSONObject jsonRoot) {

        // 增量添加功能，同时将在线、本地主题进行重复数据过滤（将在线数据与本地数据有重复的数据，删掉在线数据）
        ArrayList<ThemeInfo> addList = ThemeInfoParser.parseThemeList(onlineThemeList, jsonRoot);
        // skip advances by the parsed count before duplicates are removed: a page of 20 with 3
        // local matches moves skip by 20 but adds 17 rows.
        if (addList != null && addList.size() > 0) {
            skip += addList.size();
            isLoadMore = true;
            reDealData(addList);

        } else {
            // An empty or null page is taken as the end of the online data.
            isLoadMore = false;
            return false;
        }

        return true;
    }

    /**
     * 对在线历史数据与本地数据进行重复整理，如果是重复的在线历史数据，则更新本地主题，并删除在线数据
     *
     * @param changeList 新增数据
     */
    private void reDealData(ArrayList<ThemeInfo> changeList) {

        // Online items whose themeId matches a local theme are dropped, and the local entry goes
        // to replaceTheme. A null item is dropped; the rest of the page is still checked.
        Iterator<ThemeInfo> it = changeList.iterator();
        ThemeInfo model;
        while (it.hasNext()) {
            model = it.next();
            if (model == null) {
                it.remove();
                continue;
            }

            // Every local entry is compared, and each match sends that local entry to replaceTheme
            // before the online copy is removed.
            for (int index = 0; index < localThemeList.size(); index++) {
                if (model.themeId == localThemeList.get(index).themeId) {
                    CallThemeManager.getInstance().replaceTheme(localThemeList.get(index));
                    it.remove();
                }
            }
        }

        // When every item of a page was dropped, the next page is requested at once, so a page
        // made wholly of local themes does not end paging.
        if (changeList != null && changeList.size() == 0) {
            requestOnlineTheme();
        }

        if (onlineThemeList != null && changeList != null) {
            // Survivors are appended in place; the grid shows them when onSuccess next calls
            // updateMagThemeList.
            onlineThemeList.addAll(changeList);
        }
    }

    /**
     * 刷新主题列表
     */
    private void refreshAdapter() {
        if (adapter != null) {
            // Redraws every row from whichever list the adapter holds now.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化主题操作变化广播监听
     */
    private void initThemeActionReceiver() {
        // Keeps one registration per fragment instance across view recreation.
        if (themeStateReceiver != null) {
            return;
        }
        themeStateReceiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.noticeThemeUseAction);
        filter.addAction(AppConstants.noticeThemeDeleteAction);
        filter.addAction(AppConstants.noticeThemeDownloadSuccess);
        filter.addAction(AppConstants.lockerOpenKey);
        // With no context the receiver is not registered, and the later unregister fails inside
        // onDestroy's empty catch.
        if (mContext != null) {
            mContext.registerReceiver(themeStateReceiver, filter);
        }
    }

    /**
     * 主题操作监听广播接收器
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 1.主题被用户启用；2.主题被用户删除；3.主题下载成功；4.锁屏打开通知；
            if (intent.getAction().equals(AppConstants.noticeThemeUseAction)) {

                try {
                    // Redraws the grid so the newly used theme's state shows, then tries to show
                    // an interstitial ad.
                    refreshAdapter();

                    //插屏广告——启用主题时
                    try {
                        String adPosition = getString(R.string.ad_position_piplocker_a_interstitial);
                        AbsInterstitialAdManager mAdManager = AdInterstitialManagerFactory.instance(getActivity(), adPosition).facotryInterstitialAdManager();
                        // The factory may yield no manager, in which case no ad is shown; any ad
                        // error is only printed.
                        if (mAdManager != null) {
                            mAdManager.showInterstitial();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (intent.getAction().equals(AppConstants.noticeThemeDownloadSuccess)) {

                try {
                    boolean hasTheme = false;
                    if (intent.hasExtra(AppConstants.extraThemeId)) {
                        // A missing extra defaults to -1, and any id of 0 or below is ignored.
                        int themeId = intent.getIntExtra(AppConstants.extraThemeId, -1);

                        if (themeId > 0) {
                            // Only a theme CallThemeManager already knows is handled; an unknown
                            // id changes nothing.
                            ThemeInfo m = CallThemeManager.getInstance().findMyTheme(themeId);
                            if (m != null) {
                                for (int i = 0; i < onlineThemeList.size(); i++) {
                                    if (onlineThemeList.get(i).themeId == m.themeId) {
                                        CallThemeManager.getInstance().replaceTheme(m);
                                        // The first online entry with the same id is replaced in
                                        // place, keeping the list object the adapter may hold.
                                        onlineThemeList.set(i, m);
                                        break;
                                    }
                                }

                                for (int i = 0; i < localThemeList.size(); i++) {
                                    if (localThemeList.get(i).themeId == m.themeId) {
                                        hasTheme = true;
                                        break;
                                    }
                                }

                                if (!hasTheme) {
                                    // A newly downloaded theme goes to the front of the local list
                                    // unless an entry with its id is already there.
                                    localThemeList.add(0, m);
                                }

                                refreshAdapter();
                            }
                        }
                    }
                } catch (Throwable t) {
                }
            } else if (intent.getAction().equals(AppConstants.noticeThemeDeleteAction)) {
            }
        }
    }

    /**
     * 控制网络请求菊花显示隐藏
     *
     * @param visibility View.VISIBLE, View.GONE
     */
    private void showRequestOnline(int visibility) {
        // Null before onCreateView has run.
        if (progressBar != null)
            progressBar.setVisibility(visibility);
    }

    @Override
    public void onDetach() {
        Log.v(TAG, TAG + "onDetach");
        super.onDetach();

        // 通过反射清空 mChildFragmentManager
        try {
            // Reflection sets the support Fragment's private mChildFragmentManager to null; a
            // missing field or any other failure is ignored and detaching goes on.
            Field childFMField = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFMField.setAccessible(true);
            childFMField.set(this, null);

        } catch (NoSuchFieldException e) {

        } catch (IllegalAccessException e) {


        } catch (Exception e) {

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Drops pending HTTP requests and unregisters the receiver; an exception from either,
            // such as unregistering a receiver that was never registered, is ignored.
            client.cancelAllRequests(true);
            mContext.unregisterReceiver(themeStateReceiver);

        } catch (Exception e) {
        }

    }

    /**
     * 主题列表
     */
    class MsgThemeRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<ThemeInfo> data;

        public MsgThemeRecycleAdapter(Context context, List<ThemeInfo> data) {
            this.context = context;
            // Keeps the caller's list itself, so in-place edits to the fragment's lists reach the
            // grid after notifyDataSetChanged.
            this.data = data;
        }

        /**
         * Swaps the backing list and redraws every row.
         */
        public void setAdapter(List<ThemeInfo> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row is a ThemeItemNewView built in code; viewType is not used.
            ThemeItemNewView itemView = new ThemeItemNewView(context);
            return new ViewHodler(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ViewHodler hodler = (ViewHodler) holder;

            // The click listener is set again on each bind, so a recycled row never opens the
            // theme it showed before.
            hodler.itemView.setItemLisener(new ThemeItemNewView.ClickInfoListener() {
                @Override
                public void onClickInfo(ThemeInfo themeInfo) {

                    // Filled lazily in case a click arrives before onCreateView has stored the
                    // activity's manager.
                    if (fragmentManager == null) {
                        fragmentManager = getActivity().getSupportFragmentManager();
                    }

                    // A row with no theme logs an event and shows a restart tip instead of opening
                    // the details dialog.
                    if (themeInfo == null) {
                        EventLogger.logEvent("MagItemIsNull");
                        Toast.makeText(getContext(), getResources().getString(R.string.restart_tip), Toast.LENGTH_SHORT).show();
                    } else {
                        LockThemeDetailsDialog themeDialog = LockThemeDetailsDialog.newInstance(themeInfo);
                        themeDialog.setCancelable(true);
                        themeDialog.show(fragmentManager, "");
                    }
                }
            });

            // Binds the row to the current list entry; position must be below getItemCount.
            hodler.itemView.setModel(data.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list shows an empty grid.
            return data != null ? data.size() : 0;
        }

        class ViewHodler extends RecyclerView.ViewHolder {

            /**
             * Typed reference to the row, so onBindViewHolder can call its theme methods without
             * casting itemView.
             */
            private ThemeItemNewView itemView;

            public ViewHodler(ThemeItemNewView itemView) {
                super(itemView);
                this.itemView = itemView;
            }
        }
    }

    /**
     * 列表滑动到底部信息
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // Paging runs only on the online tab, with the grid set up and no request pending.
            if (adapter == null || isLoading || tabPosition == 1 || layoutManager == null)
                return;

            int lastPosition = layoutManager.findLastVisibleItemPosition();

            // With 20 rows the bottom is reached once the last visible position is 14 or more.
            boolean isBottom = lastPosition >= adapter.getItemCount() - PRELOAD_SIZE;

            if (!isLoading && isBottom && isLoadMore) {
                // The first arrival only clears the flag; the next scroll in the bottom zone
                // requests the next page.
                if (isFirstTimeTouchBottom) {
                    isFirstTimeTouchBottom = false;
                } else {
                    requestOnlineTheme();
                }
            }
        }
    };

}
