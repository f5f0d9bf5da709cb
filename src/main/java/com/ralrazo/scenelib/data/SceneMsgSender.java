/*
 * Provides one shared instance. requestMessages ignores its query arguments and never touches the
 * result object.
 */
package com.ralrazo.scenelib.data;

import android.content.Context;

import com.ralrazo.scenelib.manager.type.SceneMsgType;
import com.ralrazo.scenelib.model.msg.SceneMsgResult;

/**
 * 查询实景消息. 实景服务不在本项目中, 查询总是失败(返回非0), 未读数保持不变
 */
public class SceneMsgSender {
    public static final int ERROR_NO_SERVER = -1;
    private static SceneMsgSender instance;

    public static synchronized SceneMsgSender getInstance() {
        if (instance == null) {
            instance = new SceneMsgSender();
        }
        return instance;
    }

    /**
     * @return 0 成功, 其他为失败
     */
    public int requestMessages(Context context, SceneMsgResult result, long userId, String timestamps,
                               String counts, SceneMsgType type, String cityCode, StringBuilder log) {
        if (log != null) {
            log.append("scene server unavailable");
        }
        // Callers that treat non-zero as failure take their failure path on every call. The log
        // note lets them record why.
        return ERROR_NO_SERVER;
    }
}
