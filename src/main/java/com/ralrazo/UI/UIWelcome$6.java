package com.ralrazo.UI;

import android.view.View;

/**
 * Continues past the splash through onAdFinished, deferring if not yet resumed.
 */
class UIWelcome$6 implements View.OnClickListener {

    final UIWelcome activity;

    UIWelcome$6(UIWelcome activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAdFinished();
    }
}
