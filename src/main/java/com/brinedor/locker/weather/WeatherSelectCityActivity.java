/*
 * Lets the user pick where weather comes from, through an auto-location switch, a city search box
 * whose results fill a CityListAdapter dropdown, a temperature unit selector and a shortcut row.
 * Typing calls searchCity, which allows one CityInfoLoader request at a time through canSearch.
 * Text typed meanwhile is kept in pendingCityName for a rerun when the request ends. Picking a
 * city stores its coordinates and label in preferences, turns AutoLocation off and clears the
 * WeatherManager cache. Back navigation may open WeatherActivity or MainNewActivity, depending on
 * openWeatherOnBack and fromBox.
 */
package com.brinedor.locker.weather;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.ActivityHelper;
import com.brinedor.locker.activity.FullscreenActivity;
import com.brinedor.locker.activity.MainNewActivity;
import com.brinedor.locker.activity.WeatherActivity;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.switchbutton.SwitchButton;
import com.brinedor.locker.views.WeatherTemperatureDialog;
import com.brinedor.locker.wallpaper.views.WallPaperBlurView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 选择天气城市的UI Activity
 */
public class WeatherSelectCityActivity extends FullscreenActivity
{

	
	private static final String TAG = "WeatherSelectCityActivity";
	
	private SwitchButton autoLocationSwitch;
	private TextView currentLocationText;
	private TextView tipText;
	private ImageView cancelButton;

	private AutoCompleteTextView cityInput;
	private CityListAdapter cityAdapter;
	/**
	 * Latest parsed search result. Each response replaces it, and setupCityList pushes it into the
	 * adapter.
	 */
	private ArrayList<City> cities = null;
	/**
	 * False while a request is in flight. The success, failure and cancel callbacks each set it
	 * back.
	 */
	private boolean canSearch = true;
	/**
	 * Only the newest text typed during a request is kept; earlier ones are overwritten.
	 */
	private String pendingCityName = null;
	private boolean fromBox = false;
	
	private RelativeLayout unitLayout;
	private TextView unitText;
	private SwitchButton secondSwitch;
	
	/**
	 * Sent with each request and compared with formKey in the success callback.
	 */
	private static final String CITY_INFO_TYPE = "weatherCityInfo";
	
