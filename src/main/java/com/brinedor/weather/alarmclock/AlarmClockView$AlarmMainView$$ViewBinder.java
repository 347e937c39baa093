/*
 * Builds the field and click bindings for AlarmMainView by finding each view in the inflated
 * layout, casting it into the target's field and wiring click listeners that call back into the
 * target. The returned unbinder keeps the clickable views so it can clear both the fields and the
 * listeners later. Unbinding is one-shot: a second unbind throws.
 */
package com.brinedor.weather.alarmclock;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;

public class AlarmClockView$AlarmMainView$$ViewBinder<T extends AlarmClockView.AlarmMainView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each listener-bearing view can be stored on it as it is
    // bound.
    final AlarmMainViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is missing from the layout; the quoted text only names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.tv_label, "field 'tvLabel'");
    target.tvLabel = finder.castView(view, R.id.tv_label, "field 'tvLabel'");
    view = finder.findRequiredView(source, R.id.img_weather, "field 'imgWeather'");
    target.imgWeather = finder.castView(view, R.id.img_weather, "field 'imgWeather'");
    view = finder.findRequiredView(source, R.id.tv_weather_desc, "field 'tvWeatherDesc'");
    target.tvWeatherDesc = finder.castView(view, R.id.tv_weather_desc, "field 'tvWeatherDesc'");
    view = finder.findRequiredView(source, R.id.tv_cur_temp, "field 'tvTemp'");
    target.tvTemp = finder.castView(view, R.id.tv_cur_temp, "field 'tvTemp'");
    view = finder.findRequiredView(source, R.id.btn_dismiss_alarm, "field 'btnDismiss'");
    target.btnDismiss = finder.castView(view, R.id.btn_dismiss_alarm, "field 'btnDismiss'");
    // The view is kept on the unbinder because releaseViews clears the listener after the target
    // field is set to null.
    unbinder.dismissView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap triggers a single dismiss.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDismissAlarmClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_snooze, "field 'btnSnooze'");
    target.btnSnooze = finder.castView(view, R.id.btn_snooze, "field 'btnSnooze'");
    unbinder.snoozeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSnoozeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_auto_silenced, "field 'lyAutoSlidenced'");
    target.lyAutoSlidenced = view;
    // The OK button is optional: with no such view, okView stays null and no listener is set.
    view = finder.findOptionalView(source, R.id.btn_ok, null);
    if (view != null) {
      unbinder.okView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAutoSilencedOkClick();
        }
      });
    }
    return unbinder;
  }

  protected AlarmMainViewUnbinder<T> createUnbinder(T target) {
    return new AlarmMainViewUnbinder<T>(target);
  }

  protected static class AlarmMainViewUnbinder<T extends AlarmClockView.AlarmMainView> implements Unbinder {
    private T target;

    View dismissView;

    View snoozeView;

    View okView;

    protected AlarmMainViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target marks the bindings as released, so a second call fails here instead of
      // touching nulled fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Listeners are cleared through the stored views; okView is checked because it may never have
     * been bound.
     */
    protected void releaseViews(T target) {
      target.tvLabel = null;
      target.imgWeather = null;
      target.tvWeatherDesc = null;
      target.tvTemp = null;
      dismissView.setOnClickListener(null);
      target.btnDismiss = null;
      snoozeView.setOnClickListener(null);
      target.btnSnooze = null;
      target.lyAutoSlidenced = null;
      if (okView != null) {
        okView.setOnClickListener(null);
      }
    }
  }
}
