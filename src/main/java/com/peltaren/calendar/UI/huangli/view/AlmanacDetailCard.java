/*
 * Binds an almanac detail layout, fills it from a DayDetailItem's YjcInfo and opens other screens
 * when its sections are tapped. The constructor binds views and then wraps the first twelve
 * children of the hour container into ValueRow holders. showAlmanac remembers the last non-null
 * day it receives and redraws from it, marking today's current two-hour slot in those rows.
 * onClick reads that remembered day's date, so showAlmanac must have stored a day before any tap.
 */
package com.peltaren.calendar.UI.huangli.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrazo.CommData.YjcInfo;
import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.UI.R;
import com.ralrazo.analytics.Analytics;
import com.peltaren.calendar.UI.huangli.CompassActivity;
import com.peltaren.calendar.UI.huangli.ExplainActivity;
import com.peltaren.calendar.UI.huangli.LunarHourDetailActivity;
import com.peltaren.calendar.UI.huangli.model.DayDetailItem;

import java.util.ArrayList;
import java.util.Calendar;

public class AlmanacDetailCard implements View.OnClickListener {

    Context context;

    TextView wuxingText;
    TextView zhishenText;
    TextView xingsuText;
    TextView chongsaText;
    TextView jianchuText;

    LinearLayout jixiongContainer;
    /**
     * One holder per hour row. The constructor expects the container to have at least twelve
     * LinearLayout children, each holding jx_key, jx_value and v_jx_parent views.
     */
    ValueRow[] valueRows = new ValueRow[12];
    TextView jishenText;
    TextView taishenText;
    TextView xiongshenText;
    TextView pengzuText;
    Button explainButton;

    /**
     * Last non-null day passed to showAlmanac. It is reused when showAlmanac gets null, and
     * onClick reads it.
     */
    private DayDetailItem almanacDay;

    public AlmanacDetailCard(Context context, View rootView) {
        this.context = context;
        this.bindViews(rootView);
        for (int i = 0; i < this.valueRows.length; i++) {
            // The cast requires child i to be a LinearLayout.
            LinearLayout child = (LinearLayout) this.jixiongContainer.getChildAt(i);
            TextView keyView = (TextView) child.findViewById(R.id.jx_key);
            TextView valueView = (TextView) child.findViewById(R.id.jx_value);
            View rowView = child.findViewById(R.id.v_jx_parent);
            this.valueRows[i] = new ValueRow(keyView, valueView, rowView);
        }
    }

    /**
     * Registers this object as the click listener for eleven section layouts plus the explain
     * button, so every tap is routed through onClick.
     */
    public void bindViews(View rootView){
        this.wuxingText = (TextView) rootView.findViewById(R.id.wuxing);
        this.zhishenText = (TextView) rootView.findViewById(R.id.zhishen);
        this.xingsuText = (TextView) rootView.findViewById(R.id.xingsu);
        this.chongsaText = (TextView) rootView.findViewById(R.id.chongsa);
        this.jianchuText = (TextView) rootView.findViewById(R.id.jianchu);

        this.jixiongContainer = (LinearLayout) rootView.findViewById(R.id.jixiong);
        this.jishenText = (TextView) rootView.findViewById(R.id.jishen);
        this.taishenText = (TextView) rootView.findViewById(R.id.taishen);
        this.xiongshenText = (TextView) rootView.findViewById(R.id.xiongshen);
        this.pengzuText = (TextView) rootView.findViewById(R.id.pengzu);
        this.explainButton = (Button) rootView.findViewById(R.id.explain);

        rootView.findViewById(R.id.compass_layout).setOnClickListener(this);
        rootView.findViewById(R.id.wuxing_layout).setOnClickListener(this);
        rootView.findViewById(R.id.zhishen_layout).setOnClickListener(this);
        rootView.findViewById(R.id.xingsu_layout).setOnClickListener(this);
        rootView.findViewById(R.id.chongsa_layout).setOnClickListener(this);
        rootView.findViewById(R.id.jianchu_layout).setOnClickListener(this);
        rootView.findViewById(R.id.jixiong_layout).setOnClickListener(this);
        rootView.findViewById(R.id.jishen_layout).setOnClickListener(this);
        rootView.findViewById(R.id.taishen_layout).setOnClickListener(this);
        rootView.findViewById(R.id.xiongshen_layout).setOnClickListener(this);
        rootView.findViewById(R.id.pengzu_layout).setOnClickListener(this);
        this.explainButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // By default the tap opens ExplainActivity with the date. Each section adds an order
        // number under INTENT_KEY_ORDER: 1 to 9 for the sections and 0 for the explain button.
        Intent intent = new Intent(this.context, ExplainActivity.class);
        Bundle bundle = new Bundle();
        // Dereferences the stored day, so showAlmanac must already have stored one.
        bundle.putSerializable("INTENT_KEY_DATE", this.almanacDay.getDate());
        int resId = view.getId();
        switch (resId) {
            case R.id.wuxing_layout:
                bundle.putInt("INTENT_KEY_ORDER", 1);
                break;
            case R.id.zhishen_layout:
                bundle.putInt("INTENT_KEY_ORDER", 2);
                break;
            case R.id.xingsu_layout:
                bundle.putInt("INTENT_KEY_ORDER", 3);
                break;
            case R.id.chongsa_layout:
                bundle.putInt("INTENT_KEY_ORDER", 4);
                break;
            case R.id.jianchu_layout:
                bundle.putInt("INTENT_KEY_ORDER", 5);
                break;
            case R.id.jishen_layout:
                bundle.putInt("INTENT_KEY_ORDER", 6);
                break;
            case R.id.taishen_layout:
                bundle.putInt("INTENT_KEY_ORDER", 7);
                break;
            case R.id.xiongshen_layout:
                bundle.putInt("INTENT_KEY_ORDER", 8);
                break;
            case R.id.pengzu_layout:
                bundle.putInt("INTENT_KEY_ORDER", 9);
                break;
            case R.id.explain:
                bundle.putInt("INTENT_KEY_ORDER", 0);
                break;
            // The hour section switches the target to LunarHourDetailActivity but keeps the
            // bundle, which carries only the date.
            case R.id.jixiong_layout:
                intent = new Intent(this.context, LunarHourDetailActivity.class);
                break;
            case R.id.compass_layout:
                intent = new Intent(this.context, CompassActivity.class);
                // A fresh bundle with only the date is built, so the compass screen gets no order
                // number.
                bundle = new Bundle();
                bundle.putSerializable("INTENT_KEY_DATE", this.almanacDay.getDate());
                break;
            // Any other id still opens ExplainActivity, with the date but no order number.
            default:
                break;
        }

        // Selects one analytics event per tap: explain, hour rows and compass each have their own,
        // and every other id, unknown ones included, logs the generic view event.
        if (resId == R.id.explain) {
            Analytics.submitEventForNew(this.context, UserActionNew.HUANGLI_EXPLANATION);
        } else if (resId == R.id.jixiong_layout) {
            Analytics.submitEventForNew(this.context, UserActionNew.HUANGLI_LUNAR_HOUR_CLICK);
        } else if (resId != R.id.compass_layout) {
            Analytics.submitEventForNew(this.context, UserActionNew.HUANGLI_OTHER_VIEW);
        } else {
            Analytics.submitEventForNew(this.context, UserActionNew.HUANGLI_COMPASS_VIEW);
        }
        intent.putExtras(bundle);
        this.context.startActivity(intent);
    }

