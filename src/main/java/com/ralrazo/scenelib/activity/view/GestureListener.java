/*
 * Receives vertical fling directions from the ScrollFlingDetector that SystemWebView owns.
 */
package com.ralrazo.scenelib.activity.view;

/**
 * 上下滑动手势
 */
public interface GestureListener {
    void onFlingUp();

    void onFlingDown();
}
