package com.brinedor.weather.view;

import android.content.Context;

/**
 * What every screen offers its presenter: a loading state, an error message, its context and a
 * way to close itself.
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void showError(String errorMessage);

    Context context();

    void exit();
}
