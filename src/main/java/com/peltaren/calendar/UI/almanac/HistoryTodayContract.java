/*
 * Declares the contract between the history-today/almanac screen and its presenter as two nested
 * interfaces. View is the display side: it receives data to render plus progress, empty and status
 * states, and it exposes its container. Presenter adds date, tab, favourite, share and lifecycle
 * commands on top of the data source and calendar-event listener it extends.
 */
package com.peltaren.calendar.UI.almanac;

import android.content.Intent;
import android.view.ViewGroup;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.almanac.item.CalendarEvents;
import com.ralrazo.request.HistoryTodayRequest.HistoryTodayResult;
import com.ralrazo.UI.huangli.callback.HuangLiDataSource;
import com.peltaren.calendar.UI.almanac.fortune.FortuneDetail;
import com.peltaren.calendar.UI.almanac.fortune.FortuneTags;
import com.peltaren.calendar.UI.huangli.model.WeatherInfo;
import com.peltaren.calendar.callback.ActivityCallback;

public class HistoryTodayContract {

    /**
     * Through ActivityCallback, the View is also typed against this Presenter.
     */
    public interface View extends ActivityCallback<Presenter> {
        void showAlmanacItem(FortuneTags data);

        void showHistoryToday(DateInfo date, HistoryTodayResult result);

        void showText(String key, String text);

        void showTitleSpan(String text, int begin, int end);

        void showFavoriteState(boolean isFavorite, DateInfo date);

        void showStatus(boolean enabled, String hint);

        void showHuangli(WeatherInfo weatherInfo);

        void showAlmanacDetail(FortuneDetail transit);

        void showDayState(boolean enable, DateInfo day);

        void showEmpty();

        void showProgress();

        void hideProgress();

        ViewGroup getContainer();

    }

    public interface Presenter extends HuangLiDataSource, CalendarEvents.Listener {
        void setDate(DateInfo date);

        /**
         * Declared again here so Presenter states its own getToday contract, separate from the one
         * it inherits.
         */
        @Override
        DateInfo getToday();

        void toggleFavorite();

        void showDetail();

        void postTask(Runnable r);

        void shareDate();

        void openCalendar();

        void scrollToTop();

        void reloadList();

        void setDayOffset(int dayOffset);

        void loadData();

        void selectTab(int pos);

        void onResumeData();

        /**
         * onResumeData and onPauseData are meant to be called from the host's matching lifecycle
         * methods.
         */
        void onPauseData();

        void handleResult(int requestCode, int resultCode, Intent data);

        void clearCache();
    }
}
