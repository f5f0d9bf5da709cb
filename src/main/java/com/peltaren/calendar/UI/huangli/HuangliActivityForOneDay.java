/*
 * Shows the almanac for the single date passed to start, reusing HuangliActivity but with swiping,
 * day arrows, the lower cards and the date picker turned off, and a back button that finishes the
 * page.
 */
package com.peltaren.calendar.UI.huangli;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.ralrazo.CommData.DateInfo;
import com.nd.calendar.common.PreferenceHelper;

public class HuangliActivityForOneDay extends HuangliActivity {
    private DateInfo intentDate;

    public static void start(Context context, DateInfo date) {
        Intent intent = new Intent(context, HuangliActivityForOneDay.class);
        Bundle bundle = new Bundle();
        // The date travels as a Serializable extra under this key; onCreate reads it back with the
        // same key.
        bundle.putSerializable("INTENT_KEY_DATE", date);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle save) {
        if (PreferenceHelper.isTranslucentStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Both must be set before super.onCreate, which passes slide and date to the presenter it
        // builds.
        setSlide(false);
        Intent intent = getIntent();
        if (intent != null) {
            intentDate = (DateInfo) intent.getSerializableExtra("INTENT_KEY_DATE");
        }
        setDate(intentDate);
        super.onCreate(save);
        // These changes come after super.onCreate, because that is where the views are bound and
        // setupViews makes them visible.
        dayViewPager.setSlide(false);
        dayLeft.setVisibility(View.GONE);
        dayRight.setVisibility(View.GONE);
        lyOther.setVisibility(View.GONE);
        // Hides both today buttons, overriding the state that showAlmanac set during setupViews.
        updateTodayButton(false);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HuangliActivityForOneDay.this.finish();
            }
        });
        // Makes the title date unclickable, so the date picker cannot open, and removes the icons
        // drawn beside it.
        lyCalendarYearMonth.setClickable(false);
        yijiView.hideZejiriLayout();
        calendarYearMonth.setCompoundDrawables(null, null, null, null);

    }

}
