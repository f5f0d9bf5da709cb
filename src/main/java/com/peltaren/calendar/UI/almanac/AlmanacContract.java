/*
 * Declares the almanac screen's callback and view contract: the callback's default onRefresh
 * simply reruns load, and the view can show fortune, loading, offline or error states.
 */
package com.peltaren.calendar.UI.almanac;

import android.app.Activity;

import com.peltaren.calendar.UI.almanac.fortune.FortuneInfo;
import com.peltaren.calendar.callback.ActivityCallback;

public class AlmanacContract {
    public interface Callback {
        void load();

        default void onRefresh() {
            load();
        }
    }

    public interface AlmanacView extends ActivityCallback<Callback> {
        void showFortune(FortuneInfo info);

        void showLoading();

        void showNoNetwork();

        void showError();

        Activity getHostActivity();
    }

}
