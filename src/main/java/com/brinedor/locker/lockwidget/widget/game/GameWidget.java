/*
 * Shows up to four games in a fixed four-column grid under a titled header, with a refresh icon.
 * init sets the title from the GAME config, attaches an adapter over a shared list, and loads
 * games. Loading shows cached games first and then those fetched by GamesDataManager, and each
 * non-empty result replaces the list. Tapping a tile lays a games container over the root view and
 * opens that game, and closing the game removes the container again. Refresh starts the icon
 * spinning and loads again, and every showGames call stops that spin and hides the progress bar.
 */
package com.brinedor.locker.lockwidget.widget.game;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinedor.games.base.GameConfig;
import com.brinedor.games.base.GamesDataManager;
import com.brinedor.games.container.GamesContainerView;
import com.brinedor.games.container.StateListener;
import com.brinedor.locker.R;
import com.brinedor.locker.lockwidget.widget.WidgetEnum;
import com.brinedor.locker.lockwidget.widget.WidgetFactory;
import com.brinedor.locker.lockwidget.widget.base.BaseWidget;
import com.brinedor.locker.lockwidget.widget.base.WidgetConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description :游戏区widget
 */

public class GameWidget extends BaseWidget {
    @BindView(R.id.widget_name)
    TextView mWidgetName;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.refresh)
    ImageView mRefresh;

    private GameWidgetAdapter adapter;

    /**
     * The adapter and the tile click handlers share this list. It is cleared and refilled in place
     * and never replaced, so the adapter always sees the current contents.
     */
    private List<GameConfig> gameConfigs = new ArrayList<>();

    /**
     * Created on the first refresh tap and reused after that. It makes one full turn per second
     * about the icon's centre and repeats until cleared.
     */
    private RotateAnimation refreshAnimation;

    public GameWidget() {
    }


    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_widget_game, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public View getView(WeakReference<Context> contextWeakReference) {
        if (contextWeakReference != null && contextWeakReference.get() != null) {

        }

        return super.getView(contextWeakReference);
    }


    @Override
    public void init() {
        super.init();
        // getWidgetNameId is a string resource id, so setText(int) resolves it to the string.
        if (getWidgetConfig() != null)
            mWidgetName.setText(getWidgetConfig().getWidgetNameId());

        // Four columns, with scrolling turned off in both directions so the grid stays fixed
        // inside its parent layout.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        adapter = new GameWidgetAdapter(gameConfigs);
        mRecyclerView.setAdapter(adapter);
        // Each tile receives its click handler through onBindItem as it is bound.
        adapter.setOnItemBindListener(this::onBindItem);
        loadGames();
    }

    void onBindItem(View itemView, GameWidgetViewHolder viewHolder, int position) {
        // The position is fixed at bind time, but gameConfigs is read only at click time. The
        // tile's root view becomes the parent of the games container.
        itemView.setOnClickListener(v -> showGame((ViewGroup) v.getRootView(), gameConfigs.get(position)));
    }

    /**
     * Opens the game as a tile of the lock's game list does: a games container over the whole
     * lock, shown on open and removed again on close.
     */
    private static void showGame(ViewGroup root, GameConfig gameConfig) {
        GamesContainerView gamesContainerView = new GamesContainerView(root.getContext());
        gamesContainerView.setStateListener(new StateListener() {
            @Override
            public void onOpen() {
                gamesContainerView.updateView(true);
            }

            @Override
            public void onClose() {
                gamesContainerView.updateView(false);
                root.removeView(gamesContainerView);
            }
        });
        // -1 is MATCH_PARENT for both width and height, so the container covers the whole root.
        root.addView(gamesContainerView, -1, -1);
        gamesContainerView.toOpen(gameConfig);
    }

    @Override
    public void onShow() {
        super.onShow();

    }

    /**
     * Shows the cached game list at once, then the list from the games server when it arrives.
     * At most four games fill the grid.
     */
    private void loadGames() {
        Context context = getContext();
        // With no context nothing is loaded and showGames is not called.
        if (context == null) {
            return;
        }
        GamesDataManager dataManager = new GamesDataManager(context);
        // The cache is shown before the fetch, so the grid fills without waiting. This call also
        // stops any refresh spin straight away.
        showGames(dataManager.loadCache());
        dataManager.getData(this::showGames);
    }

    private void showGames(List<GameConfig> games) {
        if (mRefresh != null) {
            mRefresh.clearAnimation();
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        // A null or empty result, or a call made before init created the adapter, keeps the
        // current tiles; the spin and progress bar are still cleared above.
        if (games == null || games.isEmpty() || adapter == null) {
            return;
        }
        gameConfigs.clear();
        // Copies at most four entries: 7 games give tiles 0 to 3, while 2 games give 2 tiles.
        for (int i = 0; i < games.size() && i < 4; i++) {
            gameConfigs.add(games.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public WidgetConfig getWidgetConfig() {
        if (mWidgetConfig == null) {
            mWidgetConfig = WidgetFactory.createWidgetConfig(WidgetEnum.GAME);
        }
        return mWidgetConfig;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @OnClick(R.id.refresh)
    void onRefreshCLicked(View view) {
        // Only the refresh id is bound to this handler.
        switch (view.getId()){
            case R.id.refresh:
                if(refreshAnimation == null){
                    refreshAnimation = new RotateAnimation(0,360,  RotateAnimation.RELATIVE_TO_SELF, 0.5f,     RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    refreshAnimation.setFillAfter(true); // 设置保持动画最后的状态
                    refreshAnimation.setDuration(1000);
                    refreshAnimation.setRepeatCount(Animation.INFINITE);
                }
                mRefresh.startAnimation(refreshAnimation);
                loadGames();
                break;
        }
    }
}
