/*
 * Owns one inflated day page and draws the lunar date and the ganzhi/week line into two TextViews.
 * bind takes a DayDetailItem from the presenter's getAlmanac and stores its title and YjcInfo.
 * refresh then either renders at once or queues a render on the handler, cancelling any render
 * still pending. The week number comes from AlmanacCache using this holder's own dateInfo, so
 * setDateInfo must come before bind, as the adapter does.
 */
package com.peltaren.calendar.UI.huangli.day;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.YjcInfo;
import com.ralrazo.UI.R;
import com.peltaren.calendar.UI.huangli.HuangLiContract;
import com.peltaren.calendar.UI.huangli.b.AlmanacCache;
import com.peltaren.calendar.UI.huangli.model.DayDetailItem;

public class DayPageHolder {
    private Context context;
    private DateInfo dateInfo = new DateInfo();
    /**
     * Created on the Looper of the constructing thread. Every message, whatever its what,
     * re-renders from the stored fields.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            DayPageHolder.this.render(DayPageHolder.this.yjcInfo, DayPageHolder.this.zodiacName);
        }
    };
    private boolean isCurrent;
    private TextView lunarText;
    private HuangLiContract.Presenter pageHost;
    private int position;
    private View rootView;
    private TextView ganZhiText;
    private String zodiacName;
    private YjcInfo yjcInfo;

    public DayPageHolder(Context context, HuangLiContract.Presenter host) {
        this.context = context;
        this.pageHost = host;
        // Read once at construction and passed as the flag to formatWeekNumber on every render.
        this.isCurrent = this.pageHost.isWeekStart();
        this.rootView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.viewpage_item_day, (ViewGroup) null, false);
        this.lunarText = (TextView) this.rootView.findViewById(R.id.day_nongli);
        this.ganZhiText = (TextView) this.rootView.findViewById(R.id.day_tiangan);
        this.lunarText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "font/hlrl.ttf"));
    }

    public View getRootView() {
        return this.rootView;
    }

    public void bind(DateInfo dateInfo, boolean needImmediate) {
        DayDetailItem item = this.pageHost.getAlmanac(dateInfo);
        // With a null item, the values from this holder's earlier bind stay and are drawn again.
        if (item != null) {
            this.zodiacName = item.getTitle();
            this.yjcInfo = item.getYjcInfo();
        }
        refresh(needImmediate, false);
    }

    private void refresh(boolean immediate, boolean useCache) {
        // Cancels any queued render, so only the latest bind draws.
        this.handler.removeMessages(0);
        if (immediate) {
            render(this.yjcInfo, this.zodiacName);
        } else if (useCache) {
            this.handler.sendEmptyMessage(0);
        } else {
            // bind always passes useCache as false, so a bind that is not immediate renders 300 ms
            // later.
            this.handler.sendEmptyMessageDelayed(0, 300L);
        }
    }

    private void render(YjcInfo yjcInfo, String zodiacName) {
        this.lunarText.setText(yjcInfo.getStrNongliMonth() + yjcInfo.getStrNongliDay());
        // The first "星期" in the weekday text becomes "周". The zodiac name is inserted in brackets
        // just before the first "年" of the year text, and the parts are joined with spaces.
        this.ganZhiText.setText(yjcInfo.getStrWeekDay().replaceFirst("星期", "周") + " " + AlmanacCache.getInstance().formatWeekNumber(this.isCurrent, this.dateInfo) + " " + yjcInfo.getStrTianGanYear().replaceFirst("年", "[" + zodiacName + "]年") + " " + yjcInfo.getStrTianGanMonth() + " " + yjcInfo.getStrTianGanDay());
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public DateInfo getDateInfo() {
        return this.dateInfo;
    }

    public void setDateInfo(DateInfo dateInfo) {
        // Copies the given date into this holder's own DateInfo rather than keeping the caller's
        // object.
        this.dateInfo.load(dateInfo);
    }
}
