/*
 * Keeps ad exposure tasks keyed by an int, plus a list of weakly held containers to search. A task
 * whose params carry a view reference is checked against that view; otherwise its key is taken as
 * a view's hashCode and looked up in the containers' view trees. submit reports each task whose
 * view is shown and partly on screen, then removes it, so it is reported once. FloatViewManager
 * uses report for its own list.
 */
package com.ralrazo.UI.tools;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.ralrazo.analytics.Reporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 广告展示上报：登记要看着的容器和上报任务，视图第一次露出屏幕时各上报一次。
 * reportUrl 走 UrlReporter，reportAction 走 Reporter；html/script 的曝光脚本属于广告服务，这里不执行。
 */
public class AdSubmitTask {

    public static class AdSubmitParams {
        public String html;
        public String script;
        public String onShow;
        public String reportUrl;
        public String reportAction;
        public int type;
        public WeakReference<View> viewRef;
    }

    private static AdSubmitTask instance;

    /**
     * Weak references let a registered container be collected; findView drops cleared entries as
     * it meets them.
     */
    private final ArrayList<WeakReference<ViewGroup>> containers = new ArrayList<>();
    private final SparseArray<AdSubmitParams> tasks = new SparseArray<>();

    public static synchronized AdSubmitTask getInstance() {
        if (instance == null) {
            instance = new AdSubmitTask();
        }
        return instance;
    }

    /** 登记一个容器，并马上检查一次 */
    public void apply(ViewGroup container) {
        attach(container);
        submit(container);
    }

    public void attach(ViewGroup container) {
        if (container == null) {
            return;
        }
        // Compared by identity, so each container is registered at most once.
        for (WeakReference<ViewGroup> ref : containers) {
            if (ref.get() == container) {
                return;
            }
        }
        containers.add(new WeakReference<>(container));
    }

    /** 检查容器里已露出的任务 */
    public void submit(ViewGroup container) {
        attach(container);
        // Walks backwards so removeAt does not shift the entries still to be visited.
        for (int i = tasks.size() - 1; i >= 0; i--) {
            AdSubmitParams params = tasks.valueAt(i);
            // Without a view reference the key is a hashCode, matched against the first view in
            // container order; a task whose view is not found stays for the next submit.
            View view = params.viewRef != null ? params.viewRef.get() : findView(tasks.keyAt(i));
            if (view != null && isShown(view)) {
                tasks.removeAt(i);
                report(params);
            }
        }
    }

    /**
     * A second task with the same key replaces the first.
     */
    public void addTask(int key, AdSubmitParams params) {
        tasks.put(key, params);
    }

    /**
     * Drops all pending tasks unreported and forgets every container.
     */
    public void cancel() {
        tasks.clear();
        containers.clear();
    }

    private View findView(int hashCode) {
        Iterator<WeakReference<ViewGroup>> it = containers.iterator();
        while (it.hasNext()) {
            ViewGroup group = it.next().get();
            if (group == null) {
                it.remove();
                continue;
            }
            View found = find(group, hashCode);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, int hashCode) {
        // Searches depth-first, parent before children; the first view whose hashCode matches
        // wins.
        if (view.hashCode() == hashCode) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), hashCode);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean isShown(View view) {
        // isShown needs this view and all its ancestors visible and attached, and
        // getGlobalVisibleRect is false when no part lies on screen, so a view scrolled fully out
        // is not reported.
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    static void report(AdSubmitParams params) {
        // Either or both targets may be set; empty ones are skipped.
        if (!TextUtils.isEmpty(params.reportUrl)) {
            UrlReporter.report(params.reportUrl);
        }
        if (!TextUtils.isEmpty(params.reportAction)) {
            Reporter.getInstance().reportAction(params.reportAction);
        }
    }
}
