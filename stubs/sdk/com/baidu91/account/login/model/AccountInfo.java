// Stand-in for the 91 account SDK (not available here): a signed-in account.
package com.baidu91.account.login.model;

public class AccountInfo {
    public long userId;
    public String nickName;
    public String sessionId;
}
