/*
 * Binds the dialog's two views and two click handlers to DailyTaskActionDialog, then releases them
 * on request. bind builds a DialogUnbinder whose constructor does every lookup at once. It writes
 * root and parentLayout straight into the target's package-visible fields and keeps the two
 * clickable views so their listeners can be cleared later. unbind reverses this and may run only
 * once.
 */
package com.peltaren.calendar.UI.almanac.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralrazo.UI.R;

public class DailyTaskActionDialog$$ViewBinder<T extends DailyTaskActionDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new DailyTaskActionDialog$$ViewBinder.DialogUnbinder(target, finder, source);
  }

  protected static class DialogUnbinder<T extends DailyTaskActionDialog> implements Unbinder {
    protected T target;

    private View editView;

    private View deleteView;

    protected DialogUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws when the id is absent from source, and the quoted text names the
      // intended member in that error.
      target.root = finder.findRequiredView(source, R.id.root_layout, "field 'root'");
      target.parentLayout = finder.findRequiredView(source, R.id.parent_layout, "field 'parentLayout'");
      view = finder.findRequiredView(source, R.id.tv_edit, "method 'onEdit'");
      editView = view;
      // The debouncing listener drops a tap that comes right after another, so a quick double tap
      // runs onEdit only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onEdit();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_delete, "method 'onDelete'");
      deleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onDelete();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target was nulled by the first unbind, so a second call fails loudly instead of clearing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.root = null;
      target.parentLayout = null;

      editView.setOnClickListener(null);
      editView = null;
      deleteView.setOnClickListener(null);
      deleteView = null;

      this.target = null;
    }
  }
}
