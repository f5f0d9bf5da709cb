/*
 * Serializable ad entry whose public field names match the ad JSON, so Gson fills it directly, as
 * AdPlaceInfo.setJson does. Nested WebView and Stat hold the script page and a stats label, while
 * isShow and isClick are flags that callers set after reporting.
 */
package com.ralrazo.CommData;

import java.io.Serializable;

/**
 * 一条广告：图片、文字、跳转，以及展示/点击/下载/安装时运行的统计脚本。字段名与接口 JSON 相同。
 */
public class AdItem implements Serializable {
    public String title;
    public String logo;
    public String act;
    public String source;
    public String btnText;
    public String btnAct;
    public String bundleId;
    public int btnStyle;
    public float width;
    public float height;
    /** 已上报展示 */
    public boolean isShow;
    /** 已上报点击 */
    public boolean isClick;
    public WebView webView;
    public Stat stat;
    public String onShow;
    public String onClick;
    public String onDownloaded;
    public String onInstalled;

    /** 运行统计脚本的页面 */
    public static class WebView implements Serializable {
        public String html;
    }

    public static class Stat implements Serializable {
        public String label;
    }
}
