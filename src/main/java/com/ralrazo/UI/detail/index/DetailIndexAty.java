/*
 * Reuses DetailTipAty's layout and loading flow for the living-index detail, overriding only the
 * title and how the loaded JSON is parsed and shown.
 */
package com.ralrazo.UI.detail.index;

import com.ralrazo.UI.detail.tip.DetailTipAty;
import com.ralrazo.UI.detail.util.DetailJsonParser;

/**
 * 生活指数详情(cAct 2)
 */
public class DetailIndexAty extends DetailTipAty {

    @Override
    protected String getDetailTitle() {
        return "生活指数";
    }

    @Override
    protected boolean showDetail(String json) {
        IndexInfo index = DetailJsonParser.parseIndex(this, json);
        // Returning false makes DetailTipAty's toShowView show the failure hint instead.
        if (index == null) {
            return false;
        }
        titleView.setText(index.getTitle());
        cityView.setText(index.getCityName() + "  " + index.getClimatic() + "  " + index.getTemp());
        bodyView.setText(index.getText() + "\n" + index.getInfo());
        publishView.setText(index.getPublish());
        return true;
    }
}
