/*
 * Feeds a list view from a list of NewsCardInfo, turning each entry into a NewsItemCard built by
 * NewsCardFactory. Recycled rows are reused when their card has the same style. The list is held
 * by reference, not copied, so changes the caller makes show after notifyDataSetChanged, and
 * updateCards swaps in a new list. openLink sends a card's link through JumpUrlControl and falls
 * back to the web page activity.
 */
package com.ralrazo.UI.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.UI.news.bean.NewsCardInfo;
import com.ralrazo.UI.news.card.NewsCardFactory;
import com.ralrazo.UI.news.card.NewsItemCard;
import com.ralrazo.scenelib.activity.web.WebViewActivityForJS;

import java.util.ArrayList;

/**
 * 新闻列表适配器, 与调用方共用同一个卡片列表
 */
public class NewsCardAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NewsCardInfo> cards;

    public NewsCardAdapter(Context context, ArrayList<NewsCardInfo> cards) {
        this.context = context;
        // A null list becomes an empty one, so getCount and the other methods never see null.
        this.cards = cards == null ? new ArrayList<NewsCardInfo>() : cards;
    }

    public void updateCards(ArrayList<NewsCardInfo> cards) {
        this.cards = cards == null ? new ArrayList<NewsCardInfo>() : cards;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null here, whereas getItemViewType and getView read the list
        // without a bounds check.
        return position >= 0 && position < cards.size() ? cards.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // View types are the values typeOf returns, 0 to 3, so this count must stay equal to their
        // number.
        return NewsCardFactory.typeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return NewsCardFactory.typeOf(cards.get(position).style);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsCardInfo info = cards.get(position);
        NewsItemCard card = null;
        // A recycled row carries its card as the view tag; it is reused only when its style equals
        // the style this entry maps to, otherwise a new card is inflated.
        if (convertView != null && convertView.getTag() instanceof NewsItemCard) {
            card = (NewsItemCard) convertView.getTag();
            if (card.getStyle() != NewsCardFactory.typeOf(info.style)) {
                card = null;
            }
        }
        if (card == null) {
            card = NewsCardFactory.create(context, info.style);
            card.setMode(0);
        }
        card.setData(info);
        return card.getView();
    }

    /**
     * 打开卡片的链接: 跳转协议交给JumpUrlControl, 其他在网页中打开
     */
    public void openLink(Context context, NewsCardInfo card) {
        if (card == null || TextUtils.isEmpty(card.link)) {
            return;
        }
        Intent intent = JumpUrlControl.resolveIntent(context, card.link);
        if (intent == null) {
            intent = new Intent(context, WebViewActivityForJS.class);
            intent.putExtra("URL", card.link);
            intent.putExtra("navColor", card.navColor);
        }
        // NEW_TASK lets the start work when context is not an Activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
