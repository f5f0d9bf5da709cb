// Stand-in for the Felink video wallpaper SDK (not available here): it has no video list to show.
package com.felink.videopaper.sdk;

import android.content.Context;
import android.view.View;

public class VideoPaperSdkManager {
    private static final VideoPaperSdkManager INSTANCE = new VideoPaperSdkManager();

    public static VideoPaperSdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, int productId) {
    }

    /** loginCallback: the app's login bridge. No list view exists here. */
    public View getVideoListView(Context context, Object loginCallback) {
        return null;
    }

    public void onVideoViewResume() {
    }

    public void onVideoViewPause() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void release() {
    }
}