    /**
     * A null argument means "redraw the remembered day". The method returns without touching the
     * views when there is no day or the day has no YjcInfo.
     */
    public void showAlmanac(DayDetailItem almanacDay){
        if(almanacDay != null){
            this.almanacDay = almanacDay;
        }else{
            almanacDay = this.almanacDay;
        }
        if(almanacDay == null){
            return;
        }

        YjcInfo huangliInfo = almanacDay.getYjcInfo();
        if(huangliInfo == null){
            return;
        }

        // Computed once before the loop so every row is compared against the same slot.
        int currentHourIndex = currentHourIndex();

        this.wuxingText.setText(huangliInfo.getStrWuXing());
        this.zhishenText.setText(huangliInfo.getStrZhiShen());
        this.xingsuText.setText(huangliInfo.getStr28Star());
        this.chongsaText.setText(huangliInfo.getStrChong());
        this.jianchuText.setText(huangliInfo.getStrJianChu());

        this.jishenText.setText(huangliInfo.getStrJiSheng());
        this.taishenText.setText(huangliInfo.getStrTaiSheng());
        this.xiongshenText.setText(huangliInfo.getStrXiongSheng());
        this.pengzuText.setText(huangliInfo.getStrPenZu());

        ArrayList<String> jixiong = huangliInfo.getArrayJiXiong();
        String[] arrayJiXHours = huangliInfo.getArrayJiXHours();
        boolean isToday = almanacDay.getDate().isToday();
        // Loops over the hour entries and indexes both valueRows and arrayJiXHours with the same
        // i. The list must therefore have at most twelve entries, and the hours array at least as
        // many entries as the list.
        for (int i = 0; i < jixiong.size(); i++) {
            ValueRow valueRow = this.valueRows[i];
            // Takes the single character at index 3 of each entry, so every entry needs at least
            // four characters. Entries equal to "吉" are colored red and all others blue.
            String text = jixiong.get(i).substring(3, 4);
            // Text is set only when it differs from what is shown, both here and for the key view
            // below.
            if (!text.equals(valueRow.valueView.getText())) {
                valueRow.valueView.setText(text);
            }

            if ("吉".equals(text)) {
                valueRow.valueView.setTextColor(context.getResources().getColor(R.color.main_backgroud_red));
            } else {
                valueRow.valueView.setTextColor(context.getResources().getColor(R.color.main_backgroud_blue));
            }
            if (TextUtils.isEmpty(valueRow.keyView.getText())
                    || !valueRow.keyView.getText().toString().equals(arrayJiXHours[i])) {
                valueRow.keyView.setText(arrayJiXHours[i]);
            }

            // Highlights the row only when the day is today and the row matches the current slot.
            // The drawable is applied only if the row has no background yet, and every other row
            // has its background cleared with resource 0.
            if (isToday && i == currentHourIndex) {
                if (valueRow.rowView.getBackground() == null) {
                    valueRow.rowView.setBackgroundResource(R.drawable.new_huangli_yiji_selected);
                }
            } else {
                valueRow.rowView.setBackgroundResource(0);
            }
        }
    }

    // 当前时辰序号，23点归入子时(0)
    private int currentHourIndex() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour == 23) {
            hour = 0;
        }

        // Integer division pairs each odd hour with the even hour after it, giving slots 0 to 11.
        // For example, hours 1–2 map to 1, 3–4 to 2, 21–22 to 11, and 0 maps to 0.
        return (hour + 1) / 2;
    }

    /**
     * Holds the key, value and background views of one hour row, so the loop in showAlmanac avoids
     * repeated view lookups.
     */
    class ValueRow {
        TextView keyView;
        TextView valueView;
        View rowView;

        ValueRow(TextView keyView, TextView valueView, View rowView) {
            this.keyView = keyView;
            this.valueView = valueView;
            this.rowView = rowView;
        }
    }
}
