/*
 * Geocodes a free-text address, the text of one or more input fields, or a latitude/longitude
 * pair, and reports the outcome through a GeocodingCallback. Each public entry point checks its
 * input and fills in default options if none are set. It then writes the request URL into the
 * shared requestUrl field and starts a GeocodeTask. The task fetches that URL, parses the JSON
 * results, keeps those that match the options' types and the country filter, and hands the first
 * kept result to onAddress; other outcomes go to onFailure, onFinish or onStart. requestUrl,
 * options, countryCode and hasError are instance fields read by the running task, so overlapping
 * lookups on one instance share them.
 */
package com.brinedor.locker.obrora;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;

import com.crashlytics.android.Crashlytics;
import com.brinedor.comlib.util.AsyncTask;
import com.obrora.geocoder.AddressComponent;
import com.obrora.geocoder.AddressSelectorDialog;
import com.obrora.geocoder.GeocodeResponse;
import com.obrora.geocoder.GeocodeResult;
import com.obrora.geocoder.GeocodingCallback;
import com.obrora.geocoder.GeocodingLanguage;
import com.obrora.geocoder.GeocodingOptions;
import com.obrora.geocoder.GeocodingStatus;
import com.obrora.geocoder.GeocodingType;
import com.obrora.geocoder.GeocodingTypes;
import com.obrora.geocoder.GeocodingUtils;
import com.obrora.geocoder.Geometry;
import com.obrora.geocoder.Viewport;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddressGeocoder implements AddressSelectorDialog.Listener {

	/**
	 * When true, a null context makes every lookup fail with "Context not set.", and a non-null
	 * context gets a progress dialog while the request runs.
	 */
	private boolean contextRequired = false;
	private final Context context;
	/**
	 * Set by fetchGeocode whenever it has already reported an outcome to the callback; showResult
	 * then stays silent so the caller is not notified twice. Cleared in onPreExecute.
	 */
	private boolean hasError = false;
	private GeocodingCallback callback;
	private GeocodingOptions options;
	private ProgressDialog progressDialog;
	private String requestUrl;
	private String address;
	/**
	 * An empty list turns country filtering off; when it has entries, a result is kept only if its
	 * country name is listed and also equals countryCode.
	 */
	private ArrayList<String> countryFilter = new ArrayList<String>();
	/**
	 * Set only by geocodeAddressWithViews; the other entry points leave the earlier value or null,
	 * and with null a non-empty country filter rejects every result because equalsIgnoreCase(null)
	 * is false.
	 */
	private String countryCode;
	
	public AddressGeocoder(Context context, GeocodingCallback callback) {
		this.context = context;
		this.callback = callback;
	}
	
	public AddressGeocoder(Context context, GeocodingCallback callback, GeocodingOptions options) {
		this.context = context;
		this.callback = callback;
		this.options = options;
	}

	public AddressGeocoder(Context context, GeocodingCallback callback, boolean contextRequired) {
		this.context = context;
		this.callback = callback;
		this.contextRequired = contextRequired;
	}

	public AddressGeocoder(Context context, GeocodingCallback callback, boolean contextRequired, GeocodingOptions options) {
		this.context = context;
		this.callback = callback;
		this.contextRequired = contextRequired;
		this.options = options;
	}

	/**
	 * Only this constructor sets a country filter; the others keep the empty list.
	 */
	public AddressGeocoder(Context context, GeocodingCallback callback, boolean contextRequired, ArrayList<String> countryFilter) {
		this.context = context;
		this.callback = callback;
		this.contextRequired = contextRequired;
		this.countryFilter = countryFilter;
	}

	
	public GeocodingOptions getOptions() {
		return options;
	}

	public void setOptions(GeocodingOptions options) {
		this.options = options;
	}

	
	public String getAddress() {
		return this.address;
	}
	
	public boolean isContextRequired() {
		return contextRequired;
	}

	public void setContextRequired(boolean contextRequired) {
		this.contextRequired = contextRequired;
	}

	public ArrayList<String> getCountryFilter() {
		return countryFilter;
	}

	public void setCountryFilter(ArrayList<String> countryFilter) {
		this.countryFilter = countryFilter;
	}

	public GeocodingCallback getCallback() {
		return callback;
	}

	public void setCallback(GeocodingCallback callback) {
		this.callback = callback;
	}

	/**
	 * AutoCompleteTextView and MultiAutoCompleteTextView both extend EditText, so the cast holds
	 * for every accepted view, while other views are skipped. Each text is followed by a space, so
	 * fields "12 Main St" and "Springfield" give "12 Main St Springfield ".
	 */
	private StringBuilder buildAddressText(View...views) {
		StringBuilder address = new StringBuilder();
		for (View view : views) {
			if (view instanceof EditText || view instanceof AutoCompleteTextView || view instanceof MultiAutoCompleteTextView) {
				EditText editText = (EditText) view;
				address.append(editText.getText().toString()).append(" ");
			}
		}
		return address;
	}
	
	/**
	 * The country code is both prefixed to the query and kept for the country filter, e.g. "US"
	 * with one field "Main St" queries "US Main St ". An empty views array fails at once; views
	 * with no text fields still send just the prefix.
	 */
	public void geocodeAddressWithViews(String countryNameCode, View... views) {
		if (views.length == 0) {
			callback.onFailure("Address is empty.");
		} else {
			countryCode = countryNameCode;
			geocodeAddress(countryNameCode + " " + buildAddressText(views));
		}
	}

	/**
	 * Only a zero-length string is rejected downstream, so a single blank field, which yields " ",
	 * still sends a request.
	 */
	public void geocodeViews(View... views) {
		if (views.length == 0) {
			callback.onFailure("Address is empty.");
		} else {
			geocodeAddress(buildAddressText(views).toString());
		}
	}
	
	public void requestLocationByGeometry(double lat,double lng){
		assert callback != null;
		// Both coordinates must be non-zero, so any point exactly on the equator or the prime
		// meridian, e.g. (0.0, 10.5), is reported as "Address is empty.".
		if (lat!=0&&lng!=0) {
			if (contextRequired && context == null) {
				callback.onFailure("Context not set.");
			} else {
				// Defaults are stored in the field, so they persist for later calls, and their two
				// types become the result filter in fetchGeocode.
				if (options == null) {
					options = new GeocodingOptions();
					options.setLanguage(GeocodingLanguage.EN);
					options.addType(GeocodingTypes.STREET_NUMBER);
					options.addType(GeocodingTypes.STREET_ADDRESS);
				}
				
				// Reverse lookup: the coordinates go in the latlng parameter, whatever type the
				// shared options hold.
				requestUrl = GeocodingUtils.buildRequestUrl(options, GeocodingType.BY_LATLNG);
				
				// Coordinates are joined with Java's double-to-string conversion, e.g. 48.85 and
				// 2.35 become "48.85,2.35".
				requestUrl = requestUrl.replace("{address_or_latlng}", lat+","+lng);
				requestUrl = requestUrl.replace(" ", "+");
				
				Log.d("url", "requestLocationByGeometry from goolge url: "+ requestUrl);
				
				new GeocodeTask().execute();				
			}

		} else {
			callback.onFailure("Address is empty.");
		}
	}
	
	/**
	 * Only the empty string is rejected; a null address throws NullPointerException at the equals
	 * call.
	 */
	public void geocodeAddress(String address) {
		assert callback != null;
		
		if (address.equals("")) {
			callback.onFailure("Address is empty.");
		} else {
			if (contextRequired && context == null) {
				callback.onFailure("Context not set.");
			} else {
				if (options == null) {
					options = new GeocodingOptions();
					options.setLanguage(GeocodingLanguage.EN);
					options.addType(GeocodingTypes.STREET_NUMBER);
					options.addType(GeocodingTypes.STREET_ADDRESS);
				}
				
				this.address = address;
				
				requestUrl = GeocodingUtils.buildRequestUrl(options);
				
				// Uri.encode with " " as an allowed character percent-encodes reserved characters
				// such as "&" but leaves spaces, which the next replace turns into "+" across the
				// whole URL, e.g. "12 Main St" becomes "12+Main+St".
				requestUrl = requestUrl.replace("{address_or_latlng}", Uri.encode(this.address, " "));
				requestUrl = requestUrl.replace(" ", "+");
				
				Log.d("url", requestUrl);
				
				new GeocodeTask().execute();				
			}

		}
	}
	
		
	private class GeocodeTask extends AsyncTask<Void, Void, GeocodeResponse> {

		@Override
		protected void onPreExecute() {
			// The dialog appears under the same condition that lets a context-requiring lookup
			// proceed; hasError is cleared so a previous failure does not silence this run.
			if(contextRequired&&context!=null)
				progressDialog = ProgressDialog.show(context, "", "Validating address...");
			hasError = false;
			super.onPreExecute();
		}
		@Override
		protected GeocodeResponse doInBackground(Void... params) {
			return fetchGeocode(params);
		}

		@Override
		protected void onPostExecute(GeocodeResponse geocodeResponse) {

			showResult(geocodeResponse);
		}

		/**
		 * Returns a response holding only the results that passed the filters, or null after a
		 * non-OK status. On an exception it returns the partly built response with hasError set.
		 */
		protected GeocodeResponse fetchGeocode(Void... params) {
			GeocodeResponse geocodeResponse = new GeocodeResponse();
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				HttpGet httpGet = new HttpGet(requestUrl);
				
				HttpParams httpParams = httpClient.getParams();
				// options is non-null here because both entry points create defaults before
				// starting the task.
				HttpConnectionParams.setConnectionTimeout(httpParams, options.getConnectTimeout());
				HttpConnectionParams.setSoTimeout(httpParams, options.getReadTimeout());
				
				String response = null;

				// BasicResponseHandler throws HttpResponseException, an IOException, for HTTP
				// statuses of 300 and above, so such replies take the onFinish path in the catch
				// block.
				response = httpClient.execute(httpGet, new BasicResponseHandler());
				
				Log.d("response", response);

				JSONObject jsonObject = new JSONObject(response);

				GeocodingStatus status = GeocodingUtils.parseStatus(jsonObject.getString("status"));
				
				geocodeResponse.setStatus(status);
				// onStatus fires for every parsed status, before any result is delivered.
				callback.onStatus(status);
				
				if (status == GeocodingStatus.OK) {
					JSONArray results = jsonObject.getJSONArray("results");
					int size = results.length();
					Log.d("", "Found results: "+size);
					
					for (int i = 0; i < size; i++) {
						JSONObject result = results.getJSONObject(i);
						
						GeocodeResult geocodeResult = new GeocodeResult();
						geocodeResult.setFormattedAddress(result.getString("formatted_address"));
						geocodeResult.setTypes(GeocodingUtils.parseTypes(result.get("types").toString()));
						if (result.has("partial_match")) {
							// partial_match is compared as text, so both a JSON boolean true and
							// the string "true" count.
							geocodeResult.setPartialMatch(result.getString("partial_match").equalsIgnoreCase("true"));
						}
						
						JSONArray addressComponents = result.getJSONArray("address_components");
						for (int j = 0; j < addressComponents.length(); j++) {
							JSONObject addressComponent = addressComponents.getJSONObject(j);
							AddressComponent addressComp = new AddressComponent();
							String longName = addressComponent.getString("long_name");
							String shortName = addressComponent.getString("short_name");
							addressComp.setLongName(longName);
							addressComp.setShortName(shortName);
							addressComp.setTypes(GeocodingUtils.parseTypes(addressComponent.get("types").toString()));
							geocodeResult.addAddressComponent(addressComp);
						}
						
						Geometry geometry = new Geometry();
						JSONObject geometryJson = result.getJSONObject("geometry");
						JSONObject location = geometryJson.getJSONObject("location");
						geometry.setLatitude(location.getDouble("lat"));
						geometry.setLongitude(location.getDouble("lng"));
						geometry.setLocationType(GeocodingUtils.parseLocationType(geometryJson.getString("location_type")));
						
						Viewport viewport = new Viewport();
						JSONObject viewportJson = geometryJson.getJSONObject("viewport");
						JSONObject viewportSouthwest = viewportJson.getJSONObject("southwest");
						viewport.setSouthwestLatitude(viewportSouthwest.getDouble("lat"));
						viewport.setSouthwestLongitude(viewportSouthwest.getDouble("lng"));
						JSONObject viewportNortheast = viewportJson.getJSONObject("northeast");
						viewport.setNortheastLatitude(viewportNortheast.getDouble("lat"));
						viewport.setNortheastLongitude(viewportNortheast.getDouble("lng"));
						geometry.setViewport(viewport);
						
						geocodeResult.setGeometry(geometry);
						
						// With types configured, a result is kept only if it has at least one of
						// them, so the default street number and street address types drop a
						// result typed only as route. With no types configured, every result is
						// kept and the country filter is not applied.
						if (options.getTypes().size()>0 && geocodeResult.hasAnyType(options.getTypes())) {
							Log.d("", "accuracies size is normal");
							if (countryFilter.size() == 0) {
								geocodeResponse.addResult(geocodeResult);
							} else if (countryFilter.contains(geocodeResult.getCountryName())
									&& geocodeResult.getCountryName().equalsIgnoreCase(countryCode)) {
								// only results in a listed country that matches the requested one
								Log.d("", "country added && it's correct with an item");
								geocodeResponse.addResult(geocodeResult);
							} else {
								Log.d("", "country not in list");
							}
						} else if(options.getTypes().size() == 0){
							Log.d("", "accuracies size is 0");
							
							geocodeResponse.addResult(geocodeResult);
						} else{
							
							Log.d("", "error with accuracies");
						}																			
					}
				} else if (status == GeocodingStatus.ZERO_RESULTS) {
					// Zero results are reported through onStart rather than onFailure; returning
					// null with hasError set keeps showResult from reporting again.
					hasError = true;
					callback.onStart();
					geocodeResponse = null;
				} else {
					hasError = true;
					callback.onFailure(GeocodingUtils.getStatusMessage(status));
					geocodeResponse = null;
				}
			} catch (Throwable e) {
				e.printStackTrace();

				Crashlytics.logException(e);
				// UnknownHostException is itself an IOException, so every I/O failure, including
				// timeouts and HTTP error statuses, is reported through onFinish; anything else,
				// such as a JSON parse error, goes to onFailure.
				if (e instanceof UnknownHostException || e instanceof IOException) {
					hasError = true;
					callback.onFinish();
				} else {
					hasError = true;
					callback.onFailure("Some error beat us.");
				}
			} finally {
				// Releases the client's connections whatever the outcome.
				httpClient.getConnectionManager().shutdown();
			}
			
			return geocodeResponse;
		}
		
		/**
		 * After an OK response only the first kept result is delivered; if filtering left none,
		 * onStart is called, the same signal as a ZERO_RESULTS status.
		 */
		protected void showResult(GeocodeResponse geocodeResponse) {
			super.onPostExecute(geocodeResponse);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if(!hasError){
				if (geocodeResponse == null)
					callback.onFailure("Result is null");
				else if (geocodeResponse.getResultCount() > 0) {
					callback.onAddress(geocodeResponse.getResult(0));
				} else {
					callback.onStart();
				}				
			}

		}
		
	}

	/**
	 * Selections and errors from an AddressSelectorDialog are forwarded unchanged to the current
	 * callback, and cancelling does nothing.
	 */
	@Override
	public void onAddressSelected(com.obrora.geocoder.GeocodeResult geocodeResult) {
		callback.onAddress(geocodeResult);
	}

	@Override
	public void onCancel2() {
	
	}

	@Override
	public void onError(String error) {
		callback.onFailure(error);
	}
	
}
