/*
 * Shows the LuckyCategory groups for a date in an expandable list with every group opened.
 * onCreate reads the date and the showYiJi flag from the intent, sets up the title bar, date label
 * and checkbox, then starts a HuangLiSuggestPresenter for that date. Results arrive in
 * showSuggestions, which builds the adapter. Until then adapter is null, so checkbox changes only
 * update showYiJi, and the new adapter receives that value when it is built.
 */
package com.peltaren.calendar.UI.huangli;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.UI.R;
import com.ralrazo.UIBase.UIBaseAty;
import com.ralrazo.analytics.Analytics;
import com.peltaren.calendar.UI.huangli.adapter.LuckyDateAdapter;
import com.peltaren.calendar.UI.huangli.model.LuckyCategory;
import com.nd.calendar.common.AppConfig2;
import com.nd.calendar.common.PreferenceHelper;

import java.util.Date;
import java.util.List;

/**
 * 最近宜日
 */
public class LuckyDayActivity extends UIBaseAty implements HuangLiSuggestContract.View {
    @BindView(R.id.lucky_back)
    ImageView luckyBack;
    @BindView(R.id.lucky_checkbox)
    CheckBox luckyCheckbox;
    @BindView(R.id.lucky_date)
    TextView luckyDate;
    @BindView(R.id.title_bar)
    FrameLayout titleBar;
    @BindView(R.id.lucky_list_view)
    ExpandableListView luckyListView;
    private LuckyDateAdapter adapter;

    private Context appContext = null;
    PreferenceHelper settings;
    private DateInfo dateInfo;
    private boolean showYiJi;

    private HuangLiSuggestContract.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent status bar lets the window draw underneath it, and applyStatusBarPadding
        // later makes room for it.
        if (PreferenceHelper.isImmersiveEnabled()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_lucky_day);
        // Must come before initViews, which reads the bound fields.
        ButterKnife.bind(this);

        appContext = getApplicationContext();
        settings = PreferenceHelper.getInstance(getApplicationContext());

        Intent inIntent = getIntent();
        if (inIntent != null) {
            dateInfo = (DateInfo) inIntent.getSerializableExtra("INTENT_KEY_DATE_INFO");
            // Defaults to true when the extra is absent. If there is no intent at all, the field
            // keeps its default of false.
            showYiJi = inIntent.getBooleanExtra("INTENT_KEY_YIJI_ID", true);
        }
        // Without a date extra, the current date is used, so dateInfo is never null past this
        // point.
        if (dateInfo == null) {
            dateInfo = new DateInfo(new Date(System.currentTimeMillis()));
        }
        initViews();

        new HuangLiSuggestPresenter(this, dateInfo).loadSuggestions();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setPresenter(HuangLiSuggestContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 功能描述：初始化控件
     */
    private void initViews() {
        applyStatusBarPadding();
        luckyBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The pattern has two zero-padded integer fields, so a value of 3 prints as 03.
        luckyDate.setText(dateInfo.getDateTimeForMouthAndDay("%02d\u6708%02d\u65e5"));
        // Set before the listener is attached, so this initial state sends no analytics event and
        // triggers no adapter refresh.
        luckyCheckbox.setChecked(showYiJi);
        luckyCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Analytics.submitEventForNew(LuckyDayActivity.this.appContext, UserActionNew.HUANGLI_ZEJIRI_TAB);
                // The event above is sent on every callback. The adapter is refreshed only on a
                // real change, and only once showSuggestions has created it.
                if (showYiJi != b) {
                    showYiJi = b;
                    if (adapter != null) {
                        adapter.setYi(showYiJi);
                    }
                }
            }
        });
    }

    private void applyStatusBarPadding() {
        if (PreferenceHelper.isImmersiveEnabled() && titleBar != null) {
            // The cast requires the title bar's parent to be a LinearLayout. With a bar height of
            // 48 and a status bar height of 24, the height becomes 72 and the top padding grows by
            // 24, keeping the content below the status bar.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
            params.height += AppConfig2.statusBarHeight;
            titleBar.setLayoutParams(params);
            titleBar.setPadding(
                titleBar.getPaddingLeft(),
                titleBar.getPaddingTop() + AppConfig2.statusBarHeight,
                titleBar.getPaddingRight(),
                titleBar.getPaddingBottom());
        }
    }

    @OnClick(R.id.lucky_back)
    public void onViewClicked(View view) {
        // Only the back view's id is handled. Any other id does nothing.
        switch (view.getId()) {
            case R.id.lucky_back:
                finish();
                break;
        }
    }

    @Override
    public void showSuggestions(List<LuckyCategory> list) {
        // A new adapter is built on each call with the current showYiJi, so a checkbox choice made
        // before the results arrived is kept.
        adapter = new LuckyDateAdapter(this, list, showYiJi, dateInfo);
        luckyListView.setAdapter(adapter);
        luckyListView.setGroupIndicator(null);
        // Opens every group, so all categories show their items at once.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            luckyListView.expandGroup(i);
        }
    }
}
