/*
 * Binds HistoryTodayFullListActivity's loading overlay, list, title bar and eight date digit
 * TextViews, and gives the back button a debounced click handler that calls onBack. The
 * ViewBinding constructor does every lookup, and a missing view fails there. unbind clears each
 * field and the listener, and throws if it is called a second time.
 */
package com.peltaren.calendar.UI.almanac;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.ralrazo.UI.R;
import com.peltaren.calendar.UI.almanac.view.LoadingRefreshView;

public class HistoryTodayFullListActivity$$ViewBinder<T extends HistoryTodayFullListActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewBinding<>(target, finder, source);
  }

  protected static class ViewBinding<T extends HistoryTodayFullListActivity> implements Unbinder {
    protected T target;

    private View backView;

    protected ViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // Each findRequiredViewAsType call both checks that the view exists and casts it to the
      // declared field type.
      target.loadingRefreshView = finder.findRequiredViewAsType(source, R.id.loadingRefreshView, "field 'loadingRefreshView'", LoadingRefreshView.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
      target.titleBar = finder.findRequiredViewAsType(source, R.id.llTop, "field 'titleBar'", FrameLayout.class);
      backView = finder.findRequiredView(source, R.id.btn_back, "method 'onBack'");
      backView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBack();
        }
      });
      // The order tv_date_1 to tv_date_8 is significant: showDateDigits writes the i-th character
      // of the yyyyMMdd string into the i-th view of this list.
      target.dateViews = Utils.listOf(
          (TextView) finder.findRequiredView(source, R.id.tv_date_1, "field 'dateViews'"), 
          (TextView) finder.findRequiredView(source, R.id.tv_date_2, "field 'dateViews'"), 
          (TextView) finder.findRequiredView(source, R.id.tv_date_3, "field 'dateViews'"), 
          (TextView) finder.findRequiredView(source, R.id.tv_date_4, "field 'dateViews'"), 
          (TextView) finder.findRequiredView(source, R.id.tv_date_5, "field 'dateViews'"), 
          (TextView) finder.findRequiredView(source, R.id.tv_date_6, "field 'dateViews'"), 
          (TextView) finder.findRequiredView(source, R.id.tv_date_7, "field 'dateViews'"), 
          (TextView) finder.findRequiredView(source, R.id.tv_date_8, "field 'dateViews'"));
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The guard rejects a repeated unbind before any field is touched.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.loadingRefreshView = null;
      target.recyclerView = null;
      target.titleBar = null;
      target.dateViews = null;

      // Removing the listener drops its captured reference to target.
      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
