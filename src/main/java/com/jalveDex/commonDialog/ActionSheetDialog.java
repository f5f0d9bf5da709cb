/*
 * Builds a bottom-anchored action sheet. It is a full-width dialog with an optional title, a
 * column of tappable text items and a separate cancel entry. Callers must call build() first,
 * because it inflates the layout and creates the Dialog that the setters write into. addSheetItem
 * only queues items; show() turns the queue into TextViews, gives each one a rounded background
 * for its position, and then displays the dialog. Tapping an item reports its position to that
 * item's listener and dismisses the sheet. Tapping cancel dismisses the sheet and reports to the
 * cancel listener.
 */
package com.jalveDex.commonDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView cancelView;
    private ScrollView scrollView;
    private LinearLayout contentLayout;

    private List<SheetItem> items;
    /**
     * The default display is read once here. build() uses its width as the sheet's minimum width,
     * and addItemViews uses its height to cap a long list.
     */
    private Display display;

    /* 是否有标题 */
    private boolean hasTitle = false;

    /**
     * This is kept here as well as on the Dialog because the cancel text view calls it by hand:
     * dismiss() does not fire a Dialog's cancel listener.
     */
    private DialogInterface.OnCancelListener cancelListener;


    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ActionSheetDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        scrollView = (ScrollView) view.findViewById(R.id.sLayout_content);
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        cancelView = (TextView) view.findViewById(R.id.txt_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
            }
        });
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with zero x and y offsets pins the sheet to the bottom edge, and the
        // minimum width set above lets it span the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        // addItemViews reads this flag so the first item under a title does not get rounded top
        // corners, and show() reads it to give the title the top-rounded background.
        hasTitle = true;
        // titleView exists only after build(); calling this earlier throws a NullPointerException.
        // The same holds for setCancelable, setCanceledOnTouchOutside and setOnCancelListener,
        // which use dialog.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }


    /**
     * @param strItem 条目名称
     * @param color   条目字体颜色，设置null则默认灰色
     * @param listener 条目点击监听
     * @return 当前对象
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        // The list is created on first use, so a sheet with no items keeps it null and show() adds
        // no item views. Items may be added before or after build(), as long as it is before
        // show().
        if (items == null) {
            items = new ArrayList<SheetItem>();
        }
        items.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * 动态添加View
     */
    @SuppressWarnings("deprecation")
    private void addItemViews() {
        if (items != null && items.size() > 0) {
            int size = items.size();
            // 添加条目过多的时候控制高度
            if (size >= 7) {
                // With seven or more items the scroll view is limited to half the display height,
                // so the list scrolls instead of growing. On a display 1920 pixels high it becomes
                // 960 pixels; with six or fewer items the layout's own height is kept.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                params.height = display.getHeight() / 2;
                scrollView.setLayoutParams(params);
            }

			/* 是否添加顶部分割线 */
            boolean isAddTopLine = !hasTitle;
            // Counts from 1, so the index handed to onClick is 1-based (first item gives 1).
            for (int i = 1; i <= size; i++) {
                SheetItem item = items.get(i - 1);
                final int index = i;
                String strItem = item.text;
                SheetItemColor color = item.color;
                final OnSheetItemClickListener listener = item.listener;
                TextView textView = new TextView(context);
                // 条目文字居中显示
                textView.setText(strItem);
                textView.setTextSize(18);
                textView.setGravity(Gravity.CENTER);
                // Density converts dp to pixels, and the +0.5f rounds instead of truncating. For
                // density 1.5 a row is 45*1.5+0.5 = 68 pixels and each 1 dp top margin is 1.5+0.5
                // = 2 pixels.
                float scale = context.getResources().getDisplayMetrics().density;
                // 单位换算，为了适配不同屏幕尺寸
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (45 * scale + 0.5f));
                // A lone item with no title gets the fully rounded shape. With a title, items join
                // it from below, so the first is a middle piece and the last a bottom piece. Every
                // item with something above it gets a 1 dp top margin, leaving a thin gap between
                // rows.
                if (size == 1) {
                    // 如果不含标题，则对应 item，加上上下左右的背景
                    if (i == 1 && isAddTopLine) {
                        textView.setBackgroundResource(R.drawable.shape_corner_single_line);
                    } else {
                        // 有标题时，唯一的 item 使用底部圆角背景
                        params.topMargin = (int) (1 * scale + 0.5f);
                        textView.setBackgroundResource(R.drawable.shape_corner_bottom);
                    }

                } else {
                    if (i == 1) {
                        // 如果不含标题，则第一个 item 使用顶部圆角背景
                        if (isAddTopLine) {
                            textView.setBackgroundResource(R.drawable.shape_corner_top);
                            isAddTopLine = false;
                        } else {
                            params.topMargin = (int) (1 * scale + 0.5f);
                            textView.setBackgroundResource(R.drawable.shape_corner_center);
                        }
                    } else if (i < size) {
                        params.topMargin = (int) (1 * scale + 0.5f);
                        textView.setBackgroundResource(R.drawable.shape_corner_center);
                    } else {
                        params.topMargin = (int) (1 * scale + 0.5f);
                        textView.setBackgroundResource(R.drawable.shape_corner_bottom);
                    }
                }
                // 初始化 item 并添加到 contentLayout
                textView.setLayoutParams(params);
                // A null color falls back to Gray. Color.parseColor accepts both the six-digit and
                // the eight-digit forms that the enum mixes.
                if (color == null) {
                    textView.setTextColor(Color.parseColor(SheetItemColor.Gray.getHexColor()));
                } else {
                    textView.setTextColor(Color.parseColor(color.getHexColor()));
                }

                // 为每一个 item 设置点击监听
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The listener runs before the dialog closes.
                        listener.onClick(index);
                        dialog.dismiss();
                    }
                });
                contentLayout.addView(textView);
            }
        }
    }

    /**
     * 显示 ActionSheet
     */
    public void show() {
        Activity activity = null;
        // A context that is not an Activity skips the check and always shows. An Activity that is
        // finishing gets neither the item views nor the dialog.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        if (activity == null || !activity.isFinishing()) {
            if (hasTitle) {
                titleView.setBackgroundResource(R.drawable.shape_corner_top);
            }
            // Item views are created here rather than in addSheetItem, so the title state from
            // setTitle is known when backgrounds are chosen.
            addItemViews();
            dialog.show();
        }
    }


    public ActionSheetDialog setOnCancelListener(
            DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        // Registering on the Dialog too means back-press or outside-touch cancels, when allowed,
        // reach the same listener as the cancel text view.
        dialog.setOnCancelListener(cancelListener);
        return this;
    }

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FFF63939"), Gray("#A6000000");

        private String hexColor;

        private SheetItemColor(String hexColor) {
            this.hexColor = hexColor;
        }

        public String getHexColor() {
            return hexColor;
        }
    }

    /**
     * 操作项
     */
    public class SheetItem {
        String text;
        ActionSheetDialog.SheetItemColor color;
        ActionSheetDialog.OnSheetItemClickListener listener;

        public SheetItem(String text, ActionSheetDialog.SheetItemColor color, ActionSheetDialog.OnSheetItemClickListener listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }
    }

    /**
     * 根据索引向调用者返回所选择的操作项
     */
    public interface OnSheetItemClickListener {
        /**
         * which is the 1-based position in the order items were added.
         */
        void onClick(int which);
    }
}
