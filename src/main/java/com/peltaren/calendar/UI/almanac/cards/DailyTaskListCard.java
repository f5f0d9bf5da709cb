/*
 * Shows a list of tag strings as DailyTaskCell rows in a vertical LinearLayout. bind reuses the
 * cells it already has, adds cells for extra tags and removes cells left over. Removed cells go
 * into a pool that obtainCell draws from first. Clicks and long clicks are turned into the cell's
 * index in cells and passed to the listener.
 */
package com.peltaren.calendar.UI.almanac.cards;

import android.view.View;
import android.widget.LinearLayout;

import com.ralrazo.UI.R;
import com.ralrazo.helper.DensityUtil;
import com.peltaren.calendar.UI.almanac.fortune.FortuneTags;
import com.peltaren.calendar.UI.almanac.cards.base.BaseHolder;
import com.peltaren.calendar.UI.almanac.view.DailyTaskCell;

import java.util.ArrayList;
import java.util.List;

public class DailyTaskListCard extends BaseHolder implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Kept in the same order as the tags and the layout's children, so an index here is the tag
     * position reported to the listener.
     */
    private List<DailyTaskCell> cells = new ArrayList<>();
    /**
     * Cells taken off screen. They keep their click listeners for reuse.
     */
    private List<DailyTaskCell> recycledCells = new ArrayList<>();
    private OnTaskClickListener listener;

    public DailyTaskListCard() {
    }

    public void bind(FortuneTags tags) {
        LinearLayout linearLayout = (LinearLayout) findView(R.id.task_list);
        linearLayout.setVisibility(tags.getTags().size() > 0 ? View.VISIBLE : View.GONE);

        // Covers both lists. Example: 2 tags and 4 cells update indices 0 and 1 and remove the
        // cells at 2 and 3.
        int size = Math.max(tags.getTags().size(), cells.size());
        // Removals are collected and applied to cells after the loop. Removing inside the loop
        // would shift the indices that cells.get(i) reads.
        List<DailyTaskCell> removedList = null;
        for (int i = 0; i < size; i++) {
            String tag = i < tags.getTags().size() ? tags.getTags().get(i) : null;
            DailyTaskCell child = i < cells.size() ? cells.get(i) : null;

            if (tag != null) {
                // A null child only happens once i is past the end of cells, so the new cell is
                // appended exactly at index i.
                if (child == null) {
                    child = obtainCell();
                    cells.add(child);
                    linearLayout.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                            .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                child.setText(tag);
                // Only the first row has no top gap; every later row gets 7dp.
                int topMargin = i != 0 ? DensityUtil.dip2px(7.0F) : 0;
                ((LinearLayout.LayoutParams) child.getLayoutParams()).setMargins(0, topMargin, 0, 0);
            } else {
                if (child != null) {
                    if (removedList == null) {
                        removedList = new ArrayList<>();
                    }
                    removedList.add(child);
                    linearLayout.removeView(child);
                }
            }
        }

        if (removedList != null) {
            recycledCells.addAll(removedList);
            cells.removeAll(removedList);
        }
    }

    /**
     * Takes the first pooled cell if there is one. Only newly created cells get listeners
     * attached, because pooled ones already have them.
     */
    private DailyTaskCell obtainCell() {
        DailyTaskCell child;
        if (!recycledCells.isEmpty()) {
            child = recycledCells.get(0);
            recycledCells.remove(0);
        } else {
            child = new DailyTaskCell(getContext());
            child.setOnClickListener(this);
            child.setOnLongClickListener(this);
        }
        return child;
    }

    @Override
    public void onClick(View v) {
        int index = cells.indexOf(v);
        // A pooled cell that is not on screen is not in cells, so the event is ignored.
        if (index == -1) {
            return;
        }
        if (listener != null) {
            listener.onItemClick(v, index);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int index = cells.indexOf(v);
        if (index == -1) {
            return false;
        }
        if (listener != null) {
            listener.onItemLongClick(v, index);
        }
        // The long click is consumed even when no listener is set.
        return true;
    }

    public void setListener(OnTaskClickListener listener) {
        this.listener = listener;
    }

    public interface OnTaskClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
