/*
 * Butter Knife binder that wires ten views of FutuneDetailCardView from the inflated layout into
 * its annotated fields and clears them again. bind creates the binding object, whose constructor
 * does all the lookups at once. unbind nulls the same fields and marks the binding as used up.
 */
package com.peltaren.calendar.UI.almanac.view;

import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralrazo.UI.R;

public class FutuneDetailCardView$$ViewBinder<T extends com.peltaren.calendar.UI.almanac.view.FutuneDetailCardView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new FutuneDetailCardBinding<>(target, finder, source);
  }

  protected static class FutuneDetailCardBinding<T extends com.peltaren.calendar.UI.almanac.view.FutuneDetailCardView> implements Unbinder {
    protected T target;

    /**
     * Each findRequired call throws if the id is missing, and the typed calls also throw if the
     * view is of another class. The quoted field name goes into that error message. otherFortune
     * is kept as a plain View.
     */
    protected FutuneDetailCardBinding(T target, Finder finder, Object source) {
      this.target = target;

      target.title1 = finder.findRequiredViewAsType(source, R.id.title_1, "field 'title1'", TextView.class);
      target.ratingBar1 = finder.findRequiredViewAsType(source, R.id.rating_1, "field 'ratingBar1'", RatingBar.class);
      target.content1 = finder.findRequiredViewAsType(source, R.id.content_1, "field 'content1'", TextView.class);
      target.title2 = finder.findRequiredViewAsType(source, R.id.title_2, "field 'title2'", TextView.class);
      target.ratingBar2 = finder.findRequiredViewAsType(source, R.id.rating_2, "field 'ratingBar2'", RatingBar.class);
      target.content2 = finder.findRequiredViewAsType(source, R.id.content_2, "field 'content2'", TextView.class);
      target.title3 = finder.findRequiredViewAsType(source, R.id.title_3, "field 'title3'", TextView.class);
      target.ratingBar3 = finder.findRequiredViewAsType(source, R.id.rating_3, "field 'ratingBar3'", RatingBar.class);
      target.content3 = finder.findRequiredViewAsType(source, R.id.content_3, "field 'content3'", TextView.class);
      target.otherFortune = finder.findRequiredView(source, R.id.other_fortune, "field 'otherFortune'");
    }

    @Override
    public void unbind() {
      // A second unbind finds target null and throws, so each binding can be unbound at most once.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.title1 = null;
      target.ratingBar1 = null;
      target.content1 = null;
      target.title2 = null;
      target.ratingBar2 = null;
      target.content2 = null;
      target.title3 = null;
      target.ratingBar3 = null;
      target.content3 = null;
      target.otherFortune = null;

      // Dropping target here is what lets the check above catch a repeated call.
      this.target = null;
    }
  }
}
