package com.ralrazo.UI.information;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralrazo.scenelib.activity.web.WebViewActivityForJS;

/**
 * 新闻插件的文章页. 插件不可用时在网页中打开文章链接
 */
public class SohuDetailInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String link = getIntent().getStringExtra("sohu_link");
        if (!TextUtils.isEmpty(link)) {
            Intent intent = new Intent(this, WebViewActivityForJS.class);
            intent.putExtra("URL", link);
            intent.putExtra("ActCode", 4);
            startActivity(intent);
        }
        finish();
    }
}
