// Stand-in for the market download module (not available here): hands each download to the platform's
// DownloadManager, which saves the file under DownloadPaths.ad and shows its progress in a notification.
package com.dragon.mobomarket.download.core;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.dragon.mobomarket.download.common.DownloadPaths;
import com.dragon.mobomarket.download.util.UrlHasher;

import java.io.File;

public class DownloadInitializer {

    public static void init(Context context) {
    }

    public static void startDownload(String url, Context context, boolean alertReconnect) {
        Uri uri = Uri.parse(url);
        String name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : UrlHasher.hash(url);
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setDestinationUri(Uri.fromFile(new File(DownloadPaths.ad, name)))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
