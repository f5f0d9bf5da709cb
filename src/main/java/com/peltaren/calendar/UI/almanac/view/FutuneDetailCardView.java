/*
 * A card with three rows of title, rating and content plus one extra view, inflated from a fixed
 * layout and filled in by Butter Knife. Up to three progress drawables given as XML attributes
 * restyle the rating bars. The setters then fill text and ratings row by row.
 */
package com.peltaren.calendar.UI.almanac.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrazo.UI.R;

public class FutuneDetailCardView extends FrameLayout {

    @BindView(R.id.title_1)
    TextView title1;
    @BindView(R.id.rating_1)
    RatingBar ratingBar1;
    @BindView(R.id.content_1)
    TextView content1;
    @BindView(R.id.title_2)
    TextView title2;
    @BindView(R.id.rating_2)
    RatingBar ratingBar2;
    @BindView(R.id.content_2)
    TextView content2;
    @BindView(R.id.title_3)
    TextView title3;
    @BindView(R.id.rating_3)
    RatingBar ratingBar3;
    @BindView(R.id.content_3)
    TextView content3;
    @BindView(R.id.other_fortune)
    View otherFortune;

    public FutuneDetailCardView(Context context) {
        this(context, null);
    }

    public FutuneDetailCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors chain here, so inflation, binding and attribute reading run once per view.
     */
    public FutuneDetailCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_fortune_detail_card, this);
        // Binding must follow inflation, because the views it looks up exist only after the layout
        // is inflated.
        ButterKnife.bind(this);

        // Drawables are read at positions 0, 1 and 2 of the styleable array, one per rating bar.
        // An attribute left unset gives null, and that bar keeps the drawable from its layout.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FutuneDetailCardView, defStyleAttr, 0);
        Drawable progress1 = ta.getDrawable(0);
        if (progress1 != null) {
            ratingBar1.setProgressDrawableTiled(progress1);
        }
        Drawable progress2 = ta.getDrawable(1);
        if (progress2 != null) {
            ratingBar2.setProgressDrawableTiled(progress2);
        }
        Drawable progress3 = ta.getDrawable(2);
        if (progress3 != null) {
            ratingBar3.setProgressDrawableTiled(progress3);
        }
        // Returns the TypedArray to the system for reuse, so it must not be read after this call.
        ta.recycle();
    }

    public void setTitle1(String s) {
        title1.setText(s);
    }

    public void setTitle2(String s) {
        title2.setText(s);
    }

    public void setTitle3(String s) {
        title3.setText(s);
    }

    public void setContent1(String s) {
        content1.setText(s);
    }

    public void setContent2(String s) {
        content2.setText(s);
    }

    public void setContent3(String s) {
        content3.setText(s);
    }

    /**
     * The int is widened to the float that RatingBar takes, so only whole values can be set.
     */
    public void setRating1(int r) {
        ratingBar1.setRating(r);
    }

    public void setRating2(int r) {
        ratingBar2.setRating(r);
    }

    public void setRating3(int r) {
        ratingBar3.setRating(r);
    }

    /**
     * Passing true shows the extra view; passing false removes it from layout.
     */
    public void setOtherGone(boolean show) {
        otherFortune.setVisibility(show ? VISIBLE : GONE);
    }
}
