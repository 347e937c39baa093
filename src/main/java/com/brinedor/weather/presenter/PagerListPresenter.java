/*
 * Builds the list of weather pages for a PagerListView. Attaching the view starts a
 * device-location request composed with RxSchedulers.io(), and LocationToPagerFunc turns each
 * located Location into a pager appended to the shared pagers list. When that stream completes,
 * ReloadAction calls showPagers, which merges in the repository's pagers or a fallback page,
 * pushes the list to the view, hides loading, warns if no located page exists and then starts the
 * optional update check. The pagers list and the hasLocatedPager flag are shared state that each
 * request resets.
 */
package com.brinedor.weather.presenter;

import android.location.Location;

import com.brinedor.locker.R;
import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.rxkit.RxSchedulers;
import com.brinedor.weather.settings.WeatherSettings;
import com.brinedor.weather.view.PagerListView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class PagerListPresenter extends BasePresenter<PagerListView> {

    private WeatherRepository weatherApi;
    private List<WeatherPager> pagers;
    /**
     * Set once any page standing for a real location is added; showPagers reads it to decide
     * whether to warn that locating failed.
     */
    private boolean hasLocatedPager = false;
    private RxBus eventBus;

    @Inject
    public PagerListPresenter(WeatherRepository weatherApi, RxBus eventBus) {
        this.weatherApi = weatherApi;
        this.pagers = new ArrayList<>();
        this.eventBus = eventBus;
    }

    @Override
    protected void onViewAttached() {
        loadInitial();
    }

    private void loadInitial() {
        requestWeather();
    }

    private void requestWeather() {
            view.showLoading();

        // Reset before each request so that pages and the flag from an earlier load don't carry
        // over into this one.
        hasLocatedPager = false;

        pagers.clear();

        // onErrorResumeNext turns a location error into an empty stream, so completion, not
        // ErrorLogAction, reaches ReloadAction on both success and failure.
        addSubscription(
                weatherApi.locateDevice(view.context())
                        .compose(RxSchedulers.<Location>io())
                        .map(LocationToPagerFunc.create(this)).onErrorResumeNext(Observable.<List<WeatherPager>>empty())
                        .subscribe(ListLoadAction.getInstance(), ErrorLogAction.getInstance(), ReloadAction.create(this)));
    }

    /**
     * Called by LocationToPagerFunc for each location fix; it returns the shared list itself, not
     * a copy.
     */
    List<WeatherPager> addLocatedPager(Location location) {
        hasLocatedPager = true;
        WeatherPager pager = new WeatherPager(location);
        pagers.add(pager);

        return pagers;
    }

    /**
     * Precedence: repository pagers are added first, and they are added even after a located page.
     * If there are none and no fix came in, the stored pager is used, or else the invalid
     * placeholder. Example: no repository pagers, no fix and no stored pager give one invalid page
     * plus the unable-to-locate warning.
     */
    final void showPagers() {
        if (!weatherApi.getPagers().isEmpty()) {
            hasLocatedPager = true;
            pagers.addAll(weatherApi.getPagers());
        } else if (!hasLocatedPager) {
            WeatherPager pager = weatherApi.getStoredPager();
            if (pager != null) {
                hasLocatedPager = true;
                pagers.add(pager);
            } else {
                pagers.add(WeatherPager.getInvaildWeatherPager());
            }
        }

        view.loadPagers(pagers);

        view.hideLoading();

        if (!hasLocatedPager) {
            view.showError(view.context().getString(R.string.warning_request_current_unable_locate));
        }

        checkUpdate();
    }

    public void addPager(WeatherPager pager) {
        weatherApi.addPager(pager);
    }

    /**
     * update the city of the first pager
     *
     * @param cityName new city name
     */
    public void updateCityName(String cityName) {
        if (!pagers.isEmpty()) {
            pagers.get(0).setCity(cityName);
        }
    }

    /**
     * add new city to cities list
     */
    public void addCity(WeatherPager pager) {
        // Only pagers of type 0 go past this point, and a null pager also passes the guard.
        if (pager != null && pager.getType() != 0) {
            return;
        }

        // If type 1 is in the first slot, the city is appended and a list-changed event is posted.
        // Otherwise only a change-city event is posted, and the view reloads the unchanged list.
        if (!pagers.isEmpty()) {
            // if locate city exists
            if (pagers.get(0).getType() == 1) {
                pagers.add(pager);
                view.loadPagers(pagers);
                eventBus.post(new Message2(Message2.EVENT_CODE_CITY_LIST_CHANGED, pager));
            } else {
                eventBus.post(new Message2(Message2.EVENT_CODE_CHANGE_CITY, pager));
                view.loadPagers(pagers);
            }

        }
    }


    /**
     * Runs only when WeatherSettings allows it; the result goes to showUpdateDialog and any error
     * goes to UpdateErrorAction.
     */
    private void checkUpdate() {
        if (WeatherSettings.shouldCheckAppUpdate()) {
            addSubscription(weatherApi.isServiceAvailable()
                    .compose(RxSchedulers.<Boolean>io()).subscribe(UpdateCheckAction.create(this), UpdateErrorAction.getInstance()));

        }
    }

    static void onPagersLoaded(List<WeatherPager> pagers) {

    }

    static void logWeatherError(Throwable error) {

    }

    static void logUpdateError(Throwable error) {
    }

    /**
     * A true result opens the update popup; a false result does nothing.
     */
    void showUpdateDialog(Boolean available) {
                if (available) {
                    view.popupAppUpdate();
                }

    }
}
