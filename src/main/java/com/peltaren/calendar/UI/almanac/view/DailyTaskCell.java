/*
 * A FrameLayout that inflates a fixed layout into itself and shows one line of text, set either
 * from a string or from a string resource.
 */
package com.peltaren.calendar.UI.almanac.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrazo.UI.R;

public class DailyTaskCell extends FrameLayout {

    private TextView contentView;


    /**
     * Every constructor chains to the three-argument one, so the layout is inflated exactly once
     * whichever constructor is used.
     */
    public DailyTaskCell(@NonNull Context context) {
        this(context, null);
    }

    public DailyTaskCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyTaskCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView();
    }

    /**
     * Inflates with this view as root and attaches the result, then looks up the TextView that
     * both setText overloads write to.
     */
    private void inflateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.cell_almanac_daily_task, this);
        contentView = (TextView) findViewById(R.id.tv_content);
    }

    public void setText(String text) {
        contentView.setText(text);
    }

    public void setText(@StringRes int id) {
        contentView.setText(id);
    }



}
