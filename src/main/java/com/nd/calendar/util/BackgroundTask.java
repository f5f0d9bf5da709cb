/*
 * Each execute call runs onPreExecute on the calling thread, then doInBackground on a new plain
 * thread. The result is posted to the main looper, where onCancelled runs if cancel was called
 * before delivery, and onPostExecute runs otherwise.
 */
package com.nd.calendar.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 后台任务：doInBackground 在工作线程执行，其余回调在主线程。
 */
public abstract class BackgroundTask {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * volatile so that a cancel from any thread is seen by the main-thread check at delivery.
     */
    private volatile boolean cancelled;

    protected void onPreExecute() {
    }

    protected abstract int doInBackground();

    protected void onPostExecute(int result) {
    }

    protected void onCancelled(int result) {
    }

    public void cancel() {
        cancelled = true;
    }

    public void execute() {
        onPreExecute();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // cancel does not interrupt this call; doInBackground always runs to the end, and
                // only the choice of callback changes.
                final int result = doInBackground();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) {
                            onCancelled(result);
                        } else {
                            onPostExecute(result);
                        }
                    }
                });
            }
        }).start();
    }
}
