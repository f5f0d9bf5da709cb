/*
 * Looks up each view SettingActivity needs from the given source, stores most of them in the
 * activity's fields, and routes clicks on seven views to the activity's processClickEvent through
 * debouncing listeners. bind creates a Binding that does every lookup in its constructor, so each
 * required id must exist in the layout or the finder reports the field or method named in the
 * description string. The Binding keeps its own references to the clickable views so that unbind
 * can detach their listeners after the activity's fields are cleared. unbind may run only once per
 * Binding.
 */
package com.peltaren.calendar.UI.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralrazo.UI.R;
import com.peltaren.calendar.UI.huangli.view.toggleButton.ToggleButton;

public class SettingActivity$$ViewBinder<T extends com.peltaren.calendar.UI.setting.SettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call returns a new Binding; all lookups and listener setup happen right away, not
    // lazily.
    return new Binding<T>(target, finder, source);
  }

  /**
   * Holds the target and the clickable views between bind and unbind; a null target marks the
   * bindings as already cleared.
   */
  protected static class Binding<T extends com.peltaren.calendar.UI.setting.SettingActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from the target's field for the same view so that unbind can still reach the view
     * after the target's fields are nulled.
     */
    private View moreAutostartsView;

    private View openSourceView;

    private View weekStartView;

    private View plugSkinView;

    private View submitEvaluationView;

    private View aboutView;

    private View pushNotifyView;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      // Reused for each view that needs a click listener, whether or not it is also stored on the
      // target.
      View view;
      // findRequiredViewAsType checks the found view against the given class; the quoted text
      // names the field in the error raised when the id is absent.
      target.setting_chk_jieQi = finder.findRequiredViewAsType(source, R.id.setting_chk_jieQi, "field 'setting_chk_jieQi'", ToggleButton.class);
      target.setting_chk_nongLi = finder.findRequiredViewAsType(source, R.id.setting_chk_nongLi, "field 'setting_chk_nongLi'", ToggleButton.class);
      target.setting_chk_gongLi = finder.findRequiredViewAsType(source, R.id.setting_chk_gongLi, "field 'setting_chk_gongLi'", ToggleButton.class);
      target.setting_chk_fo = finder.findRequiredViewAsType(source, R.id.setting_chk_fo, "field 'setting_chk_fo'", ToggleButton.class);
      target.tvWeekStart = finder.findRequiredViewAsType(source, R.id.tvWeekStart, "field 'tvWeekStart'", TextView.class);
      target.back = finder.findRequiredViewAsType(source, R.id.btn_back, "field 'back'", Button.class);
      target.autostartDividing = finder.findRequiredView(source, R.id.autostart_dividing, "field 'autostartDividing'");
      // The description names both a field and a method because this view is stored on the target
      // and also wired to processClickEvent.
      view = finder.findRequiredView(source, R.id.more_plug_autostarts, "field 'more_plug_autostarts' and method 'processClickEvent'");
      target.more_plug_autostarts = view;
      moreAutostartsView = view;
      // The listener hands the click to processClickEvent, which dispatches on the view id, so all
      // seven listeners share one handler.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.processClickEvent(v);
        }
      });
      view = finder.findRequiredView(source, R.id.open_source, "field 'openSource' and method 'processClickEvent'");
      target.openSource = view;
      openSourceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.processClickEvent(v);
        }
      });
      target.openSourceDividing = finder.findRequiredView(source, R.id.open_source_dividing, "field 'openSourceDividing'");
      // From here on, views are only wired for clicks and not stored on the target, so this
      // Binding holds the only reference to them.
      view = finder.findRequiredView(source, R.id.setting_layout_week_start, "method 'processClickEvent'");
      weekStartView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.processClickEvent(v);
        }
      });
      view = finder.findRequiredView(source, R.id.setting_plug_skin, "method 'processClickEvent'");
      plugSkinView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.processClickEvent(v);
        }
      });
      view = finder.findRequiredView(source, R.id.setting_submit_evaluation, "method 'processClickEvent'");
      submitEvaluationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.processClickEvent(v);
        }
      });
      view = finder.findRequiredView(source, R.id.setting_about, "method 'processClickEvent'");
      aboutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.processClickEvent(v);
        }
      });
      view = finder.findRequiredView(source, R.id.setting_push_notify, "method 'processClickEvent'");
      pushNotifyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.processClickEvent(v);
        }
      });
    }

    @Override
    public void unbind() {
      // Reads target once; a second unbind finds it null and throws rather than clearing twice.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulls every field the constructor assigned, so the activity keeps no views after
      // unbinding.
      target.setting_chk_jieQi = null;
      target.setting_chk_nongLi = null;
      target.setting_chk_gongLi = null;
      target.setting_chk_fo = null;
      target.tvWeekStart = null;
      target.back = null;
      target.autostartDividing = null;
      target.more_plug_autostarts = null;
      target.openSource = null;
      target.openSourceDividing = null;

      // Each listener is removed before its reference is dropped, so the view stops calling back
      // into the target.
      moreAutostartsView.setOnClickListener(null);
      moreAutostartsView = null;
      openSourceView.setOnClickListener(null);
      openSourceView = null;
      weekStartView.setOnClickListener(null);
      weekStartView = null;
      plugSkinView.setOnClickListener(null);
      plugSkinView = null;
      submitEvaluationView.setOnClickListener(null);
      submitEvaluationView = null;
      aboutView.setOnClickListener(null);
      aboutView = null;
      pushNotifyView.setOnClickListener(null);
      pushNotifyView = null;

      // Cleared last, which makes any later unbind fail the null check above.
      this.target = null;
    }
  }
}
