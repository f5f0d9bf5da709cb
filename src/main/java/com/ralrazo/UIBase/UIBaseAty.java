/*
 * Base activity that gives subclasses the shared AdControl instance, one reusable cancelable
 * progress dialog, keyboard dismissal and analytics reporting. onCreate fetches the AdControl and
 * seeds the page name from the runtime class's simple name. onResume and onPause bracket an
 * analytics session, and onDestroy closes any dialog still showing. Events sent later carry the
 * page name as a prefix, and subclasses can replace that name.
 */
package com.ralrazo.UIBase;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralrazo.Control.AdControl;
import com.ralrazo.analytics.Analytics;

/**
 * 界面的基类：应用的服务入口 calendarContext、等待对话框、收起键盘、页面统计。
 */
public class UIBaseAty extends FragmentActivity {
    protected AdControl calendarContext;

    private ProgressDialog progressDialog;
    private String pageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Named calendarContext, but it holds the AdControl instance obtained for this activity.
        calendarContext = AdControl.getInstance(this);
        // Uses the concrete subclass name, so each screen reports under its own name until it
        // calls setPageName or setAnalyticsPage.
        pageName = getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onStartSession(this);
    }

    @Override
    protected void onPause() {
        // The session is stopped before super.onPause, so it ends while the activity is still in
        // its paused transition.
        Analytics.onStopSession(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismisses before destruction so a dialog that is still showing is not left attached to a
        // finishing window.
        dismissDialog();
        super.onDestroy();
    }

    /** 显示可取消的等待对话框 */
    public void showProgress(String message) {
        // The dialog is built once and reused; later calls only change its message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
        }
        progressDialog.setMessage(message);
        // Showing on a finishing activity is skipped, and a dialog already on screen just gets its
        // new text.
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        dismissDialog();
    }

    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showWaitingDialog(String message) {
        showProgress(message);
    }

    public void dismissWaitingDialog() {
        dismissDialog();
    }

    /** 收起软键盘并清除焦点 */
    public void hideFocus() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
            focus.clearFocus();
        }
    }

    /** 统计用的页面名 */
    public void setAnalyticsPage(String name) {
        // Same effect as setPageName; both overwrite the prefix used by submitEvent.
        pageName = name;
    }

    public void setPageName(String name) {
        pageName = name;
    }

    /** 以页面名统计一个事件 */
    public void submitEvent(String label) {
        // Event id is always 0; for page "MainAty" and label "share" the event name is
        // "MainAty_share".
        Analytics.submitEvent(this, 0, pageName + "_" + label);
    }
}
