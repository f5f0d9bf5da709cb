/*
 * Shows a list of scenes loaded from a url, with a title, a back button and an optional entry that
 * opens SceneHotActivity. onCreate asks the overridable getSceneUrl, getSceneTitle and
 * showEntries, then hands the url to InformationRequest with this activity as its LoadableView.
 * toShowView parses the returned JSON into a title and items and passes the items to showScenes.
 * showScenes refills the adapter and shows the empty hint when nothing came back.
 */
package com.ralrazo.scenelib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrazo.UI.R;
import com.ralrazo.UI.scenehot.HotSceneAdapter;
import com.ralrazo.UI.weather.view.card.contract.LoadableView;
import com.ralrazo.UI.weather.view.card.loader.InformationRequest;
import com.ralrazo.scenelib.model.SceneInfo;
import com.ralrazo.utils.image.ImageConfig;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 实景首页: 热门实景和热门入口. 从实景服务加载列表, 没有数据时显示空状态
 */
public class SceneActivity extends Activity implements View.OnClickListener, LoadableView {
    static final String HOT_URL = "https://scene.example/api/scene/hot";

    /** 实景服务返回的列表(话题带标题) */
    static class TopicResult {
        String title;
        ArrayList<SceneInfo> items;
    }

    /**
     * showScenes refills this list in place rather than reassigning it, because this same object
     * was handed to the adapter.
     */
    protected ArrayList<SceneInfo> scenes = new ArrayList<SceneInfo>();
    protected HotSceneAdapter adapter;
    protected TextView hintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_list);
        ((TextView) findViewById(R.id.scene_title)).setText(getSceneTitle());
        findViewById(R.id.scene_back).setOnClickListener(this);
        hintView = (TextView) findViewById(R.id.scene_hint);
        ListView list = (ListView) findViewById(R.id.scene_list);
        list.setVisibility(View.VISIBLE);
        adapter = new HotSceneAdapter(this, scenes, new ImageConfig());
        list.setAdapter(adapter);
        if (showEntries()) {
            findViewById(R.id.scene_entries).setVisibility(View.VISIBLE);
            findViewById(R.id.scene_hot_entry).setOnClickListener(this);
        }
        String url = getSceneUrl();
        // A null or empty url shows the empty state at once, without a request.
        if (TextUtils.isEmpty(url)) {
            showScenes(null);
        } else {
            new InformationRequest(this, this).request(url);
        }
    }

    protected String getSceneUrl() {
        return HOT_URL;
    }

    protected String getSceneTitle() {
        return "实景";
    }

    protected boolean showEntries() {
        return true;
    }

    /**
     * 显示实景列表, 为空时显示空状态
     */
    protected void showScenes(ArrayList<SceneInfo> list) {
        scenes.clear();
        if (list != null) {
            scenes.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // The hint text is reset on every refill, so any loading message is replaced once the list
        // is refilled.
        hintView.setVisibility(scenes.isEmpty() ? View.VISIBLE : View.GONE);
        hintView.setText("暂无实景");
    }

    @Override
    public void showLoading() {
        // Changes only the text; the hint's visibility stays as the last showScenes set it.
        hintView.setText("努力刷新中...");
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showFailedError() {
        // A failure is shown the same way as an empty list.
        showScenes(null);
    }

    @Override
    public void toShowView(String result) {
        TopicResult topic = null;
        try {
            // Any parse error leaves topic null, which shows the empty state. A non-empty title in
            // the response replaces the one from getSceneTitle.
            topic = new Gson().fromJson(result, TopicResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (topic != null && !TextUtils.isEmpty(topic.title)) {
            ((TextView) findViewById(R.id.scene_title)).setText(topic.title);
        }
        showScenes(topic == null ? null : topic.items);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.scene_back) {
            finish();
        } else if (id == R.id.scene_hot_entry) {
            startActivity(new Intent(this, SceneHotActivity.class));
        }
    }
}
