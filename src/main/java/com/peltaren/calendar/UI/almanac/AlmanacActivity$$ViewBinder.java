/*
 * Connects an AlmanacActivity to its inflated layout. bind creates a Binding, whose constructor
 * asks the Finder for each required view in the source and stores it in the activity's
 * package-visible fields. For eight of those views it also attaches a debounced click listener
 * that calls the matching handler on the activity. The Binding keeps the activity and those eight
 * views so that unbind can later null every field it filled and detach every listener it set. A
 * Binding is meant to be unbound once; a second unbind throws.
 */
package com.peltaren.calendar.UI.almanac;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralrazo.Ctrl.CustomViewPager;
import com.ralrazo.UI.R;
import com.ralrazo.UI.customview.InScrollContainerViewPager;
import com.peltaren.calendar.UI.view.MyScrollView;

public class AlmanacActivity$$ViewBinder<T extends AlmanacActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // All lookups and listener setup happen in the Binding constructor, so a missing view
        // fails right here, before the caller receives an Unbinder.
        return new Binding<>(target, finder, source);
    }

    protected static class Binding<T extends AlmanacActivity> implements Unbinder {
        protected T target;

        /**
         * These eight references point at the views that get a listener below. They exist so
         * unbind can remove those listeners, because five of those views are stored in no activity
         * field and would otherwise be unreachable.
         */
        private View todayView;
        private View yearMonthView;
        private View weatherClickView;
        private View zejiriView;
        private View addTaskView;
        private View allTaskView;
        private View yijiView;
        private View solarTermsView;

        protected Binding(final T target, Finder finder, Object source) {
            // unbind uses this reference both to clear the fields and, once it has been set to
            // null, to detect a repeated call.
            this.target = target;

            // findRequiredViewAsType throws an exception naming the quoted field when the id is
            // absent or the view is not of the given class, so each of these lookups is a hard
            // requirement of the layout.
            target.imageFestival = finder.findRequiredViewAsType(
                    source, R.id.image_festival, "field 'imageFestival'", ImageView.class);
            target.layoutFestival = finder.findRequiredViewAsType(
                    source, R.id.layout_festival, "field 'layoutFestival'", ViewGroup.class);
            target.festivalDescRoot = finder.findRequiredViewAsType(
                    source, R.id.ll_festival_desc, "field 'festivalDescRoot'", LinearLayout.class);
            target.festivalTitle = finder.findRequiredViewAsType(
                    source, R.id.tv_festival_title, "field 'festivalTitle'", TextView.class);
            target.festivalContent = finder.findRequiredViewAsType(
                    source, R.id.tv_festival_content, "field 'festivalContent'", TextView.class);
            // There is no type argument here because the field is a plain View, so the found view
            // is stored without a cast.
            target.dailyTaskDiver = finder.findRequiredView(
                    source, R.id.daily_task_diver, "field 'dailyTaskDiver'");
            target.navYearMonth = finder.findRequiredViewAsType(
                    source, R.id.calendar_year_month, "field 'navYearMonth'", TextView.class);

            // This variable is reused for each clickable view. It carries the found view to the
            // field cast, to the stored reference and to setOnClickListener.
            View view;
            // One lookup serves both the field and the click handler, which is why the description
            // names both; castView then converts the view to the field's declared type.
            view = finder.findRequiredView(source, R.id.calendar_today, "field 'navToday' and method 'onBackToday'");
            target.navToday = finder.castView(view, R.id.calendar_today, "field 'navToday'");
            todayView = view;
            // The anonymous listener captures target, so the view holds a reference to the
            // activity until unbind replaces the listener with null. DebouncingOnClickListener
            // ignores further clicks on any debounced view until a runnable it posts to the main
            // thread re-enables them, so a double tap reaches onBackToday once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onBackToday();
                }
            });

            view = finder.findRequiredView(source, R.id.ly_calendar_year_month, "field 'lyCalendarYearMonth' and method 'onShowSetDatePopWnd'");
            target.lyCalendarYearMonth = finder.castView(view, R.id.ly_calendar_year_month, "field 'lyCalendarYearMonth'");
            yearMonthView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onShowSetDatePopWnd();
                }
            });

            target.scrollView = finder.findRequiredViewAsType(
                    source, com.felink.ad.R.id.scrollView, "field 'scrollView'", MyScrollView.class);
            target.floatView = finder.findRequiredView(
                    source, R.id.almanac_float_layout, "field 'floatView'");
            target.mouthCalendarRoot = finder.findRequiredView(
                    source, R.id.mouth_calendar, "field 'mouthCalendarRoot'");
            target.monthHeader = finder.findRequiredView(
                    source, R.id.week_layout, "field 'monthHeader'");
            target.monthViewPaper = finder.findRequiredViewAsType(
                    source, R.id.vf_month_week, "field 'monthViewPaper'", InScrollContainerViewPager.class);
            target.floatWeekHeader = finder.findRequiredView(
                    source, R.id.float_week_view, "field 'floatWeekHeader'");
            target.floatWeekViewPaper = finder.findRequiredViewAsType(
                    source, R.id.vf_week, "field 'floatWeekViewPaper'", CustomViewPager.class);
            target.content = finder.findRequiredView(
                    source, R.id.content, "field 'content'");
            target.titleBar = finder.findRequiredViewAsType(
                    source, R.id.title_bar, "field 'titleBar'", FrameLayout.class);
            target.historyToday = finder.findRequiredView(
                    source, R.id.almanac_history_event, "field 'historyToday'");

            // This field is a plain View, so the found view is assigned directly without castView.
            view = finder.findRequiredView(source, R.id.huangli_weather_view, "field 'huangliWeatherView' and method 'onClickWeather'");
            target.huangliWeatherView = view;
            weatherClickView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickWeather();
                }
            });

            target.scrollContentView = finder.findRequiredViewAsType(source, R.id.ll_scrollContentView, "field 'scrollContentView'", LinearLayout.class);

            // From here on each view is bound only to a method. The Binding field is therefore the
            // only reference kept, and the description mentions just the method.
            view = finder.findRequiredView(source, R.id.huangli_zejiri, "method 'onSelectGoodDay'");
            zejiriView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onSelectGoodDay();
                }
            });

            view = finder.findRequiredView(source, R.id.add_task, "method 'onAddTask'");
            addTaskView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onAddTask();
                }
            });

            view = finder.findRequiredView(source, R.id.all_task, "method 'onShowAllTask'");
            allTaskView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onShowAllTask();
                }
            });

            view = finder.findRequiredView(source, R.id.ll_yiji, "method 'onShowHuanli'");
            yijiView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onShowHuanli();
                }
            });

            view = finder.findRequiredView(source, R.id.solor_terms_highlight, "method 'clickActivityJieQi'");
            solarTermsView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.clickActivityJieQi();
                }
            });
        }

        /**
         * Reverses the constructor: it clears the fields that were filled, detaches the listeners
         * that were set, then drops the target.
         */
        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran. The exception makes a double unbind fail at
            // once, rather than with a NullPointerException on the listener fields below.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Clearing these lets the activity release its view references. Any field added to the
            // constructor must also be cleared here.
            target.imageFestival = null;
            target.layoutFestival = null;
            target.festivalDescRoot = null;
            target.festivalTitle = null;
            target.festivalContent = null;
            target.dailyTaskDiver = null;
            target.navYearMonth = null;
            target.navToday = null;
            target.lyCalendarYearMonth = null;
            target.scrollView = null;
            target.floatView = null;
            target.mouthCalendarRoot = null;
            target.monthHeader = null;
            target.monthViewPaper = null;
            target.floatWeekHeader = null;
            target.floatWeekViewPaper = null;
            target.content = null;
            target.titleBar = null;
            target.historyToday = null;
            target.huangliWeatherView = null;
            target.scrollContentView = null;

            // Setting each listener to null breaks the view-to-activity reference held by the
            // anonymous listener. The Binding's own reference to the view is then dropped too.
            todayView.setOnClickListener(null);
            todayView = null;
            yearMonthView.setOnClickListener(null);
            yearMonthView = null;
            weatherClickView.setOnClickListener(null);
            weatherClickView = null;
            zejiriView.setOnClickListener(null);
            zejiriView = null;
            addTaskView.setOnClickListener(null);
            addTaskView = null;
            allTaskView.setOnClickListener(null);
            allTaskView = null;
            yijiView.setOnClickListener(null);
            yijiView = null;
            solarTermsView.setOnClickListener(null);
            solarTermsView = null;

            // This is cleared last, so a second call stops at the check at the top.
            this.target = null;
        }
    }
}
