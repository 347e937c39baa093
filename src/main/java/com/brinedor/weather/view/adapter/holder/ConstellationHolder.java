/*
 * Weather-list row that shows a zodiac sign, its date range, an image and a horoscope text, and
 * lets the user pick another sign from a horizontal list. All of it is gated by isShowView: unless
 * the default locale's language is English, the constructor installs no adapter or listeners and
 * bindData returns at once. bindData stores the latest models and list and then redraws. On a tap,
 * the inner ConstellationAdapter posts the chosen model on RxBus and shows progressBar until new
 * models arrive, an item is attached or three seconds pass.
 */
package com.brinedor.weather.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.brinedor.locker.R;
import com.brinedor.weather.api.model.ConstellationModel;
import com.brinedor.weather.api.model.HoroscopeModel;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.base.format.Analytics;

import java.util.List;
import java.util.Locale;

public class ConstellationHolder extends AbsWeatherItemHolder {
    @BindView(R.id.constellation_iv)
    ImageView imageView;


    @BindView(R.id.choose_cancel_iv)
    ImageView imageViewcancel;

    @BindView(R.id.horizontal_scroll_view)
    RelativeLayout relativeLayout;

    @BindView(R.id.choose_rl)
    RelativeLayout relativeLayout1;


    @BindView(R.id.drop_down_text)
    TextView dropDownTextView;

    @BindView(R.id.drop_down_text2)
    TextView dropDownTextView2;

    @BindView(R.id.drop_down_iv)
    ImageView imageViewdown;

    @BindView(R.id.drop_up_iv)
    ImageView imageViewup;

    @BindView(R.id.tv_constellation)
    TextView text_constellation;

    @BindView(R.id.tv_constellation_time)
    TextView text_constellation_time;

    @BindView(R.id.luck_iv)
    ImageView imageluck;

    @BindView(R.id.constellation_choose_recyclerview)
    RecyclerView recyclerView;
    /**
     * Created only when isShowView holds; otherwise it stays null, and bindData returns early
     * before it would be used.
     */
    ConstellationAdapter constellationAdapter;

    /**
     * Last non-empty sign list given to bindData; a later null or empty list does not replace it.
     */
    private List<ConstellationModel> list;

    private ConstellationModel constellationModel;

    private HoroscopeModel horoscopeModel;

    /**
     * Chooses which panel bindData shows: true shows relativeLayout1, the panel that imageView
     * opens, and false shows relativeLayout.
     */
    private boolean isConstellationSelectState = false;
    @BindView(R.id.constellation_progressbar)//星座progressbar
    ProgressBar progressBar;

    boolean flag = false;
    Context context;

    public ConstellationHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        hindViews();
        if (isShowView()) {
            constellationAdapter = new ConstellationAdapter(itemView.getContext());
            // A horizontal layout makes the signs scroll sideways, and turning off nested
            // scrolling keeps this inner list out of the enclosing list's nested-scroll handling.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(constellationAdapter);

            // The arrows and the two texts act as toggles. Expanding hides dropDownTextView and
            // the down arrow and shows dropDownTextView2 with the up arrow, collapsing does the
            // reverse, and flag records which one ran last.
            imageViewdown.setOnClickListener(this::expandConstellation);

            imageViewup.setOnClickListener(this::collapseConstellation);

            dropDownTextView.setOnClickListener(this::expandConstellationFromText);

            dropDownTextView2.setOnClickListener(v -> {//点击文字收起星座解释
                Analytics.logEvent("点击文字星座收缩");
                dropDownTextView2.setVisibility(View.GONE);
                dropDownTextView.setVisibility(View.VISIBLE);
                imageViewdown.setVisibility(View.VISIBLE);
                imageViewup.setVisibility(View.GONE);
                flag = false;
            });

            // Tapping the sign image swaps relativeLayout for relativeLayout1; the cancel icon
            // below and an item tap in the adapter swap them back.
            imageView.setOnClickListener(v -> {//星座选择
                Analytics.logEvent("星座选择");
                relativeLayout1.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);
            });

