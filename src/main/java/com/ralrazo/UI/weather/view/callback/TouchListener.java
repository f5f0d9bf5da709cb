/*
 * Receives a MotionEvent and does not report whether it was consumed.
 */
package com.ralrazo.UI.weather.view.callback;

import android.view.MotionEvent;

public interface TouchListener {
    public void onTouch(MotionEvent event);
}
