/*
 * Shows the recent apps the loaders return for a limit of four in a lock-screen widget and lets a
 * tap open one. onCreate builds a non-scrolling four-column grid over the recentApps list and
 * starts loadRecentApps. loadRecentApps queries the apps on an io thread and, on the main thread,
 * hands the list to showRecentApps or a failure to showError. An empty result or an error hides
 * the grid and shows the refresh button; a click on it spins the button and reloads, and
 * showContent or showEmptyState stops the spin. A tapped app is not started here: its launch
 * intent is posted as a WidgetEvent on the default EventBus.
 */
package com.brinedor.locker.lockwidget.widget.recentapp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinedor.locker.R;
import com.brinedor.locker.analytics.Analytics;
import com.brinedor.locker.lockwidget.widget.WidgetEnum;
import com.brinedor.locker.lockwidget.widget.WidgetEvent;
import com.brinedor.locker.lockwidget.widget.WidgetFactory;
import com.brinedor.locker.lockwidget.widget.base.BaseWidget;
import com.brinedor.locker.lockwidget.widget.base.WidgetConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecentAppWidget extends BaseWidget {

    @BindView(R.id.widget_name)
    TextView mWidgetName;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.refresh)
    ImageView mRefresh;

    /**
     * The adapter and the item click handler both read this one list instance, so its contents are
     * replaced in place and the field is never reassigned.
     */
    private List<RecentAppInfo> recentApps = new ArrayList<>();
    private RecentAppAdapter adapter;
    private RotateAnimation refreshAnimation;
    /**
     * Holds the load in flight, if any, so a new load or onDestroy can cancel it.
     */
    private Subscription subscription;

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        // onCreate and the show methods dereference the bound fields, so the binding must be done
        // before they run.
        View view = inflater.inflate(R.layout.layout_widget_recent_app, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The name id is passed to setText as a string resource; without a config, the layout's
        // own text stays.
        if (getWidgetConfig() != null) {
            mWidgetName.setText(getWidgetConfig().getWidgetNameId());
        }

        // Four columns match the limit of four passed to the loaders. Both scroll methods return
        // false, so the grid never scrolls inside the widget.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        adapter = new RecentAppAdapter(recentApps);
        adapter.setOnItemClickListener(new RecentAppAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecentAppViewHolder viewHolder, int position) {
                // position indexes the same list the adapter shows, so it matches the tapped cell.
                RecentAppInfo appInfo = recentApps.get(position);
                Intent launchIntent = appInfo.getLaunchIntent();
                // An app without a launch intent ignores the tap and logs no analytics event.
                if (launchIntent != null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("name", appInfo.getName());
                    Analytics.logEvent("NEWPIP_WIDGET_PAGE_RECENTAPP_CLICK", params);
                    // setFlags replaces any flags the intent already carried with
                    // FLAG_ACTIVITY_NEW_TASK alone.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("widget_bundle_key_open_app", launchIntent);
                    // The widget starts nothing itself; whatever handles WidgetEvent code 2
                    // receives the intent under widget_bundle_key_open_app.
                    EventBus.getDefault().post(new WidgetEvent(2, bundle));
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        loadRecentApps();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadRecentApps() {
        final Context context = getContext();
        if(context != null) {
            // Cancelling the previous load keeps an older, slower result from overwriting a newer
            // one when refresh is clicked repeatedly.
            if(subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }

            // map runs queryRecentApps on the io scheduler, and both callbacks run on the main
            // thread, where touching views is allowed.
            subscription = Observable.just(context)
                    .map(RecentAppWidget::queryRecentApps)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showRecentApps, this::showError);
        }
    }

    static List queryRecentApps(Context context) {
        List<RecentAppInfo> recentApps = new ArrayList<>();
        if(context != null) {
            // API 21 and later use queryRecentAppsV21 and older releases use the legacy query;
            // both are asked for 4 apps. A null context yields an empty list, which showRecentApps
            // turns into the empty state.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                recentApps = RecentAppLoader.queryRecentAppsV21(context, 4);
            }
            else {
                recentApps = RecentAppLoader.queryRecentAppsLegacy(context, 4);
            }
        }
        return recentApps;
    }

    private void showRecentApps(List recentApps) {
        // A null list and an empty list both fall through to the empty state.
        if (recentApps != null && !recentApps.isEmpty()) {
            showContent();
            // Refilling the shared list and then calling notifyDataSetChanged redraws the grid
            // without creating a new adapter.
            this.recentApps.clear();
            this.recentApps.addAll(recentApps);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyState();
        }
    }

    private void showError(Throwable error) {
        // Any error from the query is shown the same way as an empty result, with the refresh
        // button offered.
        showEmptyState();
    }

    private void showContent() {
        // Each change is made only when the view is not already in the wanted state.
        if(mRecyclerView.getVisibility() != View.VISIBLE) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        if(mProgressBar.getVisibility() != View.GONE) {
            mProgressBar.setVisibility(View.GONE);
        }
        if(mRefresh.getVisibility() != View.GONE) {
            // The spin started by a refresh click is stopped before the button is hidden.
            mRefresh.clearAnimation();
            mRefresh.setVisibility(View.GONE);
        }
    }

    private void showEmptyState() {
        if(mProgressBar.getVisibility() != View.GONE) {
            mProgressBar.setVisibility(View.GONE);
        }
        // INVISIBLE, unlike GONE, keeps the grid's space, so the widget's height does not change.
        if(mRecyclerView.getVisibility() != View.INVISIBLE) {
            mRecyclerView.setVisibility(View.INVISIBLE);
        }
        // The spin started by a click on the visible button stops here too.
        mRefresh.clearAnimation();
        if(mRefresh.getVisibility() != View.VISIBLE) {
            mRefresh.setVisibility(View.VISIBLE);
        }
    }

    private void launchApp(Context context, String packageName) {
        if(context != null && !TextUtils.isEmpty(packageName)) {
            PackageInfo pkgInfo = null;
            try {
                pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (pkgInfo != null) {
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mainIntent.setPackage(pkgInfo.packageName);

                List pkgAppsList = context.getPackageManager().queryIntentActivities(mainIntent, 0);

                ResolveInfo info = (ResolveInfo) pkgAppsList.iterator().next();
                if (info != null) {
                    String pkgName = info.activityInfo.packageName;
                    String className = info.activityInfo.name;
                    Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ComponentName cn = new ComponentName(pkgName, className);
                    launchIntent.setComponent(cn);
                    context.startActivity(launchIntent);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a late result from reaching showRecentApps or showError after
        // destroy.
        if(subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @OnClick(R.id.refresh)
    void onRefreshCLicked(View view) {
        switch (view.getId()) {
            case R.id.refresh:
                // The animation is built once and reused. It makes one full turn about the
                // button's centre (0.5, 0.5 relative to itself) every 1000 ms and repeats until
                // clearAnimation is called in showContent or showEmptyState.
                if (refreshAnimation == null) {
                    refreshAnimation = new RotateAnimation(0.0f, 360.0f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    refreshAnimation.setFillAfter(true);
                    refreshAnimation.setDuration(1000);
                    refreshAnimation.setRepeatCount(Animation.INFINITE);
                }
                mRefresh.startAnimation(refreshAnimation);
                // The reload runs while the button spins; its result decides whether the button
                // stays visible.
                loadRecentApps();
                break;
        }
    }

    @Override
    public WidgetConfig getWidgetConfig() {
        // The config is fetched from WidgetFactory on the first call and cached in widgetConfig
        // after that.
        if (widgetConfig == null) {
            widgetConfig = WidgetFactory.getConfig(WidgetEnum.RECENT_APP);
        }
        return widgetConfig;
    }
}
