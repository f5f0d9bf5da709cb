package com.ralrazo.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.baidu.crabsdk.CrabSDK;

import java.io.File;

/**
 * 生成文件URI的工具类
 */

public class FileUriUtils {

    /**
     * 通过{@link FileProvider}获取文件URI，失败时回退为 file:// URI
     * @param file 文件路径
     * @return 文件URI
     */
    public static Uri getFileUri(Context context, File file) {
        Uri uri = null;

        // The application context is used so the caller's Activity is not held.
        context = context != null ? context.getApplicationContext() : context;
        try {
            uri = FileProvider.getUriForFile(context, "com.ralrazo.UI.fileprovider.chinese_calendar", file);
        } catch (Exception e) {
            CrabSDK.uploadException(e);
            e.printStackTrace();
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
