/*
 * Groups the callback interface that reports a login as succeeded or failed.
 */
package com.ralrazo.Control;

/**
 * 登录结果的回调
 */
public class LoginControl {
    public interface OnLoginListener {
        void onLoginSuccess();

        void onLoginFailed();
    }
}
