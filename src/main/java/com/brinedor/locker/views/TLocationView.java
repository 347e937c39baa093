/*
 * Shows one part of the cached location as text: country, city or district, chosen by displayType.
 * It fills itself from LocationManager's cache when built. If the cache is empty on attach, it
 * listens for a location update broadcast and fills itself then. Each fill that leaves non-empty
 * text may store that text as the current location in shared preferences, and posts a
 * ViewStateEvent on the default EventBus.
 */
package com.brinedor.locker.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brinedor.locker.applock.model.ViewStateEvent;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.location.CLLocation;
import com.brinedor.locker.location.LocationManager;

import org.greenrobot.eventbus.EventBus;

public class TLocationView extends TextView {

    private BroadcastReceiver mBroadcastReceiver; //监听位置变化


	private LocationManager locationManager;// 位置api

	// 1是国家,2城市,3街道
	private int displayType = 3;


    public TLocationView(Context context) {
        super(context);
        this.initView();
    }

	/**
	 * Picks the part shown: 1 is country, 2 city and 3 district; any other value leaves the text
	 * unchanged.
	 */
	public TLocationView(Context context,int type) {
		super(context);
		displayType = type;
		this.initView();
	}

	public TLocationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

    public TLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
		initView();
    }

    /**
	 * 初始化界面
	 */
	private void initView() {
		locationManager = new LocationManager(getContext()); // 获取位置

		// 回调位置信息
        if (LocationManager.getCachedLocation()!=null)
        {
            // Text is set at construction when a location is already cached, so the view can post
            // its event before it is attached.
            this.updateViewByInfo(LocationManager.getCachedLocation());
        }

	}

    /**
     * Builds a new receiver on each call. On the broadcast it reads the location from the cache,
     * not from the intent.
     */
    public void registerBoradcastReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals("LOCATION_DID_UPDATE_LOCATION_NOTIFICATION")){
                    CLLocation location = LocationManager.getCachedLocation();
                    if (location!=null) {
                        updateViewByInfo(location);
                    }

                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LOCATION_DID_UPDATE_LOCATION_NOTIFICATION");
        getContext().registerReceiver(mBroadcastReceiver,intentFilter);
    }


    /**
     * 使用locationInfo,来更新界面
     * @param cllocation locationInfo
     */
	private void updateViewByInfo(CLLocation cllocation) {

		// An empty field keeps the previous text rather than blanking the view.
		if (cllocation != null) {
			if (displayType == 1) {
				if(!TextUtils.isEmpty( cllocation.country )) {
					setText(cllocation.country);
				}
			} else if (displayType == 2) {
				if( !TextUtils.isEmpty(cllocation.city) ) {
					setText(cllocation.city);
				}
			} else if (displayType == 3) {
                if( !TextUtils.isEmpty(cllocation.district) ) {
                    setText(cllocation.district);
                }
			}
		}
        // Checks the view's text, not the location, so the store and the event also happen when
        // the field was empty but earlier text remains.
        if (!TextUtils.isEmpty(getText().toString()))
        {
			// The stored value is overwritten when it still holds the default marker, meaning none
			// was stored yet, or when the AutoLocation flag is on, which is its default.
			if (SharedPreferencesUtil.getString2("CurrentLocation","NewsViewCountry").equals("NewsViewCountry"))
			{
				SharedPreferencesUtil.putString("CurrentLocation",getText().toString());
			}

			if (SharedPreferencesUtil.getBoolean2("AutoLocation",true))
			{
				SharedPreferencesUtil.putString("CurrentLocation",getText().toString());
			}
			// Listeners get only the message "NewsViewCountry"; the location text is not part of
			// the event.
			ViewStateEvent event = new ViewStateEvent();
			event.message = "NewsViewCountry";
			EventBus.getDefault().post(event);
        }
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered on each attach, because onDetachedFromWindow unregisters it.
		if (LocationManager.getCachedLocation() == null) {
			registerBoradcastReceiver();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try{
            // Null when a cached location was found on attach.
            if (mBroadcastReceiver!=null)
            {
                getContext().unregisterReceiver(mBroadcastReceiver);
            }

		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
