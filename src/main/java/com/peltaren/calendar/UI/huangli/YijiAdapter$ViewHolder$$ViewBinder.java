/*
 * Fills a YijiAdapter.ViewHolder's view fields from a list row and clears them again. bind returns
 * a binding whose constructor finds each required view by id, casts it to the field's declared
 * type and stores it on the holder. No click listeners are set, so unbind only has to null the
 * fields and drop the target. A binding can be unbound once, and a second call throws.
 */
package com.peltaren.calendar.UI.huangli;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralrazo.UI.R;

public class YijiAdapter$ViewHolder$$ViewBinder<T extends YijiAdapter.ViewHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new ViewHolderBinding<>(target, finder, source);
    }

    protected static class ViewHolderBinding<T extends YijiAdapter.ViewHolder> implements Unbinder {
        protected T target;

        /**
         * Each lookup throws if the row layout lacks the id, naming the field in the error. A row
         * layout must therefore contain all ten ids.
         */
        protected ViewHolderBinding(T target, Finder finder, Object source) {
            this.target = target;

            target.yijiItem = finder.findRequiredViewAsType(source, R.id.yiji_item, "field 'yijiItem'", LinearLayout.class);
            target.year = finder.findRequiredViewAsType(source, R.id.year, "field 'year'", TextView.class);
            target.month = finder.findRequiredViewAsType(source, R.id.month, "field 'month'", TextView.class);
            target.week = finder.findRequiredViewAsType(source, R.id.week, "field 'week'", TextView.class);
            target.nongli = finder.findRequiredViewAsType(source, R.id.nongli, "field 'nongli'", TextView.class);
            target.tgdz = finder.findRequiredViewAsType(source, R.id.tgdz, "field 'tgdz'", TextView.class);
            target.zhishen = finder.findRequiredViewAsType(source, R.id.zhishen, "field 'zhishen'", TextView.class);
            target.xinsu = finder.findRequiredViewAsType(source, R.id.xinsu, "field 'xinsu'", TextView.class);
            target.daysLater = finder.findRequiredViewAsType(source, R.id.days_later, "field 'daysLater'", TextView.class);
            target.detail = finder.findRequiredViewAsType(source, R.id.detail, "field 'detail'", ImageView.class);
        }

        /**
         * Clears exactly the fields the constructor filled, so any field added there needs a
         * matching line here.
         */
        @Override public void unbind() {
            T target = this.target;
            // The target is nulled at the end of unbind, and that is what makes a repeated call
            // fail here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.yijiItem = null;
            target.year = null;
            target.month = null;
            target.week = null;
            target.nongli = null;
            target.tgdz = null;
            target.zhishen = null;
            target.xinsu = null;
            target.daysLater = null;
            target.detail = null;

            this.target = null;
        }
    }
}
