/*
 * Shows a three-column grid of recommended themes, starting from a local list and appending items
 * parsed from a remote JSON feed. requestOnlineTheme reads the cached feed first and goes to the
 * network only when the cache is empty or yields no items. When offline it shows a banner that
 * opens the system settings and registers NetWorkReceiver, which retries once connectivity
 * returns. arrayThemeInfos is the one list shared by the adapter, the local loader and the JSON
 * parser, so every source appends to the same backing list. Tapping an item opens https links in
 * an in-app web activity and market links in the store.
 */
package com.brinedor.locker.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.activity.TWebRedirectViewActivity;
import com.brinedor.locker.adapter.GridSpacingDecoration;
import com.brinedor.locker.adapter.RecommendAdapter;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.JsonCache;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.OtherRecommendModel;
import com.brinedor.locker.theme.OtherRecommendUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;

public class ThemesRecommFramgent extends Fragment {
    private final String TAG = "ThemesRecommFramgent";
    private ViewGroup containView;
    private Context mContext;
    private JsonCache mCache;
    private RecommendAdapter adThemeRecyAdapter;
    private ArrayList<OtherRecommendModel> arrayThemeInfos = new ArrayList<>();
    private RecyclerView recycler_view;
    private RelativeLayout netWorkLayout;
    private BroadcastReceiver netWorkReceiver;
    /**
     * True while a reload is owed after going offline; the receiver clears it after one retry so
     * repeated connectivity broadcasts do not request again.
     */
    private boolean netFirstLoadData = true;
    private GridLayoutManager gridLayoutManager;

    /**
     * The context set here is replaced by the host activity in onCreateView, so it only matters
     * until then.
     */
    public static ThemesRecommFramgent getNewFragement(Context context) {
        ThemesRecommFramgent themesFramgent = new ThemesRecommFramgent();
        themesFramgent.mContext = context;
        return themesFramgent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containView = (ViewGroup) inflater.inflate(R.layout.fragment_theme_recomm_lock, container, false);
        recycler_view = (RecyclerView) containView.findViewById(R.id.recycler_view);
        netWorkLayout = (RelativeLayout) containView.findViewById(R.id.network_layout);
        mContext = getActivity();
        mCache = JsonCache.get(mContext);
        // Created once per fragment instance and kept across view recreation, so onDestroy
        // unregisters the same object that was registered.
        if (netWorkReceiver == null) {
            netWorkReceiver = new NetWorkReceiver();
        }
        initNetWorkLayout();
        // Order matters. loadLocalTheme only loads the local list while the adapter is null. If
        // parseJsonData ran first it would create the adapter, and the local list and click
        // listener would be skipped.
        loadLocalTheme();
        requestOnlineTheme();
        return containView;
    }

