/*
 * Stand-in for com.baidu.navi.location.LocationClient (Baidu location SDK). There is no Baidu
 * location service here: start() reports the device's last known fix from Android's
 * LocationManager, if it has one, to the registered listener later on the main thread, as the SDK
 * does; stop() ends the reporting.
 */
package com.baidu.navi.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

    private final Context context;
    private BDLocationListener listener;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getAllProviders()) {
            final Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                continue;
            }
            if (location != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (started && listener != null) {
                            listener.onReceiveLocation(new BDLocation(location.getLatitude(), location.getLongitude()));
                        }
                    }
                });
                return;
            }
        }
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
