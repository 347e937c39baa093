/*
 * Binds the settings screen's eight view fields and attaches click listeners to five row views,
 * all forwarding to the activity's onClick, which switches on the view id. The returned unbinder
 * keeps references to those five rows, so unbind can detach their listeners as well as null the
 * fields. bind must complete before unbind, because clearFields dereferences every stored row.
 */
package com.brinedor.weather.view.acitivity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinedor.locker.R;
import com.brinedor.weather.view.widget.RobotoTextView;

public class OtherSettingActivity$$ViewBinder<T extends OtherSettingActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable row can be recorded on it as it is
    // bound.
    OtherSettingActivity$$ViewBinder.OtherSettingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // btnBack is cast to ImageView here, while the map screen's btnBack is a plain View.
    view = finder.findRequiredView(source, R.id.other_btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.other_btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tem_unit, "field 'temUnit'");
    target.temUnit = finder.castView(view, R.id.tem_unit, "field 'temUnit'");
    view = finder.findRequiredView(source, R.id.setting_tem, "field 'settingTem'");
    target.settingTem = finder.castView(view, R.id.setting_tem, "field 'settingTem'");
    view = finder.findRequiredView(source, R.id.wind_speed_unit, "field 'windSpeedUnit'");
    target.windSpeedUnit = finder.castView(view, R.id.wind_speed_unit, "field 'windSpeedUnit'");
    view = finder.findRequiredView(source, R.id.setting_wind_speed, "field 'settingWindSpeed'");
    target.settingWindSpeed = finder.castView(view, R.id.setting_wind_speed, "field 'settingWindSpeed'");
    view = finder.findRequiredView(source, R.id.display_language, "field 'displayLanguage'");
    target.displayLanguage = finder.castView(view, R.id.display_language, "field 'displayLanguage'");
    view = finder.findRequiredView(source, R.id.other_Line, "field 'otherLine'");
    target.otherLine = finder.castView(view, R.id.other_Line, "field 'otherLine'");
    // For click targets, the description names the method, so a missing row view is reported
    // against onClick.
    view = finder.findRequiredView(source, R.id.ly_select_temp_unit, "method 'onClick'");
    // Kept so that clearFields can remove this row's listener later.
    unbinder.tempUnitRoot = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap
    // does not trigger onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Each listener captures target, so the activity stays reachable from the row view until
        // the listener is removed.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_select_wind_unit, "method 'onClick'");
    unbinder.windUnitRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_select_language, "method 'onClick'");
    unbinder.languageRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_weather_shortcut, "method 'onClick'");
    unbinder.shortcutRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.jump_to_edit_location_root, "method 'onClick'");
    unbinder.editLocationRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected OtherSettingUnbinder<T> createUnbinder(T target) {
    return new OtherSettingUnbinder<T>(target);
  }

  protected static class OtherSettingUnbinder<T extends OtherSettingActivity> implements Unbinder {
    private T target;

    /**
     * These package-private row fields are filled in by bind. clearFields requires all five to be
     * set.
     */
    View tempUnitRoot;

    View windUnitRoot;

    View languageRoot;

    View shortcutRoot;

    View editLocationRoot;

    protected OtherSettingUnbinder(T target) {
      this.target = target;
    }

    /**
     * Throws if called a second time. Nulling target afterwards marks the bindings as cleared.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.btnBack = null;
      target.toolbar = null;
      target.temUnit = null;
      target.settingTem = null;
      target.windSpeedUnit = null;
      target.settingWindSpeed = null;
      target.displayLanguage = null;
      target.otherLine = null;

      // Removing the listeners breaks the link from each row view back to the activity captured in
      // its listener.
      tempUnitRoot.setOnClickListener(null);
      windUnitRoot.setOnClickListener(null);
      languageRoot.setOnClickListener(null);
      shortcutRoot.setOnClickListener(null);
      editLocationRoot.setOnClickListener(null);
    }
  }
}
