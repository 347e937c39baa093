/*
 * Screen that lists the alarms held in AlarmStore through a cursor-backed RecyclerView adapter.
 * onCreate wires up the controller, the store (whose change callback is reloadAlarms), the adapter
 * and the buttons, then loads the list once. reloadAlarms swaps in a fresh cursor and switches
 * between the list and the empty view. Rows and the add button open AlarmEditActivity, whose
 * result either deletes the returned alarm or reloads the list. Every delete cancels the alarm's
 * schedule before removing it from the store.
 */
package com.brinedor.weather.view.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.weather.alarmclock.Alarm;
import com.brinedor.weather.alarmclock.adapter.ItemListener;
import com.brinedor.weather.alarmclock.data.AlarmStore;
import com.brinedor.weather.alarmclock.scheduler.AlarmController;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.presenter.SimplePresenter;
import com.brinedor.weather.settings.WeatherSettings;
import com.brinedor.weather.view.SimpleView;
import com.brinedor.weather.view.adapter.AlarmsCursorAdapter;

import javax.inject.Inject;

/**
 * The list of alarms. Add opens AlarmEditActivity for a new alarm, a row opens it for that alarm;
 * edit mode shows delete buttons on the rows. The list reloads whenever the store changes.
 */
public class AlarmClockActivity extends SlideInPageActivity implements SimpleView, ItemListener<Alarm> {

    /**
     * Filled by the injection in initializeInjector, and used from onCreate onward.
     */
    @Inject
    SimplePresenter presenter;
    @Inject
    RxBus rxBus;

    private AlarmController alarmController;
    private AlarmStore alarmStore;
    private AlarmsCursorAdapter adapter;
    private View emptyView;
    private TextView btnEdit;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AlarmClockActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_clock);
        WeatherSettings.UserPrefs.setAlarmUsed();
        Analytics.logEvent("进入闹钟页面");
        alarmController = new AlarmController(this, null);
        // reloadAlarms is passed as the store's change callback, so any change to the store
        // refreshes the list.
        alarmStore = new AlarmStore(this, null, this::reloadAlarms, alarmController);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AlarmsCursorAdapter(this, alarmController);
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.ly_empty_alarm);
        btnEdit = (TextView) findViewById(R.id.btn_edit_alarm);

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_add_alarm).setOnClickListener(v -> AlarmEditActivity.startForNew(this));
        // Toggles edit mode, in which rows show their delete buttons; the button is hidden while
        // the list is empty.
        btnEdit.setOnClickListener(v -> adapter.setEditMode(!adapter.isEditMode()));

        presenter.attachView(this);
        // The first load; later loads come from store changes and from edit results.
        reloadAlarms();
    }

    private void reloadAlarms() {
        adapter.swapCursor(alarmStore.queryAlarms());
        // An empty list shows the empty view and hides the edit button.
        boolean empty = adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        btnEdit.setVisibility(empty ? View.GONE : View.VISIBLE);
        // Edit mode is switched off when the list empties, so the next alarm added does not appear
        // with a delete button.
        if (empty && adapter.isEditMode()) {
            adapter.setEditMode(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, and results without data, are ignored.
        if (requestCode != AlarmEditActivity.REQUEST_EDIT || data == null) {
            return;
        }
        Alarm alarm = data.getParcelableExtra("INTENT_KEY_DATA");
        if (alarm == null) {
            return;
        }
        // A delete result removes the alarm; a save result only reloads the list. Any other result
        // code changes nothing.
        if (resultCode == AlarmEditActivity.RESULT_DELETE) {
            deleteAlarm(alarm);
        } else if (resultCode == AlarmEditActivity.RESULT_SAVE) {
            reloadAlarms();
        }
    }

    private void deleteAlarm(Alarm alarm) {
        // The schedule is cancelled before the row goes, so nothing is left to fire for a removed
        // alarm.
        alarmController.cancelAlarm(alarm, false, false);
        alarmStore.deleteAlarm(alarm);
    }

    @Override
    public void onItemClick(Alarm item, int position) {
        if (item != null) {
            AlarmEditActivity.startForEdit(this, item);
        }
    }

    /**
     * The row's delete button in edit mode.
     */
    @Override
    public void onItemLongClick(Alarm item, int position) {
        if (item != null) {
            deleteAlarm(item);
        }
    }

    /**
     * Selection has no meaning on this screen.
     */
    @Override
    public void onItemSelected(Alarm item) {
    }

    @Override
    protected void initializeInjector() {
        getActivityComponent().injectAlarmClockActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The view is detached first, then the cursor is handed out of the adapter with
        // swapCursor(null) before the activity is destroyed.
        presenter.detachView();
        adapter.swapCursor(null);
        super.onDestroy();
    }
}
