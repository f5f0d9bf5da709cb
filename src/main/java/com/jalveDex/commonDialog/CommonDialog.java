package com.jalveDex.commonDialog;

import android.content.Context;

/**
 * AlertDialog2，以 create() 代替 build() 建立对话框。
 */
public class CommonDialog extends AlertDialog2 {

    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog create() {
        build();
        return this;
    }
}
