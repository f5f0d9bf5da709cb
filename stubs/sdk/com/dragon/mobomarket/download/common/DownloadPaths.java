// Stand-in for the market download module (not available here): where downloaded ad APKs are kept.
package com.dragon.mobomarket.download.common;

import android.os.Environment;

public class DownloadPaths {
    public static String ad = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/ad/";
}
