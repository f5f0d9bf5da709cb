package com.ralrazo.sync;

/**
 * Hands the app's sign-in callback to the video wallpaper SDK, which reports its sign-in results
 * through it.
 */
public class LoginCallbackAdapter {

    private final AccountManager.LoginCallback callback;

    public LoginCallbackAdapter(AccountManager.LoginCallback callback) {
        this.callback = callback;
    }
}
