/*
 * Drives a zodiac fortune card through three states: loading, load error and filled content.
 * showLoading and showLoadError share one error layout, swapping its icon and tip text and
 * toggling the retry button. showFortuneInfo switches to the content layout and fills four star
 * ratings plus lucky color, numbers and direction from the request result. showZodiac and
 * showFortuneDate fill the header on their own, apart from the state methods. Every view is
 * reached through BaseHolder helpers keyed by resource IDs.
 */
package com.peltaren.calendar.UI.huangli.view;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralrazo.UI.R;
import com.ralrazo.request.ZodiacBasicFortuneInfoRequest.ZodiacBasicFortuneInfoResult;
import com.peltaren.calendar.UI.almanac.cards.base.BaseHolder;
import com.peltaren.calendar.UI.huangli.zodiac.Zodiac;

public class ZodiacFortuneView extends BaseHolder {
    public void showFortuneInfo(ZodiacBasicFortuneInfoResult result) {
        // A missing result, response or inner result switches to the error state instead of
        // half-filling the card; the nested basic and lucky objects are not checked and must be
        // present.
        if (result == null
                || result.response == null
                || result.response.result == null) {
            showLoadError();
            return;
        }
        setVisible(R.id.zodiac_fortune_error_layout, false);
        setVisible(R.id.zodiac_fortune_content_layout, true);
        setVisible(R.id.today_date, true);

        ((RatingBar) findView(R.id.ComprehensiveRatingBar)).setRating(result.response.result.basic.wholeStar);
        ((RatingBar) findView(R.id.LoveRatingBar)).setRating(result.response.result.basic.loveStar);
        ((RatingBar) findView(R.id.WealthRatingBar)).setRating(result.response.result.basic.moneyStar);
        ((RatingBar) findView(R.id.CareerRatingBar)).setRating(result.response.result.basic.jobStar);
        ((TextView) findView(R.id.fortune_color)).setText(result.response.result.lucky.color.name);
        ((TextView) findView(R.id.fortune_number)).setText(result.response.result.lucky.numbers);
        ((TextView) findView(R.id.fortune_direction)).setText(result.response.result.lucky.direction);

        // The date is set last, after the date view has been made visible above.
        showFortuneDate(result.response.result.dateName);
    }

    public void showLoading() {
        setVisible(R.id.zodiac_fortune_error_layout, true);
        setVisible(R.id.zodiac_fortune_content_layout, false);
        setImageRes(R.id.error_icon, R.drawable.animation_list_loading);
        setText(R.id.fortune_load_error_tips, "请稍后...");
        setInvisible(R.id.zodiac_fortune_retry_btn, false);
        ((AnimationDrawable) ((ImageView) findView(R.id.error_icon)).getDrawable()).start();

    }

    public void showLoadError() {
        setVisible(R.id.zodiac_fortune_error_layout, true);
        setVisible(R.id.zodiac_fortune_content_layout, false);
        // A single static frame replaces the animated loading drawable, so the error state shows
        // no motion.
        setImageRes(R.id.error_icon, R.drawable.loading_00000);
        setText(R.id.fortune_load_error_tips, "网络获取失败");
        setInvisible(R.id.zodiac_fortune_retry_btn, true);
    }

    public void showZodiac(int zodiacIndex) {
        setTextRes(R.id.tv_zodiac_name, Zodiac.getTitleRes(zodiacIndex));
        setImageRes(R.id.iv_zodiac_icon, Zodiac.getIconRes(zodiacIndex));
    }

    public void showFortuneDate(String dateName) {
        // A null or empty dateName leaves any earlier date text in place, even though
        // showFortuneInfo has already made the date view visible.
        if (!TextUtils.isEmpty(dateName)) {
            setText(R.id.today_date, getContext().getString(R.string.fortune_date,dateName));
        }
    }
}
