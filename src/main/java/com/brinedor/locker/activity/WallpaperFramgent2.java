/*
 * Shows wallpaper categories as tabs and the chosen category's wallpapers in a three-column grid,
 * loading both through the injected presenter, which answers through the WallpaperView callbacks.
 * onCreateView injects the presenter, attaches the view and requests categories, and
 * onLoadWallpaperCates keeps the first non-empty list, builds the tabs and requests the first
 * category. Tab clicks request other categories, and list results are accepted only for the id
 * held in currentID. Scrolling near the end asks for more pages, which are appended to the
 * adapter. A bus subscription can hide the progress wheel, and onDetach releases listeners, the
 * subscription and the adapter's context.
 */
package com.brinedor.locker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.dialog.WallpaperDetailsDialog;
import com.brinedor.locker.views.smarttab.SmartTabLayout;
import com.brinedor.locker.wallpaper.SelectableViewHolder;
import com.brinedor.locker.wallpaper.WallpaperHolder;
import com.brinedor.weather.api.model.WallpaperCateList;
import com.brinedor.weather.api.model.WallpaperModelList;
import com.brinedor.weather.base.BaseFragment;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.di.component.FragmentComponentImpl;
import com.brinedor.weather.di.modules.FragmentModule;
import com.brinedor.weather.presenter.WallpaperPresenter;
import com.brinedor.weather.view.WallpaperView;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;

public class WallpaperFramgent2 extends BaseFragment implements WallpaperView {
    private final String TAG = WallpaperFramgent2.class.getSimpleName();
    private SmartTabLayout tabLayout;
    private RecyclerView recyclerView;
    private ProgressWheel progressBar;
    private TextView txtGallery;
    private ViewGroup containView;
    private Subscription subscription;
    private WallpaperAdapter adapter;
    private FragmentManager fragmentManager;
    /**
     * Id of the category whose results are shown; -1 until the tabs are built, and list callbacks
     * carrying any other id are dropped.
     */
    private int currentID = -1;
    /**
     * Assigned only by the first category callback that arrives while this is null or empty; tab
     * positions index into it.
     */
    private List<WallpaperCateList.WallpaperCateModel> wallpaperCateModels;
    private ImageView btnRefresh;
    private FloatingActionButton fabAblum;
    /**
     * Created together with the adapter and read by the scroll listener to find the last visible
     * position.
     */
    GridLayoutManager layoutManager;
    /**
     * Paging starts only once more than 16 items are loaded, so a short first page never triggers
     * it.
     */
    private static final int ITEMS_MIN_SIZE = 4 * 4;
    /**
     * How close to the end the last visible item must be; with 30 items, paging fires once the
     * last visible position reaches 26.
     */
    private static final int PRELOAD_SIZE = 4;

    /**
     * Set by injectComponent through the members injector; it must be set before attachView is
     * called in onCreateView.
     */
    @Inject
    WallpaperPresenter present;

    /**
     * The first scroll event that meets the paging conditions only clears this flag, so the first
     * page request comes on the next qualifying event.
     */
    private boolean isFirstTimeTouchBottom = true;

