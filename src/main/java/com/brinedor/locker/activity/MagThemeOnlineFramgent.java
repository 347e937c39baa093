/*
 * Shows online lock themes in a three-column grid, fetched page by page over HTTP and merged with
 * the themes already held on the device. onCreateView sets up the HTTP client and a broadcast
 * receiver, takes a snapshot of the local themes, and sends the first page request. Later pages
 * come from the scroll listener near the end of the list, and pull-to-refresh starts again from
 * offset zero. Each response is parsed into onlineThemeList, which the adapter shows by reference;
 * entries whose themeId matches a local theme are dropped. The isLoading flag blocks overlapping
 * requests, and onDestroyView cancels requests and unregisters the receiver.
 */
package com.brinedor.locker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.brinedor.locker.theme.ThemeInfoParser;
import com.brinedor.locker.theme.ThemeItemNewView;
import com.brinedor.locker.theme.views.model.ThemeInfo;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class MagThemeOnlineFramgent extends Fragment {

    /**
     * Stores the given context, but onCreateView overwrites mContext with the host activity, so
     * this value only lasts until the view is built; the pager creates this fragment through the
     * no-argument constructor instead.
     */
    public static MagThemeOnlineFramgent getNewFragement(Context mContext) {
        MagThemeOnlineFramgent fragment = new MagThemeOnlineFramgent();
        fragment.mContext = mContext;
        return fragment;
    }

    private final String TAG = MagThemeOnlineFramgent.class.getSimpleName();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MsgThemeRecycleAdapter adapter;
    private com.loopj.android.http.AsyncHttpClient client; // netWork request
    /**
     * Holds every page received so far and is the list the adapter shows, so changes here appear
     * once the adapter is notified; it is cleared when a request starts from offset zero.
     */
    private ArrayList<ThemeInfo> onlineThemeList = new ArrayList<>();
    private GridLayoutManager layoutManager;
    /**
     * Offset sent as the skip query parameter; it grows by the number of themes parsed from each
     * page and is reset to 0 by a refresh, and 0 marks the next response as a reload.
     */
    private int skip = 0;
    /**
     * Set when a request starts and cleared in its success or failure callback or in
     * onDestroyView; the scroll listener, refresh and requestOnlineTheme all check it, so only one
     * request runs at a time.
     */
    private boolean isLoading = false;
    /**
     * Number of items before the end at which the next page is fetched.
     */
    private final int PRELOAD_SIZE = 6;
    private TextView txtNetWorkError;
    private Context mContext;
    private BroadcastReceiver themeStateReceiver;
    private FragmentManager fragmentManager;
    /**
     * The first time the bottom threshold is reached, only this flag is cleared and no request is
     * sent; only later hits load the next page.
     */
    private boolean isFirstTimeTouchBottom = true;

    /**
     * Themes from CallThemeManager.getMyThemes at first view creation, plus any download reported
     * by broadcast; online entries with a matching themeId are dropped from each page.
     */
    private ArrayList<ThemeInfo> localThemeList = new ArrayList<>();
    /**
     * Cleared when a page parses to no themes, which stops scroll-driven loading until a later
     * non-empty page; a refresh still sends a request.
     */
    private boolean isLoadMore = true;


    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (adapter == null || isLoading || layoutManager == null) {
                return;
            }
            // Despite the name, this is the position of the last visible item; with 40 items, the
            // bottom counts as reached once it is at 34 or more (40 - 6).
            int totalItemCount = layoutManager.findLastVisibleItemPosition();
            // 是否加载到最后一条
            boolean isBottom = totalItemCount >= adapter.getItemCount() - PRELOAD_SIZE;
            if (!isLoading && isBottom && isLoadMore) {
                if (isFirstTimeTouchBottom) {
                    isFirstTimeTouchBottom = false;
                } else {
                    requestOnlineTheme();
                }
            }
        }
    };

    public MagThemeOnlineFramgent() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, TAG + "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, TAG + "onCreateView");
        // Order matters: the client and the local snapshot must exist before the first request, so
        // that reDealData can filter that page against localThemeList.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_obrora_theme_new, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        txtNetWorkError = (TextView) rootView.findViewById(R.id.txt_network_error);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        mContext = getActivity();
        client = new com.loopj.android.http.AsyncHttpClient();
        // The timeout is in milliseconds, so requests give up after 2 seconds.
        client.setTimeout(2000);
        initThemeActionReceiver();
        loadLocalTheme();
        fragmentManager = getActivity().getSupportFragmentManager();
        initView();
        initRefesh();
        requestOnlineTheme();

        return rootView;
    }

    private void initRefesh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a load keeps the current offset, and the following call returns
                // at once because isLoading is set; the pending request's callback then stops the
                // spinner.
                if (!isLoading) {
                    skip = 0;
                }
                requestOnlineTheme();
            }
        });
    }

    private void loadLocalTheme() {
        // Runs only while no adapter exists; if the view is rebuilt for a fragment that already
        // has one, the local list is not read again.
        if (adapter == null) {
            ArrayList<ThemeInfo> data = CallThemeManager.getInstance().getMyThemes();
            if (data != null && data.size() > 0) {
                localThemeList.addAll(data);
            }
        }
    }

    private void initView() {
        // Hides nothing by itself; the error text shown here is hidden only by a later successful
        // response.
        if (!AppUtils.isNetworkAvailable(getContext())) {
            txtNetWorkError.setVisibility(View.VISIBLE);
        }
        // When the view is rebuilt, the grid is rebound to the existing adapter here; on first
        // creation the grid is set up in updateMagThemeList instead.
        if (adapter != null) {
            layoutManager = new GridLayoutManager(getContext(), 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addOnScrollListener(onScrollListener);
            recyclerView.setAdapter(adapter);
        }

    }

    /***
     * 更新数据
     *
     * @param list
     */
    private void updateMagThemeList(List<ThemeInfo> list) {
        // A null list is ignored. The first list creates the adapter and grid; later calls swap
        // the adapter's data. Because onlineThemeList is always passed, the adapter keeps the same
        // list.
        if (list != null) {
            if (adapter == null) {
                adapter = new MsgThemeRecycleAdapter(this.getContext(), list);
                layoutManager = new GridLayoutManager(getContext(), 3);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addOnScrollListener(onScrollListener);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setAdapter(list);
            }
        }

    }

    /***
     * 在线获取theme数据
     */
    private void requestOnlineTheme() {
        if (isLoading) {
            return;
        }
        // Announces the start of a download to other receivers before the request is sent.
        Intent intent = new Intent(AppConstants.noticeThemeListStartDownload);
        mContext.sendBroadcast(intent);
        String url = ThemeInfoParser.getThemesBaseUrl();
        isLoading = true;
        // Captured when the request is sent, so a page fetched from offset zero replaces the list
        // instead of being appended.
        final boolean reload = skip == 0;
        // Page size is 20; with skip 40 the query is "?limit=20&skip=40".
        url += "?limit=20&skip=" + skip;
        if (client != null) {
            client.get(url, null, new com.loopj.android.http.JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        swipeRefreshLayout.setRefreshing(false);
                        // On a non-200 status or a null body the list is left as is, but loading
                        // is still cleared and the error text hidden. Loading is cleared before
                        // parsing, so a page made only of local themes can request the next one.
                        isLoading = false;
                        if (statusCode == 200 && response != null) {
                            if (reload) {
                                // The list is cleared and the adapter notified before parsing, so
                                // old entries disappear even if the new page turns out empty.
                                onlineThemeList.clear();
                                refreshAdapter();
                            }
                            // Only a page with at least one parsed theme sends the success
                            // broadcast and refreshes the grid.
                            boolean shouldRefresh = parseJsonData(response);
                            if (shouldRefresh) {
                                Intent intent = new Intent(AppConstants.noticeThemeListDownloadSuccess);
                                mContext.sendBroadcast(intent);
                                updateMagThemeList(onlineThemeList);
                            }
                        }
                        if (txtNetWorkError.getVisibility() == View.VISIBLE) {
                            txtNetWorkError.setVisibility(View.GONE);
                        }
                    } catch (Throwable e) {
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                    try {
                        // Sends the failure broadcast and clears isLoading so a retry can go
                        // through; the toast is shown only while the fragment is attached, because
                        // getResources needs an attached fragment.
                        e.printStackTrace();
                        swipeRefreshLayout.setRefreshing(false);
                        Intent intent = new Intent(AppConstants.noticeThemeListDownloadFail);
                        mContext.sendBroadcast(intent);
                        isLoading = false;
                        if (isAdded()) {
                            Toast.makeText(LockerApplication.getAppContext(), getResources().getString(R.string.refresh_failure), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Throwable e1) {
                    }
                }
            });

        }
    }

    /***
     * 解析
     *
     * @param json
     * @return
     */
    private boolean parseJsonData(JSONObject json) {
        boolean shouldLoop = false;
        ArrayList<ThemeInfo> data = ThemeInfoParser.parseThemeList(onlineThemeList, json);
        if (data != null && data.size() > 0) {
            skip += data.size();
            isLoadMore = true;
            reDealData(data);
            shouldLoop = true;
        } else {
            isLoadMore = false;
        }
        return shouldLoop;
    }

    /**
     * Each entry is compared with every local theme by themeId; a match is removed from the page
     * and the local copy passed to replaceTheme. If nothing is left, the next page is requested at
     * once; this works because onSuccess cleared isLoading before parsing. The remaining entries
     * are then appended.
     */
    private void reDealData(ArrayList<ThemeInfo> data) {
        for (Iterator<ThemeInfo> ir = data.iterator(); ir.hasNext();) {
            ThemeInfo info = ir.next();
            // A null entry is dropped; the rest of the page is still checked.
            if (info == null) {
                ir.remove();
                continue;
            }
            for (int i = 0; i < localThemeList.size(); i++) {
                if (info.themeId == localThemeList.get(i).themeId) {
                    CallThemeManager.getInstance().replaceTheme(localThemeList.get(i));
                    ir.remove();
                }
            }

        }
        if (data != null && data.size() == 0) {
            requestOnlineTheme();
        }
        if (onlineThemeList != null && data != null) {
            onlineThemeList.addAll(data);
        }
    }


    // 刷新adapter
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds one ThemeItemNewView per theme; it holds the list it was given rather than a copy, so
     * it reflects changes once notified.
     */
    class MsgThemeRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private Context context;
        private List<ThemeInfo> data;

        class ViewHodler extends RecyclerView.ViewHolder {

            private ThemeItemNewView itemView;

            public ViewHodler(ThemeItemNewView itemView) {
                super(itemView);
                this.itemView = itemView;
            }
        }

        public MsgThemeRecycleAdapter(Context context, List<ThemeInfo> data) {
            this.context = context;
            this.data = data;
        }

        public void setAdapter(List<ThemeInfo> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ThemeItemNewView itemView = new ThemeItemNewView(context);
            return new ViewHodler(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHodler currentHolder = (ViewHodler) holder;
            // The click listener is set again on every bind, so a recycled view always opens the
            // theme it currently shows.
            currentHolder.itemView.setItemLisener(new ThemeItemNewView.ClickInfoListener() {
                @Override
                public void onClickInfo(ThemeInfo info) {
                    if (fragmentManager == null) {
                        // Fetched again only if it was never set, using the host activity's
                        // manager.
                        fragmentManager = getActivity().getSupportFragmentManager();
                    }
                    // A null theme logs an event and shows the restart tip instead of opening the
                    // details dialog.
                    if (info == null) {
                        EventLogger.logEvent("MagItemIsNull");
                        Toast.makeText(getContext(), getResources().getString(R.string.restart_tip), Toast.LENGTH_SHORT).show();
                    } else {
                        LockThemeDetailsDialog details = LockThemeDetailsDialog.newInstance(info);
                        details.setCancelable(true);
                        details.show(fragmentManager, "");
                    }
                }
            });
            currentHolder.itemView.setModel(data.get(position));
        }

        @Override
        public int getItemCount() {
            return data != null ? data.size() : 0;
        }

    }

    /**
     * Handles three registered actions. "Use" refreshes the grid and tries to show an interstitial
     * ad. "Download success" swaps in the downloaded theme and records it as local. The delete
     * action and lockerOpenKey do nothing.
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AppConstants.noticeThemeUseAction)) {


                try {
                    refreshAdapter();
                    try {
                        // The ad lookup has its own try block, so an ad failure still leaves the
                        // grid refreshed.
                        String showPos = getString(R.string.ad_position_piplocker_a_interstitial);
                        AdInterstitialManagerFactory factory = AdInterstitialManagerFactory.instance(getActivity(), showPos);
                        AbsInterstitialAdManager interstitialManager = factory.facotryInterstitialAdManager();
                        if (interstitialManager != null) {
                            interstitialManager.showInterstitial();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (intent.getAction().equals(AppConstants.noticeThemeDownloadSuccess)) {
                try {
                    if (intent.hasExtra(AppConstants.extraThemeId)) {
                        // Defaults to -1; ids of 0 or less are ignored.
                        int themeId = intent.getIntExtra(AppConstants.extraThemeId, -1);
                        if (themeId > 0) {
                            ThemeInfo model = CallThemeManager.getInstance().findMyTheme(themeId);
                            if (model != null) {
                                // Only the first online entry with that id is replaced, and the
                                // same model is also handed to replaceTheme.
                                for (int i = 0; i < onlineThemeList.size(); i++) {
                                    if (onlineThemeList.get(i).themeId == model.themeId) {
                                        CallThemeManager.getInstance().replaceTheme(model);
                                        onlineThemeList.set(i, model);
                                        break;
                                    }
                                }
                                boolean existInLocal = false;
                                for (int i = 0; i < localThemeList.size(); i++) {
                                    if (localThemeList.get(i).themeId == model.themeId) {
                                        existInLocal = true;
                                        break;
                                    }
                                }
                                if (!existInLocal) {
                                    // Inserted at the front, and only when absent, so later pages
                                    // skip this theme without duplicates.
                                    localThemeList.add(0, model);
                                }
                                refreshAdapter();
                            }
                        }
                    }
                } catch (Throwable e) {
                }
            } else if (intent.getAction().equals(AppConstants.noticeThemeDeleteAction)) {
            }
        }
    }

    /**
     * Registered on mContext, which onCreateView has already set to the activity; onDestroyView
     * must unregister on the same context.
     */
    private void initThemeActionReceiver() {
        // 监听使用主题的动作
        themeStateReceiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.noticeThemeUseAction);
        intentFilter.addAction(AppConstants.noticeThemeDeleteAction);
        intentFilter.addAction(AppConstants.noticeThemeDownloadSuccess);
        intentFilter.addAction(AppConstants.lockerOpenKey);
        if (mContext != null) {
            mContext.registerReceiver(themeStateReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null by
            // reflection; a missing field or denied access is ignored.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        } catch (Exception e) {
        }
        try {
            // Cancels pending requests, allowing them to be interrupted, and resets isLoading so a
            // rebuilt view can request again; any exception, such as an unregistered receiver, is
            // ignored.
            client.cancelAllRequests(true);
            isLoading = false;
            mContext.unregisterReceiver(themeStateReceiver);
        } catch (Exception e) {
        }

    }
}
