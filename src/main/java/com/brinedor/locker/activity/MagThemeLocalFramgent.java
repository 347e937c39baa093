/*
 * Shows the locally stored themes in a three-column grid, using a RecyclerView adapter defined in
 * this fragment. onCreateView loads the themes from CallThemeManager into localThemeList, creates
 * the adapter and grid on first use, and registers a receiver for theme broadcasts on the hosting
 * activity. Tapping a cell opens a cancelable theme details dialog. A use broadcast redraws the
 * grid and tries to show an interstitial ad; a download-success broadcast adds the saved theme to
 * the grid when no cell has its id.
 */
package com.brinedor.locker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brinedor.adcommon.interstitial.AbsInterstitialAdManager;
import com.brinedor.adcommon.interstitial.AdInterstitialManagerFactory;
import com.brinedor.locker.R;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.dialog.LockThemeDetailsDialog;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.ThemeItemNewView;
import com.brinedor.locker.theme.views.model.ThemeInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment 显示本地Theme cell
 */
public class MagThemeLocalFramgent extends Fragment {

    private final String TAG = MagThemeLocalFramgent.class.getSimpleName();

    private ArrayList<ThemeInfo> onlineThemeList = new ArrayList<ThemeInfo>();
    /**
     * The adapter is given this same list object, so adding to it and then calling refreshAdapter
     * updates the grid.
     */
    private ArrayList<ThemeInfo> localThemeList = new ArrayList<ThemeInfo>();

    private Context mContext;

    private BroadcastReceiver themeStateReceiver;

    private FragmentManager fragmentManager;

    private MsgThemeRecycleAdapter adapter;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private int tabPosition = 0;


