/*
 * Builds its whole layout in code, sizing everything as dp values multiplied by the display
 * density. Clicks on the weather part and on the two buttons go to a single BigViewCallback; until
 * one is set, they do nothing. updateWeather fills the texts from a WeatherModel in the unit
 * chosen in WeatherSettings and loads the icon through Glide.
 */
package com.brinedor.weather.view.floatball;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.weather.api.WeatherBallRes;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.settings.WeatherSettings;
import com.bumptech.glide.Glide;

/**
 * The big window of the weather ball: city, icon, current temperature, description with max/min,
 * and buttons for settings and close. A tap on the weather part opens the weather screen.
 */
public class FloatWindowBigView extends LinearLayout {

    public interface BigViewCallback {
        void onWeatherClick();

        void onClose();

        void onSettingsClick();
    }

    private final TextView tvCity;
    private final ImageView imgIcon;
    private final TextView tvTemp;
    private final TextView tvDesc;
    private BigViewCallback callBack;

    public FloatWindowBigView(Context context) {
        super(context);
        // Sizes below are in dp. At density 2.0, the 16 dp padding becomes 32 px, the weather part
        // 480 px wide, and the icon 128 px square.
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(8 * density);
        // ARGB 0xDD000000 is black with alpha 221 of 255, so the background is mostly opaque.
        bg.setColor(0xDD000000);
        setBackgroundDrawable(bg);

        LinearLayout weatherPart = new LinearLayout(context);
        weatherPart.setOrientation(VERTICAL);
        weatherPart.setGravity(Gravity.CENTER_HORIZONTAL);
        // Only the weather part opens the weather screen; the button row sits outside it.
        weatherPart.setOnClickListener(v -> {
            if (callBack != null) callBack.onWeatherClick();
        });
        // The weather part is fixed at 240 dp wide. This width also sets how far the full-width
        // button row below can stretch.
        addView(weatherPart, new LayoutParams((int) (240 * density), LayoutParams.WRAP_CONTENT));

        tvCity = newText(context, 18);
        weatherPart.addView(tvCity);
        imgIcon = new ImageView(context);
        int iconSize = (int) (64 * density);
        weatherPart.addView(imgIcon, new LayoutParams(iconSize, iconSize));
        tvTemp = newText(context, 36);
        weatherPart.addView(tvTemp);
        tvDesc = newText(context, 14);
        weatherPart.addView(tvDesc);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        LayoutParams buttonsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = padding;
        addView(buttons, buttonsParams);

        TextView btnSettings = newText(context, 14);
        btnSettings.setText("\u2699");
        btnSettings.setOnClickListener(v -> {
            if (callBack != null) callBack.onSettingsClick();
        });
        // Zero width with weight 1 on both buttons splits the row evenly between them.
        buttons.addView(btnSettings, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView btnClose = newText(context, 14);
        btnClose.setText("\u2715");
        btnClose.setOnClickListener(v -> {
            if (callBack != null) callBack.onClose();
        });
        buttons.addView(btnClose, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * setTextSize takes the number as sp by default.
     */
    private static TextView newText(Context context, int sizeSp) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(sizeSp);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    public void setCallBack(BigViewCallback callBack) {
        this.callBack = callBack;
    }

    public void updateWeather(Context context, WeatherModel weatherModel) {
        // A null model leaves whatever was shown before.
        if (weatherModel == null) {
            return;
        }
        // Any unit other than Fahrenheit shows the Celsius values.
        boolean fahrenheit = WeatherSettings.getTempUnit() == WeatherSettings.tempUnitFahrenheit;
        tvCity.setText(weatherModel.getCity());
        float temp = fahrenheit ? weatherModel.getCurrentTempFah() : weatherModel.getCurrentTemp();
        float max = fahrenheit ? weatherModel.getTempMaxFah() : weatherModel.getTempMax();
        float min = fahrenheit ? weatherModel.getTempMinFah() : weatherModel.getTempMin();
        // The int cast truncates rather than rounds, so 21.8 shows as 21° and -3.7 as -3°.
        tvTemp.setText((int) temp + "\u00b0");
        tvDesc.setText(weatherModel.getWeatherDesc() + " " + (int) max + "\u00b0/" + (int) min + "\u00b0");
        WeatherBallRes res = weatherModel.getWeatherBallRes();
        if (res != null) {
            // Glide is given the application context, so the load is not tied to the lifecycle of
            // the context passed in. Without ball resources, the icon keeps its previous image.
            Glide.with(context.getApplicationContext()).load(res.getIcon()).into(imgIcon);
        }
    }
}
