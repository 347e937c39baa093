/*
 * Builds and drives the weather screen's navigation drawer, which has a header with a city list
 * and a menu of setting switches and links. initView reads each setting from WeatherSettings to
 * set the starting state of the switches and labels. Most menu taps only post Message2 events on
 * the shared RxBus, and the activity then calls the toggle and refresh methods here to flip stored
 * values and sync the widgets. The inner CityAdapter shows the cities, collapsing them to three
 * plus a "more" row, and reports taps through OnCitySelectedListener. release drops the held
 * references and should be the last call.
 */
package com.brinedor.weather.view.acitivity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.activity.WeatherActivity;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.base.format.NetworkUtils;
import com.brinedor.weather.base.format.TimeFormat;
import com.brinedor.weather.notification.NotificationService;
import com.brinedor.weather.notification.PushTime;
import com.brinedor.weather.receiver.PeriodicRefreshReceiver;
import com.brinedor.weather.settings.WeatherSettings;

import java.util.Date;
import java.util.List;

public class NavigationViewContainer {

    /**
     * Receives the adapter position of the tapped city row, which indexes into the list given to
     * setCities.
     */
    public interface OnCitySelectedListener {
        void onCityClick(int position);
    }

    private static final int FLAG_INT = 17;
    private WeatherActivity activity;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;

    private SwitchCompat switchPrimary;
    private SwitchCompat switchSecondary;
    private SwitchCompat notificationSwitch;
    private SwitchCompat informationPushSwitch;
    private SwitchCompat weatherBallSwitch;
    private TextView alarmClockText;
    private SwitchCompat chargingProtectSwitch;
    private TextView removeAdText;
    private RecyclerView cityRecyclerView;
    private CityAdapter cityAdapter;
    /**
     * Menu taps post to this bus rather than changing settings here.
     */
    private RxBus eventDispatcher = RxBus.getInstance();

    /**
     * Created on first use and reused after that, so its starting time comes from the stored push
     * time at that first call.
     */
    private TimePickerDialog timePickerDialog;
    private MenuItem informationPushSettingItem;

    /**
     * Set by the activity; while it is unset, a city tap only closes the drawer.
     */
    private OnCitySelectedListener citySelectedListener;

    /**
     * The header and menu are wired at once, from the settings as they stand now.
     */
    public NavigationViewContainer(WeatherActivity context, NavigationView navigationView, DrawerLayout drawerLayout) {
        activity = context;
        this.navigationView = navigationView;
        this.drawerLayout = drawerLayout;
        initView();
    }

