/*
 * Shows a long-duration toast for a string resource id.
 */
package com.ralrazo.helper;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static void showToast(Context context, int id) {
        Toast.makeText(context, id, Toast.LENGTH_LONG).show();
    }
}
