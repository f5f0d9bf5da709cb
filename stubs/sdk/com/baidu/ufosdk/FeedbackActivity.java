// Stand-in for the Baidu feedback SDK's screen (the SDK is not available here): a title bar in the colours
// the app set through UfoSDK, a text field and a send button. Sending posts the text, with the user name and
// id the app set, to the feedback service (the backend stand-in, reached through api.host); an empty text is
// refused with a toast.
package com.baidu.ufosdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.request.RequestConst;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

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
        final String text = input.getText().toString().trim();
        if (text.length() == 0) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean sent = post(text);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), sent ? "感谢您的反馈" : "发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        if (sent) {
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    /** Posts the text as a form; true when the service answers code 0. */
    private static boolean post(String text) {
        try {
            String body = "content=" + URLEncoder.encode(text, "UTF-8")
                    + "&userName=" + URLEncoder.encode(String.valueOf(UfoSDK.userName), "UTF-8")
                    + "&userId=" + URLEncoder.encode(String.valueOf(UfoSDK.userId), "UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(RequestConst.applyHost(FEEDBACK_URL)).openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                answer.write(buf, 0, n);
            }
            in.close();
            return new JSONObject(answer.toString("UTF-8")).optInt("code", -1) == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
