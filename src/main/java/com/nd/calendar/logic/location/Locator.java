/*
 * Wraps one LocationClient and copies each LocationResult.Coordinate into a
 * LocationInfo.Coordinate before passing it to the listener on the client's callback thread.
 * release stops any pending request.
 */
package com.nd.calendar.logic.location;

import android.content.Context;

/**
 * LocationClient 的另一种用法：结果为 LocationInfo.Coordinate。
 */
public class Locator {

    public interface Listener {
        void onLocated(LocationInfo.Coordinate coordinate);
    }

    private final LocationClient client;

    public Locator(Context context) {
        client = new LocationClient(context);
    }

    public void locate(Context context, final Listener listener) {
        client.requestLocation(context, new LocationClient.LocationCallback() {
            @Override
            public void onLocated(LocationResult.Coordinate coordinate) {
                LocationInfo.Coordinate info = null;
                // A null coordinate is passed on as null instead of being copied.
                if (coordinate != null) {
                    info = new LocationInfo.Coordinate();
                    info.latitude = coordinate.latitude;
                    info.longitude = coordinate.longitude;
                }
                listener.onLocated(info);
            }
        });
    }

    public void release() {
        client.stop();
    }
}
