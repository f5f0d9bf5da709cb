/*
 * Wraps NewsCardAdapter so that each row request first tells the observer the position. After the
 * row view is built, the item and view go to the NewsAdManager, which acts only on its own ad
 * cards. Both hooks are optional and skipped while unset.
 */
package com.ralrazo.UI.weather;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralrazo.UI.news.adapter.NewsCardAdapter;
import com.ralrazo.UI.news.bean.NewsCardInfo;

import java.util.ArrayList;

/**
 * 天气页新闻流的适配器: 每取一行告诉观察者行号, 广告卡片交给广告管理记录展示
 */
public class NewsListAdapter extends NewsCardAdapter {

    public interface OnGetViewObserver {
        void onGetView(int position);
    }

    private OnGetViewObserver observer;
    private NewsAdManager newsAdManager;

    public NewsListAdapter(Context context, ArrayList<NewsCardInfo> cards) {
        super(context, cards);
    }

    public void setOnGetViewObserver(OnGetViewObserver observer) {
        this.observer = observer;
    }

    public void setNewsAdManager(NewsAdManager newsAdManager) {
        this.newsAdManager = newsAdManager;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (observer != null) {
            // The observer runs before the view is built, for recycled rows too.
            observer.onGetView(position);
        }
        View view = super.getView(position, convertView, parent);
        if (newsAdManager != null) {
            newsAdManager.recordImpression(getItem(position), view);
        }
        return view;
    }
}
