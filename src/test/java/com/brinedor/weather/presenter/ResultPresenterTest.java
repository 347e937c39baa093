/*
 * A Robolectric test feeds the result presenter three intents: a list with one bundle, an empty
 * list, and null. A recording proxy view checks that the first shows the results and the other two
 * make the view exit, in that order.
 */
package com.brinedor.weather.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.brinedor.locker.LockerApplication;
import com.brinedor.weather.view.ResultView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResultPresenterTest {

    @Test
    public void showsTheListFromTheIntentOrExits() {
        List<String> calls = new ArrayList<>();
        ResultView view = (ResultView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ResultView.class}, (p, m, a) -> {
                    // Records the method name joined with its first argument, so both order and
                    // argument are compared; no-argument calls record just the name.
                    calls.add(m.getName() + (a == null ? "" : a[0]));
                    return m.getName().equals("context") ? LockerApplication.getAppContext() : null;
                });
        ResultPresenter presenter = new ResultPresenter();
        presenter.attachView(view);
        ArrayList<Bundle> days = new ArrayList<>();
        days.add(new Bundle());
        presenter.handleIntent(new Intent().putParcelableArrayListExtra("INTENT_KEY_DATA", days));
        presenter.handleIntent(new Intent().putParcelableArrayListExtra("INTENT_KEY_DATA", new ArrayList<Bundle>()));
        presenter.handleIntent(null);
        // Both sides use the list's toString, so showResults must receive a list printing like
        // days; any context call would also be recorded and fail this exact match.
        assertEquals(List.of("showResults" + days, "exit", "exit"), calls);
    }
}
