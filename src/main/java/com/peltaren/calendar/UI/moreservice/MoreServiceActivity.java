/*
 * Screen that lists services in a grid grouped into sections, opens a service's jump target when
 * tapped, and offers a settings button. A MoreServicePresenterImpl is created at the end of
 * onCreate and asked to load data; it reports back through the view methods showLoading,
 * showItems, hideLoading and showToast. showItems flattens each ServiceItem into header, action
 * and ad rows for MoreServiceAdapter, and a span lookup gives ordinary rows one of four columns
 * while the rest span the full width. The presenter is registered in onStart and unregistered in
 * onStop.
 */
package com.peltaren.calendar.UI.moreservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.UI.R;
import com.peltaren.calendar.UI.almanac.view.LoadingRefreshView;
import com.peltaren.calendar.UI.moreservice.adapter.MoreServiceAdapter;
import com.peltaren.calendar.UI.moreservice.model.ServiceAdapter;
import com.peltaren.calendar.UI.moreservice.model.ServiceItem;
import com.peltaren.calendar.UI.setting.SettingActivity;
import com.peltaren.calendar.bean.ActionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多服务(第四个标签页): 按栏目列出服务, 点击打开服务的跳转地址; 右上角进入设置
 */
public class MoreServiceActivity extends FragmentActivity implements MoreServiceContract.View {
    /**
     * Columns per grid row; also the span given to full-width rows.
     */
    private static final int SPAN_COUNT = 4;

    private MoreServicePresenterImpl presenter;
    private MoreServiceAdapter adapter;
    private RecyclerView listView;
    private LoadingRefreshView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_service);
        listView = (RecyclerView) findViewById(R.id.more_service_list);
        loadingView = (LoadingRefreshView) findViewById(R.id.more_service_loading);
        findViewById(R.id.more_service_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreServiceActivity.this, SettingActivity.class));
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the loading view asks the presenter to reload, so it works as a retry
                // button.
                presenter.onRefreshClick();
            }
        });

        adapter = new MoreServiceAdapter();
        final GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                ServiceAdapter row = (ServiceAdapter) adapter.getItem(position);
                // A missing row, a row with flag set, or a row of item type 3 fills all four
                // columns; any other row takes one cell.
                return row != null && !row.flag && row.getItemType() != 3 ? 1 : SPAN_COUNT;
            }
        });
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                ServiceAdapter row = (ServiceAdapter) adapter.getItem(position);
                // Only single-item rows with data open a target; taps on any other row are
                // ignored.
                if (row != null && row.isSingleItem() && row.data != null) {
                    openAction(row.data);
                }
            }
        });

        // The presenter is built after the views and adapter exist, because loading can call back
        // into showLoading or showItems at once.
        presenter = new MoreServicePresenterImpl(this);
        presenter.loadData();
    }

    private void openAction(ActionBean action) {
        // An empty act has no target, so nothing opens.
        if (TextUtils.isEmpty(action.act)) {
            return;
        }
        // resolveIntent may give null for an act it cannot map; a failing startActivity, such as
        // when no activity handles the intent, is caught so the screen stays open.
        Intent intent = JumpUrlControl.resolveIntent(this, action.act);
        if (intent != null) {
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so each register call is matched for every visible
        // period of the screen.
        presenter.register();
    }

    @Override
    protected void onStop() {
        presenter.unregister();
        super.onStop();
    }

    @Override
    public void showLoading(String msg) {
        // The spinner appears only while the list is empty, so a reload keeps the existing rows on
        // screen.
        if (adapter.getItemCount() == 0) {
            listView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startLoading(msg);
        }
    }

    @Override
    public void showItems(ArrayList<ServiceItem> items) {
        List<ServiceAdapter> rows = new ArrayList<ServiceAdapter>();
        // Each ServiceItem yields, in order, a header row if it has info, one row per action, and
        // then one row holding all its ads if there are any; e.g. info, 3 actions and 2 ads give 5
        // rows.
        for (ServiceItem item : items) {
            if (item.getInfo() != null) {
                rows.add(new ServiceAdapter(true, item.getInfo().titleName));
            }
            if (item.getActions() != null) {
                for (ActionBean action : item.getActions()) {
                    rows.add(new ServiceAdapter(action));
                }
            }
            if (item.getAds() != null && !item.getAds().isEmpty()) {
                rows.add(new ServiceAdapter(item.getAds()));
            }
        }
        // setNewData replaces all rows rather than appending to them.
        adapter.setNewData(rows);
        listView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        loadingView.stopAnimation();
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // With an empty list, the message also stays on the loading view as its hint in place of
        // the spinner.
        if (adapter.getItemCount() == 0) {
            loadingView.stopAnimation();
            loadingView.setHintText(msg);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public void setPresenter(MoreServiceContract.Presenter presenter) {
        // Only a MoreServicePresenterImpl is accepted; any other presenter is ignored without
        // notice.
        if (presenter instanceof MoreServicePresenterImpl) {
            this.presenter = (MoreServicePresenterImpl) presenter;
        }
    }

    public void handle(MoreServiceContract.Presenter presenter) {
        setPresenter(presenter);
    }
}
