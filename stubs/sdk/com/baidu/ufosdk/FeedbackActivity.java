// Stand-in for the Baidu feedback SDK's screen (the SDK is not available here): a title bar in the colours
// the app set through UfoSDK, a text field and a send button. Sending hands the text, with the user name and
// id the app set, to the app's request layer for the feedback service as a POST with a json body (the backend
// stand-in, reached through api.host); an empty text is refused with a toast.
package com.baidu.ufosdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestParams;
import com.ralrazo.request.RequestResult;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends Activity {
    static final String FEEDBACK_URL = "https://ufosdk.example/api/feedback";
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(UfoSDK.titleBarColor);
        bar.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("意见反馈");
        title.setTextSize(18);
        title.setTextColor(UfoSDK.titleTextColor);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView send = new TextView(this);
        send.setText("发送");
        send.setTextSize(16);
        send.setTextColor(UfoSDK.rightBtnTextColor);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(send);
        input = new EditText(this);
        input.setHint("请写下您的意见或遇到的问题");
        input.setGravity(Gravity.TOP);
        input.setMinLines(6);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(bar);
        page.addView(input);
        setContentView(page);
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (text.length() == 0) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        FeedbackParams params = new FeedbackParams();
        params.body.put("content", text);
        params.body.put("userName", String.valueOf(UfoSDK.userName));
        params.body.put("userId", String.valueOf(UfoSDK.userId));
        FeedbackRequest request = new FeedbackRequest();
        // every feedback goes to the same url: an answer kept for an earlier one must not stand in for this one offline
        request.removeCache(params);
        request.requestBackground(params, new OnResponseListener() {
            @Override
            public <Result extends RequestResult> void onComplete(boolean isSuccess, Result result) {
                if (isSuccess) {
                    Toast.makeText(getApplicationContext(), "感谢您的反馈", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** The feedback service's request: a POST with a json body, as the app's own POST requests are sent. */
    static class FeedbackRequest extends BaseRequest {
        FeedbackRequest() {
            url = FEEDBACK_URL;
            result = new RequestResult();
            requestMethod = 1;
            urlHasInit = true;
        }

        @Override
        public void loadResponse(String response) {
        }
    }

    /** The text and the user fields, sent as the json body. */
    static class FeedbackParams extends RequestParams {
        final Map<String, String> body = new HashMap<String, String>();

        FeedbackParams() {
            postByJson = true;
        }

        @Override
        public Object getPostParams() {
            return body;
        }
    }
}
