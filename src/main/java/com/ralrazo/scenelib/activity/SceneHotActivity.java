/*
 * Hot scene list: default url and its own title, with no entry row, since that row would reopen
 * this screen.
 */
package com.ralrazo.scenelib.activity;

/**
 * 热门实景列表(cAct 311)
 */
public class SceneHotActivity extends SceneActivity {

    @Override
    protected String getSceneTitle() {
        return "热门实景";
    }

    @Override
    protected boolean showEntries() {
        return false;
    }
}
