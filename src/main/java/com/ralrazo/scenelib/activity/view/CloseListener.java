/*
 * One callback for a page that asks to be closed.
 */
package com.ralrazo.scenelib.activity.view;

/**
 * 页面请求关闭(action://close)
 */
public interface CloseListener {
    void onClose();
}
