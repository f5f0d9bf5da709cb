package com.ralrazo.UI;

import android.view.View;

/**
 * Continues past the splash through onAdFinished, which waits for onResume.
 */
class UIWelcome$4 implements View.OnClickListener {

    final UIWelcome activity;

    UIWelcome$4(UIWelcome activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAdFinished();
    }
}