	/**
	 * Set when the weatherSpeedy preference is on. It takes precedence over fromBox in
	 * onBackPressed.
	 */
	private boolean openWeatherOnBack = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_weather_select_city);

		WallPaperBlurView blur_view = (WallPaperBlurView) findViewById(R.id.blur_bg);
		blur_view.refresh();
		autoLocationSwitch = (SwitchButton) findViewById(R.id.switch_auto_location);
		currentLocationText = (TextView) findViewById(R.id.txt_current_location);
		tipText = (TextView) findViewById(R.id.txt_tip);
		cityInput = (AutoCompleteTextView) findViewById(R.id.city_auto_complete);
		cities = new ArrayList<City>();
		
		// These run after the views above are found, because their listeners use
		// currentLocationText, tipText, autoLocationSwitch and cityInput.
		setupCancelButton();
		setupUnitSelector();
		setupAutoLocation();
		setupCityList();
		
		try
		{
			Intent intent = getIntent();
			if(intent != null)
			{
				fromBox = intent.getBooleanExtra("isFromBox", false);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Runs after fromBox is read from the intent, since it may reset fromBox to false.
		setupShortcut();
	}

	/**
	 *  桌面快图标捷方式设置
	 */
	private void setupShortcut()
	{
		final RelativeLayout rlShortcut  =  (RelativeLayout) findViewById(R.id.rl_weather_shortcut);
		
		// When weatherSpeedy is on, the row is hidden and back navigation goes to WeatherActivity
		// instead of MainNewActivity.
		if(SharedPreferencesUtil.getBoolean2(AppConstants.weatherSpeedy, false))
		{
			fromBox = false;
			openWeatherOnBack = true;
			rlShortcut.setVisibility(View.GONE);
		}
		
		rlShortcut.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				
				
				ActivityHelper.createShortcut(WeatherSelectCityActivity.this);
				ActivityHelper.installShortcut(WeatherSelectCityActivity.this);
				
				// Throwable is caught so that a logging failure still lets the toast show.
				try
				{
					EventLogger.logEvent("Weather_Shortcut_设置里天气快捷方式点击");

				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
				
				Toast.makeText(WeatherSelectCityActivity.this,
						R.string.already_establish, Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	private void setupCityList()
	{
		// The first call builds the adapter, its click handler and the TextWatcher. Later calls,
		// made after each search, only hand the new list to setCities, which ignores null.
		if(cityAdapter == null)
		{
			cityAdapter = new CityListAdapter(cities, this);
			cityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener()
			{
				
				@Override
				public void onCityClick(City city)
				{
					if(city != null)
					{
						try
						{
							// The cache is cleared before the new coordinates are saved, just as
							// the auto-location toggle clears it when the location source changes.
							WeatherManager.getInstance().clearCache();
							SharedPreferencesUtil.putString("LAT", city.latitude);
							SharedPreferencesUtil.putString("Lon", city.longitude);
							SharedPreferencesUtil.putString("CurrentLocation", city.name + " , " + city.country);
							currentLocationText.setText(city.name + " , " + city.country);
							autoLocationSwitch.setCheckedSilently(false);
							SharedPreferencesUtil.putBoolean("AutoLocation", false);
							// Setting the text fires the TextWatcher below, so the "name ,
							// country" string itself goes to searchCity. The dropdown is dismissed
							// just after.
							cityInput.setText(city.name + " , " + city.country);
							cityInput.dismissDropDown();
							tipText.setVisibility(View.GONE);
							hideKeyboard();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			});
			cityInput.setAdapter(cityAdapter);
		}
		else
		{
			cityAdapter.setCities(cities);
			// The text watcher below was added on the first call.
			return;
		}
		
		cityInput.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3)
			{
				try
				{
					// Empty text only hides the tip. Other text shows the searching tip and calls
					// searchCity, which may just queue it.
					if(s.length() == 0)
					{
						tipText.setVisibility(View.GONE);
					}
					else
					{
						tipText.setText(R.string.searching_city);
						tipText.setVisibility(View.VISIBLE);
						searchCity(s.toString());
					}
				}
				catch(Exception e){}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			
			@Override
			public void afterTextChanged(Editable s){}
			
		});
	}
	
	/**
	 * 读取是否自动定位
	 */
	private void setupAutoLocation()
	{
		// A missing AutoLocation preference counts as on.
		final boolean autoLocation = SharedPreferencesUtil.getBoolean2("AutoLocation", true);
		
		if(!autoLocation)
		{
			String currLocation = SharedPreferencesUtil.getString2("CurrentLocation", "");
			if(TextUtils.isEmpty(currLocation))
			{
				currentLocationText.setText(R.string.no_setting);
			}
			else
			{
				currentLocationText.setText(currLocation);
			}
		}
		else
		{
			
			currentLocationText.setText(R.string.auto_location);
		}
		
		// The switch is checked before the listener is attached, so restoring its state neither
		// writes preferences nor clears the cache.
		autoLocationSwitch.setChecked(autoLocation);
		
		autoLocationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean autoLocation)
			{
				SharedPreferencesUtil.putBoolean("AutoLocation", autoLocation);
				WeatherManager.getInstance().clearCache();
				if(autoLocation)
				{
					
					currentLocationText.setText(R.string.auto_location);
				}
				else
				{
					// Turning auto-location off shows the stored label of the last chosen city, or
					// no_setting if none was stored.
					String currLocation = SharedPreferencesUtil.getString2("CurrentLocation", "");
					if(TextUtils.isEmpty(currLocation))
					{
						currentLocationText.setText(R.string.no_setting);
					}
					else
					{
						currentLocationText.setText(currLocation);
					}
				}
			}
		});
	}
	
	private void setupCancelButton()
	{
		cancelButton = (ImageView) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}
	
	private void setupUnitSelector()
	{
		unitLayout = (RelativeLayout) findViewById(R.id.rel_weather_unit);
		unitText = (TextView) findViewById(R.id.txt_weather_unit);

		int unit = SharedPreferencesUtil.getInt2(AppConstants.currentWeatherTemperatureUnit, 0);

		// The label mirrors the adapters' conversion: 0 depends on simplified Chinese, 1 is
		// celsius, and any other value shows fahrenheit.
		if (unit == 0) {
			if (TCommUtil.WTIsSimpleChinese()) {
				unitText.setText(getResources().getString(R.string.celsius));
			} else {
				unitText.setText(getResources().getString(R.string.fahrenheit));
			}
		} else if (unit == 1) {
			unitText.setText(getResources().getString(R.string.celsius));
		} else {
			unitText.setText(getResources().getString(R.string.fahrenheit));
		}
		
		unitLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final WeatherTemperatureDialog  dialog = new WeatherTemperatureDialog(WeatherSelectCityActivity.this, R.style.WeatherDialog);
				// These callbacks change only the label here and then dismiss the dialog.
				dialog.setListener(new WeatherTemperatureDialog.SelectWeatherTemperUnitListener() {
					@Override
					public void onClickFahrenheit() {
						unitText.setText(getResources().getString(R.string.fahrenheit));
						dialog.dismiss();
					}

					@Override
					public void onClickCelsius() {
						unitText.setText(getResources().getString(R.string.celsius));
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		
	}
	
	public void searchCity(String cityName)
	{
		
		// While a request runs, the text is parked; runPendingSearch later decides whether it
		// still matches the box.
		if(!canSearch)
		{
			pendingCityName = cityName;
			return;
		}
		
		// Without a connection, no request is made and canSearch stays true, so the next keystroke
		// tries again.
		if(!TCommUtil.checkNetWorkConnection(this))
		{
			try
			{
				
				tipText.setText(R.string.network_connect_error);
				tipText.setVisibility(View.VISIBLE);
			}
			catch(Exception e)
			{
				
			}
			return;
		}
		
		String query = WeatherManager.getInstance().buildSearchUrl(cityName);
		
		// An empty URL returns before the lock is taken.
		if(TextUtils.isEmpty(query))
		{
			return;
		}
		
		canSearch = false;
		
		CityInfoLoader cityLoader = new CityInfoLoader();
		cityLoader.setCallback(new CityInfoLoader.CityLoaderCallback() {

			@Override
			public void onRequestSucceeded(JSONObject json, String formKey) {
				// A response with another key leaves the list and the tip alone, but still falls
				// through to release the lock.
				if(formKey.equalsIgnoreCase(CITY_INFO_TYPE))
				{
					if(json != null)
					{
						try
						{
							tipText.setVisibility(View.GONE);
							cities = City.parseCityList(json);
							setupCityList();
							
							// The no-match tip appears only if the box still holds text, so
							// clearing the box mid-request shows nothing.
							if(cities == null || cities.size() == 0)
							{
								if(cityInput != null && !TextUtils.isEmpty(cityInput.getText()))
								{
									tipText.setText(R.string.searching_no);
									tipText.setVisibility(View.VISIBLE);
								}
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						if(cityInput != null && !TextUtils.isEmpty(cityInput.getText()))
						{
							tipText.setText(R.string.searching_no);
							tipText.setVisibility(View.VISIBLE);
						}
					}

					
				}
				// The lock is released first because runPendingSearch calls searchCity, which
				// would otherwise park the text again.
				canSearch = true;
				runPendingSearch();
			}

			@Override
			public void onRequestFailed(String status, String msg) {
				tipText.setText(R.string.searching_no);
				tipText.setVisibility(View.VISIBLE);
				canSearch = true;
				runPendingSearch();

				Log.v(TAG, "WeatherSelectCityActivity    FAIL");
			}

			@Override
			public void onRequestCancelled() {
				tipText.setText(R.string.network_connect_error);
				tipText.setVisibility(View.VISIBLE);
				canSearch = true;
				runPendingSearch();

				Log.v(TAG, "WeatherSelectCityActivity    FAIL");
			}
		});
		
		cityLoader.execute(query, CITY_INFO_TYPE);
	}
	
	private void runPendingSearch()
	{
		// Clears the pending text before rerunning, so the new request can park a fresh one. For
		// example, "Lo" is in flight while the user types "Lon" then "Lond". Only "Lond" is kept,
		// and it runs only if the box still reads "Lond". If the box was emptied, nothing runs.
		String pending = pendingCityName;
		pendingCityName = null;
		if(pending != null && cityInput != null && pending.equals(cityInput.getText().toString()))
		{
			searchCity(pending);
		}
	}
	
	private void hideKeyboard()
	{
		try
		{
			InputMethodManager imeManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			
			if(imeManager != null)
			{
				// Uses the focused view's window token. If no view has focus, the resulting
				// exception lands in the catch.
				imeManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	
	@Override
	public void onBackPressed()
	{
		// finish comes first, then the fade-out transition. The next screen is started through the
		// application context, which needs FLAG_ACTIVITY_NEW_TASK.
		finish();
		overridePendingTransition(R.anim.hold, R.anim.fade_out);
		if(openWeatherOnBack)
		{
			Intent weaIntent = new Intent(this, WeatherActivity.class);
			weaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			LockerApplication.getAppContext().startActivity(weaIntent);
		}
		else if(fromBox)
		{
			try
			{
				fromBox = false;
				Intent intent2 = new Intent(this, MainNewActivity.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				LockerApplication.getAppContext().startActivity(intent2);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	
}
