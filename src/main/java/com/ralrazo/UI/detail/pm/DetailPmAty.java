/*
 * Shows the air-quality detail in DetailTipAty's layout. The loaded JSON is parsed into PmInfo;
 * city, weather and temperature fill the city line, and each monitoring point adds a block of
 * title, quality, PM2.5, PM10 and text to the body.
 */
package com.ralrazo.UI.detail.pm;

import com.ralrazo.UI.detail.tip.DetailTipAty;
import com.ralrazo.UI.detail.util.DetailJsonParser;

/**
 * 空气质量详情(cAct 3): 每个监测点一行
 */
public class DetailPmAty extends DetailTipAty {

    @Override
    protected String getDetailTitle() {
        return "空气质量";
    }

    @Override
    protected boolean showDetail(String json) {
        PmInfo pm = DetailJsonParser.parsePm(this, json);
        if (pm == null) {
            return false;
        }
        cityView.setText(pm.getCityName() + "  " + pm.getClimatic() + "  " + pm.getTemp());
        StringBuilder body = new StringBuilder();
        String publish = "";
        for (PmItem item : pm.getItems()) {
            body.append(item.title).append("  ").append(item.airQuality)
                    .append("  PM2.5 ").append(item.pm25).append("  PM10 ").append(item.pm10)
                    .append("\n").append(item.text).append("\n\n");
            // Each item overwrites publish, so the publish line shows the last item's time; with
            // no items it stays empty.
            publish = item.publish;
        }
        // trim drops the blank lines after the last block.
        bodyView.setText(body.toString().trim());
        publishView.setText(publish);
        return true;
    }
}
