/*
 * Holds one inflated day-cell view with its day-number and lunar labels and its holiday, task and
 * background images, looked up once in the constructor so the cell can be rebound without
 * searching the view tree again.
 */
package com.ralrazo.UI.huangli;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.UI.R;

class HlItemViewHolder {

    public HlItemViewHolder(View v) {
        itemView = v;
        numberText = (TextView) v.findViewById(R.id.ItemnumberId);
        lunarText = (TextView) v.findViewById(R.id.ItemNongliId);
        holidayIcon = (ImageView) v.findViewById(R.id.ivHoliday);
        taskIcon = (ImageView) v.findViewById(R.id.iv_task);
        background = (ImageView) v.findViewById(R.id.item_bg);
    }

    /* 子item */
    View itemView;
    TextView numberText;
    TextView lunarText;
    ImageView holidayIcon;
    ImageView taskIcon;
    ImageView background;

}
