package com.ralrazo.UI.news;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ralrazo.UI.R;
import com.ralrazo.UI.news.bean.NewsCardInfo;
import com.ralrazo.UI.news.card.NewsCardFactory;
import com.ralrazo.UI.news.card.NewsItemCard;
import com.ralrazo.UI.weather.bean.NewsEntity;
import com.ralrazo.UI.weather.view.card.contract.LoadableView;
import com.ralrazo.UI.weather.view.card.loader.InformationRequest;
import com.ralrazo.scenelib.activity.web.WebViewActivityForJS;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 网页中"图集"入口打开的图片卡片列表, 点击卡片在网页中打开
 */
public class PinterestListActivity extends FragmentActivity implements LoadableView {
    public static final String EXTRA_URL = "pinterest_url";

    private ArrayList<NewsCardInfo> cards = new ArrayList<NewsCardInfo>();
    private BaseAdapter adapter;
    private TextView hintView;
    private String navColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_list);
        navColor = getIntent().getStringExtra("navColor");
        View titleBar = findViewById(R.id.scene_title_bar);
        if (!TextUtils.isEmpty(navColor)) {
            try {
                titleBar.setBackgroundColor(Color.parseColor(navColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((TextView) findViewById(R.id.scene_title)).setText("图集");
        findViewById(R.id.scene_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hintView = (TextView) findViewById(R.id.scene_hint);
        GridView grid = (GridView) findViewById(R.id.scene_grid);
        grid.setVisibility(View.VISIBLE);
        grid.setNumColumns(2);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return cards.size();
            }

            @Override
            public Object getItem(int position) {
                return cards.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                NewsItemCard card = convertView != null && convertView.getTag() instanceof NewsItemCard
                        ? (NewsItemCard) convertView.getTag()
                        : NewsCardFactory.create(PinterestListActivity.this, NewsItemCard.STYLE_BIG_IMAGE);
                card.setData(cards.get(position));
                return card.getView();
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsCardInfo info = cards.get(position);
                String link = !TextUtils.isEmpty(info.link) ? info.link : info.act;
                if (TextUtils.isEmpty(link)) {
                    return;
                }
                Intent intent = new Intent(PinterestListActivity.this, WebViewActivityForJS.class);
                intent.putExtra("URL", link);
                intent.putExtra("navColor", navColor);
                intent.putExtra("is_from_pinterest_list_activity", true);
                startActivity(intent);
            }
        });

        String url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        new InformationRequest(this, this).request(url);
    }

    @Override
    public void showLoading() {
        hintView.setVisibility(View.VISIBLE);
        hintView.setText("努力刷新中...");
    }

    @Override
    public void hideLoading() {
        hintView.setVisibility(View.GONE);
    }

    @Override
    public void showFailedError() {
        hintView.setVisibility(View.VISIBLE);
        hintView.setText("无网络\n请连接网络重新刷新下试试");
    }

    @Override
    public void toShowView(String result) {
        NewsEntity entity = null;
        try {
            entity = new Gson().fromJson(result, NewsEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (entity == null || entity.items == null || entity.items.isEmpty()) {
            showFailedError();
            return;
        }
        cards.clear();
        cards.addAll(entity.items);
        adapter.notifyDataSetChanged();
    }
}
