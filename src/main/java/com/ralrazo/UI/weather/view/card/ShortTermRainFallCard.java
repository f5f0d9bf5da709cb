/*
 * Inflates a rainfall layout into the card's root view when constructed, then on each bind fills
 * its title, description and chart from a ShortTermRainFallEntity and hides the whole card when
 * the chart reports no data.
 */
package com.ralrazo.UI.weather.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrazo.Ctrl.RainFallView;
import com.ralrazo.UI.R;
import com.ralrazo.UI.weather.bean.ShortTermRainFallEntity;

public class ShortTermRainFallCard extends AbstractCard {

    private Context context;
    private TextView titleView;
    private TextView descriptionView;
    private RainFallView rainFallView;

    public ShortTermRainFallCard(Context context, ViewGroup parent) {
        this.context = context;
        initViews(context, parent);
    }

    /**
     * Call only after construction. The chart gets the new levels and precipitation before
     * visibility is decided, so hasData reflects this entity and not the previous one.
     */
    public void bindRainFall(ShortTermRainFallEntity rainFallEntity) {
        titleView.setText(rainFallEntity.title);
        descriptionView.setText(rainFallEntity.description);
        rainFallView.setData(rainFallEntity.levels, rainFallEntity.precipitation);
        mView.setVisibility(rainFallView.hasData() ? View.VISIBLE : View.GONE);
    }

    private void initViews(Context context, ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the caller must add
        // mView itself.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_weather_rainfall, parent, false);
        titleView = (TextView) mView.findViewById(R.id.tvTitle);
        descriptionView = (TextView) mView.findViewById(R.id.tvDescription);
        rainFallView = (RainFallView) mView.findViewById(R.id.rainFallView);
    }
}
