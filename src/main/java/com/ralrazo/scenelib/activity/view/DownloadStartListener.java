/*
 * Callback that receives a page's download request: URL, user agent, content disposition, MIME
 * type and length.
 */
package com.ralrazo.scenelib.activity.view;

/**
 * 处理webview的下载动作
 */
public interface DownloadStartListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
        long contentLength);
}
