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
 * 宜忌分类: 每个分类一个标题和它的事项, 点击事项查看该事项的吉日
 */
public class YiJiCategoryAdapter {
    private static final int COLUMNS = 4;

    private Context context;
    private LinearLayout container;

    public YiJiCategoryAdapter(Context context, View contentView) {
        this.context = context;
        this.container = (LinearLayout) contentView.findViewById(R.id.yiji_category_container);
    }

    public void setData(ArrayList<ArrayList<HuangLiInfo>> data, final DateInfo date) {
        container.removeAllViews();
        for (ArrayList<HuangLiInfo> category : data) {
            if (category.isEmpty()) {
                continue;
            }
            TextView title = new TextView(context);
            title.setText(category.get(0).getContextName());
            title.setTextSize(16);
            title.setPadding(24, 24, 24, 8);
            container.addView(title);

            LinearLayout row = null;
            for (int i = 0; i < category.size(); i++) {
                if (i % COLUMNS == 0) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    container.addView(row);
                }
                final HuangLiInfo info = category.get(i);
                TextView item = new TextView(context);
                item.setText(info.getTitle());
                item.setGravity(Gravity.CENTER);
                item.setPadding(0, 16, 0, 16);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, YijiActivity.class);
                        intent.putExtra("INTENT_KEY_DATE", date);
                        intent.putExtra("INTENT_KEY_TITLE", info.getTitle());
                        intent.putExtra("INTENT_KEY_IS_YI", info.getHuangliType() == 1);
                        context.startActivity(intent);
                    }
                });
                row.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            for (int i = category.size() % COLUMNS; i > 0 && i < COLUMNS; i++) {
                row.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
            }
        }
    }
}
