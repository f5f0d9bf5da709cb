/*
 * Gets one position from the Android LocationManager. requestLocation first cancels any earlier
 * request. It then returns the newest last-known fix among enabled providers through a callback
 * posted to the main thread. When there is none, it registers one listener on every enabled
 * provider and delivers the first update, after which stop unregisters it. The listener field is
 * the shared state: stop clears it, and a listener that no longer matches it ignores late updates.
 * Without location permission, the SecurityException is logged and the callback is never called.
 */
package com.nd.calendar.logic.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * 用系统的定位服务取得一次位置：有最近的已知位置时直接给出，否则等待第一次定位结果。
 * 回调在主线程上执行。
 */
public class LocationClient {

    public interface LocationCallback {
        void onLocated(LocationResult.Coordinate coordinate);
    }

    private final LocationManager locationManager;
    /**
     * Cached results are posted through this main-looper handler, so the callback runs on the main
     * thread after requestLocation returns, as on the live path.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationListener listener;

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void requestLocation(Context context, final LocationCallback callback) {
        // Cancelling first means only the latest request's listener can deliver a result.
        stop();
        if (locationManager == null) {
            return;
        }
        try {
            // Only enabled providers count. An empty list gives no cached fix and no updates, so
            // the callback never fires.
            List<String> providers = locationManager.getProviders(true);
            Location best = null;
            for (String provider : providers) {
                Location last = locationManager.getLastKnownLocation(provider);
                // The newest fix by time wins, whatever its accuracy.
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                final LocationResult.Coordinate coordinate = toCoordinate(best);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLocated(coordinate);
                    }
                });
                return;
            }
            listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Updates for a listener that was already replaced or stopped are dropped, so
                    // the several providers together report at most once per request.
                    if (listener != this) {
                        return;
                    }
                    stop();
                    callback.onLocated(toCoordinate(location));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            for (String provider : providers) {
                // Zero interval and zero distance ask for updates as soon as they are available.
                // Passing the main looper delivers onLocationChanged on the main thread.
                locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // 没有定位权限：不定位
            e.printStackTrace();
        }
    }

    /**
     * With no active listener, this only clears the field.
     */
    public void stop() {
        if (listener != null && locationManager != null) {
            locationManager.removeUpdates(listener);
        }
        listener = null;
    }

    private static LocationResult.Coordinate toCoordinate(Location location) {
        LocationResult.Coordinate coordinate = new LocationResult.Coordinate();
        coordinate.latitude = location.getLatitude();
        coordinate.longitude = location.getLongitude();
        return coordinate;
    }
}
