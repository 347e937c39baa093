/*
 * Screen for adding and managing weather cities. The user can type a name to search through the
 * injected presenter, pick a result to add it, manage saved cities in a list, or use a detected
 * current location. Setup order matters: onCreate reads the launch mode, binds views, then sets up
 * the toolbar and the Rx text and item-click streams. onPostCreate attaches the presenter as the
 * EditLocationView, and onDestroy detaches it. The presenter calls back into the show* methods to
 * fill the dropdown, the saved-city list and the location row. Added and removed cities are stored
 * through WeatherRepository and announced on RxBus as Message2 events.
 */
package com.brinedor.weather.view.acitivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.activity.WeatherActivity;
import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.api.model.WeatherSearchResult;
import com.brinedor.weather.base.BaseActivity;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.base.format.NetworkUtils;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.presenter.LocationSearchPresenter;
import com.brinedor.weather.view.EditLocationView;
import com.brinedor.weather.view.adapter.CityEditAdapter;
import com.brinedor.weather.view.adapter.WeatherCityFilterAdapter;
import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding.widget.RxAutoCompleteTextView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

public class EditLocationsActivity extends BaseActivity implements EditLocationView {

    /**
     * Request code used by startForResult, so the caller can match the result in onActivityResult.
     */
    public static final int REQUEST_EDIT_LOCATION = 17;
    public static final int MODE_NORMAL = 0;
    /**
     * Launch modes stored under "INTENT_KEY_DATA"; only MODE_FOR_RESULT changes behaviour, making
     * a city pick set RESULT_OK.
     */
    public static final int MODE_FOR_RESULT = 3;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.city_auto_complete)
    AutoCompleteTextView autoCompleteTextView;

    private WeatherCityFilterAdapter cityFilterAdapter;

    @BindView(R.id.txt_tip)
    TextView tvTip;

    @BindView(R.id.txt_current_location)
    TextView tvCurrentLocation;

    @BindView(R.id.img_anim_loading)
    ImageView imgLocLoading;

    private Animation locatingAnimation;

    @BindView(R.id.tv_edit_city_title)
    TextView tvEidtTitile;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.btn_back)
    View btnBack;

    @BindView(R.id.tv_enter_tip)
    View tvEnterTip;

    private int mode;

    @Inject
    LocationSearchPresenter locationPresenter;
    /**
     * Last located city. It is cleared when locating starts or fails and set by onLocationResult;
     * onRefreshLocationClick reuses it instead of locating again.
     */
    private WeatherPager currentPager;
    @Inject
    WeatherRepository weatherPagerManager;

    @Inject
    RxBus eventBus;

    /**
     * Text written into the search box after a pick. The text change that this causes matches the
     * value, so it does not trigger a new search.
     */
    private String currentCityName;

    public static void start(Activity context) {
        Intent intent = new Intent(context, EditLocationsActivity.class);
        intent.putExtra("INTENT_KEY_DATA", MODE_NORMAL);

        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    public static void startForResult(Activity context) {
        Intent intent = new Intent(context, EditLocationsActivity.class);
        intent.putExtra("INTENT_KEY_DATA", MODE_FOR_RESULT);
        context.startActivityForResult(intent, REQUEST_EDIT_LOCATION);
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_locations);
        // Reads the mode before anything else; a missing intent or extra leaves MODE_NORMAL.
        readIntentMode();
        Analytics.logEvent("进入城市编辑页面");
        // Binding must follow setContentView and precede initToolbar, which uses the bound
        // toolbar, back button and search box.
        ButterKnife.bind(this);

        initToolbar();
    }

    private void readIntentMode() {
        Intent intent = getIntent();
        if (intent != null) {
            mode = intent.getIntExtra("INTENT_KEY_DATA", MODE_NORMAL);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The presenter is attached only after the views are bound, so its callbacks can safely
        // update them.
        locationPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        // Detach comes before super.onDestroy, so the presenter stops calling back into the view
        // first.
        locationPresenter.detachView();
        super.onDestroy();
    }

    private void initToolbar() {
        toolbar.setTitle("");

        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(this::onBackClick);
        }

        // A 300 ms debounce on the main thread collapses quick typing: entering "Par" fast yields
        // one search for "Par" after the pause, not three. bindUntilEvent ends the subscription at
        // DESTROY.
        RxTextView.textChanges(autoCompleteTextView).debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(this::onSearchTextChanged);

        RxAutoCompleteTextView.itemClickEvents(autoCompleteTextView).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(this::onCitySelected);

        // Starts with no data; showSearchResult refills it with each search's city list.
        cityFilterAdapter = new WeatherCityFilterAdapter(this, null);
        autoCompleteTextView.setAdapter(cityFilterAdapter);

    }

    private void onBackClick(View view) {
        finish();
    }


    /**
     * Blank or whitespace-only text is ignored. The untrimmed text is compared with
     * currentCityName, and the trimmed text is searched. For example, right after picking "Paris ,
     * FR", the box holds exactly currentCityName, so the tip is hidden and no search runs.
     */
    private void onSearchTextChanged(CharSequence text) {
        if (text == null || TextUtils.isEmpty(text.toString().trim())) {
            return;
        }
        if (!text.toString().equals(currentCityName)) {
            locationPresenter.search(text.toString().trim());
            tvTip.setText(R.string.searching_city);
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.GONE);
        }

    }

    /**
     * Adds the tapped search result as a city. It stores the city as the new last selection,
     * reopens the main weather screen, broadcasts the addition and closes.
     */
    private void onCitySelected(AdapterViewItemClickEvent event) {
        int position = event.position();
        WeatherSearchResult.SearchCityModel dr = cityFilterAdapter.getItem(position);

        // Formatted as "City , Country", for example "Paris , FR". It must match the text set on
        // the next line so onSearchTextChanged recognises it.
        currentCityName = dr.getCity() + " , " + dr.getCountry();
        autoCompleteTextView.setText(dr.getCity() + " , " + dr.getCountry());
        tvCurrentLocation.setText(dr.getCity());
        autoCompleteTextView.setSelection(autoCompleteTextView.getText().length());
        autoCompleteTextView.dismissDropDown();
        tvTip.setVisibility(View.GONE);
        NetworkUtils.hideKeyboard(EditLocationsActivity.this, autoCompleteTextView);
        if (locationPresenter.isLocationFeatureEnabled()) {
            Analytics.logEvent("用户能定位并添加城市");
        } else {
            Analytics.logEvent("用户不能定位并添加城市");
        }
        WeatherPager pager = new WeatherPager(dr);

        // The pager is added first and then marked as the last selected one, so the weather screen
        // opens on the new city.
        weatherPagerManager.addPager(pager);
        weatherPagerManager.saveLastSelectedPager(pager);
        if (mode == MODE_FOR_RESULT) {
            setResult(RESULT_OK, null);
        }

        // CLEAR_TOP brings an existing WeatherActivity forward and drops the activities above it;
        // the action string lets it tell that it came from this screen.
        Intent i = new Intent(LockerApplication.appContext, WeatherActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setAction("ACTION_FROM_EDIT_LOCATION_ACTIVITY");
        startActivity(i);

        eventBus.post(new Message2(Message2.EVENT_CODE_ADD_CITY, pager));
        finish();
    }


    @Override
    protected void initializeInjector() {
        getActivityComponent().injectEditLocationsActivity(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * The message argument is not shown; the tip always shows the fixed "no results" string.
     */
    @Override
    public void showError(String message) {
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setText(R.string.searching_no);
    }

    @Override
    public Context context() {
        return this;
    }



    @Override
    public void exit() {
        finish();
    }

    @Override
    public void showSearchResult(WeatherSearchResult dblist) {
        cityFilterAdapter.reLoadWeatherLocations(dblist.getList());
    }

    @Override
    public void showCityList(List<WeatherPager> list) {
        // With no saved cities, the title and list are hidden and the enter tip stays visible.
        // Otherwise a new adapter is built on each call.
        if (list == null || list.isEmpty()) {
            tvEidtTitile.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tvEnterTip.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            cityEditAdapter = new CityEditAdapter(this, list);
            cityEditAdapter.setListener(new CityEditAdapter.OnOptListener() {
                @Override
                public void onSelectItem(WeatherPager item) {
                    weatherPagerManager.saveLastSelectedPager(item);
                }

                @Override
                public void onDeleteItem(WeatherPager item) {
                    // Removal goes through the presenter and is broadcast. The title and list hide
                    // once the adapter's count reads zero at this point.
                    locationPresenter.removePager(item);
                    eventBus.post(new Message2(Message2.EVENT_CODE_DELETE_CITY, item));
                    if (cityEditAdapter.getItemCount() == 0) {
                        tvEidtTitile.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            });
            recyclerView.setAdapter(cityEditAdapter);
        }
    }

    CityEditAdapter cityEditAdapter;

    /**
     * The rotation is loaded once and reused; clearing first restarts the spin if it is already
     * running.
     */
    private void startLocatingAnimation() {
        if (locatingAnimation == null) {
            locatingAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_refresh);
            locatingAnimation.setInterpolator(new LinearInterpolator());
        }

        imgLocLoading.clearAnimation();
        imgLocLoading.startAnimation(locatingAnimation);
    }

    /**
     * A null pager means locating failed; passing a null message shows the failed text without a
     * toast.
     */
    @Override
    public void onLocationResult(WeatherPager pager) {
        this.currentPager = pager;
        if (pager == null) {
            showLocationError((String) null);
        } else {
            showLocatedCity(pager);
        }
    }

    @Override
    public void showLocating() {
        currentPager = null;
        tvCurrentLocation.setText(R.string.loc_loading);
        startLocatingAnimation();
    }

    @Override
    public void showLocationError(String errorMessage) {
        currentPager = null;
        imgLocLoading.clearAnimation();
        tvCurrentLocation.setText(R.string.loc_failed);
        if (!TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLocatedCity(WeatherPager pager) {
        imgLocLoading.clearAnimation();
        if (pager != null) {
            // A located city also becomes the last selected pager.
            weatherPagerManager.saveLastSelectedPager(pager);
            tvCurrentLocation.setText(pager.getCity());
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home:
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Optional
    @OnClick(R.id.lin_current_location)
    void onRefreshLocationClick() {
        // In presenter state 1 with a located city held, tapping the row posts that city as an
        // add-located-city event and closes. Otherwise it logs an event and asks the presenter to
        // locate again.
        if (locationPresenter.getState() == 1 && currentPager != null) {
            Analytics.logEvent("重新定位点击天气");
            eventBus.post(new Message2(Message2.EVENT_CODE_ADD_LOCATED_CITY, currentPager));
            finish();
        } else {
            Analytics.logEvent("手动刷新位置");
            locationPresenter.refresh();
        }
    }

    @Optional
    @OnClick(R.id.img_anim_loading)
    void onRefreshLocationBtnClick() {
        // The loading image triggers a refresh only in presenter state 1; in any other state the
        // tap does nothing.
        if (locationPresenter.getState() == 1) {
            Analytics.logEvent("手动刷新位置");
            locationPresenter.refresh();
        }
    }
}
