/*
 * Shows a two-option dialog for choosing Celsius or Fahrenheit and keeps the choice in
 * SharedPreferencesUtil under AppConstants.currentWeatherTemperatureUnit, writing 1 for Celsius
 * and 2 for Fahrenheit. The constructors inflate the layout and wire the clicks. Each click stores
 * its value, then calls reloadImage, which reads the stored value back and swaps the on/off
 * drawables, and then calls the optional listener. An unset value reads as 0, and its default is
 * decided by TCommUtil.WTIsSimpleChinese().
 */
package com.brinedor.locker.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

public class WeatherTemperatureDialog extends Dialog {
    /**
     * Optional callback; it stays null until setListener is given a non-null value, so the click
     * handlers check it before use.
     */
    private SelectWeatherTemperUnitListener listener;

    private ImageView fahrenheitImage, celsiusImage;
    private RelativeLayout f_layout,c_layout;

    public WeatherTemperatureDialog(Context context) {
        super(context);
        initView();
    }

    public WeatherTemperatureDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }


    /**
     * Both constructors call this, so every instance has its views and click handlers wired before
     * it can be shown.
     */
    private void initView(){
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View  contentView = mInflater.inflate(R.layout.view_select_weather_temperature, null);
        // The content is added full width and with wrapped height, so the dialog's height follows
        // the inflated layout.
        addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initImageView(contentView);
    }

    private void initImageView(View contentView) {
        fahrenheitImage = (ImageView) contentView.findViewById(R.id.f_img);
        celsiusImage = (ImageView) contentView.findViewById(R.id.c_img);
        f_layout= (RelativeLayout) contentView.findViewById(R.id.f_layout);
        c_layout= (RelativeLayout) contentView.findViewById(R.id.c_layout);
        // Runs before any click handler exists, so the dialog opens showing the unit that is
        // already stored.
        reloadImage();
        // Both the whole row and its image react to a tap, and both paths store the same value, so
        // either target selects Fahrenheit.
        f_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is stored before reloadImage runs, because reloadImage reads the
                // selection back from preferences rather than taking it as an argument.
                SharedPreferencesUtil.putInt(AppConstants.currentWeatherTemperatureUnit, 2);
                reloadImage();
                if(listener != null) {
                    listener.onClickFahrenheit();
                }

            }
        });

        // The Celsius row; it mirrors the Fahrenheit handler but stores 1.
        c_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.putInt(AppConstants.currentWeatherTemperatureUnit, 1);
                reloadImage();
                if(listener != null) {
                    listener.onClickCelsius();
                }

            }
        });
        fahrenheitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.putInt(AppConstants.currentWeatherTemperatureUnit, 2);
                reloadImage();
                if(listener != null) {
                    listener.onClickFahrenheit();
                }

            }
        });
        celsiusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.putInt(AppConstants.currentWeatherTemperatureUnit, 1);
                reloadImage();
                if(listener != null) {
                    listener.onClickCelsius();
                }

            }
        });

    }

    private void reloadImage(){
        // The default of 0 means "nothing chosen yet"; the first branch turns that into a display
        // based on the language check.
        int selectValue=SharedPreferencesUtil.getInt2(AppConstants.currentWeatherTemperatureUnit, 0);
        if (selectValue == 0){
            // With no stored choice, Celsius is marked when TCommUtil.WTIsSimpleChinese() returns
            // true, otherwise Fahrenheit.
            if (TCommUtil.WTIsSimpleChinese()) {
               celsiusImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.l_setting_password_on));
               fahrenheitImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.l_setting_password_off));
            }
            else {
                fahrenheitImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.l_setting_password_on));
                celsiusImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.l_setting_password_off));
            }
        }
        else if (selectValue == 1) {
            celsiusImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.l_setting_password_on));
            fahrenheitImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.l_setting_password_off));
        }
        else {
            fahrenheitImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.l_setting_password_on));
            celsiusImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.l_setting_password_off));
        }
    }

    /**
     * Null is ignored, so once a listener has been set it can only be replaced, never cleared.
     */
    public void setListener(SelectWeatherTemperUnitListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    public interface SelectWeatherTemperUnitListener {
        public void onClickFahrenheit();
        public void onClickCelsius();
    }
}
