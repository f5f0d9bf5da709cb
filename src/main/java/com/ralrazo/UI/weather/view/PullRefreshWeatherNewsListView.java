/*
 * Hosts the weather page. loadNews puts the card header above the news list, adds a tab row under
 * it when tabs are set, then fetches news through InformationRequest, which calls back into this
 * view's LoadableView methods. toShowView parses the reply as a NewsEntity, lets NewsAdManager
 * insert ads and hands the cards to the adapter. setNewsTabs must run before the first loadNews
 * that has a header, since the tab row is built from the tabs present at that moment.
 * showFloatTabs and hideFloatTabs add and remove a second copy of the tab row on a given parent.
 */
package com.ralrazo.UI.weather.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pullrefresh.lib.Widget.PullRefreshLibListView;
import com.ralrazo.UI.R;
import com.ralrazo.UI.news.bean.NewsCardInfo;
import com.ralrazo.UI.news.manager.SohuInformationManager;
import com.ralrazo.UI.news.manager.VideoCardLoader;
import com.ralrazo.UI.weather.NewsAdManager;
import com.ralrazo.UI.weather.NewsListAdapter;
import com.ralrazo.UI.weather.bean.NewsEntity;
import com.ralrazo.UI.weather.bean.NewsTab;
import com.ralrazo.UI.weather.view.callback.RefreshCallback;
import com.ralrazo.UI.weather.view.card.contract.LoadableView;
import com.ralrazo.UI.weather.view.card.loader.InformationRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气页: 卡片作为列表头, 下面是新闻流; 有频道标签时标签行(vpWebs)在卡片之后, 滚到顶部时浮在页面上方。
 * 下拉刷新交给 RefreshCallback。
 */
public class PullRefreshWeatherNewsListView extends PullRefreshLibListView implements LoadableView {

    private RefreshCallback callBack;
    private NewsAdManager newsAdManager;
    private SohuInformationManager sohuManager;
    private VideoCardLoader videoManager;
    private final NewsListAdapter adapter;
    private List<NewsTab> newsTabs = new ArrayList<NewsTab>();
    private View floatTabs;

    public PullRefreshWeatherNewsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The adapter starts empty and stays the same object for the life of the view; later news
        // goes in through updateCards.
        adapter = new NewsListAdapter(context, new ArrayList<NewsCardInfo>());
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition counts header rows, and headers are added with null data, so
                // taps on the card header or the tab row never reach openLink.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof NewsCardInfo) {
                    adapter.openLink(getContext(), (NewsCardInfo) item);
                }
            }
        });
    }

    public void setCallBack(RefreshCallback callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onRefresh() {
        if (callBack != null) {
            callBack.setRefreshing(true);
            callBack.onRefresh();
        }
    }

    public void setNewsAdManager(NewsAdManager newsAdManager) {
        this.newsAdManager = newsAdManager;
        // The adapter gets the manager too, and toShowView also uses it to insert ads before the
        // cards reach the adapter.
        adapter.setNewsAdManager(newsAdManager);
    }

    public void setSohuInformationManager(SohuInformationManager sohuManager) {
        this.sohuManager = sohuManager;
    }

    public void setVideoInformationManager(VideoCardLoader videoManager) {
        this.videoManager = videoManager;
    }

    public void setOnGetViewObserver(NewsListAdapter.OnGetViewObserver observer) {
        adapter.setOnGetViewObserver(observer);
    }

    public void setNewsTabs(List<NewsTab> tabs) {
        // Null becomes an empty list, so the isEmpty checks below need no null test.
        newsTabs = tabs == null ? new ArrayList<NewsTab>() : tabs;
    }

    /** header 不为空时先把它(和频道标签行)加为列表头, 然后取 url 的新闻 */
    public void loadNews(String url, NewsTab tab, View header) {
        if (header != null) {
            // On the first call the headers go in before setAdapter, since ListView on older
            // platform versions rejects headers added once an adapter is set.
            getListView().addHeaderView(header, null, false);
            if (!newsTabs.isEmpty()) {
                View tabs = createTabs();
                // Only the inline row carries the vpWebs id; the floating copy from showFloatTabs
                // has none.
                tabs.setId(R.id.vpWebs);
                getListView().addHeaderView(tabs, null, false);
            }
        }
        // The adapter is set only once; later calls, such as tab taps, reuse the adapter already
        // in place.
        if (getListView().getAdapter() == null) {
            getListView().setAdapter(adapter);
        }
        if (!TextUtils.isEmpty(url)) {
            // Each call starts a fresh request; an empty url just leaves the current list in
            // place.
            new InformationRequest(getContext(), this).load(url);
        }
    }

    private View createTabs() {
        // Each call builds a new row, so the inline and floating rows are separate views showing
        // the same tabs.
        LinearLayout row = new LinearLayout(getContext());
        row.setBackgroundColor(getResources().getColor(R.color.weather_home_title));
        for (final NewsTab tab : newsTabs) {
            TextView text = new TextView(getContext());
            text.setText(tab.title);
            text.setPadding(24, 16, 24, 16);
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing a null header keeps a tab tap from adding headers again, so the tap
                    // only fetches the tab's url.
                    loadNews(tab.url, tab, null);
                }
            });
            row.addView(text);
        }
        return row;
    }

    public void showFloatTabs(ViewGroup root) {
        // The null check keeps repeated calls from stacking copies, and with no tabs nothing is
        // shown.
        if (floatTabs == null && !newsTabs.isEmpty()) {
            floatTabs = createTabs();
            root.addView(floatTabs, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void hideFloatTabs() {
        if (floatTabs != null) {
            ((ViewGroup) floatTabs.getParent()).removeView(floatTabs);
            floatTabs = null;
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showFailedError() {
    }

    @Override
    public void toShowView(String json) {
        try {
            NewsEntity entity = new Gson().fromJson(json, NewsEntity.class);
            if (entity != null && entity.items != null) {
                // Copied so that ad insertion does not change the list held by the parsed entity.
                ArrayList<NewsCardInfo> cards = new ArrayList<NewsCardInfo>(entity.items);
                if (newsAdManager != null) {
                    newsAdManager.insertAds(cards);
                }
                adapter.updateCards(cards);
            }
        } catch (Exception e) {
            showFailedError();
        }
    }
}
