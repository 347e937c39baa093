/*
 * Builds the recommendation card: a horizontal list of a fixed set of entries, each with an icon,
 * title, description and divider, that opens its link when tapped. The constructor fills the list
 * only while WeatherSettings.isAdClosed() is false and calls hindViews otherwise. onAttached
 * decides again between showViews and hindViews each time the card is attached, and
 * RecommendAdapter binds the entries to RecommendItemHolder rows.
 */
package com.brinedor.weather.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.brinedor.locker.R;
import com.brinedor.weather.api.model.RecommendModel;
import com.brinedor.weather.base.format.NetworkUtils;
import com.brinedor.weather.settings.WeatherSettings;

import java.util.ArrayList;
import java.util.List;

public class RecommendHolder extends AbsWeatherItemHolder {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    public RecommendHolder(View itemView) {
        super(itemView);
        // If any setup step throws, the exception is dropped and the card keeps whatever state it
        // had reached.
        try {
            ButterKnife.bind(this, itemView);
            // The adapter and layout manager are installed only on this branch, so otherwise the
            // list has no adapter at all.
            if (!WeatherSettings.isAdClosed()) {
                Context context = itemView.getContext();
                RecommendAdapter adapter = new RecommendAdapter(context);
                List<RecommendModel> data = getRecommendModels();
                adapter.addRecommendList(data);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(adapter);
                recyclerView.setNestedScrollingEnabled(false);
            } else {
                hindViews();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns a new list of three entries in display order: music player, keyboard, lock screen.
     * Each entry carries an image path, title, description, a package name and the link opened on
     * tap.
     */
    private List<RecommendModel> getRecommendModels() {
        List<RecommendModel> list = new ArrayList<>();
        // The images come from the recommend folder of the app's bundled assets.
        String imgUrlPrefix = "file:///android_asset/recommend/";
        //音乐
        RecommendModel music = new RecommendModel(imgUrlPrefix + "music.png",
                "Music player", "The best music player you've ever had.",
                "com.brinedor.musicplayer",
                "market://details?id=com.brinedor.musicplayer");
        //emoji gif
        RecommendModel keyBoard = new RecommendModel(imgUrlPrefix + "keyboard.png",
                "Emoji Keyboard", "Cute emoji keyboard with variety of themes and GIFs.",
                "com.emoji.input.gif.theme.keyboard"
                , "https://ad.apps.fm/U38vbx0_KuP2_5kUGNI3Zq5px440Px0vtrw1ww5B54zY4NlYw3LGXK8XrIj9oRONf0xYGGL0ogdBfUWPt9Kz_ez70YSEc0jnIeMYflcam1N5fUe0EbDB36efThyn9a4B");
        //锁屏
        RecommendModel lockScreen = new RecommendModel(imgUrlPrefix + "lock_screen.png",
                "Lock Screen", "The most powerful lock screen in the world",
                "com.brinedor.locker"
                , "https://ad.apps.fm/VSyViPxS3K4Ztju9g41HJK5px440Px0vtrw1ww5B54xb30c4GH5fG3CQu3ZH4tSLm5a5LnBQKB22TkMnWG93oeFW6hfeJx8O8aPeS4UVS4U");
        list.add(music);
        list.add(keyBoard);
        list.add(lockScreen);

        return list;
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // The card shows only while isAdClosed() is false and either isRestricted() or
        // isRecommendDisabled() is false. For example restricted, not disabled and ads open falls
        // to the second branch and shows; restricted and disabled calls hindViews.
        if (!NetworkUtils.isRestricted() && !WeatherSettings.isAdClosed()) {
            showViews();
        } else if (!com.brinedor.weather.view.guide.FunctionGuideConfig.isRecommendDisabled() && !WeatherSettings.isAdClosed()) {
            showViews();
        } else {
            hindViews();
        }

    }


    public static class RecommendItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.divide_line)
        View line;

        public RecommendItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Starts with an empty list, so the count is 0 before addRecommendList.
     */
    public static class RecommendAdapter extends RecyclerView.Adapter<RecommendItemHolder> {

        private List<RecommendModel> data;
        private final LayoutInflater inflater;
        private final Context context;

        private RecommendAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = new ArrayList<>();
        }

        @Override
        public RecommendItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecommendItemHolder(inflater.inflate(R.layout.item_recommend, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecommendItemHolder holder, int position) {
            final RecommendModel model = data.get(position);
            Glide.with(context).load(model.getImgUrl()).crossFade().into(holder.img);
            holder.tvTitle.setText(model.getTitle());
            holder.tvDesc.setText(model.getDesc());
            // The listener is replaced on every bind, so a recycled row opens its current entry's
            // link; entries without a URL ignore taps.
            holder.itemView.setOnClickListener((View v) -> {
                if (model.getUrl() != null) {
                    NetworkUtils.openMarketUrl(model.getUrl(), context);
                }
            });
            // The divider is hidden only on the last row and set visible otherwise because rows
            // are recycled; with three entries rows 0 and 1 show it and row 2 does not.
            if (position == data.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Keeps the given list itself rather than a copy and redraws all rows; a null list gives a
         * count of 0.
         */
        public void addRecommendList(List<RecommendModel> list) {
            this.data = list;
            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            return data != null ? data.size() : 0;
        }
    }
}
