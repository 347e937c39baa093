/*
 * A settings screen for the temperature unit, the wind speed unit, a language label, a home-screen
 * shortcut and location editing. onCreate binds the views, logs where the screen was opened from
 * using the intent action, and fills the labels from WeatherSettings. Unit rows open single-choice
 * dialogs, built once, that save the choice to WeatherSettings and post a unit-changed Message2 on
 * RxBus. City choices from SetDisplayCityDialog update the location mode and the repository, close
 * the screen, and refresh the notification, float ball and widgets. setupViews reads the injected
 * repository, so injection must be done before then.
 */
package com.brinedor.weather.view.acitivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.ActivityHelper;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.weather.LocaleUtils;
import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.base.BaseActivity;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.notification.NotificationService;
import com.brinedor.weather.receiver.PeriodicRefreshReceiver;
import com.brinedor.weather.settings.WeatherSettings;
import com.brinedor.weather.view.dialog.SetDisplayCityDialog;
import com.brinedor.weather.view.floatball.FloatBallManager;
import com.brinedor.weather.view.floatball.FloatWindowService;
import com.brinedor.weather.view.widget.RobotoTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class OtherSettingActivity extends BaseActivity implements
        SetDisplayCityDialog.CityChooseListener{
    /**
     * Intent actions compared in readIntentSource only to pick which analytics event gets logged.
     */
    public static final String FLOAT_BALL_ACTION = "FROM_FLOAT_BALL";
    public static final String FLOAT_BALL_ACTION_ALT= "FROM_WIDGET";

    private AlertDialog tempUnitDialog;

    private AlertDialog windUnitDialog;

    private SetDisplayCityDialog displayCityDialog;

    /**
     * Rebuilt every time the city list is shown or refreshed: the located pager if there is one,
     * then the saved city pagers, then an "other city" placeholder last.
     */
    private ArrayList<WeatherPager> weatherPagers;

    @BindView(R.id.other_btn_back) ImageView btnBack;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tem_unit) RobotoTextView temUnit;
    @BindView(R.id.setting_tem)
    LinearLayout settingTem;
    @BindView(R.id.wind_speed_unit)
    RobotoTextView windSpeedUnit;
    @BindView(R.id.setting_wind_speed)
    LinearLayout settingWindSpeed;
    @BindView(R.id.display_language)
    RobotoTextView displayLanguage;
    @BindView(R.id.other_Line) LinearLayout otherLine;

    /**
     * Injected through initializeInjector. Used by setupViews, onActivityResult,
     * showDisplayCityDialog and onCityChosen.
     */
    @Inject WeatherRepository weatherPagerManager;
    private RxBus eventBus = RxBus.getInstance();

    @Override
    protected void initializeInjector() {
        getActivityComponent().injectOtherSettingActivity(this);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_setting);
        Analytics.logEvent("进入其他设置页面");

        ButterKnife.bind(this);

        readIntentSource();

        setupViews();
    }

    private void readIntentSource() {
        Intent intent = getIntent();
        // A missing intent or action is treated as the default entry path. That event is logged
        // and the action checks are skipped.
        if (intent == null || intent.getAction() == null) {
            Analytics.logEvent("首页-->进入其他设置页面");
            return;
        }

        String action = intent.getAction();
        // Any other action string logs no source event.
        if (action.equals(FLOAT_BALL_ACTION)) {
            Analytics.logEvent( "天气球-->进入其他设置页面");
        }else if (action.equals(FLOAT_BALL_ACTION_ALT)) {
            Analytics.logEvent("widget-->进入其他设置页面");
        }
    }



    private void setupViews() {
        toolbar.setTitle("");

        // If installing the toolbar or enabling its up arrow throws, including a null action bar,
        // the hidden btnBack is shown and wired to onBackClick instead.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(this::onBackClick);
        }


        // 0 shows Celsius, and any other stored value shows Fahrenheit.
        temUnit.setText(WeatherSettings.getTempUnit() == 0 ?
                R.string.celsius : R.string.fahrenheit);

        // 0 is km/h, 1 is mph and 2 is m/s. Any other value leaves the label as the layout set it.
        switch (WeatherSettings.getWindUnit()) {
            case 0:
                windSpeedUnit.setText(R.string.kmh); break;
            case 1:
                windSpeedUnit.setText(R.string.mph); break;
            case 2:
                windSpeedUnit.setText(R.string.ms); break;
        }

        // Manual mode without a saved manual pager cannot be honored, so the setting is reset to
        // mode 0.
        if (WeatherSettings.getLocationMode() == 1
                && weatherPagerManager.getManualPager() == null ) {
            WeatherSettings.setLocationMode(0);
        }
        if(WeatherSettings.getLocationMode()==0
                && weatherPagerManager.getLocatedPager() != null) {

        }
        Locale locale = LocaleUtils.getLocale(this);
        // The language name is shown in that same language; for example, a French locale displays
        // "français".
        displayLanguage.setText(locale.getDisplayLanguage(locale));
    }

    void onBackClick(View view) {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The framework's home id and the app's own R.id.home both close the screen.
            case android.R.id.home:
            case R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 17 is handled. If the city dialog is still
        // visible, its list is rebuilt the same way as in showDisplayCityDialog so it reflects any
        // edits.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 17) {
            if (displayCityDialog != null && !displayCityDialog.isHidden()){
                WeatherPager weatherPager = weatherPagerManager.getLocatedPager();
                WeatherPager other = WeatherPager.getInvaildWeatherPager();
                other.setCity(getString(R.string.other_city));
                List<WeatherPager> weatherPagerList = weatherPagerManager.getCityPagers();
                weatherPagers = new ArrayList<>();
                if(weatherPager !=null){
                    weatherPagers.add(weatherPager);
                }
                weatherPagers.addAll(weatherPagerList);
                weatherPagers.add(other);
                displayCityDialog.setCities(weatherPagers);
            }




        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
    }

    /**
     * Its slide-in animation is paired with the slide-out applied in finish.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, OtherSettingActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    @OnClick({R.id.ly_select_temp_unit,R.id.ly_select_wind_unit,R.id.ly_select_language,R.id.ly_weather_shortcut,
            R.id.jump_to_edit_location_root})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_select_temp_unit:
                showTempUnitDialog();
                break;
            case R.id.ly_select_wind_unit:
                showWindUnitDialog();
                break;
            case R.id.jump_to_edit_location_root:
                EditLocationsActivity.startForResult( this);
                break;
            case R.id.ly_weather_shortcut:
                createShortcut();
                break;
        }
    }

    private void createShortcut() {
        // The shortcut is prepared and requested before logging. The toast appears after both
        // calls return.
        ActivityHelper.prepareShortcut(this);
        ActivityHelper.requestShortcut(this);
        // Logging failures, including Errors, are caught so that the toast is still shown.
        try {
            EventLogger.logEvent("NEWPIP_创建快捷方式");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Toast.makeText(this, R.string.already_establish, Toast.LENGTH_SHORT).show();

    }

    private void showTempUnitDialog() {
        // Built once and reused. The initially checked item is the unit saved when the dialog is
        // first created.
        if (tempUnitDialog == null) {
            tempUnitDialog = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle)
                    .setTitle(R.string.temperature_unit)
                    .setSingleChoiceItems(R.array.array_temp_unit,
                            WeatherSettings.getTempUnit(),
                            this::onTempUnitSelected)
                    .create();
        }
        tempUnitDialog.show();
    }

    final void onTempUnitSelected(DialogInterface dialog, int which) {
        // which 0 saves 0 (Celsius), and any other index saves 1 (Fahrenheit).
        temUnit.setText(which == 0 ?
                R.string.celsius : R.string.fahrenheit);
        WeatherSettings.setTempUnit(which == 0 ? 0 : 1);
        // Posted after the setting is saved, so subscribers reading WeatherSettings get the new
        // unit.
        eventBus.post(new Message2(Message2.EVENT_CODE_UNIT_CHANGED));
        // The notification, float ball and widgets are refreshed so they show temperatures in the
        // new unit.
        refreshNotifications();
        dialog.dismiss();
    }

    private void showDisplayCityDialog() {
        // Returns early if the activity is already marked destroyed, so no dialog fragment is
        // shown on it.
        if (isDestryed()) {
            return;
        }

        // For example, a located pager plus two saved cities gives a four-item list: located, city
        // one, city two, other.
        WeatherPager weatherPager = weatherPagerManager.getLocatedPager();
        WeatherPager other = WeatherPager.getInvaildWeatherPager();
        other.setCity(getString(R.string.other_city));
        List<WeatherPager> weatherPagerList = weatherPagerManager.getCityPagers();
        weatherPagers = new ArrayList<>();
        if(weatherPager !=null){
            weatherPagers.add(weatherPager);
        }
        weatherPagers.addAll(weatherPagerList);
        weatherPagers.add(other);
        displayCityDialog = new SetDisplayCityDialog();
        displayCityDialog.setCities(weatherPagers);

        displayCityDialog.setListener(this);
        // A new dialog instance is created and shown each time under the tag "123", with this
        // activity as its listener.
        displayCityDialog.show(getSupportFragmentManager(), "123");
    }

    private void showWindUnitDialog() {
        if (windUnitDialog == null) {
            windUnitDialog = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle)
                    .setTitle(R.string.wind_speed_unit)
                    .setSingleChoiceItems(R.array.array_wind_unit,
                            WeatherSettings.getWindUnit(),
                            this::onWindUnitSelected)
                    .create();
        }
        windUnitDialog.show();
    }

    final void onWindUnitSelected(DialogInterface dialog, int which) {

        // which 0 gives km/h and saves 0, which 1 gives mph and saves 1, and any other index gives
        // m/s and saves 2.
        windSpeedUnit.setText(which == 0 ? R.string.kmh : (which == 1 ?
                R.string.mph : R.string.ms));

        WeatherSettings.setWindUnit(which == 0 ? 0 : (which == 1 ? 1 : 2));
        eventBus.post(new Message2(Message2.EVENT_CODE_UNIT_CHANGED));
        dialog.dismiss();
    }

    private void openLocationEditor() {
        EditLocationsActivity.startForResult(this);
    }

    @Override
    public void onCityChosen(WeatherPager cityBundle) {
        // A null choice is ignored and the dialog stays open.
        if (cityBundle == null) return;

        // Type -1 opens the location editor and leaves the dialog open. Type 0 switches to
        // automatic location and type 1 stores the chosen city as the manual pager; both close the
        // dialog and the screen. Other types do nothing.
        switch (cityBundle.getType()){
            case -1:
                Analytics.logEvent( "选择天气定位方式--新城市");
                openLocationEditor();
                break;
            case 0:
                WeatherSettings.setLocationMode(0);
                weatherPagerManager.useAutoLocation();
                displayCityDialog.dismiss();
                // finish is called before refreshFloatingUi, which still uses this activity as its
                // context.
                finish();
                refreshFloatingUi();
                Analytics.logEvent("选择天气定位方式--自动");
                break;
            case 1:
                WeatherSettings.setLocationMode(1);
                weatherPagerManager.setManualPager(cityBundle);
                displayCityDialog.dismiss();
                Analytics.logEvent("选择天气定位方式--手动");
                finish();
                refreshFloatingUi();
                break;
        }

    }

    @Override
    public void onCancelClick(View view) {
        // Cancel only dismisses the dialog. The settings are left unchanged.
        displayCityDialog.dismiss();
    }



    /**
     * Refreshes after a temperature unit change. The float ball's existing small view is redrawn,
     * and each refresh runs only if its feature is enabled.
     */
    private void refreshNotifications() {
        if (WeatherSettings.isWeatherNotificationEnabled()) {
            NotificationService.startAction(this, "com.brinedor.weather.notification.ACTION_SHOW_NOTIFICATION");
        }

        if (WeatherSettings.isWeatherBallEnabled()) {
            FloatBallManager.getInstance().refreshSmallView(this);
        }

        if (WeatherSettings.hasAnyWidget()) {
            PeriodicRefreshReceiver.scheduleWidgetRefresh(this);

        }
    }

    /**
     * Like refreshNotifications, except that the float ball is refreshed by starting
     * FloatWindowService instead of redrawing the existing view.
     */
    private void refreshFloatingUi() {
        if (WeatherSettings.isWeatherNotificationEnabled()) {
            NotificationService.startAction(this, "com.brinedor.weather.notification.ACTION_SHOW_NOTIFICATION");
        }

        if (WeatherSettings.isWeatherBallEnabled()) {
            FloatWindowService.startService(this);
        }

        if (WeatherSettings.hasAnyWidget()) {
            PeriodicRefreshReceiver.scheduleWidgetRefresh(this);
        }
    }


}
