package com.brinedor.weather.view;

/**
 * View of SimplePresenter, which asks nothing beyond the base calls.
 */
public interface SimpleView extends BaseView {
}
