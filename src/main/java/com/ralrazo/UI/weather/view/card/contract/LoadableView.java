package com.ralrazo.UI.weather.view.card.contract;

/**
 * 加载数据的界面: 加载中, 加载完成, 失败, 显示结果
 */
public interface LoadableView {
    void showLoading();

    void hideLoading();

    void showFailedError();

    void toShowView(String result);
}
