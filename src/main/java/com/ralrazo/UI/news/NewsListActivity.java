package com.ralrazo.UI.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ralrazo.UI.R;
import com.ralrazo.UI.information.InformationDetailFragment;
import com.ralrazo.UI.information.bean.DetailBean;

/**
 * 一个资讯列表(cAct 601/602): 标题栏下放一个 InformationDetailFragment, 列表地址即 createIntent 的 url,
 * 翻页沿用该 fragment 的 nextPage
 */
public class NewsListActivity extends FragmentActivity {

    private static final String EXTRA_LIST_URL = "url";

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, NewsListActivity.class);
        intent.putExtra(EXTRA_LIST_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        ((TextView) findViewById(R.id.news_list_title)).setText(R.string.webnews_info_title);
        findViewById(R.id.news_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState != null) {
            return;
        }

        DetailBean bean = new DetailBean();
        bean.act = getIntent().getStringExtra(EXTRA_LIST_URL);
        bean.selected = true;
        InformationDetailFragment fragment = new InformationDetailFragment();
        Bundle data = new Bundle();
        data.putSerializable("bean", bean);
        fragment.setArguments(data);
        fragment.needsReload = true;
        fragment.setLoadPending(true);
        getSupportFragmentManager().beginTransaction().add(R.id.news_list_container, fragment).commit();
        // 不在 ViewPager 中, 由这里告诉 fragment 它已可见, 它随即开始加载
        fragment.setUserVisibleHint(true);
    }
}