    private void initView() {

        // Inflated with attachToRoot false and then added through addHeaderView, which puts it at
        // the top of the drawer.
        View headerView = LayoutInflater.from(activity).inflate(R.layout.header_drawer_menu, navigationView, false);
        navigationView.addHeaderView(headerView);
        cityRecyclerView = ButterKnife.findById(headerView, R.id.recycler_view);
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        cityAdapter = new CityAdapter(activity);
        cityRecyclerView.setAdapter(cityAdapter);
        // The edit-location button opens the location editor and closes the drawer.
        ButterKnife.findById(headerView, R.id.btn_edit_location).setOnClickListener(this::onBackClick);

        Menu menu = navigationView.getMenu();
        MenuItem menuItem = menu.findItem(R.id.item_notification);
        if (menuItem != null) {
            // Each switch is its menu item's action view; a missing item or action view leaves the
            // field null, and later refresh methods check for that.
            notificationSwitch = (SwitchCompat) menuItem.getActionView();
            if (notificationSwitch != null) {
                notificationSwitch.setChecked(WeatherSettings.isWeatherNotificationEnabled());
            }
        }

        MenuItem pushMenuItem = menu.findItem(R.id.item_information_push);
        if (pushMenuItem != null) {
            informationPushSwitch = (SwitchCompat) pushMenuItem.getActionView();
            if (informationPushSwitch != null) {
                informationPushSwitch.setChecked(WeatherSettings.isInformationPushEnabled());
            }
        }

        informationPushSettingItem = menu.findItem(R.id.item_information_push_setting);
        if (informationPushSettingItem != null) {
            updatePushSettingTitle();
            // The item is shown here only when push is on; otherwise it keeps the visibility the
            // menu resource gives it, and togglePushInformation updates it later.
            if (WeatherSettings.isInformationPushEnabled()){
                informationPushSettingItem.setVisible(true);
            }
        }

        MenuItem ballItem = menu.findItem(R.id.item_weather_ball);
        if (ballItem != null) {
            weatherBallSwitch = (SwitchCompat) ballItem.getActionView();
            if (weatherBallSwitch != null) {
                weatherBallSwitch.setChecked(WeatherSettings.isWeatherBallEnabled());
            }
        }

        MenuItem alarmItem = menu.findItem(R.id.item_alarm_clock);
        if (alarmItem != null) {
            alarmClockText = (TextView) alarmItem.getActionView();
            if (alarmClockText != null) {
                updateAlarmClock();
                // Puts a right-side arrow, sized 12 by 19 dp, after the count text with 4 dp of
                // padding.
                alarmClockText.setCompoundDrawablePadding(NetworkUtils.dpToPx(activity, 4.0F));
                Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_slide_arrow);
                if (drawable != null) {
                    drawable.setBounds(0, 0, NetworkUtils.dpToPx(activity, 12.0F), NetworkUtils.dpToPx(activity, 19.0F));
                    alarmClockText.setCompoundDrawables(null, null, drawable, null);
                }
            }
        }

        MenuItem itemChargingProtect= menu.findItem(R.id.item_charging_protect);
        if (itemChargingProtect != null ) {
            // When either lock screen mode is already on, the item is hidden; otherwise it is
            // shown with its switch unchecked, and toggleChargingProtect flips it from there.
            if (WeatherSettings.isLockScreenEnabled() || WeatherSettings.isChargingLockScreenEnabled()){
                itemChargingProtect.setVisible(false);
            } else {
                itemChargingProtect.setVisible(true);

                chargingProtectSwitch = (SwitchCompat) itemChargingProtect.getActionView();

                chargingProtectSwitch.setChecked(false);
            }
        }

        MenuItem menuItem1 = menu.findItem(R.id.item_remove_ad);
        if (menuItem1 != null) {
            removeAdText = (TextView) menuItem1.getActionView();
        }

