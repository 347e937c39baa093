/*
 * Base activity for the weather screens. onCreate injects the activity into the application
 * component and then calls the subclass hook initializeInjector. onStart and onStop call
 * Analytics.startSession and endSession and, with onResume and onPause, keep a foreground flag.
 * onDestroy records destruction for older platforms. Subclasses get their own component from
 * getActivityComponent, which joins the application component with a module wrapping this
 * activity.
 */
package com.brinedor.weather.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.brinedor.locker.LockerApplication;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.di.component.ActivityComponent;
import com.brinedor.weather.di.component.ActivityComponentImpl;
import com.brinedor.weather.di.component.AppComponent;
import com.brinedor.weather.di.modules.ActivityModule;
import com.brinedor.weather.rxkit.rxlifecycle.components.support.RxAppCompatActivity;

public abstract class BaseActivity extends RxAppCompatActivity {

  /**
   * Set only in onDestroy, and read by isDestryed on API levels below 17, where
   * Activity.isDestroyed does not exist.
   */
  private boolean isDestoryed = false;

  /**
   * Set true in onStart and onResume and false in onPause and onStop, so it is already false
   * between onPause and onStop.
   */
  private boolean isForeground = false;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getApplicationComponent().injectBaseActivity(this);
    // Called after injectBaseActivity, so the subclass hook runs once base injection is done.
    this.initializeInjector();
  }

  @Override protected void onStart() {
    super.onStart();
    Analytics.startSession(this);

    isForeground = true;
  }

  @Override protected void onResume() {
    super.onResume();
    isForeground = true;
  }

  @Override protected void onPause() {
    super.onPause();
    isForeground = false;
  }

  @Override protected void onStop() {
    super.onStop();
    Analytics.endSession(this);
    isForeground = false;
  }

  public boolean isForeground() {
    return isForeground;
  }

  protected AppComponent getApplicationComponent() {
    return LockerApplication.getInstance().getAppComponent();
  }

  protected ActivityComponent getActivityComponent() {
    // Runs the builder again on each call, so a caller that needs one shared component must keep
    // the result.
    return ActivityComponentImpl.builder().setAppComponent(getApplicationComponent()).setActivityModule(getActivityModule()).build();
  }

  protected ActivityModule getActivityModule() {
    return new ActivityModule(this);
  }

  protected abstract void initializeInjector();

  protected boolean isDestryed() {
    // JELLY_BEAN_MR1 is API 17, where Activity.isDestroyed was added; earlier versions use the
    // flag set in onDestroy.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      return isDestroyed();
    } else {
      return isDestoryed;
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    isDestoryed = true;
  }
}
