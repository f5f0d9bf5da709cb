/*
 * Shows today's date as a solar date alongside its lunar counterpart, and lets the user pick
 * another date from a popup, which then replaces the shown date. onCreate binds both text views
 * before the first showDate call, because showDate writes to them. The date field holds the
 * current date so the popup can open on it.
 */
package com.ralrazo.UI.tools;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.Ctrl.DatePickerPopup;
import com.ralrazo.UI.R;
import com.nd.calendar.util.DateUtil;

/**
 * 公历农历转换(cAct 236): 在日期选择框中选公历或农历日期, 显示对应的另一种日期
 */
public class UIGregorianLunarSwitchAty extends Activity implements View.OnClickListener {
    /**
     * Names are indexed by lunar month minus one, so month 1 reads the first entry and month 12
     * the last.
     */
    private static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};

    private DateInfo date;
    private TextView solarView;
    private TextView lunarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lunar_switch);
        solarView = (TextView) findViewById(R.id.switch_solar);
        lunarView = (TextView) findViewById(R.id.switch_lunar);
        findViewById(R.id.switch_back).setOnClickListener(this);
        findViewById(R.id.switch_pick).setOnClickListener(this);
        showDate(DateUtil.getToday());
    }

    /**
     * The lunar date comes from DateUtil.toLunar, and the leap marker is added only when isRunYue
     * is set. Both arrays are read at value minus one, so lunar day 15 uses the fifteenth entry of
     * DateSelector.LUNAR_DAY_NAMES.
     */
    void showDate(DateInfo d) {
        date = d;
        solarView.setText(String.format("公历 %d年%d月%d日", d.getYear(), d.getMonth(), d.getDay()));
        DateInfo lunar = DateUtil.getInstance().toLunar(d);
        lunarView.setText(String.format("农历 %d年 %s%s月%s", lunar.getYear(), lunar.isRunYue ? "闰" : "",
                LUNAR_MONTHS[lunar.getMonth() - 1], DateSelector.LUNAR_DAY_NAMES[lunar.getDay() - 1]));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.switch_back) {
            finish();
        } else if (id == R.id.switch_pick) {
            // The picker opens on the date last shown, which is today on the first click.
            DatePickerPopup.show(this, date, v, new DatePickerPopup.OnDateSelectedListener() {
                @Override
                public void onDateSelected(DateInfo selected) {
                    // A null selection leaves the current date on screen.
                    if (selected != null) {
                        showDate(selected);
                    }
                }
            });
        }
    }
}
