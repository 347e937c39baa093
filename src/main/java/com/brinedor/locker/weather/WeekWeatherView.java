/*
 * Shows a row of day forecasts. setWeatherList clears the row and adds one
 * WeatherTempLineItemView2 per WeatherModel, with weekday, date, max/min temperature and icon. The
 * unit setting is read once when the view is built, and formatTemperature applies it to each
 * value.
 */
package com.brinedor.locker.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.views.WeatherTempLineItemView2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WeekWeatherView extends FrameLayout {

    private LinearLayout lineLayout;

	
	/**
	 * Unpadded month and two-digit day, for example 3/05.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("M/dd");
	
	private int unitType = 0;
	
	public WeekWeatherView(Context context) {
		super(context);
		initViews();
	}
	
	public WeekWeatherView(Context context, AttributeSet attrs){
		super(context, attrs);
		initViews();
	}
	
	public WeekWeatherView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_week_weather, this, true);

		lineLayout = (LinearLayout) findViewById(R.id.lin_weather_line);
		
		// Read only here, so a unit change shows only after the view is recreated.
		unitType = SharedPreferencesUtil.getInt2(AppConstants.currentWeatherTemperatureUnit, 0);
	}
	
	public void setWeatherList(List<WeatherModel> weatherList){
		try
		{
			// A null or empty list skips the rebuild and leaves the previous items in place.
			if(weatherList!=null && weatherList.size()!=0){
				lineLayout.removeAllViews();
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				// Each item gets weight 1, so the row width is split equally; five items take a
				// fifth each. One params object is shared by all items.
				lp.weight=1;
				lp.gravity = Gravity.CENTER;

				String temp;
				// One Date is reused and reset from weatherTimelong for every item.
				Date date = new Date();
				WeatherTempLineItemView2 itemView;
				for(int i=0; i<weatherList.size(); i++ ){
					itemView = new WeatherTempLineItemView2(getContext());
					
					date.setTime(weatherList.get(i).weatherTimelong);
					itemView.getmDay().setText(AppUtils.formatWeekday(date));;
					
					// The first item shows only its weekday, with no date text.
					if (i != 0) {
						itemView.getmDate().setText(dateFormat.format(date));
					}

                    // Only index 4, the fifth item, hides its line view; later items in a longer
                    // list keep theirs.
                    if (i == 4) {
                        itemView.getmLine().setVisibility(View.GONE);
                    }
					
					// Max then min, joined by a slash. For example, 21.7 and 12.3 with unitType 1
					// give 21°/12°.
					temp = formatTemperature(weatherList.get(i).temp_max, weatherList.get(i));
					temp += "/";
					temp += formatTemperature(weatherList.get(i).temp_min, weatherList.get(i));
					
					itemView.getmTemp().setText(temp);
					
					// Without an icon name, no bitmap is set on the item.
					if(weatherList.get(i).icon != null && !weatherList.get(i).icon.equals(""))
					{
						String assertPath = "assets://weather/" + weatherList.get(i).icon + ".png";
						
						Bitmap bitmap1 = ThemeFiles.loadThemeBitmap(getContext(),null, assertPath);
						itemView.getmIcon().setImageBitmap(bitmap1);
					}
					
					
					lineLayout.addView(itemView, lp);
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Same rules as the day list: truncate to int after any conversion. An unknown unitType
	 * returns an empty string, leaving just the slash.
	 */
	private String formatTemperature(float temper, WeatherModel weather)
	{
		String content = "";
		if (unitType == 0)
        {

        	if (TCommUtil.WTIsSimpleChinese())
        	{
        		content = ((int)temper) + "\u00b0";
        	}
        	else
        	{
        		int i = (int)WeatherModel.celsiusToFahrenheit(temper);
        		content = i + "\u00b0";
        	}
        	
        }
        else if (unitType == 1)
        {
        	content = ((int)temper) + "\u00b0";
        }
        else if (unitType == 2)
        {
        	int i = (int)WeatherModel.celsiusToFahrenheit(temper);
    		content = i + "\u00b0";
        }
		
		return content;
	}

}
