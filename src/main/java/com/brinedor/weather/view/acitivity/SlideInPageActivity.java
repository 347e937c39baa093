package com.brinedor.weather.view.acitivity;

import android.content.Context;

import com.brinedor.locker.R;
import com.brinedor.weather.base.BaseActivity;
import com.brinedor.weather.view.BaseView;

/**
 * A page that slides in from the right and slides out again on finish; it shows no loading
 * state or errors of its presenter.
 */
public abstract class SlideInPageActivity extends BaseActivity implements BaseView {

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String errorMessage) {
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
    }
}
