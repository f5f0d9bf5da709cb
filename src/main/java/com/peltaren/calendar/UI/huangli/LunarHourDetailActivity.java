/*
 * Shows the LunarHourItem entries for a date in a list that opens scrolled to the current item,
 * with a loading view over it. onCreate binds the views, pads the title bar and creates the
 * adapter, then starts a LunarHourDetailPresenterImpl with the date from the intent. The presenter
 * reports back through showTitle, showError, showEmpty and showList. The share button hands
 * mainArea to the presenter, which is held only once setPresenter has been called.
 */
package com.peltaren.calendar.UI.huangli;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.R;
import com.ralrazo.UIBase.UIBaseAty;
import com.peltaren.calendar.UI.almanac.view.LoadingRefreshView;
import com.peltaren.calendar.UI.huangli.adapter.LunarHourDetailAdapter;
import com.peltaren.calendar.UI.huangli.model.LunarHourItem;
import com.peltaren.calendar.UI.huangli.other.LunarHourDetailItemDecoration;
import com.nd.calendar.common.AppConfig2;
import com.nd.calendar.common.PreferenceHelper;

import java.util.List;

public class LunarHourDetailActivity extends UIBaseAty implements HuangLiBannerContract.View {
    @BindView(R.id.llTop)
    FrameLayout titleBar;
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.loadingRefreshView)
    LoadingRefreshView loadingRefreshView;
    @BindView(R.id.main_area)
    FrameLayout mainArea;

    private HuangLiBannerContract.Presenter presenter;
    private LunarHourDetailAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PreferenceHelper.isImmersiveEnabled()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_hour_detail);
        ButterKnife.bind(this);
        applyStatusBarPadding();
        // Must run before load, so the adapter exists when showList calls setNewData.
        initRecyclerView();
        new LunarHourDetailPresenterImpl(this, (DateInfo) getIntent().getSerializableExtra("INTENT_KEY_DATE")).load();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setPresenter(HuangLiBannerContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTitle(String str) {
        // Starts the loading animation with the given text and shows the view. showError and
        // showEmpty both stop the animation.
        loadingRefreshView.startLoading(str);
        loadingRefreshView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String errorMsg) {
        loadingRefreshView.setHintText(errorMsg);
        loadingRefreshView.setVisibility(View.VISIBLE);
        loadingRefreshView.stopAnimation();
    }

    @Override
    public void showEmpty() {
        loadingRefreshView.stopAnimation();
        // INVISIBLE rather than GONE, so the view keeps its space in the layout.
        loadingRefreshView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showList(List<LunarHourItem> hours) {
        adapter.setNewData(hours);
        // 定位到当前时辰
        scrollToCurrentHour(hours);
    }

    @OnClick(R.id.btn_back)
    void onBack() {
        finish();
    }

    @OnClick(R.id.iv_share)
    void onShare() {
        // Passes the content area to the presenter, which needs setPresenter to have supplied one.
        presenter.bindView(mainArea);
    }

    private void scrollToCurrentHour(List<LunarHourItem> hours) {
        // Counts items until the first one whose isCurrent is true. If the third item is current,
        // position ends at 2 and the list scrolls there.
        int position = 0;
        for (LunarHourItem hour : hours) {
            if (hour.isCurrent()) {
                break;
            }
            position++;
        }
        recyclerView.scrollToPosition(position);
    }

    private void applyStatusBarPadding() {
        if (PreferenceHelper.isImmersiveEnabled() && titleBar != null) {
            // Same adjustment as in LuckyDayActivity: the cast needs a LinearLayout parent, and
            // the status bar height is added to both the bar height and its top padding.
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

    private void initRecyclerView() {
        adapter = new LunarHourDetailAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        LunarHourDetailItemDecoration dec = new LunarHourDetailItemDecoration(this);
        // The divider line's x position comes from a dimension resource in pixels, truncated to a
        // whole number by the int cast.
        dec.setLineX((int) getResources().getDimension(R.dimen.cell_hour_detail_left_width));
        recyclerView.addItemDecoration(dec);
    }
}
