package com.ralrazo.UI.tools;

import android.content.Intent;
import android.net.Uri;

/**
 * 取出启动 Intent 带的跳转地址：先看 extra "url"，再看 VIEW 的 data（calendar://jump?url=...）。
 */
public class JumpUrlParser {

    public static String getPrimaryUrl(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("url");
    }

    /**
     * VIEW 启动时 data 里的 url 参数；没有 url 参数而带 cAct 时，整个 data 就是跳转地址。
     */
    public static String getFallbackUrl(Intent intent) {
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
            return null;
        }
        Uri data = intent.getData();
        if (data == null || data.isOpaque()) {
            return null;
        }
        String url = data.getQueryParameter("url");
        if (url == null && data.getQueryParameter("cAct") != null) {
            url = data.toString();
        }
        return url;
    }
}
