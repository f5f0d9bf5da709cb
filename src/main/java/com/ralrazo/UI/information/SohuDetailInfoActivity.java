/*
 * Forwards the "sohu_link" extra to WebViewActivityForJS as "URL" and finishes at once, without a
 * layout of its own.
 */
package com.ralrazo.UI.information;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralrazo.scenelib.activity.web.WebViewActivityForJS;

/**
 * 新闻插件的文章页(cAct 609, extra "sohu_link"). 插件不在本机, 文章改在网页中打开
 */
public class SohuDetailInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String link = getIntent().getStringExtra("sohu_link");
        // Without a link nothing opens, but the activity still finishes.
        if (!TextUtils.isEmpty(link)) {
            Intent intent = new Intent(this, WebViewActivityForJS.class);
            intent.putExtra("URL", link);
            startActivity(intent);
        }
        finish();
    }
}
