/*
 * Handles the XGPush callbacks. Pass-through messages go to a new PushHandler, which is given the
 * custom content, or the message content when the custom content is empty. Notification clicks and
 * deletions clear the app's notifications and report an analytics event chosen by the payload's
 * stat type. A successful registration posts the token to the server in the background, with the
 * encoded device info in the URL. Each callback that passes its null checks builds a status text,
 * logs it and hands it to showStatus.
 */
package com.peltaren.calendar.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.UI.baidu.push.PushHandler;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.request.PostTokenInfoRequest.PostTokenInfoRequest;
import com.ralrazo.request.PostTokenInfoRequest.PostTokenInfoRequestParams;
import com.ralrazo.request.PostTokenInfoRequest.PostTokenInfoResult;
import com.peltaren.calendar.util.EncodingHelper;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // Built from the raw message before any handling and used only for logging and showStatus.
        String text = "收到消息:" + message.toString();
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Custom content takes precedence; the plain content is used only when the custom content
        // is null or empty, and neither is handled when both are empty.
        if (customContent != null && customContent.length() != 0) {
            try {

                if (!TextUtils.isEmpty(customContent)) {
                    // Any exception from PushHandler is caught and printed, so the logging and
                    // status steps below still run.
                    PushHandler pushHandler = new PushHandler(context);
                    pushHandler.handlePush(customContent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 获取通知内容
            String extra = message.getContent();
            if (extra != null && extra.length() != 0) {
                try {

                    if (!TextUtils.isEmpty(extra)) {
                        PushHandler pushHandler = new PushHandler(context);
                        pushHandler.handlePush(extra);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d("LC", "++++++++++++++++透传消息");
        Log.d("PushMessageReceiver", text);
        showStatus(context, text);

    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        Log.e("LC", "+++++++++++++++ 通知被点击 跳转到指定页面。");
        // Clears every notification this app has shown as soon as one is clicked or deleted.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Action types other than clicked or deleted leave the text empty, but the stat is still
        // reported below.
        if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;
        } else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }
        reportStat(context, message.getCustomContent());
        Log.d("PushMessageReceiver", text);
        showStatus(context, text);
    }

    /**
     * 上报统计打点
     *
     * @param content 推送的自定义内容
     */
    private void reportStat(Context context, String content) {
        // Expects the custom content to be JSON whose "stat" value parses again as a JSON object.
        // For example, {"stat":{"type":9}} gives type 9 and submits PUSH_ACTIVITIES. Malformed
        // JSON at either level is caught and printed.
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                if (!jsonObject.isNull("stat")) {
                    String stat = jsonObject.optString("stat");

                    JSONObject statJsonObject = new JSONObject(stat);
                    // A missing type reads as 0 and, like any type other than 6 or 9, submits no
                    // event.
                    int type = statJsonObject.optInt("type");
                    switch (type) {
                        case 6: {

                            Analytics.submitEventForNew(context, UserActionNew.HUANGLI_PERSONAL_FORTUNE);
                            break;
                        }
                        case 9: {

                            Analytics.submitEventForNew(context, UserActionNew.PUSH_ACTIVITIES);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "您有1条新消息, " + "通知被展示 ， " + message.toString();
        showStatus(context, text);
        Log.d("LC", "+++++++++++++++++++++++++++++展示通知的回调");
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Error code 0 means success; only then is a token read and posted.
        if (errorCode == 0) {
            text = message + "注册成功";
            // 在这里通过message获取token
            final String token = message.getToken();

            // An empty token is only logged and never sent.
            if (TextUtils.isEmpty(token)) {
                Log.d("PushMessageReceiver", "token is empty");
            } else {
                PostTokenInfoRequest request = new PostTokenInfoRequest();
                PostTokenInfoRequestParams params = new PostTokenInfoRequestParams();

                // The URL carries the Base64-encoded device info from EncodingHelper, and the
                // token travels in the JSON post body.
                request.createUrl(EncodingHelper.encodeInfo(context));
                params.jsonPostParams.token = token;
                // The post runs in the background, and its result is only logged; the status text
                // below is produced at once, without waiting for it.
                request.requestBackground(params, new PostTokenInfoRequest.PostTokenInfoOnResponseListener() {
                    @Override
                    public void onRequestSuccess(PostTokenInfoResult result) {
                        if (result.code == 0) {
                            Log.d("PushMessageReceiver", "PostTokenInfoRequest code 0");
                        } else {
                            Log.d("PushMessageReceiver", "PostTokenInfoRequest code " + result.code);
                        }
                    }

                    @Override
                    public void onRequestFail(PostTokenInfoResult result) {
                        Log.d("PushMessageReceiver", "onRequestFail");
                    }
                });
            }
        } else {
            text = message + "注册失败错误码：" + errorCode;
        }
        Log.d("PushMessageReceiver", text);
        showStatus(context, text);

    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d("PushMessageReceiver", text);
        showStatus(context, text);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            // The tag name is wrapped in quotes in the status text; the delete handler below does
            // the same.
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d("PushMessageReceiver", text);
        showStatus(context, text);
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d("PushMessageReceiver", text);
        showStatus(context, text);

    }

    /**
     * 状态回调，目前不做处理
     */
    private void showStatus(Context context, String message) {
    }
}
