/*
 * Binds the activity's back image, title text, title bar, recycler view and vertical tab layout to
 * the target's fields, and gives the back view a debounced click listener that calls the target's
 * onViewClicked. The unbinder keeps the target and the back view so that unbind can null those
 * same fields and remove the listener later.
 */
package com.peltaren.calendar.UI.huangli;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.felink.ad.R;

import q.rorbin.verticaltablayout.VerticalTabLayout;

public class ExplainActivity$$ViewBinder<T extends ExplainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ExplainViewUnbinder<>(target, finder, source);
  }

  protected static class ExplainViewUnbinder<T extends ExplainActivity> implements Unbinder {
    protected T target;

    private View backView;

    protected ExplainViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string is used in the error raised when the view is missing, which is why
      // it names both the field and the click method.
      view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
      target.back = (ImageView) finder.castView(view, R.id.back, "field 'back'");
      // Kept so unbind can detach the click listener even after target.back has been set to null.
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
      target.titleBar = finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.title_bar, "field 'titleBar'", FrameLayout.class);
      target.recyclerView = finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
      target.tabLayout = finder.findRequiredViewAsType(source, com.ralrazo.UI.R.id.tab_layout, "field 'tabLayout'", VerticalTabLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call throws here instead of dereferencing a null target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.back = null;
      target.title = null;
      target.titleBar = null;
      target.recyclerView = null;
      target.tabLayout = null;

      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
