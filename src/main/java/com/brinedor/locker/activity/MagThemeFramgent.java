/*
 * Shows a list of themes: the locally stored themes from CallThemeManager go in first, and online
 * themes are placed in front of them, taken from a cached JSON response or else fetched over HTTP.
 * onCreateView sets up the order: it inflates the layout, registers a receiver for theme
 * broadcasts, builds the list with its header and footer in loadLocalTheme, and then calls
 * requestOnlineTheme. When there is no connection, a network banner is shown and a connectivity
 * receiver repeats the request once a connection appears. Theme broadcasts redraw or replace list
 * entries, and tapping a row opens a details dialog.
 */
package com.brinedor.locker.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.JsonCache;
import com.brinedor.locker.dialog.LockThemeDetailsDialog;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.ThemeInfoParser;
import com.brinedor.locker.theme.ThemeListAdapter2;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Fragment 显示Theme cell
 */
public class MagThemeFramgent extends Fragment {

    private final String TAG = "MagThemeFramgent";
    /**
     * Shared list behind the adapter. Local themes are appended first, and each parsed online
     * batch is inserted at index 0, so online themes appear above local ones.
     */
    private ArrayList<ThemeInfo> arrayThemeInfos = new ArrayList<ThemeInfo>();

    private ViewGroup containView;

    private ListView listViewTheme;
    private RelativeLayout netWorkLayout;

    private ThemeListAdapter2 themeListAdapter;
    /**
     * Zero-height list header. It is raised to 56dp while the network banner is visible, which
     * reserves space at the top of the list.
     */
    private LinearLayout headerView;

    private Context mContext;
    private BroadcastReceiver themeStateReceiver;

    private JsonCache mCache;
    /**
     * Set when the connectivity receiver is registered and cleared on the first connected event,
     * so each offline registration triggers at most one new request.
     */
    private boolean netFirstLoadData = true;

    private BroadcastReceiver netWorkReceiver;

    private FragmentManager fragmentManager;

    /**
     * The stored context is only an early value; onCreateView overwrites mContext with the hosting
     * activity.
     */
    public static MagThemeFramgent getNewFragement(Context context) {
        MagThemeFramgent mfrag = new MagThemeFramgent();
        mfrag.mContext = context;

        return mfrag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, TAG + "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, TAG + "onCreateView");
        containView = (ViewGroup) inflater.inflate(
                R.layout.fragment_obrora_theme, container, false);
        listViewTheme = (ListView) containView.findViewById(R.id.theme_obrora_list_view);
        netWorkLayout = (RelativeLayout) containView.findViewById(R.id.network_layout);

        // Both receivers are registered on this activity context and later unregistered from it.
        mContext = getActivity();
        mCache = JsonCache.get(mContext);

        netWorkReceiver = new NetWorkReceiver();
        initThemeActionReceiver();

        // Order matters: loadLocalTheme creates the adapter and the header view, and
        // requestOnlineTheme uses both through parseJsonData and hideOrShowHeaderView.
        loadLocalTheme();
        requestOnlineTheme();

        fragmentManager = getActivity().getSupportFragmentManager();

        return containView;
    }

