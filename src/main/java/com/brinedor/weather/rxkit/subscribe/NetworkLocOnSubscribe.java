/*
 * Rx source that turns the device's network surroundings into one Location through
 * GeoLocationService. With a location permission it first tries the serving GSM cell, using MCC
 * and MNC from the operator string plus LAC and CID. Only when that builds no request does it try
 * the BSSID of the connected wifi. A reply is kept only when it reports success with data, and is
 * then mapped by toLocation; otherwise the subscriber completes with no item.
 */
package com.brinedor.weather.rxkit.subscribe;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.brinedor.weather.api.GeoLocationService;
import com.brinedor.weather.api.model.GeoLocationModel;
import com.brinedor.weather.api.model.WrapData;

import rx.Observable;
import rx.Subscriber;

/**
 * Location looked up from the serving GSM cell, or else the connected wifi access point, with the
 * geolocation web service. Completes empty when neither is known or the lookup finds nothing.
 */
public class NetworkLocOnSubscribe implements Observable.OnSubscribe<Location> {

    /**
     * Sent with both kinds of lookup.
     */
    private static final String API_VERSION = "1.1";

    private final Context context;
    private final GeoLocationService service;

    private NetworkLocOnSubscribe(Context context, GeoLocationService service) {
        this.context = context.getApplicationContext();
        this.service = service;
    }

    public static Observable<Location> create(Context context, GeoLocationService service) {
        return Observable.create(new NetworkLocOnSubscribe(context, service));
    }

    @Override
    @SuppressWarnings({"MissingPermission", "deprecation"})
    public void call(Subscriber<? super Location> subscriber) {
        Observable<WrapData<GeoLocationModel>> request = null;
        // Either coarse or fine permission is enough; without one, no request is built and the
        // source completes empty.
        boolean located = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (located) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only GSM cells are used; any other cell type goes straight to the wifi attempt.
            if (tm != null && tm.getCellLocation() instanceof GsmCellLocation) {
                GsmCellLocation cell = (GsmCellLocation) tm.getCellLocation();
                String operator = tm.getNetworkOperator();
                // The operator string must hold at least five digits, and CID and LAC must be
                // positive, which excludes their unknown values.
                if (operator != null && operator.length() >= 5 && cell.getCid() > 0 && cell.getLac() > 0) {
                    try {
                        // The first three digits are the MCC and the rest the MNC: "31026" gives
                        // mcc 310 and mnc 26.
                        int mcc = Integer.parseInt(operator.substring(0, 3));
                        int mnc = Integer.parseInt(operator.substring(3));
                        request = service.getCellLocation(mcc, mnc, cell.getLac(), cell.getCid(), API_VERSION);
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            // Reached when there is no usable cell, or when parsing failed and the exception left
            // request null.
            if (request == null) {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
                String bssid = info != null ? info.getBSSID() : null;
                // Skips an empty BSSID and the fixed placeholder the platform reports when the
                // real address is hidden.
                if (!TextUtils.isEmpty(bssid) && !"02:00:00:00:00:00".equals(bssid)) {
                    request = service.getWifiLocation(bssid, API_VERSION);
                }
            }
        }
        if (request == null) {
            subscriber.onCompleted();
            return;
        }
        // Replies that are null, unsuccessful or without data are filtered out, so the subscriber
        // only completes. unsafeSubscribe passes the subscriber straight through, so its
        // unsubscription reaches the request and any network error reaches the subscriber.
        request.filter(data -> data != null && data.isSuccessed() && data.getData() != null)
                .map(data -> toLocation(data.getData()))
                .unsafeSubscribe(subscriber);
    }

    private static Location toLocation(GeoLocationModel model) {
        Location location = new Location("mylnikov");
        location.setLatitude(model.getLat());
        location.setLongitude(model.getLon());
        // The service's range becomes the accuracy radius of the Location.
        location.setAccuracy(model.getRange());
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
