package com.ralrazo.UI;

import android.view.View;

/**
 * Closes the welcome screen without navigating to any other screen.
 */
class UIWelcome$5 implements View.OnClickListener {

    final UIWelcome activity;

    UIWelcome$5(UIWelcome activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
