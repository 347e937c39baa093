/*
 * Lists daily forecasts that the caller packs into the intent. onCreate sets up the list, attaches
 * itself to the injected presenter and hands it the intent. showResults, the ResultView callback,
 * builds a fresh adapter every time it is called. The presenter is used right after
 * super.onCreate, so injection must have happened by then, and it is detached again in onDestroy.
 */
package com.brinedor.weather.view.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinedor.locker.R;
import com.brinedor.weather.api.model.WeatherDailyModel;
import com.brinedor.weather.presenter.ResultPresenter;
import com.brinedor.weather.view.ResultView;
import com.brinedor.weather.view.adapter.WeatherDailyAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The full daily forecast list; its rows open DailyDetailActivity. The days come in under
 * "INTENT_KEY_DATA" and are handed over by ResultPresenter.
 */
public class WeatherDailyAcitivty extends SlideInPageActivity implements ResultView {

    @Inject
    ResultPresenter presenter;

    private RecyclerView recyclerView;

    /**
     * The new page slides in from the right while the caller holds still.
     * SlideInPageActivity.finish plays the reverse animation.
     */
    public static void start(Activity activity, ArrayList<WeatherDailyModel.WeatherDailyInfo> dailyInfos) {
        Intent intent = new Intent(activity, WeatherDailyAcitivty.class);
        intent.putParcelableArrayListExtra("INTENT_KEY_DATA", dailyInfos);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_daily);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btn_back).setOnClickListener(WeatherDailyClickListener.create(this));
        // Attaching comes before handleIntent, so results the presenter produces from the intent
        // already have a view to reach.
        presenter.attachView(this);
        presenter.handleIntent(getIntent());
    }

    @Override
    protected void initializeInjector() {
        getActivityComponent().injectWeatherDailyActivity(this);
    }

    void onViewClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public void showResults(List resultData) {
        // resultData must hold WeatherDailyInfo items. The cast is unchecked, so other element
        // types only show up once the adapter reads them.
        recyclerView.setAdapter(new WeatherDailyAdapter(this, (List<WeatherDailyModel.WeatherDailyInfo>) resultData));
    }

    @Override
    protected void onDestroy() {
        // Detaching comes before the activity is torn down, pairing the attachView call in
        // onCreate.
        presenter.detachView();
        super.onDestroy();
    }
}
