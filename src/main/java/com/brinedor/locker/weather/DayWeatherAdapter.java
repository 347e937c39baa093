/*
 * Renders one list row per WeatherModel day. Each row shows a month/day label from
 * weatherTimelong, the description, an icon loaded from assets by icon name, and high and low
 * temperatures. The unit setting is read once in the constructor, so a later change shows only in
 * a new adapter. setWeatherList swaps the list reference and refreshes. Rows are recycled through
 * DayViewHolder, so each bind overwrites the label texts.
 */
package com.brinedor.locker.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.ThemeFiles;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DayWeatherAdapter extends BaseAdapter {

	private Context context;
    private LayoutInflater inflater;
    
    /**
     * Pattern M/dd gives an unpadded month and a two-digit day, so 5 March becomes 3/05.
     */
    private java.text.SimpleDateFormat dateFormat = new SimpleDateFormat("M/dd");
	private List<WeatherModel> weatherList;
	
	private int unitType = 0;
	
    private static class DayViewHolder {
        public TextView weekLabel;
        public ImageView iconView;
        public TextView weatherLabel;
        public TextView tempLowLabel;
        public TextView tempHighLabel;
    }
    
	public DayWeatherAdapter(Context context, List<WeatherModel> list){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		
		// 0 picks the unit by locale, 1 shows the stored value as is, and 2 converts through
		// celsiusToFahrenheit; see setTemperatureText.
		this.unitType = SharedPreferencesUtil.getInt2(AppConstants.currentWeatherTemperatureUnit, 0);
		
		// Kept by reference, not copied.
		weatherList = list;
	}
	
	@Override
	public int getCount() {
		return weatherList != null ? weatherList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return weatherList != null ? weatherList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DayViewHolder holder;
		final WeatherModel model = weatherList.get(position);
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.view_weather_daylistview_item, parent, false);

            holder = new DayViewHolder();
            holder.weekLabel = (TextView) convertView.findViewById(R.id.week_label);
            holder.weatherLabel = (TextView) convertView.findViewById(R.id.weather_label);
            holder.iconView = (ImageView) convertView.findViewById(R.id.weather_icon);
            holder.tempHighLabel = (TextView) convertView.findViewById(R.id.tempup_label);
            holder.tempLowLabel = (TextView) convertView.findViewById(R.id.tempdn_label);

            // Set only when a row is inflated; recycled rows keep it.
            holder.tempLowLabel.setTextColor(Color.rgb(159, 227, 254));

			if(!TCommUtil.WTIsChinese())
			{
				// When TCommUtil.WTIsChinese() is false, the description label gets a fixed width
				// of 120, passed through dip2px. The cast assumes weather_label sits inside a
				// FrameLayout in the row layout.
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.weatherLabel.getLayoutParams();
				lp.width = TCommUtil.dip2px(context, 120.0F);
				holder.weatherLabel.setLayoutParams(lp);
			}

            convertView.setTag(holder);
		}else{
			holder = (DayViewHolder) convertView.getTag();
		}

		if(model!=null){
			try{
				holder.weekLabel.setText(dateFormat.format(new Date(model.weatherTimelong)));
				
				// A null or empty icon marks a day without data. All three texts show
				// weather_no_data, and the icon view keeps whatever it last held.
				if(model.icon != null && !model.icon.equals(""))
				{
					holder.weatherLabel.setText(model.weatherDes);

					String assertPath = "assets://weather/" + model.icon + ".png";
					Bitmap bitmap = ThemeFiles.loadThemeBitmap(context, null, assertPath);
					holder.iconView.setImageBitmap(bitmap);
					
					setTemperatureText(holder.tempHighLabel, model, model.temp_max);
					setTemperatureText(holder.tempLowLabel, model, model.temp_min);
				}
				else
				{
					holder.weatherLabel.setText(context.getResources().getString(R.string.weather_no_data));
					holder.tempHighLabel.setText(context.getResources().getString(R.string.weather_no_data));
					holder.tempLowLabel.setText(context.getResources().getString(R.string.weather_no_data));
				}
				
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return convertView;
	}
	
	/**
	 * The value is truncated toward zero after any conversion, so 21.7 shows as 21° and -3.6 as
	 * -3°. With unitType 0, simplified Chinese shows the raw value and other locales convert. Any
	 * other unitType leaves the text unchanged.
	 */
	private void setTemperatureText(TextView tv, WeatherModel weather, float temperature)
	{
		String content = "";
		if (unitType == 0)
        {

        	if (TCommUtil.WTIsSimpleChinese())
        	{
        		content = ((int)temperature) + "\u00b0";
        		
        	}
        	else
        	{
        		int i = (int)WeatherModel.celsiusToFahrenheit(temperature);
        		content = i + "\u00b0";
        	}
        	
        	tv.setText(content);
        }
        else if (unitType == 1)
        {
        	content = ((int)temperature) + "\u00b0";
        	tv.setText(content);
        }
        else if (unitType == 2)
        {
        	int i = (int)WeatherModel.celsiusToFahrenheit(temperature);
    		content = i + "\u00b0";
        	tv.setText(content);
        }
	}

    public void setWeatherList(List<WeatherModel> list){
    	this.weatherList = list;
    	notifyDataSetChanged();
    }

}
