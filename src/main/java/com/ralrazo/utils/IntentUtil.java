/*
 * Builds view intents from links. intent: URIs are parsed with their explicit target stripped, and
 * other links become ACTION_VIEW intents that are returned only if some activity resolves them;
 * parseDeepLink() gives the same result as createIntent().
 */
package com.ralrazo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 由链接生成 Intent：intent: 链接、深度链接（非 http 的 scheme）。
 */
public class IntentUtil {

    public static boolean isIntentUrl(String url) {
        return url != null && url.startsWith("intent:");
    }

    /** 解析 intent: 链接，不能解析时为 null */
    public static Intent parseIntent(Context context, String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // The browsable category plus the cleared component and selector mean only activities
            // that accept browsable links can receive it, whatever the link names.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 有 scheme 且不是 http/https 的链接 */
    public static boolean isDeepLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return !TextUtils.isEmpty(scheme) && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme);
    }

    /** 深度链接的 Intent，没有应用能打开时为 null */
    public static Intent parseDeepLink(Context context, String url) {
        return createIntent(context, url);
    }

    /** 打开链接的 Intent，没有应用能打开时为 null */
    public static Intent createIntent(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Same rule as for any non-Activity context: the view needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent.resolveActivity(context.getPackageManager()) != null ? intent : null;
    }
}
