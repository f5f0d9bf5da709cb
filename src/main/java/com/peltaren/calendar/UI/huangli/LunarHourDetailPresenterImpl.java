/*
 * Builds the twelve two-hour periods of one day for a HuangLiBannerContract.View. Each period gets
 * its name, a good or bad flag, a two-character label with its looked-up explanation, a time span
 * from resources, and a mark when it is the current period of today. load() registers with the
 * view, shows a loading title and runs buildHourList on a background thread, which posts either an
 * error or the finished list back. bindView builds the share text for the current period from the
 * same almanac entry and opens a share window.
 */
package com.peltaren.calendar.UI.huangli;

import android.view.ViewGroup;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.HuangLiExplainInfo;
import com.ralrazo.CommData.YjcInfo;
import com.ralrazo.Control.AdControl;
import com.ralrazo.UI.R;
import com.peltaren.calendar.UI.huangli.b.AlmanacCache;
import com.peltaren.calendar.UI.huangli.model.LunarHourItem;
import com.peltaren.calendar.util.TaskRunner;
import com.felink.common.thread.ThreadUtil;
import com.nd.android.snsshare.SharePopupWindow;
import com.nd.android.snsshare.ShareContent;
import com.nd.calendar.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Presenter for one day's twelve-hour detail list. It builds the items on a background thread and
 * hands the results to the view through TaskRunner.post.
 */
public class LunarHourDetailPresenterImpl implements HuangLiBannerContract.Presenter {
    HuangLiBannerContract.View view;
    // 要显示的日期，未传入时为今天
    private DateInfo date;

    public LunarHourDetailPresenterImpl(HuangLiBannerContract.View view, DateInfo date) {
        this.view = view;
        // A null date means today, so date is never null after construction.
        this.date = date != null ? date : DateUtil.getToday();
    }