    /**
     * Tapping the offline banner opens the system settings screen and hides the banner at once; it
     * shows again only on a later offline request or disconnect broadcast.
     */
    private void initNetWorkLayout() {
        netWorkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent("android.settings.SETTINGS");
                startActivity(mIntent);
                hideOrShowHeaderView(netWorkLayout, false);
            }
        });
    }

    /**
     * false uses GONE rather than INVISIBLE, so the hidden banner takes no space in the layout.
     */
    private void hideOrShowHeaderView(RelativeLayout headerview, boolean status) {
        if (status) {
            headerview.setVisibility(View.VISIBLE);
        } else {
            headerview.setVisibility(View.GONE);
        }
    }

    /**
     * Registered only from requestOnlineTheme when offline. Of its three actions, only
     * CONNECTIVITY_ACTION leads to any work; the Wi-Fi broadcasts pass the outer check and are
     * then ignored.
     */
    public class NetWorkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    || intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    || intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
                        .getAction())) {


                    if (TCommUtil.checkNetWorkConnection(context)) {
                        // Example: offline at start (flag true), then connected, gives one request
                        // and sets the flag false; a second connected broadcast makes no request
                        // until a disconnect sets the flag true again.
                        if (netFirstLoadData) {
                            requestOnlineTheme();
                            hideOrShowHeaderView(netWorkLayout, false);
                        }
                        netFirstLoadData = false;
                    } else {
                        hideOrShowHeaderView(netWorkLayout, true);
                        netFirstLoadData = true;
                    }
                }
            }
        }
    }

    /**
     * A cached feed that parses to at least one item is used as it is, with no network call.
     */
    private void requestOnlineTheme() {
        JSONObject jsonObject = mCache.getAsJSONObject(AppConstants.acacheReOtherAppsJsonTag);
        boolean isRequestRecommd = jsonObject == null;

        if (!isRequestRecommd) {
            // A cached object that yields no items is treated like a cache miss and triggers a
            // fresh request.
            if (!parseJsonData(jsonObject)) {
                isRequestRecommd = true;
            }
        }

        if (isRequestRecommd) {
            final boolean isNetConnection = TCommUtil.checkNetWorkConnection(mContext);
            if (!isNetConnection) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // The receiver stays registered until a successful fetch or onDestroy unregisters
                // it.
                mContext.registerReceiver(netWorkReceiver, intentFilter);
                hideOrShowHeaderView(netWorkLayout, true);
                netFirstLoadData = true;
            } else {
                String url_recommendOtherApp = OtherRecommendUtils.getRecommendUrl();
                AsyncHttpClient client_Recommend = new AsyncHttpClient();
                // 20000 milliseconds, i.e. 20 seconds.
                client_Recommend.setTimeout(20000);
                client_Recommend.get(url_recommendOtherApp, null, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // Only a 200 response whose parse appends at least one item is acted on;
                        // any other outcome leaves the cache and receiver as they were.
                        if (statusCode == 200) {
                            if (response != null) {
                                if (parseJsonData(response)) {
                                    try {
                                        // Wrapped in try because the receiver is registered only
                                        // when an earlier call found no network; unregistering one
                                        // that is not registered throws IllegalArgumentException.
                                        mContext.unregisterReceiver(netWorkReceiver);
                                    } catch (Exception e) {
                                    }
                                    // Replaces the cached feed, with 600 passed as JsonCache's
                                    // lifetime argument, so a later requestOnlineTheme can parse
                                    // it without a network call.
                                    mCache.remove(AppConstants.acacheReOtherAppsJsonTag);
                                    mCache.put(AppConstants.acacheReOtherAppsJsonTag, response, 600);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });

            }

        }

    }


    /**
     * Loads the local list only while no adapter exists; the grid is set up on every call. A null or empty local list still creates the
     * adapter over the shared list, so online items can be appended later.
     */
    private void loadLocalTheme() {

        if (adThemeRecyAdapter == null) {
            ArrayList<OtherRecommendModel> tmList = CallThemeManager.getInstance().getRecommendations();
            if (tmList != null && tmList.size() > 0) {
                arrayThemeInfos.addAll(tmList);
            }

            adThemeRecyAdapter = new RecommendAdapter(mContext, arrayThemeInfos);
            adThemeRecyAdapter.setListener((model, view) -> {
                openTheme(model);
            });
        }

        // Each call builds a fresh three-column manager and adds another 8 dp spacing decoration
        // drawn in the app's common background colour.
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recycler_view.setLayoutManager(gridLayoutManager);
        recycler_view.addItemDecoration(new GridSpacingDecoration(AppUtils.dip2px(getContext(), 8.0f), getResources().getColor(R.color.app_lock_comm_bg)));
        recycler_view.setAdapter(adThemeRecyAdapter);

    }

    private void openTheme(OtherRecommendModel otherRecommendModel) {
        if (otherRecommendModel != null) {
            String recommendUrl = otherRecommendModel.recommendUrl;
            if (!TextUtils.isEmpty(recommendUrl)) {
                if (recommendUrl.startsWith("https://")) {
                    openRecommendAppByUrl(recommendUrl);
                } else if (recommendUrl.startsWith("market://")) {
                    AppUtils.openMarketUrl(recommendUrl, LockerApplication.getAppContext());
                }
            }
        }
    }

    /**
     * Appends whatever OtherRecommendUtils returns for this object to the shared list and hands
     * that same list back to the adapter. It returns true only when at least one item was added,
     * and it creates the adapter without a click listener if none exists yet.
     */
    private boolean parseJsonData(JSONObject jsonObject) {
        boolean resultStatus = false;
        ArrayList<OtherRecommendModel> tempList = OtherRecommendUtils.parseRecommendList(arrayThemeInfos, jsonObject);
        if (tempList != null && tempList.size() > 0) {
            resultStatus = true;
            arrayThemeInfos.addAll(tempList);
            if (adThemeRecyAdapter == null) {
                adThemeRecyAdapter = new RecommendAdapter(mContext, arrayThemeInfos);
            }
            adThemeRecyAdapter.setModels(arrayThemeInfos);
        }
        return resultStatus;
    }

    /**
     * Logs a Flurry event before starting the web activity with the URL in the webUriString extra.
     * If getActivity() is null because the fragment is detached, the resulting exception is caught
     * and printed.
     */
    private void openRecommendAppByUrl(String rectomendUrl) {
        if (!TextUtils.isEmpty(rectomendUrl)) {
            Intent intent = new Intent(mContext, TWebRedirectViewActivity.class);
            intent.putExtra("webUriString", rectomendUrl);
            try {
                FlurryAgent.logEvent("recomendOtherAppInThemeList_素材主题推荐点击");
                getActivity().startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After the normal detach, sets the support Fragment's private mChildFragmentManager field to
     * null through reflection; any failure, such as the field not existing, is ignored.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        } catch (Exception e) {
        }
    }

    /**
     * Unregisters inside try because the receiver may never have been registered, or may already
     * have been unregistered after a successful fetch.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (netWorkReceiver != null) {
                mContext.unregisterReceiver(netWorkReceiver);
            }
        } catch (Exception e) {
        }
    }
}
