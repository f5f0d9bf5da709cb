/*
 * Pairs a refresh action with a setter that reports whether a refresh is currently running.
 */
package com.ralrazo.UI.weather.view.callback;

public interface RefreshCallback {

    /**
     * 请在这里执行你的刷新操作
     */
    public void onRefresh();

    /**
     *
     * @param isRefreshing 调用该方法，表明你正在刷新
     */
    public void setRefreshing(boolean isRefreshing);
}
