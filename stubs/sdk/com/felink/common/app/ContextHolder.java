// Small replacement for the Felink context holder (outside code, not served): the application context.
package com.felink.common.app;

import android.content.Context;

public class ContextHolder {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                context = (Context) app;
            } catch (Exception e) {
                // no application yet
            }
        }
        return context;
    }
}
