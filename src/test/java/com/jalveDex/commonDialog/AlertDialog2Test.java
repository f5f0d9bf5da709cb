package com.jalveDex.commonDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertDialog2Test {
    @Test
    public void showsItsPartsAndRunsTheNegativeListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean cancelled = new AtomicBoolean();
        new AlertDialog2(activity).build()
                .setTitle("删除").setMessage("确定删除吗？")
                .setNegativeButton("取消", v -> cancelled.set(true))
                .setPositiveButton("删除", null)
                .show();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("删除", text(dialog, R.id.txt_title));
        assertEquals("确定删除吗？", text(dialog, R.id.txt_msg));
        assertEquals("取消", text(dialog, R.id.btn_neg));
        assertEquals("删除", text(dialog, R.id.btn_pos));
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_neu).getVisibility());

        dialog.findViewById(R.id.btn_neg).performClick();
        assertTrue(cancelled.get());
        assertFalse(dialog.isShowing());
    }

    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        return view.getText().toString();
    }
}
