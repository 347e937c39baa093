/*
 * Backs the location editing screen. On attach it shows the repository's current pager and its
 * saved pagers; it also runs city searches and locates the device to build a new pager. Both
 * requests report back through small callback classes that call the package-private show methods.
 * The state field keeps a second locate request from starting while one is running.
 */
package com.brinedor.weather.presenter;

import android.text.TextUtils;

import com.brinedor.locker.R;
import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.api.model.WeatherSearchResult;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.rxkit.RxSchedulers;
import com.brinedor.weather.view.EditLocationView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

/**
 * <p>Encapsulates the business relating with
 * {@link EditLocationView}
 */
public class LocationSearchPresenter extends BasePresenter<EditLocationView> {

    /**
     * <p>State of loading location info
     */
    public static final int STATE_UNSET = -1;
    public static final int STATE_LOADING = 0;
    public static final int STATE_LOADED = 1;
    public static final int STATE_ERROR = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LocationState {
    }

    /**
     * The state moves to loading in fetchPager, to loaded when a non-null pager arrives, and to
     * error on a location failure. A null pager leaves it unchanged.
     */
    private int state = STATE_UNSET;

    /**
     * Package-private so that PagerFetchFunc can reach the repository.
     */
    WeatherRepository weatherRepository;

    private RxBus settings;

    @Inject
    public LocationSearchPresenter(WeatherRepository weatherRepository, RxBus settings) {
        this.weatherRepository = weatherRepository;
        this.settings = settings;
    }

    @Override
    protected void onViewAttached() {
        // A null pager is still passed to the view; only a non-null one marks the state loaded.
        WeatherPager pager = weatherRepository.getEffectivePager();
        if (pager != null) {
            state = STATE_LOADED;
        }
        view.showPager(pager);
        view.showPagers(weatherRepository.getPagers());
    }

    public void search(String searchWord) {
        // A null or empty search word starts no request.
        if (TextUtils.isEmpty(searchWord)) {
            return;
        }

        // The search runs on the io scheduler, and its result or error is delivered on the Android
        // main thread.
        addSubscription(weatherRepository.searchCity(searchWord)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(SearchResultAction.create(this), SearchErrorAction.create(this)));
    }

    void showSearchResult(WeatherSearchResult searchResult) {
        // No result and an empty list are treated alike: the view gets an error with an empty
        // message.
        if (searchResult == null || searchResult.getList().isEmpty()) {
            view.showError("");
        } else {
            view.showSearchResult(searchResult);
        }
    }

    void showSearchError(Throwable e) {
        view.showError("");
    }

    public void refresh() {
        reloadLocation();
    }

    private void reloadLocation() {
        fetchPager();
    }

    private void fetchPager() {
        // Because the state is set to loading before subscribing, a refresh during an active
        // locate request returns here.
        if (state == STATE_LOADING) {
            return;
        }
        state = STATE_LOADING;
        view.showLoading();

        // PagerFetchFunc turns each emitted Location into a pager request, and the result waits
        // 300 ms before it reaches the callbacks.
        addSubscription(weatherRepository.locateDevice(getContext())
                .flatMap(new PagerFetchFunc(this))
                .delay(300, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.io())
                .subscribe(PagerResultAction.create(this), PagerErrorAction.create(this)));
    }

    void showPager(WeatherPager pager) {
        if (pager != null) {
            state = STATE_LOADED;
        }
        view.showPager(pager);
    }

    void showLocationError(Throwable e) {
        state = STATE_ERROR;

        // Every failure, whatever the Throwable, shows the same no-permission message.
        String errorMessage = getContext().getString(R.string.wearing_have_no_locate_permission);
        view.showLocationFailed(errorMessage);
    }

    public void savePager(WeatherPager pager) {
        weatherRepository.addPager(pager);
    }

    public void removePager(WeatherPager pager) {
        weatherRepository.removePager(pager);
    }

    public int getState() {
        return state;
    }

    public boolean isLocationFeatureEnabled(){
        return weatherRepository.hasDefaultPager();
    }
}