    /**
     * Registered on mContext and unregistered in onDestroyView. When mContext is null nothing is
     * registered.
     */
    private void initThemeActionReceiver() {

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

    private void initNetWorkLayout() {
        netWorkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system settings screen so the user can turn on a connection, and hides
                // the banner at once. Because netWorkLayout is then GONE, the header also
                // collapses to zero height.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                hideOrShowHeaderView(netWorkLayout, false);
            }
        });
    }

    /**
     * Shows or hides the given banner and sizes headerView to match. Showing sets the header to
     * 56dp; hiding collapses it to 0 only when netWorkLayout is GONE. Every caller in this class
     * passes netWorkLayout, so hiding always collapses the header. headerView must already exist,
     * which loadLocalTheme ensures.
     */
    private void hideOrShowHeaderView(RelativeLayout headViewLayout, boolean show) {
        if (show) {
            headViewLayout.setVisibility(View.VISIBLE);

            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerView.getLayoutParams();
            lp.height = AppUtils.dip2px(mContext, 56.0F);
            headerView.setLayoutParams(lp);

        } else {
            headViewLayout.setVisibility(View.GONE);

            if (netWorkLayout.getVisibility() == View.GONE) {
                AbsListView.LayoutParams LayoutParams = (AbsListView.LayoutParams) headerView.getLayoutParams();
                LayoutParams.height = 0;
                headerView.setLayoutParams(LayoutParams);
            }
        }
    }


    /**
     * Prefers the cached JSON: if it yields at least one theme, no network request is made.
     * Otherwise, when offline, it shows the banner and registers netWorkReceiver, which calls this
     * method again once connected. When online, it broadcasts a start notice and fetches the list
     * asynchronously.
     */
    private void requestOnlineTheme() {
        boolean tryUrl = true;
        JSONObject jsonCache = mCache.getAsJSONObject(AppConstants.acacheThemeOnlinelibJsonTag);
        if (jsonCache != null) {
            Log.v(TAG, TAG + "get data from Cache");
            // tryUrl stays true when the cached data yields no themes, so an unusable cache still
            // falls through to the network.
            tryUrl = !parseJsonData(jsonCache);
        }
        if (tryUrl) {
            if (!TCommUtil.checkNetWorkConnection(mContext)) {

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

                mContext.registerReceiver(netWorkReceiver, intentFilter
                );

                hideOrShowHeaderView(netWorkLayout, true);
                netFirstLoadData = true;
            } else {

                //主题开始下载
                Intent actionIntent = new Intent(AppConstants.noticeThemeListStartDownload);
                mContext.sendBroadcast(actionIntent);


                Log.v(TAG, TAG + "get data from server");
                String urlData = ThemeInfoParser.getThemesBaseUrl();
                AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
                // The timeout is given in milliseconds, so 20000 is 20 seconds.
                asyncHttpClient.setTimeout(20000);
                asyncHttpClient.get(urlData, null, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // Only a 200 response that parses to at least one theme counts as success.
                        // A 200 that parses to nothing sends neither the success nor the failure
                        // broadcast.
                        if (statusCode == 200) {
                            if (response != null) {
                                if (parseJsonData(response)) {

                                    //主题下载成功
                                    Intent actionIntent = new Intent(AppConstants.noticeThemeListDownloadSuccess);
                                    mContext.sendBroadcast(actionIntent);


                                    hideOrShowHeaderView(netWorkLayout, false);
                                    // unregisterReceiver throws IllegalArgumentException when the
                                    // receiver was never registered, as happens on the online
                                    // path, so the exception is ignored.
                                    try {
                                        mContext.unregisterReceiver(netWorkReceiver);
                                    } catch (Exception e) {
                                    }

                                    // Replaces the cached copy, with 10 * 60 as its lifetime
                                    // argument, so a later requestOnlineTheme can use it instead
                                    // of the network.
                                    mCache.remove(AppConstants.acacheThemeOnlinelibJsonTag);
                                    mCache.put(AppConstants.acacheThemeOnlinelibJsonTag, response,
                                            10 * 60);
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);

                        if (errorResponse != null) {
                            Log.v(TAG, TAG + "onFailure errorResponse:" + errorResponse.toString());
                        }
                        //主题下载失败
                        Intent actionIntent = new Intent(AppConstants.noticeThemeListDownloadFail);
                        // A failed request only broadcasts the failure notice; this path registers
                        // no receiver and makes no retry.
                        mContext.sendBroadcast(actionIntent);

                    }
                });

            }
        }
    }


    private void loadLocalTheme() {

        // Builds the list setup once per list view; local themes are added once per instance.
        if (listViewTheme.getAdapter() == null) {
            ArrayList<ThemeInfo> arrayLocalthemes = CallThemeManager.getInstance().getMyThemes();
            if (themeListAdapter == null && arrayLocalthemes != null && arrayLocalthemes.size() > 0) {


                arrayThemeInfos.addAll(arrayLocalthemes);
            }

            // Starts at height 0, so no space is reserved until the banner is shown.
            headerView = new LinearLayout(mContext);
            AbsListView.LayoutParams lp
                    = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            headerView.setLayoutParams(lp);
            headerView.setEnabled(false);
            listViewTheme.addHeaderView(headerView);


            LinearLayout footerView = new LinearLayout(mContext);
            int pxBottomHegiht = TCommUtil.dip2px(mContext, 10.0F);
            footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pxBottomHegiht));
            footerView.setEnabled(false);
            // Passing false for isSelectable keeps the spacing footer from reacting to taps.
            listViewTheme.addFooterView(footerView, null, false);


            initNetWorkLayout();

            // The adapter outlives view recreation, so the existing list contents are reused and
            // only the first call builds it.
            if (themeListAdapter == null) {
                themeListAdapter = new ThemeListAdapter2(mContext,
                        arrayThemeInfos);
                themeListAdapter.setListener(createItemOnCLickLinsener());
            }
            listViewTheme.setAdapter(themeListAdapter);
        }


    }

    /**
     * Passes the current list and the JSON to ThemeInfoParser, then inserts any returned themes at
     * the front and pushes the whole list to the adapter. Returns true only when at least one
     * theme was added; a null or empty result leaves the list untouched. Example: with 5 local
     * themes and 3 parsed ones, the list becomes the 3 online themes followed by the 5 local ones.
     */
    private boolean parseJsonData(JSONObject jsonData) {
        boolean pushThemeList = false;
        ArrayList<ThemeInfo> arrayTitleIntent = ThemeInfoParser.parseThemeList(arrayThemeInfos,
                jsonData);
        if (arrayTitleIntent != null && arrayTitleIntent.size() > 0) {
            arrayThemeInfos.addAll(0, arrayTitleIntent);
            themeListAdapter.updateThemes(arrayThemeInfos);
            pushThemeList = true;
        }

        return pushThemeList;
    }


    /**
     * Opens a cancelable LockThemeDetailsDialog for the tapped theme. A null item is logged as an
     * analytics event instead. The fragment manager is fetched here if it has not been stored yet.
     */
    private ThemeListAdapter2.OnThemeClickListener createItemOnCLickLinsener() {
        ThemeListAdapter2.OnThemeClickListener lister = new ThemeListAdapter2.OnThemeClickListener() {

            @Override
            public void onClicked(ThemeInfo item) {
                if (item != null) {
                    if (fragmentManager == null) {
                        fragmentManager = getActivity().getSupportFragmentManager();
                    }
                    LockThemeDetailsDialog feedlockerdialog = LockThemeDetailsDialog.newInstance(item);
                    feedlockerdialog.setCancelable(true);
                    feedlockerdialog.show(fragmentManager, "");
                } else {
                    Log.v(TAG, TAG + "   onclick:info:" + item);
                    EventLogger.logEvent("MagThemeFraThemeNull");
                }
            }
        };
        return lister;
    }

    @Override
    public void onDetach() {
        Log.v(TAG, TAG + "onDetach");
        super.onDetach();

        // All exceptions are ignored, so detaching still completes when the field is absent or
        // inaccessible.
        try {
            // Reset the support library's child fragment manager via reflection
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        } catch (Exception e) {
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each unregister has its own try, so a network receiver that was never registered (the
        // online case) does not stop the theme receiver from being removed.
        try {
            mContext.unregisterReceiver(themeStateReceiver);
        } catch (Exception e) {
        }
        try {
            mContext.unregisterReceiver(netWorkReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // If onDestroyView has already removed a receiver, this call throws and the exception is
        // ignored.
        try {
            mContext.unregisterReceiver(themeStateReceiver);
            mContext.unregisterReceiver(netWorkReceiver);
        } catch (Exception e) {
        }
    }


    /**
     * Receives Wi-Fi and connectivity changes while offline but acts only on CONNECTIVITY_ACTION.
     * When a connection is present and netFirstLoadData is still set, it calls requestOnlineTheme,
     * then clears the flag so later events do nothing until the next offline registration.
     */
    public class NetWorkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    || intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    || intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    if (TCommUtil.checkNetWorkConnection(context)) {
                        Log.v(TAG, TAG + "  有网络连接");
                        if (netFirstLoadData) {
                            requestOnlineTheme();
                        }
                        netFirstLoadData = false;
                    } else {
                        Log.e(TAG, TAG + "  无网络连接");
                    }

                }
            }
        }

    }


    /**
     * A use notice redraws the rows. A download-success notice carrying a positive theme id
     * replaces the first list entry with that id by the stored theme from CallThemeManager, then
     * pushes the list to the adapter.
     */
    public class Receiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context c, Intent i) {
            if (i.getAction().equals(AppConstants.noticeThemeUseAction)) {
                themeListAdapter.notifyDataSetChanged();
            } else if (i.getAction().equals(AppConstants.noticeThemeDownloadSuccess)) {
                //用已保存的主题对象替换列表中的同一主题
                if (i.hasExtra(AppConstants.extraThemeId)) {
                    // The default of -1, together with the > 0 check, skips intents whose id is
                    // missing or not positive.
                    int themeId = i.getIntExtra(AppConstants.extraThemeId, -1);
                    if (themeId > 0) {
                        ThemeInfo findTheme = CallThemeManager.getInstance().findMyTheme(themeId);
                        if (findTheme != null) {
                            for (int j = 0; j < arrayThemeInfos.size(); j++) {
                                if (arrayThemeInfos.get(j).themeId == findTheme.themeId) {
                                    arrayThemeInfos.set(j, findTheme);
                                    themeListAdapter.updateThemes(arrayThemeInfos);
                                    break;
                                }
                            }
                        }
                    }
                }


            } else if (i.getAction().equals(AppConstants.noticeThemeDeleteAction)) {

            }
        }

    }

    /**
     * Jumps straight to the top when the first visible row is past 20, and scrolls there smoothly
     * otherwise.
     */
    @SuppressLint("NewApi")
    private void scrolltoTop() {
        if (listViewTheme != null) {
            if (listViewTheme.getFirstVisiblePosition() > 20) {
                listViewTheme.setSelection(0);
            } else {
                listViewTheme.smoothScrollToPositionFromTop(0, 0);
            }
        }
    }


}
