/*
 * Formats user actions as "action:" strings, optionally with an index and a ":once" marker, and
 * stores them through Analytics.record; one shared instance serves all callers.
 */
package com.ralrazo.analytics;

/**
 * 行为上报：与 Analytics 记在同一个本地事件表里，不连接服务。
 */
public class Reporter {
    private static final Reporter instance = new Reporter();

    public static Reporter getInstance() {
        return instance;
    }

    public void reportAction(String action) {
        Analytics.record("action:" + action);
    }

    public void reportAction(String action, int index) {
        Analytics.record("action:" + action + ":" + index);
    }

    public void reportAction(String action, boolean once) {
        Analytics.record("action:" + action + (once ? ":once" : ""));
    }

    public void reportAction(String action, int index, boolean once) {
        // For example, action "share" with index 2 and once true records "action:share:2:once".
        Analytics.record("action:" + action + ":" + index + (once ? ":once" : ""));
    }

    public void reportAlive() {
        Analytics.record("alive");
    }
}
