/*
 * Renders a person's basic fortune card in one of three panels: unloaded, error or content. The
 * error panel also serves as the loading state, with an animated icon. Setting the root view puts
 * the card into the unloaded state. bindFortune falls back to that state when the result has no
 * result body. Otherwise it fills the four star ratings, the lucky color swatch, number and
 * direction, the description and the date line.
 */
package com.peltaren.calendar.UI.almanac.cards;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralrazo.UI.R;
import com.ralrazo.request.BasicFortuneInfoRequest.BasicFortuneInfoResult;
import android.support.v4.view.ViewCompat;
import com.peltaren.calendar.UI.almanac.cards.base.BaseHolder;

public class FortuneCard extends BaseHolder {


    public FortuneCard() {
    }

    @Override
    public void setRootView(View rootView) {
        super.setRootView(rootView);
        showEmpty();
    }

    public void bindFortune(BasicFortuneInfoResult result) {
        // Only the outer result, response and result objects are checked here; a missing one shows
        // the unloaded panel.
        if (result == null || result.response == null || result.response.result == null) {
            showEmpty();
            return;
        }
        setVisible(R.id.calendar_today_fortune_unload_layout, false);
        setVisible(R.id.calendar_today_fortune_error_layout, false);
        setVisible(R.id.calendar_today_fortune_content_layout, true);

        ((RatingBar) findView(R.id.ComprehensiveRatingBar)).setRating(result.response.result.basic.wholeStar);
        ((RatingBar) findView(R.id.LoveRatingBar)).setRating(result.response.result.basic.loveStar);
        ((RatingBar) findView(R.id.WealthRatingBar)).setRating(result.response.result.basic.moneyStar);
        ((RatingBar) findView(R.id.CareerRatingBar)).setRating(result.response.result.basic.jobStar);
        // The edit button reads "更换" once a fortune is bound, and showEmpty sets it back to "编辑".
        setText(R.id.calendar_edit, "更换");

        // Codes shorter than 7 characters get "#ff" prepended and are written back into the
        // result. "123456" becomes "#ff123456", which Color.parseColor reads as fully opaque ARGB.
        // Codes of 7 or more characters are passed through unchanged. A missing code, or one that
        // parseColor still rejects, leaves the drawable's default color.
        if (result.response.result.lucky.color.code != null && result.response.result.lucky.color.code.length() < 7) {
            result.response.result.lucky.color.code = "#ff" + result.response.result.lucky.color.code;
        }

        // The swatch drawable is loaded from resources and tinted before it is set as the
        // background.
        GradientDrawable imageDrawable = (GradientDrawable) getContext().getResources().getDrawable(R.drawable
                .bg_fortune_lucky);
        if (result.response.result.lucky.color.code != null) {
            try {
                imageDrawable.setColor(Color.parseColor(result.response.result.lucky.color.code));
            } catch (IllegalArgumentException e) {
            }
        }
        ViewCompat.setBackground(findView(R.id.fortune_color_image), imageDrawable);

        ((TextView) findView(R.id.fortune_color)).setText(result.response.result.lucky.color.name);
        ((TextView) findView(R.id.fortune_number)).setText(result.response.result.lucky.numbers);
        ((TextView) findView(R.id.fortune_direction)).setText(result.response.result.lucky.direction);

        setText(R.id.calendar_fortune_description, result.response.result.basic.describe);

        // An empty date name keeps whatever date text is already shown.
        setDate(result.response.result.dateName);
    }

    public void showLoading() {
        setVisible(R.id.calendar_today_fortune_unload_layout, false);
        setVisible(R.id.calendar_today_fortune_error_layout, true);
        setVisible(R.id.calendar_today_fortune_content_layout, false);

        // The image must be set to the animation-list drawable before the cast below, which relies
        // on it being an AnimationDrawable.
        setImageRes(R.id.error_icon, R.drawable.animation_list_loading);
        setText(R.id.fortune_load_error_tips, "请稍后...");
        setInvisible(R.id.fortune_retry_btn, false);

        AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) findView(R.id.error_icon)).getDrawable();
        animationDrawable.start();
    }

    public void showError() {
        setVisible(R.id.calendar_today_fortune_unload_layout, false);
        setVisible(R.id.calendar_today_fortune_error_layout, true);
        setVisible(R.id.calendar_today_fortune_content_layout, false);
        // A static frame replaces the loading animation, with the failure message.
        setImageRes(R.id.error_icon, R.drawable.loading_00000);
        setText(R.id.fortune_load_error_tips, "网络获取失败");
        setInvisible(R.id.fortune_retry_btn, true);
    }

    public void showEmpty() {
        // Puts the button label back to "编辑", which bindFortune changed to "更换".
        setText(R.id.calendar_edit, "编辑");
        setVisible(R.id.calendar_today_fortune_unload_layout, true);
        setVisible(R.id.calendar_today_fortune_error_layout, false);
        setVisible(R.id.calendar_today_fortune_content_layout, false);

    }

    public void setDate(String dateName) {
        if (!TextUtils.isEmpty(dateName)) {
            setText(R.id.today_date, getContext().getString(R.string.fortune_date, dateName));
        }
    }

}
