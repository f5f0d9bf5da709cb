/*
 * Hosts an information detail fragment for one address, given in the "url" extra, under a title
 * bar with a back button. onCreate closes at once without a url and labels the bar with the
 * optional "title" extra. On first creation it builds a DetailBean whose act holds the url and
 * hands it to the fragment as its "bean" argument.
 */
package com.ralrazo.UI.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrazo.UI.R;
import com.ralrazo.UI.information.InformationDetailFragment;
import com.ralrazo.UI.information.bean.DetailBean;

/**
 * 一个地址的分页新闻列表(cAct 601/602)
 */
public class NewsListActivity extends FragmentActivity {
    public static final String EXTRA_URL = "url";

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, NewsListActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without an address there is nothing to load, so the activity finishes before any views
        // are wired.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // createIntent does not set "title"; callers that want one add this extra themselves,
        // otherwise the bar reads "资讯".
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.news_list_title)).setText(TextUtils.isEmpty(title) ? "资讯" : title);
        findViewById(R.id.news_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // After a recreate the fragment manager restores the existing fragment, so adding one
        // again here would stack a second copy.
        if (savedInstanceState == null) {
            DetailBean bean = new DetailBean();
            bean.act = url;
            bean.title = title;
            InformationDetailFragment fragment = new InformationDetailFragment();
            Bundle data = new Bundle();
            data.putSerializable("bean", bean);
            fragment.setArguments(data);
            fragment.needsReload = true;
            fragment.setLoadPending(true);
            // commitNow attaches the fragment synchronously, so it is already added when the next
            // line marks it visible.
            getSupportFragmentManager().beginTransaction().add(R.id.news_list_container, fragment).commitNow();
            fragment.setUserVisibleHint(true);
        }
    }
}
