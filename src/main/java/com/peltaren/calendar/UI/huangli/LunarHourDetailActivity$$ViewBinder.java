/*
 * Binds the views of a LunarHourDetailActivity through ButterKnife. The unbinder's constructor
 * looks up each required view by id, stores four of them in the activity's fields and wires the
 * back and share buttons to onBack and onShare. unbind nulls those fields, detaches both listeners
 * and may run only once.
 */
package com.peltaren.calendar.UI.huangli;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralrazo.UI.R;
import com.peltaren.calendar.UI.almanac.view.LoadingRefreshView;

public class LunarHourDetailActivity$$ViewBinder<T extends com.peltaren.calendar.UI.huangli.LunarHourDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new LunarHourDetailUnbinder<>(target, finder, source);
  }

  protected static class LunarHourDetailUnbinder<T extends com.peltaren.calendar.UI.huangli.LunarHourDetailActivity> implements Unbinder {
    protected T target;

    /**
     * The two button views have no field on the activity, so they are kept here for unbind to
     * detach their listeners.
     */
    private View backView;

    private View shareView;

    protected LunarHourDetailUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.loadingRefreshView = finder.findRequiredViewAsType(source, R.id.loadingRefreshView, "field 'loadingRefreshView'", LoadingRefreshView.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
      target.titleBar = finder.findRequiredViewAsType(source, R.id.llTop, "field 'titleBar'", FrameLayout.class);
      target.mainArea = finder.findRequiredViewAsType(source, R.id.main_area, "field 'mainArea'", FrameLayout.class);
      // Only the click is needed, so the view is found but not cast or stored on the target.
      view = finder.findRequiredView(source, R.id.btn_back, "method 'onBack'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBack();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_share, "method 'onShare'");
      shareView = view;
      // onShare uses the activity's presenter, so a click needs setPresenter to have been called
      // first.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShare();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Clearing target at the end makes a second call throw here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.loadingRefreshView = null;
      target.recyclerView = null;
      target.titleBar = null;
      target.mainArea = null;

      backView.setOnClickListener(null);
      backView = null;
      shareView.setOnClickListener(null);
      shareView = null;

      this.target = null;
    }
  }
}
