package com.brinedor.weather.view;

import java.util.List;

/**
 * View of ResultPresenter: shows the list it was started with.
 */
public interface ResultView extends BaseView {

    void showResults(List resultData);
}
