/*
 * Receives a data update with the new position, the previous position and a city name.
 */
package com.ralrazo.UI.weather.view.callback;

public interface DataChangeListener {
    void onDataUpdated(int pos, int oldPos, String cityName);
}
