/*
 * Shows a horizontal strip of feature guide cards, each offering to switch a feature on, together
 * with a never-show button. The constructor binds views and gives FunctionGuideAdapter the
 * holder's own dataList, so holder and adapter edit one shared list. Each time the holder is
 * attached, notifyDataList works out which cards apply. Tapping a card posts a Message2 on RxBus
 * for other code to act on. Closing a card, or applying the remove-ads card, goes through
 * removeItem, which hides the strip once the list is empty; addItem puts a card back.
 */
package com.brinedor.weather.view.adapter.holder;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.games.utils.BaseViewHolder;
import com.brinedor.games.utils.CommonAdapter;
import com.brinedor.games.utils.ScreenUtil;
import com.brinedor.locker.R;
import com.brinedor.weather.api.model.FunctionGuideModel;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.base.format.NetworkUtils;
import com.brinedor.weather.settings.WeatherSettings;
import com.brinedor.weather.view.guide.FunctionGuideConfig;

import java.util.ArrayList;
import java.util.List;

public class FunctionGuideHolder extends AbsWeatherItemHolder {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_never_show)
    TextView btn_never_show;

    /**
     * The single list that both the holder and its adapter read and change; the adapter is given
     * this same reference, so edits made by either one are seen by both.
     */
    private List<FunctionGuideModel> dataList = new ArrayList<>();

    private FunctionGuideAdapter functionGuideAdapter;


    public FunctionGuideHolder(View itemView) {
        super(itemView);
        // The strip starts hidden and is shown at the end of the constructor only when the network
        // is available.
        hindViews();
        try {
            ButterKnife.bind(this, itemView);
            Context context = itemView.getContext();

            functionGuideAdapter = new FunctionGuideAdapter(dataList);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // The first card gets activity_horizontal_margin on its left, middle cards get a 15 dp
            // gap, and the last card gets the margin on both sides.
            recyclerView.addItemDecoration(new SpaceItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), ScreenUtil.dip2px(context, 15.0F)));
            recyclerView.setAdapter(functionGuideAdapter);
            recyclerView.setNestedScrollingEnabled(false);
            btn_never_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the closed flag and posts the closed event; the holder does not hide
                    // itself here and leaves that to whoever handles the event.
                    WeatherSettings.setFunctionGuideClosed(true);
                    Analytics.logEvent("常驻引导 不再显示 点击");
                    RxBus.getInstance().post(new Message2(Message2.EVENT_CODE_FUNCTION_GUIDE_CLOSED));
                }
            });
            if (NetworkUtils.isNetworkAvailable()) {
                showViews();
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // The card list is worked out again on every attach, so the guide config is read at that
        // time.
        notifyDataList();
    }

    public void notifyDataList() {
        // When offline the strip is hidden, but dataList is left as it is.
        if (!NetworkUtils.isNetworkAvailable()) {
            hindViews();
            return;
        }

        // Candidates are collected in a fixed order, one card for each guide whose config check
        // passes.
        List<FunctionGuideModel> tempList = new ArrayList<>();
        if (FunctionGuideConfig.shouldShowLockScreenGuide()) {
            tempList.add(new FunctionGuideModel(Message2.EVENT_CODE_SWITCH_LOCK_SCREEN));
        }
        if (FunctionGuideConfig.shouldShowQuickToolsGuide()) {
            tempList.add(new FunctionGuideModel(Message2.EVENT_CODE_SWITCH_QUICK_TOOLS));
        }
        if (FunctionGuideConfig.shouldShowNotificationBarGuide()) {
            tempList.add(new FunctionGuideModel(Message2.EVENT_CODE_SWITCH_NOTIFICATION));
        }
        if (FunctionGuideConfig.shouldShowLocalPushGuide()) {
            tempList.add(new FunctionGuideModel(Message2.EVENT_CODE_SWITCH_INFORMATION_PUSH));
        }
        if (FunctionGuideConfig.shouldShowWeatherBallGuide()) {
            tempList.add(new FunctionGuideModel(Message2.EVENT_CODE_SWITCH_WEATHER_BALL));
        }
        if (FunctionGuideConfig.shouldShowWeatherAlarmGuide()) {
            tempList.add(new FunctionGuideModel(Message2.EVENT_CODE_OPEN_ALARM_CLOCK));
        }
        if (FunctionGuideConfig.shouldShowChargingProtectionGuide()) {
            tempList.add(new FunctionGuideModel(Message2.EVENT_CODE_SWITCH_CHARGING_PROTECT));
        }
        if (FunctionGuideConfig.shouldShowRemoveAdsGuide()) {
            tempList.add(new FunctionGuideModel(Message2.EVENT_CODE_SWITCH_REMOVE_AD));
        }

        // When guides are switched off or none apply, the list is emptied, so isNeedHide returns
        // true.
        if (!FunctionGuideConfig.isFunctionGuideVisible() || tempList.isEmpty()) {
            dataList.clear();
            if (functionGuideAdapter != null) {
                functionGuideAdapter.notifyDataSetChanged();
            }
            hindViews();
        } else {
            // A non-empty list is kept as it is, so later candidates are not merged in. For
            // example, if only the lock-screen card is left and quick tools becomes eligible, that
            // card appears only after the list has been emptied once.
            if (dataList.isEmpty()) {
                dataList.addAll(tempList);
            }
            if (functionGuideAdapter != null) {
                functionGuideAdapter.notifyDataSetChanged();
            }
            showViews();
        }
    }

    public boolean isNeedHide() {
        return dataList.isEmpty();
    }

    /**
     * Fills the item_function_guide layout for each card from the same list the holder owns.
     */
    private class FunctionGuideAdapter extends CommonAdapter<FunctionGuideModel> {

        private List<FunctionGuideModel> dataList;

        FunctionGuideAdapter(@NonNull List<FunctionGuideModel> datas) {
            super(datas, R.layout.item_function_guide);
            this.dataList=datas;
        }

        @Override
        public void convert(BaseViewHolder holder, FunctionGuideModel mainGuideModel, int position) {
            try {
                Log.e("========","=====dataList.size="+dataList.size()+"==position="+position+"===null=="+(mainGuideModel==null));
                if (mainGuideModel != null) {
                    // A zero resource id means the field has no value, and the view keeps whatever
                    // it already shows.
                    if (mainGuideModel.getIcon() != 0) {
                        holder.setImageResource(R.id.icon_item, mainGuideModel.getIcon());
                    }
                    if (mainGuideModel.getTitle() != 0) {
                        holder.setText(R.id.tv_title, mainGuideModel.getTitle());
                    }
                    Log.e("========","=====dataList.size="+dataList.size()+"==position="+position);
                    if (mainGuideModel.getImage() != 0) {
                        holder.setImageResource(R.id.iv_screenshot, mainGuideModel.getImage());
                    }
                    if (mainGuideModel.getDesc() != 0) {
                        holder.setText(R.id.tv_desc, mainGuideModel.getDesc());
                    }

                    holder.getView(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("========","=====dataList.size="+dataList.size()+"==position="+position);
                            try{
                                if (Message2.EVENT_CODE_SWITCH_LOCK_SCREEN == mainGuideModel.getEventCode()) {
                                    Analytics.logEvent("常驻引导 锁屏 Apply 点击");
                                } else if (Message2.EVENT_CODE_SWITCH_QUICK_TOOLS == mainGuideModel.getEventCode()) {
                                    Analytics.logEvent("常驻引导 底部工具栏 Apply 点击");
                                } else if (Message2.EVENT_CODE_SWITCH_NOTIFICATION == mainGuideModel.getEventCode()) {
                                    Analytics.logEvent("常驻引导 通知栏 Apply 点击");
                                } else if (Message2.EVENT_CODE_SWITCH_INFORMATION_PUSH == mainGuideModel.getEventCode()) {
                                    Analytics.logEvent("常驻引导 本地推送 Apply 点击");
                                } else if (Message2.EVENT_CODE_SWITCH_WEATHER_BALL == mainGuideModel.getEventCode()) {
                                    Analytics.logEvent("常驻引导 天气球 Apply 点击");
                                } else if (Message2.EVENT_CODE_OPEN_ALARM_CLOCK == mainGuideModel.getEventCode()) {
                                    Analytics.logEvent("常驻引导 天气闹钟 Apply 点击");
                                } else if (Message2.EVENT_CODE_SWITCH_CHARGING_PROTECT == mainGuideModel.getEventCode()) {
                                    Analytics.logEvent("常驻引导 充电保护 Apply 点击");
                                } else if (Message2.EVENT_CODE_SWITCH_REMOVE_AD == mainGuideModel.getEventCode()) {
                                    Analytics.logEvent("常驻引导 移除广告 Apply 点击");
                                }
                                // Posts the card's event code and flag for a subscriber to act on;
                                // of all the cards, only the remove-ads card is also taken off the
                                // list here.
                                RxBus.getInstance().post(new Message2(mainGuideModel.getEventCode(), Boolean.valueOf(mainGuideModel.getFlag())));
                                if (mainGuideModel.getEventCode() == Message2.EVENT_CODE_SWITCH_REMOVE_AD) {
                                    mainGuideModel.toClose();
                                    FunctionGuideHolder.this.removeItem(mainGuideModel);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    holder.getView(R.id.iv_closed).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Marks the model closed, then removes it by event code through the
                            // holder, so the empty-list hide check also runs.
                            mainGuideModel.toClose();
                            FunctionGuideHolder.this.removeItem(mainGuideModel);
                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        void removeItemByPosition(int position) {
            try{
                // Positions outside the list are ignored.
                if(position>=0&&position<dataList.size()){
                    dataList.remove(position);
                    // The removal is animated only while the holder is attached; otherwise the
                    // whole list is refreshed.
                    if (FunctionGuideHolder.this.isAttached()) {
                        notifyItemRemoved(position);
                    } else {
                        notifyDataSetChanged();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        void addItem(FunctionGuideModel data) {
            if(data!=null){
                try {
                    boolean isExit=false;
                    // Cards are matched by event code, so a second card with the same code is
                    // never added.
                    for(int i=0;i<dataList.size();i++){
                        if(dataList.get(i).getEventCode()==data.getEventCode()){
                            isExit=true;
                            break;
                        }
                    }
                    if(!isExit){
                        dataList.add(data);
                        if (FunctionGuideHolder.this.isAttached()) {
                            // The new card goes at the end: with 2 cards already there, it is
                            // added and reported as inserted at index 2.
                            notifyItemInserted(dataList.size() - 1);
                        } else {
                            notifyDataSetChanged();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     *  列表项分隔
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;
        /**
         * firstSpace is used at both ends of the strip, and space is used between cards.
         */
        private int firstSpace;

        public SpaceItemDecoration(int firstSpace, int space) {
            this.firstSpace = firstSpace;
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // A list with a single card matches this first branch, so that card gets a left offset
            // only.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = this.firstSpace;
            } else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.left = this.firstSpace;
                outRect.right = this.firstSpace;
            } else {
                outRect.left = this.space;
            }
        }
    }

    /**
     * Removes the first card with the same event code. The card is hidden whenever the list is
     * left empty.
     */
    public void removeItem(FunctionGuideModel data) {
        Log.e("===holder===","===removeItem="+data.getEventCode());
        // If the adapter was never created, nothing is removed and the strip is not hidden.
        if (functionGuideAdapter != null) {
            boolean isExit=false;
            for(int i=0;i<dataList.size();i++){
                // Matching is by event code, not by object identity, so a different model carrying
                // the same code removes the card.
                if(dataList.get(i).getEventCode()==data.getEventCode()){
                    isExit=true;
                    functionGuideAdapter.removeItemByPosition(i);
                    break;
                }
            }
            // The hide check runs after the removal, whether or not a card was found.
            if(isNeedHide()){
                hindViews();
                return;
            }
        }
    }

    public void addItem(FunctionGuideModel data) {
        Log.e("===holder===","===addItem="+data.getEventCode());
        if (functionGuideAdapter != null) {
            // The adapter skips duplicate codes, and this method never calls showViews, so a
            // hidden strip stays hidden after a card is added.
            functionGuideAdapter.addItem(data);
        }
    }
}
