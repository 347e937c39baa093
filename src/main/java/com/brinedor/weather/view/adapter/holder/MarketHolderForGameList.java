/*
 * Shows one recommended game as a clickable icon. The constructor binds the image, calls hindViews
 * and installs a click handler; bindData later stores a GameConfig, loads its icon and calls
 * showViews. The handler reads the config stored at tap time, so a tap before any bindData does
 * nothing.
 */
package com.brinedor.weather.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.brinedor.games.base.GameConfig;
import com.brinedor.games.utils.MarketHelper;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.theme.views.TLockerView;
import com.brinedor.weather.base.format.Analytics;

public class MarketHolderForGameList extends AbsWeatherItemHolder {
    private GameConfig config;

    @BindView(R.id.img)
    ImageView imageView;
    /**
     * Becomes true only after binding succeeds; if the constructor throws first, bindData just
     * stores the config.
     */
    private boolean isInitialized = false;

    public MarketHolderForGameList(View itemView) {
        super(itemView);
        try {

            ButterKnife.bind(this, itemView);
            hindViews();
            isInitialized = true;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap calls Analytics.logEventWithParam with the config's URL, then
                    // TLockerView.unlockLocker, then hands that URL to MarketHelper.openToMarket
                    // using the image view's context.
                    if (config != null) {
                        Analytics.logEventWithParam("推荐游戏","左侧打开" ,config.getUrl());
                        TLockerView.unlockLocker();
                        MarketHelper.openToMarket(getContextView().getContext(), config.getUrl());
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public View getContextView() {
        return imageView;
    }

    @Override
    public void onDestory() {

    }

    public void bindData(GameConfig configModel) {
        this.config = configModel;
        if (isInitialized) {
            try {
                // The application context is used for the load, and the placeholder color shows
                // until the icon arrives.
                Glide.with(LockerApplication.getAppContext()).load(configModel.getIconRec()).placeholder(R.color.transparent_black_20).dontAnimate().into(imageView);
            }catch (Exception e){
                e.printStackTrace();
            }
            showViews();
        }
    }

    @Override
    protected void onAttached() {
        super.onAttached();

    }

}
