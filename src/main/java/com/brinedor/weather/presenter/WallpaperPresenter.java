/*
 * Loads wallpaper categories and paged wallpaper lists from WeatherRepository for a WallpaperView,
 * and tracks the loading and hasMore state a scrolling list needs. Attaching the view fetches
 * categories until one fetch succeeds. loadWallpaperList fetches a given page with a mixId of 0,
 * and loadMoreWallpapers refetches the stored page with the mixId from the last non-empty result.
 * Each subscriber clears loading and hides the loading view on completion or error, and an empty
 * or failed list result clears hasMore so loadMoreWallpapers stops.
 */
package com.brinedor.weather.presenter;

import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.api.model.WallpaperCateList;
import com.brinedor.weather.api.model.WallpaperModelList;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.rxkit.RxSchedulers;
import com.brinedor.weather.view.WallpaperView;

import javax.inject.Inject;

import rx.Subscriber;

public class WallpaperPresenter extends BasePresenter<WallpaperView> {
    /**
     * Passed to view.showError to tell which request failed; a category failure and a list failure
     * use different keys.
     */
    public static final String CATES_LOAD_ERROR_TYPE = "ERROR_TYPE_WALLPAPER_CATES_LOAD";
    public static final String LIST_LOAD_ERROR_TYPE  = "ERROR_TYPE_WALLPAPER_LIST_LOAD_FAILED";

    private WeatherRepository weatherApi;
    private RxBus eventBus;
    /**
     * Set only by a non-empty category result, so after a failed or empty fetch loadWallpaperCates
     * will request again.
     */
    private boolean catesLoaded = false;
    /**
     * True after a non-empty page and cleared by an empty page or any list error;
     * loadMoreWallpapers returns early while it is false.
     */
    private boolean hasMore = false;
    private boolean loading = false;
    /**
     * Page last requested by loadWallpaperList; loadMoreWallpapers sends it again and never
     * changes it.
     */
    private int page;
    /**
     * Value returned with the latest non-empty list, sent back on the next loadMoreWallpapers
     * call.
     */
    private long mixId;

    @Inject
    public WallpaperPresenter(WeatherRepository weatherApi, RxBus eventBus) {
        this.weatherApi = weatherApi;
        this.eventBus = eventBus;
    }

    @Override
    protected void onViewAttached() {
        loadWallpaperCates();
    }

    /**
     * Judge whether has more wallpapers to load
     *
     * @return has more data
     */
    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Judge whether the wallpapers is loading
     *
     * @return loading state
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Load wallpaper categories
     */
    public void loadWallpaperCates() {
        // Once categories are in, this returns without a request, so repeated attaches fetch only
        // until one fetch succeeds.
        if (catesLoaded) return;
        // isLoading reports true from here until this subscriber's onCompleted or onError runs.
        loading = true;

        addSubscription(weatherApi.fetchWallpaperCategories().compose(RxSchedulers.<WallpaperCateList>io())
                .subscribe(new Subscriber<WallpaperCateList>() {
                    @Override
                    public void onCompleted() {
                        loading = false;
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // By the Subscriber contract, onCompleted does not follow an error, so
                        // loading is reset and the loading view is hidden here.
                        loading = false;
                        view.hideLoading();
                        view.showError(CATES_LOAD_ERROR_TYPE);
                    }

                    @Override
                    public void onNext(WallpaperCateList cateList) {
                        onCatesLoaded(cateList);
                    }

                    public void onCatesLoaded(WallpaperCateList cateList) {
                        // An empty category list keeps catesLoaded false and calls showError with
                        // an empty type key instead of CATES_LOAD_ERROR_TYPE.
                        if (!cateList.isEmpty()) {
                            catesLoaded = true;
                            view.onLoadWallpaperCates(cateList.getData());
                        } else {
                            view.showError("");
                        }
                    }
                }));
    }

    /**
     * Load wallpapers
     *
     * @param page current page
     */
    public void loadWallpaperList(int page) {
        // Stored so loadMoreWallpapers can repeat this page. The subscriber reports the field, not
        // the argument, so the value at response time is what the view receives.
        this.page = page;
        loading = true;

        // A fixed mixId of 0 is sent here; the first non-empty result supplies the mixId that
        // loadMoreWallpapers uses later.
        addSubscription(weatherApi.fetchWallpapers(page, 0L).compose(RxSchedulers.<WallpaperModelList>io()).subscribe(new
                                                                                                       Subscriber<WallpaperModelList>() {
            @Override
            public void onCompleted() {
                loading = false;
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hasMore = false;
                loading = false;
                view.hideLoading();
                view.showError(LIST_LOAD_ERROR_TYPE);
            }

            @Override
            public void onNext(WallpaperModelList wallpaperList) {
                onListLoaded(wallpaperList);
            }

            public void onListLoaded(WallpaperModelList wallpaperList) {
                if (!wallpaperList.isEmpty()) {
                    // Example: a page with items sets hasMore true, records its mixId and updates
                    // the view, while an empty page only sets hasMore false.
                    hasMore = true;
                    mixId = wallpaperList.getMixid();
                    view.onLoadWallpaperList(WallpaperPresenter.this.page, wallpaperList.getWallpaperList());
                } else {
                    hasMore = false;
                }
            }
        }));
    }

    /**
     * Load more wallpapers
     */
    public void loadMoreWallpapers() {
        // No request is made until a non-empty list has set hasMore, and the loading flag is not
        // checked here.
        if (!hasMore) return;
        loading = true;

        // Uses the same page number as the last loadWallpaperList call, together with the stored
        // mixId.
        addSubscription(weatherApi.fetchWallpapers(page, mixId).compose(RxSchedulers.<WallpaperModelList>io())
                .subscribe(new Subscriber<WallpaperModelList>() {
                    @Override
                    public void onCompleted() {
                        loading = false;
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hasMore = false;
                        loading = false;
                        view.hideLoading();
                        view.showError(LIST_LOAD_ERROR_TYPE);
                    }

                    @Override
                    public void onNext(WallpaperModelList wallpaperList) {
                        onMoreListLoaded(wallpaperList);
                    }

                    // Subscriber.onStart runs when subscribing, before any data arrives, so the
                    // view can show its load-more state first.
                    @Override
                    public void onStart() {
                        view.onLoadMore();
                    }

                    public void onMoreListLoaded(WallpaperModelList wallpaperList) {
                        if (!wallpaperList.isEmpty()) {
                            // mixId is updated before the view is notified, so a
                            // loadMoreWallpapers call triggered from that view callback sends the
                            // new value.
                            mixId = wallpaperList.getMixid();
                            view.onLoadMoreWallpaperList(page, wallpaperList.getWallpaperList());
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                    }
                }));
    }
}
