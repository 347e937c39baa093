/*
 * Shows a weather screen as a self-contained FrameLayout. The constructor inflates the layout,
 * binds its views, injects two presenters and an RxBus, wires clicks, pull-to-refresh and scroll
 * fading, and subscribes to bus messages. A WeatherPager comes from the repository's last
 * selection, a bus event or a host call to refreshWeatherData, and is handed to WeatherPresenter
 * through setPager followed by refreshWeather. The presenter answers through the render and show
 * methods, which push models into WeatherPagerAdapter and switch between the list, the generic
 * error layout and the locate-error layout. These paths share mPager, the last daily-render
 * timestamp and the shortcut flags, and onDetachedFromWindow cancels both subscriptions and
 * detaches mainPresenter.
 */
package com.brinedor.weather.view.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.views.WeatherShortcut;
import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.api.model.AqiModel;
import com.brinedor.weather.api.model.ConstellationModel;
import com.brinedor.weather.api.model.FunctionGuideModel;
import com.brinedor.weather.api.model.HoroscopeModel;
import com.brinedor.weather.api.model.UvIndexModel;
import com.brinedor.weather.api.model.WeatherDailyModel;
import com.brinedor.weather.api.model.WeatherEffectModel;
import com.brinedor.weather.api.model.WeatherHoursModel;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.base.format.NetworkUtils;
import com.brinedor.weather.presenter.PagerListPresenter;
import com.brinedor.weather.presenter.WeatherPresenter;
import com.brinedor.weather.di.component.ViewComponent;
import com.brinedor.weather.di.component.ViewComponentImpl;
import com.brinedor.weather.di.modules.ViewModule;
import com.brinedor.weather.rxkit.RxSchedulers;
import com.brinedor.weather.settings.WeatherSettings;
import com.brinedor.weather.view.adapter.WeatherPagerAdapter;
import com.brinedor.weather.view.PagerListView;
import com.brinedor.weather.view.WeatherView2;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class WeatherViewCompat extends FrameLayout implements View.OnClickListener, PagerListView, WeatherView2 {
    @BindView(R.id.btn_back)
    ImageView mBackButton;

    @BindView(R.id.btn_setting)
    ImageView mSettingButton;

    @BindView(R.id.tv_location)
    TextView mLocationName;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.ly_error)
    View mLyError;

    @BindView(R.id.locate_error)
    ViewGroup mLocateError;

    @BindView(R.id.jump_to_set_city)
    TextView mJumpToSetCity;

    @BindView(R.id.failed_refresh)
    ImageView mFailedRefresh;

    @BindView(R.id.weather_background_image_view)
    ImageView mBackground;
    @Inject
    PagerListPresenter mainPresenter;
    @Inject
    RxBus rxBus;
    /**
     * Optional host callback; when it is null, back, settings and set-city clicks do nothing.
     */
    OnWeatherViewCompatClickListener mClickListener;
    ViewComponent mComponent;
    WeatherPagerAdapter mAdapter;
    @Inject
    WeatherPresenter mWeatherPresenter;
    /**
     * Pager whose weather is shown. It is null until a bus event, loadPagers or the repository's
     * cached selection supplies one, and pull-to-refresh only reloads when it is set.
     */
    private WeatherPager mPager;
    /**
     * Set when daily weather renders; starting at 0 lets the first refresh request pass the
     * ten-minute gate in refreshWeatherData.
     */
    private long mLastRequestWeatherDataTimeStamp = 0L;
    /**
     * Both flags must be true for initCreateWeatherIcon to count a visit: refreshWeatherData sets
     * start and clears end, and renderDailyWeather sets end.
     */
    private boolean mShortCutStart = true;
    private boolean mShortCutEnd = false;
    private Subscription mRxBusSubscription;
    private Subscription mRefreshWeatherSubscription;
    private boolean adTypeFormActivity = false;
    /**
     * Set by the first refreshWeatherData run, which uses it to decide whether mainPresenter still
     * needs attaching.
     */
    private boolean mHasBindViewToMainPresenter = false;

    public WeatherViewCompat(Context context) {
        this(context,null);
    }

    public WeatherViewCompat(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public WeatherViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as root adds the layout as children and returns this view, so the
        // binder searches this view. Binding must come before the setUp calls, because they
        // dereference the bound views.
        ButterKnife.bind(this,inflate(context, R.layout.layout_weather_view_compat,this));
        // Injection must come before attachView and registerRxBusEvent, because mWeatherPresenter
        // and rxBus are null until then.
        startInject(context);
        mWeatherPresenter.attachView(this);
        setUpToolbar();
        setUpRecyclerView();
        setUpSwipeRefreshLayout();
        setUpWeatherBackground();

        registerRxBusEvent();
    }

    private void setUpToolbar() {
        mBackButton.setOnClickListener(this);
        mSettingButton.setOnClickListener(this);
        mLyError.setOnClickListener(this);
        mJumpToSetCity.setOnClickListener(this);
    }

    private void setUpRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new WeatherPagerAdapter(getContext(), new int[]{5});
        // Retry actions from the hourly and daily sections of the list go straight to the
        // presenter.
        mAdapter.setOnListener(new WeatherPagerAdapter.OnWeatherOptListener() {
            @Override
            public void onOptRefreshHoursWeather() {
                mWeatherPresenter.refreshHours();
            }

            @Override
            public void onOptRefreshDaliyWeather() {
                mWeatherPresenter.refreshDaily();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setUpSwipeRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // With a pager, the presenter is given it again and asked for a forced refresh.
            // Without one there is nothing to load, so the spinner is just stopped.
            if (mPager != null) {
                showLoading();
                Analytics.logEvent("手动刷新天气数据");
                mWeatherPresenter.setPager(mPager);
                mWeatherPresenter.refreshWeather(true);
            } else {
                hideLoading();
            }
        });
    }

    private void setUpWeatherBackground() {
        ViewGroup.LayoutParams layoutParams = mBackground.getLayoutParams();
        // The background is 78% of screen height, truncated to an int: a 2000 px screen gives 1560
        // px.
        layoutParams.height = (int) (NetworkUtils.getScreenHeight(getContext()) * 0.78f);
        mBackground.setLayoutParams(layoutParams);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of the signed dy values since creation, used as the list's distance from
            // its top.
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalDy += dy;
                // Alpha is the share of the background height not yet scrolled past, with a floor
                // of 0.1. For a height of 1560, a totalDy of 780 gives 0.5, and a totalDy of 1560
                // or more gives 0.1.
                float alpha = Math.max(0.1f, (mBackground.getHeight() - totalDy) * 1.0f / mBackground.getHeight());

                mBackground.setAlpha(alpha);
            }
        });
    }

    private void registerRxBusEvent() {
        // The subscription is kept so onDetachedFromWindow can cancel it; each message is
        // dispatched on its code, and unknown codes are ignored.
        mRxBusSubscription = rxBus.toObservable(Message2.class).subscribe(new Action1<Message2>() {
            @Override
            public void call(Message2 message) {
                switch (message.code) {
                    case Message2.EVENT_CODE_UPDATE_CITY_NAME:
                        // The payload is cast to WeatherModel, and only its city name is passed on
                        // to mainPresenter.
                        WeatherModel weatherModel = (WeatherModel) message.payload;
                        mainPresenter.updateCityName(weatherModel.getCity());
                        break;
                    case Message2.EVENT_CODE_UNIT_CHANGED:
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    case Message2.EVENT_CODE_WEATHER_DISPLAYED:
                        hideLoading();
                        break;
                    case Message2.EVENT_CODE_ADD_LOCATED_CITY:
                        // Switches this view to the pushed pager and forces a weather refresh for
                        // it.
                        mPager = (WeatherPager) message.payload;
                        bindWeatherPager(mPager);
                        break;
                    case Message2.EVENT_CODE_CHANGE_CITY:
                        WeatherPager changedPager = (WeatherPager) message.payload;
                        // Pager changes are left to the presenter; mPager and the location label
                        // are not touched here.
                        mWeatherPresenter.changePager(changedPager);
                        break;
                    case Message2.EVENT_CODE_AD_CLOSED:
                        //广告关闭
                        if (mAdapter != null) {
                            // The ad section is removed only when the adapter exists and the
                            // stored setting reports the ad as closed.
                            if (WeatherSettings.isAdClosed()) {
                                mAdapter.closeAd();
                            }
                        }
                        break;
                    case Message2.EVENT_CODE_CONSTELLATION_CHANGED:
                        if (message.payload != null && (message.payload instanceof ConstellationModel)) {
                            ConstellationModel constellationModel = (ConstellationModel) message.payload;
                            mWeatherPresenter.onConstellationChanged(constellationModel);
                        }
                        break;
                    case Message2.EVENT_CODE_SWITCH_NEW_FEATURE:
                        if (mWeatherPresenter != null) {
                            try {
                                // The payload is unboxed as an int guide id; if that cast throws,
                                // the catch falls back to reloading all function guides.
                                int guideModelId = (int) message.payload;
                                Log.e("===weather fragment===", "===EVENT_CODE_SWITCH_NEW_FEATURE=" + guideModelId);
                                mWeatherPresenter.notifyFunctionGuide(guideModelId);
                            } catch (Exception e) {
                                Log.e("===weather fragment===", "===EVENT_CODE_SWITCH_NEW_FEATURE=");
                                mWeatherPresenter.requestFunctionGuides();
                            }
                        }
                        break;
                    case Message2.EVENT_CODE_FUNCTION_GUIDE_CLOSED:
                        // Adapter failures are printed and not rethrown out of the bus callback.
                        try {
                            if (mAdapter != null) {
                                mAdapter.notifyFunctionGuide();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void loadEffects(WeatherEffectModel model) {
        // A null model leaves the background as it is. Otherwise the effect colour is set on this
        // view and the effect image is loaded into mBackground, with any failure ignored.
        if (model != null) {
            try {
                setBackgroundResource(model.getEffectBgColorID());
                Picasso.with(getContext())
                        .load(model.getImgPath())
                        .into(mBackground);
            } catch (Exception e) {

            }
        }
    }

    /**
     * true shows the spinner at once unless it is already spinning. false hides it only after 1000
     * ms, so loading that ends right after showLoading still shows the spinner for about a second.
     * The delayed lambda checks the layout again before touching it.
     */
    private void setRequestDataRefresh(boolean b) {
        if (mSwipeRefreshLayout != null) {
            if (!b) {
                mSwipeRefreshLayout.postDelayed(() -> {
                    if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            } else if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        }
    }

    private void initCreateWeatherIcon() {
        // Runs once per refresh cycle: both flags are cleared before counting, so later daily
        // renders in the same cycle do nothing.
        if (mShortCutStart && mShortCutEnd) {
            mShortCutStart = false;
            mShortCutEnd = false;
            try {
                // The stored visit count rises on every counted cycle, but the shortcut view is
                // added only when the new count is exactly 3. A stored 2 becomes 3 and shows it;
                // counts of 4 and above never do.
                int count = SharedPreferencesUtil.getInt2(AppConstants.goWeatherViewNumber, 0);
                SharedPreferencesUtil.putInt(AppConstants.goWeatherViewNumber, count + 1);
                if (count + 1 == 3) {
                    addView(new WeatherShortcut(getContext()));
                    HashMap<String, String> map = new HashMap<>();
                    map.put("shortcut_state", "显示");

                    EventLogger.logEventWithAttributes("NEWPIP_WEATHER_SHORTCUT_DAILOG", map);
                }
            } catch (Throwable e) {
                // Any Throwable from preferences or the view is printed, so daily rendering
                // carries on.
                e.printStackTrace();
            }
        }
    }

    private void startInject(Context context) {
        // The component combines the application's component with a ViewModule for this context,
        // then fills this view's @Inject fields.
        mComponent = ViewComponentImpl.builder()
                .setAppComponent(LockerApplication.getInstance().getAppComponent())
                .setViewModule(new ViewModule(context))
                .build();

        mComponent.injectWeatherViewCompat(this);
    }

    private void bindWeatherPager(WeatherPager pager) {
        // A null pager is ignored. Otherwise the label takes the pager's city, and the presenter
        // is given the pager before a forced refresh.
        if (pager != null) {
            this.mPager = pager;
            mLocationName.setText(mPager.getCity());
            mWeatherPresenter.setPager(mPager);
            mWeatherPresenter.refreshWeather(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // System UI visibility is applied again on attach and on every window focus change.
        AppUtils.updateSystemUiVisibility(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        AppUtils.updateSystemUiVisibility(this);
    }

    /**
     * 使用缓存的城市请求天气数据。
     */
    private void getCachedLocationAndRequestWeather(boolean isPermisssionAvailable,boolean isRefresh) {
        // Uses the repository's last selected pager; an empty city keeps the previous label. With
        // no pager, the locate error appears only when isPermisssionAvailable is true, so the
        // first-run call with false shows nothing.
        WeatherRepository repository = LockerApplication.getInstance().getAppComponent().getWeatherApi();
        if (repository != null
                && repository.getLastSelectedPager() != null) {
            mPager = repository.getLastSelectedPager();
            if (!TextUtils.isEmpty(mPager.getCity())) {
                mLocationName.setText(mPager.getCity());
            }
            mWeatherPresenter.setPager(mPager);
            mWeatherPresenter.refreshWeather(isRefresh);
        } else if (isPermisssionAvailable) {
            showUnableLocaleError();
        }
    }

    /**
     * Generic failure: the spinner stops after its delay and the error layout replaces the list.
     * Pull-to-refresh stays disabled until showLoading, a successful render or a tap on the error
     * layout turns it back on.
     */
    private void showUnableRefreshWeatherError() {
        setRequestDataRefresh(false);
        // 天气数据获取失败
        mLyError.setVisibility(VISIBLE);
        mRecyclerView.setVisibility(GONE);
        mSwipeRefreshLayout.setEnabled(false);
    }

    /**
     * Location failure hides both the list and the generic error layout, shows the locate-error
     * group with its set-city link, and disables pull-to-refresh.
     */
    private void showUnableLocateError() {
        // 定位失败
        mLyError.setVisibility(GONE);
        mRecyclerView.setVisibility(GONE);
        mSwipeRefreshLayout.setEnabled(false);
        mLocateError.setVisibility(VISIBLE);
    }

    public void refreshWeatherData(boolean isShortCutStart,boolean isRefresh) {
        // Opens a new shortcut-counting cycle, which renderDailyWeather closes.
        mShortCutStart = true;
        mShortCutEnd = false;
        // The bind flag is read at call time and emitted after 200 ms when isShortCutStart is
        // true, or at once otherwise, then handled on the main thread. The subscription is kept so
        // that detaching cancels a pending run.
        mRefreshWeatherSubscription = Observable.just(mHasBindViewToMainPresenter)
                .delay(isShortCutStart ? 200 : 0, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean bindMainPresenty) {
                        // With no network, showError with an empty message shows the generic
                        // refresh error.
                        if (!NetworkUtils.isNetworkAvailable(getContext())) {
                            showError("");
                        } else {
                            // On the first run this loads the cached pager without forcing a
                            // refresh and without a locate error, then attaches mainPresenter and
                            // records that it did.
                            if (!bindMainPresenty) {
                                getCachedLocationAndRequestWeather(false,false);
                                mainPresenter.attachView(WeatherViewCompat.this);
                                mHasBindViewToMainPresenter = true;
                            } else if (isRefresh) {
                                // A refresh request reloads only when 600000 ms (ten minutes) have
                                // passed since the last daily render, or while the error layout is
                                // showing. Nine minutes after a render with no error, nothing
                                // happens.
                                if (System.currentTimeMillis() - mLastRequestWeatherDataTimeStamp >= 10 * 60 * 1000L //距离上次刷新超过10分
                                        || mLyError.getVisibility() == VISIBLE) { //出错了
                                    getCachedLocationAndRequestWeather(true,true);
                                }
                            } else {
                                // Later calls that are not refresh requests always reload with a
                                // forced refresh.
                                getCachedLocationAndRequestWeather(true,true);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadPagers(List<WeatherPager> pagers) {
        // A null or empty list is ignored. Otherwise the list only triggers the bind, and the
        // pager that gets bound comes from the repository's last selection.
        if (pagers == null || pagers.isEmpty()) return;

        WeatherRepository repository = LockerApplication.getInstance().getAppComponent().getWeatherApi();
        if (repository != null && repository.getLastSelectedPager() != null) {
            mPager = repository.getLastSelectedPager();
            bindWeatherPager(mPager);
        }
    }

    @Override
    public void popupAppUpdate() {

    }

    @Override
    public void renderLocationWeather(WeatherModel model) {
        // A null model is ignored; a successful render restores the list, hides both error views
        // and turns pull-to-refresh back on.
        if (model == null) return;
        mRecyclerView.setVisibility(VISIBLE);
        mLyError.setVisibility(GONE);
        mLocateError.setVisibility(GONE);
        mSwipeRefreshLayout.setEnabled(true);

        mAdapter.setCurrentWeatherModel(model);
        // mPager must already be set here. A pager of type 1 keeps its own city name, and any
        // other type takes the city from the model. A type 0 pager is then saved as the located
        // pager, but only if the repository already holds a stored pager.
        if (mPager.getType() != 1) {
            mPager.setCity(model.getCity());
        }
        mLocationName.setText(mPager.getCity());
        if (mPager.getType() == 0) {
            WeatherRepository repository = LockerApplication.getInstance().getAppComponent().getWeatherApi();
            if (repository != null) {
                if(repository.getStoredPager() != null) {
                    repository.saveLocatedPager(mPager);
                }
            }
        }

        loadEffects(model.getWeatherEffect());
        if (mAdapter != null) {
            mAdapter.notifyFunctionGuide();
        }
    }

    @Override
    public void renderHoursWeather(WeatherHoursModel model) {
        mAdapter.setHoursWeatherHolder(model);
    }

    @Override
    public void renderDailyWeather(WeatherDailyModel model) {
        mAdapter.setDailyModel(model);
        // Daily data closes the shortcut-counting cycle, stamps the time used by the ten-minute
        // gate, and broadcasts a success intent through the application context.
        mShortCutEnd = true;
        initCreateWeatherIcon();
        mLastRequestWeatherDataTimeStamp = System.currentTimeMillis();
        Intent intent = new Intent(AppConstants.noticeWeatherRequestSuccess);
        LockerApplication.getAppContext().sendBroadcast(intent);
    }

    @Override
    public void renderUvIndex(UvIndexModel model) {
        mAdapter.setUvIndex(model);
    }

    @Override
    public void renderAqi(AqiModel model) {
        mAdapter.setAqiModel(model);
    }

    @Override
    public void renderMap(WeatherPager pager) {
        mAdapter.setMapModel(pager);
    }

    @Override
    public void renderConstellation(List<ConstellationModel> models) {
        mAdapter.setConstellation(models);
    }

    @Override
    public void renderTodayHoroscope(ConstellationModel model, HoroscopeModel horoscopeModel) {
        mAdapter.setHoroscopeModel(model, horoscopeModel);
    }

    @Override
    public void renderFunctionGuide() {
        if (mAdapter != null) {
            mAdapter.setGuideModelList();
        }
    }

    @Override
    public void notifyFunctionGuide(FunctionGuideModel model, boolean isAdd) {
        if (mAdapter != null) {
            Log.e("===weather fragment===", "===notifyFunctionGuide====isAdd==" + isAdd);
            if (isAdd) {
                mAdapter.addGuideModeList(model);
            } else {
                mAdapter.removeGuideModeList(model);
            }
        }
    }

    @Override
    public void showUnableLocaleError() {
        showUnableLocateError();
    }

    @Override
    public void showUnableHoursWeatherError() {
        // Hourly and daily failures only flag a retry in their own list section instead of
        // replacing the whole screen.
        if (mAdapter != null) {
            mAdapter.setShowRefreshsHours(true);
        }
    }

    @Override
    public void showUnableDailyWeatherError() {
        if (mAdapter != null) {
            mAdapter.setShowRefreshDaily(true);
        }
    }

    @Override
    public void showLoading() {
        // Clears the error layout and turns pull-to-refresh back on, since both error screens
        // disable it, before starting the spinner.
        mLyError.setVisibility(GONE);
        mSwipeRefreshLayout.setEnabled(true);
        setRequestDataRefresh(true);
    }

    @Override
    public void hideLoading() {
        setRequestDataRefresh(false);
    }

    @Override
    public void showError(String msg) {
        // TextUtils.isEmpty treats null as empty, so null and "" both show the generic error. The
        // unable-to-locate message shows the locate error only when no pager is cached, and
        // otherwise leaves the screen as it is; any other message shows the generic error.
        if (TextUtils.isEmpty(msg)) {
            showUnableRefreshWeatherError();
        } else if (msg.equals(context().getString(R.string.warning_request_current_unable_locate))) {
            WeatherRepository repository = LockerApplication.getInstance().getAppComponent().getWeatherApi();
            if (repository == null || repository.getLastSelectedPager() == null) {
                showUnableLocateError();
            }
        } else {
            showUnableRefreshWeatherError();
        }
    }

    @Override
    public Context context() {
        return getContext();
    }

    @Override
    public void exit() {

    }

    @Override
    public void onDetachedFromWindow() {
        // Both subscriptions are cancelled and mainPresenter is detached; any exception is printed
        // and not rethrown.
        super.onDetachedFromWindow();
        try {
            if (mRxBusSubscription != null && !mRxBusSubscription.isUnsubscribed()) {
                mRxBusSubscription.unsubscribe();
            }
            if (mRefreshWeatherSubscription != null && !mRefreshWeatherSubscription.isUnsubscribed()) {
                mRefreshWeatherSubscription.unsubscribe();
            }
            if (mainPresenter != null) {
                mainPresenter.detachView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setClickListener(OnWeatherViewCompatClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (mClickListener != null) {
                    mClickListener.onBackClicked();
                }
                break;
            case R.id.btn_setting:
                if (mClickListener != null) {
                    mClickListener.onSettingClicked();
                }
                break;
            case R.id.ly_error:
                // Tapping the error layout hides it, turns pull-to-refresh back on, hides the list
                // and retries at once. Because isRefresh is false, a view that is already bound
                // always reloads with a forced refresh.
                mLyError.setVisibility(GONE);
                mSwipeRefreshLayout.setEnabled(true);

                if (mRecyclerView.getVisibility() != GONE) {
                    mRecyclerView.setVisibility(GONE);
                }
                refreshWeatherData(false,false);
                break;
            case R.id.jump_to_set_city:
                if(mClickListener != null) {
                    mClickListener.onJumpToSetCityClicked();
                }
                break;
        }
    }

    /**
     * Host callbacks for the toolbar and set-city actions; setClickListener makes all of them
     * optional.
     */
    public interface OnWeatherViewCompatClickListener {
        void onBackClicked();

        void onSettingClicked();
        void onJumpToSetCityClicked();
    }

    public void setAdTypeFormActivity(boolean adTypeFormActivity) {
        this.adTypeFormActivity = adTypeFormActivity;
        // The adapter is created in the constructor, so the value reaches it whenever this is
        // called after construction.
        if (mAdapter != null) {
            mAdapter.setAdTypeFormActivity(adTypeFormActivity);
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (mAdapter != null) {
            if (isVisibleToUser) {
                mAdapter.setActive(true);
            } else {
                mAdapter.setActive(false);
            }
        }
    }
}
