/*
 * Static wrapper around the VideoPaperSdkManager singleton. It forwards setup, view creation and
 * lifecycle events only on devices where support was detected. init passes the product id from
 * resources to the SDK. The resume and pause methods forward view and activity lifecycle calls,
 * and releaseVideoPaper passes on the SDK's release.
 */
package com.ralrazo.sync;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

import com.ralrazo.UI.R;
import com.ralrazo.helper.NumberParser;
import com.felink.videopaper.sdk.VideoPaperSdkManager;
import com.ralrazo.sync.AccountManager.LoginCallback;

public class VideoPaperHelper {
    
    public static boolean s_isSupport = true;
    static {
        // Support requires API level 16 or higher; below that, every method here does nothing and
        // getVideoListView returns null.
        if(Build.VERSION.SDK_INT >= 16) {
            s_isSupport = true;
        }else {
            s_isSupport = false;
        }
    }
    
    public static void init(Context context) {
        if(context == null || !s_isSupport) 
            return;
        
        Resources res = context.getResources();
        String productId = res.getString(com.ralrazo.UI.R.string.config_pid);
        // The config_pid string resource is parsed into the int that the SDK init takes.
        int productive = NumberParser.parseInt(productId);
        VideoPaperSdkManager.getInstance().init(context, productive);
    }

    public static View getVideoListView(Context context, final LoginCallback callback) {
        View view = null;
        if (s_isSupport) {
            // The caller's LoginCallback is wrapped in a LoginCallbackAdapter before it is handed
            // to the SDK.
            view = VideoPaperSdkManager.getInstance().getVideoListView(context,new LoginCallbackAdapter(callback));
        }
        return view;
    }

    public static void resumeVideoView() {
        if (s_isSupport) {
            VideoPaperSdkManager.getInstance().onVideoViewResume();
        }
    }

    public static void pauseVideoView() {
        if (s_isSupport) {
            VideoPaperSdkManager.getInstance().onVideoViewPause();
        }
    }

    public static void resumeActivity() {
        if (s_isSupport) {
            VideoPaperSdkManager.getInstance().onActivityResume();
        }
    }

    public static void pauseActivity() {
        if (s_isSupport) {
            VideoPaperSdkManager.getInstance().onActivityPause();
        }
    }
    
    public static void releaseVideoPaper() {
        if (s_isSupport) {
            VideoPaperSdkManager.getInstance().release();
        }
    }

}
