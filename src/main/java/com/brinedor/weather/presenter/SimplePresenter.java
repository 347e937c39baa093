/*
 * Presenter for a SimpleView that adds nothing to BasePresenter's lifecycle.
 */
package com.brinedor.weather.presenter;

import com.brinedor.weather.view.SimpleView;

import javax.inject.Inject;

public class SimplePresenter extends BasePresenter<SimpleView> {

    @Inject
    public SimplePresenter() {}

}
