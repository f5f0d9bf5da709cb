/*
 * Wires FortuneDetailFragment's fourteen views and its one click handler from an inflated layout,
 * then undoes that wiring on request. bind returns a FragmentUnbinder whose constructor looks up
 * each view, checks its class and stores it in the fragment's package-visible field. The refresh
 * view also gets a click listener that calls the fragment's onClick. unbind nulls every one of
 * those fields, clears that listener and may run only once, so the fragment must not touch these
 * views after it.
 */
package com.peltaren.calendar.UI.almanac.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralrazo.UI.R;
import com.peltaren.calendar.UI.almanac.view.FutuneDetailCardView;

public class FortuneDetailFragment$$ViewBinder<T extends FortuneDetailFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new FortuneDetailFragment$$ViewBinder.FragmentUnbinder(target, finder, source);
  }

  protected static class FragmentUnbinder<T extends FortuneDetailFragment> implements Unbinder {
    protected T target;

    /**
     * Held apart from the target's field so unbind can still reach the view to clear its listener
     * after nulling that field.
     */
    private View refreshView;

    protected FragmentUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType throws when the id is missing or the view is not of the given
      // class, and the quoted text names the field in that error.
      target.headerComprehensive = finder.findRequiredViewAsType(source, R.id.fortune_comprehensive, "field 'headerComprehensive'", RatingBar.class);
      target.headerCareer = finder.findRequiredViewAsType(source, R.id.CareerRatingBar, "field 'headerCareer'", RatingBar.class);
      target.headerLove = finder.findRequiredViewAsType(source, R.id.LoveRatingBar, "field 'headerLove'", RatingBar.class);
      target.headerWealth = finder.findRequiredViewAsType(source, R.id.WealthRatingBar, "field 'headerWealth'", RatingBar.class);
      target.headerFortuneDirection = finder.findRequiredViewAsType(source, R.id.fortune_direction, "field 'headerFortuneDirection'", TextView.class);
      target.headerFortuneColor = finder.findRequiredViewAsType(source, R.id.fortune_color, "field 'headerFortuneColor'", TextView.class);
      target.headerFortuneColorImage = finder.findRequiredViewAsType(source, R.id.fortune_color_image, "field 'headerFortuneColorImage'", ImageView.class);
      target.headerFortuneNumber = finder.findRequiredViewAsType(source, R.id.fortune_number, "field 'headerFortuneNumber'", TextView.class);
      target.comprehensiveContent = finder.findRequiredViewAsType(source, R.id.comprehensiveContent, "field 'comprehensiveContent'", TextView.class);
      target.comprehensiveTitle = finder.findRequiredViewAsType(source, R.id.comprehensiveTitle, "field 'comprehensiveTitle'", TextView.class);
      target.loveDetailCardView = finder.findRequiredViewAsType(source, R.id.fortune_love_detail, "field 'loveDetailCardView'", FutuneDetailCardView.class);
      target.careerDetailCardView = finder.findRequiredViewAsType(source, R.id.fortune_career_detail, "field 'careerDetailCardView'", FutuneDetailCardView.class);
      target.wealthDetailCardView = finder.findRequiredViewAsType(source, R.id.fortune_wealth_detail, "field 'wealthDetailCardView'", FutuneDetailCardView.class);
      // This view is both a field and a click target, so it is looked up once without a type, then
      // cast for the field, and the plain reference is kept for the listener.
      view = finder.findRequiredView(source, R.id.loadingRefreshView, "field 'loadingRefreshView' and method 'onClick'");
      target.loadingRefreshView = finder.castView(view, R.id.loadingRefreshView, "field 'loadingRefreshView'");
      refreshView = view;
      // Debounced: a tap arriving right after another is dropped, so a burst of taps starts one
      // refresh.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.headerComprehensive = null;
      target.headerCareer = null;
      target.headerLove = null;
      target.headerWealth = null;
      target.headerFortuneDirection = null;
      target.headerFortuneColor = null;
      target.headerFortuneColorImage = null;
      target.headerFortuneNumber = null;
      target.comprehensiveContent = null;
      target.comprehensiveTitle = null;
      target.loveDetailCardView = null;
      target.careerDetailCardView = null;
      target.wealthDetailCardView = null;
      target.loadingRefreshView = null;

      // The listener holds the target, so removing it stops the view from calling onClick on a
      // fragment whose fields are now null.
      refreshView.setOnClickListener(null);
      refreshView = null;

      // Nulling target marks the bindings as cleared; a second unbind throws.
      this.target = null;
    }
  }
}
