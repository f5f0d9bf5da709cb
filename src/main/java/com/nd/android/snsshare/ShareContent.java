/*
 * Plain holder of share data with two factory methods. One builds link shares with a title, text,
 * icon URL and URL. The other builds image shares that carry a Bitmap. Any field a factory does
 * not set stays null.
 */
package com.nd.android.snsshare;

import android.graphics.Bitmap;

/**
 * 分享的内容：标题、文字、链接、图标地址或图片。
 */
public class ShareContent {
    public String title;
    public String text;
    public String url;
    public String iconUrl;
    public Bitmap bitmap;

    public static ShareContent create(String title, String text, String iconUrl, String url) {
        ShareContent content = new ShareContent();
        content.title = title;
        content.text = text;
        content.iconUrl = iconUrl;
        content.url = url;
        return content;
    }

    public static ShareContent create(String title, String text, Bitmap bitmap) {
        ShareContent content = new ShareContent();
        content.title = title;
        content.text = text;
        content.bitmap = bitmap;
        return content;
    }
}
