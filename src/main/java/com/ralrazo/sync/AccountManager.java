// Stand-in for the sign-in service (its account server is outside): signing in creates a local
// account on this device, kept in preferences, with no server. Until then the user is a guest.
package com.ralrazo.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu91.account.login.model.AccountInfo;
import com.baidu91.account.login.model.UserInfo;
import com.ralrazo.Control.LoginControl;

import java.util.UUID;

/**
 * Static account state: current holds the signed-in account, or null for a guest, and is loaded
 * from and saved to the account preferences file. init must run, or signIn runs it, before the
 * getters reflect stored data. Until then every getter treats the user as a guest.
 */
public class AccountManager {
    private static final String PREFS = "account";

    private static SharedPreferences prefs;
    private static AccountInfo current;

    public interface LoginCallback {
        void success(AccountInfo accountInfo, boolean isNewlyRegistered);

        void fail(int errStatus);
    }

    /** 读取本机保存的账号 */
    public static synchronized void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A stored userId above 0 means an account exists. 0, the default, means guest, and the
        // nickname and session id are then not read.
        long userId = prefs.getLong("userId", 0);
        if (userId > 0) {
            current = new AccountInfo();
            current.userId = userId;
            current.nickName = prefs.getString("nickName", "");
            current.sessionId = prefs.getString("sessionId", "");
        } else {
            current = null;
        }
    }

    public static boolean isLoggedIn() {
        return current != null;
    }

    /**
     * isLogin, getCurrentUid and getCurrentAccount are aliases that return the same values as
     * isLoggedIn and getUserId.
     */
    public static boolean isLogin() {
        return isLoggedIn();
    }

    /** 已登录的账号，游客为 null */
    public static Object getCurrentUser() {
        return current;
    }

    /** 用户编号，游客为 0 */
    public static long getUserId() {
        return current == null ? 0 : current.userId;
    }

    public static long getCurrentUid() {
        return getUserId();
    }

    public static long getCurrentAccount() {
        return getUserId();
    }

    /** 子账号编号：本机账号没有子账号 */
    public static long getSubUserId() {
        return 0;
    }

    public static UserInfo getUserInfo() {
        if (current == null) {
            return null;
        }
        // A fresh UserInfo is built on each call, carrying only the session id. Its other fields
        // keep their defaults.
        UserInfo info = new UserInfo();
        info.sessionId = current.sessionId;
        return info;
    }

    public static String getSessionId() {
        return current == null ? "" : current.sessionId;
    }

    public static String getNickName() {
        return current == null ? "" : current.nickName;
    }

    /** 登录：没有账号时在本机建立一个 */
    public static void login(Context context, LoginCallback callback) {
        // The callback always gets success. created is true only when this call made a new
        // account, and false when one already existed.
        boolean created = signIn(context);
        if (callback != null) {
            callback.success(current, created);
        }
    }

    public static void login(Context context, LoginControl.OnLoginListener listener) {
        signIn(context);
        if (listener != null) {
            listener.onLoginSuccess();
        }
    }

    private static synchronized boolean signIn(Context context) {
        // Initialising here lets login work even if init was never called.
        if (prefs == null) {
            init(context);
        }
        if (current != null) {
            return false;
        }
        AccountInfo account = new AccountInfo();
        // Masking to 31 bits and adding 1 keeps the id positive and at least 1, so init later
        // reads it as signed in. For example, a masked value of 0 becomes 1.
        account.userId = (System.currentTimeMillis() & 0x7fffffffL) + 1;
        account.nickName = "本机用户";
        account.sessionId = UUID.randomUUID().toString();
        // commit writes synchronously, so the account is stored before current is set and before
        // the caller is notified.
        prefs.edit().putLong("userId", account.userId).putString("nickName", account.nickName)
                .putString("sessionId", account.sessionId).commit();
        current = account;
        return true;
    }
}
