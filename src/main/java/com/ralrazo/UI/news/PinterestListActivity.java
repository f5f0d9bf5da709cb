/*
 * Shows a card list page in a JavaScript-enabled WebView, loading the EXTRA_URL extra and copying
 * each page title into the title bar. The optional "navColor" extra tints the bar and is passed on
 * to every card that is opened. Links the page navigates to are not loaded here; openCard opens
 * them in WebViewActivityForJS, so this page stays on the list.
 */
package com.ralrazo.UI.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralrazo.UI.R;
import com.ralrazo.scenelib.activity.web.WebViewActivityForJS;

/**
 * 图片卡片列表页: 在网页中显示 EXTRA_URL 的卡片列表, 标题栏用 "navColor" 着色;
 * 点一张卡片在 WebViewActivityForJS 中打开, 并标明来自本页
 */
public class PinterestListActivity extends Activity {

    public static final String EXTRA_URL = "extra_url";

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinterest_list);
        findViewById(R.id.pinterest_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.pinterest_title);

        // Final so the anonymous WebViewClient below can pass it to openCard.
        final String navColor = getIntent().getStringExtra("navColor");
        if (!TextUtils.isEmpty(navColor)) {
            // Color.parseColor throws on a string it cannot parse; the exception is logged and the
            // bar keeps its layout color.
            try {
                findViewById(R.id.pinterest_title_bar).setBackgroundColor(Color.parseColor(navColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        WebView webView = (WebView) findViewById(R.id.pinterest_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openCard(url, navColor);
                return true;
            }
        });
        String url = getIntent().getStringExtra(EXTRA_URL);
        // With no url the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void openCard(String url, String navColor) {
        Intent intent = new Intent(this, WebViewActivityForJS.class);
        intent.putExtra("URL", url);
        intent.putExtra("navColor", navColor);
        // Marks the opened page as coming from this list.
        intent.putExtra("is_from_pinterest_list_activity", true);
        startActivity(intent);
    }
}
