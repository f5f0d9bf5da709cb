/*
 * Shows a full list of history-today items for a date passed in the intent, with the date drawn as
 * eight single-digit views. onCreate reads the date, creates a presenter for its month-day and
 * refreshes it. The presenter reports back through the HistoryTodayView callbacks: loading, error
 * and content states, then items, which are grouped by year for the adapter. A new intent reuses
 * the stored presenter to load another date. Tapping an item resolves its action into an intent
 * and opens it.
 */
package com.peltaren.calendar.UI.almanac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.UI.R;
import com.ralrazo.UIBase.UIBaseAty;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.request.HistoryTodayRequest.HistoryTodayResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltaren.calendar.UI.almanac.adapter.HistoryTodayFullListAdapter;
import com.peltaren.calendar.UI.almanac.fortune.HistoryTodayItem;
import com.peltaren.calendar.UI.almanac.view.LoadingRefreshView;
import com.peltaren.calendar.util.DateUtils;
import com.nd.calendar.common.AppConfig2;
import com.nd.calendar.common.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HistoryTodayFullListActivity extends UIBaseAty implements HistoryTodayContract2.HistoryTodayView {
    /**
     * Only assigned through setPresenter. onNewIntent depends on that having happened before a
     * second intent arrives.
     */
    private HistoryTodayContract2.HistoryTodayPresenterFactory presenter;
    private HistoryTodayFullListAdapter adapter = new HistoryTodayFullListAdapter();
    @BindView(R.id.loadingRefreshView)
    LoadingRefreshView loadingRefreshView;
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;

    @BindViews({R.id.tv_date_1, R.id.tv_date_2, R.id.tv_date_3, R.id.tv_date_4, R.id.tv_date_5, R.id.tv_date_6, R.id.tv_date_7, R.id.tv_date_8})
    List<TextView> dateViews;

    private DateInfo date;
    @BindView(R.id.llTop)
    FrameLayout titleBar;

    /**
     * The date travels as a Serializable extra under KEY_DATE, which both onCreate and onNewIntent
     * read back.
     */
    public static void start(Context context, DateInfo date) {
        Intent intent = new Intent(context, HistoryTodayFullListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("KEY_DATE", date);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flag is set before super.onCreate and setContentView, so it is in place
        // before the layout is inflated.
        if (PreferenceHelper.isImmersiveStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_today_full_list);
        ButterKnife.bind(this);
        // The extra is required: a missing date would fail at the next line when its fields are
        // read.
        date = (DateInfo) getIntent().getSerializableExtra("KEY_DATE");
        String mouthDay = DateUtils.formatMonthDay(date.month, date.day);
        // The month-day key here comes from DateUtils.formatMonthDay. The reload path in
        // onNewIntent builds its key differently.
        new HistoryTodayPresenter(this).create(mouthDay).refresh();

        applyStatusBarPadding();
        setupRecyclerView();
        showDateDigits();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 保存 Intent，并用已有的 Presenter 加载新日期的数据
        setIntent(intent);
        date = (DateInfo) getIntent().getSerializableExtra("KEY_DATE");
        // The key is month * 100 + day as decimal text. For example, month 3 day 5 gives "305".
        presenter.create(String.valueOf(date.month * 100 + date.day)).loadData();

        showDateDigits();
    }

    private void showDateDigits() {
        // The year is padded to four digits, followed by two each for month and day, which gives
        // eight characters for the eight views. The bounds check skips views beyond the string
        // length. A longer string, such as a five-digit year, just leaves its trailing characters
        // unshown.
        String dateDigits = String.format(Locale.getDefault(), "%04d%02d%02d", date.year, date.month, date.day);
        for (int i = 0; i < dateViews.size(); i++) {
            if (i < dateDigits.length()) {
                dateViews.get(i).setText(dateDigits.substring(i, i + 1));
            }
        }
    }

    /**
     * The status bar height is added to both the bar's height and its top padding, so its content
     * stays below a translucent status bar. The cast requires titleBar's parent to be a
     * LinearLayout.
     */
    private void applyStatusBarPadding() {
        if (PreferenceHelper.isImmersiveStatusBar()) {
            if (titleBar != null) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
                lp.height += AppConfig2.statusBarHeight;
                titleBar.setLayoutParams(lp);
                titleBar.setPadding(
                        titleBar.getPaddingLeft(),
                        titleBar.getPaddingTop() + AppConfig2.statusBarHeight,
                        titleBar.getPaddingRight(),
                        titleBar.getPaddingBottom());
            }
        }
    }

    @Override
    public void showLoading(String hint) {
        loadingRefreshView.startLoading(hint);
        loadingRefreshView.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showLoading, this only updates the hint and stops the animation, leaving the overlay
     * visible.
     */
    @Override
    public void showError(String hint) {
        loadingRefreshView.setHintText(hint);
        loadingRefreshView.setVisibility(View.VISIBLE);
        loadingRefreshView.stopAnimation();
    }

    @Override
    public void showContent() {
        loadingRefreshView.stopAnimation();
        // INVISIBLE keeps the overlay's space in the layout while hiding it.
        loadingRefreshView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showItems(ArrayList<HistoryTodayResult.Response.Result.Items> items) {
        if (items != null) {
            ArrayList<HistoryTodayItem> dataList = new ArrayList<>();
            // The sentinel differs from any ordinary year, so the first item always shows its
            // year.
            String lastYear = "unset";
            for (HistoryTodayResult.Response.Result.Items item : items) {
                // Only the first item of a run of consecutive items with equal years keeps its
                // year. For example, years A, A, B become A, null, B. Non-adjacent repeats show
                // the year again.
                if (!TextUtils.equals(lastYear, item.year)) {
                    dataList.add(new HistoryTodayItem(item.year, item.title, item.act));
                    lastYear = item.year;
                } else {
                    dataList.add(new HistoryTodayItem(null, item.title, item.act));
                }
            }
            adapter.setNewData(dataList);
        } else {
            // A null list is passed straight to the adapter, which clears the displayed items.
            adapter.setNewData((List<HistoryTodayItem>) null);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @OnClick(R.id.btn_back)
    void onBack() {
        finish();
    }

    @Override
    public void setPresenter(HistoryTodayContract2.HistoryTodayPresenterFactory presenterFactory) {
        this.presenter = presenterFactory;
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is the HistoryTodayItem list built in showItems, which makes
                // the cast hold.
                final HistoryTodayItem item = (HistoryTodayItem) adapter.getData().get(position);
                openItem(item);
            }
        });
    }

    private void openItem(HistoryTodayItem item) {
        Analytics.submitEventForNew(this, UserActionNew.ALMANAC_HISTORY_TODAY_CLICK);
        Intent intent = JumpUrlControl.resolveIntent(this, item.getAct());
        // An action that cannot be resolved gives null, and the tap then only records the
        // analytics event.
        if (intent != null) {
            startActivity(intent);
        }
    }

}