    /**
     * The context argument is not used; the fragment is created without arguments.
     */
    public static WallpaperFramgent2 getNewFragement(Context context) {
        WallpaperFramgent2 fragment = new WallpaperFramgent2();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, TAG + "onCreate");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, TAG + "onCreateView");
        // Must run before the presenter is used on the next lines, since present is null until
        // injection.
        injectComponent();
        containView = (ViewGroup) inflater.inflate(R.layout.fragment_wallpaper_theme2, container, false);
        present.attachView(this);
        recyclerView = (RecyclerView) containView.findViewById(R.id.recycler_view);
        tabLayout = (SmartTabLayout) containView.findViewById(R.id.tab_layout);
        progressBar = (ProgressWheel) containView.findViewById(R.id.progress_wheel);
        txtGallery = (TextView) containView.findViewById(R.id.btn_gallery);
        btnRefresh = (ImageView) containView.findViewById(R.id.btn_refresh);
        fabAblum = (FloatingActionButton) containView.findViewById(R.id.fab_ablum);
        fabAblum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LocalWallpaperSelectorActivity.class);
                startActivity(intent);
                EventLogger.logEvent("NEWPIP_WALLPAPER_USER_GALLERY");
            }
        });
        // Retries the category load: the button hides and the wheel shows until a category
        // callback or another error arrives.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnRefresh.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                present.loadWallpaperCates();
            }
        });
        // The result comes back through onLoadWallpaperCates, or through showError, which shows
        // the refresh button.
        present.loadWallpaperCates();

        return containView;
    }

    private void injectComponent() {
        // Builds a component from the application component and a module for this fragment, then
        // injects the presenter field.
        FragmentComponentImpl.builder().setAppComponent(LockerApplication.getInstance().getAppComponent())
                .setFragmentModule(new FragmentModule(this))
                .build()
                .injectWallpaperFragment2(this);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerEvent();
    }

    private void registerEvent() {
        // Drops any earlier subscription so that a repeated onActivityCreated does not leave two
        // listeners on the bus.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Receives every Message2 posted on the bus; the hide-progress code hides the progress
        // wheel.
        subscription = RxBus.getInstance().toObservable(Message2.class).subscribe(
                new Action1() {
                    @Override
                    public void call(Object o) {
                        Message2 message = (Message2) o;
                        switch (message.code) {
                            case Message2.EVENT_CODE_SHOW_WALLPAPER_DIALOG: {
                                String wallpaperId = (String) message.payload;
                            }
                            break;
                            case Message2.EVENT_CODE_HIDE_WALLPAPER_PROGRESS: {
                                progressBar.setVisibility(View.GONE);
                            }
                            break;
                        }
                    }
                });
    }

    /**
     * Builds one tab per category in list order, so a tab's position is also its index in
     * wallpaperCateModels; an empty or null list leaves only the wheel hidden.
     */
    private void initTabs() {
        progressBar.setVisibility(View.GONE);
        if (wallpaperCateModels == null || wallpaperCateModels.isEmpty()) return;
        List<String> tabTitles = new ArrayList<>();
        for (WallpaperCateList.WallpaperCateModel wallpaperCateModel : wallpaperCateModels) {
            tabTitles.add(wallpaperCateModel.getName());
        }
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int tabPostion) {
                // Out-of-range positions are ignored, and tapping the tab that is already current
                // does not reload it.
                if (wallpaperCateModels != null && tabPostion < wallpaperCateModels.size()) {
                    int cate_id = wallpaperCateModels.get(tabPostion).getId();
                    if (currentID != cate_id) {
                        currentID = cate_id;
                        progressBar.setVisibility(View.VISIBLE);
                        present.loadWallpaperList(currentID);
                        Analytics.logEventWithParam("壁纸", "选择的类别", currentID);

                    }
                }
            }
        });
        tabLayout.addTabStrips(tabTitles);
        // The first category is selected directly instead of through a click; currentID is set
        // before the request so its result passes the id check in onLoadWallpaperList.
        currentID = wallpaperCateModels.get(0).getId();
        present.loadWallpaperList(currentID);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * A null or empty list is ignored and leaves the current grid in place. The first real list
     * creates the adapter, grid and scroll listener once; later lists replace the adapter's data
     * and jump back to the top.
     */
    private void updateWallList(List<WallpaperModelList.WallpaperModel> models) {
        if (models == null || models.isEmpty()) return;
        progressBar.setVisibility(View.GONE);
        if (this.adapter == null) {
            this.adapter = new WallpaperAdapter(getContext(), models);
            layoutManager = new GridLayoutManager(getContext(), 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(onScrollListener);
        } else {
            this.adapter.setAdapter(models);
            recyclerView.scrollToPosition(0);
        }

    }

    /**
     * Example: with 20 items loaded, 20 > 16 passes the size check, and a last visible position of
     * 16 passes 16 >= 20 - 4, so paging may start.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView1, int dx, int dy) {
            //如果是加载更多
            if (adapter == null || !present.isHasMore()) return;
            boolean isEnoughData = adapter.getItemCount() > ITEMS_MIN_SIZE;
            int lastPos = layoutManager.findLastVisibleItemPosition();
            boolean isMatchPreload = lastPos >= adapter.getItemCount() - PRELOAD_SIZE;
            boolean loadMore = isEnoughData && isMatchPreload;

            // No new page is requested while the presenter reports a load in progress.
            if (present.isLoading() || !loadMore) return;
            if (isFirstTimeTouchBottom) {
                isFirstTimeTouchBottom = false;
            } else {
                present.loadMoreWallpapers();
            }
        }
    };

    @Override
    public void onLoadWallpaperList(int cateId, List<WallpaperModelList.WallpaperModel> data) {
        // A reply for a category that is no longer current leaves the grid alone, so a slow
        // response from an earlier tab cannot replace the shown list.
        if (cateId == currentID) {
            progressBar.setVisibility(View.GONE);
            updateWallList(data);
        }
        // The refresh button is hidden even when the reply belongs to another category.
        btnRefresh.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMoreWallpaperList(int cateId, List<WallpaperModelList.WallpaperModel> data) {
        // Extra pages are appended only while their category is still current and the grid exists.
        if (cateId == currentID && adapter != null) {
            adapter.addData(data);
        }
    }

    @Override
    public void onLoadWallpaperCates(List<WallpaperCateList.WallpaperCateModel> cateList) {
        // Later category lists are ignored once a non-empty one is stored; an empty first list
        // leaves this open for the next call.
        if (wallpaperCateModels == null || wallpaperCateModels.isEmpty()) {
            wallpaperCateModels = cateList;
            initTabs();
            btnRefresh.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {

    }


    @Override
    public void showLoading() {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Hides the refresh button; the progress wheel keeps its state.
        if (btnRefresh != null)
            btnRefresh.setVisibility(View.GONE);
    }

    @Override
    public void showError(String type) {
        // Only a category load failure shows the refresh button; other error types change nothing.
        switch (type) {
            case "ERROR_TYPE_WALLPAPER_CATES_LOAD":
                btnRefresh.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public Context context() {
        return null;
    }

    @Override
    public void exit() {

    }

    /**
     * Opens the details dialog through the activity's support fragment manager, which is looked up
     * once and kept; a null model does nothing.
     */
    private void startWallpaperPreActivity(WallpaperModelList.WallpaperModel model) {
        if (model != null) {
            if (fragmentManager == null) {
                fragmentManager = getActivity().getSupportFragmentManager();
            }
            WallpaperDetailsDialog wallpaperDetailsDialog = WallpaperDetailsDialog.newInstance(model);
            wallpaperDetailsDialog.setCancelable(true);
            wallpaperDetailsDialog.show(fragmentManager, "wallpaper");
        }

    }


    @Override
    public void onDetach() {
        Log.v(TAG, TAG + "onDetach");
        super.onDetach();
        try {
            // Sets the Fragment class's private child fragment manager field on this instance to
            // null through reflection, before the references below are released.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
            if (tabLayout != null) {
                tabLayout.setOnTabClickListener(null);
                tabLayout = null;
            }
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
                subscription = null;
            }
            if (adapter != null) {
                // Clears the adapter's context so later binds skip the image load.
                adapter.cleaContext();
                adapter = null;
            }
            if (recyclerView != null && onScrollListener != null)
                recyclerView.removeOnScrollListener(onScrollListener);

        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        } catch (Exception e) {

        }
    }


    /**
     * 壁纸列表adapter
     */

    class WallpaperAdapter extends RecyclerView.Adapter<SelectableViewHolder> {
        /**
         * Keeps the caller's list, not a copy, so addData appends to the list passed to setAdapter
         * or the constructor.
         */
        private List<WallpaperModelList.WallpaperModel> data;
        private LayoutInflater layoutInflater;
        public static final int NONE_POSITION = -1;
        private int selectedPosition = NONE_POSITION;
        private Context context;

        public WallpaperAdapter(Context context, List<WallpaperModelList.WallpaperModel> data) {
            this.layoutInflater = LayoutInflater.from(context);
            this.context = context;
            this.data = data;
        }

        public void cleaContext() {
            context = null;
        }

        /**
         * Replaces the whole list and clears the selection, because the old position would point
         * at a different wallpaper.
         */
        public void setAdapter(List<WallpaperModelList.WallpaperModel> data) {
            this.data = data;
            this.selectedPosition = NONE_POSITION;
            notifyDataSetChanged();
        }

        /**
         * With no list yet, the new models become the list instead of being appended.
         */
        public void addData(List<WallpaperModelList.WallpaperModel> models) {
            if (data == null) {
                setAdapter(models);
            } else {
                data.addAll(models);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public SelectableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WallpaperHolder(layoutInflater.inflate(R.layout.item_wallpaper, parent, false));
        }

        @Override
        public void onBindViewHolder(SelectableViewHolder holder, final int position) {
            final WallpaperModelList.WallpaperModel model = data.get(position);
            WallpaperHolder wallpaperHolder = (WallpaperHolder) holder;

            // The image is loaded only while a context is held; after cleaContext the thumbnail is
            // left unbound.
            if (context != null) {
                Glide.with(context).load(model.getThumbUrl())
                        .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).crossFade()
                        .into(wallpaperHolder.imgThumb);
            }
            // The bound position is captured at bind time and used as the new selection after the
            // dialog is shown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        startWallpaperPreActivity(model);
                        // Example: with item 2 selected, tapping item 5 sets the selection to 5
                        // and refreshes rows 2 and 5; with no earlier selection only row 5 is
                        // refreshed.
                        int tempPosition = selectedPosition;
                        selectedPosition = position;
                        if (tempPosition != NONE_POSITION) {
                            notifyItemChanged(tempPosition);
                        }
                        notifyItemChanged(position);
                    } catch (Exception e) {}

                }
            });


        }

        @Override
        public void onViewAttachedToWindow(SelectableViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // The holder's selected state follows window attachment: true when attached and false
            // when detached, independent of selectedPosition.
            holder.setSelected(true);
        }

        @Override
        public void onViewDetachedFromWindow(SelectableViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            holder.setSelected(false);
        }

        @Override
        public int getItemCount() {
            // Reports zero items while no list is set.
            return data != null ? data.size() : 0;
        }


    }


}
