package com.brinedor.weather.view;

/**
 * View bound to a presenter.BasePresenter; it has the same five calls as BaseView.
 */
public interface BaseView2 extends BaseView {
}