    public void load() {
        view.handle(this);
        view.showTitle("数据加载中");
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                buildHourList();
            }
        });

    }

    /**
     * Uses the cached almanac entry for the date when there is one. Otherwise it loads into a new
     * YjcInfo, which is not stored back in the cache.
     */
    private void buildHourList() {

        AdControl adControl = AdControl.getInstance(view.getActivity());

        YjcInfo yijijXionginfo = null;
        // A missing cache entry or an entry without a YjcInfo both lead to a fresh load below.
        if (AlmanacCache.getInstance().getCached(date) != null) {
            yijijXionginfo = AlmanacCache.getInstance().getCached(date).getYjcInfo();
        }
        if (yijijXionginfo == null) {
            yijijXionginfo = new YjcInfo();
            adControl.getCalendarModule().loadYjcInfo(date, yijijXionginfo);
        }

        String[] hours = yijijXionginfo.getArrayJiXHours();
        ArrayList<String> hourJiXiong = yijijXionginfo.getArrayJiXiong();
        // Computed before the size checks; getJiFlags copes with a null or short list and leaves
        // the missing flags false.
        boolean jiFlags[] = getJiFlags(yijijXionginfo);
        String[] hourPeriod = view.getActivity().getResources().getStringArray(R.array.lunar_hour_period);
        // 当前时辰的序号，23点至1点为子时（0）
        int currentHourIndex = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) % 24 + 1) / 2 % 12;


        // The loop below indexes every array from 0 to 11, so anything other than exactly twelve
        // entries in each posts an error and builds nothing.
        if (hourJiXiong == null
                || hours == null
                || hours.length != 12
                || hourJiXiong.size() != 12
                || hourPeriod.length != 12
        ) {
            // The view is touched only through TaskRunner.post because this method runs on a
            // background thread.
            TaskRunner.post(() -> view.showError("数据发生错误"));
            return;
        }

        List<LunarHourItem> list = new ArrayList<>(12);
        for (int h = 0; h < 12; h++) {
            String jiXiongLabel = firstTwoChars(hourJiXiong.get(h));
            // One explanation lookup per period, so each build does twelve lookups.
            String describe = queryExplain(jiXiongLabel);
            String period = hourPeriod[h];

            LunarHourItem lunarHourItem = new LunarHourItem();
            list.add(lunarHourItem);
            lunarHourItem.setJiXiongLabel(jiXiongLabel);
            lunarHourItem.setDescribe(describe);
            lunarHourItem.setHourName(hours[h]);
            lunarHourItem.setJi(jiFlags[h]);
            lunarHourItem.setPeriod(period);
            // Only today's list marks a period as current; other dates show none.
            lunarHourItem.setCurrent(currentHourIndex == h && date.isToday());
        }

        TaskRunner.post(() -> {
                    view.showEmpty();
                    view.showList(list);

                }
        );
    }

    /**
     * Marks a period good when its label contains 吉. With a null list all twelve flags stay false,
     * and with a short list only the present entries are set.
     */
    private boolean[] getJiFlags(YjcInfo yijijXionginfo) {
        boolean result[] = new boolean[12];

        ArrayList<String> hourJiXiong = yijijXionginfo.getArrayJiXiong();

        for (int i = 0; hourJiXiong != null && i < result.length && i < hourJiXiong.size(); i++) {
            String temp = "";
            temp = hourJiXiong.get(i);
            result[i] = temp != null && temp.contains("吉");
        }
        return result;
    }


    private String queryExplain(String query) {
        Vector<HuangLiExplainInfo> vtHuangLiExplainInfo = new Vector<>();
        AdControl.getInstance(view.getActivity()).getCalendarModule().queryExplainList(13, query, vtHuangLiExplainInfo);
        // Returns the first match's describe text, or an empty string when the lookup finds
        // nothing.
        return vtHuangLiExplainInfo.size() == 0 ? "" : vtHuangLiExplainInfo.firstElement().getDescribe();
    }

    private String firstTwoChars(final String str) {
        // Only strings longer than two characters keep their first two: "ABC" gives "AB", but "AB"
        // gives an empty label. A null str throws.
        if (str.length() > 2) {
            return str.substring(0, 2);
        }

        return "";
    }

    /**
     * Builds the share text for the current hour from the date's AlmanacCache entry, loaded when a
     * screen opened by a jump link finds none cached.
     */
    @Override
    public void bindView(ViewGroup parent) {

        // Same period index as in buildHourList: hour 13 gives (13 + 1) / 2 = 7, and hour 0 gives
        // 0.
        int currentHourIndex = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) % 24 + 1) / 2 % 12;

        // The YjcInfo is used directly, so loadDayInfo must return an entry here.
        YjcInfo yijijXionginfo = AlmanacCache.getInstance().loadDayInfo(date).getYjcInfo();
        String hours[] = yijijXionginfo.getArrayJiXHours();
        String[] hourPeriod = view.getActivity().getResources().getStringArray(R.array.lunar_hour_period);
        // Invalid data ends the method without opening any share window.
        if (yijijXionginfo.getArrayJiXiong() == null
                || hours == null
                || hours.length != 12
                || yijijXionginfo.getArrayJiXiong().size() != 12
                || hourPeriod.length != 12
        ) {
            return;
        }

        String app = view.getActivity().getString(com.qq.e.R.string.app_name);

        // %2d pads one-digit months and days with a space, such as " 3"; the replaceAll below
        // removes those spaces along with any others in the text.
        String ymd = date.getDateTime("%4d年%2d月%2d日");
        ymd += yijijXionginfo.getStrNongliMonth() + yijijXionginfo.getStrNongliDay();

        final String hour = hours[currentHourIndex] + "时";
        final String period = hourPeriod[currentHourIndex];
        // Drops the first character of the period name and appends the two-character label in
        // parentheses.
        final String shenTitle = hours[currentHourIndex].substring(1) + "时值神(" + firstTwoChars(yijijXionginfo.getArrayJiXiong().get(currentHourIndex)) + ")";

        String content = ymd + hour + period + shenTitle;

        content = content.replaceAll("\\s", "");

        SharePopupWindow sharePopupWindow = SharePopupWindow.showForContent(parent, ShareContent.create(
                app,
                content,
                "http://pic.share.example/rbpiczy/pic/2019/12/25/c6f667d9a04943e187dc05237b8b7528.png",
                "https://tq.share.example/static/activity/dailyfortune/index.html"
        ));
        // showForContent can return null, so the share id is set only when a window exists.
        if (sharePopupWindow != null) {
            sharePopupWindow.setShareId(2);
        }


    }


}
