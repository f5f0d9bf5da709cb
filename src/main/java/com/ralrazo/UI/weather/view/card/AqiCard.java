/*
 * Renders an air-quality card with a title, an optional description, one column per forecast day
 * and a curve drawn from the same item list. bindData inflates one fixed-width child per item into
 * the day row, then bindDay fills each child by index, so the children must exist before bindDay
 * runs. bindDay also tells the curve which column is yesterday. A null entity clears the title,
 * hides the description, empties the row and hands null to the curve.
 */
package com.ralrazo.UI.weather.view.card;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrazo.Control.AdControl;
import com.ralrazo.Ctrl.AqiCurveView;
import com.ralrazo.Ctrl.AqiUtils;
import com.ralrazo.UI.R;
import com.ralrazo.UI.weather.bean.DaysAqiEntity;
import com.ralrazo.helper.DensityUtil;

import java.util.List;

public class AqiCard extends AbstractCard{

    private ViewGroup dayContainer;
    private Activity activity;
    ViewGroup parent;
    private AqiCurveView curveView;
    private TextView titleView, descriptionView;
    public AdControl controller = null;

    public AqiCard(Activity activity, ViewGroup parent){

        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        this.parent = parent;
        // Inflated with attachToRoot false, so the parent only supplies layout parameters and the
        // view is not added to it here.
        mView = inflater.inflate(R.layout.weather_card_aqi, parent, false);
        curveView = (AqiCurveView) mView.findViewById(R.id.viewAqi);
        titleView = (TextView)mView.findViewById(R.id.tvTitle);
        descriptionView = (TextView)mView.findViewById(R.id.tvDescription);
        dayContainer = (ViewGroup)mView.findViewById(R.id.layoutDay);
        controller = AdControl.getInstance(activity);
    }

    /**
     * Ignores height requests, so the card keeps its layout height.
     */
    @Override
    public void setHeight(int height) {

    }

    public void bindData(DaysAqiEntity entity) {

        String title = null, des = null;
        if (entity!=null) {
            title = entity.title;
            des = entity.description;
        }

        titleView.setText(title);

        if (!TextUtils.isEmpty(des)) {
            descriptionView.setText(des);
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        List<DaysAqiEntity.AQI_Item> aqiItemList = entity == null ? null : entity.items;

        // Clears the previous day columns first, so rebinding does not stack duplicates.
        dayContainer.removeAllViews();
        final int screenWidth = DensityUtil.getScreenWidth(activity);
        final int padding = (int) activity.getResources().getDimension(R.dimen.text_size_12);
        // Each column gets one sixth of the screen width minus padding on both sides. For example,
        // a 1080 px screen with 36 px padding gives (1080 - 72) / 6 = 168 px per column.
        final int dayContainerWidth = (screenWidth - padding * 2) / 6;

        int childCount = aqiItemList == null ? 0 : aqiItemList.size();
        for (int i = 0; i < childCount; i++) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_aqi_days, dayContainer, false);
            dayContainer.addView(view);
            // The cast assumes the day row is a LinearLayout, whose params the inflater generated
            // from dayContainer.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = dayContainerWidth;
            view.setLayoutParams(layoutParams);
        }

        childCount = aqiItemList == null ? 0 : aqiItemList.size();
        // Binding runs only after every column exists, so bindDay's index check passes for each
        // item.
        for (int i = 0; i < childCount; i++) {
            DaysAqiEntity.AQI_Item item = aqiItemList == null || i >= aqiItemList.size() ? null : aqiItemList.get(i);
            bindDay(i, item);
        }

        // The curve gets the same list, possibly null, after bindDay has already passed it any
        // yesterday position.
        curveView.setData(aqiItemList);
    }

    /**
     * Fills the day column at index container from one item. Out-of-range indexes are ignored, and
     * a null item blanks the texts and makes the AQI text transparent.
     */
    public void bindDay(int container, DaysAqiEntity.AQI_Item item) {

        if (container < 0 || container >= dayContainer.getChildCount()) {

            return;
        }

        View view = dayContainer.getChildAt(container);

        TextView day = (TextView) view.findViewById(R.id.tvDay);
        TextView date = (TextView) view.findViewById(R.id.tvDate);
        TextView aqi = (TextView) view.findViewById(R.id.tvAqi);

        String dayStr = null;
        String dateStr = null;
        String aqiStr = null;
        String colorStr = null;
        if (item != null) {

            // item.date must not be null, because its length is read just below.
            dayStr = AqiUtils.formatDate(item.date, item.dateName);
            dateStr = item.date;
            // A 10-character date in yyyy-MM-dd form loses its first five characters, leaving
            // MM-dd; other lengths are shown unchanged.
            if (dateStr.length() == 10) {
                dateStr = dateStr.substring(5);
            }

            // Only the day label has its dashes turned into slashes; the date label keeps its
            // dashes.
            dayStr = dayStr.replace("-", "/");
            colorStr = item.color;
            aqiStr = item.title;
        }
        // A present item needs a color string that Color.parseColor accepts, since it throws
        // otherwise; an absent item uses transparent.
        int color = item == null ? Color.TRANSPARENT : Color.parseColor(colorStr);

        //字体颜色
        int defTextColor = activity.getResources().getColor(R.color.news_item_text_color_hint_new);
        int textColor = activity.getResources().getColor(R.color.news_item_text_color_right_new);

        // A column labelled 昨天 (yesterday) is dimmed with the hint color and its index goes to the
        // curve. Every other column uses the normal text color.
        if ("昨天".equals(dayStr)) {
            curveView.setYesterdayPos(container);
            day.setTextColor(defTextColor);
            date.setTextColor(defTextColor);
        } else {
            day.setTextColor(textColor);
            date.setTextColor(textColor);
        }

        day.setText(dayStr);
        date.setText(dateStr);
        aqi.setText(aqiStr);
        aqi.setTextColor(color);

    }

}
