package com.brinedor.weather.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brinedor.locker.LockerApplication;
import com.brinedor.weather.view.BaseView;

public abstract class BasePresenter<T extends BaseView> {

    // The view passed to this presenter.
    protected T view;

    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    /**
     * Set or attach the instance to this Presenter
     */
    public void attachView(@NonNull T view) {
        // The view is set before onViewAttached so that subclasses can use it right away.
        this.view = view;
        onViewAttached();
    }

    /**
     * Will be execute immediately after attachView(T view) method.
     * Can be used to initialize the view elements
     */
    protected void onViewAttached() {
    }

    public void onStart() {
    }

    /**
     * Called when the host comes back to the foreground; by default the same as onStart.
     */
    public void onStart4() {
        onStart();
    }

    public void onStop() {
    }

    public void detachView() {
        // Ends every added subscription before the view is dropped, so no callback reaches a null
        // view.
        subscriptions.clear();
        view = null;
    }

    protected Context getContext() {
        // Falls back to the application context while no view is attached, for example after
        // detachView.
        return view != null ? view.context() : LockerApplication.getAppContext();
    }


    protected void addSubscription(rx.Subscription subscription) {
        subscriptions.add(subscription);
    }
}
