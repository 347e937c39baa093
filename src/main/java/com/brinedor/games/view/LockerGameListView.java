/*
 * A lock-screen view that lists games in a vertical RecyclerView and opens a chosen game in a
 * GamesContainerView laid over it. requestGameData first fills the adapter from the
 * GamesDataManager cache, then fetches fresh data until one non-empty list arrives, hiding the
 * progress view at that point. Tapping a game icon calls showGame; the container's StateListener
 * reports opening and closing to the LockerListener and slides the container in or out, and it is
 * removed when the closing slide ends. The adapter inserts one ad row and hands its holder to
 * loadGameAd and unLoadGameAd.
 */
package com.brinedor.games.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.brinedor.adcommon.LogUtils;
import com.brinedor.games.base.GameConfig;
import com.brinedor.games.base.GamesDataManager;
import com.brinedor.games.container.GamesContainerView;
import com.brinedor.games.container.StateListener;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.views.LockScreenBaseView;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.view.adapter.holder.AbsWeatherItemHolder;
import com.brinedor.weather.view.adapter.holder.AdBannerHolderForGameList;
import com.brinedor.weather.view.adapter.holder.MarketHolderForGameList;

import java.util.List;

public class LockerGameListView extends LockScreenBaseView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.progress)
    View progressBar;


    private GamesDataManager gamesDataManager;
    private GamesContainerView gamesContainerView;

    private LockerListener lockerListener;
    /**
     * Set in onSizeChanged and used as the off-screen offset for the slide; it stays 0 until the
     * first layout.
     */
    private int screenWidth;

    /**
     * hasLoadingData is true while a fetch is in flight, hasRequestData once a non-empty list has
     * arrived; either one blocks a new fetch, and both are reset on detach.
     */
    private boolean hasLoadingData = false;
    private boolean hasRequestData = false;
    /**
     * True from the start to the end of a slide; while set, toggleGameHorizontal returns without
     * animating.
     */
    private boolean isGameAnimating = false;

    private boolean isGameInsertAdExits = false;
    /**
     * Reported to the LockerListener on every open and close, and exposed through
     * isShowGameDetail.
     */
    private boolean showGameDetail = false;


    public void setLockerListener(LockerListener lockerListener) {
        this.lockerListener = lockerListener;
    }

    public LockerGameListView(Context context) {
        this(context, null);
    }

    public LockerGameListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockerGameListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        gamesDataManager = new GamesDataManager(getContext());
        // Inflates the layout straight into this view; ButterKnife.bind must follow it, so the ids
        // exist when the fields are bound.
        inflate(context, R.layout.view_locker_game_list, this);
        ButterKnife.bind(this);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        screenWidth = w;
    }

    /**
     * 打开游戏详情
     */
    void showGame(GameConfig gameConfig) {

        Analytics.logEvent("上滑解锁模式-打开游戏详情");

        // The container is created lazily with its listener and reused until the closing slide
        // removes it and sets this field to null.
        if (gamesContainerView == null) {
            gamesContainerView = new GamesContainerView(getContext());
            gamesContainerView.setStateListener(new StateListener() {
                @Override
                public void onOpen() {
                    showGameDetail = true;
                    if (lockerListener != null) {
                        // Reports the new state to the listener before the slide-in starts.
                        lockerListener.onLock(showGameDetail);
                    }

                    toggleGameHorizontal(true);

                }

                @Override
                public void onClose() {
                    if (gamesContainerView != null && gamesContainerView.isShowing()) {

                    }

                    showGameDetail = false;
                    if (lockerListener != null) {
                        lockerListener.onLock(showGameDetail);
                    }

                    toggleGameHorizontal(false);
                }
            });
            // -1, -1 is MATCH_PARENT for width and height, so the container covers the whole list.
            addView(gamesContainerView, -1, -1);
        }
        // A second tap while the game is already showing does not reopen it.
        if (!gamesContainerView.isShowing()) {
            gamesContainerView.toOpen(gameConfig);
        }
    }

    /***
     * 游戏页面打开和关闭的动画
     * @param isShow 当前游戏界面的状态
     */
    private void toggleGameHorizontal(boolean isShow) {
        // Skips a second slide while one is running, and a close that arrives after the container
        // is already gone.
        if (isGameAnimating || gamesContainerView == null)
            return;

        // Clears any view animation left on the container before the translation starts.
        gamesContainerView.clearAnimation();

        // With a width of 1080, opening animates translationX from 1080 to 0, entering from the
        // right; closing goes from 0 to 1080 and leaves to the right.
        float start = isShow ? screenWidth : 0;
        float end = isShow ? 0 : screenWidth;

        final ObjectAnimator animator;

        animator = ObjectAnimator.ofFloat(gamesContainerView, "translationX", start, end);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Cleared before the end handling, so the next toggle is allowed from here on.
                isGameAnimating = false;

                gamesContainerView.updateView(isShow);
                if (!isShow) {
                    // Once removed and nulled, the next showGame builds a fresh container with a
                    // new listener.
                    removeView(gamesContainerView);
                    gamesContainerView = null;
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isGameAnimating = true;
            }
        });
        animator.start();

    }

    void closeGame() {
        if (gamesContainerView != null)
            gamesContainerView.toClose();
    }


    GameListAdapter adapter;

    /**
     * 获取游戏数据
     */
    public void requestGameData() {

        // The adapter is created once, from cached data, so the list can show before the fetch
        // returns.
        if (adapter == null) {
            adapter = new GameListAdapter(getContext(), gamesDataManager.loadCache());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
        }

        // Only one fetch at a time, and none after a successful one until detach resets the flags.
        if (hasLoadingData || hasRequestData)
            return;

        hasLoadingData = true;
        gamesDataManager.getData(list -> {
            hasLoadingData = false;
            try {
                if (list == null || list.isEmpty()) {
                    // An empty or null result leaves hasRequestData false and the progress view
                    // visible, so a later call retries.
                    hasRequestData = false;
                    return;
                }
                hasRequestData = true;
                adapter.setGames(list);
                progressBar.setVisibility(GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    public boolean isShowGameDetail() {
        return showGameDetail;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Drops the listener and the adapter's context when the view leaves the window.
            lockerListener = null;
            if (adapter != null)
                adapter.destroy();
            // Reset so that, after reattaching, requestGameData fetches again.
            hasLoadingData = false;
            hasRequestData = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press counts; held-key repeats go straight to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            boolean shouldInter;

            if (gamesContainerView != null && gamesContainerView.isShowing()) {
                // While a game is showing, back closes it and is consumed here, and the listener
                // is told the game is no longer shown.
                shouldInter = true;
                gamesContainerView.toClose();
                if (lockerListener != null)
                    lockerListener.onLock(false);
            } else {
                shouldInter = super.onKeyDown(keyCode, event);
            }
            return shouldInter;
        }
        return super.onKeyDown(keyCode, event);
    }


    class GameListAdapter extends RecyclerView.Adapter<AbsWeatherItemHolder> {

        /**
         * View types; a game whose getType returns 2 becomes ITEM_TYPE_MARKET, and one extra
         * position becomes ITEM_TYPE_AD.
         */
        public static final int ITEM_TYPE_GAME = 0;
        public static final int ITEM_TYPE_AD = 1;
        public static final int ITEM_TYPE_MARKET = 2;

        private LayoutInflater inflater;

        private Context context;
        private List<GameConfig> games;


        /**
         * Serves both as the spring's pressed target and as its multiplier: at rest the scale is
         * 1, and pressed it reaches 1 + 0.3 * 0.3 = 1.09.
         */
        private float scaleValue = 0.3f;
        /**
         * One spring for all rows; each update scales whichever view was touched last.
         */
        private Spring spring;


        private View onTouchView;

        private SimpleSpringListener simpleSpringListener = new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                if (onTouchView == null) return;
                // Worked example: with the spring value at 0.15, halfway to the pressed target,
                // the scale is 1 + 0.15 * 0.3 = 1.045.
                float scale = 1f + (float) spring.getCurrentValue() * scaleValue;
                onTouchView.setScaleX(scale);
                onTouchView.setScaleY(scale);
            }
        };

        private GameListAdapter(Context context, List<GameConfig> games) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.games = games;
            spring = SpringSystem.create().createSpring();
            spring.addListener(simpleSpringListener);
            notifyDataSetChanged();
        }

        private void addScaleAnim(View view) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        // Updated on every event, so the shared spring always drives the most
                        // recently touched view.
                        onTouchView = v;
                        if (spring == null) {
                            return false;
                        }
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // On press the spring moves toward scaleValue and the view grows;
                                // on release or cancel it returns to 0 and the view goes back to
                                // normal size.
                                spring.setEndValue(scaleValue);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                spring.setEndValue(0);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false leaves the event unconsumed, so the view's click listener
                    // still fires.
                    return false;
                }
            });
        }

        /**
         * Replaces the list reference and redraws every row.
         */
        public void setGames(List<GameConfig> games) {
            this.games = games;
            notifyDataSetChanged();

        }


        @Override
        public AbsWeatherItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AbsWeatherItemHolder absWeatherHolder = null;

            // Any unknown view type falls back to a game row.
            switch (viewType) {
                case ITEM_TYPE_AD:
                    absWeatherHolder = new AdBannerHolderForGameList(inflater.inflate(R.layout.holder_ad_banner_forgamelist, parent, false));
                    break;
                case ITEM_TYPE_MARKET:
                    absWeatherHolder = new MarketHolderForGameList(inflater.inflate(R.layout.item_game_view_market, parent, false));
                    break;
                case ITEM_TYPE_GAME:
                default:
                    absWeatherHolder = new GameHolder(inflater.inflate(R.layout.item_game_view, parent, false));
                    break;
            }

            return absWeatherHolder;
        }

        @Override
        public int getItemViewType(int position) {
            int type = ITEM_TYPE_GAME;
            int gameType = 0;

            // Position 2 is the ad row, or the last row when fewer than two games are listed.
            // getItemCount adds one slot for it.
            if (position == Math.min(2, games.size())) {//第三个卡片位置打开广告
                type = ITEM_TYPE_AD;
                return type;
            }
            try {
                // If the lookup throws, gameType stays 0 and the row is treated as a game.
                gameType = games.get(getItemPosition(position)).getType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (2 == gameType) {//market;
                type = ITEM_TYPE_MARKET;
            } else
                type = ITEM_TYPE_GAME;

            return type;
        }

        @Override
        public void onBindViewHolder(AbsWeatherItemHolder holder, int position) {
            // The type is worked out again from the position instead of being read from the
            // holder.
            int viewType = getItemViewType(position);
            switch (viewType) {
                case ITEM_TYPE_GAME:
                    onBindGameHolder((GameHolder) holder, position);
                    break;
                case ITEM_TYPE_AD:
                    onBindAdHolder((AdBannerHolderForGameList) holder, position);
                    // Keeps the holder of the most recently bound ad row and activates its ad each
                    // time that row is bound.
                    adHolder = (AdBannerHolderForGameList) holder;
                    loadGameAd();
                    break;
                case ITEM_TYPE_MARKET:
                    onBindMarketHolder((MarketHolderForGameList) holder, position);
                    break;
            }
        }

        /**
         * Maps a row position to a games index by skipping the ad row at position 2: with five
         * games there are six rows, and positions 3, 4 and 5 map to games 2, 3 and 4.
         */
        private int getItemPosition(int position) {
            int gamePosition = position;
            if (position > 2) {//有广告占位
                gamePosition = gamePosition - 1;
            }

            return gamePosition;
        }

        private void onBindGameHolder(GameHolder holder, final int position) {
            // Loaded with the application context, so the request is not tied to an activity; a
            // translucent colour shows until the icon arrives, and dontAnimate turns off the
            // fade-in.
            Glide.with(LockerApplication.getAppContext())
                    .load(games.get(getItemPosition(position)).getIconRec())
                    .placeholder(R.color.transparent_black_20)
                    .dontAnimate()
                    .into(holder.imageView);


            // Set again on each bind, with the position captured at bind time.
            holder.imageView.setOnClickListener((v) -> {
                // Logs the index in the games list, not the row position.
                Analytics.logEventWithParam("上滑解锁模式", "游戏选择", Integer.valueOf(getItemPosition(position)));
                showGame(games.get(getItemPosition(position)));
            });
            addScaleAnim(holder.imageView);
        }

        private void onBindAdHolder(AdBannerHolderForGameList holder, final int position) {

        }

        private void onBindMarketHolder(MarketHolderForGameList holder, final int position) {
            // The scale effect is attached only when the holder has a content view; the data is
            // bound either way.
            if (holder.getContextView() != null)
                addScaleAnim(holder.getContextView());
            holder.bindData(games.get(getItemPosition(position)));
        }


        @Override
        public void onViewAttachedToWindow(AbsWeatherItemHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(AbsWeatherItemHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // Marks the holder detached; nothing in this adapter sets it back to attached.
            holder.setAttached(false);
        }

        protected void destroy() {
            context = null;
        }

        @Override
        public int getItemCount() {
            // One extra row for the ad; a null or empty list gives zero rows, so no ad row is
            // shown on its own.
            return games == null || games.isEmpty() ? 0 : games.size() + 1;
        }


        class GameHolder extends AbsWeatherItemHolder {

            @BindView(R.id.img)
            ImageView imageView;

            public GameHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Set only in onBindViewHolder and never cleared, so it holds the most recently bound ad row.
     */
    AdBannerHolderForGameList adHolder;

    public void loadGameAd() {
        LogUtils.e("LockerGameListView", "Load.............");
        // Does nothing until an ad row has been bound at least once.
        if (adHolder != null) {
            adHolder.active();
        }
    }

    public void unLoadGameAd() {
        LogUtils.e("LockerGameListView", "unLoad.............");
        // Deactivates the most recently bound ad holder, if there is one.
        if (adHolder != null) {
            adHolder.unActive();
        }
    }

}
