package com.peltaren.calendar.UI.almanac;

import com.peltaren.calendar.UI.almanac.model.FortuneInfo;
import com.peltaren.calendar.callback.ActivityCallback;

/**
 * AlmanacView is an ActivityCallback typed with Callback, whose onRefresh is the refresh hook.
 */
public class AlmanacContract {
    public interface Callback {
        void onRefresh();
    }

    public interface AlmanacView extends ActivityCallback<Callback> {
        void showResult(FortuneInfo info);

        void showLoading();

        void showEmpty();

        void showError();
    }

}
