/*
 * Shows a three-column grid of wallpaper thumbnails for one category, opens a details dialog for a
 * tapped one, and lets the user jump to a local image picker. The category id comes from the
 * factory method and is read back from the arguments in onCreate. onCreateView injects the
 * presenter, attaches this fragment as its view and asks for the first page. The presenter answers
 * through onLoadWallpaperList and onLoadMoreWallpaperList, which ignore results for another
 * category id. A scroll listener requests further pages near the end of the grid, an RxBus
 * subscription hides the progress wheel on request, and onDestroyView undoes the subscription,
 * adapter and listener.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.dialog.WallpaperDetailsDialog;
import com.brinedor.locker.wallpaper.SelectableViewHolder;
import com.brinedor.locker.wallpaper.WallpaperHolder;
import com.brinedor.weather.api.model.WallpaperCateList;
import com.brinedor.weather.api.model.WallpaperModelList;
import com.brinedor.weather.base.BaseFragment;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.di.component.FragmentComponentImpl;
import com.brinedor.weather.di.modules.FragmentModule;
import com.brinedor.weather.presenter.WallpaperPresenter;
import com.brinedor.weather.view.WallpaperView;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.lang.reflect.Field;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

/**
 * 显示当前类型的壁纸
 */

public class WallpaperFramgent3 extends BaseFragment implements WallpaperView {


    private final String TAG = WallpaperFramgent3.class.getSimpleName();

    /**
     * Paging starts only when the list holds more than 16 items, so a short first page never
     * triggers a load-more request.
     */
    private static final int ITEMS_MIN_SIZE = 16;//少于这个数不加载更多
    /**
     * The next page is requested once the last visible position is within 4 of the end; with 40
     * items that means position 36 or later.
     */
    private static final int PRELOAD_SIZE = 4;//滑动到底前多少个进行预加载


    private WallpaperAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Null until injectComponent runs in onCreateView, so it must be filled before attachView and
     * loadWallpaperList are called there.
     */
    @Inject
    WallpaperPresenter present;//自动初始化
    private ViewGroup containView;
    GridLayoutManager layoutManager;
    private FragmentManager fragmentManager;

    //参数
    private int currentID = -1;

    /**
     * Kept so registerEvent can replace an earlier subscription and onDestroyView can end it.
     */
    private Subscription subscription;

    private ProgressWheel progressBar;

    private FloatingActionButton fabAblum;


