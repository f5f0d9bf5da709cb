/*
 * Binds PushSettingActivity's fortune and yiji toggles to its fields and its back button to
 * onBack, and undoes this in unbind. The toggles get no listeners here; the activity attaches its
 * own toggle listeners after binding.
 */
package com.peltaren.calendar.UI.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralrazo.UI.R;
import com.peltaren.calendar.UI.huangli.view.toggleButton.ToggleButton;

public class PushSettingActivity$$ViewBinder<T extends PushSettingActivity> implements ViewBinder<T> {

    public Unbinder bind(Finder finder, T target, Object source) {
        return new PushSettingBinding<>(target, finder, source);
    }

    protected static class PushSettingBinding<T extends PushSettingActivity> implements Unbinder {
        protected T target;

        private View backClickView;

        protected PushSettingBinding(final T t, Finder finder, Object source) {
            this.target = t;
            // Required lookups throw if a view is missing or is not a ToggleButton.
            t.fortuneSwitch = (ToggleButton) finder.findRequiredViewAsType(source, R.id.setting_fortune_switch, "field 'fortuneSwitch'", ToggleButton.class);
            t.settingYijiSwitch = (ToggleButton) finder.findRequiredViewAsType(source, R.id.setting_yiji_switch, "field 'settingYijiSwitch'", ToggleButton.class);
            backClickView = finder.findRequiredView(source, R.id.btn_back, "method 'onBack'");
            backClickView.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    t.onBack();
                }
            });
        }

        public void unbind() {
            T target = this.target;
            // A second unbind throws because the first one nulled target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.fortuneSwitch = null;
            target.settingYijiSwitch = null;
            backClickView.setOnClickListener(null);
            backClickView = null;
            this.target = null;
        }
    }
}
