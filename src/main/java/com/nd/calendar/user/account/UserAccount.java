/*
 * Returns whatever AccountManager reports as the current user; the Context argument is not used.
 */
package com.nd.calendar.user.account;

import android.content.Context;

import com.ralrazo.sync.AccountManager;

/**
 * 当前账号（游客为 null）
 */
public class UserAccount {
    public static Object getCurrent(Context context) {
        return AccountManager.getCurrentUser();
    }
}
