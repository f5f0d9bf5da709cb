// Stand-in for the JD message SDK (not available here): init and send do nothing.
package com.jdwx.sdk;

import android.content.Context;

public class MessageSdk {
    private static final MessageSdk INSTANCE = new MessageSdk();

    public static MessageSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, boolean debug) {
    }

    public void send(Context context, String message) {
    }
}