    /**
     * The category id is kept in a field and in the arguments bundle, so a recreated fragment
     * restores it; a fragment created without arguments keeps -1.
     */
    public static WallpaperFramgent3 getNewFragement( int cateID){
        WallpaperFramgent3 fragment = new WallpaperFramgent3();
        Bundle args = new Bundle();
        args.putInt("cateID", cateID);
        fragment.setArguments(args);
        fragment.currentID = cateID;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The field value is the fallback when the key is missing, so an id set by
            // getNewFragement survives either way.
            currentID = getArguments().getInt("cateID", currentID);
        }
        Log.v(TAG,  TAG + "onCreate" );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG,  TAG+ "onCreateView");
        injectComponent();
        containView = (ViewGroup) inflater.inflate(R.layout.fragment_wallpaper_theme3, container, false);
        // Attaching before loadWallpaperList lets the presenter deliver the first page to this
        // fragment.
        present.attachView(this);

        recyclerView = (RecyclerView) containView.findViewById(R.id.recycler_view);
        progressBar = (ProgressWheel) containView.findViewById(R.id.progress_wheel);

        fabAblum= (FloatingActionButton) containView.findViewById(R.id.fab_ablum);
        fabAblum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LocalWallpaperSelectorActivity.class);
                    startActivity(intent);
                EventLogger.logEvent("NEWPIP_WALLPAPER_USER_GALLERY");

            }
        });

        // The wheel stays visible until a non-empty first page arrives or a hide-progress event is
        // posted.
        progressBar.setVisibility(View.VISIBLE);

        present.loadWallpaperList(currentID);

        return containView;
    }

    private void injectComponent() {
        // Builds a component from the application-wide component and a module for this fragment,
        // then fills the @Inject field present.
        FragmentComponentImpl.builder()
                .setAppComponent(LockerApplication.getInstance().getAppComponent())
                .setFragmentModule(new FragmentModule(this))
                .build()
                .injectWallpaperFragment3(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerEvent();
    }

    private void registerEvent() {
        // A repeated call ends the previous subscription first, so events are not handled twice.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = RxBus.getInstance().toObservable(Message2.class)
                .subscribe(event -> {
                    // Only the hide-progress code changes the UI; unknown codes are ignored.
                    switch (event.code) {
                        case Message2.EVENT_CODE_SHOW_WALLPAPER_DIALOG:
                            String closedWallpaperSign = (String) event.payload;
                            break;
                        case Message2.EVENT_CODE_HIDE_WALLPAPER_PROGRESS:
                            progressBar.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                });
    }


    private void updateWallList(List<WallpaperModelList.WallpaperModel> wallpaperModels) {
        // A null or empty result leaves the progress wheel and any existing grid untouched.
        if (wallpaperModels == null || wallpaperModels.isEmpty()) return;

        progressBar.setVisibility(View.GONE);

        // The first non-empty result creates the adapter, grid and scroll listener; later results
        // replace the data and return to the top, so the listener is not added again for the same
        // adapter.
        if (adapter == null) {
            adapter = new WallpaperAdapter(getContext(), wallpaperModels);
            layoutManager = new GridLayoutManager(getContext(), 3);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(onScrollListener);
        } else {
            adapter.setAdapter(wallpaperModels);
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onLoadWallpaperList( int cateId, List<WallpaperModelList.WallpaperModel> wallpaperModels) {
        // Results tagged with a different category id are dropped.
        if(cateId == currentID){
            progressBar.setVisibility(View.GONE);
            updateWallList(wallpaperModels);
        }
    }

    @Override
    public void onLoadMoreWallpaperList( int cateId, List<WallpaperModelList.WallpaperModel> wallpaperModels) {
        if(cateId == currentID){
            // Extra pages that arrive before a first page has built the adapter are discarded.
            if(adapter != null){
                adapter.addData(wallpaperModels);
            }
        }
    }

    @Override
    public void onLoadWallpaperCates(List<WallpaperCateList.WallpaperCateModel> wallpaperCateModels) {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void showLoading() {
        if(progressBar != null ){
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public Context context() {
        return null;
    }

    @Override
    public void exit() {

    }

    /**
     * Lets the scroll listener skip the first time its load-more condition holds.
     */
    private boolean  isFirstTimeTouchBottom = true;

    class WallpaperAdapter extends RecyclerView.Adapter<SelectableViewHolder> {

        public static final int NONE_POSITION = -1;
        private LayoutInflater layoutInflater;

        private List<WallpaperModelList.WallpaperModel> data;
        /**
         * Position of the last tapped item, or NONE_POSITION; reset whenever setAdapter replaces
         * the data.
         */
        private int selectedPosition = NONE_POSITION;
        private Context context;

        public WallpaperAdapter(Context context, List<WallpaperModelList.WallpaperModel> data) {
            this.layoutInflater = LayoutInflater.from(context);
            this.context = context;
            this.data = data;
        }

        public void cleaContext(){
            // Once cleared, onBindViewHolder stops starting thumbnail loads.
            context =null;
        }

        public void setAdapter(List<WallpaperModelList.WallpaperModel> data) {
            this.data = data;
            this.selectedPosition = NONE_POSITION;
            notifyDataSetChanged();
        }

        public void addData(List<WallpaperModelList.WallpaperModel> wallpaperModels) {
            // With no list yet the page becomes the whole data set; otherwise it is appended to
            // the list passed in earlier, changing that list in place.
            if (data == null) {
                setAdapter(wallpaperModels);
            } else {
                data.addAll(wallpaperModels);
                notifyDataSetChanged();
            }
        }

        @Override
        public SelectableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.item_wallpaper, parent, false);
            return new WallpaperHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;

        }

        @Override
        public void onBindViewHolder(SelectableViewHolder holder, int position) {

            final WallpaperModelList.WallpaperModel model = data.get(position);
            WallpaperHolder wallpaperHolder = (WallpaperHolder) holder;
            // After cleaContext no image load starts, so the cell keeps whatever thumbnail it last
            // showed.
            if(context != null){
                Glide.with(context).load(model.getThumbUrl())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .into(wallpaperHolder.imgThumb);
            }
            // If showing the dialog throws, for example when getActivity returns null, the
            // exception is swallowed before the selection lines run, so the selection stays
            // unchanged.
            holder.itemView.setOnClickListener(v -> {
                try {
                    startWallpaperPreActivity(model);
                    int lastSelectedPosition = selectedPosition;
                    selectedPosition = position;
                    // Skips refreshing an old cell when nothing was selected before.
                    if (lastSelectedPosition != -1) {
                        notifyItemChanged(lastSelectedPosition);
                    }
                    notifyItemChanged(selectedPosition);
                } catch (Exception e) {
                }
            });
        }

        /**
         * 在该 item view 添加到 window 上时被调用。
         *
         * @param viewHolder 发生该回调的 ViewHolder
         */
        @Override
        public void onViewAttachedToWindow(SelectableViewHolder viewHolder) {
            super.onViewAttachedToWindow(viewHolder);
            // Holders are marked selected while attached and cleared on detach, apart from
            // selectedPosition.
            viewHolder.setSelected(true);
        }

        /**
         * 在该 item view 从 window 中移除时被调用。
         *
         * @param viewHolder 发生该回调的 ViewHolder
         */
        @Override
        public void onViewDetachedFromWindow(SelectableViewHolder viewHolder) {
            super.onViewDetachedFromWindow(viewHolder);
            viewHolder.setSelected(false);
        }

        @Override
        public int getItemCount() {
            return data != null ? data.size() : 0;
        }
    }

    //加载更多
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // No paging before the first page has built the adapter, or when the presenter reports
            // no more data.
            if (adapter == null || !present.isHasMore()) return;
            int currentWallListSize = adapter.getItemCount();

            // Example: with 40 items and last visible position 37, 40 > 16 and 37 >= 36, so a load
            // may start if none is running.
            boolean canLoadMore = currentWallListSize > ITEMS_MIN_SIZE
                    && layoutManager.findLastVisibleItemPosition() >= currentWallListSize - PRELOAD_SIZE;
            // The first scroll that qualifies only clears the flag; the request goes out on the
            // next qualifying scroll.
            if (!present.isLoading() && canLoadMore) {

                //防止一加载就执行更多操作
                if (isFirstTimeTouchBottom) {
                    //跳过第一次
                    isFirstTimeTouchBottom = false;
                    return;
                }
                //加载更多
                present.loadMoreWallpapers();
            }
        }
    };


    private void startWallpaperPreActivity(WallpaperModelList.WallpaperModel model) {
        if (model != null) {

            if(fragmentManager == null){
                // Uses the activity's manager so the dialog is shown at activity level; cached
                // after the first tap.
                fragmentManager = getActivity().getSupportFragmentManager();
            }
            WallpaperDetailsDialog dialog =  WallpaperDetailsDialog.newInstance(model);
            dialog.setCancelable(true);
            dialog.show(fragmentManager, "wallpaper");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All cleanup shares this try block, so if the field lookup throws, the unsubscribe,
        // adapter and listener steps below are skipped too.
        try {
            // 通过反射清空 mChildFragmentManager
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

            if(subscription != null && !subscription.isUnsubscribed()){
                subscription.unsubscribe();
                subscription = null;
            }
            if(adapter != null) {
                adapter.cleaContext();
                // Dropping the adapter makes the next first page build a new adapter and grid in a
                // recreated view.
                adapter = null;
            }

            if(recyclerView != null && onScrollListener != null){
                recyclerView.removeOnScrollListener(onScrollListener);
            }
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }catch (Exception e) {
        }
    }
}
