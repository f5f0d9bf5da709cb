// Stand-in for the market download module (not available here): hands each download to the platform's
// DownloadManager, which saves the file under DownloadPaths.ad and shows its progress in a notification.
// When one of its downloads completes it tells the app (UIMainActivity.APP_DOWNLOADED) with "filepath",
// the download's report flag file (the file name up to its first dot, plus ".txt", under DownloadPaths.ad).
package com.dragon.mobomarket.download.core;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.dragon.mobomarket.download.common.DownloadPaths;
import com.dragon.mobomarket.download.util.UrlHasher;
import com.ralrazo.UI.UIMainActivity;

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
        final long id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        int dot = name.indexOf('.');
        final String flagPath = DownloadPaths.ad + (dot > 0 ? name.substring(0, dot) : name) + ".txt";
        final Context app = context.getApplicationContext();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == id) {
                    app.unregisterReceiver(this);
                    app.sendBroadcast(new Intent(UIMainActivity.APP_DOWNLOADED).putExtra("filepath", flagPath)
                            .setPackage(app.getPackageName()));
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