    /**
     * The stored context is replaced with the hosting activity in onCreateView.
     */
    public static MagThemeLocalFramgent getNewFragement(Context context) {
        MagThemeLocalFramgent mfrag = new MagThemeLocalFramgent();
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
        ViewGroup containView = (ViewGroup) inflater.inflate(R.layout.fragment_obrora_theme_local, container, false);
        recyclerView = (RecyclerView) containView.findViewById(R.id.recycler_view);
        mContext = getActivity();
        //获取本地主题列表
        loadLocalTheme();
        // Handles a recreated view: the adapter survives from the earlier view, so loadLocalTheme
        // skips it, and the new RecyclerView still needs its layout manager and adapter attached
        // here.
        if (adapter != null && recyclerView.getAdapter() == null) {
            layoutManager = new GridLayoutManager(getContext(), 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
        // initThemeActionReceiver returns early once a receiver exists, so recreating the view
        // does not register a second one.
        initThemeActionReceiver();
        fragmentManager = getActivity().getSupportFragmentManager();
        return containView;
    }

    /**
     * On the first call, creates the adapter and the three-column grid; later calls hand the
     * adapter the new list and redraw. Null data leaves everything unchanged. recyclerView must
     * already be inflated.
     */
    private void updateMagThemeList(List<ThemeInfo> data) {
        if (data == null) {
            return;
        }
        if (adapter == null) {
            adapter = new MsgThemeRecycleAdapter(getContext(), data);
            layoutManager = new GridLayoutManager(getContext(), 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setAdapter(data);
        }
    }

    /**
     * Reads local themes only while no adapter exists, so the list is filled once per fragment
     * instance. An empty or null result still creates the adapter, which shows an empty grid.
     */
    private void loadLocalTheme() {
        if (adapter == null) {
            ArrayList<ThemeInfo> arrayLocalthemes = CallThemeManager.getInstance().getMyThemes();
            if (arrayLocalthemes != null && arrayLocalthemes.size() > 0) {
                localThemeList.addAll(arrayLocalthemes);
            }
            updateMagThemeList(localThemeList);
        }
    }

    /**
     * Removes from onlineThemes each theme whose id matches a local one, passing the local copy to
     * CallThemeManager.replaceTheme, then appends the rest to onlineThemeList. A null entry
     * returns at once, so nothing is appended. Example: online ids 1, 2 and 3 with local id 2
     * replace local theme 2 and append 1 and 3.
     */
    private void reDealData(ArrayList<ThemeInfo> onlineThemes) {
        for (Iterator iterator = onlineThemes.iterator(); iterator.hasNext(); ) {
            ThemeInfo itemTheme = (ThemeInfo) iterator.next();
            if (itemTheme != null) {
                for (int i = 0; i < localThemeList.size(); i++) {
                    if (itemTheme.themeId == localThemeList.get(i).themeId) {
                        CallThemeManager.getInstance().replaceTheme(localThemeList.get(i));
                        iterator.remove();
                    }
                }
            } else {
                return;
            }
        }
        if (onlineThemeList != null) {
            if (onlineThemes != null) {
                onlineThemeList.addAll(onlineThemes);
            }
        }

    }



    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates and registers the receiver at most once per instance. When mContext is null, the
     * receiver object is kept but never registered.
     */
    private void initThemeActionReceiver() {
        if (themeStateReceiver != null) {
            return;
        }
        themeStateReceiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.noticeThemeUseAction);
        intentFilter.addAction(AppConstants.noticeThemeDeleteAction);
        intentFilter.addAction(AppConstants.noticeThemeDownloadSuccess);
        intentFilter.addAction(AppConstants.lockerOpenKey);
        if (mContext != null) mContext.registerReceiver(themeStateReceiver, intentFilter);
    }


    @Override
    public void onDetach() {
        Log.v(TAG, TAG + "onDetach");
        super.onDetach();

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
    public void onDestroy() {
        super.onDestroy();
        // Throws when the receiver was never registered; the exception is ignored.
        try {
            mContext.unregisterReceiver(themeStateReceiver);
        } catch (Exception e) {
        }

    }

    /**
     * For a use notice, it redraws the grid first and then requests an interstitial ad for the
     * position id read from resources. For a download-success notice, it syncs the saved theme
     * into both lists and redraws.
     */
    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context c, Intent i) {
            if (i.getAction().equals(AppConstants.noticeThemeUseAction)) {
                try {
                    refreshAdapter();
                    try {
                        //插屏广告
                        String ad_id_interstitial = getString(R.string.ad_position_piplocker_a_interstitial);
                        AbsInterstitialAdManager interstitialADutils = AdInterstitialManagerFactory.instance(getActivity(), ad_id_interstitial).facotryInterstitialAdManager();
                        if (interstitialADutils != null) {
                            interstitialADutils.showInterstitial();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (i.getAction().equals(AppConstants.noticeThemeDownloadSuccess)) {
                //用已保存的主题对象替换列表中的同一主题，本地列表没有时加到最前
                try {
                    if (i.hasExtra(AppConstants.extraThemeId)) {
                        // The default of -1, together with the > 0 check, skips intents whose id
                        // is missing or not positive.
                        int themeId = i.getIntExtra(AppConstants.extraThemeId, -1);
                        if (themeId > 0) {
                            ThemeInfo findTheme = CallThemeManager.getInstance().findMyTheme(themeId);
                            if (findTheme != null) {

                                // Only the first online entry with a matching id is replaced, and
                                // the stored theme is also handed to
                                // CallThemeManager.replaceTheme.
                                for (int j = 0; j < onlineThemeList.size(); j++) {
                                    if (onlineThemeList.get(j).themeId == findTheme.themeId) {

                                        CallThemeManager.getInstance().replaceTheme(findTheme);

                                        onlineThemeList.set(j, findTheme);

                                        break;
                                    }
                                }

                                // A local entry that already has this id is kept as it is rather
                                // than replaced by findTheme.
                                boolean findLocal = false;
                                for (int i1 = 0; i1 < localThemeList.size(); i1++) {
                                    if (localThemeList.get(i1).themeId == findTheme.themeId) {
                                        findLocal = true;
                                        break;
                                    }
                                }
                                if (findLocal == false) {
                                    localThemeList.add(0, findTheme);
                                }
                                refreshAdapter();
                            }
                        }
                    }
                } catch (Throwable e) {

                }

            } else if (i.getAction().equals(AppConstants.noticeThemeDeleteAction)) {

            }
        }

    }


    /**
     * Keeps a reference to the given list rather than a copy, so changes to that list appear after
     * notifyDataSetChanged.
     */
    class MsgThemeRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<ThemeInfo> data;
        private Context context;

        public MsgThemeRecycleAdapter(Context context, List<ThemeInfo> data) {
            this.context = context;
            this.data = data;
        }

        /**
         * Swaps in the new backing list and redraws every cell.
         */
        public void setAdapter(List<ThemeInfo> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ThemeItemNewView view = new ThemeItemNewView(context);
            ViewHodler viewHodler = new ViewHodler(view);
            return viewHodler;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHodler viewHodler = (ViewHodler) holder;
            // The click listener is set again on every bind, including for recycled views.
            viewHodler.itemView.setItemLisener(theme -> {
                showThemeDetails(theme);
            });
            viewHodler.itemView.setModel(data.get(position));
        }


        /**
         * A null theme logs an analytics event and shows the restart tip instead of opening a
         * dialog.
         */
        final void showThemeDetails(ThemeInfo info) {
            if (fragmentManager == null) {
                fragmentManager = getActivity().getSupportFragmentManager();
            }

            if (info == null) {
                EventLogger.logEvent("MagItemIsNull");
                Toast.makeText(getContext(), getResources().getString(R.string.restart_tip), Toast.LENGTH_SHORT).show();
            } else {
                LockThemeDetailsDialog feedlockerdialog = LockThemeDetailsDialog.newInstance(info);
                feedlockerdialog.setCancelable(true);
                feedlockerdialog.show(fragmentManager, "");
            }
        }


        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return data != null ? data.size() : 0;
        }

        class ViewHodler extends RecyclerView.ViewHolder {
            private ThemeItemNewView itemView;

            public ViewHodler(ThemeItemNewView itemView) {
                super(itemView);
                this.itemView = itemView;
            }

        }
    }
}
