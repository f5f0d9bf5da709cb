/*
 * Shows a vertical list of news item views built from a `NewsEntity`. When `bind` receives inline
 * items it appends them directly. Otherwise, for the current page's card only, it uses the cached
 * JSON for `fetchUrl`, or starts an `InformationRequest` that reports back through the
 * `LoadableView` callbacks `toShowView` and `showFailedError`. A successful fetch is cached under
 * its URL, so a later bind parses the cache instead of loading again. Items are only ever
 * appended, so binding twice with items adds a second copy.
 */
package com.ralrazo.UI.weather.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralrazo.UI.R;
import com.ralrazo.UI.news.NewsCache;
import com.ralrazo.UI.news.card.NewsCardFactory;
import com.ralrazo.UI.news.card.NewsItemCard;
import com.ralrazo.UI.news.bean.NewsCardInfo;
import com.ralrazo.UI.weather.bean.NewsEntity;
import com.ralrazo.UI.weather.view.card.loader.InformationRequest;
import com.ralrazo.UI.weather.view.card.contract.LoadableView;
import com.ralrazo.analytics.Analytics;
import com.google.gson.Gson;

public class NewsCard extends AbstractCard implements LoadableView {
    private Context context;
    private boolean statLoaded;
    /**
     * Reset to empty in `resetState`, and afterwards replaced only when an entity carries a stat
     * label; otherwise it keeps its earlier value.
     */
    private String statText;
    private String fetchUrl;

    @Override
    public View getView() {
        return mView;
    }

    public NewsCard(Context context) {
        this.context = context;
        createView(context);
        resetState();
    }

    private void resetState() {
        statLoaded = false;
        statText = "";
    }

    public void createView(Context context) {
        mView = new LinearLayout(context);
        ((LinearLayout) mView).setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mView.setLayoutParams(layoutParams);
    }

    public void bind(NewsEntity newsEntity) {
        // A non-null but empty item list counts as inline data: nothing is added and `fetchUrl` is
        // ignored.
        if (newsEntity != null && newsEntity.items != null) {
            addItems(newsEntity);
        } else {
            if (newsEntity != null && newsEntity.fetchUrl != null) {
                fetchUrl = newsEntity.fetchUrl;
                // `isCurrentPageCard` and `isLoaded` are fields inherited from `AbstractCard`.
                if (isCurrentPageCard) {
                    String content = NewsCache.getInstance().get(newsEntity.fetchUrl);
                    if (TextUtils.isEmpty(content)) {
                        InformationRequest request = new InformationRequest(
                                getContext(),
                                this);
                        request.load(newsEntity.fetchUrl);
                        Analytics.submitEvent(context.getApplicationContext(),
                                490601, "get information begin");
                    } else {
                        Gson gson = new Gson();
                        NewsEntity entity = gson.fromJson(content, NewsEntity.class);
                        if (entity != null && entity.items != null && entity.items.size() > 0) {
                            addItems(entity);
                        }
                    }
                    // Set to true as soon as a request has been started or the cache was used,
                    // before any result arrives.
                    isLoaded = true;
                } else {
                    // A card that is not on the current page makes no request and records that it
                    // has not loaded.
                    isLoaded = false;
                }
            }
        }
    }

    private Context getContext() {
        return mView.getContext();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showFailedError() {
        // `INVISIBLE` hides the card but keeps the space it already takes up in the layout.
        mView.setVisibility(View.INVISIBLE);
        Analytics.submitEvent(context.getApplicationContext(),
                490603, "get information failed");
    }

    @Override
    public void toShowView(String content) {
        // Empty content returns without a failure event and leaves the view as it was.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Gson gson = new Gson();
        NewsEntity entity = null;
        try {
            // A parse error is reported with the URL and raw content; `entity` stays null, so the
            // check below ends in `showFailedError`.
            entity = gson.fromJson(content, NewsEntity.class);
        } catch (Exception e) {
            Analytics.submitEvent(context.getApplicationContext(),
                    490623,
                    fetchUrl + "       " + content);
        }
        if (entity != null && entity.items != null && entity.items.size() > 0) {
            // Only content that yields at least one item is cached, so failed or empty responses
            // are fetched again on a later bind.
            NewsCache.getInstance().put(fetchUrl, content);
            addItems(entity);
            Analytics.submitEvent(context.getApplicationContext(),
                    490602, "get information success");
        } else {
            showFailedError();
        }
    }

    private void addItems(NewsEntity entity) {
        NewsItemCard newsItemCard;
        // Each item view is appended after the existing children; no children are ever removed.
        for (int i = 0; i < entity.items.size(); ++i) {
            newsItemCard = createItemView(getContext(), entity.items.get(i));
            if (newsItemCard != null && newsItemCard.getView() != null) {
                ((LinearLayout) mView).addView(newsItemCard.getView());
            }
        }
        if (entity.stat != null && entity.stat.label != null) {
            statText = entity.stat.label;
        }
    }

    private NewsItemCard createItemView(Context context, NewsCardInfo newsCardInfo) {
        // `setMode` is called on the factory result before any null check, so `create` must return
        // a card for every style that arrives.
        NewsItemCard newsItemCard = NewsCardFactory.create(context, newsCardInfo.style);
        newsItemCard.setMode(0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts `news_card_spacing` below each item as the gap between consecutive news entries.
        layoutParams.setMargins(0, 0, 0, context.getResources().getDimensionPixelSize
                (R.dimen.news_card_spacing));
        if (newsItemCard.getView() != null) {
            newsItemCard.getView().setLayoutParams(layoutParams);
            newsItemCard.setData(newsCardInfo);
        }
        return newsItemCard;
    }
}
