/*
 * Shows one scene's photo and label in the scene list layout, reading the scene from the intent
 * through SceneInfoIntentHelper.
 */
package com.ralrazo.scenelib.activity.sceneDetail;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.UI.R;
import com.ralrazo.scenelib.model.SceneInfo;
import com.ralrazo.scenelib.model.SceneInfoIntentHelper;
import com.ralrazo.scenelib.util.SceneUrlHelper;
import com.ralrazo.utils.image.ImageLoader;

/**
 * 实景照片详情(cAct 321)
 */
public class SceneDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_list);
        ((TextView) findViewById(R.id.scene_title)).setText("实景详情");
        findViewById(R.id.scene_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SceneInfo info = SceneInfoIntentHelper.getSceneInfo(getIntent());
        TextView hint = (TextView) findViewById(R.id.scene_hint);
        // Without scene info, the screen keeps only the empty hint and loads no image.
        if (info == null) {
            hint.setText("暂无实景");
            return;
        }
        // Shows the location when present, otherwise "实景 " followed by the id.
        hint.setText(TextUtils.isEmpty(info.location) ? "实景 " + info.id : info.location);
        ImageView photo = (ImageView) findViewById(R.id.scene_photo);
        // The photo view becomes visible only when there is a scene to load.
        photo.setVisibility(View.VISIBLE);
        // SceneUrlHelper is set up with this activity before getThumbUrl builds the cover url.
        SceneUrlHelper.init(this);
        ImageLoader.with(photo).loadUrl(SceneUrlHelper.getThumbUrl(info.cover, 600)).intoView(photo);
    }
}
