/*
 * Holds the main card's weather as nested beans filled by Gson. IconVideo also carries statistics
 * addresses, which reportStatistics sends through UrlReporter.
 */
package com.ralrazo.UI.weather.bean;

import android.text.TextUtils;

import com.ralrazo.CommData.WarningBean;
import com.ralrazo.UI.tools.UrlReporter;

import java.io.Serializable;
import java.util.List;

/**
 * 主卡片的天气: 今天, 预警, 空气质量, 图标广告与视频
 */
public class WeatherEntity implements Serializable {

    public Today today;
    public WarningBean warning;
    public Pm pm;
    public String icoUrl;
    public IconVideo iconVideo;

    /** dayid与nightid为从1开始的天气图标序号 */
    public static class Today implements Serializable {
        public String temp;
        public String climate;
        public int dayid;
        public int nightid;
    }

    /** text为"数值 级别" */
    public static class Pm implements Serializable {
        public String act;
        public String text;
        public Icon icon;
    }

    public static class Icon implements Serializable {
        public String logo;
        public String bgImg;
    }

    public static class IconVideo implements Serializable {
        public String icon;
        public String playUrl;
        public float width;
        public float height;
        public List<String> statistics;

        /**
         * Each call reports every non-empty address again, and nothing records earlier reports, so
         * calling it twice sends duplicates.
         */
        public void reportStatistics() {
            // A missing list means there is nothing to report; it is not treated as an error.
            if (statistics == null) {
                return;
            }
            for (String url : statistics) {
                if (!TextUtils.isEmpty(url)) {
                    UrlReporter.report(url);
                }
            }
        }
    }
}
