/*
 * Latitude and longitude pair in degrees, as LocationClient copies it from an Android Location.
 */
package com.nd.calendar.logic.location;

/**
 * 定位结果
 */
public class LocationResult {
    public static class Coordinate {
        public double latitude;
        public double longitude;
    }
}
