// Stand-in for the Sohu news plugin host (not available here): hands out loaders that never load.
package com.sohu.android.plugin.internal;

import android.content.Context;

public class SHPluginMananger {
    private static SHPluginMananger instance;

    public static synchronized SHPluginMananger sharedInstance(Context context) {
        if (instance == null) {
            instance = new SHPluginMananger();
        }
        return instance;
    }

    public SHPluginLoader loadPlugin(String packageName) {
        return new SHPluginLoader(packageName);
    }
}
