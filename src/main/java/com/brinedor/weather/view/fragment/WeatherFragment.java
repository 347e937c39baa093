/*
 * Shows one location's weather as a scrolling list over a background video and serves as the view
 * that the injected presenter drives. onCreate injects the presenter and bus and gives the
 * presenter the location passed to newInstance. onViewCreated attaches the view, builds the list
 * adapter, and subscribes to the first layout pass and to bus messages; both subscriptions end
 * when the view is destroyed. The presenter calls back through the render and show methods, which
 * pass each piece of data to the adapter. Lifecycle and visibility changes pause or resume the
 * video and toggle the adapter's active flag.
 */
package com.brinedor.weather.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.brinedor.locker.R;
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
import com.brinedor.weather.base.BaseFragment;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.base.format.NetworkUtils;
import com.brinedor.weather.presenter.WeatherPresenter;
import com.brinedor.weather.settings.WeatherSettings;
import com.brinedor.weather.di.component.FragmentComponentImpl;
import com.brinedor.weather.di.modules.FragmentModule;
import com.brinedor.weather.receiver.PeriodicRefreshReceiver;
import com.brinedor.weather.view.acitivity.EditLocationsActivity;
import com.brinedor.weather.view.adapter.WeatherPagerAdapter;
import com.brinedor.weather.view.WeatherView2;
import com.brinedor.weather.view.widget.TextureVideoView;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

public class WeatherFragment extends BaseFragment implements WeatherView2 {

    /**
     * Set by the members injector during injectComponent in onCreate. The presenter is nulled
     * again in onDestroy.
     */
    @Inject WeatherPresenter presenter;
    @Inject RxBus rxBus;

    /**
     * The generated view binder assigns these fields by id, and its unbinder sets them back to
     * null.
     */
    @BindView(R.id.container) View container;

    @BindView(R.id.ly_error) View lyError;

    @BindView(R.id.video_view) TextureVideoView videoView;

    @BindView(R.id.recyclerview) RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created in onViewCreated. The render methods use it without a null check, so the presenter
     * must call them only after the view exists.
     */
    WeatherPagerAdapter pagerAdapter;

    /**
     * Stores the pager in the arguments under the key that onCreate reads back. Arguments are kept
     * when the system recreates the fragment.
     */
    public static WeatherFragment newInstance(WeatherPager weatherPager) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_KEY_DATA", weatherPager);

        WeatherFragment pauseIssueFragment = new WeatherFragment();
        pauseIssueFragment.setArguments(bundle);

