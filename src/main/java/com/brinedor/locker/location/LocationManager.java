/*
 * Wraps a Baidu LocationClient in a lazily created singleton that asks for a single network fix
 * per request. startLocation starts the client and requests a location, and the callback
 * registered in initClient turns the result into a CLLocation. On success it caches the fix as
 * JSON, notifies the one listener and logs an analytics event, and then it stops the client.
 * getCachedLocation reads that cached JSON back without touching the client. The cache is static
 * and shared, while the last fix and the listener belong to the instance.
 */
package com.brinedor.locker.location;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.flurry.android.FlurryAgent;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.JsonCache;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationManager {
    public static final String TAG = "LocationManager";

    public CLLocation location;
    /**
     * Cache lifetime in milliseconds: 30 × 60 × 1000 = 1,800,000 ms, divided by 1000 to give 1800
     * seconds when a fix is stored.
     */
    private int refreshInterval = 30 * 60 * 1000;

    /**
     * Created once, when the class is loaded, from the application context and shared by all
     * instances.
     */
    private static JsonCache cache=JsonCache.get(LockerApplication.getAppContext());

    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile LocationManager instance = null;

    public interface LocationListener {
        void onLocationFailed();
        void onLocationUpdated(CLLocation location);
    }

    /**
     * Only one listener is held: setListener replaces any earlier one, and null turns
     * notifications off.
     */
    private LocationListener listener;

    public LocationClient client;

    /**
     * The native library is loaded when present; the client is set up either way. A client that
     * cannot be built leaves client null, and then startLocation and stopLocation do nothing.
     */
    public LocationManager(Context context){
        try {
            System.loadLibrary("locSDK7");
        } catch (Throwable e) {
        }
        try {
            initClient(context);
        } catch (Throwable e) {
        }
    }

    public static LocationManager getInstance(){
        if(instance == null) {
            synchronized(LocationManager.class) {
                if(instance == null) {
                    instance = new LocationManager(LockerApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * Clears only the singleton reference and its last fix; the client is not stopped here, and
     * the next getInstance builds a new manager with a new client.
     */
    public static void release(){
        if(instance != null) {
            instance.location = null;
            instance = null;
        }
    }

    public void setListener(LocationListener listener){
        this.listener = listener;
    }

    /**
     * Static, so it works without creating the manager; it returns null when the cache yields no
     * object under the success key.
     */
    public static CLLocation getCachedLocation() {
        JSONObject jsonLocation = cache.getAsJSONObject(AppConstants.acacheRequestLocationSuccessTag);

        CLLocation location = null;
        if (jsonLocation != null) {
            location = CLLocation.initWithJsonObject(jsonLocation);
        }
        return location;
    }

    /**
     * The result arrives later through the callback registered in initClient; only an exception
     * thrown here reports failure right away.
     */
    public void startLocation(){
        try {
            if(client != null) {
                client.start();
                client.requestLocation();
                Log.v("LocationManager", "LocationManager requestLocation");
            }
        } catch (Exception e) {
            if (listener != null)
                listener.onLocationFailed();
        }
    }

    public void stopLocation(){
        try {
            if(client != null)
                client.stop();
        } catch (Exception e) {

        }
    }

    /**
     * Any failure while building or configuring the client is swallowed, which can leave client
     * null.
     */
    private void initClient(Context context){
        try {
            client = new LocationClient(context);

            LocationClientOption option = client.getLocOption();

            // Battery_Saving with GPS off and a scan span of 0 gives one fix per request, not
            // periodic updates; bd09ll selects Baidu's latitude/longitude coordinates, and address
            // lookup fills city, province and district.
            option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式
            option.setCoorType("bd09ll");
            option.setScanSpan(0);
            option.setOpenGps(false);
            option.setIsNeedAddress(true);
            client.setLocOption(option);

            client.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    if(bdLocation != null) {
                        location = new CLLocation();
                        location.latitude = bdLocation.getLatitude();
                        location.longitude = bdLocation.getLongitude();
                        location.city = bdLocation.getCity();
                        location.province = bdLocation.getProvince();
                        location.address = bdLocation.getAddrStr();
                        location.district = bdLocation.getDistrict();

                        try {
                            JSONObject jo = new JSONObject();
                            jo.put("latitude", location.latitude);
                            jo.put("longitude", location.longitude);
                            jo.put("city", location.city);
                            jo.put("province", location.province);
                            jo.put("address", location.address);
                            jo.put("district", location.district);
                            // A fix counts as failed only when both coordinates are exactly 0 and
                            // the city is empty; latitude 0 and longitude 0 with a non-empty city
                            // still count as success.
                            boolean isfail = location.longitude == 0 && location.latitude == 0 && TextUtils.isEmpty(location.city);

                            if (isfail){
                                FlurryAgent.logEvent("request_user_location_fail_请求用户经纬度失败");
                                if (listener != null)
                                    listener.onLocationFailed();
                            } else {
                                // Stored for 1800 seconds so getCachedLocation can return it; the
                                // failure branch leaves any earlier cached fix in place.
                                cache.put(AppConstants.acacheRequestLocationSuccessTag, jo, refreshInterval / 1000);
                                if(listener != null)
                                    listener.onLocationUpdated(location);

                                HashMap<String,String> params_sss = new HashMap<String, String >();
                                params_sss.put("city", location.city);
                                FlurryAgent.logEvent("request_user_location_success_用户位置", params_sss);
                            }

                        } catch (JSONException e) {
                            // If building the JSON fails, neither listener method is called, but
                            // the client is still stopped below.
                            e.printStackTrace();
                        }
                    } else {
                        FlurryAgent.logEvent("request_user_location_fail_请求用户位置失败");
                        if (listener != null)
                            listener.onLocationFailed();
                    }
                    // Reached on both the null and non-null paths, so the client is stopped after
                    // each result it delivers.
                    stopLocation();
                }
            });
        } catch (Exception e) {

        }
    }

    public void updateCoordinates(double latitude, double longitude){

    }
}
