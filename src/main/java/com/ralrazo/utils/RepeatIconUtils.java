/*
 * Shows the repeat-reminder icon for a repeat type, either on an ImageView or through RemoteViews;
 * both switches map 0 to hidden and 1, 2 and 3 to the year, month and month-year icons.
 */
package com.ralrazo.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.ralrazo.UI.R;

public class RepeatIconUtils {
    /**
     * 设置重复提醒icon
     * @param iconView
     * @param repeatType
     */
    public static void setRepeatIcon(ImageView iconView, int repeatType) {
        // Any other repeat type changes nothing, so the view keeps whatever visibility and image
        // it already had.
        switch (repeatType) {
            case 0: {
                // INVISIBLE rather than GONE keeps the icon's space in the layout, so neighbouring
                // views don't move.
                iconView.setVisibility(View.INVISIBLE);
                break;
            }
            case 1: {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.ic_note_repeat_year);
                break;
            }
            case 2: {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.ic_note_repeat_month);
                break;
            }
            case 3: {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.ic_note_repeat_month_year);
                break;
            }
        }
    }

    /**
     * 设置重复提醒icon
     * @param views
     * @param resId
     * @param repeatType
     */
    public static void setRepeatIconRemote(RemoteViews views,int resId,int repeatType){
        // resId is the ImageView's id inside the remote layout; each case records a visibility
        // action and, for 1 to 3, an image action, and other types record none.
        switch (repeatType) {
            case 0: {
                views.setViewVisibility(resId,View.INVISIBLE);
                break;
            }
            case 1: {
                views.setViewVisibility(resId,View.VISIBLE);
                views.setImageViewResource(resId, R.drawable.ic_note_repeat_year);
                break;
            }
            case 2: {
                views.setViewVisibility(resId,View.VISIBLE);
                views.setImageViewResource(resId, R.drawable.ic_note_repeat_month);
                break;
            }
            case 3: {
                views.setViewVisibility(resId,View.VISIBLE);
                views.setImageViewResource(resId, R.drawable.ic_note_repeat_month_year);
                break;
            }
        }
    }
}
