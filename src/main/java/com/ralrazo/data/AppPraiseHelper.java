/*
 * Loads the bundled praise-dialog settings from assets and returns them parsed as a JSONObject, or
 * null on any read or parse failure.
 */
package com.ralrazo.data;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * "给个好评"对话框的文字与按钮，来自随应用带的 app_praise.json。
 */
public class AppPraiseHelper {
    /** JSONObject，读不到时为 null */
    public static Object getPraiseConfig(Context context) {
        try {
            InputStream in = context.getAssets().open("app_praise.json");
            try {
                // available() sizes the buffer; the loop keeps reading until that many bytes
                // arrive or the stream ends, and only the n bytes read are decoded.
                byte[] data = new byte[in.available()];
                int n = 0;
                while (n < data.length) {
                    int r = in.read(data, n, data.length - n);
                    if (r < 0) {
                        break;
                    }
                    n += r;
                }
                return new JSONObject(new String(data, 0, n, "UTF-8"));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
