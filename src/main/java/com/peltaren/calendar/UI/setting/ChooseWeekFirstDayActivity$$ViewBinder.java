/*
 * Connects ChooseWeekFirstDayActivity to its layout. Binding looks up the two check images into
 * the activity's fields and wires the Sunday, Monday and back rows to the activity's methods, and
 * unbinding reverses all of it. Both day rows call the same selectFirstDay, which tells them apart
 * by the clicked view's id.
 */
package com.peltaren.calendar.UI.setting;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralrazo.UI.R;

public class ChooseWeekFirstDayActivity$$ViewBinder<T extends ChooseWeekFirstDayActivity> implements ViewBinder<T> {

    public Unbinder bind(Finder finder, T target, Object source) {
        return new ChooseWeekFirstDayBinding<>(target, finder, source);
    }

    protected static class ChooseWeekFirstDayBinding<T extends ChooseWeekFirstDayActivity> implements Unbinder {
        protected T target;

        private View sundayClickView;
        private View mondayClickView;
        private View backClickView;

        protected ChooseWeekFirstDayBinding(final T t, Finder finder, Object source) {
            this.target = t;
            // Required lookups throw if the id is absent or the view has a different type, instead
            // of leaving the field null.
            t.weekSunday = (ImageView) finder.findRequiredViewAsType(source, R.id.iv_week_sunday, "field 'weekSunday'", ImageView.class);
            t.weekMonday = (ImageView) finder.findRequiredViewAsType(source, R.id.iv_week_monday, "field 'weekMonday'", ImageView.class);
            sundayClickView = finder.findRequiredView(source, R.id.week_sunday, "method 'selectFirstDay'");
            // DebouncingOnClickListener ignores clicks that arrive before its re-enable step runs
            // on the main thread, so a fast double tap does not run selectFirstDay twice.
            sundayClickView.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    t.selectFirstDay(v);
                }
            });

            mondayClickView = finder.findRequiredView(source, R.id.week_monday, "method 'selectFirstDay'");
            mondayClickView.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    t.selectFirstDay(v);
                }
            });

            backClickView = finder.findRequiredView(source, R.id.btn_back, "method 'onBack'");
            backClickView.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    t.onBack();
                }
            });
        }

        public void unbind() {
            T target = this.target;
            // Unbinding works only once: target is nulled at the end, so a second call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.weekSunday = null;
            target.weekMonday = null;
            // Listeners are cleared so the views stop referencing the activity through the
            // anonymous listener classes.
            sundayClickView.setOnClickListener(null);
            sundayClickView = null;
            mondayClickView.setOnClickListener(null);
            mondayClickView = null;
            backClickView.setOnClickListener(null);
            backClickView = null;
            this.target = null;
        }
    }
}
