/*
 * Looks up each view of a CompassActivity from a source object through a Butter Knife Finder and
 * stores it in the activity's package-visible fields, with ids drawn from two resource classes.
 * bind hands the work to CompassUnbinder, whose constructor does every lookup and hooks the back
 * button's clicks to onViewClicked. The unbinder keeps the target and the back view so that unbind
 * can later null every field and detach the listener. A second unbind call fails.
 */
package com.peltaren.calendar.UI.huangli;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralrazo.Ctrl.CompassView;
import com.felink.ad.R;

@SuppressWarnings("unchecked")
public class CompassActivity$$ViewBinder<T extends CompassActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // All lookups happen eagerly in the unbinder's constructor, so a missing or wrongly typed
        // view surfaces here, during bind, and not later when the field is used.
        return new CompassUnbinder(target, finder, source);
    }

    protected static class CompassUnbinder<T extends CompassActivity>
            implements Unbinder {
        /**
         * Non-null from construction until unbind. Null afterwards marks that the bindings were
         * cleared.
         */
        protected T target;

        /**
         * Only the back view is kept, because it is the one view that carries a listener to remove
         * in unbind.
         */
        private View view;

        protected CompassUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            View view;
            // The description string goes into the finder's error message when the id is absent,
            // so it names both the field and the click method that depend on this view.
            view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
            target.back = finder.castView(view, R.id.back, "field 'back'");
            this.view = view;
            // The debouncing listener drops rapid repeat taps, so onViewClicked runs once per
            // burst rather than once per touch.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
			// Each required lookup casts to the given class. The id here must be the same one the
			// activity declares in its BindView annotation for that field, or a different view
			// gets bound.
			target.title =finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
			target.date =finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.date, "field 'date'", TextView.class);
			target.titleBar =finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.title_bar, "field 'titleBar'", FrameLayout.class);
			target.shen =finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.shen, "field 'shen'", TextView.class);
			target.time =finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
			target.jixiong =finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.jixiong, "field 'jixiong'", TextView.class);
			target.compassView =finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.compassview, "field 'compassView'", CompassView.class);
			target.iconRadioXi =finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.icon_radio_xi, "field 'iconRadioXi'", RadioButton.class);
			target.iconRadioCai =finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.icon_radio_cai, "field 'iconRadioCai'", RadioButton.class);
			target.iconRadioFu =finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.icon_radio_fu, "field 'iconRadioFu'", RadioButton.class);
			target.iconRadioMale =finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.icon_radio_male, "field 'iconRadioMale'", RadioButton.class);
			target.iconRadioFemale =finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.icon_radio_female, "field 'iconRadioFemale'", RadioButton.class);
			target.iconRadioGroup =finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.icon_radio_group, "field 'iconRadioGroup'", RadioGroup.class);
			target.textRadioXi =finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.text_radio_xi, "field 'textRadioXi'", RadioButton.class);
			target.textRadioCai =finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.text_radio_cai, "field 'textRadioCai'", RadioButton.class);
			target.textRadioFu =finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.text_radio_fu, "field 'textRadioFu'", RadioButton.class);
			target.textRadioMale =finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.text_radio_male, "field 'textRadioMale'", RadioButton.class);
			target.textRadioFemale =finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.text_radio_female, "field 'textRadioFemale'", RadioButton.class);
			target.textRadioGroup =finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.text_radio_group, "field 'textRadioGroup'", RadioGroup.class);
			target.explain =finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.explain, "field 'explain'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Guards against a double unbind: the first call nulls target, so any later call
            // throws instead of silently doing nothing.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            target.back = null;
            target.title = null;
            target.date = null;
            target.titleBar = null;
            target.shen = null;
            target.time = null;
            target.jixiong = null;
            target.compassView = null;
            target.iconRadioXi = null;
            target.iconRadioCai = null;
            target.iconRadioFu = null;
            target.iconRadioMale = null;
            target.iconRadioFemale = null;
            target.iconRadioGroup = null;
            target.textRadioXi = null;
            target.textRadioCai = null;
            target.textRadioFu = null;
            target.textRadioMale = null;
            target.textRadioFemale = null;
            target.textRadioGroup = null;
            target.explain = null;
            // The listener is cleared before the view reference is dropped, since afterwards there
            // is no handle left to reach it.
            view.setOnClickListener(null);
            view = null;
            this.target = null;
        }
    }
}
