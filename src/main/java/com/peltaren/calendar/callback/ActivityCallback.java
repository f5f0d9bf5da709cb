/*
 * Callback bound to an Activity whose default handle simply forwards to setPresenter.
 */
package com.peltaren.calendar.callback;

import android.app.Activity;

public interface ActivityCallback<T>  {
    Activity getActivity();
    void setPresenter(T t);

    default void handle(T t) {
        setPresenter(t);
    }
}
