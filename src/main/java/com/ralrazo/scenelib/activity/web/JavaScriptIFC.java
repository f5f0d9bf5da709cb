/*
 * Calls a hosting screen offers its page: load, refresh, show a toast, and open an activity from a
 * link.
 */
package com.ralrazo.scenelib.activity.web;

/**
 * 提供给网页的基础接口
 */
public interface JavaScriptIFC {
    void loadUrl(String url);

    void refresh(String url);

    void showToast(String msg);

    void startActivity(String url);
}
