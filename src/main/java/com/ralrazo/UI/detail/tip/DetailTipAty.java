/*
 * Base detail screen. onCreate binds the shared activity_detail_web views, shows getDetailTitle's
 * text and requests the "detailUrl" extra through InformationRequest, with this activity as the
 * LoadableView. Loaded text arrives in toShowView, which hands it to showDetail. Subclasses
 * override getDetailTitle and showDetail to parse other JSON into the same views. A missing URL or
 * text that does not parse leaves the failure hint showing.
 */
package com.ralrazo.UI.detail.tip;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrazo.UI.R;
import com.ralrazo.UI.detail.DressingAdvice;
import com.ralrazo.UI.detail.util.DetailJsonParser;
import com.ralrazo.UI.weather.view.card.contract.LoadableView;
import com.ralrazo.UI.weather.view.card.loader.InformationRequest;

/**
 * 天气提示详情(cAct 1): 取detailUrl的内容显示城市天气, 正文, 穿衣建议, 发布时间
 */
public class DetailTipAty extends Activity implements LoadableView {
    /**
     * These fields are protected so subclass showDetail methods can fill them; they are assigned
     * in onCreate before any request starts.
     */
    protected TextView titleView;
    protected TextView cityView;
    protected TextView bodyView;
    protected TextView publishView;
    protected TextView hintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_web);
        titleView = (TextView) findViewById(R.id.detail_title);
        cityView = (TextView) findViewById(R.id.detail_city);
        bodyView = (TextView) findViewById(R.id.detail_body);
        publishView = (TextView) findViewById(R.id.detail_publish);
        hintView = (TextView) findViewById(R.id.detail_hint);
        // This is only the initial title; a subclass's showDetail may replace it with a parsed
        // one.
        titleView.setText(getDetailTitle());
        findViewById(R.id.detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String url = getIntent().getStringExtra("detailUrl");
        // An absent or empty extra skips the request and shows the failure hint at once.
        if (TextUtils.isEmpty(url)) {
            showFailedError();
        } else {
            new InformationRequest(this, this).request(url);
        }
    }

    protected String getDetailTitle() {
        return "天气提示";
    }

    /**
     * @return 内容能否解析
     */
    protected boolean showDetail(String json) {
        TipInfo tip = DetailJsonParser.parseTip(this, json);
        if (tip == null) {
            return false;
        }
        cityView.setText(tip.getCityName() + "  " + tip.getClimatic() + "  " + tip.getTemp());
        StringBuilder body = new StringBuilder();
        // Both the group and its raw text may be null; either case leaves the body without the
        // leading text.
        if (tip.getDetailText() != null && tip.getDetailText().raw != null) {
            body.append(tip.getDetailText().raw);
        }
        if (tip.getDressingList() != null) {
            for (DressingAdvice advice : tip.getDressingList()) {
                // Each advice adds one line: type "female" gets the women's label, and any other
                // or null type gets the men's. A null clothes adds only the label.
                body.append("\n").append("female".equals(advice.type) ? "女士：" : "男士：")
                        .append(advice.clothes == null ? "" : advice.clothes);
            }
        }
        // trim removes the leading newline when there was no detail text. For example, with no
        // text and one female advice of 长袖, "\n女士：长袖" becomes "女士：长袖".
        bodyView.setText(body.toString().trim());
        publishView.setText(tip.getPublish());
        return true;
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
        hintView.setText("数据获取失败，请稍后重试");
    }

    @Override
    public void toShowView(String result) {
        // False means the text did not parse, so the hint switches to the failure message.
        if (!showDetail(result)) {
            showFailedError();
        }
    }
}
