// Stand-in for the Sohu news plugin host (not available here): the plugin is never initialised, and
// an init request reports failure.
package com.sohu.android.plugin.internal;

import android.app.Application;

public class SHPluginLoader {
    private final String packageName;

    SHPluginLoader(String packageName) {
        this.packageName = packageName;
    }

    public boolean isInited() {
        return false;
    }

    public void initOrDownloadPluginFromServer(boolean download, OnPluginInitCallback callback) {
        if (callback != null) {
            callback.onPluginInited(this, false);
        }
    }

    public Application getApplication() {
        return null;
    }

    public interface OnPluginInitCallback {
        void onPluginInited(SHPluginLoader loader, boolean success);
    }
}
