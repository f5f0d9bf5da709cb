package com.ralrazo.UI.huangli.hlAll;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.R;

import java.util.Date;

/**
 * 全部宜忌(cAct 211): 按分类列出某天的宜(hlType 1)或忌(hlType 2)
 */
public class UICalendarHuLiAllAty extends Activity {
    private YiJiDetailPresenter presenter;
    private int scrollIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huli_all);
        findViewById(R.id.huli_all_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        DateInfo dateInfo = (DateInfo) getIntent().getSerializableExtra("dateInfo");
        if (dateInfo == null) {
            dateInfo = new DateInfo(new Date());
        }
        presenter = new YiJiDetailPresenter(this);
        ((FrameLayout) findViewById(R.id.huli_all_container)).addView(presenter.getContentView());
        presenter.setActionType(getIntent().getIntExtra("hlType", 1));
        presenter.loadDate(dateInfo);
        presenter.setScrollListener(true);
    }

    public void onDetailScrollChanged(int scrollY) {
        scrollIndex = scrollY;
    }
}
