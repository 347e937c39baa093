/*
 * Connects AlarmEditActivity's view fields and handler methods to the views of its inflated
 * layout, and later undoes that connection. bind looks up each view in source through the Finder
 * and stores it in the activity's field. It attaches listeners that forward checked changes and
 * clicks to the activity's methods, and returns an ActivityUnbinder that has recorded every view
 * it gave a listener to. Views fetched with findRequiredView fail binding if their id is absent,
 * while views fetched with findOptionalView are skipped when missing. unbind must follow bind and
 * may run only once.
 */
package com.brinedor.weather.view.acitivity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;
import com.brinedor.weather.view.widget.timepicker.TimePicker;

public class AlarmEditActivity$$ViewBinder<T extends com.brinedor.weather.view.acitivity.AlarmEditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each view given a listener can be recorded on it as
    // soon as it is found; unbindViews later uses these records to detach the listeners.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvTimeStr = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time_picker, "field 'tvTimeStr'"), R.id.tv_time_picker, "field 'tvTimeStr'");
    target.timePicker = (TimePicker) finder.castView((View) finder.findRequiredView(source, R.id.time_picker, "field 'timePicker'"), R.id.time_picker, "field 'timePicker'");
    target.tvRepeatDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_repeat_describe, "field 'tvRepeatDesc'"), R.id.tv_repeat_describe, "field 'tvRepeatDesc'");
    target.editTag = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.edit_tag, "field 'editTag'"), R.id.edit_tag, "field 'editTag'");
    target.tvRing = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ring_describe, "field 'tvRing'"), R.id.tv_ring_describe, "field 'tvRing'");
    // One local is reused for every view that gets a listener. Each view is looked up, stored in a
    // field if it has one, recorded on the unbinder and given its listener before the next lookup
    // overwrites the local.
    View view;
    view = (View) finder.findRequiredView(source, R.id.tog_vibrate, "field 'togVibrate'");
    target.togVibrate = (SwitchCompat) finder.castView(view, R.id.tog_vibrate, "field 'togVibrate'");
    unbinder.vibrateView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.togVibrate(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tog_nap, "field 'togNap'");
    target.togNap = (SwitchCompat) finder.castView(view, R.id.tog_nap, "field 'togNap'");
    unbinder.napView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.togNap(p0);
      }
    });
    target.rootView = (View) finder.findRequiredView(source, R.id.ly_root, "field 'rootView'");
    view = (View) finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete'");
    target.btnDelete = view;
    unbinder.deleteView = view;
    // DebouncingOnClickListener is ButterKnife's click listener that drops a click arriving too
    // soon after the previous one, so a rapid double tap on delete calls onDeleteClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    // The day buttons are looked up as optional here, so a missing id just leaves day0View null
    // with no listener attached.
    view = (View) finder.findOptionalView(source, R.id.tog_btn_day0, null);
    if (view != null) {
      unbinder.day0View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // castParam casts the clicked view to ToggleButton for onDayToggled; on a type mismatch
          // it throws an error naming the listener method, the handler and the argument positions
          // given here.
          target.onDayToggled((ToggleButton) finder.castParam(p0, "doClick", 0, "onDayToggled", 0));
        }
      });
    }
    view = (View) finder.findOptionalView(source, R.id.tog_btn_day1, null);
    if (view != null) {
      unbinder.day1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDayToggled((ToggleButton) finder.castParam(p0, "doClick", 0, "onDayToggled", 0));
        }
      });
    }
    view = (View) finder.findOptionalView(source, R.id.tog_btn_day2, null);
    if (view != null) {
      unbinder.day2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDayToggled((ToggleButton) finder.castParam(p0, "doClick", 0, "onDayToggled", 0));
        }
      });
    }
    view = (View) finder.findOptionalView(source, R.id.tog_btn_day3, null);
    if (view != null) {
      unbinder.day3View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDayToggled((ToggleButton) finder.castParam(p0, "doClick", 0, "onDayToggled", 0));
        }
      });
    }
    view = (View) finder.findOptionalView(source, R.id.tog_btn_day4, null);
    if (view != null) {
      unbinder.day4View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDayToggled((ToggleButton) finder.castParam(p0, "doClick", 0, "onDayToggled", 0));
        }
      });
    }
    view = (View) finder.findOptionalView(source, R.id.tog_btn_day5, null);
    if (view != null) {
      unbinder.day5View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDayToggled((ToggleButton) finder.castParam(p0, "doClick", 0, "onDayToggled", 0));
        }
      });
    }
    view = (View) finder.findOptionalView(source, R.id.tog_btn_day6, null);
    if (view != null) {
      unbinder.day6View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDayToggled((ToggleButton) finder.castParam(p0, "doClick", 0, "onDayToggled", 0));
        }
      });
    }
    view = (View) finder.findOptionalView(source, R.id.ly_ring, null);
    if (view != null) {
      unbinder.ringView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRingtoneClick();
        }
      });
    }
    view = (View) finder.findOptionalView(source, R.id.btn_cancel, null);
    if (view != null) {
      unbinder.cancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCancelClick();
        }
      });
    }
    view = (View) finder.findOptionalView(source, R.id.btn_save, null);
    if (view != null) {
      unbinder.saveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSaveClick();
        }
      });
    }
    view = (View) finder.findOptionalView(source, R.id.ly_edit_tag, null);
    if (view != null) {
      unbinder.editTagView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onEditTagClick();
        }
      });
    }
    // The same seven day ids are fetched again, this time as required, so the array always holds
    // seven non-null entries in day0 to day6 order. If any of them is absent from the layout,
    // binding fails here even though the optional lookups above allowed it.
    target.togDays = Utils.arrayOf(
        (ToggleButton) finder.findRequiredView(source, R.id.tog_btn_day0, "field 'togDays'"), 
        (ToggleButton) finder.findRequiredView(source, R.id.tog_btn_day1, "field 'togDays'"), 
        (ToggleButton) finder.findRequiredView(source, R.id.tog_btn_day2, "field 'togDays'"), 
        (ToggleButton) finder.findRequiredView(source, R.id.tog_btn_day3, "field 'togDays'"), 
        (ToggleButton) finder.findRequiredView(source, R.id.tog_btn_day4, "field 'togDays'"), 
        (ToggleButton) finder.findRequiredView(source, R.id.tog_btn_day5, "field 'togDays'"), 
        (ToggleButton) finder.findRequiredView(source, R.id.tog_btn_day6, "field 'togDays'"));
    return unbinder;
  }

  /**
   * Protected factory so that a subclass binder can return its own ActivityUnbinder subclass, for
   * instance one whose unbindViews clears extra fields.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  /**
   * Holds the bound activity and every view that bind gave a listener, so unbind can remove those
   * listeners without looking the views up again.
   */
  protected static class ActivityUnbinder<T extends AlarmEditActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind runs; after that, null marks the bindings as
     * cleared.
     */
    private T activity;

    View vibrateView;
    View napView;
    View deleteView;
    /**
     * These optional views stay null when the layout lacks them, which is why unbindViews checks
     * each one before use.
     */
    View day0View;
    View day1View;
    View day2View;
    View day3View;
    View day4View;
    View day5View;
    View day6View;
    View ringView;
    View cancelView;
    View saveView;
    View editTagView;

    protected ActivityUnbinder(T target) {
      this.activity = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here instead of clearing an activity whose fields are already
      // null.
      if (activity == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(activity);

      // Cleared after unbindViews so the unbinder holds no reference to the activity once it is
      // unbound.
      activity = null;
    }

    protected void unbindViews(T target) {
      target.tvTitle = null;
      target.tvTimeStr = null;
      target.timePicker = null;
      target.tvRepeatDesc = null;
      target.editTag = null;
      target.tvRing = null;
      ((CompoundButton) vibrateView).setOnCheckedChangeListener(null);
      target.togVibrate = null;
      ((CompoundButton) napView).setOnCheckedChangeListener(null);
      target.togNap = null;
      target.rootView = null;
      deleteView.setOnClickListener(null);
      target.btnDelete = null;
      if (day0View != null) {
        day0View.setOnClickListener(null);
      }
      if (day1View != null) {
        day1View.setOnClickListener(null);
      }
      if (day2View != null) {
        day2View.setOnClickListener(null);
      }
      if (day3View != null) {
        day3View.setOnClickListener(null);
      }
      if (day4View != null) {
        day4View.setOnClickListener(null);
      }
      if (day5View != null) {
        day5View.setOnClickListener(null);
      }
      if (day6View != null) {
        day6View.setOnClickListener(null);
      }
      if (ringView != null) {
        ringView.setOnClickListener(null);
      }
      if (cancelView != null) {
        cancelView.setOnClickListener(null);
      }
      if (saveView != null) {
        saveView.setOnClickListener(null);
      }
      if (editTagView != null) {
        editTagView.setOnClickListener(null);
      }
      target.togDays = null;
    }
  }
}
