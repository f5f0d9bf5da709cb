/*
 * Binds FortuneDetailActivity's tab strip and pager fields and attaches debounced click handlers
 * for its back and change buttons, using Butter Knife's Finder on the given source. bind creates a
 * ViewBinding whose constructor does every lookup at once. The returned Unbinder reverses this. It
 * may run only once: a second call finds target already null and throws.
 */
package com.peltaren.calendar.UI.almanac;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralrazo.UI.R;
import com.flyco.tablayout.SegmentTabLayout;

public class FortuneDetailActivity$$ViewBinder<T extends FortuneDetailActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewBinding<>(target, finder, source);
  }

  protected static class ViewBinding<T extends FortuneDetailActivity> implements Unbinder {
    protected T target;

    private View backView;

    private View changeView;

    protected ViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.tabLayout = finder.findRequiredViewAsType(source, R.id.layoutTab, "field 'tabLayout'", SegmentTabLayout.class);
      target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
      // The description string is only used in the error raised when the required view is missing,
      // naming the handler that needed it.
      backView = finder.findRequiredView(source, R.id.btn_back, "method 'onBack'");
      backView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBack();
        }
      });
      changeView = finder.findRequiredView(source, R.id.tv_change, "method 'onChangeInfo'");
      changeView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onChangeInfo();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails fast here instead of dereferencing the views that were already
      // set to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tabLayout = null;
      target.viewPager = null;

      // The anonymous listeners capture target, so clearing them stops the views from keeping the
      // activity reachable after unbind.
      backView.setOnClickListener(null);
      backView = null;
      changeView.setOnClickListener(null);
      changeView = null;

      this.target = null;
    }
  }
}
