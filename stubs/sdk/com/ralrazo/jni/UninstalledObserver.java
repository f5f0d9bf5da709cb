// Stand-in for the native uninstall watcher (a JNI library that is not part of this project): nothing is watched.
package com.ralrazo.jni;

import android.content.Context;

public class UninstalledObserver {
    public static void startUninstalledObserver(Context context) {
    }
}
