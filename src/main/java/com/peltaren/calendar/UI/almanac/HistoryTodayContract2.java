/*
 * Connects the history-today screen to its presenter. The view exposes an ActivityCallback that
 * receives a factory, and the factory yields a presenter bound to a date string.
 */
package com.peltaren.calendar.UI.almanac;

import com.ralrazo.request.HistoryTodayRequest.HistoryTodayResult;
import com.peltaren.calendar.callback.ActivityCallback;

import java.util.ArrayList;

public class HistoryTodayContract2 {

    public interface HistoryTodayView extends ActivityCallback<HistoryTodayPresenterFactory> {
        void showLoading(String message);
        void showItems(ArrayList<HistoryTodayResult.Response.Result.Items> items);
        void showContent();
        void showError(String message);
    }

    public interface HistoryTodayPresenterFactory {
        /**
         * Gives the view a presenter for the given date.
         */
        HistoryTodayPresenter create(String date);
    }


}
