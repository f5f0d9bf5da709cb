/*
 * Butter Knife binder for LoadingRefreshView. The constructor finds the animation ImageView and
 * the hint TextView, throwing if either is absent or of another type, and unbind clears both
 * fields.
 */
package com.peltaren.calendar.UI.almanac.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralrazo.UI.R;

public class LoadingRefreshView$$ViewBinder<T extends com.peltaren.calendar.UI.almanac.view.LoadingRefreshView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new LoadingRefreshBinding<>(target, finder, source);
  }

  protected static class LoadingRefreshBinding<T extends com.peltaren.calendar.UI.almanac.view.LoadingRefreshView> implements Unbinder {
    protected T target;

    protected LoadingRefreshBinding(T target, Finder finder, Object source) {
      this.target = target;

      target.animation = finder.findRequiredViewAsType(source, R.id.animation, "field 'animation'", ImageView.class);
      target.hintTextView = finder.findRequiredViewAsType(source, R.id.hintTextView, "field 'hintTextView'", TextView.class);
    }

    @Override
    public void unbind() {
      // Throws on a second call, because the first call sets target to null below.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.animation = null;
      target.hintTextView = null;

      this.target = null;
    }
  }
}