        navigationView.setNavigationItemSelectedListener(this::handleMenuItem);
    }

    private void onBackClick(View view) {
        EditLocationsActivity.start(activity);
        drawerLayout.closeDrawers();
    }

    /**
     * Most setting items only post an event, with the opposite of the stored value where a target
     * state is needed; for example, with the weather ball on, the event carries false. Rate-us and
     * privacy also close the drawer. Returning true marks the tapped item as selected.
     */
    private boolean handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_notification:
                // This event carries no value, because toggleNotification and switchNotification
                // flip the stored value themselves.
                eventDispatcher.post(new Message2(Message2.EVENT_CODE_SWITCH_NOTIFICATION));
                break;
            case R.id.item_information_push:
                eventDispatcher.post(new Message2(Message2.EVENT_CODE_SWITCH_INFORMATION_PUSH, !WeatherSettings.isInformationPushEnabled()));
                break;
            case R.id.item_information_push_setting:
                showTimePicker();
                break;
            case R.id.item_weather_ball:
                eventDispatcher.post(new Message2(Message2.EVENT_CODE_SWITCH_WEATHER_BALL, !WeatherSettings.isWeatherBallEnabled()));
                break;
            case R.id.item_charging_protect:
                eventDispatcher.post(new Message2(Message2.EVENT_CODE_SWITCH_CHARGING_PROTECT));
                break;
            case R.id.item_alarm_clock:
                eventDispatcher.post(new Message2(Message2.EVENT_CODE_OPEN_ALARM_CLOCK));
                break;
            case R.id.item_remove_ad :
                // Like the weather ball, this passes the opposite of the stored flag as the
                // requested state.
                eventDispatcher.post(new Message2(Message2.EVENT_CODE_SWITCH_REMOVE_AD, !WeatherSettings.isAdClosed()));
                break;
            case R.id.item_restore_ad:
                eventDispatcher.post(new Message2(Message2.EVENT_CODE_RESTORE_AD));
                break;
            case R.id.item_other_setting:
                OtherSettingActivity.start(activity);
                Analytics.logEvent("打开其他设置");
                break;
            case R.id.item_rate_us:
                // Records that the rate prompt has been shown before opening the store page.
                WeatherSettings.UserPrefs.setFiveRateShown();
                AppUtils.openAppMarket(AppUtils.getGooglePlayUrl(activity), activity);
                Analytics.logEvent("侧边栏去评分");

                drawerLayout.closeDrawers();
                break;
            case R.id.item_privacy_policy:
                // An exception while starting the viewer, such as no app handling the link, is
                // swallowed, and the drawer still closes.
                try {
                    String url = "http://www.privacy-site.example/privacy.html";
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                }catch (Exception e) {

                }
                drawerLayout.closeDrawers();
                break;
            default:
                break;
        }
        return true;
    }



    /**
     * Shows the number of enabled alarms, or empty text when it is zero or less; for example, two
     * enabled alarms show "2".
     */
    public void updateAlarmClock() {
        if (alarmClockText != null) {
            int bNum = WeatherSettings.UserPrefs.getEnabledAlarmClockCount();
            alarmClockText.setText(bNum <= 0 ? "": String.valueOf(WeatherSettings.UserPrefs.getEnabledAlarmClockCount()));
        }
    }

    /**
     * Writes the stored push time into the setting item's title: 7:05 becomes "07:05 >>" in
     * 24-hour format or "7:05 AM >>" in 12-hour format. Today's date only carries the hour and
     * minute for formatting. With no stored time, the title is left as it was.
     */
    private void updatePushSettingTitle() {
        MenuItem item = navigationView.getMenu().findItem(R.id.item_information_push_setting);
        PushTime pushTime = WeatherSettings.getInfoPushTime();
        if (pushTime != null) {
            Date date = new Date();
            date.setHours(pushTime.getHour());
            date.setMinutes(pushTime.getMinute());
            String format = TimeFormat.is12HourFormat() ? "h:mm a" : "HH:mm";
            item.setTitle(TimeFormat.format(date.getTime(), format) + " >>");
        }
    }

    private void showTimePicker() {
        if (timePickerDialog == null) {
            PushTime time = WeatherSettings.getInfoPushTime();
            timePickerDialog = new TimePickerDialog(
                    activity,
                    this::onTimeSet,
                    time.getHour(),
                    time.getMinute(),
                    true);
        }
        timePickerDialog.show();
    }

    /**
     * The time is stored first because updatePushSettingTitle reads it back from settings; the
     * alarm is rescheduled for the new time before the title is refreshed.
     */
    final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        WeatherSettings.setInfoPushTime(hourOfDay, minute);
        PeriodicRefreshReceiver.schedulePushInfoAlarm(activity, new PushTime(hourOfDay, minute), false);
        updatePushSettingTitle();
    }

    /**
     * Replaces the adapter's list, which is kept by reference, and redraws every row.
     */
    public void setCities(List<WeatherPager> list) {
        cityAdapter.setCities(list);
    }

    /**
     * Drops the activity, views, dialog and listener; methods that use them should not be called
     * after this.
     */
    public void release() {
        citySelectedListener = null;
        activity = null;
        navigationView = null;
        drawerLayout = null;
        timePickerDialog = null;
    }

    /**
     * Re-reads the lock screen setting; this does nothing while the switch field is unset.
     */
    public void refreshSwitchPrimary() {
        if (switchPrimary != null) {
            switchPrimary.setChecked(WeatherSettings.isLockScreenEnabled());
        }
    }

    public void refreshSwitchSecondary() {
        if (switchSecondary != null) {
            switchSecondary.setChecked(WeatherSettings.isQuickToolsEnabled());
        }
    }

    /**
     * Flips the stored value first and then updates the switch.
     */
    public void toggleNotification() {
        boolean on = switchNotification(activity);
        if (notificationSwitch != null) {
            notificationSwitch.setChecked(on);
        }
    }

    /**
     * Flips the stored value and returns the new one. Enabling starts the notification and
     * schedules its alarm; disabling only sends the close action.
     */
    public static boolean switchNotification(Context context) {
        boolean isNotificationOpen = WeatherSettings.isWeatherNotificationEnabled();
        WeatherSettings.setWeatherNotificationEnabled(!isNotificationOpen);
        if (!isNotificationOpen) {
            NotificationService.startAction(context, "com.brinedor.weather.notification.ACTION_OPEN_NOTIFICATION");
            PeriodicRefreshReceiver.scheduleNotificationAlarm(context);
        } else {
            NotificationService.startAction(context, "com.brinedor.weather.notification.ACTION_CLOSE_NOTIFICATION");
        }
        return !isNotificationOpen;
    }

    /**
     * The setting item's visibility follows the new state.
     */
    public void togglePushInformation() {
        boolean on = switchPushInformation(activity);
        informationPushSwitch.setChecked(on);
        if (informationPushSettingItem != null) {
            informationPushSettingItem.setVisible(on);
        }
    }

    /**
     * Flips the stored value and returns the new one. Turning push off cancels the alarm; turning
     * it on schedules the alarm at the stored time.
     */
    public static boolean switchPushInformation(Context context) {
        boolean isInfoPushOpen = WeatherSettings.isInformationPushEnabled();
        WeatherSettings.setInformationPushEnabled(!isInfoPushOpen);
        if (isInfoPushOpen) {
            PeriodicRefreshReceiver.cancelPushInfoAlarm(context);
        } else {
            PeriodicRefreshReceiver.schedulePushInfoAlarm(context, WeatherSettings.getInfoPushTime(), false);
        }
        return !isInfoPushOpen;
    }

    public void refreshWeatherBall() {
        if (weatherBallSwitch != null) {
            weatherBallSwitch.setChecked(WeatherSettings.isWeatherBallEnabled());
        }
    }

    /**
     * Flips the stored charging lock-screen value and mirrors it on the switch. An analytics event
     * is logged only when the value is turned on.
     */
    public void toggleChargingProtect() {
        boolean isChargingOpen = WeatherSettings.isChargingLockScreenEnabled();
        WeatherSettings.setChargingLockScreenEnabled(!isChargingOpen);

        if (chargingProtectSwitch != null) {
            chargingProtectSwitch.setChecked(!isChargingOpen);
        }

        if (!isChargingOpen) {
            Analytics.logEvent("添加充电保护");
        }
    }

    /**
     * Null or empty text clears the label; without a remove-ad label nothing happens.
     */
    public void setRemoveAdText(String text) {
        if (removeAdText != null && !TextUtils.isEmpty(text)) {
            removeAdText.setText(text);
        } else if (removeAdText != null) {
            removeAdText.setText(null);
        }
    }

    /**
     * Redraws only row 0, which is enough when just the first city's label changes.
     */
    public void refreshCities() {
        if (cityAdapter != null) {
            cityAdapter.refreshFirstItem();
        }
    }

    public void setOnCitySelectedListener(OnCitySelectedListener citySelectedListener) {
        this.citySelectedListener = citySelectedListener;
    }

    public void notifyCitiesChanged() {
        if (cityAdapter != null) {
            cityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lists the cities in the drawer header. Up to three cities show as plain rows; with more, a
     * last row toggles expanded, which shows every city above that row.
     */
    class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_CITY = 0;
        private static final int TYPE_MORE = 1;
        private List<WeatherPager> cities;
        /**
         * Shared by all rows: whether every city shows or only the first three.
         */
        private boolean expanded = false;

        private LayoutInflater inflater;

        public CityAdapter(Context context) {
            inflater = LayoutInflater.from(context);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            switch (viewType) {
                case TYPE_CITY:
                    holder = new CityMenuHolder(inflater.inflate(R.layout.item_menu_city, parent, false));
                    break;
                case TYPE_MORE:
                    holder = new MoreMenuHolder(inflater.inflate(R.layout.item_menu_city_more, parent, false));
                    break;
                default:
                    holder = new CityMenuHolder(inflater.inflate(R.layout.item_menu_city, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A holder's type always matches the type it was created for, so these casts follow
            // getItemViewType.
            switch (getItemViewType(position)) {
                case TYPE_CITY:
                    ((CityMenuHolder)holder).bindData(position);
                    break;
                case TYPE_MORE:
                    ((MoreMenuHolder)holder).bindData(position);
                    break;
            }
        }

        public void refreshFirstItem() {
            notifyItemChanged(0);
        }

        @Override
        public int getItemViewType(int position) {
            // The more row exists only with more than three cities, and only as the last row. For
            // example, five cities collapsed give 4 rows, and row 3 is the more row; expanded, row
            // 5 is.
            if (cities.size() > 3 && position == getItemCount()-1) {
                return TYPE_MORE;
            }
            return TYPE_CITY;
        }

        public void setCities(List<WeatherPager> citiesList) {
            cities = citiesList;
            notifyDataSetChanged();
        }

        // With more than three cities, a trailing "more" row is added; collapsed, only the first three cities show.
        @Override
        public int getItemCount() {
            // For example, null gives 0 rows, 3 cities give 3, and 5 cities give 4 collapsed and 6
            // expanded.
            return cities == null ? 0 : cities.size() <= 3 ? cities.size() : expanded ? cities.size() + 1 : 4;
        }

        class CityMenuHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.line)
            View line;

            @BindView(R.id.tv_city_name)
            TextView tvCityName;

            public CityMenuHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bindData(int position) {
                WeatherPager pager = cities.get(position);
                // Type 1 rows show the city name alone; every other type is labelled as the user's
                // own location, with the city in parentheses when it is known.
                if (pager.getType() != 1) {
                    String name = activity.getString(R.string.my_location);
                    if (!TextUtils.isEmpty(pager.getCity())) {
                        name = name + " (" + pager.getCity() + ")";
                    }
                    tvCityName.setText(name);
                } else {
                    tvCityName.setText(pager.getCity());
                }

                // The divider is hidden on the last row, so none shows at the bottom of the list.
                line.setVisibility(getItemCount() - 1 == position ? View.GONE : View.VISIBLE);

                // The click captures the position at bind time; every data change goes through a
                // notify call, which rebinds the rows and refreshes it.
                itemView.setOnClickListener(v -> onCityItemClick(position, v));
            }

            /**
             * The listener is told first, then the drawer closes.
             */
            final void onCityItemClick(int position, View view) {
                if (citySelectedListener != null) {
                    citySelectedListener.onCityClick(position);
                }
                drawerLayout.closeDrawers();
            }
        }

        class MoreMenuHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_more)
            TextView tvMore;

            @BindView(R.id.img_arraw)
            ImageView tvArrow;

            public MoreMenuHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bindData(int position) {
                if (expanded) {
                    tvMore.setText(R.string.collapse);
                    // The arrow turns 180 degrees while the list is expanded.
                    tvArrow.setRotation(180);
                } else {
                    // Shows how many cities are hidden; for example, five cities give 2.
                    tvMore.setText(activity.getString(R.string.show_more_format, (cities.size() - 3)));
                    tvArrow.setRotation(0);
                }
                itemView.setOnClickListener(this::toggleExpanded);
            }

            void toggleExpanded(View view) {
                expanded = !expanded;
                // A full refresh is needed because the row count changes, for example from 4 to 6
                // with five cities, and the more row's label must change too.
                notifyDataSetChanged();
            }

        }
    }


}