        return pauseIssueFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before the presenter is used on the following lines.
        injectComponent();
        Bundle bundle = getArguments();
        // Requires the fragment to have been built by newInstance; otherwise getArguments returns
        // null.
        WeatherPager weatherCacheModel = bundle.getParcelable("INTENT_KEY_DATA");
        presenter.setPager(weatherCacheModel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weather, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before the widgets are wired, so presenter callbacks can reach this view from
        // now on.
        presenter.attachView(this);

        // set up swipe refresh layout
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshWeatherData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no data; content arrives later through the render methods.
        pagerAdapter = new WeatherPagerAdapter(getActivity(),null);
        // Retry taps on the hourly and daily cards trigger only the matching partial refresh in
        // the presenter.
        pagerAdapter.setOnListener(new WeatherPagerAdapter.OnWeatherOptListener() {
            @Override
            public void onOptRefreshHoursWeather() {
                presenter.refreshHours();
            }

            @Override
            public void onOptRefreshDaliyWeather() {
                presenter.refreshDaily();
            }
        });
        recyclerView.setAdapter(pagerAdapter);
        // take(1) reacts only to the first layout pass, which starts the initial refresh through
        // onRefreshRequested. Because the subscription ends with the view, a recreated view
        // subscribes and refreshes again.
        com.jakewharton.rxbinding.view.RxView.globalLayouts(swipeRefreshLayout)
            .take(1)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    onRefreshRequested(aVoid);
                }
            });

        // Bus messages are handled only while the view exists; the subscription ends at
        // DESTROY_VIEW.
        rxBus.toObservable(Message2.class)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(new Action1<Message2>() {
                @Override
                public void call(Message2 message) {
                    handleBusEvent(message);
                }
            });

        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        // The video takes 78% of the screen height, truncated by the int cast; for example, a 1920
        // px screen gives 1497.6, stored as 1497.
        params.height = (int) (NetworkUtils.getScreenHeight(getActivity()) * 0.78f);
        videoView.setLayoutParams(params);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    updateVideoAlpha(recyclerView);
                }
            });
    }


    /**
     * Handles the user's pull-to-refresh. It logs an analytics event, asks the presenter to
     * refresh, and reschedules the widget and notification alarms only when each one is enabled in
     * settings.
     */
    final void refreshWeatherData() {
        Analytics.logEvent("手动刷新天气数据");
        presenter.refresh();
        if (WeatherSettings.hasAnyWidget()) {
            PeriodicRefreshReceiver.scheduleWidgetRefresh(getActivity());
        }
        if (WeatherSettings.isWeatherNotificationEnabled()) {
            PeriodicRefreshReceiver.scheduleNotificationAlarm(getActivity());
        }
    }

    /**
     * Triggered by the first layout pass; the Void argument carries nothing.
     */
    private void onRefreshRequested(Void aVoid) {
        presenter.refreshWeather(true);
    }

    /**
     * Routes bus messages by code; codes not listed are ignored.
     */
    private void handleBusEvent(Message2 message) {
        switch (message.code) {
            case Message2.EVENT_CODE_UNIT_CHANGED:
                if(pagerAdapter != null){
                    pagerAdapter.notifyDataSetChanged();
                }
                break;
            case Message2.EVENT_CODE_CHANGE_CITY:
                // The cast expects a WeatherPager for this code; a payload of any other type
                // throws ClassCastException.
                presenter.changePager((WeatherPager) message.payload);
                break;
            case Message2.EVENT_CODE_AD_CLOSED:
                if (pagerAdapter != null && WeatherSettings.isAdClosed()) {
                    pagerAdapter.closeAd();
                }
                break;
            case Message2.EVENT_CODE_CONSTELLATION_CHANGED:
                // A payload that is not a ConstellationModel is ignored.
                if (message.payload != null && message.payload instanceof ConstellationModel) {
                    ConstellationModel constellation = (ConstellationModel) message.payload;
                    presenter.onConstellationChanged(constellation);
                }
                break;
            case Message2.EVENT_CODE_SWITCH_NEW_FEATURE:
                if (presenter != null) {
                    try {
                        // Unboxes an Integer payload. A null or non-Integer payload throws, and
                        // the catch falls back to requesting the full guide list.
                        int guideId = (int) message.payload;
                        presenter.notifyFunctionGuide(guideId);
                    } catch (Exception e) {
                        presenter.requestFunctionGuides();
                    }
                }
                break;
            case Message2.EVENT_CODE_FUNCTION_GUIDE_CLOSED:
                // Any exception from the adapter is printed and then ignored, so a failed guide
                // update does not end the bus subscription.
                try{
                    if(pagerAdapter != null){
                        pagerAdapter.notifyFunctionGuide();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Reads the scroll offset from the fragment's list field rather than the scrolledView
     * parameter.
     */
    private void updateVideoAlpha(RecyclerView scrolledView) {

        // fade the video out as the list scrolls over it
        float scrollFract = (float) (videoView.getHeight() - recyclerView.computeVerticalScrollOffset()) / (float) videoView.getHeight();
        float minAlpha = 0.1f;
        // Adding 0.1 and taking the maximum with 0.1 keeps the video slightly visible. In the
        // example above the alpha is 0.8; at a 1500 px offset the raw value is -0.4, which is
        // raised to 0.1.
        scrollFract = Math.max(minAlpha, scrollFract + minAlpha);
        videoView.setAlpha(scrollFract);
    }

    /**
     * A null model leaves the background and video unchanged. Errors from resources or playback
     * are ignored, so the previous effect stays.
     */
    private void applyWeatherEffect(@Nullable WeatherEffectModel weatherEffectModel) {

        if (weatherEffectModel != null) {
            try {

                container.setBackgroundResource(weatherEffectModel.getEffectBgColorID());

                videoView.setRawData(weatherEffectModel.getEffectRawID());
                videoView.start();
            } catch (Exception ex) {
            }
        }
    }

    @Override public void onStart() {
        super.onStart();
        // Marks the adapter active according to BaseFragment's isActive().
        pagerAdapter.setActive(isActive());
    }

    @Override public void onResume() {
        super.onResume();
        // The presenter is started here and stopped in onPause. The video resumes only if it is
        // not already playing, and errors from the video view are ignored.
        presenter.onStart4();
        try {
            if (!videoView.isPlaying()) {
                videoView.resume();
            }
        } catch (Exception ex) {

        }
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again after being hidden, the function-guide cards are
        // refreshed.
        if(!hidden){
            try{
                if(pagerAdapter != null){
                    pagerAdapter.notifyFunctionGuide();
                }
            }catch (Exception e){
            }
        }
    }

    @Override public void onPause() {
        super.onPause();
        // Mirrors onResume: stops the presenter and pauses the video only if it is playing.
        presenter.onStop();
        try {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        } catch (Exception ex) {

        }
    }

    @Override public void onStop() {
        super.onStop();
        boolean active = false;
        // Deactivates the adapter until the next onStart.
        pagerAdapter.setActive(active);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        try {
            // Stops playback when the views are torn down; any error is ignored.
            videoView.stop();
        } catch (Exception ex) {
        }
    }

    @Override public void onDestroy() {
        // The view is detached before the presenter is nulled, so the presenter no longer calls
        // back into this fragment.
        presenter.detachView();
        if (pagerAdapter != null) {
            pagerAdapter.destory();
        }
        presenter = null;
        super.onDestroy();
    }

    private void injectComponent() {
        // Builds a component from the application component and a module bound to this fragment,
        // then fills presenter and rxBus.
        FragmentComponentImpl.builder()
            .setAppComponent(getApplicationComponent())
            .setFragmentModule(new FragmentModule(this))
            .build()
            .injectWeatherFragment(this);
    }

    @Override public void showLoading() {
        // Hides any earlier error layout before showing the spinner.
        lyError.setVisibility(View.GONE);
        showRefreshing(true);
    }

    @Override public void hideLoading() {
        showRefreshing(false);
    }

    @Override public void showError(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override public Context context() {
        return getActivity();
    }

    /**
     * Intentionally empty.
     */
    @Override public void exit() {
    }

    @Override public void renderLocationWeather(WeatherModel weatherModel) {

        // Makes the list visible again, since showUnableLocaleError hides it.
        recyclerView.setVisibility(View.VISIBLE);
        pagerAdapter.setCurrentWeatherModel(weatherModel);
        applyWeatherEffect(weatherModel.getWeatherEffect());
        if(pagerAdapter != null){
            pagerAdapter.notifyFunctionGuide();
        }
    }

    /**
     * This and the render methods below pass their data straight to the adapter.
     */
    @Override public void renderHoursWeather(WeatherHoursModel hoursWeatherHolder) {
        pagerAdapter.setHoursWeatherHolder(hoursWeatherHolder);
    }

    @Override public void renderDailyWeather(WeatherDailyModel weatherDailyHolder) {
        pagerAdapter.setDailyModel(weatherDailyHolder);
    }

    @Override public void renderUvIndex(UvIndexModel uvIndexHolder) {
        pagerAdapter.setUvIndex(uvIndexHolder);
    }

    @Override public void renderAqi(AqiModel uvIndexHolder) {
        pagerAdapter.setAqiModel(uvIndexHolder);
    }

    @Override public void renderMap(WeatherPager weatherPager) {
        pagerAdapter.setMapModel(weatherPager);
    }

    @Override public void renderConstellation(List<ConstellationModel> constellationModels) {
        pagerAdapter.setConstellation(constellationModels);
    }

    @Override public void renderTodayHoroscope(ConstellationModel constellationModel, HoroscopeModel horoscopeModel) {
        pagerAdapter.setHoroscopeModel(constellationModel, horoscopeModel);
    }

    /**
     * Asks the adapter to load its guide list.
     */
    @Override
    public void renderFunctionGuide() {
        if(pagerAdapter != null){
            pagerAdapter.setGuideModelList();
        }
    }

    @Override
    public void notifyFunctionGuide(FunctionGuideModel model, boolean isAdd) {
        if(pagerAdapter != null){
            Log.e("===weather fragment===", "===notifyFunctionGuide===="+"isAdd==" + isAdd);
            if(isAdd){
                pagerAdapter.addGuideModeList(model);
            }else{
                pagerAdapter.removeGuideModeList(model);
            }

        }
    }

    @Override public void showUnableLocaleError() {
        // Swaps the list for the error layout and opens the location editor.
        lyError.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        EditLocationsActivity.start(getActivity());
    }

    @Override public void showUnableHoursWeatherError() {
        if (pagerAdapter != null) {
            // Makes the hourly card show its refresh option, which calls back to
            // onOptRefreshHoursWeather.
            pagerAdapter.setShowRefreshsHours(true);
        }
    }

    @Override public void showUnableDailyWeatherError() {
        if (pagerAdapter != null) {
            pagerAdapter.setShowRefreshDaily(true);
        }
    }

    /**
     * Showing the spinner takes effect immediately. Hiding it is delayed by 1000 ms through a
     * runnable posted to the layout, which runs on the UI thread.
     */
    private void showRefreshing(boolean refreshing) {
        if (swipeRefreshLayout != null) {
            if (!refreshing) {
                // hide the indicator after a short delay
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideRefreshing();
                    }
                }, 1000);
            } else {

                swipeRefreshLayout.setRefreshing(true);
            }
        }
    }

    final void hideRefreshing() {
        // Checked again because the delayed runnable may run after the views have been cleared.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Pager adapters may call this before onViewCreated, which is why the adapter and video are
     * null-checked. A visible fragment resumes the video; a hidden one pauses it.
     */
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (pagerAdapter != null) {
            pagerAdapter.setActive(isVisibleToUser);
        }
        if (videoView != null) {
            if (isVisibleToUser) {
                try {
                    if (!videoView.isPlaying()) {
                        videoView.resume();
                    }
                } catch (Exception ex) {

                }
            } else {
                try {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }
                } catch (Exception ex) {

                }
            }
        }
    }

    @Optional
    @OnClick(R.id.btn_go_select_city)
    void onClickGoSelectCity() {
        EditLocationsActivity.start(getActivity());
    }

}
