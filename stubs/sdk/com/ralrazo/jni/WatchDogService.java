// Stand-in for the native keep-alive service (a JNI library that is not part of this project): nothing is started.
package com.ralrazo.jni;

import android.content.Context;

public class WatchDogService {
    public static void start(Context context) {
    }
}
