/*
 * Shows one centered TextView with placeholder text as the whole screen; it loads no layout
 * resource and no data.
 */
package com.ralrazo.UI.information;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 新闻插件的频道页. 插件没有加载时只显示空页面
 */
public class SohuInformationActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView empty = new TextView(this);
        empty.setGravity(Gravity.CENTER);
        empty.setText("暂无内容");
        setContentView(empty);
    }
}
