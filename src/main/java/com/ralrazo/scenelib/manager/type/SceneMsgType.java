package com.ralrazo.scenelib.manager.type;

/**
 * 实景消息类型: 评论, 点赞, 系统, 全部
 */
public enum SceneMsgType {
    comment, favor, sys, all
}
