/*
 * Shows a card of up to three news videos inside a weather list: one large entry and two small
 * ones. The constructor binds the views, wires the clicks and renders whatever
 * NewsVideoDataManager has cached. onAttached asks the manager for fresh data only while the list
 * is still empty, and notifyView redraws from modelList each time. modelList is the shared state
 * read by both rendering and onClick, whose clicks open either the video list screen or a video
 * page for the entry at the matching index.
 */
package com.brinedor.weather.view.adapter.holder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.locker.R;
import com.brinedor.weather.apiv2.model.WeatherVideoModel;
import com.brinedor.weather.base.format.NetworkUtils;
import com.brinedor.weather.newsvideo.NewsVideoDataManager;
import com.brinedor.weather.view.acitivity.HtmlVideoActivity;
import com.brinedor.weather.view.acitivity.WeatherVideoListActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class WeatherNewsVideoHolder extends AbsWeatherItemHolder implements View.OnClickListener {
    @BindView(R.id.tv_more)
    TextView tv_more;
    @BindView(R.id.item_big_video)
    View item_big_video;
    @BindView(R.id.item_video1)
    View item_video1;
    @BindView(R.id.item_video2)
    View item_video2;


    @BindView(R.id.iv_big_thumbnail)
    ImageView iv_big_thumbnail;
    @BindView(R.id.iv_small_thumbnail1)
    ImageView iv_small_thumbnail1;
    @BindView(R.id.iv_small_thumbnail2)
    ImageView iv_small_thumbnail2;

    @BindView(R.id.tv_big_title)
    TextView tv_big_title;
    @BindView(R.id.tv_small_title1)
    TextView tv_small_title1;
    @BindView(R.id.tv_small_title2)
    TextView tv_small_title2;


    @BindView(R.id.tv_big_time)
    TextView tv_big_time;
    @BindView(R.id.tv_small_time1)
    TextView tv_small_time1;
    @BindView(R.id.tv_small_time2)
    TextView tv_small_time2;

    /**
     * Index 0 feeds the large entry and indexes 1 and 2 the small ones; entries past index 2 are
     * kept but never shown.
     */
    private List<WeatherVideoModel> modelList = new ArrayList<>();
    private NewsVideoDataManager newsVideoDataManager;

    public WeatherNewsVideoHolder(View itemView) {
        super(itemView);
        // Every setup step sits in one try, so an exception at any step skips all the steps after
        // it and is only printed.
        try {
            ButterKnife.bind(this, itemView);
            // setCompoundDrawables draws a drawable at its own bounds, so the arrow gets explicit
            // bounds of 10 by 14 dp before it is placed at the right side of tv_more.
            Drawable drawable = itemView.getResources().getDrawable(R.mipmap.icon_slide_arrow);
            if (drawable != null) {
                drawable.setBounds(0, 0, NetworkUtils.dpToPx(itemView.getContext(), 10.0F), NetworkUtils.dpToPx(itemView.getContext(), 14.0F));
                tv_more.setCompoundDrawables(null, null, drawable, null);
            }
            tv_more.setOnClickListener(this);
            item_big_video.setOnClickListener(this);
            item_video1.setOnClickListener(this);
            item_video2.setOnClickListener(this);

            newsVideoDataManager = new NewsVideoDataManager(itemView.getContext());
            // The cache fills the list before the first render, so the card can show earlier
            // videos without waiting for the network.
            modelList.clear();
            modelList.addAll(newsVideoDataManager.getCache());
            notifyView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the card from modelList: hindViews or showViews by emptiness, then one slot per
     * available entry. With two entries, for example, the large slot shows entry 0, item_video1
     * shows entry 1 and item_video2 is set GONE; with none, all three slots are GONE.
     */
    private void notifyView() {
        if (modelList.isEmpty()) {
            hindViews();
        } else {
            showViews();
        }

        if (modelList.size() > 0) {
            item_big_video.setVisibility(View.VISIBLE);
            WeatherVideoModel weatherVideoModel = modelList.get(0);
            // The large slot loads getImage while the small slots load getThumb_image; Picasso
            // fills the ImageView asynchronously.
            Picasso.with(itemView.getContext())
                    .load(weatherVideoModel.getImage())
                    .into(iv_big_thumbnail);
            tv_big_title.setText(weatherVideoModel.getTitle());
            tv_big_time.setText(weatherVideoModel.getDuration());

            if (modelList.size() > 1) {
                item_video1.setVisibility(View.VISIBLE);
                weatherVideoModel = modelList.get(1);
                Picasso.with(itemView.getContext())
                        .load(weatherVideoModel.getThumb_image())
                        .into(iv_small_thumbnail1);
                tv_small_title1.setText(weatherVideoModel.getTitle());
                tv_small_time1.setText(weatherVideoModel.getDuration());
                if (modelList.size() > 2) {
                    item_video2.setVisibility(View.VISIBLE);
                    weatherVideoModel = modelList.get(2);
                    Picasso.with(itemView.getContext())
                            .load(weatherVideoModel.getThumb_image())
                            .into(iv_small_thumbnail2);
                    tv_small_title2.setText(weatherVideoModel.getTitle());
                    tv_small_time2.setText(weatherVideoModel.getDuration());
                } else {
                    item_video2.setVisibility(View.GONE);
                }

            } else {
                item_video1.setVisibility(View.GONE);
                item_video2.setVisibility(View.GONE);
            }
        } else {
            item_big_video.setVisibility(View.GONE);
            item_video1.setVisibility(View.GONE);
            item_video2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // Fetching only while the list is empty means a card that already holds cached or loaded
        // videos keeps them and makes no request on later attaches.
        if (modelList == null || modelList.isEmpty()) {
            newsVideoDataManager.getData(new NewsVideoDataManager.DataCallBack() {
                @Override
                public void onLoad(List<WeatherVideoModel> weatherVideoModels) {
                    // A null or empty result is ignored, so the card keeps its current content
                    // instead of being cleared; errors are ignored as well.
                    if (weatherVideoModels != null && !weatherVideoModels.isEmpty()) {
                        modelList.clear();
                        modelList.addAll(weatherVideoModels);
                        notifyView();
                    }
                }

                @Override
                public void onError(String e) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.tv_more:
                    // The Activity casts require the item view to carry an Activity context; a
                    // ClassCastException there, like any other failure in these calls, is caught
                    // and printed.
                    WeatherVideoListActivity.start((Activity) itemView.getContext());
                    break;
                // Each item maps to a fixed index in modelList; notifyView sets GONE any item
                // whose index has no entry.
                case R.id.item_big_video:
                    HtmlVideoActivity.start((Activity) itemView.getContext(), modelList.get(0).getTitle(), modelList.get(0).getVideo_url());
                    break;
                case R.id.item_video1:
                    HtmlVideoActivity.start((Activity) itemView.getContext(), modelList.get(1).getTitle(), modelList.get(1).getVideo_url());
                    break;
                case R.id.item_video2:
                    HtmlVideoActivity.start((Activity) itemView.getContext(), modelList.get(2).getTitle(), modelList.get(2).getVideo_url());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
