/*
 * A started-only service that warms up the X5 web engine through QbSdk. It stops itself once view
 * init reports back, whether init succeeded or not, and stops at once if init throws.
 */
package com.ralrazo.scenelib.activity.view;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.smtt.sdk.QbSdk;

/**
 * 预加载X5内核, 加载完成后停止
 */
public class PreLoadX5Service extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                }

                @Override
                public void onViewInitFinished(boolean success) {
                    stopSelf();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            stopSelf();
        }
        // The system does not restart it if it is killed before init ends.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
