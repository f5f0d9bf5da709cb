/*
 * Shows a list of LivingCardInfo cards in a RecyclerView. onCreateViewHolder inflates
 * item_living_card, and Holder looks up its five child views once. onBindViewHolder then fills the
 * three texts and starts URL image loads for the icon and background. The adapter keeps the
 * caller's list itself, so edits to it show once the caller notifies the adapter.
 */
package com.ralrazo.UI.customview.CircleRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.CommData.LivingCardInfo;
import com.ralrazo.UI.R;
import com.ralrazo.utils.image.ImageLoader;

import java.util.List;

/**
 * 生活指数卡片: 图标, 背景图, 标题, 文字与详情
 */
public class LivingAdapter extends RecyclerView.Adapter<LivingAdapter.Holder> {

    private final List<LivingCardInfo> cards;
    private final Context context;

    public LivingAdapter(List<LivingCardInfo> cards, Context context) {
        this.cards = cards;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent still
        // supplies the layout params.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_living_card, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LivingCardInfo card = cards.get(position);
        holder.title.setText(card.title);
        holder.text.setText(card.text);
        holder.textDetail.setText(card.textDetail);
        // A recycled holder can still show the previous card's image, so an empty URL clears the
        // drawable instead of leaving it.
        if (!TextUtils.isEmpty(card.icon)) {
            ImageLoader.with(holder.icon).loadUrl(card.icon).intoView(holder.icon);
        } else {
            holder.icon.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(card.bgImg)) {
            ImageLoader.with(holder.bg).loadUrl(card.bgImg).intoView(holder.bg);
        } else {
            holder.bg.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so no bind is requested for it.
        return cards == null ? 0 : cards.size();
    }

    /**
     * Caches the row's views so each bind avoids a findViewById search.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon, bg;
        final TextView title, text, textDetail;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.ivIcon);
            bg = (ImageView) view.findViewById(R.id.ivBg);
            title = (TextView) view.findViewById(R.id.tvTitle);
            text = (TextView) view.findViewById(R.id.tvText);
            textDetail = (TextView) view.findViewById(R.id.tvTextDetail);
        }
    }
}
