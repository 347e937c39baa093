/*
 * A lock-screen panel that decides which message area to show: music, notifications, one tip card,
 * a memory-cleaning tip, or a charging and battery area with a smaller clock. Boolean flags record
 * which areas have content, and every change runs through dealTheViewVisibile, which sets
 * visibilities, resizes the clock through reLayout and reports to the LockerMeesgaeLisener. Input
 * comes from a broadcast receiver registered at construction, from EventBus memory events, from an
 * RxBus subscription made on attach and from callbacks of the child notification views. Music and
 * notification areas are built only when setLockerMeesgaeLisener gets a non-null listener, and
 * detaching the view unregisters the receiver and both buses.
 */
package com.brinedor.locker.views;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.UsageEventLogger;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.NotificationMonitorUtils;
import com.brinedor.locker.Utils.NotificationUtils;
import com.brinedor.locker.activity.AccessTipActivity;
import com.brinedor.locker.activity.NotificationSetActivity;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.applock.InitApplockPasswordActivity;
import com.brinedor.locker.applock.model.AppLockEvent;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.service.NitificationAccessibilityService;
import com.brinedor.locker.theme.LockConfigManager;
import com.brinedor.locker.theme.views.model.LockConfigInfo;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.base.format.Analytics;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class LockerMessageView extends FrameLayout {
	
    private static final String TAG = "LockerMessageView";
    /**
     * Broadcast action this view listens for; on receipt the screen may be woken, depending on the
     * auto-bright, pocket-mode and time-window preferences.
     */
    public static final String NeedOpenScreenBright = "NeedOpenScreenBright";
	private RelativeLayout relNotification;
	private RelativeLayout relMusic;
	private RelativeLayout relAd;
	private RelativeLayout relTime;
	private RelativeLayout relCommTip;
	private RelativeLayout relMemory;
	private Button btnClose;
	private ImageView imgCommTip;
	private TextView txtCommTipTitle;
	private TextView txtCommTipContent;
	private TextView txtIgnore;
	private TFlipClockView flipClockView;
	private TClockView yearView;
	private TClockView weekView;
	private BatteryView01 bv_batteryview01;
	private LinearLayout linClock;
	private NotificationView notificationView;
	private NotificationForAccessibilityView notificationForAccView;
	private MusicView musicView;
	private CleamMemoryTipView cleamMemoryTipView;
	/**
	 * Holds a SensorManager only while one proximity reading is awaited in pocket mode; the sensor
	 * listener unregisters and clears it after the first event.
	 */
	private SensorManager mManager;
	/**
	 * Content flags read by dealTheViewVisibile. initRelCommTip sets hasCommTip for at most one
	 * tip, because every later tip checks it first.
	 */
	private boolean hasNotification = false;
	private boolean hasMusic = false;
	private boolean hasCommTip = false;
	private boolean hasBatteryAd = false;
	private boolean hasMemory = false;
	/**
	 * Filled by needUpdateVersion, even when no tip results, and stored as the ignored version
	 * when the update tip is ignored or clicked.
	 */
	private String latestVersion = "";
	private boolean isVip = false;
	/**
	 * Set by the charging callback; it decides whether RxBus charging events may request an ad or
	 * change the battery view's visibility.
	 */
	boolean enableRequestAd = false;

	/**
	 * Every constructor runs initView, so the layout, the receiver and the tip choice are set up
	 * however the view is created.
	 */
	public LockerMessageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public LockerMessageView(Context context) {
		super(context);
		initView(context);
	}

	public LockerMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Each non-null call builds and adds a new music view, and a new notification view if the
	 * messageNotificationState preference is on. API 18 and later use the listener-based
	 * NotificationView; older versions use the accessibility-based view.
	 */
	public void setLockerMeesgaeLisener(LockerMeesgaeLisener lockerMeesgaeLisener) {
		this.lockerMeesgaeLisener = lockerMeesgaeLisener;
		if(this.lockerMeesgaeLisener != null){
			initMusic();
			if(SharedPreferencesUtil.getBoolean2(AppConstants.messageNotificationState, false)){
				if (Build.VERSION.SDK_INT >= 18) {
					initNotification();
				} else {
					initNotificationForAccessibility();
				}
			}
		}
	}
	
	public void setTextColorForTFlipClock(int textColor) {
		flipClockView.setTextColor(textColor);;
	}

	/**
	 * A null typeface is ignored, so the clock keeps its current one.
	 */
	public void setTypefaceForTFlipClock(Typeface typeface) {
		if(typeface != null)
			flipClockView.setTypeface(typeface);
	}
	
	public void setTextSizeForTFlipClock(float textSize) {
		flipClockView.setTextSize(textSize);
	}

	public void setTextColorForTFClock(int textColor) {
		yearView.setTextColor(textColor);
		weekView.setTextColor(textColor);
	}

	/**
	 * The year and week clocks always share the same typeface, colour and size.
	 */
	public void setTypefaceForTFClock(Typeface typeface) {
		yearView.setTypeface(typeface);
		weekView.setTypeface(typeface);
	}
	public void setTextSizeForTFClock(float textSize) {
		yearView.setTextSize(textSize);
		weekView.setTextSize(textSize);
	}
	public void setFormatForYearView(String format){
		yearView.setFormat(format);
	}
	public void setFormatForWeekView(String format){
		weekView.setFormat(format);
	}
	
	/**
	 * The layout is inflated straight into this FrameLayout, so every findViewById below depends
	 * on the inflate running first.
	 */
	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_locker_meeage, this, true);		
		relNotification = (RelativeLayout)findViewById(R.id.rel_notification);

		relMusic = (RelativeLayout)findViewById(R.id.rel_music);

		relTime = (RelativeLayout)findViewById(R.id.rel_time);	
		relAd = (RelativeLayout)findViewById(R.id.rel_ad);
		flipClockView = (TFlipClockView)findViewById(R.id.flip_clock);
		bv_batteryview01 = (BatteryView01)findViewById(R.id.bv_batteryView01);
		weekView = (TClockView)findViewById(R.id.tf_week);
		yearView = (TClockView)findViewById(R.id.tf_year);

		relCommTip = (RelativeLayout)findViewById(R.id.rel_common_tip);

		btnClose = (Button)findViewById(R.id.btn_close);
		imgCommTip = (ImageView)findViewById(R.id.img_ic);
		txtCommTipTitle = (TextView)findViewById(R.id.txt_title);
		txtCommTipContent = (TextView)findViewById(R.id.txt_content);
		txtIgnore = (TextView)findViewById(R.id.txt_ignore);
		relMemory = (RelativeLayout)findViewById(R.id.rel_memory);
		linClock = (LinearLayout)findViewById(R.id.lin_clock);
		relNotification.setTag("relNotification");
		relMusic.setTag("relMusic");
		// A purchase flag read once at construction; when it is true the memory-cleaning tip is
		// never offered.
		isVip = SharedPreferencesUtil.getBoolean2(AppConstants.hasPurchase, false);
		initBatteryLinstener();

		// The receiver uses the view's context and is unregistered on detach. Because
		// ACTION_BATTERY_CHANGED is sticky, registering delivers the last battery intent right
		// away.
		IntentFilter filter = new IntentFilter();
		filter.addAction(AppConstants.blurLockBackgroundDown);
		filter.addAction(NeedOpenScreenBright);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		getContext().registerReceiver(mReceiver, filter);
		// Order matters here: tips are chosen before any listener exists, so hasMusic and
		// hasNotification are still false when initRelMemory reads them.
		initRelCommTip();
		initRelMemory();
	}
	private void initRelMemory(){
		// On API 15 and below there is never a memory tip.
		if (Build.VERSION.SDK_INT <= 15)
			return;
		// Memory cleaning tip at most once a day, only when no other message is shown
		if (!isVip && !hasCommTip && !hasNotification && !hasMusic && AppUtils.isNetworkAvailable(getContext()) && SharedPreferencesUtil.getInt2("OpenTLockView",0) > 13
				&& !AppUtils.isIntervalExpired(AppConstants.clearMemoryTipInTime, 24 * 60, getContext())) {
			// The view subscribes to EventBus only here, so memory events are heard only when the
			// tip view is created; a failed register, such as a repeat one, is ignored.
			try{
				EventBus.getDefault().register(this);
			}catch (Throwable e){}
			// The show time is saved before the tip appears so the daily check restarts now.
			// hasMemory stays false until a QueryOverBGApp event arrives.
			SharedPreferencesUtil.putLong(AppConstants.clearMemoryTipInTime, Calendar.getInstance().getTimeInMillis());
			cleamMemoryTipView = new CleamMemoryTipView(getContext());
			cleamMemoryTipView.setBackgroundColor(Color.TRANSPARENT);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			cleamMemoryTipView.setLayoutParams(params);
			relMemory.addView(cleamMemoryTipView);
			
		}
	}
	private void  initBatteryLinstener(){
		bv_batteryview01.setBatteryListener(new BatteryView01.BatteryListener() {
			
			@Override
			public void stopCharge() {
			}
			
			@Override
			public void startCharge() {
				// An ad is requested only when no music, notification or tip fills the panel. The
				// outcome is kept in enableRequestAd for later RxBus events.
				if(!hasMusic && !hasNotification && !hasCommTip){
					Analytics.logEvent("\u65b0\u5145\u7535\u9501\u5c4f\u5c55\u793a\u6b21\u6570");
					bv_batteryview01.requestBatterAd(true);		
					enableRequestAd = true;
				}else{
					enableRequestAd = false;
				}
			}
			
			@Override
			public Drawable setChargeIcon() {
				return null;
			}
			
			@Override
			public void onAdClick() {
				if(lockerMeesgaeLisener != null){
					lockerMeesgaeLisener.unlockView();
				}
			}
			
			@Override
			public void onAdLoadedSuccess(boolean isLoaded) {
				// The listener hears true only when an ad loaded and the ad area is visible at
				// that moment; otherwise it hears false.
				hasBatteryAd = isLoaded;
				if(isLoaded){
					if(relAd != null && relAd.getVisibility() == View.VISIBLE ){
						if(lockerMeesgaeLisener != null)
							lockerMeesgaeLisener.hasAdAndBatteryIsShow(true);
					}else{
						if(lockerMeesgaeLisener != null)
							lockerMeesgaeLisener.hasAdAndBatteryIsShow(false);
					}
				}else{
					if(lockerMeesgaeLisener != null)
						lockerMeesgaeLisener.hasAdAndBatteryIsShow(false);
				}
			}
		});
	}
	public void requestBatterAd(){
		if(bv_batteryview01 != null && !hasMusic && !hasCommTip && !hasNotification && inCharge()){
		}
	}
	
	/**
	 * Callbacks to the host: unlockView after a tip action, an ad click or a notification click;
	 * hideView and showView from dealTheViewVisibile; hasAdAndBatteryIsShow whenever the ad area
	 * is evaluated.
	 */
	public static interface LockerMeesgaeLisener{
		public void unlockView();
		public void hideView();
		public void showView();
		public void hasAdAndBatteryIsShow(boolean isShow);
	}	
	private LockerMeesgaeLisener lockerMeesgaeLisener;

	
	// Checks whether a newer version is available and has not been ignored
	private boolean needUpdateVersion(){
		// True only with network access, a known current version, a configured latest version that
		// differs from it, and no ignore entry matching it (compared case-insensitively). Whether
		// a new version is ignored or not, the update notification can still be posted, depending
		// on AppUtils.isIntervalExpired for getUpdateNotificationTime with 60*24*3 = 4320.
		boolean result = false;
		String currentVersion = AppUtils.getAppVersionName(getContext());
		if(AppUtils.isNetworkAvailable(getContext()) && !TextUtils.isEmpty(currentVersion)){
			String ignoreVersion = SharedPreferencesUtil.getString2(AppConstants.ignoreVersion, "");
			LockConfigInfo config = LockConfigManager.getInstance().getConfigInfo();
			if(config != null && !TextUtils.isEmpty(config.getLatestVersion())){
				latestVersion = config.getLatestVersion();
				if(!AppUtils.isSameVersion(config.getLatestVersion(), currentVersion)){
					if(!AppUtils.isIntervalExpired(AppConstants.getUpdateNotificationTime, 60*24*3, null)){
						NotificationUtils.showUpdateNotification(LockerApplication.getAppContext(), R.drawable.icon_locker, getResources().getString(R.string.update_btn), getResources().getString(R.string.update_instructions));					
					}
					if(TextUtils.isEmpty(ignoreVersion) || !ignoreVersion.equalsIgnoreCase(config.getLatestVersion())){
						result = true;
						UsageEventLogger.logUpdateVersionShown();
					}
				}
			}
		}
		return result;
	}

	/**
	 * The ignore handler is set up first. Then at most one tip is chosen, in this priority:
	 * update, system lock, enable notifications, app lock. btnClose dispatches on the tag the
	 * chosen tip wrote.
	 */
	private void initRelCommTip() {
		txtIgnore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ignoring hides the card and reruns the visibility pass, so music or notification
				// areas hidden behind the card can show again.
				hasCommTip = false;
				relCommTip.setVisibility(View.GONE);
				dealTheViewVisibile();
				if(v != null && v.getTag() != null){
					UsageEventLogger.logLockViewTipCancel(v.getTag());
					if(v.getTag().equals("UpdateTip")){
						// Saving the version makes needUpdateVersion return false for it from now
						// on, so this update tip does not come back.
						SharedPreferencesUtil.putString(AppConstants.ignoreVersion, latestVersion);
						UsageEventLogger.logUpdateVersionCancelled();
					} else if(v.getTag().equals("TipForSkyVpn")){
						// This tag branch records the click flag and logs a cancel event with a
						// "value" attribute.
						SharedPreferencesUtil.putBoolean("LOCKVIEW_SKYVPN_SHOW_CLICK", true);
						java.util.HashMap<String, String> clickTipRe = new HashMap<String, String>();
						clickTipRe.put("value", "cancel");
						EventLogger.logEventWithAttributes("Recomm_SkyVPN", clickTipRe);
					}
				}
			}
		});
		if(needUpdateVersion() && !hasCommTip){
			LockConfigInfo config = LockConfigManager.getInstance().getConfigInfo();
			if(config != null && !TextUtils.isEmpty(config.getLatestVersion())){
				hasCommTip = true;
				relCommTip.setVisibility(View.VISIBLE);
				btnClose.setTag("UpdateTip");
				txtIgnore.setTag("UpdateTip");
				imgCommTip.setBackgroundResource(R.drawable.update_screen);
				txtCommTipTitle.setText(getResources().getString(R.string.my_app_name) + " "+ config.getLatestVersion());
				txtCommTipContent.setText(R.string.update_instructions);
				btnClose.setText(R.string.update_btn);
			}
		}
		boolean useNotificationEnable = SharedPreferencesUtil.getBoolean2(AppConstants.messageNotificationState, false);
		// A secure system lock screen is set: suggest turning it off once
		if (judegSystemLockScreen() && !hasCommTip) {
			// Shown at most once: for example, at 5 opens with closeTipNum 0 the tip appears and
			// the count becomes 1, which blocks it for good.
			int openLockViewNum = SharedPreferencesUtil.getInt2("OpenTLockView",0);
			int closeTipNum = SharedPreferencesUtil.getInt2("CloseSystemLockScreenTipNum", 0);
			if ( closeTipNum < 1 && openLockViewNum >= 5) {
				hasCommTip = true;
				relCommTip.setVisibility(View.VISIBLE);
				btnClose.setTag("SystemLocker");
				txtIgnore.setTag("SystemLocker");
				imgCommTip.setBackgroundResource(R.drawable.close_system_lock_screen);
				txtCommTipTitle.setText(R.string.close_system_lock_title);
				txtCommTipContent.setText(R.string.close_system_lock_content);
				closeTipNum = closeTipNum + 1;
				SharedPreferencesUtil.putInt("CloseSystemLockScreenTipNum", closeTipNum);
			}
		} 
		if (!useNotificationEnable && !hasCommTip) {
			int openTipNum = SharedPreferencesUtil.getInt2("OpenNotificationTipNum", 0);
			int openLockViewNum = SharedPreferencesUtil.getInt2("OpenTLockView",0);
			// Same once-only pattern as the lock tip, but it needs at least 10 lock-screen opens
			// and applies only while messageNotificationState is off.
			if ( openTipNum < 1 && openLockViewNum >= 10) {
				hasCommTip = true;
				relCommTip.setVisibility(View.VISIBLE);
				btnClose.setTag("MessageNotification");
				txtIgnore.setTag("MessageNotification");
				imgCommTip.setBackgroundResource(R.drawable.open_notification_screen);
				txtCommTipTitle.setText(R.string.open_noti_title);
				txtCommTipContent.setText(R.string.open_noti_content);
				openTipNum = openTipNum + 1;
				SharedPreferencesUtil.putInt("OpenNotificationTipNum", openTipNum);
			}
		}
		
		
		// Suggest setting up the app lock when it has not been set up yet
		boolean isInitAppLock = SharedPreferencesUtil.getBoolean2("InitAppLock", false);
		if(!hasCommTip && !isInitAppLock){
			// The counter grows on each construction where the app lock is not set up and no
			// earlier tip was taken. The tip shows only when it reads exactly 7, the eighth such
			// time; it then becomes 8 and never matches again.
			int lockViewNum = SharedPreferencesUtil.getInt2(AppConstants.needTipForInitAppLock, 0);
			if (lockViewNum == 7) {
				hasCommTip = true;
				relCommTip.setVisibility(View.VISIBLE);
				btnClose.setTag("TipForInitAppLock");
				txtIgnore.setTag("TipForInitAppLock");
				imgCommTip.setBackgroundResource(R.drawable.init_applock_screen);
				txtCommTipTitle.setText(R.string.app_lock);
				txtCommTipContent.setText(R.string.please_set_applock);
			}
			lockViewNum = lockViewNum + 1;
			SharedPreferencesUtil.putInt(AppConstants.needTipForInitAppLock, lockViewNum);
		}
		btnClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every branch ends by asking the host to unlock. The activity launches sit in try
				// blocks, so unlockView still runs if a launch throws.
				if (v.getTag() != null && v.getTag().equals("SystemLocker")) {
					openSetSystemLock();
					if(lockerMeesgaeLisener != null){
						lockerMeesgaeLisener.unlockView();
					}
					UsageEventLogger.logLockViewSysLockOk();

				} else if (v.getTag() != null && v.getTag().equals("MessageNotification")) {
					try {
						Intent notificationSetIntent = new Intent(getContext(), NotificationSetActivity.class);
						notificationSetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						notificationSetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						getContext().startActivity(notificationSetIntent);
						UsageEventLogger.logLockViewNotifTipOk();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(lockerMeesgaeLisener != null){
						lockerMeesgaeLisener.unlockView();
					}
				} else if (v.getTag() != null && v.getTag().equals("TipForInitAppLock")) {
					try
					{
						Intent appLockIntent = new Intent(getContext(), InitApplockPasswordActivity.class);
						appLockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						appLockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						getContext().startActivity(appLockIntent);
						UsageEventLogger.logLockViewInitAppLockOk();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					if(lockerMeesgaeLisener != null){
						lockerMeesgaeLisener.unlockView();
					}
					
				} else if (v.getTag() != null && v.getTag().equals("UpdateTip")) {
					// Open the app's page in Google Play if it is installed
					String packageName = AppUtils.getAppPackageName(getContext());
					if(AppUtils.isAppInstalled(getContext(), "com.android.vending")){
						AppUtils.openMarket(packageName, getContext());
					}
					// Clicking update also stores the version as ignored, so the tip will not
					// return for it.
					SharedPreferencesUtil.putString(AppConstants.ignoreVersion, latestVersion);
					UsageEventLogger.logUpdateVersionClicked();
					if(lockerMeesgaeLisener != null){
						lockerMeesgaeLisener.unlockView();
					}
				}else if (v.getTag() != null && v.getTag().equals("TipForSkyVpn")) {
					// The last tag sets the same click flag as its ignore path, logs the success
					// event, unlocks and then opens a market URL.
					SharedPreferencesUtil.putBoolean("LOCKVIEW_SKYVPN_SHOW_CLICK", true);
					EventLogger.logEvent("NEWPIP_MAINPAGE_SKYVPN_SUCCESS");
					if(lockerMeesgaeLisener != null){
						lockerMeesgaeLisener.unlockView();
					}
					AppUtils.openUrl("market://details?id=com.skyvpn.proxy&referrer=utm_source%3DPIPLockscreen_lock", getContext());
				}
			}
		});
	}
	
	
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The three actions are checked in turn, not with else-if, and each intent matches at
			// most one of them.
			String action = intent.getAction();
			if (action.equals(AppConstants.blurLockBackgroundDown)) {
				dealTheViewVisibile();
			}
			if(action.equals(NeedOpenScreenBright)){
				boolean openBright = SharedPreferencesUtil.getBoolean2(AppConstants.autoScreenBrightState, false);
				// Nothing happens unless autoScreenBrightState is on. Pocket mode waits for a
				// proximity reading, and if sensor setup throws, the screen is woken straight
				// away.
				if (openBright) {
					boolean needSpecialOpen = SharedPreferencesUtil.getBoolean2(AppConstants.pocketMode, false);
					if (needSpecialOpen) {// pocket mode: only wake the screen when the proximity sensor is uncovered
						try {
							if(mManager != null){
								mManager = null;
							}
							mManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
							mManager.registerListener(eventListener, mManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
						} catch (Exception e) {
							e.printStackTrace();
							try{
								dealAutoScreenBright();
							}catch (Exception e2){
							}
						}
					} else {
						dealAutoScreenBright();
					}
				}

			}
			if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
				// Despite its name this value is the lock-screen open count. Battery data is
				// stored only after more than 5 opens: 5 is ignored, 6 is stored.
				int battreyLevel1 = SharedPreferencesUtil.getInt2("OpenTLockView", 0);
				if (battreyLevel1 > 5) {
					// The status is stored before inCharge is called, because inCharge reads it
					// back from preferences and not from the intent.
					SharedPreferencesUtil.putInt(AppConstants.batteryStatus, intent.getIntExtra(AppConstants.batteryStatus, 0));
					int batterylevel = intent.getIntExtra(AppConstants.batteryLevel, 0);
					SharedPreferencesUtil.putInt(AppConstants.batteryLevel, batterylevel);
					SharedPreferencesUtil.putBoolean(AppConstants.batteryInCharge, inCharge());
					Log.v("LockerMessageView", "LockerMessageViewBroadcastReceiver onReceive:");
					dealTheViewVisibile();
					// batteryAnimate defaults to true; detach removes it, so the next panel starts
					// from the default again.
					bv_batteryview01.updateBatteryInfoView(inCharge(), SharedPreferencesUtil.getInt2(AppConstants.batteryLevel, 0), SharedPreferencesUtil
							.getBoolean2(AppConstants.batteryAnimate, true));
				}

			}
		}

	};
	
	// Small clock on the right beside the battery view, or a large centered clock
	private void reLayout(boolean time) {
		// true means the charging layout: right-aligned with a 15dp margin, 40 and 10 text sizes.
		// false centres the clock with 80 and 14. removeRule exists only from API 17, so older
		// versions just add the centring rules.
		RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) relTime.getLayoutParams();
		RelativeLayout.LayoutParams clockParams = (RelativeLayout.LayoutParams) linClock.getLayoutParams();

		if (time) {
			timeParams.rightMargin = AppUtils.dip2px(getContext(), 15);
			timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			setTextSizeForTFlipClock(40.0f);
			setTextSizeForTFClock(10.0f);
			clockParams.addRule(RelativeLayout.ALIGN_RIGHT,  R.id.flip_clock);
		} else {
			if (Build.VERSION.SDK_INT >= 17) {
				timeParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				clockParams.removeRule(RelativeLayout.ALIGN_RIGHT);
			}
			timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			clockParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			setTextSizeForTFlipClock(80.0f);
			setTextSizeForTFClock(14.0f);
		}
		linClock.setLayoutParams(clockParams);
		relTime.setLayoutParams(timeParams);
	}
	
	// Shows exactly the message areas that currently have content
	private void dealTheViewVisibile(){
		// The host hides the panel only when no area has content and the stored battery status is
		// not charging or full.
		if(!hasMusic && !hasNotification && !hasCommTip && !hasMemory  && !inCharge()){
			if(lockerMeesgaeLisener != null)
				lockerMeesgaeLisener.hideView();
		}else{
			if(lockerMeesgaeLisener != null)
				lockerMeesgaeLisener.showView();
		}
		// Music and notification areas give way to a visible tip card, yet both can show at once;
		// each one shown switches the clock to its large centred layout.
		if(hasMusic ){
			if(relCommTip != null && relCommTip.getVisibility() == View.VISIBLE){
				relMusic.setVisibility(View.GONE);
			}else{
				relMusic.setVisibility(View.VISIBLE);
				reLayout(false);
			}
		}else
			relMusic.setVisibility(View.GONE);
		if(hasNotification )
		{
			if(relCommTip != null && relCommTip.getVisibility() == View.VISIBLE){
				relNotification.setVisibility(View.GONE);
			}else{
				relNotification.setVisibility(View.VISIBLE);
				reLayout(false);
			}
		}
		else
			relNotification.setVisibility(View.GONE);
		// The memory tip shows only when no other message competes with it.
		if(hasMemory && !hasCommTip && !hasNotification && !hasMusic){
			relMemory.setVisibility(View.VISIBLE);
			reLayout(false);
		}else{
			relMemory.setVisibility(View.GONE);
		}
		
		
		// The charging area comes last in priority and shrinks the clock. When only a tip card is
		// visible, reLayout is not called, so the clock keeps its previous layout.
		if(!hasMusic && !hasNotification && !hasCommTip && !hasMemory && (inCharge() )){
			relAd.setVisibility(View.VISIBLE);
			if(hasBatteryAd){
				if(lockerMeesgaeLisener != null){
					lockerMeesgaeLisener.hasAdAndBatteryIsShow(true);
				}
			}else{
				if(lockerMeesgaeLisener != null){
					lockerMeesgaeLisener.hasAdAndBatteryIsShow(false);
				}
			}
			reLayout(true);
		}else{
			relAd.setVisibility(View.GONE);
			if(lockerMeesgaeLisener != null){
				lockerMeesgaeLisener.hasAdAndBatteryIsShow(false);
			}
			
		}
	}
	// Briefly wakes the screen if the current time is within the configured period
	private void dealAutoScreenBright() {
		try {
			// Preference times are "hour:minute" strings, and the defaults give a 07:00 to 22:00
			// window.
			String startTime = SharedPreferencesUtil.getString2("AutoScreenBrightTimeStart", "7:0");
			String stopTime = SharedPreferencesUtil.getString2("AutoScreenBrightTimeStop", "22:0");
			boolean shouldBright = isBetweenValideTime(startTime, stopTime);
			if (shouldBright) {
				PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
				// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. Releasing
				// it at once lets the normal screen timeout take over.
				PowerManager.WakeLock lock1 = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "LockerMessageView");
				lock1.acquire();
				lock1.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isBetweenValideTime(String startTime, String stopTime) {

		// An empty or ":" time means no window. Any parse failure below also yields false through
		// the catch.
		if (startTime.equals("") || startTime.equals(":") || stopTime.equals("") || stopTime.equals(":")) {
			return false;
		}
		try {
			String[] startTimeStr = startTime.split(":");
			String[] stopTimeStr = stopTime.split(":");
			Calendar calendar1 = Calendar.getInstance();
			Calendar calendar2 = Calendar.getInstance();
			
			calendar1.set(Calendar.HOUR_OF_DAY,Integer.parseInt(startTimeStr[0]));
			calendar1.set(Calendar.MINUTE,Integer.parseInt(startTimeStr[1]));
			calendar1.set(Calendar.SECOND, 0);
			
			calendar2.set(Calendar.HOUR_OF_DAY,Integer.parseInt(stopTimeStr[0]));
			calendar2.set(Calendar.MINUTE,Integer.parseInt(stopTimeStr[1]));
			calendar2.set(Calendar.SECOND, 0);
			
			// Only the hours decide whether the window crosses midnight. With the defaults "7:0"
			// and "22:0" the window runs from 07:00:00 to 22:00:00 today, both ends included. With
			// "22:0" and "7:0" the start moves to 22:00 yesterday before 07:00 today, and
			// otherwise the stop moves to 07:00 tomorrow.
			if (Integer.parseInt(startTimeStr[0]) > Integer.parseInt(stopTimeStr[0])) {
				if (Calendar.getInstance().getTimeInMillis() <= calendar2.getTimeInMillis()) {
					calendar1.add(Calendar.DAY_OF_MONTH, -1);
				} else {
					calendar2.add(Calendar.DAY_OF_MONTH, 1);
				}
			}

			// Example: start "22:0", stop "7:0", now 23:00. Now is after 07:00 today, so the stop
			// moves to 07:00 tomorrow, 23:00 ≥ 22:00, and the result is true. Equal hours such as
			// "22:30" to "22:10" never cross midnight, so that window is empty.
			Calendar calendar3 = Calendar.getInstance();
			Log.v("LockerMessageView", "LockerMessageView" + calendar3.get(Calendar.HOUR_OF_DAY) + "::" + calendar3.get(Calendar.MINUTE));
			if (calendar3.getTimeInMillis() >= calendar1.getTimeInMillis() && calendar3.getTimeInMillis() <= calendar2.getTimeInMillis()) {
				return true;
			}
			return false;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		
	}

	/**
	 * Waits for one event: the screen wakes only if the reading equals the sensor's maximum range.
	 * The finally block always unregisters and clears mManager, even after an error.
	 */
	SensorEventListener eventListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			try{
				float[] its = event.values;
				if (its != null && its.length > 0 && event.sensor.getType() == Sensor.TYPE_PROXIMITY && its[0] == event.sensor.getMaximumRange()) {
					dealAutoScreenBright();
				}
			}catch (Exception e){
				e.printStackTrace();
			}finally {
				try{
					mManager.unregisterListener(eventListener);
					mManager = null;
				}catch (Exception e2){
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};
	
	/**
	 * The view is added first, then the flag is set from the shared notification count. Every
	 * callback recomputes the flag from that count and reruns the visibility pass; a click also
	 * unlocks first.
	 */
	private void initNotification() {
		notificationView = new NotificationView(getContext());
		notificationView.setTag("noticeView");
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = TCommUtil.dip2px(getContext(), 10);
		params.bottomMargin = TCommUtil.dip2px(getContext(), 10);
		notificationView.setLayoutParams(params);
		relNotification.addView(notificationView, params);

		if (NotificationMonitorUtils.currentNotificationCount >=1) {
			hasNotification = true;
			dealTheViewVisibile();

		} else {
			hasNotification = false;
			dealTheViewVisibile();
		}
		notificationView.setNotificationListener(new NotificationView.NotificationListener() {

			@Override
			public void onDeleteNotification() {
				Log.v("LockerMessageView", "LockerMessageView onDeleteNotification:" + NotificationMonitorUtils.currentNotificationCount);
				if (NotificationMonitorUtils.currentNotificationCount >=1) {
					hasNotification = true;
					dealTheViewVisibile();
				} else {
					hasNotification = false;
					dealTheViewVisibile();
				}
			}

			@Override
			public void onClickNotification() {
				Log.v("LockerMessageView", "LockerMessageView onClickNotification:" + NotificationMonitorUtils.currentNotificationCount);
				if (NotificationMonitorUtils.currentNotificationCount >=1) {
					hasNotification = true;
					if(lockerMeesgaeLisener != null){
						lockerMeesgaeLisener.unlockView();
					}
					dealTheViewVisibile();
				} else {
					hasNotification = false;
					if(lockerMeesgaeLisener != null){
						lockerMeesgaeLisener.unlockView();
					}
					dealTheViewVisibile();
				}
			}

			@Override
			public void onCameNotification() {
				Log.v("LockerMessageView", "LockerMessageView onCameNotification:" + NotificationMonitorUtils.currentNotificationCount);
				if (NotificationMonitorUtils.currentNotificationCount >=1) {
					hasNotification = true;
					dealTheViewVisibile();
				} else {
					hasNotification = false;
					dealTheViewVisibile();
				}
			}
		});
	}
	
	/**
	 * Same pattern as initNotification, but the flag comes from the size of the accessibility
	 * service's notificationModes collection.
	 */
	private void initNotificationForAccessibility() {
		notificationForAccView = new NotificationForAccessibilityView(getContext());
		notificationForAccView.setTag("noticeView");
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = TCommUtil.dip2px(getContext(), 10);
		params.bottomMargin = TCommUtil.dip2px(getContext(), 10);
		notificationForAccView.setLayoutParams(params);
		relNotification.addView(notificationForAccView, params);
		
		if(NitificationAccessibilityService.notificationModes.size() >= 1){
			hasNotification = true;
			dealTheViewVisibile();
		}else{
			hasNotification = false;
			dealTheViewVisibile();
		}
		notificationForAccView.setNotificationListener(new NotificationForAccessibilityView.NotificationListener() {
			
			@Override
			public void onDeleteNotification() {
				if(NitificationAccessibilityService.notificationModes.size() >= 1){
					hasNotification = true;
					dealTheViewVisibile();
				}else{
					hasNotification = false;
					dealTheViewVisibile();
				}
			}
			
			@Override
			public void onCameNotification() {
				if(NitificationAccessibilityService.notificationModes.size() >= 1){
					hasNotification = true;
					dealTheViewVisibile();
				}else{
					hasNotification = false;
					dealTheViewVisibile();
				}
				
			}
			
			@Override
			public void onClickNotification() {
				if(NitificationAccessibilityService.notificationModes.size() >= 1){
					hasNotification = true;
					if(lockerMeesgaeLisener != null){
						lockerMeesgaeLisener.unlockView();
					}
					dealTheViewVisibile();
				}else{
					hasNotification = false;
					if(lockerMeesgaeLisener != null){
						lockerMeesgaeLisener.unlockView();
					}
					dealTheViewVisibile();
				}
			}
		});
	}

	// The music area is shown only while music is playing
	private void initMusic() {
		// Visibility is set directly and then passed through dealTheViewVisibile, which can hide
		// the area again if a tip card is showing.
		musicView = new MusicView(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relMusic.addView(musicView, params);
		AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		if (audioManager.isMusicActive()) {
			relMusic.setVisibility(View.VISIBLE);
			hasMusic = true;
			dealTheViewVisibile();
		} else {
			relMusic.setVisibility(View.GONE);
			hasMusic = false;
			dealTheViewVisibile();
		}
	}

	@SuppressLint("NewApi")
	public boolean judegSystemLockScreen() {
		boolean isSystemLocker = false;
		try {
			KeyguardManager manager = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
			if(Build.VERSION.SDK_INT >= 16){
				isSystemLocker = manager.isKeyguardSecure();
			}else{
				isSystemLocker = manager.inKeyguardRestrictedInputMode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSystemLocker;
	}

	private boolean inCharge(){
		// With no stored status the value is 0, so the view counts as not charging until the
		// receiver saves a real one.
		int status = SharedPreferencesUtil.getInt2(AppConstants.batteryStatus, 0);
		return status == BatteryManager.BATTERY_STATUS_CHARGING 
				|| status == BatteryManager.BATTERY_STATUS_FULL;
	}
	
	private void openSetSystemLock() {
		// Opens a settings screen for the system lock; one device brand gets a different settings
		// activity. 500 ms later AccessTipActivity is launched on top with operationType
		// "closeSysLockAccess". If the first launch throws, the security settings screen is used
		// with the same delayed tip.
		try {
			if (Build.BRAND.toLowerCase(Locale.ENGLISH).contains("xiaomi")) {
				Intent mi_intent = new Intent("/");
				ComponentName comp3 = new ComponentName("com.android.settings", "com.android.settings.DevelopmentSettings");
				mi_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mi_intent.setComponent(comp3);
				getContext().startActivity(mi_intent);
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						Intent intent = new Intent(getContext(), AccessTipActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("operationType", "closeSysLockAccess");
						intent.putExtras(bundle);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						getContext().startActivity(intent);
					}
				}, 500);

			} else {
				Intent intent2 = new Intent("/");
				ComponentName comp2 = new ComponentName("com.android.settings", "com.android.settings.ChooseLockGeneric");
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent2.setComponent(comp2);
				getContext().startActivity(intent2);
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						Intent intent = new Intent(getContext(), AccessTipActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("operationType", "closeSysLockAccess");
						intent.putExtras(bundle);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						getContext().startActivity(intent);
					}
				}, 500);
			}
		} catch (Exception e1) {
			Intent intent2 = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent2);
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Intent intent = new Intent(getContext(), AccessTipActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("operationType", "closeSysLockAccess");
					intent.putExtras(bundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					getContext().startActivity(intent);
				}
			}, 500);
		}
	}
	public RelativeLayout getRelTime() {
		return relTime;
	}
	public RelativeLayout getRelMusic() {
		return relMusic;
	}
	
	/**
	 * Returns the ad area, which holds the battery view.
	 */
	public RelativeLayout getRelBattery() {
		return relAd;
	}
	public RelativeLayout getRelNotification() {
		return relNotification;
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(AppLockEvent event) {
		if (!TextUtils.isEmpty(event.name) && event.name.equalsIgnoreCase("QueryOverBGApp")) {
			hasMemory = true;
			dealTheViewVisibile();
		}else if (!TextUtils.isEmpty(event.name) && event.name.equalsIgnoreCase("CloseCleanMemoryTipView")) {
			hasMemory = false;
			dealTheViewVisibile();
		} else if (!TextUtils.isEmpty(event.name) && event.name.equalsIgnoreCase("unLockViewForCleanMemory")) {
			hasMemory = false;
			dealTheViewVisibile();
		
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs on every attach; registerEvent drops any earlier subscription first, so only one
		// stays active.
		registerEvent();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// All cleanup steps share one try, so an exception in an early step skips the steps after
		// it.
		try{
			if(subscription != null && !subscription.isUnsubscribed())
				subscription.unsubscribe();
			getContext().unregisterReceiver(mReceiver);
			SharedPreferencesUtil.removeFromFile(getContext(), "sysconfig", AppConstants.batteryAnimate);
			if(EventBus.getDefault().isRegistered(this)) 
			EventBus.getDefault().unregister(this);
			if(cleamMemoryTipView != null){
				relMemory.removeView(cleamMemoryTipView);
				cleamMemoryTipView = null; 
			}
			if(bv_batteryview01 != null)
				bv_batteryview01.setBatteryListener(null);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private Subscription subscription;
	/**
	 * Both event codes act only when enableRequestAd was set by the last charging callback.
	 */
	private void registerEvent(){
		if(subscription != null && !subscription.isUnsubscribed())
			subscription.unsubscribe();
		subscription = RxBus.getInstance().toObservable(Message2.class)
				.subscribe(evt -> {
					switch (evt.code) {

					case Message2.EVENT_CODE_CHARGING_SCREEN_ON: {
						if(enableRequestAd)
							bv_batteryview01.requestBatterAd(true);
					}
					break;
					case Message2.EVENT_CODE_BATTERY_VIEW_VISIBILITY: {
						if(enableRequestAd)
						bv_batteryview01.setBatteryViewVisibility(); 
					}
					break;
					default:
						break;
					}

				});
	}
}
