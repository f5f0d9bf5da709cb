/*
 * Activity that lets the user edit the share text, with an optional image preview, before handing
 * the content to the chosen ShareChannel. launch stores the content, channel and image flag in
 * static fields and then starts the activity. onCreate takes those values, clears the content and
 * channel slots, and builds its layout in code. Because the hand-off goes through statics, launch
 * must come before onCreate. A second launch made before the first screen is created overwrites
 * the pending values.
 */
package com.nd.android.snsshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 分享前编辑文字（需要时带上图片），点击"分享"后经渠道分享并关闭。
 * 渠道对象不能放进 Intent，所以在内存中交给下一个界面。
 */
public class SNSEditWeiBo extends Activity {
    /**
     * Static hand-off slots. launch fills them and onCreate reads them once.
     */
    private static ShareContent pendingContent;
    private static ShareChannel pendingChannel;
    private static boolean pendingShareImage;

    private ShareContent content;
    private ShareChannel channel;

    public static void launch(Context context, ShareContent content, ShareChannel channel, boolean shareImage,
                              boolean fromWeb) {
        pendingContent = content;
        pendingChannel = channel;
        pendingShareImage = shareImage;
        Intent intent = new Intent(context, SNSEditWeiBo.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty ShareContent is used as a fallback so the later text and bitmap accesses do not
        // fail on null.
        content = pendingContent != null ? pendingContent : new ShareContent();
        channel = pendingChannel;
        boolean shareImage = pendingShareImage;
        // After clearing, a later onCreate with no new launch finds no channel and finishes at
        // once. pendingShareImage is left as it is.
        pendingContent = null;
        pendingChannel = null;
        if (channel == null) {
            finish();
            return;
        }
        setTitle(channel.displayName);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText textEdit = new EditText(this);
        textEdit.setMinLines(4);
        textEdit.setText(content.text);
        root.addView(textEdit);
        // The image gets zero height and weight 1, so it fills the space between the text field
        // and the button.
        if (shareImage && content.bitmap != null) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            image.setImageBitmap(content.bitmap);
            root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        } else if (!shareImage) {
            content.bitmap = null;
        }
        Button send = new Button(this);
        send.setText("分享");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edited text replaces content.text on the same ShareContent object that was
                // passed to launch, before the share is made.
                content.text = textEdit.getText().toString();
                channel.shareWithContent(content, null);
                finish();
            }
        });
        root.addView(send);
        setContentView(root);
    }
}
