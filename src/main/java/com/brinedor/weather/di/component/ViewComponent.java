/*
 * Declares the view-level injector, pairing ViewModule with AppComponent's exposed bindings under
 * ViewScope so two custom views can have their fields filled.
 */
package com.brinedor.weather.di.component;

import android.content.Context;

import com.brinedor.locker.views.WallpaperLockerView;
import com.brinedor.weather.di.ViewScope;
import com.brinedor.weather.di.modules.ViewModule;
import com.brinedor.weather.view.widget.WeatherViewCompat;

@ViewScope
@dagger.Component(
        modules = {ViewModule.class},
        dependencies = {AppComponent.class}
)
public interface ViewComponent {

    //expose
    Context exposeContext();

    //view
    void injectWeatherViewCompat(WeatherViewCompat weatherViewCompat);

    // Like the method above, fills the view's injectable members from this component's graph.
    void injectWallpaperLockerView(WallpaperLockerView wallpaperLockerView);
}
