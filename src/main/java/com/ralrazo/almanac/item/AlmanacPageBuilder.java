/*
 * Builds the almanac page from a page-info response and reports exposure statistics for what it
 * built. render rebuilds the parent layout, turning each item into a card, a single header or a
 * tracked entry by its type code, and records cards and per-view track codes as it goes.
 * reportExposure reads that shared state: it reports cards whose exposure check passes, and
 * reports each tracked view once that view is on screen above the floating view's visible bottom.
 */
package com.ralrazo.almanac.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrazo.UI.tools.FloatViewManager;
import com.ralrazo.almanac.item.header.HeaderItemView;
import com.ralrazo.helper.DensityUtil;
import com.ralrazo.analytics.Reporter;
import com.ralrazo.request.AlmanacPageInfoRequest.AlmanacPageInfoResult;

import java.util.ArrayList;
import java.util.HashMap;

public class AlmanacPageBuilder {
	private HeaderItemView headerView;
	/**
	 * Number of card exposures reported so far; it gives the running two-digit suffix of the card
	 * track code.
	 */
	private int reportedCardCount = 0;
	private ArrayList<CardItemView> cardItems = new ArrayList<CardItemView>();
	private HashMap<View, String> viewTrackCodes = new HashMap<View, String>();

    public HeaderItemView getHeaderView() {
        return headerView;
    }

    public void reportExposure() {
		// 曝光统计逻辑
		if (cardItems != null && cardItems.size() > 0) {
			for (CardItemView item : cardItems) {
				if (item.checkExposure()) {
					String track = "C4";
					// The first report sends C401 and the second sends C402; the count runs across
					// all calls, not per card.
					String order = String.format("%02d", reportedCardCount + 1);
					Reporter.getInstance().reportAction(track + order);
					reportedCardCount += 1;
				}
			}
		}

		// 视图进入可见区域时上报一次，之后清空其统计码
		if (viewTrackCodes != null) {
			synchronized (viewTrackCodes) {
				for (View view : viewTrackCodes.keySet()) {
					if (view == null)
						continue;
					if (view.getVisibility() == View.VISIBLE && view.getHeight() > 10) {
						if (!TextUtils.isEmpty(viewTrackCodes.get(view))) {
							int[] location = { 0, 0 };
							view.getLocationOnScreen(location);
							if (location[1] < FloatViewManager.getInstance().getVisibleBottom()) {
                                Reporter.getInstance().reportAction(viewTrackCodes.get(view));
                                // Replacing the value of an existing key is not a structural
                                // change, so it does not break the keySet iteration; the empty
                                // code stops the view from being reported again.
                                viewTrackCodes.put(view, "");
							}
						}
					}
				}
			}
		}
	}

	public void render(LinearLayout parent, AlmanacPageInfoResult result, Context context) {
		// Invalid or empty results return before anything is cleared, so the previous page stays
		// in place.
		if (parent == null || result == null || !result.isRequestSuccess() || result.response.itemsList == null
				|| result.response.itemsList.size() == 0)
			return;

		parent.removeAllViews();
        cardItems.clear();
		viewTrackCodes.clear();
		headerView = null;

		int trackIndex = 0;
		int itemMargin = DensityUtil.dpToPx(context, 10.0F);

		for (AlmanacPageInfoResult.Response.Items item : result.response.itemsList) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			AlmanacItemView itemView = null;

			switch (item.type) {
			case 600:
				itemView = new CardItemView();
				itemView.bind(item, context);
                cardItems.add((CardItemView) itemView);
				break;
			case 1900:
				// Only the first header item is built; later ones leave itemView null, so they are
				// neither tracked nor added.
				if (headerView == null) {
					headerView = new HeaderItemView();
					headerView.bind(item, context);
                    itemView = headerView;
				}
				lp.topMargin = itemMargin;
				// 重复的头部项不再添加
				if (itemView != null) {
					viewTrackCodes.put(itemView.getView(), "C103");
				}
				break;
			case 1130: {
				itemView = new TrackedItemView();
				itemView.bind(item, context);
				lp.topMargin = itemMargin;
				String track = "C2";
				// Tracked entries are numbered in order of appearance, so the third one gets C203.
				String order = String.format("%02d", trackIndex + 1);
				viewTrackCodes.put(itemView.getView(), track + order);
				trackIndex += 1;
			}
				break;
			default:
				break;
			}
			if (itemView != null) {
                View view = itemView.getView();
				if (view != null) {
					parent.addView(view, lp);
				}
			}
		}
	}
}
