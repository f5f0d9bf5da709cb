// Stand-in for the market download module (not available here): no download service to start.
package com.dragon.mobomarket.download.core;

import android.content.Context;

public class DownloadInitializer {

    public static void init(Context context) {
    }

    public static void startDownload(String url, Context context, boolean alertReconnect) {
    }
}
