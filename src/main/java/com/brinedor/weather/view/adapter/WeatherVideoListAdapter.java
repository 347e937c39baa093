/*
 * Fills each row of the item_weather_video_list layout from a WeatherVideoModel through
 * CommonAdapter: convert loads the thumbnail URL into iv_thumbnail with Picasso and sets the
 * duration, title and publishing-time text.
 */
package com.brinedor.weather.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.brinedor.games.utils.BaseViewHolder;
import com.brinedor.games.utils.CommonAdapter;
import com.brinedor.locker.R;
import com.brinedor.weather.apiv2.model.WeatherVideoModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WeatherVideoListAdapter extends CommonAdapter<WeatherVideoModel> {


    public WeatherVideoListAdapter(@NonNull List<WeatherVideoModel> items) {
        super(items, R.layout.item_weather_video_list);
    }
    @Override
    public void convert(BaseViewHolder holder, WeatherVideoModel weatherVideoModel, int position) {
        // Any exception, such as a failed cast or a missing view, is printed and leaves the
        // remaining fields of that row unset.
        try {
            Context context1=holder.getConvertView().getContext();

            Picasso.with(context1).load(weatherVideoModel.getThumb_image()).into((ImageView)holder.getView(R.id.iv_thumbnail));
            holder.setText(R.id.tv_duration,weatherVideoModel.getDuration());

            holder.setText(R.id.tv_title,weatherVideoModel.getTitle());
            holder.setText(R.id.tv_update_time,weatherVideoModel.getPublishingTimeString());
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
