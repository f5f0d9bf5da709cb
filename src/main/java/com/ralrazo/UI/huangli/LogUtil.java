/*
 * Writes error messages to the Android log under the tag "hl".
 */
package com.ralrazo.UI.huangli;

import android.util.Log;

public class LogUtil {
   public static String TAG = "hl";

   public static void logError(String message) {
      Log.e(TAG, message);
   }
}
