/*
 * Builds an iOS-style alert with an optional title, message and up to three buttons in a dialog
 * 80% of the screen wide. build() must run first, since it inflates the layout, hides every part
 * and creates the Dialog that the setters fill. Each setter records a has-flag and sets text,
 * falling back to a fixed placeholder for an empty string, or for null in the Spannable and
 * SpannableString forms. show() reads the flags to reveal only what was set, adds a default title
 * or positive button when none was given, and picks corner backgrounds by button count. Every
 * button click runs the caller's listener, if any, then dismisses.
 */
package com.jalveDex.commonDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 模拟 IOS 风格的提示对话框，减少对话框的样式代码！
 */
public class AlertDialog2 {
    private Context context;
    private Dialog dialog;
    private LinearLayout contentContainer;
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton, negativeButton, neutralButton;
    /**
     * These flags are set by the setters and read only in setButtonBackgrounds. Views stay GONE
     * until then, so the order of setter calls does not matter.
     */
    private boolean hasTitle = false, hasMessage = false, hasPositive = false, hasNegative = false,
            hasNeutral = false;
    private Display display;

    public AlertDialog2(Context context) {
        this.context = context;

        WindowManager windowManager = (WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    // 创建 AlertDialog View 并放入 Dialog，返回当前对象！
    public AlertDialog2 build() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
        contentContainer = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        // Everything starts hidden, and show() makes visible only the parts whose flag was set, so
        // an unused button takes no space.
        titleView.setVisibility(View.GONE);
        messageView = (TextView) view.findViewById(R.id.txt_msg);
        messageView.setVisibility(View.GONE);
        negativeButton = (Button) view.findViewById(R.id.btn_neg);
        negativeButton.setVisibility(View.GONE);
        neutralButton = (Button) view.findViewById(R.id.btn_neu);
        neutralButton.setVisibility(View.GONE);
        positiveButton = (Button) view.findViewById(R.id.btn_pos);
        positiveButton.setVisibility(View.GONE);


        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // The container takes 80% of the display width, for example 864 pixels on a
        // 1080-pixel-wide display, while its height wraps its content.
        contentContainer.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialog2 setMessageGravityLeft() {
        // The null check makes a call before build() a no-op instead of a crash.
        if (messageView != null)
            messageView.setGravity(Gravity.LEFT);
        return this;
    }

    public AlertDialog2 setTitle(String title) {
        hasTitle = true;

        // Only the empty string triggers the placeholder.
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public AlertDialog2 setTitle(int resId) {
        // The id is resolved through the context, and an unknown id throws
        // Resources.NotFoundException.
        return setTitle(context.getString(resId));
    }

    public AlertDialog2 setMessage(String msg) {
        hasMessage = true;

        if ("".equals(msg)) {
            messageView.setText("内容");
        } else {
            messageView.setText(msg);
        }
        return this;
    }

    public AlertDialog2 setMessage(Spannable sp) {
        hasMessage = true;
        // Here null, not an empty span, triggers the placeholder.
        if (sp == null) {
            messageView.setText("内容");
        } else {
            messageView.setText(sp);
        }
        return this;
    }

    public AlertDialog2 setMessage(int resId) {
        return setMessage(context.getString(resId));
    }

    public AlertDialog2 setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog2 setPositiveButton(String text,
                                          final View.OnClickListener listener) {
        hasPositive = true;

        if ("".equals(text)) {
            positiveButton.setText("确定");
        } else {
            positiveButton.setText(text);
        }
        // Each call replaces the previous click listener. The caller's listener runs first and the
        // dialog is then dismissed, so a listener cannot keep the dialog open. A null listener
        // makes the button only close the dialog.
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    // 扩展 SpannableString 为了实现变色，变大效应
    public AlertDialog2 setPositiveButton(SpannableString msg,
                                          final View.OnClickListener listener) {
        hasPositive = true;

        if (msg == null) {
            positiveButton.setText("确定");
        } else {
            positiveButton.setText(msg);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialog2 setPositiveButton(int textId,
                                          final View.OnClickListener listener) {
        return setPositiveButton(context.getString(textId), listener);
    }

    public AlertDialog2 setNegativeButton(String text,
                                          final View.OnClickListener listener) {
        // This follows the same contract as setPositiveButton: empty text gives the default label,
        // and clicks run the listener and then dismiss.
        hasNegative = true;

        if ("".equals(text)) {
            negativeButton.setText("取消");
        } else {
            negativeButton.setText(text);
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialog2 setNegativeButton(int textId,
                                          final View.OnClickListener listener) {
        return setNegativeButton(context.getString(textId), listener);
    }

    public AlertDialog2 setNeutralButton(String text,
                                         final View.OnClickListener listener) {
        hasNeutral = true;

        if ("".equals(text)) {
            neutralButton.setText("跳过");
        } else {
            neutralButton.setText(text);
        }
        neutralButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialog2 setNeutralButton(int textId,
                                         final View.OnClickListener listener) {
        return setNeutralButton(context.getString(textId), listener);
    }

    /**
     * These accessors expose the views for styling beyond these setters; both return null until
     * build() has run.
     */
    public TextView getMessageView() {
        return messageView;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    // 决定按钮的去留！从而显示背景！
    private void setButtonBackgrounds() {
        // 当无标题，无内容时，自动添加标题
        if (!hasTitle && !hasMessage) {
            // With neither a title nor a message the dialog would show no text, so a fixed title
            // is shown instead.
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }

        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasMessage) {
            messageView.setVisibility(View.VISIBLE);
        }

        // 决定按钮的去留！
        ArrayList<Button> linkedList = new ArrayList<Button>();
        // The list order is negative, neutral, positive, and that order decides which button gets
        // the left-corner background and which the right-corner one.
        if (hasNegative) {
            negativeButton.setVisibility(View.VISIBLE);
            linkedList.add(negativeButton);
        }
        if (hasNeutral) {
            neutralButton.setVisibility(View.VISIBLE);
            linkedList.add(neutralButton);
        }
        if (hasPositive) {
            positiveButton.setVisibility(View.VISIBLE);
            linkedList.add(positiveButton);
        }

        // count is taken before case 0 adds a button, so the switch is decided by the buttons the
        // caller asked for.
        final int count = linkedList.size();

        switch (count) {
            case 0: { // 默认本状态就有一个确定！
                // The default button gets a null listener, so tapping it only dismisses.
                setPositiveButton("确定", null);
                positiveButton.setVisibility(View.VISIBLE);
                linkedList.add(positiveButton);

                linkedList.get(0).setBackgroundResource(R.drawable.shape_corner_bottom);
                break;
            }
            case 1: {
                linkedList.get(0).setBackgroundResource(R.drawable.shape_corner_bottom);
                break;
            }
            // With negative and positive, negative gets the left-bottom shape and positive the
            // right-bottom shape. With negative and neutral, neutral takes the right corner.
            case 2: {
                linkedList.get(0).setBackgroundResource(R.drawable.shape_corner_left_bottom);
                linkedList.get(count - 1).setBackgroundResource(
                        R.drawable.shape_corner_right_bottom);
                break;
            }
            case 3: {
                linkedList.get(0).setBackgroundResource(
                        R.drawable.shape_corner_left_bottom);
                linkedList.get(1).setBackgroundResource(
                        R.drawable.shape_corner_left_bottom);
                linkedList.get(count - 1).setBackgroundResource(
                        R.drawable.shape_corner_right_bottom);
                break;
            }
            default:
                break;
        }
    }

    public void show() {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        if (activity == null || !activity.isFinishing()) {
            // Visibility and backgrounds are applied here rather than in the setters, so they
            // reflect every setter called before show().
            setButtonBackgrounds();
            dialog.show();
        }
    }
}
