/*
 * Connects web page file pickers to the system chooser. The show and open methods store the page's
 * callback in the slot that matches its type, then start ACTION_GET_CONTENT. The host must pass
 * the activity result to handleFileChooserResult. That method gives the one picked uri to every
 * stored callback in the shape it expects, then clears all three slots.
 */
package com.ralrazo.scenelib.activity.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * 网页选择文件: 打开系统的文件选择, 把选中的文件交回网页, 取消时交回null
 */
public class FileChooserHelper {
    public static final int REQUEST_CODE_FILE_CHOOSER = 0x5c1;

    private ValueCallback<Uri> singleCallback;
    private ValueCallback<Uri[]> uriArrayCallback;
    private ValueCallback<String[]> stringArrayCallback;

    public void handleFileChooserResult(int requestCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER) {
            return;
        }
        // resultCode is not read. A cancelled pick normally carries no data, so every callback
        // then gets null.
        Uri uri = data == null ? null : data.getData();
        if (singleCallback != null) {
            singleCallback.onReceiveValue(uri);
        }
        if (uriArrayCallback != null) {
            uriArrayCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        }
        if (stringArrayCallback != null) {
            stringArrayCallback.onReceiveValue(uri == null ? null : new String[]{uri.toString()});
        }
        // Clearing the slots lets each callback run at most once and makes room for the next
        // chooser.
        singleCallback = null;
        uriArrayCallback = null;
        stringArrayCallback = null;
    }

    /**
     * acceptType is used as the MIME type; capture is not read.
     */
    public void showFileChooser(Context context, ValueCallback<String[]> callback, String acceptType, boolean capture) {
        stringArrayCallback = callback;
        startChooser(context, acceptType);
    }

    public void showFileChooser(Context context, ValueCallback<String[]> callback,
                                com.tencent.smtt.sdk.WebChromeClient.FileChooserParams params) {
        stringArrayCallback = callback;
        String[] types = params == null ? null : params.getAcceptTypes();
        startChooser(context, types != null && types.length > 0 ? types[0] : null);
    }

    public void openFileChooser(Context context, ValueCallback<Uri> callback, String acceptType) {
        singleCallback = callback;
        startChooser(context, acceptType);
    }

    public void openFileChooser(Context context, com.tencent.smtt.sdk.ValueCallback<Uri> callback, String acceptType, String capture) {
        singleCallback = callback;
        startChooser(context, acceptType);
    }

    @SuppressWarnings("unchecked")
    public boolean onShowFileChooser(Context context, ValueCallback callback, WebChromeClient.FileChooserParams params) {
        uriArrayCallback = callback;
        String[] types = params == null ? null : params.getAcceptTypes();
        return startChooser(context, types != null && types.length > 0 ? types[0] : null);
    }

    private boolean startChooser(Context context, String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        if (context instanceof Activity) {
            try {
                ((Activity) context).startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_CODE_FILE_CHOOSER);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When no activity can launch the chooser, the page gets null at once so its picker is not
        // left waiting. true is still returned because the callback has been answered.
        handleFileChooserResult(REQUEST_CODE_FILE_CHOOSER, null);
        return true;
    }
}
