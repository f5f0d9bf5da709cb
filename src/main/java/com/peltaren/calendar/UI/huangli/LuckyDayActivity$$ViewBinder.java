/*
 * Binds the views of a LuckyDayActivity through ButterKnife. bind creates an unbinder, and its
 * constructor looks up each required view by id in the source, stores it in the activity's
 * matching field and wires the back view's click to onViewClicked. unbind reverses this by nulling
 * those fields and detaching the listener, and it may run only once.
 */
package com.peltaren.calendar.UI.huangli;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralrazo.UI.R;

public class LuckyDayActivity$$ViewBinder<T extends LuckyDayActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new LuckyDayUnbinder<>(target, finder, source);
  }

  protected static class LuckyDayUnbinder<T extends LuckyDayActivity> implements Unbinder {
    protected T target;

    /**
     * Held so unbind can still remove the click listener from the back view after the activity's
     * own field has been set to null.
     */
    private View luckyBackView;

    protected LuckyDayUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.lucky_back, "field 'luckyBack' and method 'onViewClicked'");
      target.luckyBack = finder.castView(view, R.id.lucky_back, "field 'luckyBack'");
      luckyBackView = view;
      // ButterKnife's debouncing listener suppresses rapid repeat clicks, so a double tap reaches
      // onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.luckyCheckbox = finder.findRequiredViewAsType(source, R.id.lucky_checkbox, "field 'luckyCheckbox'", CheckBox.class);
      target.luckyDate = finder.findRequiredViewAsType(source, R.id.lucky_date, "field 'luckyDate'", TextView.class);
      target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", FrameLayout.class);
      target.luckyListView = finder.findRequiredViewAsType(source, R.id.lucky_list_view, "field 'luckyListView'", ExpandableListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The first call sets target to null at its end, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.luckyBack = null;
      target.luckyCheckbox = null;
      target.luckyDate = null;
      target.titleBar = null;
      target.luckyListView = null;

      luckyBackView.setOnClickListener(null);
      luckyBackView = null;

      this.target = null;
    }
  }
}
