package com.ralrazo.scenelib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrazo.UI.R;
import com.ralrazo.UI.scenehot.HotSceneAdapter;
import com.ralrazo.scenelib.model.SceneInfo;
import com.ralrazo.utils.image.ImageConfig;

import java.util.ArrayList;

/**
 * 实景首页: 当前城市的实景, 热门和话题入口. 实景服务不在本项目中, 没有数据时显示空状态
 */
public class SceneActivity extends Activity implements View.OnClickListener {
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
            findViewById(R.id.scene_topic_entry).setOnClickListener(this);
        }
        showScenes(null);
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
        hintView.setVisibility(scenes.isEmpty() ? View.VISIBLE : View.GONE);
        hintView.setText("暂无实景");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.scene_back) {
            finish();
        } else if (id == R.id.scene_hot_entry) {
            startActivity(new Intent(this, SceneHotActivity.class));
        } else if (id == R.id.scene_topic_entry) {
            startActivity(new Intent(this, SceneTopicActivity.class));
        }
    }
}
