// Stand-in for the Baidu location SDK client (com.baidu.location.LocationClient), which no package
// registry serves. Only the members the app calls. start() (and requestLocation() while started)
// gives one fix: the newest last known location of Android's LocationManager (GPS only when the
// option opens it), with the address from android.location.Geocoder when the option asks for it.
// The listeners get it on the main thread, or null when there is no fix or no permission. The
// coordinates are WGS84; the Baidu bd09ll offset is not computed.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    private boolean pending;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        started = true;
        requestFix();
    }

    public void requestLocation() {
        if (started) {
            requestFix();
        }
    }

    public void stop() {
        started = false;
    }

    private synchronized void requestFix() {
        if (pending) {
            return;
        }
        pending = true;
        final boolean useGps = option.openGps;
        final boolean needAddress = option.isNeedAddress;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation fix = locate(useGps, needAddress);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (LocationClient.this) {
                            pending = false;
                        }
                        if (!started) {
                            return;
                        }
                        for (BDLocationListener listener : new ArrayList<>(listeners)) {
                            listener.onReceiveLocation(fix);
                        }
                    }
                });
            }
        }, "LocationClient").start();
    }

    private BDLocation locate(boolean useGps, boolean needAddress) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            if (!useGps && LocationManager.GPS_PROVIDER.equals(provider)) {
                continue;
            }
            Location last;
            try {
                last = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                continue;
            }
            if (last != null && (best == null || last.getTime() > best.getTime())) {
                best = last;
            }
        }
        if (best == null) {
            return null;
        }
        BDLocation fix = new BDLocation(best.getLatitude(), best.getLongitude());
        if (needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    fix.province = address.getAdminArea();
                    fix.city = address.getLocality();
                    fix.district = address.getSubLocality();
                    fix.addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
                }
            } catch (Exception e) {
                // no address: the fix keeps its coordinates only
            }
        }
        return fix;
    }
}
