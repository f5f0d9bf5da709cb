/*
 * Connects a HuangliActivity to the views of its layout through ButterKnife. bind creates a
 * Binding, and its constructor finds each required view by id in the source. It stores the view in
 * the matching field of the target and attaches debouncing click listeners that forward to the
 * target's handler methods. The Binding keeps the target plus its own reference to every view that
 * received a listener, so unbind can later clear both the target's view fields and those
 * listeners. Unbind works once; a second call finds the target already null and throws.
 */
package com.peltaren.calendar.UI.huangli;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralrazo.UI.R;
import com.peltaren.calendar.UI.view.ViewPagerSlide;
import com.peltaren.calendar.widget.HorizontalFlowView;

/**
 * T is bounded to HuangliActivity so the Binding can write the package-visible view fields and
 * call the handler methods directly, including for subclasses such as the one-day page.
 */
public class HuangliActivity$$ViewBinder<T extends HuangliActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Each call returns a new Binding, and all lookups happen at once in its constructor, so
    // binding must follow setContentView; a required id absent from the source makes the Finder
    // throw.
    return new HuangliActivity$$ViewBinder.Binding<>(target, finder, source);
  }

  /**
   * Holds what unbind needs: the target and one View reference per id that received a click
   * listener, since each listener has to be removed from its own view.
   */
  protected static class Binding<T extends HuangliActivity> implements Unbinder {
    protected T target;

    /**
     * The first five listener views are also stored in target fields, but a local reference is
     * still kept so unbind can reach the view after the target field is cleared.
     */
    private View lyCalendarYearMonthView;

    private View calendarTodayView;

    private View calendarTodayRightView;

    private View dayLeftView;

    private View dayRightView;

    /**
     * From here on, the views are bound only for their clicks; the target has no field for them,
     * so these references are the only way unbind can reach them.
     */
    private View fortuneRetryView;

    private View calendarEditView;

    private View fortuneUnloadView;

    private View fortuneContentView;

    private View zodiacRetryView;

    private View zodiacContentView;

    private View zodiacChangeView;

    /**
     * Runs every lookup and listener registration in one pass; if any required view is missing,
     * construction stops at that point and no Binding is returned.
     */
    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string only appears in the exception message when the id is missing or the
      // view has the wrong type.
      target.shareView = finder.findRequiredViewAsType(source, R.id.iv_settings, "field 'shareView'", ImageView.class);
      target.shareContentView = finder.findRequiredViewAsType(source, R.id.shareContent, "field 'shareContentView'", LinearLayout.class);
      // The back button's id is taken from a different R class than the rest of this layout's ids.
      target.backView = finder.findRequiredViewAsType(source, com.felink.ad.R.id.back, "field 'backView'", ImageView.class);
      target.calendarYearMonth = finder.findRequiredViewAsType(source, R.id.calendar_year_month, "field 'calendarYearMonth'", TextView.class);
      // A view that is both a field and a click target is looked up once and then cast, so the
      // field, the listener and the reference used by unbind all share the same instance.
      view = finder.findRequiredView(source, R.id.ly_calendar_year_month, "field 'lyCalendarYearMonth' and method 'onViewClicked'");
      target.lyCalendarYearMonth = finder.castView(view, R.id.ly_calendar_year_month, "field 'lyCalendarYearMonth'");
      lyCalendarYearMonthView = view;
      // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a fast
      // double tap reaches the handler only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // All five navigation views call the same onViewClicked, which tells them apart by view
          // id.
          target.onViewClicked(v);
        }
      });
      target.lyOther = finder.findRequiredViewAsType(source, R.id.huangli_other, "field 'lyOther'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.calendar_today, "field 'calendarToday' and method 'onViewClicked'");
      target.calendarToday = finder.castView(view, R.id.calendar_today, "field 'calendarToday'");
      calendarTodayView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.calendar_today_right, "field 'calendarTodayRight' and method 'onViewClicked'");
      target.calendarTodayRight = finder.castView(view, R.id.calendar_today_right, "field 'calendarTodayRight'");
      calendarTodayRightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", FrameLayout.class);
      target.dayViewPager = finder.findRequiredViewAsType(source, R.id.dayViewPager, "field 'dayViewPager'", ViewPagerSlide.class);
      target.dayLayout = finder.findRequiredViewAsType(source, R.id.dayLayout, "field 'dayLayout'", RelativeLayout.class);
      target.huanliLayout = finder.findRequiredViewAsType(source, R.id.huanliLayout, "field 'huanliLayout'", LinearLayout.class);
      // These three are declared as plain View on the target, so no cast is needed.
      target.huangliTgdzView = finder.findRequiredView(source, R.id.huangli_tgdz_view, "field 'huangliTgdzView'");
      target.huangliYijiView = finder.findRequiredView(source, R.id.huangli_yiji_view, "field 'huangliYijiView'");
      target.huangliHotServiceView = finder.findRequiredView(source, R.id.huangli_hotservice_view, "field 'huangliHotServiceView'");
      view = finder.findRequiredView(source, R.id.dayLeft, "field 'dayLeft' and method 'onViewClicked'");
      target.dayLeft = finder.castView(view, R.id.dayLeft, "field 'dayLeft'");
      dayLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.dayRight, "field 'dayRight' and method 'onViewClicked'");
      target.dayRight = finder.castView(view, R.id.dayRight, "field 'dayRight'");
      dayRightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.funyDivinationView = finder.findRequiredView(source, R.id.huangli_funny_divination, "field 'funyDivinationView'");
      target.banner = finder.findRequiredViewAsType(source, R.id.hl_banner, "field 'banner'", HorizontalFlowView.class);
      target.bannerDividing = finder.findRequiredView(source, R.id.hl_banner_dividing, "field 'bannerDividing'");
      target.fortune = finder.findRequiredView(source, R.id.almanac_fortune, "field 'fortune'");
      target.zodiacFortune = finder.findRequiredView(source, R.id.zodiac_fortune, "field 'zodiacFortune'");
      target.zodiacFortuneDividing = finder.findRequiredView(source, R.id.zodiac_fortune_dividing, "field 'zodiacFortuneDividing'");
      // Bound only for its click; the description names the handler method instead of a field.
      view = finder.findRequiredView(source, R.id.fortune_retry_btn, "method 'onFortuneRetry'");
      fortuneRetryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onFortuneRetry();
        }
      });
      // This view and the unloaded-fortune layout below both route to onFortuneEntry.
      view = finder.findRequiredView(source, R.id.calendar_edit, "method 'onFortuneEntry'");
      calendarEditView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onFortuneEntry();
        }
      });
      view = finder.findRequiredView(source, R.id.calendar_today_fortune_unload_layout, "method 'onFortuneEntry'");
      fortuneUnloadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onFortuneEntry();
        }
      });
      // The loaded and unloaded fortune layouts get different handlers: detail versus entry.
      view = finder.findRequiredView(source, R.id.calendar_today_fortune_content_layout, "method 'onFortuneDetail'");
      fortuneContentView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onFortuneDetail();
        }
      });
      view = finder.findRequiredView(source, R.id.zodiac_fortune_retry_btn, "method 'onZodiacFortuneRetry'");
      zodiacRetryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onZodiacFortuneRetry();
        }
      });
      view = finder.findRequiredView(source, R.id.zodiac_fortune_content_layout, "method 'onZodiacFortuneDetail'");
      zodiacContentView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onZodiacFortuneDetail();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_zodiac_change, "method 'onZodiacFortuneChange'");
      zodiacChangeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onZodiacFortuneChange();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Only a second unbind reaches this, because the first one ends by nulling target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing the fields drops the activity's references to its views; any later activity code
      // that reads these fields sees null.
      target.shareView = null;
      target.shareContentView = null;
      target.backView = null;
      target.calendarYearMonth = null;
      target.lyCalendarYearMonth = null;
      target.lyOther = null;
      target.calendarToday = null;
      target.calendarTodayRight = null;
      target.titleBar = null;
      target.dayViewPager = null;
      target.dayLayout = null;
      target.huanliLayout = null;
      target.huangliTgdzView = null;
      target.huangliYijiView = null;
      target.huangliHotServiceView = null;
      target.dayLeft = null;
      target.dayRight = null;
      target.funyDivinationView = null;
      target.banner = null;
      target.bannerDividing = null;
      target.fortune = null;
      target.zodiacFortune = null;
      target.zodiacFortuneDividing = null;

      // Each listener's closure holds the target, so the listener is removed from the view before
      // the reference to the view is dropped.
      lyCalendarYearMonthView.setOnClickListener(null);
      lyCalendarYearMonthView = null;
      calendarTodayView.setOnClickListener(null);
      calendarTodayView = null;
      calendarTodayRightView.setOnClickListener(null);
      calendarTodayRightView = null;
      dayLeftView.setOnClickListener(null);
      dayLeftView = null;
      dayRightView.setOnClickListener(null);
      dayRightView = null;
      fortuneRetryView.setOnClickListener(null);
      fortuneRetryView = null;
      calendarEditView.setOnClickListener(null);
      calendarEditView = null;
      fortuneUnloadView.setOnClickListener(null);
      fortuneUnloadView = null;
      fortuneContentView.setOnClickListener(null);
      fortuneContentView = null;
      zodiacRetryView.setOnClickListener(null);
      zodiacRetryView = null;
      zodiacContentView.setOnClickListener(null);
      zodiacContentView = null;
      zodiacChangeView.setOnClickListener(null);
      zodiacChangeView = null;

      // Cleared last; the null check at the start of unbind relies on it to reject a repeat call.
      this.target = null;
    }
  }
}
