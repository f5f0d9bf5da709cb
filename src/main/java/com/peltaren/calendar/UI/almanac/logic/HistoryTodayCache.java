/*
 * Loads history-for-today results keyed by month and day, serving repeats from a ten-entry LRU
 * cache and sending at most one network request per date while one is in flight. Only the date and
 * callback from the latest load receive results. An answer for an older date is still cached but
 * not delivered.
 */
package com.peltaren.calendar.UI.almanac.logic;

import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.LruCache;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.request.HistoryTodayRequest.HistoryTodayRequest;
import com.ralrazo.request.HistoryTodayRequest.HistoryTodayRequestParams;
import com.ralrazo.request.HistoryTodayRequest.HistoryTodayResult;
import com.peltaren.calendar.util.DateUtils;

import java.util.ArrayList;

public class HistoryTodayCache {

    /**
     * Keys carry no year, so the same month and day in any year share one entry.
     */
    private LruCache<String, HistoryTodayResult> resultCache = new LruCache<>(10);
    private ArrayList<String> pendingDates = new ArrayList<>();
    private String currentDate;
    private HistoryTodayCallback callback;

    /**
     * Replaces the current date and callback before the lookup. A cache hit is therefore delivered
     * synchronously to this callback, and an in-flight request for the same date will also answer
     * here.
     */
    @MainThread
    public void load(DateInfo dateInfo, HistoryTodayCallback callback) {
        String date = DateUtils.formatMonthDay(dateInfo.month, dateInfo.day);
        currentDate = date;
        this.callback = callback;
        HistoryTodayResult result = getCachedResult(date);
        if (result != null) {
            deliverResult(currentDate, result);
        } else {
            requestResult(date);
        }
    }

    private void cacheResult(String date, HistoryTodayResult result) {
        if (!TextUtils.isEmpty(date) && result != null) {
            resultCache.put(date, result);
        }
    }

    private HistoryTodayResult getCachedResult(String date) {
        return resultCache.get(date);
    }

    /**
     * A date already pending returns at once and relies on the earlier request's answer. A failed
     * request is not cached, so the next load of that date tries the network again.
     */
    private void requestResult(final String date) {
        if (pendingDates.contains(date)) {
            // 已经有请求，不用重复请求
            return;
        }
        pendingDates.add(date);
        HistoryTodayRequestParams sParams = new HistoryTodayRequestParams();
        sParams.setDate(date);
        sParams.setVi("0");
        sParams.setPs("5");
        new HistoryTodayRequest().requestBackground(sParams, new HistoryTodayRequest.HistoryTodayOnResponseListener() {
            @Override
            public void onRequestSuccess(HistoryTodayResult result) {
                cacheResult(date, result);
                deliverResult(date, result);
            }

            @Override
            public void onRequestFail(HistoryTodayResult result) {
                deliverResult(date, null);
            }
        });
    }

    /**
     * Removes the date from pendingDates whether or not it was delivered, so a later load can
     * request it again.
     */
    private void deliverResult(String date, HistoryTodayResult result) {
        if (TextUtils.equals(date, currentDate)) {
            if (callback != null) {
                callback.onResult(result);
            }
        }
        pendingDates.remove(date);
    }


    public interface HistoryTodayCallback {
        void onResult(HistoryTodayResult result);
    }
}
