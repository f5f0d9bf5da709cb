/*
 * Subclass of LocationResult.Coordinate with no added fields. It is the type Locator passes to its
 * listeners.
 */
package com.nd.calendar.logic.location;

/**
 * 定位结果（Locator 的名字）
 */
public class LocationInfo {
    public static class Coordinate extends LocationResult.Coordinate {
    }
}
