/*
 * Builds holders from the list adapter manager outside any RecyclerView. It checks that the
 * constellation card is placed after the recommend card and can be created. Each of the three
 * promo rows opens a VIEW intent when tapped. The guide card's never-show button marks the
 * function guide as closed in WeatherSettings.
 */
package com.brinedor.weather.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.brinedor.locker.R;
import com.brinedor.weather.settings.WeatherSettings;
import com.brinedor.weather.view.adapter.holder.AbsWeatherItemHolder;
import com.brinedor.weather.view.adapter.holder.RecommendHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherListAdapterManagerTest {

    @Test
    public void promoAndGuideCardsAreBuiltAndAnswerTaps() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(a);
        a.setContentView(parent);
        // Created with null, and holders are still made by facotryHolder with an inflater and a
        // parent.
        WeatherListAdapterManager m = new WeatherListAdapterManager(null);
        // A larger position means the constellation card comes after the recommend card.
        assertTrue(m.getItemPosition(WeatherListAdapterManager.VIEW_CONSTELLATION) > m.getItemPosition(WeatherListAdapterManager.VIEW_TYPE_RECOMMEND));
        assertNotNull(m.facotryHolder(a.getLayoutInflater(), parent, WeatherListAdapterManager.VIEW_CONSTELLATION));

        AbsWeatherItemHolder promo = m.facotryHolder(a.getLayoutInflater(), parent, WeatherListAdapterManager.VIEW_TYPE_RECOMMEND);
        RecyclerView promos = promo.itemView.findViewById(R.id.recycler_view);
        // The recommend card holds its own RecyclerView with three entries.
        RecyclerView.Adapter<RecommendHolder.RecommendItemHolder> ad = promos.getAdapter();
        assertEquals(3, ad.getItemCount());
        for (int i = 0; i < 3; i++) {
            // Each entry gets a new holder of view type 0, is bound and is then tapped; each tap
            // must start one VIEW intent, read from the application's shadow.
            RecommendHolder.RecommendItemHolder row = ad.createViewHolder(promos, 0);
            ad.bindViewHolder(row, i);
            row.itemView.performClick();
            Intent open = shadowOf(a.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
        }

        AbsWeatherItemHolder guide = m.facotryHolder(a.getLayoutInflater(), parent, WeatherListAdapterManager.VIEW_FUNCTION_GUIDE);
        guide.itemView.findViewById(R.id.btn_never_show).performClick();
        // Runs posted work so the closed flag is saved before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WeatherSettings.isFunctionGuideClosed());
    }
}
