/*
 * Keeps one process-wide lock-screen configuration, parsed from JSON into a LockConfigInfo.
 * loadConfig first parses the copy saved in SharedPreferences and reports it. It then fetches the
 * remote file with an asynchronous GET. A successful reply replaces configInfo, is saved back
 * together with its fetch time, and is reported to the single registered ConfigCallback.
 * parseConfig turns either source into a LockConfigInfo, and getConfigInfo returns whichever
 * result was stored last.
 */
package com.brinedor.locker.theme;

import android.text.TextUtils;

import com.brinedor.json.JsonHelper;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.JsonUtils;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.views.model.LockConfigInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class LockConfigManager {

	/**
	 * Volatile so the double-checked locking in getInstance never hands out a reference before the
	 * constructor has finished.
	 */
	private static volatile LockConfigManager instance = null;
	private LockConfigInfo configInfo;

	public void setListener(ConfigCallback listener) {
		this.listener = listener;
	}

	/**
	 * Only one listener is held, and setListener replaces any earlier one. It is read when the
	 * reply arrives, so a listener set after loadConfig has started still gets the network result.
	 */
	private ConfigCallback listener;

	public interface ConfigCallback {
		/**
		 * info is null on failure; obj carries the raw reply only for a network success and is
		 * null for a result taken from the saved copy.
		 */
		void onConfigResult(boolean isSuccess, LockConfigInfo info, JSONObject obj);
	}

	public static LockConfigManager getInstance() {
		if (instance == null) {
			synchronized (LockConfigManager.class) {
				if (instance == null) {
					instance = new LockConfigManager();
				}
			}
		}
		return instance;
	}

	/**
	 * The constructor runs loadConfig while listener is still null, so a result parsed from the
	 * saved copy here is stored but not reported. The network result is reported only if a
	 * listener is set before the reply arrives.
	 */
	public LockConfigManager() {
		loadConfig();
	}

	public LockConfigInfo getConfigInfo() {
		return configInfo;
	}

	public void loadConfig() {

		// Skips both the saved copy and the network when isOlderThan returns true for the stored
		// fetch-time key with 60 and a config is already held; on the first call configInfo is
		// null, so loading always proceeds.
		if (AppUtils.isOlderThan(AppConstants.getLastLockConfigJsonTime, 60, null) && configInfo != null) {

			return;

		}

		String configJsonString = SharedPreferencesUtil.getString2(AppConstants.lockConfigJson, "");
		JSONObject cacheConfigJson = null;
		try {
			// An empty or malformed saved string leaves cacheConfigJson null, and the parse error
			// is swallowed, so only the network request runs.
			if (!TextUtils.isEmpty(configJsonString)) {
				cacheConfigJson = new JSONObject(configJsonString);
			}
		} catch (Throwable e) {

		}

		if (cacheConfigJson != null) {
			LockConfigInfo configInfo = parseConfig(cacheConfigJson);
			// Assigned even when parseConfig returns null, so a saved reply whose status is not 1
			// clears any config held before.
			this.configInfo = configInfo;
			if(configInfo != null){
				if(listener != null){
					listener.onConfigResult(true, configInfo, null);
				}
			}
		}

		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setTimeout(20000);
		// The GET runs asynchronously and loadConfig returns before the reply, so callers must use
		// the listener or read getConfigInfo later.
		asyncHttpClient.get(buildConfigUrl(), null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(final int statusCode, Header[] headers,
								  JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				if (statusCode == 200 && response != null) {
					LockConfigInfo configInfo = parseConfig(response);
					// Replaces the held config even with null, when the reply has no status 1 or
					// no data object.
					LockConfigManager.this.configInfo = configInfo;

					try{
						// Saving the raw reply and the current time in milliseconds lets the next
						// loadConfig start from this copy and apply its time check.
						SharedPreferencesUtil.putString(AppConstants.lockConfigJson, response.toString());
						SharedPreferencesUtil.putLong(AppConstants.getLastLockConfigJsonTime, Calendar.getInstance().getTimeInMillis());
					}catch(Throwable e){

					}


					if (listener != null) {
						listener.onConfigResult(true, configInfo, response);
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errObj) {
				super.onFailure(statusCode, headers, throwable, errObj);
				// A failed request reports false with two nulls and leaves configInfo and the
				// saved copy as they were.
				if (listener != null) {
					listener.onConfigResult(false, null, null);
				}
			}
		});
	}

	public String buildConfigUrl() {
		// "CN" in any letter case selects the first host; every other country uses the second.
		String base = TCommUtil.getCountryCode().equalsIgnoreCase("CN") ?
				System.getProperty("lockconfig.cn.url", "http://cdn.dl.cn-mirror.example")
				: System.getProperty("lockconfig.url", "http://cdn.dl.global-mirror.example");
		String url = base + "/locker/theme/config.json";
		return url;

	}

	public LockConfigInfo parseConfig(JSONObject response) {
		LockConfigInfo configInfo = null;
		try {

			// Returns null unless status is 1 and a data object exists. Any exception is
			// swallowed; one thrown after the new LockConfigInfo is created returns that object
			// with no setters applied.
			if (JsonHelper.getInt(response, "status") == 1) {
				JSONObject dataObj = JsonHelper.getJSONObject(response, "data");
				if (dataObj != null) {

					configInfo = new LockConfigInfo();

					ArrayList<String>  countryForAppLock = new ArrayList<>();

					// Missing keys fall back to 3, an empty version, false and an empty country
					// array.
					int maxNewUserCount = JsonUtils.optInt(dataObj, "a_new_user_count", 3);
					String theLatestVersion = JsonUtils.optString(dataObj, "last_version", "");
					boolean clear_out_bool = JsonUtils.optBoolean(dataObj, "clean_memory_out_bool", false);
					JSONArray countryForAppLockArray = JsonUtils.optJSONArray(dataObj, "countrys_for_applock", new JSONArray());
					for(int i=0; i< countryForAppLockArray.length(); i++){
						// A country element that is not a JSONObject throws ClassCastException,
						// which the catch below swallows.
						JSONObject jsonObject = ( JSONObject)countryForAppLockArray.get(i);
						String countryName = JsonUtils.optString(jsonObject, "country", "");
						// One entry per array element, in array order, with an empty string where
						// the element has no country key.
						countryForAppLock.add(countryName);
					}

					configInfo.setCleanMemoryOutSwitch(clear_out_bool);
					configInfo.setNewUserCount(maxNewUserCount);
					configInfo.setLatestVersion(theLatestVersion);
					configInfo.setCountryForAppLock(countryForAppLock);

				}
			}

		} catch (Exception e) {
		}
		return configInfo;
	}
}
