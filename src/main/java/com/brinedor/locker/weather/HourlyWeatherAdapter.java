/*
 * Array adapter that shows hourly forecast rows, each with an hour label, a temperature and an
 * icon loaded from the weather assets folder. The temperature unit preference is read once in the
 * constructor, so a changed setting only shows in a newly built adapter. Row views are recycled
 * through a holder kept as the view's tag.
 */
package com.brinedor.locker.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.views.HelveticalTimeTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 逐小时天气适应器
 */
public class HourlyWeatherAdapter extends ArrayAdapter<WeatherModel> {

	/**
	 * Minutes are always printed as 00, so 14:37 shows as "14:00". The default time zone applies.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:00");
	private LayoutInflater inflater;

	/**
	 * 0 follows the language (Celsius only for Simplified Chinese), 1 forces Celsius and 2 forces
	 * Fahrenheit. Any other value leaves the temperature text unchanged.
	 */
	private int temperatureUnit = 0;

	private static class HourViewHolder {		

		public HelveticalTimeTextView hourText;
		public HelveticalTimeTextView tempText;
		public ImageView icon;
	}

	public HourlyWeatherAdapter(Context context, List<WeatherModel> objects) {
		super(context, R.layout.view_weather_hour_item, objects);		
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		temperatureUnit = SharedPreferencesUtil.getInt2(AppConstants.currentWeatherTemperatureUnit, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HourViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_weather_hour_item, parent, false);

			holder = new HourViewHolder();
			holder.hourText = (HelveticalTimeTextView) convertView.findViewById(R.id.hour_text);
			holder.tempText = (HelveticalTimeTextView) convertView.findViewById(R.id.temp_text);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);

			convertView.setTag(holder);
		} else {
			holder = (HourViewHolder) convertView.getTag();
		}

		try {

			// Date(long) reads weatherTimelong as milliseconds since the epoch.
			Date gmtTime = new Date(getItem(position).weatherTimelong);

			holder.hourText.setText(timeFormat.format(gmtTime));
			
			updateTemperature(holder.tempText, getItem(position));

			// A missing icon clears the image and overwrites the temperature written just above
			// with "N/A". The order matters: if updateTemperature ran later, it would replace the
			// N/A.
			if (getItem(position).icon != null && !getItem(position).icon.equals("")) {
				String imgDir = "assets://weather/" + getItem(position).icon + ".png";
				Bitmap bm = ThemeFiles.loadThemeBitmap(getContext(), null, imgDir);
				holder.icon.setImageBitmap(bm);
			} else {
				holder.icon.setImageBitmap(null);
				holder.tempText.setText("N/A");
			}

		} catch (Exception e) {
			// If a step throws, the rest of the row is not updated, so a recycled view can still
			// show another hour's values.
			e.printStackTrace();
		}

		return convertView;
	}
	
	/**
	 * The cast truncates the value, e.g. 21.8 °C shows as "21°C". With an unrecognised unit the
	 * text view keeps whatever it last showed.
	 */
	private void updateTemperature(TextView txt, WeatherModel item) {
		if (temperatureUnit == 0) {
			if (TCommUtil.WTIsSimpleChinese()) {

				txt.setText((int) item.temp_c + "°C");
			} else {
				txt.setText((int) WeatherModel.celsiusToFahrenheit(item.temp_c) + "°F");
			}

		} else if (temperatureUnit == 1) {// c
			txt.setText((int) item.temp_c + "°C");

		} else if (temperatureUnit == 2) {// f
			txt.setText((int) WeatherModel.celsiusToFahrenheit(item.temp_c) + "°F");
		}
	}

}
