/*
 * Loads a topic's scenes from the ActionUrl extra. A missing extra gives null, which shows the
 * empty state without a request.
 */
package com.ralrazo.scenelib.activity;

/**
 * 话题实景(cAct 312): 从ActionUrl加载话题的实景列表
 */
public class SceneTopicActivity extends SceneActivity {

    @Override
    protected String getSceneUrl() {
        return getIntent().getStringExtra("ActionUrl");
    }

    @Override
    protected String getSceneTitle() {
        return "话题";
    }

    @Override
    protected boolean showEntries() {
        return false;
    }
}
