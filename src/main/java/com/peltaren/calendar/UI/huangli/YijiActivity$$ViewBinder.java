/*
 * Binds the views of a YijiActivity layout into the activity's fields and wires up click handling,
 * then clears all of it on unbind. bind returns a binding object whose constructor looks up each
 * required view by id, casts it to the field's type and stores it on the target. The back, begin
 * and end views also get a click listener that forwards to the target's onViewClicked. The binding
 * keeps those three views so unbind can detach their listeners. unbind nulls every field it set
 * and works once per binding.
 */
package com.peltaren.calendar.UI.huangli;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltaren.calendar.UI.huangli.view.toggleButton.ToggleButton;
import com.felink.ad.R;

public class YijiActivity$$ViewBinder<T extends YijiActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        return new YijiActivityBinding<>(target, finder, source);
    }

    /**
     * Holds the target until unbind; a null target marks the binding as already cleared.
     */
    protected static class YijiActivityBinding<T extends YijiActivity> implements Unbinder {
        protected T target;

        /**
         * Kept only so unbind can remove this view's click listener; viewBegin and viewEnd serve
         * the same purpose.
         */
        private View viewBack;

        private View viewBegin;

        private View viewEnd;

        protected YijiActivityBinding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // findRequiredView throws if the id is absent from source, and the description string
            // names the field and method in that error. The uncast view is saved in viewBack for
            // unbind.
            view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
            target.back = finder.castView(view, R.id.back, "field 'back'");
            viewBack = view;
            // The debouncing listener collapses rapid repeated taps into a single doClick. All
            // three clickable views share the one onViewClicked handler, which tells them apart by
            // id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            // Views with no click handler are looked up in one step, already cast to the field's
            // declared type. Each lookup still fails if the id is missing.
            target.emptyView = finder.findRequiredView(source, com.ralrazo.UI.R.id.empty_view, "field 'emptyView'");
            target.titleView = finder.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
            target.date = finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.date, "field 'date'", TextView.class);
            target.titleBar = finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.title_bar, "field 'titleBar'", FrameLayout.class);
            target.explain = finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.explain, "field 'explain'", TextView.class);
            target.orgin = finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.orgin, "field 'orgin'", TextView.class);
            target.custom = finder.findRequiredViewAsType(source, R.id.custom, "field 'custom'", TextView.class);
            target.customLayout = finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.custom_layout, "field 'customLayout'", LinearLayout.class);
            target.days = finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.days, "field 'days'", TextView.class);
            target.head = finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.head, "field 'head'", LinearLayout.class);
            target.list = finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.list, "field 'list'", ListView.class);
            view = finder.findRequiredView(source, com.ralrazo.UI.R.id.begin, "field 'beginView' and method 'onViewClicked'");
            target.beginView = finder.castView(view, com.ralrazo.UI.R.id.begin, "field 'beginView'");
            viewBegin = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.end, "field 'endView' and method 'onViewClicked'");
            target.endView = finder.castView(view, R.id.end, "field 'endView'");
            viewEnd = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            target.toggle = finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.toggle, "field 'toggle'", ToggleButton.class);
            target.bottom = finder.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", LinearLayout.class);
        }

        /**
         * Clears the fields in the same set that the constructor filled, so a field added there
         * must also be nulled here.
         */
        @Override public void unbind() {
            T target = this.target;
            // The first unbind sets target to null, so a second call throws instead of touching
            // views that were already dropped.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.back = null;
            target.emptyView = null;
            target.titleView = null;
            target.date = null;
            target.titleBar = null;
            target.explain = null;
            target.orgin = null;
            target.custom = null;
            target.customLayout = null;
            target.days = null;
            target.head = null;
            target.list = null;
            target.beginView = null;
            target.endView = null;
            target.toggle = null;
            target.bottom = null;

            // Listeners are detached before the saved views are dropped, so the views stop holding
            // anonymous listeners that capture the target.
            viewBack.setOnClickListener(null);
            viewBack = null;
            viewBegin.setOnClickListener(null);
            viewBegin = null;
            viewEnd.setOnClickListener(null);
            viewEnd = null;
            this.target = null;
        }
    }
}
