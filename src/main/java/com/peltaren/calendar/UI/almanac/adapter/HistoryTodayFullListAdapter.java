/*
 * Binds HistoryTodayItem entries to the history list cell by putting each item's year and content
 * into their two text views. No data is passed at construction.
 */
package com.peltaren.calendar.UI.almanac.adapter;

import com.ralrazo.UI.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltaren.calendar.UI.almanac.fortune.HistoryTodayItem;

public class HistoryTodayFullListAdapter extends BaseQuickAdapter<HistoryTodayItem, BaseViewHolder> {
    public HistoryTodayFullListAdapter() {
        super(R.layout.cell_history_today_full_list,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryTodayItem item) {
        helper.setText(R.id.tv_year,item.getYear());
        helper.setText(R.id.tv_content,item.getContent());

    }
}
