/*
 * Builds a GuideView for this activity, shows it with an empty callback and clears its last item.
 * When the guide finishes, it starts UIMainActivity and closes itself, so Back does not return to
 * the guide.
 */
package com.ralrazo.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.ralrazo.UI.guide.GuideView;

/**
 * 首次运行的引导页：GuideView 的各页，最后一页的按钮先请用户同意隐私协议，同意后进入主界面。
 */
public class UINewGuide extends Activity {

    private GuideView guideView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which is why it comes ahead of the
        // later call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        guideView = new GuideView(this, this);
        guideView.show(new GuideView.GuideCallback() {
        });
        guideView.setLastItem(null);
        guideView.setFinishListener(new GuideView.OnFinishListener() {
            @Override
            public void onFinish() {
                startActivity(new Intent(UINewGuide.this, UIMainActivity.class));
                finish();
            }
        });
        setContentView(guideView.getView());
    }
}
