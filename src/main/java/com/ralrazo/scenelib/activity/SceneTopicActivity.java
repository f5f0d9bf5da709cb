package com.ralrazo.scenelib.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralrazo.UI.weather.view.card.contract.LoadableView;
import com.ralrazo.UI.weather.view.card.loader.InformationRequest;
import com.ralrazo.scenelib.model.SceneInfo;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 话题实景(cAct 312): 从ActionUrl加载话题的实景列表
 */
public class SceneTopicActivity extends SceneActivity implements LoadableView {

    static class TopicResult {
        String title;
        ArrayList<SceneInfo> items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("ActionUrl");
        if (!TextUtils.isEmpty(url)) {
            new InformationRequest(this, this).request(url);
        }
    }

    @Override
    protected String getSceneTitle() {
        return "话题";
    }

    @Override
    protected boolean showEntries() {
        return false;
    }

    @Override
    public void showLoading() {
        hintView.setText("努力刷新中...");
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showFailedError() {
        showScenes(null);
    }

    @Override
    public void toShowView(String result) {
        TopicResult topic = null;
        try {
            topic = new Gson().fromJson(result, TopicResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showScenes(topic == null ? null : topic.items);
    }
}
