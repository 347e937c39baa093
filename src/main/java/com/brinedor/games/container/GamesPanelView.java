/*
 * Shows a drop-down games panel: a RecyclerView of games and a drag handle (ll_drag_view with its
 * icon and red mark). Touches and taps on the handle and on the drag-line area go to a
 * DragIconListener. A tapped row is mapped to its GameConfig and passed to an
 * OnGameSelectListener. updateView opens and closes the panel: it logs the change, toggles the
 * icon and red mark, and fills the shared gameConfigs list first from the GamesDataManager cache
 * and then from a fresh fetch. The animation helpers share the isAnimRunning flag, so none of them
 * starts one while another has flagged itself as running.
 */
package com.brinedor.games.container;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinedor.games.base.GameConfig;
import com.brinedor.games.base.GameListAdapter;
import com.brinedor.games.base.GamesDataManager;
import com.brinedor.games.utils.BaseViewHolder;
import com.brinedor.locker.R;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.settings.WeatherSettings;

import java.util.ArrayList;
import java.util.List;

public class GamesPanelView extends FrameLayout {
    private static final String TAG = GamesPanelView.class.getSimpleName();

    private LayoutInflater        inflater;
    private RelativeLayout        rl_drag_line_container;
    private LinearLayout          ll_drag_view;
    private View                  drag_line;
    private ImageView             iv_drag_icon;
    private RecyclerView          recycler_view;
    private LinearLayout          ll_item_container;
    private FrameLayout           ad_body;
    private FrameLayout           adview_parent;
    private View                  v_red_mark;
    private DragIconListener      dragIconListener;
    private OnGameSelectListener  onGameSelectListener;
    private GameListAdapter       gameListAdapter;
    private GamesDataManager      gamesDataManager;

    /**
     * Set by each animation's start callback and cleared by its end callback. While it is true,
     * each animation helper only makes ll_drag_view visible instead of starting another animation.
     */
    private boolean isAnimRunning = false;
    /**
     * Holds the open state last passed to updateView, which compares it with the new value to
     * detect open and close changes. The drag-line touch listener also reads it.
     */
    private boolean isShowing;
    /**
     * Holds the rows for the list. It is handed to the adapter in setupView and updateView refills
     * it in place, so the field is never reassigned.
     */
    private List<GameConfig> gameConfigs = new ArrayList<GameConfig>();

    public GamesPanelView(Context context) {
        this(context, null);
    }

    public GamesPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view first, because every findViewById in the setup methods
     * needs those children. setupView must also run before setupListener, which attaches the item
     * listener to the adapter that setupView creates.
     */
    public GamesPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflater = LayoutInflater.from(context);
        inflate(context, R.layout.view_games_panel, this);

        //1.Data manager Instance
        gamesDataManager = new GamesDataManager(getContext());

