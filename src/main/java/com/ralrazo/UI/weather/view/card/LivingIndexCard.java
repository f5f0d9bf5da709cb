/*
 * Builds a horizontal, center-snapping carousel of living-index cards from a `NewWeatherEntity`.
 * `buildCards` collects an air-quality card, a weather-warning card and the entity's guide items,
 * then moves text so that each card has a detail line. `filterByOrder` keeps only the cards whose
 * id appears in the guide order (the entity's `guideSort`, or the default list) and puts them in
 * that order. The resulting `cards` list is shared by the adapter and the tap listener, and later
 * binds refill the same list object. Taps on type 9 go to `moreClickListener`; other cards with an
 * `act_url` open the resolved intent and report an analytics event chosen by type.
 */
package com.ralrazo.UI.weather.view.card;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrazo.CommData.LivingCardInfo;
import com.ralrazo.CommData.WarningBean;
import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.UI.R;
import com.ralrazo.UI.customview.CircleRecyclerView.CircleRecyclerView;
import com.ralrazo.UI.customview.CircleRecyclerView.LivingAdapter;
import com.ralrazo.UI.customview.CircleRecyclerView.RecyclerItemClickListener;
import com.ralrazo.UI.weather.bean.NewWeatherEntity;
import com.ralrazo.analytics.Analytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LivingIndexCard {
    private Context context;
    private View root;
    private ViewGroup parent;
    private CircleRecyclerView recycler;
    private List<LivingCardInfo> cards;
    /**
     * Fallback order used when the entity has no `guideSort`; a card whose id is not listed here
     * is dropped.
     */
    private String[] defaultGuideOrder = {"warning", "pm", "cy", "zwx", "uv", "yd", "hz", "gm",
            "clxx", "xc"};
    /**
     * Receives taps on type 9 cards; while it is null, those taps do nothing.
     */
    private View.OnClickListener moreClickListener;

    public LivingIndexCard(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
        inflateView();
        setupRecycler();
        // Must run after `setupRecycler`, since the listener is attached to `recycler`.
        setItemClickListener();
    }

    private void setItemClickListener() {
        recycler.addOnItemTouchListener(
                new RecyclerItemClickListener(recycler) {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position indexes `cards`, which is the same list the adapter was
                        // built from, so rows and entries line up.
                        if (cards.get(position).type == 9) {
                            if (null != moreClickListener) {
                                moreClickListener.onClick(view);
                            }
                        } else {
                            if (!TextUtils.isEmpty(cards.get(position).act_url)) {
                                Intent intent = JumpUrlControl.resolveIntent(recycler.getContext(),
                                        cards.get(position).act_url);
                                recycler.getContext().startActivity(intent);
                                // Type 1 cards report their title; type 2 is the air-quality card
                                // built below; every other type, including the warning card (type
                                // 3), sends a generic event.
                                if (cards.get(position).type == 1) {
                                    Analytics.submitEvent(context,
                                            140018,
                                            cards.get(position).title);
                                } else if (cards.get(position).type == 2) {
                                    Analytics.submitEvent(context, 140020);
                                } else {
                                    Analytics.submitEvent(context,
                                            140006);
                                }
                            }
                        }
                    }
                }
        );
    }

    private void inflateView() {
        root = LayoutInflater.from(context).inflate(R.layout.new_index_living_layout, parent,
                false);
    }

    private void setupRecycler() {
        recycler = (CircleRecyclerView) root.findViewById(R.id.circleRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(root.getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recycler.setLayoutManager(layoutManager);
        // Items snap to the center, and the list stops at both ends instead of wrapping.
        recycler.setNeedCenterForce(true);
        recycler.setNeedLoop(false);
    }

    public void bind(NewWeatherEntity weatherEntity) {
        List<LivingCardInfo> info = buildCards(weatherEntity);
        // With no cards the view is hidden; a later bind with cards shows it again.
        if (null == info || info.size() == 0) {
            root.setVisibility(View.GONE);
        } else {
            root.setVisibility(View.VISIBLE);
            List<String> list = resolveGuideOrder(weatherEntity);
            // When `cards` already exists, `filterByOrder` clears and refills that same list. An
            // adapter created on an earlier bind therefore sees the new contents.
            cards = filterByOrder(info, list);
            if (cards != null && cards.size() != 0) {
                LivingAdapter adapter = new LivingAdapter(cards, recycler.getContext());
                recycler.setAdapter(adapter);
            } else if (recycler.getAdapter() != null) {
                recycler.getAdapter().notifyDataSetChanged();
            }
        }
    }

    private List<String> resolveGuideOrder(NewWeatherEntity weatherEntity) {
        if (weatherEntity.guideSort == null || weatherEntity.guideSort.size() == 0) {
            // `Arrays.asList` returns a fixed-size view over the default array.
            return Arrays.asList(defaultGuideOrder);
        }
        return weatherEntity.guideSort;
    }

    private List<LivingCardInfo> buildCards(NewWeatherEntity weatherEntity) {
        List<LivingCardInfo> list = null;
        if (weatherEntity == null) {
            return null;
        } else {
            list = new ArrayList<>();
            // 空气质量数据
            if (weatherEntity.weather != null && weatherEntity.weather.pm != null) {
                LivingCardInfo livingCardInfo = new LivingCardInfo();
                livingCardInfo.act_url = weatherEntity.weather.pm.act;
                // `pm.icon` and `pm.text` are read without null checks, unlike the warning icon
                // below.
                livingCardInfo.icon = weatherEntity.weather.pm.icon.logo;
                livingCardInfo.bgImg = weatherEntity.weather.pm.icon.bgImg;
                livingCardInfo.title = root.getContext().getString(R.string.air);

                // Splits on single spaces and needs at least two tokens. Example: "X Y" →
                // `textDetail` "X", `text` "Y"; a one-token string throws
                // `ArrayIndexOutOfBoundsException`.
                String[] texts = weatherEntity.weather.pm.text.split(" ");
                livingCardInfo.text = texts[1];
                livingCardInfo.id = "pm";
                livingCardInfo.type = 2;
                livingCardInfo.textDetail = texts[0];
                list.add(livingCardInfo);
            }

            //生活指数之前的预警信息
            WarningBean warning = weatherEntity.weather == null ? null : weatherEntity.weather.warning;
            if (null != warning) {
                LivingCardInfo livingCardInfo = new LivingCardInfo();
                livingCardInfo.title = root.getContext().getString(R.string.warning_txt);
                livingCardInfo.type = 3;
                livingCardInfo.id = "warning";
                livingCardInfo.act_url = warning.act;
                livingCardInfo.warning = warning;
                if (null != warning.icon) {
                    livingCardInfo.icon = warning.icon.logo;
                    livingCardInfo.bgImg = warning.icon.bgImg;
                }

                if (null != warning.items) {
                    Map<String, WarningBean.WarningItem> items = new HashMap<String,
                            WarningBean.WarningItem>();
                    ArrayList<WarningBean.WarningItem> filters = new ArrayList<>();
                    // The headline color and detail come from the highest grade. The comparison is
                    // strict, so the first item wins a tie, and if no grade is above 0 both stay
                    // empty.
                    int high = 0;
                    String color = "";
                    String textDetail = "";
                    for (WarningBean.WarningItem item : warning.items) {
                        if (item.grade > high) {
                            high = item.grade;
                            color = item.color;
                            textDetail = item.weather;
                        }
                        // For each weather name only the lowest-grade item is kept. Example: [rain
                        // 2, rain 1, wind 3] → filters [rain 1, wind 3], while the headline uses
                        // wind 3.
                        WarningBean.WarningItem value = items.get(item.weather);
                        if (null != value) {
                            if (value.grade > item.grade) {
                                items.put(item.weather, item);
                                filters.remove(value);
                                filters.add(item);
                            }
                        } else {
                            items.put(item.weather, item);
                            filters.add(item);
                        }
                    }
                    livingCardInfo.textDetail = textDetail;
                    livingCardInfo.text = color + livingCardInfo.title;
                    // This overwrites the entity's own list, so a later bind with the same entity
                    // starts from the already filtered items.
                    warning.items = filters;
                }
                list.add(livingCardInfo);
            }

            if (weatherEntity.guide != null && weatherEntity.guide.items != null && weatherEntity
                    .guide.items.size() != 0) {
                // Guide items are added by reference, so the loop below changes the entity's own
                // objects.
                list.addAll(weatherEntity.guide.items);
            }


            // A card with no detail has its fields moved down one step: detail ← text, text ←
            // title. A guide item shifted on an earlier bind already has a detail, so it is not
            // shifted again.
            for (int i = 0; i < list.size(); i++) {
                LivingCardInfo item = list.get(i);
                if (TextUtils.isEmpty(item.textDetail)) {
                    item.textDetail = item.text;
                    item.text = item.title;
                }
            }
        }
        return list;
    }

    /**
     * Walks the order list and takes the first card matching each id. A duplicate id in `info` is
     * skipped after the first match, and a duplicate id in `order` adds the same card twice. A
     * null order returns null and leaves `cards` untouched.
     */
    private List<LivingCardInfo> filterByOrder(List<LivingCardInfo> info, List<String> order) {
        List<LivingCardInfo> list = null;
        if (order != null) {
            if (null == cards) {
                list = new ArrayList<>();
            } else {
                list = cards;
                list.clear();
            }
            for (String id : order) {
                for (LivingCardInfo card : info) {
                    if (id.equals(card.id)) {
                        list.add(card);
                        break;
                    }
                }
            }
        }
        return list;
    }

    public View getView() {
        return root;
    }
}
