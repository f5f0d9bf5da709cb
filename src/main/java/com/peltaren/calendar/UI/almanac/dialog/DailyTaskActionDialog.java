/*
 * Shows a small edit/delete popup pinned to a screen point given in pixels. onCreate inflates and
 * binds the layout, then picks one of two placements: at the point itself, or above it when 150dp
 * below the point would pass the screen bottom. A tap on either action forwards to the optional
 * OnActionListener and then closes the dialog. The location array is read in onCreate and again in
 * a later layout callback, so changing it after construction moves the popup.
 */
package com.peltaren.calendar.UI.almanac.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrazo.UI.R;
import com.ralrazo.helper.DensityUtil;

public class DailyTaskActionDialog extends Dialog{
    @BindView(R.id.root_layout)
    View root;
    @BindView(R.id.parent_layout)
    View parentLayout;
    /**
     * Index 0 is the anchor x and index 1 the anchor y, both in screen pixels; the caller's array
     * itself is kept.
     */
    private int[] location;
    private OnActionListener listener;

    public DailyTaskActionDialog(@NonNull Context context, @Size(2) int[] location) {
        super(context, R.style.dialog);
        this.location = location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_almanac_daily_task_edit);
        // Binding has to happen before placement, because placeAboveLocation reads root and
        // parentLayout.
        ButterKnife.bind(this);

        // Example: on a 1920px screen with anchor y 1800 and 150dp equal to 450px, 2250 exceeds
        // 1920, so the popup goes above.
        if (location[1] + DensityUtil.dpToPx(150.0F)>DensityUtil.getScreenHeight(getContext())){
            placeAboveLocation();
        }else {
            placeAtLocation();
        }
    }

    private void placeAtLocation(){
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window win = getWindow();
        // copyFrom keeps the style's other window settings, so only size, gravity and position
        // change here.
        params.copyFrom(win.getAttributes());
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // With LEFT|TOP gravity, x and y are offsets from the screen's top-left corner, so the
        // popup's corner lands on the anchor.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = location[0];
        params.y = location[1];
        win.setAttributes(params);
    }

    private void placeAboveLocation(){
        // The popup's own height is unknown until it is laid out, so the upward offset is computed
        // in the first global layout pass.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the repositioning run once; otherwise every
                // later layout pass would apply it again.
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                Window win = getWindow();
                params.copyFrom(win.getAttributes());
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.x = location[0];
                // Example: anchor y 1800, a measured height of 300px and 10dp as 30px give y 1470,
                // leaving a 30px gap above the anchor.
                params.y = location[1]-root.getHeight()- DensityUtil.dpToPx(10.0F);
                win.setAttributes(params);
            }
        });
        // Mirror the layout vertically when shown above the anchor
        root.setScaleY(-1);
        parentLayout.setScaleY(-1);
    }

    @OnClick(R.id.tv_edit)
    void onEdit() {
        if (listener != null){
            listener.onEditRequested(this);
        }
        dismiss();
    }

    @OnClick(R.id.tv_delete)
    void onDelete() {
        if (listener != null){
            listener.onDeleteRequested(this);
        }
        dismiss();
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback receives the dialog that fired it.
     */
    public interface OnActionListener{
        void onEditRequested(DailyTaskActionDialog dialog);
        void onDeleteRequested(DailyTaskActionDialog dialog);
    }
}