        //2.Component Init
        setupView();
        setupADView();
        setupListener();
    }


    private void setupView() {
        recycler_view       = (RecyclerView) findViewById(R.id.recycler_view);
        ll_item_container   = (LinearLayout) findViewById(R.id.ll_item_container);
        rl_drag_line_container = (RelativeLayout) findViewById(R.id.rl_drag_line_container);
        drag_line           = findViewById(R.id.drag_line);
        ll_drag_view        = (LinearLayout) findViewById(R.id.ll_drag_view);
        iv_drag_icon        = (ImageView) findViewById(R.id.iv_drag_icon);
        v_red_mark          = findViewById(R.id.v_red_mark);

        // LinearLayoutManager built from only a context lays the games out in a vertical list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setHasFixedSize(true);
        gameListAdapter = new GameListAdapter(gameConfigs);
        recycler_view.setAdapter(gameListAdapter);
    }

    private void setupADView() {
        ad_body         = (FrameLayout) findViewById(R.id.ad_body);
        adview_parent   = (FrameLayout) findViewById(R.id.adview_parent);

        // The ad area is GONE from construction, so it takes no space in the panel.
        ad_body.setVisibility(View.GONE);
    }

    private void setupListener() {

        // Only ACTION_MOVE events are forwarded, so a drag reports continuously and a plain tap
        // does not. Returning false leaves the event to the view's normal handling, which is what
        // still delivers the click registered below.
        ll_drag_view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (dragIconListener != null && MotionEvent.ACTION_MOVE == event.getAction()) {
                    dragIconListener.onTouch(v);
                }
                return false;
            }
        });

        ll_drag_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startSwing();
                if(dragIconListener != null){
                    dragIconListener.onClick();
                }
            }
        });
        // A press on the drag-line area reports onClick only while the panel is open. While
        // isShowing is false a press here triggers nothing. Returning false leaves the event to
        // normal handling.
        rl_drag_line_container.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(MotionEvent.ACTION_DOWN == event.getAction() && isShowing){
                   if(dragIconListener != null){
                       dragIconListener.onClick();
                   }
                }
                return false;
            }
        });


        gameListAdapter.setOnItemClickListener(new GameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, BaseViewHolder viewHolder, int position) {
                // position indexes gameConfigs directly. Any exception, such as a position outside
                // the list after a refresh cleared it, is printed and the selection is dropped.
                try {
                    if (onGameSelectListener != null) {
                        onGameSelectListener.onSelect(gameConfigs.get(position));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface DragIconListener {
        void onTouch(View view);
        void onClick();
    }

    public interface OnGameSelectListener {
        void onSelect(GameConfig selectedGame);
    }

    /**
     * Returns true only when the mark view exists and is VISIBLE; INVISIBLE and GONE both count as
     * not shown.
     */
    public boolean isShownRedMark(){
        return v_red_mark != null && v_red_mark.getVisibility() == View.VISIBLE;
    }

    public void updateToHideView() {
        if (iv_drag_icon != null ) {
            iv_drag_icon.setVisibility(View.GONE);
        }
    }

    /**
     * Only real changes of state log and toggle views: open to closed shows the drag icon again,
     * and closed to open hides both the red mark and the icon. Example: with isShowing false, a
     * call with true logs the open event and hides the mark; a second call with true skips that
     * block but still starts a new fetch.
     */
    public void updateView(boolean isOpen) {
        try {
            if (isShowing && !isOpen) {//关闭游戏盒子
                Analytics.logEvent("游戏盒子 关闭");
                Analytics.logEventWithParam("游戏盒子", "盒子", "关闭");
                iv_drag_icon.setVisibility(View.VISIBLE);
            }
            if (!isShowing && isOpen) {//打开游戏盒子：隐藏红点
                Analytics.logEvent("游戏盒子 打开");
                Analytics.logEventWithParam("游戏盒子", "盒子", "打开");

                v_red_mark.setVisibility(View.GONE);
                iv_drag_icon.setVisibility(View.GONE);
            }
            isShowing = isOpen;

            // While the panel is open, the cache fills the list only if it is empty, so rows
            // appear before the fetch returns. Every call made while open then starts a fresh
            // fetch whose result replaces the whole list. A null result leaves the list empty
            // instead of keeping the cached rows.
            if (isShowing) {
                //Load Data From Cache
                if(gameConfigs.isEmpty()){
                    gameConfigs.addAll(gamesDataManager.loadCache());
                    gameListAdapter.notifyDataSetChanged();
                }

                //Load fresh Data
                gamesDataManager.getData(new GamesDataManager.DataCallBack() {
                    @Override
                    public void onLoad(List<GameConfig> newGameList) {
                        gameConfigs.clear();
                        if (newGameList != null) {
                            gameConfigs.addAll(newGameList);
                        }

                        gameListAdapter.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startRotate() {
    }

    public void startSwing() {
    }

    public void startDrag() {
        getDragLineAnim();
    }


    /**
     * Spins the drag icon about its vertical axis from 0 to 360 degrees. Repeat count 1 plays the
     * spin twice, so the total time is twice duration (500 ms gives 1 s).
     */
    private void getRotateForY(long duration) {
        if (isAnimRunning) {
            ll_drag_view.setVisibility(View.VISIBLE);
        } else {
            ObjectAnimator oa = ObjectAnimator.ofFloat(iv_drag_icon, "rotationY", 0.0f, 360.0f).setDuration(duration);
            oa.setRepeatCount(1);
            oa.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimRunning = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimRunning = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            oa.start();
        }
    }

    /**
     * Swings the handle about its top-centre point (x 50%, y 0). The first animation runs -20 to
     * 20 degrees; with repeat count 2 in REVERSE mode it plays three passes (-20 to 20, 20 to -20,
     * -20 to 20) and ends at 20. The second animation then returns 20 to 0. Total time is four
     * times duration, and isAnimRunning stays set from the first start to the second end.
     */
    private void getSwingAnimation(long duration) {
        if (isAnimRunning) {
            ll_drag_view.setVisibility(View.VISIBLE);
        } else {
            RotateAnimation rotateLeftAnimation1 = new RotateAnimation(-20f, 20f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
            rotateLeftAnimation1.setDuration(duration);
            rotateLeftAnimation1.setRepeatMode(Animation.REVERSE);
            // Holds the 20-degree end pose until the second animation takes over, so the handle
            // does not jump back to 0 in between.
            rotateLeftAnimation1.setFillAfter(true);
            rotateLeftAnimation1.setRepeatCount(2);

            final RotateAnimation rotateRightAnimation2 = new RotateAnimation(20f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
            rotateRightAnimation2.setDuration(duration);

            rotateLeftAnimation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimRunning = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ll_drag_view.startAnimation(rotateRightAnimation2);
                }
            });

            rotateRightAnimation2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimRunning = false;
                }
            });
            ll_drag_view.startAnimation(rotateLeftAnimation1);
        }
    }

    /**
     * Drops the handle in from above: topMargin is value minus height while the value runs from 0
     * to height. For a 120 px handle, a value of 30 gives topMargin -90. offHeight is read once,
     * so a handle with height 0 (not yet laid out) gets a 0 to 0 run with no movement. The casts
     * need ll_drag_view to sit in a RelativeLayout.
     */
    private void getDragLineAnim() {
        if (isAnimRunning) {
            ll_drag_view.setVisibility(View.VISIBLE);
        } else {
            final int offHeight = ll_drag_view.getHeight();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, offHeight);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_drag_view.getLayoutParams();
                    layoutParams.topMargin = (int) (value - offHeight);
                    ll_drag_view.setLayoutParams(layoutParams);
                }
            });

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Resets topMargin to exactly 0, whatever the last animated value was, so the
                    // handle ends at rest. This callback also runs after a cancel.
                    isAnimRunning = false;

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_drag_view.getLayoutParams();
                    layoutParams.topMargin = 0;
                    ll_drag_view.setLayoutParams(layoutParams);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Moves the handle fully above its slot before making it visible, so it does
                    // not flash at its resting place on the first frame.
                    isAnimRunning = true;

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_drag_view.getLayoutParams();
                    layoutParams.topMargin = -offHeight;
                    ll_drag_view.setLayoutParams(layoutParams);

                    ll_drag_view.setVisibility(View.VISIBLE);
                }
            });
            valueAnimator.setInterpolator(new BounceInterpolator());
            valueAnimator.setDuration(1000);
            valueAnimator.start();
        }
    }

    /**
     * Replaces any previous listener. Null turns forwarding off, since every call site checks for
     * null.
     */
    public void setDragIconListener(DragIconListener dragIconListener) {
        this.dragIconListener = dragIconListener;
    }

    /**
     * Replaces any previous listener; with null, row taps are ignored.
     */
    public void setOnGameSelectListener(OnGameSelectListener onGameSelectListener) {
        this.onGameSelectListener = onGameSelectListener;
    }


    /**
     * Checked again on every attach. The mark shows while getLockerGameClicks is below 3 (0, 1 and
     * 2 show; 3 hides), even if updateView hid it earlier.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e(TAG, "===========onAttachedToWindow======");
        if (v_red_mark != null) {
            int ord = WeatherSettings.getLockerGameClicks();
            v_red_mark.setVisibility((ord < 3) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Only logs the focus change and whether ll_drag_view is null; panel state is not touched.
        Log.e(TAG, "===========onWindowFocusChanged======" + hasWindowFocus + "==ll_drag_view==" + (ll_drag_view == null));

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Log.e(TAG, "===========onVisibilityChanged======" + visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e(TAG, "===========onDetachedFromWindow======");
    }
}
