/*
 * Single-method contract that reports, for a given Context, whether sharing may go ahead.
 */
package com.nd.android.snsshare;

import android.content.Context;

/**
 * 渠道能否分享的检查，结果为 Boolean
 */
public interface AuthChecker {
    Object check(Context context);
}
