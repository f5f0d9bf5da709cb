/*
 * Callback with no arguments or result, run as one step of a share.
 */
package com.nd.android.snsshare;

/**
 * 在界面线程上执行的一步分享操作
 */
public interface ShareAction {
    void run();
}