            imageViewcancel.setOnClickListener(v -> {//星座选择取消
                relativeLayout1.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
            });

        }
    }

    final void expandConstellation(View v) {
        Analytics.logEvent("星座下拉");
        dropDownTextView.setVisibility(View.GONE);
        dropDownTextView2.setVisibility(View.VISIBLE);
        imageViewdown.setVisibility(View.GONE);
        imageViewup.setVisibility(View.VISIBLE);
        flag = true;
    }

    final void collapseConstellation(View v) {
        Analytics.logEvent("星座收缩");
        dropDownTextView2.setVisibility(View.GONE);
        dropDownTextView.setVisibility(View.VISIBLE);
        imageViewdown.setVisibility(View.VISIBLE);
        imageViewup.setVisibility(View.GONE);
        flag = false;
    }

    final void expandConstellationFromText(View v) {
        Analytics.logEvent("点击文字星座下拉");
        dropDownTextView.setVisibility(View.GONE);
        dropDownTextView2.setVisibility(View.VISIBLE);
        imageViewdown.setVisibility(View.GONE);
        imageViewup.setVisibility(View.VISIBLE);
        flag = true;
    }

    private boolean isShowView() {
        // Only language codes are compared, so any English locale such as en_GB passes whatever
        // its country.
        return Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage());
    }

    public void bindData(ConstellationModel constellationModel, List<ConstellationModel> list, HoroscopeModel horoscopeModel) {
        if (!isShowView()) {
            return;
        }
        // Both models are needed to redraw the header; if either is null, the previously stored
        // models stay and only the list and panel steps below run.
        if (constellationModel != null && horoscopeModel != null) {
            this.constellationModel = constellationModel;
            this.horoscopeModel = horoscopeModel;
            showViews();
            progressBar.setVisibility(View.GONE);

            String zodiac = constellationModel.getZodiac();
            text_constellation.setText(zodiac);

            String from = constellationModel.getFrom();
            String to = constellationModel.getTo();
            text_constellation_time.setText(from + "—" + to);

            String h = horoscopeModel.getHoroscope();

            Log.d("111", "flag__" + flag);
            flag = true;
            // Each new binding resets the row to the collapsed state with the down arrow showing,
            // whatever the user had expanded. Both text views get the same horoscope, so toggling
            // only swaps their visibility.
            dropDownTextView.setVisibility(View.VISIBLE);
            dropDownTextView2.setVisibility(View.GONE);
            imageViewdown.setVisibility(View.VISIBLE);
            imageViewup.setVisibility(View.GONE);

            dropDownTextView.setText(h);
            dropDownTextView2.setText(h);

            Glide.with(context).load(constellationModel.getImg()).into(imageluck);

        }

        if (list != null && !list.isEmpty()) {
            this.list = list;
        }

        // Runs whenever a horoscope has ever been stored, even if this call passed nulls, so a
        // list arriving on its own still refreshes the chooser; the sign image that opens the
        // chooser is hidden while there is no list.
        if (this.horoscopeModel != null) {
            if (this.list != null && !this.list.isEmpty()) {
                imageView.setVisibility(View.VISIBLE);
                constellationAdapter.setData(this.list);
            } else {
                imageView.setVisibility(View.GONE);
            }

            if (isConstellationSelectState) {
                relativeLayout.setVisibility(View.GONE);
                relativeLayout1.setVisibility(View.VISIBLE);
            } else {
                relativeLayout1.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Non-static inner class, so item taps can reach the outer holder's panels, progressBar and
     * flag.
     */
    class ConstellationAdapter extends RecyclerView.Adapter<ConstellationItemHolder> {
        private LayoutInflater layoutInflater;
        List<ConstellationModel> list;
        Context context;

        private ConstellationAdapter(Context context) {
            this.layoutInflater = LayoutInflater.from(context);
            this.context = context;
        }

        public void setData(List<ConstellationModel> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public ConstellationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ConstellationItemHolder(layoutInflater.inflate(R.layout.item_constellation_choose, parent, false));
        }

        @Override
        public void onBindViewHolder(ConstellationItemHolder holder, int position) {//适配器
            // Each rebind of a recycled holder replaces the click listener, which captures this
            // position's model, so a tap sends the sign the row was last bound with.
            ConstellationModel model = list.get(position);
            holder.constellationtext.setText(model.getZodiac());
            Glide.with(context).load(model.getImg()).into(holder.constellationimage);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//发送选中的星座
                    flag = true;
                    // Posts the chosen model on RxBus with EVENT_CODE_CONSTELLATION_CHANGED, then
                    // closes the chooser panel and shows progressBar. The bar is hidden again by
                    // bindData receiving both models, by onViewAttachedToWindow, or by the delayed
                    // task after 3 * 1000 = 3000 ms.
                    RxBus.getInstance().post(new Message2(Message2.EVENT_CODE_CONSTELLATION_CHANGED, model));
                    relativeLayout1.setVisibility(View.GONE);
                    relativeLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.postDelayed(()->{
                        try {
                            progressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, 3 * 1000);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }


        @Override
        public void onViewAttachedToWindow(ConstellationItemHolder holder) {
            super.onViewAttachedToWindow(holder);
            // Attaching any chooser item also hides progressBar, so an item scrolling into view
            // can end the loading indicator early.
            progressBar.setVisibility(View.GONE);
        }
    }
}
