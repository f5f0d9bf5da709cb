/*
 * Provides a JavaScript bridge that lets a page share content, save or share an image, and request
 * signed common request parameters. call parses a JSON share description and dispatches by type to
 * a social channel, to the share popup, or to background image work that reports back on the main
 * thread. paramSign builds the common parameters from page-supplied values. It returns them by
 * evaluating an assignHeaderCommon call in the page, escaping each inserted value for a
 * single-quoted JavaScript literal. The view given to the constructor supplies the context,
 * anchors popups and runs the script.
 */
package com.ralrazo.scenelib.activity.web;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.baidu.crabsdk.CrabSDK;
import com.ralrazo.UI.AppConfig;
import com.ralrazo.helper.PermissionManager;
import com.ralrazo.helper.PrefsUtil;
import com.ralrazo.request.RequestParams;
import com.ralrazo.scenelib.activity.view.SystemWebView;
import com.ralrazo.scenelib.activity.view.X5WebView;
import com.ralrazo.utils.BitmapUtils;
import com.peltaren.calendar.util.ShareBitmapUtil;
import com.jalveDex.commonDialog.AlertDialog2;
import com.felink.common.thread.ThreadUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.android.snsshare.ChannelProvider;
import com.nd.android.snsshare.ShareChannel;
import com.nd.android.snsshare.SharePopupWindow;
import com.nd.android.snsshare.ShareContent;
import com.nd.calendar.util.ChannelHelper;
import com.nd.calendar.util.AnalyticsLabelHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class TqWeb {
    public static final String JS_INTERFACE = "tqweb";
    /**
     * Template with three single-quoted slots, filled in paramSign with the escaped common params,
     * a fixed value and the escaped request identifier.
     */
    public static final String JS_API_SET_HEADER_COMMON = "assignHeaderCommon('%s', '%s', '%s');";

    public static final String TYPE_WECHATFRIEND = "wechatfriend";
    public static final String TYPE_WECHATTIMELINE = "wechattimeline";
    public static final String TYPE_QQFRIEND = "qqfriend";
    public static final String TYPE_QZONE = "qzone";
    public static final String TYPE_WEIBO = "weibo";

    public static final String TYPE_TQSHAREIMAGE = "tqshareimage";
    public static final String TYPE_TQSAVEIMAGE = "tqsaveimage";
    public static final String TYPE_TQSHAREIMAGE_QR = "tqshareimageqr";
    public static final String TYPE_TQSAVEIMAGE_QR = "tqsaveimageqr";

    /**
     * Taken from the view once in the constructor and used for every channel, toast, save and
     * permission call.
     */
    private Context mContext;
    private View mView;

    public TqWeb(View view) {
        this.mView = view;
        this.mContext = view.getContext();
    }

    @JavascriptInterface
    public void call(final String type, String share) {
        // Nothing happens on package-branch builds, on an empty payload, or when the payload fails
        // to parse; a parse error is uploaded as a crash report before returning.
        if(AppConfig.isPackageBranchVer(mContext)){
            return;
        }
        if (TextUtils.isEmpty(share)) {
            return;
        }

        ShareBean shareBean = null;
        try {
            shareBean = new Gson().fromJson(share, ShareBean.class);
        } catch (Exception e) {
            CrabSDK.uploadCrash(e);
            e.printStackTrace();
        }

        if (shareBean == null) {
            return;
        }
        final ShareBean bean = shareBean;
        // Built once before dispatch; the image branches ignore it and use bean.image instead.
        ShareContent content = ShareContent.create(bean.title, bean.desc, bean.icon, bean.link);
        ShareChannel.ShareCallback mShareCallback = new ShareChannel.ShareCallback() {
            @Override
            public void onDone() {
            }
        };
        ChannelProvider.init(mContext);
        // Matching is by suffix: after lowering, a branch is taken when its constant ends with the
        // given type, checked in this order. For example, 'QR' becomes 'qr' and first matches
        // TYPE_TQSAVEIMAGE_QR, and 'friend' reaches TYPE_WECHATFRIEND before TYPE_QQFRIEND. An
        // empty type shows the popup without a share id; an unmatched type shows it with share id
        // 1.
        if(!TextUtils.isEmpty(type)){
            String lower = type.toLowerCase();
            if(TYPE_TQSAVEIMAGE.endsWith(lower)){
                // Saving needs storage permission, so the save runs only once checkSDPermission
                // finds or obtains it, possibly after a dialog.
                checkSDPermission(mContext, new Runnable() {
                    @Override
                    public void run() {
                        saveImage(bean, false);
                    }
                });
            }else if(TYPE_TQSAVEIMAGE_QR.endsWith(lower)){
                checkSDPermission(mContext, new Runnable() {
                    @Override
                    public void run() {
                        saveImage(bean, true);
                    }
                });
            }else if(TYPE_TQSHAREIMAGE.endsWith(lower)){
                shareImage(bean, false);
            }else if(TYPE_TQSHAREIMAGE_QR.endsWith(lower)){
                shareImage(bean, true);
            }else if(TYPE_WECHATFRIEND.endsWith(lower)){
                // Each channel branch silently does nothing when the provider has no channel for
                // it.
                ShareChannel shareChannel = ChannelProvider.getWechatFriendChannel(mContext);
                if(shareChannel != null) {
                    shareChannel.shareWithContent(content, mShareCallback);
                }
            }else if(TYPE_WECHATTIMELINE.endsWith(lower)) {
                ShareChannel wechatCircleShareChannel = ChannelProvider.getWechatTimelineChannel(mContext);
                if (wechatCircleShareChannel != null) {
                    wechatCircleShareChannel.shareWithContent(content, mShareCallback);
                }
            }else if(TYPE_QQFRIEND.endsWith(lower)){
                ShareChannel qqShareChannel = ChannelProvider.getQqChannel(mContext);
                if (qqShareChannel != null) {
                    qqShareChannel.shareWithContent(content, mShareCallback);
                }
            }else if(TYPE_QZONE.endsWith(lower)){
                ShareChannel qzoneShareChannel = ChannelProvider.getQzoneChannel(mContext);
                if (qzoneShareChannel != null) {
                    qzoneShareChannel.shareWithContent(content, mShareCallback);
                }
            }else if(TYPE_WEIBO.endsWith(lower)){
                ShareChannel weiboShareChannel = ChannelProvider.getWeiboChannel(mContext);
                if (weiboShareChannel != null) {
                    weiboShareChannel.shareWithContent(content, mShareCallback);
                }
            }else{
                SharePopupWindow popupWindow = SharePopupWindow.showForContent(mView, content);
                popupWindow.setShareId(1);
            }
        }else{
            SharePopupWindow.showForContent(mView, content);
        }
    }

    private void saveImage(final ShareBean bean, final boolean isQr){
        // The name comes from the title plus the current time, so repeated saves of one bean get
        // different names unless they fall in the same millisecond.
        final String fileName = AnalyticsLabelHelper.digestForFileName(bean.title + System.currentTimeMillis()) + ".png";
        // Bound to the main looper so the result toast is shown on the UI thread whatever thread
        // calls this.
        final Handler handler = new Handler(Looper.getMainLooper());
        final String imageUrl = bean.image;
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Loading, optional QR composition and writing all run on a background thread;
                // only the saved flag crosses back to the handler.
                Bitmap source = BitmapUtils.loadBitmap(imageUrl);
                Bitmap result = source;
                if(isQr) {
                    result = ShareBitmapUtil.createShareImage(mContext, source);
                }

                final boolean saved = BitmapUtils.saveBitmapAndScan(mContext, result, fileName);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (saved) {
                            Toast.makeText(mContext.getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext.getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void shareImage(ShareBean bean, final boolean isQr){
        final String imageUrl = bean.image;
        final Handler handler = new Handler(Looper.getMainLooper());
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                Bitmap source = BitmapUtils.loadBitmap(imageUrl);
                // With isQr the loaded image is passed through createShareImage; otherwise it is
                // shared as loaded.
                final Bitmap bitmap = isQr ? ShareBitmapUtil.createShareImage(mContext, source) : source;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The popup is posted because it has to be shown on the UI thread; its
                        // content carries only the bitmap, with empty title and description.
                        SharePopupWindow.showForContent(mView, ShareContent.create("", "", bitmap));
                    }
                });
            }
        });
    }

    public static void checkSDPermission(final Context context, final Runnable action) {
        // A null context or action makes this a no-op. When the permission is already held, the
        // action runs immediately on the calling thread.
        if (context == null || action == null) {
            return;
        }

        if (com.yanzhenjie.permission.AndPermission.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            action.run();
        } else {
            StringBuilder msg = new StringBuilder(PermissionManager.getInstance().getAppName(context) + "未被授予")
                    .append("写入存储卡权限，")
                    .append("当前功能不能正常使用");

            // Declining closes the dialog with nothing else done, so the action never runs on that
            // path.
            AlertDialog2 dialog = new AlertDialog2(context).build();
            dialog.setTitle("权限提醒").setMessage(msg.toString()).setPositiveButton("去开启", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final long startTime = System.currentTimeMillis();
                    // An in-app request is made only when the channel allows it and an earlier
                    // instant denial has not set the flag. Otherwise the user is sent straight to
                    // the app settings and the action is not run from here.
                    if (ChannelHelper.canRequestPermissionInApp() && !PrefsUtil.getBoolean("PERMISSION_REQUEST_IN_SETTING", false)) {
                        com.yanzhenjie.permission.AndPermission.with(v.getContext()).runtime()
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        // Only a grant from this runtime request runs the pending
                                        // action.
                                        action.run();
                                    }
                                }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // a denial this fast means the system did not show a prompt
                                if (System.currentTimeMillis() - startTime < 800) {
                                    // Once set, the flag makes every later tap skip the runtime
                                    // request and open the settings screen directly.
                                    PrefsUtil.putBoolean("PERMISSION_REQUEST_IN_SETTING", true);
                                    PermissionManager.getInstance().openAppSettings(context);
                                }
                            }
                        }).start();
                    } else {
                        PermissionManager.getInstance().openAppSettings(context);
                    }
                }
            }).setNegativeButton("拒绝", null);
            dialog.show();
        }
    }

    @JavascriptInterface
    public void paramSign(String js) {
        if (TextUtils.isEmpty(js)) {
            return;
        }
        String assignHeaderCommon = "";
        try {

            // Expects an object whose param field is a JSON string of string pairs and whose
            // optional requestIdentify field defaults to empty.
            JSONObject jsonObject = new JSONObject(js);
            String param = jsonObject.optString("param");
            String requestIdentify = jsonObject.optString("requestIdentify", "");

            // A missing or malformed param throws here or while iterating; the catch below then
            // leaves the script empty.
            HashMap<String, String> data = new Gson().fromJson(param, new TypeToken<HashMap<String,String>>(){}.getType());
            RequestParams params = new RequestParams();
            for (Map.Entry<String, String> stringStringEntry : data.entrySet()) {

                params.addParams(stringStringEntry.getKey(), stringStringEntry.getValue());
            }

            String commonParams = params.getCommonParams("");
            // Both inserted values are escaped first. If the common params were a=1 and the
            // identifier r1, the script would be assignHeaderCommon('a=1', '5', 'r1');.
            assignHeaderCommon = String.format(Locale.getDefault(), JS_API_SET_HEADER_COMMON, escapeJsString(commonParams), "5", escapeJsString(requestIdentify));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any failure the script still runs, but as an empty string.
        execJs(assignHeaderCommon);
    }

    private static String escapeJsString(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '<':
                case '>':
                    sb.append(String.format(Locale.US, "\\x%02x", (int) c));
                    break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format(Locale.US, "\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    private void execJs(String js) {
        // evaluateJavascript runs through the view's message queue because bridge calls arrive off
        // the UI thread. Views of any other type run nothing.
        mView.post(() -> {
            try {
                if (mView instanceof SystemWebView) {
                    ((SystemWebView) mView).evaluateJavascript(js, result -> onJsResultBack(result));
                } else if (mView instanceof X5WebView) {
                    ((X5WebView) mView).evaluateJavascript(js, result -> onJsResultBack(result));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void onJsResultBack(String s) {
        // The result is only logged; nothing is passed back to the caller.
        Log.d("QZS", "onJsResultBack: " + s);
    }
}
