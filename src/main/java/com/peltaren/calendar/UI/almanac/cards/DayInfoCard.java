/*
 * Fills the day-detail card from a FortuneDetail: title, tip, the solar-term summary and a
 * festival line. In highlighted mode, the last word of the summary goes into its own view. When
 * the note appears among the comma-separated festivals, the matching item is shown as a clickable
 * span that forwards taps to the listener. If there is no festival text, the festival view is
 * hidden.
 */
package com.peltaren.calendar.UI.almanac.cards;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ralrazo.UI.R;
import com.peltaren.calendar.UI.almanac.fortune.FortuneDetail;
import com.peltaren.calendar.UI.almanac.cards.base.BaseHolder;

public class DayInfoCard extends BaseHolder {
    private OnFestivalClickListener listener;
    private FestivalSpan festivalSpan = new FestivalSpan();

    public DayInfoCard() {
    }

    public void bind(FortuneDetail detail) {
        setText(R.id.lunar_day, detail.getTitle());
        setText(R.id.day_desc, detail.getTip());
        if (detail.isHighlighted()) {
            bindHighlightedSolarTerm(detail);
        } else {
            bindSolarTerms(detail);
        }

        if (!TextUtils.isEmpty(detail.getDetail())) {
            // contains is a substring test, but bindFestivalLinks links only an item equal to the
            // note. A note matching only part of an item gives unlinked text.
            if (!TextUtils.isEmpty(detail.getNote()) && detail.getDetail().contains(detail.getNote())) {
                bindFestivalLinks(detail);
            } else {
                bindFestival(detail);
            }
            setVisible(R.id.festival, true);
        } else {
            setVisible(R.id.festival, false);
        }
    }

    private void bindSolarTerms(FortuneDetail detail) {
        // All whitespace is removed, so "A B" shows as "AB", and the highlight view is hidden.
        setText(R.id.solar_terms, detail.getSummary().replaceAll("\\s+", ""));
        setVisible(R.id.solor_terms_highlight, false);
    }

    private void bindHighlightedSolarTerm(FortuneDetail detail) {
        // Splits the summary on whitespace. All tokens but the last are joined with no separator,
        // and the last goes into the highlight view. Example: "A B C" gives "AB" and "C". With a
        // single token the whole summary is shown and the highlight is hidden.
        String[] terms = TextUtils.split(detail.getSummary(), "\\s+");
        if (terms.length > 1) {
            setVisible(R.id.solor_terms_highlight, true);
            StringBuilder solarTermsText = new StringBuilder();
            for (int i = 0; i < terms.length - 1; i++) {
                solarTermsText.append(terms[i]);
            }
            setText(R.id.solar_terms, solarTermsText.toString());
            setText(R.id.solor_terms_highlight, terms[terms.length - 1]);
        } else {
            setText(R.id.solar_terms, detail.getSummary());
            setVisible(R.id.solor_terms_highlight, false);
        }
    }

    private void bindFestival(FortuneDetail detail) {
        // Comma-separated festivals are shown separated by spaces instead.
        setText(R.id.festival, detail.getDetail().replaceAll(",", " "));
    }

    private void bindFestivalLinks(FortuneDetail detail) {
        String[] festivals = TextUtils.split(detail.getDetail(), ",");
        TextView textView = (TextView) findView(R.id.festival);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Cleared first because the view still holds the text from the previous bind.
        textView.setText("");

        boolean hasItem = false;
        for (String festival : festivals) {
            // Puts a space before every item except the first.
            if (hasItem) {
                textView.append(" ");
            }
            if (!festival.equals(detail.getNote())){
                textView.append(festival);
            } else {
                SpannableString spannableString = new SpannableString(festival);
                // The one shared span instance is attached each time, so all links route to the
                // same listener field.
                spannableString.setSpan(festivalSpan, 0, festival.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.append(spannableString);
            }
            hasItem = true;
        }
    }


    public void setListener(OnFestivalClickListener listener) {
        this.listener = listener;
    }

    public interface OnFestivalClickListener {
        void onFestivalClick();
    }

    /**
     * Shown in the main_orange color without the default link underline. A tap is passed on only
     * if a listener is set.
     */
    private class FestivalSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getContext().getColor(R.color.main_orange));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (listener != null) {
                listener.onFestivalClick();
            }
        }
    }
}
