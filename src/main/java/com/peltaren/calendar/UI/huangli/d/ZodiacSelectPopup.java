/*
 * Shows a full-window popup with twelve zodiac buttons and a cancel button. It reports the tapped
 * button's index to a listener, then closes with an animation. The static show() creates the
 * popup, sets the listener and background, and anchors it at the bottom. Both show paths slide the
 * bottom_root panel in. Every close path goes through dismissAnimated, which slides the panel out
 * and only dismisses the window once that animation's duration has passed.
 */
package com.peltaren.calendar.UI.huangli.d;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.ralrazo.UI.R;
import com.peltaren.calendar.util.TaskRunner;

public class ZodiacSelectPopup extends PopupWindow implements View.OnClickListener {
    private ZodiacSelectListener listener;
    /**
     * The array order defines the reported value: tv_zodiac1 reports 0 and tv_zodiac12 reports 11.
     */
    private int[] zodiacIds = {R.id.tv_zodiac1, R.id.tv_zodiac2, R.id.tv_zodiac3, R.id.tv_zodiac4, R.id.tv_zodiac5, R.id.tv_zodiac6, R.id.tv_zodiac7, R.id.tv_zodiac8, R.id.tv_zodiac9, R.id.tv_zodiac10, R.id.tv_zodiac11, R.id.tv_zodiac12};

    public interface ZodiacSelectListener {
        void onZodiacSelected(int i);
    }

    public ZodiacSelectPopup(Context context) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_window_zodiac_select, null));
        // -1 is MATCH_PARENT, so the content view fills the window, and taps outside the button
        // views land on its own click listener.
        setWidth(-1);
        setHeight(-1);
        setFocusable(true);
        setupListeners();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // Both show paths start the slide-in on bottom_root after the window has been shown.
        playEnterAnimation();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        playEnterAnimation();
    }

    private Animation playExitAnimation() {
        View view = getContentView().findViewById(R.id.bottom_root);
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.pop_win_out_down);
        view.startAnimation(anim);
        return anim;
    }

    private void playEnterAnimation() {
        View view = getContentView().findViewById(R.id.bottom_root);
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.pop_win_in_up);
        view.startAnimation(anim);
    }

    public void dismissAnimated() {
        // dismiss() removes the window at once, so it is delayed by the exit animation's duration
        // to let the slide-out play.
        Animation anim = playExitAnimation();
        TaskRunner.postDelayed(new Runnable() {
            @Override
            public final void run() {
                ZodiacSelectPopup.this.dismiss();
            }
        }, anim.getDuration());
    }

    private void setupListeners() {
        for (int id : this.zodiacIds) {
            getContentView().findViewById(id).setOnClickListener(this);
        }
        getContentView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ZodiacSelectPopup.this.dismissAnimated();
            }
        });
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ZodiacSelectPopup.this.dismissAnimated();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        int[] iArr = this.zodiacIds;
        // A view id that is not in zodiacIds is ignored.
        for (int i = 0; i < iArr.length; i++) {
            if (iArr[i] == viewId) {
                onItemSelected(i);
                return;
            }
        }
    }

    private void onItemSelected(int selectIndex) {
        if (this.listener != null) {
            this.listener.onZodiacSelected(selectIndex);
        }
        // The listener is called before the exit animation starts. A null listener just closes the
        // popup.
        dismissAnimated();
    }

    public static void show(View anchor, ZodiacSelectListener listener) {
        ZodiacSelectPopup pop = new ZodiacSelectPopup(anchor.getContext());
        pop.listener = listener;
        pop.setBackgroundDrawable(anchor.getContext().getResources().getDrawable(R.drawable.calendardatectrl));
        // 81 is Gravity.BOTTOM | CENTER_HORIZONTAL (80 | 1). The listener is set before showing,
        // so the first tap is already reported.
        pop.showAtLocation(anchor, 81, 0, 0);
    }
}
