/*
 * Lists the preset system themes in a ListView and opens WallpaperThemeShowActivity with the
 * tapped ThemeInfo as the serializable "themeinfo" extra. onCreateView inflates the layout, builds
 * the list (keeping the adapter across view rebuilds) and registers a broadcast receiver for theme
 * actions, of which only theme-use has an effect: it refreshes the list. onDestroy unregisters
 * that receiver, and onDetach clears the support Fragment's child fragment manager by reflection.
 */
package com.brinedor.locker.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.ThemeListAdapter2;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.brinedor.locker.wallpaper.WallpaperThemeShowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class WallpaperThemeFramgent extends Fragment {
    private final String TAG = "WallpaperThemeFramgent";


    private ViewGroup containView;
    private ListView themeListView;
    private Context mContext;

    private ThemeListAdapter2 themeListAdapter;
    private BroadcastReceiver themeStateReceiver;
    private ThemeListAdapter2.OnThemeClickListener lisener;

    private ArrayList<ThemeInfo> arrayThemeInfos = new ArrayList<ThemeInfo>();

    /**
     * The stored context is replaced by getActivity() in onCreateView, so the receiver ends up
     * registered on the hosting activity.
     */
    public static WallpaperThemeFramgent getNewFragement(Context context) {
        WallpaperThemeFramgent framgent = new WallpaperThemeFramgent();
        framgent.mContext = context;
        return framgent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "WallpaperThemeFramgentonCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.v(TAG, "WallpaperThemeFramgentonCreateView");
        containView = (ViewGroup) inflater.inflate(
                R.layout.fragment_simple_theme, container, false);
        themeListView = (ListView) containView
                .findViewById(R.id.theme_simple_list_view);
        mContext = getActivity();
        loadLocalTheme();
        initThemeActionReceiver();
        return containView;
    }

    /**
     * The early return means a rebuilt view reuses the receiver already registered. The filter
     * takes four theme and locker actions, all routed to Receiver.
     */
    private void initThemeActionReceiver() {
        if (themeStateReceiver != null) {
            return;
        }
        themeStateReceiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.noticeThemeUseAction);
        filter.addAction(AppConstants.noticeThemeDeleteAction);
        filter.addAction(AppConstants.noticeThemeDownloadSuccess);
        filter.addAction(AppConstants.lockerOpenKey);
        // The receiver is registered on mContext once, and onDestroy unregisters it.
        mContext.registerReceiver(themeStateReceiver, filter);
    }

    // 设置主题的listener
    private void initItemOnCLickLinsener() {

        // A null theme only logs; a non-null theme is sent as a Serializable extra to the show
        // activity, with a fade_in/hold transition.
        lisener = new ThemeListAdapter2.OnThemeClickListener() {
            @Override
            public void onClicked(ThemeInfo theme) {
                if(theme != null){
                    Intent intent = new Intent(mContext,WallpaperThemeShowActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("themeinfo",theme);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.hold);

                }else{
                    Log.v(TAG, "WallpaperThemeFramgent   onclick:info:" + theme);
                }
            }

        };
    }

    /**
     * On first use it adds a 10dp non-clickable footer and fills the list from the system themes.
     * If there are none, the adapter stays null, so the next call starts again from this branch.
     * Later calls only reattach the kept adapter to the newly inflated ListView.
     */
    private void loadLocalTheme() {
        if (themeListAdapter == null) {
            if (mContext == null) {
                mContext = getActivity();
            }

            // add footview space
            LinearLayout footspace = new LinearLayout(mContext);
            int mheight = TCommUtil.dip2px(mContext, 10f);
            footspace.setLayoutParams(new AbsListView.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, mheight));
            footspace.setEnabled(false);
            // Added before setAdapter, because older Android versions only accept footers before
            // an adapter is set.
            themeListView.addFooterView(footspace, null, false);
            ArrayList<ThemeInfo> arrPresetTheme = CallThemeManager.getInstance().getSystemThemes();
            if(arrPresetTheme!=null && arrPresetTheme.size()>0){
                arrayThemeInfos.addAll(arrPresetTheme);
                themeListAdapter = new ThemeListAdapter2(mContext,
                        arrayThemeInfos);
                initItemOnCLickLinsener();
                themeListAdapter
                        .setListener(lisener);
                themeListView.setAdapter(themeListAdapter);
            }


        } else {
            themeListView.setAdapter(themeListAdapter);
        }

    }

    @SuppressLint("NewApi")
    private void scrolltoTop() {
        if (themeListView != null) {
            if (themeListView.getFirstVisiblePosition() > 20) {
                themeListView.setSelection(0);
            } else {
                themeListView.smoothScrollToPositionFromTop(0, 0);
            }
        }
    }

    /**
     * Only noticeThemeUseAction does anything: it refreshes rows, e.g. to show a newly applied
     * theme. The download, delete and locker-open branches match their actions but do nothing.
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AppConstants.noticeThemeUseAction)) {
                if (themeListAdapter != null) {
                    themeListAdapter.notifyDataSetChanged();
                }
            } else if (intent.getAction().equals(
                    AppConstants.noticeThemeDownloadSuccess)) {

            } else if (intent.getAction().equals(
                    AppConstants.noticeThemeDeleteAction)) {

            } else if(intent.getAction().equals(AppConstants.lockerOpenKey)){

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver was never registered, for example if
        // onCreateView never ran, so exceptions are caught and printed.
        try {

            mContext.unregisterReceiver(themeStateReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDetach() {
        Log.v(TAG, "WallpaperThemeFramgentonDetach");
        super.onDetach();
        // Reset the support Fragment's private child fragment manager via reflection
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        } catch (Exception e) {
        }
    }
}
