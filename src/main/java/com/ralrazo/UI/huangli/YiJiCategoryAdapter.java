/*
 * Builds the YiJi list by hand inside one LinearLayout. setData clears the layout, then for each
 * group adds a title taken from the first item's context name and rows of four equal-width cells,
 * padding the last row with blank views. Clicking a cell starts YijiActivity for that item's title
 * and the date passed to setData.
 */
package com.ralrazo.UI.huangli;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.HuangLiInfo;
import com.ralrazo.UI.R;
import com.peltaren.calendar.UI.huangli.YijiActivity;

import java.util.ArrayList;

/**
 * 宜忌按类别分组: 每组一个类别标题, 下面每行四个宜忌项; 点一项打开该项的宜忌择日(YijiActivity)
 */
public class YiJiCategoryAdapter
{
	private static final int COLUMNS = 4;

	private Context context;
	private LinearLayout container;

	public YiJiCategoryAdapter(Context context, View contentView)
	{
		this.context = context;
		// The content view must contain yiji_category_container; setData removes all of its
		// children each time.
		this.container = (LinearLayout) contentView.findViewById(R.id.yiji_category_container);
	}

	public void setData(ArrayList<ArrayList<HuangLiInfo>> data, final DateInfo date)
	{
		container.removeAllViews();
		float density = context.getResources().getDisplayMetrics().density;
		// 12dp in pixels: at density 2.0, pad is 24 px and each cell gets 12 px above and below.
		int pad = (int) (12 * density);
		for (ArrayList<HuangLiInfo> group : data)
		{
			TextView title = new TextView(context);
			// Reads the first item, so every group needs at least one entry.
			title.setText(group.get(0).getContextName());
			title.setTextColor(context.getResources().getColor(R.color.main_orange));
			title.setTextSize(16);
			title.setPadding(pad, pad, pad, pad / 2);
			container.addView(title);

			LinearLayout row = null;
			for (int i = 0; i < group.size(); i++)
			{
				// A new row starts at indexes 0, 4, 8 and so on, so row is set before any cell is
				// added.
				if (i % COLUMNS == 0)
				{
					row = new LinearLayout(context);
					row.setPadding(pad, 0, pad, 0);
					container.addView(row);
				}
				final HuangLiInfo item = group.get(i);
				TextView cell = new TextView(context);
				cell.setText(item.getTitle());
				cell.setTextSize(15);
				cell.setGravity(Gravity.CENTER);
				cell.setPadding(0, pad / 2, 0, pad / 2);
				cell.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						openYiJi(item, date);
					}
				});
				// Width 0 with weight 1 splits each row evenly among its slots.
				row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
			// 最后一行补空位, 各项宽度一致
			for (int i = group.size() % COLUMNS; i > 0 && i < COLUMNS; i++)
			{
				// Fillers run from group.size() % 4 up to 3. With 6 items, i takes 2 and 3, adding
				// two blank views so the two real cells keep a quarter width each. A full last row
				// (remainder 0) adds none.
				row.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
			}
		}
	}

	private void openYiJi(HuangLiInfo item, DateInfo date)
	{
		Intent intent = new Intent(context, YijiActivity.class);
		intent.putExtra("hlType", 0);
		intent.putExtra("INTENT_KEY_DATE", date);
		intent.putExtra("INTENT_KEY_TITLE", item.getTitle());
		// INTENT_KEY_IS_YI is true only when huangliType is 1.
		intent.putExtra("INTENT_KEY_IS_YI", item.getHuangliType() == 1);
		context.startActivity(intent);
	}
}
