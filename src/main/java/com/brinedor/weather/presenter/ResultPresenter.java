/*
 * Shows the result list carried in the INTENT_KEY_DATA parcelable extra of an incoming Intent. If
 * the intent is null, or the list is missing or empty, it asks the view to exit instead.
 */
package com.brinedor.weather.presenter;

import android.content.Intent;

import com.brinedor.weather.view.ResultView;

import java.util.List;

import javax.inject.Inject;

public class ResultPresenter extends BasePresenter<ResultView> {

    @Inject
    public ResultPresenter() {
    }

    public void handleIntent(Intent intent) {
        if (intent != null) {
            List resultData = intent.getParcelableArrayListExtra("INTENT_KEY_DATA");
            if (resultData != null && !resultData.isEmpty()) {
                view.showResults(resultData);
                return;
            }
        }

        view.exit();
    }
}
