/*
 * Base fragment that injects itself into the application component and binds ButterKnife views
 * once its view exists, then unbinds them when the view is destroyed. It also keeps the last value
 * passed to setUserVisibleHint as its active flag.
 */
package com.brinedor.weather.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brinedor.locker.LockerApplication;
import com.brinedor.weather.di.component.AppComponent;
import com.brinedor.weather.rxkit.rxlifecycle.components.support.RxFragment;

public class BaseFragment extends RxFragment {

  private Unbinder unbinder;

  /**
   * Starts false and changes only in setUserVisibleHint, so a fragment whose hint is never set
   * reports inactive.
   */
  private boolean isActive = false;

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getApplicationComponent().injectBaseFragment(this);
    // Kept for onDestroyView, which needs this to have run first because unbinder stays null until
    // then.
    unbinder = ButterKnife.bind(this, view);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  protected AppComponent getApplicationComponent() {
    return LockerApplication.getInstance().getAppComponent();
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    this.isActive = isVisibleToUser;
  }

  protected boolean isActive() {
    return isActive;
  }

}
