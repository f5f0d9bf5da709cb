/*
 * Mutable holder passed to a message query for its count.
 */
package com.ralrazo.scenelib.model.msg;

/**
 * 实景消息查询结果: 未读消息数
 */
public class SceneMsgResult {
    public int count;
}
