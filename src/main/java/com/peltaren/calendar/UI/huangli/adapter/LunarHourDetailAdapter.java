/*
 * Binds LunarHourItem rows from the hour-detail list to the cell_lunar_hour_detail layout. Each
 * new view holder puts a font from the app's assets on its name view and its good-or-bad view.
 * Each bind fills the texts and switches colors and backgrounds between a current look and a
 * normal look.
 */
package com.peltaren.calendar.UI.huangli.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrazo.UI.CalendarApp;
import com.ralrazo.UI.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltaren.calendar.UI.huangli.model.LunarHourItem;

public class LunarHourDetailAdapter extends BaseQuickAdapter<LunarHourItem, BaseViewHolder> {

    public LunarHourDetailAdapter() {
        super(R.layout.cell_lunar_hour_detail, null);
    }


    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateDefViewHolder(parent, viewType);

        TextView tvLunarName = baseViewHolder.getView(R.id.tv_lunarName);
        TextView tvjixiong = baseViewHolder.getView(R.id.tv_jixiong);

        // The font is loaded from assets once per created holder rather than on every bind.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "font/hlrl.ttf");
        tvLunarName.setTypeface(typeface);
        tvjixiong.setTypeface(typeface);

        return baseViewHolder;
    }

    @Override
    protected void convert(BaseViewHolder helper, LunarHourItem item) {
        Context context = CalendarApp.appContext;

        final String lunarHourName = item.getHourName() + "时";
        // Drops the first character of the hour name, so "AB" gives "B时"; the name must not be
        // empty.
        final String lunarHourNameShen = item.getHourName().substring(1) + "时";

        helper.setText(R.id.tv_lunarName, lunarHourName);

        // The badge shows only 吉 or 凶, decided by the ji flag alone.
        helper.setText(R.id.tv_jixiong, item.isJi() ? "吉" : "凶");

        // The title format takes the shortened name, the two-character label and the time span, in
        // that order.
        helper.setText(R.id.tv_title, context.getResources().getString(
                R.string.cell_lunar_hour_title
                , lunarHourNameShen
                , item.getJiXiongLabel()
                , item.getPeriod()));
        helper.setText(R.id.tv_content, item.getDescribe());

        helper.setBackgroundRes(R.id.tv_jixiong, item.isJi() ? R.drawable.shape_cell_hour_detail_ji : R.drawable.shape_cell_hour_detail_xiong);

        // The current flag switches four views together: the two title colors, the content color
        // and background, and the root background.
        helper.setTextColor(R.id.tv_lunarName, item.isCurrent() ?
                context.getColor(R.color.cell_hour_detail_title_current)
                : context.getColor(R.color.cell_hour_detail_title_normal));

        helper.setTextColor(R.id.tv_title, item.isCurrent() ?
                context.getColor(R.color.cell_hour_detail_title_current)
                : context.getColor(R.color.cell_hour_detail_title_normal));

        helper.setTextColor(R.id.tv_content, item.isCurrent() ?
                context.getColor(R.color.cell_hour_detail_translation_current)
                : context.getColor(R.color.cell_hour_detail_translation_normal));

        helper.setBackgroundRes(R.id.tv_content, item.isCurrent() ?
                R.drawable.shape_cell_hour_detail_translation_current
                : R.drawable.shape_cell_hour_detail_translation_normal);

        helper.setBackgroundRes(R.id.fl_root, item.isCurrent() ?
                R.color.cell_hour_detail_bg_current
                : R.color.cell_hour_detail_bg_normal);

    }
}
