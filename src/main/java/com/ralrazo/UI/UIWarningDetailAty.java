package com.ralrazo.UI;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrazo.CommData.WarningInfo;
import com.ralrazo.UI.weather.view.card.contract.LoadableView;
import com.ralrazo.UI.weather.view.card.loader.InformationRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 天气预警详情(cAct 6): 取URL的预警列表, 每条一页
 */
public class UIWarningDetailAty extends Activity implements LoadableView {

    static class WarningList {
        ArrayList<WarningInfo> items;
    }

    private WarningPagerAdapter adapter;
    private TextView hintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning_detail);
        hintView = (TextView) findViewById(R.id.warning_hint);
        findViewById(R.id.warning_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new WarningPagerAdapter(this);
        ((ViewPager) findViewById(R.id.warning_pager)).setAdapter(adapter);
        String url = getIntent().getStringExtra("URL");
        if (TextUtils.isEmpty(url)) {
            showFailedError();
        } else {
            new InformationRequest(this, this).request(url);
        }
    }

    @Override
    public void showLoading() {
        hintView.setVisibility(View.VISIBLE);
        hintView.setText("努力刷新中...");
    }

    @Override
    public void hideLoading() {
        hintView.setVisibility(View.GONE);
    }

    @Override
    public void showFailedError() {
        hintView.setVisibility(View.VISIBLE);
        hintView.setText("暂无预警信息");
    }

    @Override
    public void toShowView(String result) {
        WarningList list = null;
        try {
            list = new Gson().fromJson(result, WarningList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null || list.items == null || list.items.isEmpty()) {
            showFailedError();
            return;
        }
        adapter.setWarnings(list.items);
        adapter.notifyDataSetChanged();
    }
}
