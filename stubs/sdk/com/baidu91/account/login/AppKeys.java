// Stand-in for the 91 account SDK (not available here): the app keys it carries. A placeholder.
package com.baidu91.account.login;

public class AppKeys {
    /** WeChat app id. */
    public static String appId = "wx0000000000000000";
}
