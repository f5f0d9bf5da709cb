/*
 * Lets the user choose whether weeks start on Sunday or Monday. The choice is stored as a boolean
 * preference, shown as a selected check image, and announced on the EventBus after each change.
 */
package com.peltaren.calendar.UI.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrazo.UI.R;
import com.ralrazo.UIBase.UIBaseAty;
import com.peltaren.calendar.holder.IntHolder;
import com.nd.calendar.common.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;

public class ChooseWeekFirstDayActivity extends UIBaseAty {

    PreferenceHelper prefs;

    @BindView(R.id.iv_week_sunday)
    ImageView weekSunday;
    @BindView(R.id.iv_week_monday)
    ImageView weekMonday;



    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_choose_week_first_day);

        ButterKnife.bind(this);

        prefs = PreferenceHelper.getInstance(getApplicationContext());

    }


    @OnClick({R.id.week_sunday, R.id.week_monday})
    void selectFirstDay(View view) {
        // A Sunday click stores true, and any other bound click (the Monday row) stores false.
        if(view.getId()==R.id.week_sunday){
            prefs.putBoolean("Week", true);
        }else {
            prefs.putBoolean("Week", false);
        }
        prefs.apply();
        updateSelection();
        // Subscribers receive an IntHolder carrying 4 only after the preference has been written.
        IntHolder holder = new IntHolder(4);
        EventBus.getDefault().post(holder);
    }

    @OnClick(R.id.btn_back)
    void onBack() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateSelection();
    }

    private void updateSelection() {
        // A missing preference defaults to false, so Monday shows as selected until the user picks
        // Sunday.
        boolean bool = prefs.getBoolean("Week", false);
        weekSunday.setSelected(bool);
        weekMonday.setSelected(!bool);
    }
}
