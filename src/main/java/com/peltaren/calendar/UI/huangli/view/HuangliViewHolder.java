/*
 * Binds one almanac day's yi and ji text into an existing layout and routes taps to two detail
 * screens. The constructor looks up the views, attaches the click listeners and applies a font
 * from assets to the two label views. setAlmanacInfo later stores the day item and fills in the
 * text. Both listeners read the stored item, so a tap before setAlmanacInfo only logs an analytics
 * event and opens nothing.
 */
package com.peltaren.calendar.UI.huangli.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.UI.R;
import com.ralrazo.analytics.Analytics;
import com.peltaren.calendar.UI.huangli.ExplainActivity;
import com.peltaren.calendar.UI.huangli.LuckyDayActivity;
import com.peltaren.calendar.UI.huangli.model.DayDetailItem;

public class HuangliViewHolder {
	TextView yiText,jiText;
	LinearLayout yijiLayout;
	ImageView zejiriIcon;
	FrameLayout zejiriLayout;
	Context context;
	/**
	 * Stays null until setAlmanacInfo runs, and both click listeners check it before building an
	 * intent.
	 */
	private DayDetailItem almanacInfo;

	public HuangliViewHolder(final Context context,View view){
		this.context=context;

		yiText = (TextView) view.findViewById(R.id.huangli_yi_view);
		jiText = (TextView) view.findViewById(R.id.huangli_ji_view);
		yijiLayout = (LinearLayout) view.findViewById(R.id.yiji_layout);
		yijiLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Analytics.submitEventForNew(HuangliViewHolder.this.context, UserActionNew.HUANGLI_YIJI_VIEW);
				if (almanacInfo != null) {
					Intent explainIntent = new Intent(HuangliViewHolder.this.context, ExplainActivity.class);
					Bundle bundle = new Bundle();
					// ExplainActivity gets the date and order 0 inside a Bundle, while
					// LuckyDayActivity below gets the date as a direct extra under a different
					// key.
					bundle.putSerializable("INTENT_KEY_DATE", almanacInfo.getDate());
					bundle.putInt("INTENT_KEY_ORDER", 0);
					explainIntent.putExtras(bundle);
					context.startActivity(explainIntent);
				}
			}
		});

		zejiriIcon = (ImageView) view.findViewById(R.id.huangli_zejiri);
		zejiriLayout = (FrameLayout) view.findViewById(R.id.huangli_zejiri_layout);
		zejiriIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Analytics.submitEventForNew(HuangliViewHolder.this.context, UserActionNew.HUANGLI_ZEJIRI);
				if (almanacInfo != null) {
					Intent intent = new Intent(context, LuckyDayActivity.class);
					intent.putExtra("INTENT_KEY_DATE_INFO", almanacInfo.getDate());
					context.startActivity(intent);
				}
			}
		});

		// The font is read from the asset file each time a holder is built, and a missing file
		// makes the constructor fail.
		Typeface tf = Typeface.createFromAsset(this.context.getAssets(), "font/hlrl.ttf");
		// These locals shadow the yiText and jiText fields only inside the constructor: they point
		// at the label views, so the fields still hold the content views that setAlmanacInfo
		// writes to.
		TextView yiText = (TextView) view.findViewById(R.id.tv_yi_label);
		TextView jiText = (TextView) view.findViewById(R.id.tv_ji_label);
		yiText.setTypeface(tf);
		jiText.setTypeface(tf);
	}


	/**
	 * The argument must not be null, since its yi and ji info is read right away; a null throws
	 * after the field has already been set to null.
	 */
	public void setAlmanacInfo(DayDetailItem almanacInfo) {
		this.almanacInfo=almanacInfo;
		yiText.setText(almanacInfo.getYjcInfo().getStrYi());
		jiText.setText(almanacInfo.getYjcInfo().getStrJi());
	}

	/**
	 * GONE removes the lucky-day entry together with its space in the layout.
	 */
	public void hideZejiriLayout() {
		zejiriLayout.setVisibility(View.GONE);
	}
}
