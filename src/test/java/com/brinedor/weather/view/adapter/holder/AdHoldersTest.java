/*
 * Checks the three ad card holders against a fake ad config. The config gives each placement one
 * AdMob unit and one template, and the AdManager instance is cleared before any card asks. Each
 * row starts GONE and becomes VISIBLE once its request loads after the looper idles. A tap on each
 * loaded AdMob view posts an AppLockEvent named unLockView on EventBus. With ads closed in
 * WeatherSettings, a new banner stays GONE and closeAd hides the game row.
 */
package com.brinedor.weather.view.adapter.holder;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.SharedPreferencesUitl;
import com.brinedor.adcommon.Utils;
import com.brinedor.locker.R;
import com.brinedor.locker.applock.model.AppLockEvent;
import com.brinedor.weather.settings.WeatherSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdHoldersTest {

    /**
     * Holds the names of the AppLockEvents received while this test is registered with EventBus.
     */
    private final List<String> unlocks = new ArrayList<>();

    /**
     * EventBus calls this for each AppLockEvent while the instance is registered.
     */
    @Subscribe
    public void onEvent(AppLockEvent e) {
        unlocks.add(e.name);
    }

    @Test
    public void eachCardRequestsItsPlacementShowsTheRowWhenLoadedAndATapUnlocks() {
        Application app = RuntimeEnvironment.getApplication();
        StringBuilder list = new StringBuilder();
        // Three placements, one per holder type: the weather banner, the wall card and the game
        // panel.
        int[] placements = {R.string.ad_position_piplocker_app_weather_one, R.string.ad_position_piplocker_locker_weather_two,
                R.string.ad_position_piplocker_locker_game_pannel};
        for (int p : placements) {
            // Adds one placement entry keyed by the placement string, with commas only between
            // entries. Its AdMob ad id is "u" followed by the resource id, and it has a template
            // with tid 3.
            list.append(list.length() == 0 ? "" : ",").append('"').append(app.getString(p)).append("\":{\"platform\":[{\"from\":\"admob\",\"data\":[{\"adid\":\"u")
                    .append(p).append("\"}]}],\"template\":[{\"tid\":3,\"ad_icon\":1,\"title\":{\"color\":\"#FF0000\",\"font\":\"16\"},\"description\":{\"color\":\"#00FF00\",\"font\":\"13\"},"
                    + "\"download_button\":{\"color\":\"#0000FF\",\"font\":\"14\",\"dynamic\":0},\"background\":{\"color\":\"#000000\"}}]}");
        }
        // The config's version is set to the app's own version code.
        SharedPreferencesUitl.setSharedPreferencesString(app, "ad_config_str",
                "{\"version\":\"" + Utils.getVersionCode(app) + "\",\"list\":{" + list + "}}");
        // Clears the shared AdManager before the holders make their requests.
        AdManager.instance(app).clear();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        host.setContentView(parent);
        LayoutInflater inflater = LayoutInflater.from(host);

        AdBannerHolder banner = new AdBannerHolder(inflater.inflate(R.layout.view_weather_banner_ad3, parent, false));
        AdHolder wall = new AdHolder(inflater.inflate(R.layout.view_weather_wall_ad, parent, false));
        AdBannerHolderForGameList game = new AdBannerHolderForGameList(inflater.inflate(R.layout.holder_ad_banner_forgamelist, parent, false));
        View[] rows = {banner.itemView, wall.itemView, game.itemView};
        for (View row : rows) {
            parent.addView(row);
            // Each row starts GONE before any ad has loaded.
            assertEquals(View.GONE, row.getVisibility());
        }
        // The banner and wall cards ask for ads through setWeatherType and setAttached; the game
        // card asks through active.
        banner.setWeatherType(true);
        banner.setAttached(true);
        wall.setWeatherType(true);
        wall.setAttached(true);
        game.active();
        // Delivers the load callbacks, which make the rows visible.
        shadowOf(Looper.getMainLooper()).idle();

        for (View row : rows) {
            assertEquals(View.VISIBLE, row.getVisibility());
        }
        // A tap on an AdMob row unlocks the locker.
        EventBus.getDefault().register(this);
        // The first child of each ad container is the loaded AdMob view, and registering only
        // around these three taps limits which events are counted.
        banner.bannerView.getChildAt(0).performClick();
        wall.adView.getChildAt(0).performClick();
        game.bannerView.getChildAt(0).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals(List.of("unLockView", "unLockView", "unLockView"), unlocks);

        // With ads closed a new card requests nothing and the game row hides.
        WeatherSettings.setAdClosed(true);
        AdBannerHolder closed = new AdBannerHolder(inflater.inflate(R.layout.view_weather_banner_ad3, parent, false));
        parent.addView(closed.itemView);
        closed.setWeatherType(true);
        closed.setAttached(true);
        game.closeAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, closed.itemView.getVisibility());
        assertEquals(View.GONE, game.itemView.getVisibility());
        // Sets ads back to open after the closed-ads checks.
        WeatherSettings.setAdClosed(false);
    }
}
