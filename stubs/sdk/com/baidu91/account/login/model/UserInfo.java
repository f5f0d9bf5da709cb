// Stand-in for the 91 account SDK (not available here): the signed-in user's session.
package com.baidu91.account.login.model;

public class UserInfo {
    public String sessionId;
}
