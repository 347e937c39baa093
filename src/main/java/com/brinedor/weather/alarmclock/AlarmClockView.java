/*
 * Shows the full-screen alarm screen: a FrameLayout holding a ViewPager whose only page is an
 * AlarmMainView with the label, weather, snooze and dismiss buttons. The wallpaper is blurred in
 * the background and swapped in as the backdrop. Events from RxBus drive the screen: auto-silence
 * switches the page to its silenced state, a stop code stops the ringtone service, and loaded
 * weather fills the page. The buttons send snooze or dismiss to AlarmRingtoneService and then
 * remove this view from the WindowManager. Once detached, the view unsubscribes from the bus and
 * ignores late blur results and window removals.
 */
package com.brinedor.weather.alarmclock;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.brinedor.locker.R;
import com.brinedor.weather.alarmclock.ringtone.playback.AlarmRingtoneService;
import com.brinedor.weather.alarmclock.ringtone.playback.RingtoneService;
import com.brinedor.weather.alarmclock.scheduler.AlarmPreferences;
import com.brinedor.weather.alarmclock.util.AlarmTimeFormatter2;
import com.brinedor.weather.api.WeatherBallRes;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.base.format.BitmapBlurUtil;
import com.brinedor.weather.base.utils.SystemUiUtils;
import com.brinedor.weather.rxkit.RxSchedulers;
import com.brinedor.weather.rxkit.subscribe.BitmapOnSubscribe;
import com.brinedor.weather.settings.WeatherSettings;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.Observable;

/**
 * Main view on screen when an alarm is launched
 */
public class AlarmClockView extends FrameLayout {

	/**
	 * Shared with mainView; setAlarm keeps both references in step.
	 */
	private Alarm alarm;

	/**
	 * Backs the pager adapter; only mainView is ever added, so the pager has one page.
	 */
	private List<View> pages = new ArrayList<>();
	private AlarmPagerAdapter pagerAdapter;

	private AudioManager audioManager;
	private WindowManager windowManager;

	private AlarmMainView mainView;
	private Subscription subscription;
	/**
	 * Set once on detach and never reset; guards the background setter and window removal.
	 */
	private boolean detached = false;

	public AlarmClockView(Context context, Alarm alarm) {
		super(context);
		this.alarm = alarm;
		initialize(context);
	}

	private void initialize(Context context) {
		Analytics.logEvent("\u6fc0\u6d3b\u95f9\u949f");

		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// setupViews must run first so mainView exists before any bus event reaches onEvent.
		setupViews(context);
		subscribeAlarmEvents();
	}

	private void setupViews(Context context) {
		// The view has no parent yet at construction, so this listener lands on this view and
		// re-hides system UI whenever its visibility changes.
		getRootView().setOnSystemUiVisibilityChangeListener(
				this::onSystemUiVisibilityChanged);

		// The unblurred wallpaper is shown at once and stays if blurring fails.
		setBackgroundResource(R.mipmap.wallpaper_blur);

		ViewPager pager = new ViewPager(context);
		pager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
		addView(pager, FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		mainView = new AlarmMainView(context, alarm);
		pages.add(mainView);

		// The adapter's constructor attaches itself to the pager, which reads pages straight away,
		// so mainView is added first.
		pagerAdapter = new AlarmPagerAdapter(pager);

		// The cast expects the wallpaper resource to decode as a bitmap drawable.
		BitmapDrawable bg = (BitmapDrawable) ContextCompat.getDrawable(context, R.mipmap.wallpaper_blur);
		bg.getBitmap();
		loadBlurredBackground(bg.getBitmap());
	}

	void onSystemUiVisibilityChanged(int visibility) {
		refreshLayout();
	}

	/**
	 * Errors anywhere in the chain go to ignoreBlurError, leaving the plain wallpaper as the
	 * background.
	 */
	private void loadBlurredBackground(Bitmap originBitmap) {
		// blur the wallpaper and use the result as background
		Observable.create(new BitmapOnSubscribe(originBitmap))
				.map(this::blurBitmap)
				.compose(RxSchedulers.<Bitmap>io())
				.subscribe(this::setBlurredBackground,
						AlarmClockView::ignoreBlurError);
	}

	Bitmap blurBitmap(Bitmap originBitmap) {
		return BitmapBlurUtil.blur(getContext(), originBitmap, 16);
	}

	void setBlurredBackground(Bitmap bluredBitmap) {
		// A blur result that arrives after detach is dropped.
		if (!detached) {
			setBackgroundDrawable(new BitmapDrawable(bluredBitmap));
		}
	}

	static void ignoreBlurError(Throwable e) {
	}

	private void subscribeAlarmEvents() {
		// The subscription is kept so onDetachedFromWindow can end it; under RxJava's contract an
		// error ends the stream, so after one no further events arrive.
		subscription = RxBus.getInstance().toObservable(Message2.class)
				.subscribe(this::onEvent,
						AlarmClockView::ignoreEventError);
	}

	void onEvent(Message2 msg) {

		// Codes other than these three are ignored.
		switch (msg.code) {
			case Message2.EVENT_CODE_ALARM_AUTO_SILENCED :
				mainView.showAutoSilenced();
				break;
			case Message2.EVENT_CODE_STOP_RINGTONE :
				launchRingtoneService();
				break;
			case Message2.EVENT_CODE_CURRENT_WEATHER_LOADED :
				// A missing payload is skipped; otherwise it is expected to be a WeatherModel.
				if(null != msg.payload)
				mainView.setData((WeatherModel) msg.payload);
				break;
		}
	}

	static void ignoreEventError(Throwable e) {
	}

	/**
	 * The main view shows the new alarm too.
	 */
	public void setAlarm(Alarm item) {
		// The label on screen only changes on the next setData call, which rereads the alarm.
		alarm = item;
		if (mainView != null) {
			mainView.alarm = item;
		}
	}

	private void launchRingtoneService() {
		// Called for the stop-ringtone event; it stops the service without touching the window.
		AlarmRingtoneService.stopService(getContext());
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// System UI is hidden on attach and again on each focus regain.
		refreshLayout();
		Analytics.startSession(getContext());
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Analytics.endSession(getContext());
		// Set before unsubscribing so any blur result still in flight is dropped.
		detached = true;
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) {
			refreshLayout();
		}
	}
	
	private void refreshLayout() {
		try {
			// A failure to hide system UI is swallowed so the alarm screen still shows.
			SystemUiUtils.hideSystemUi(this);
		} catch (Exception e) {
			// do noting
		}
	}

	private void dismissWindow() {
		// After detach the view is no longer in the window, so removal is skipped; removeView
		// errors are swallowed.
		if (!detached) {
			try {
				if (windowManager != null) {
					windowManager.removeView(this);
				}
			} catch (Exception e) {
				// do noting
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are always reported as handled, even if the volume change throws; other keys
		// take the parent's answer.
		boolean handled = true;
		try {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				// 降低音量
				audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM,
						AudioManager.ADJUST_LOWER,
						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				// 升高音量
				audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM,
						AudioManager.ADJUST_RAISE,
						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
		} catch (Exception e) {
		}

		return handled;
	}
	/**
	 * 闹钟主要内容View
	 */
	public class AlarmMainView extends FrameLayout {

		/**
		 * May be null; then setData skips the snooze and label updates and no missed-alarm notice
		 * is posted.
		 */
		private Alarm alarm;

		private Unbinder unbinder;
		@BindView(R.id.tv_label) TextView tvLabel;
		@BindView(R.id.img_weather) ImageView imgWeather;
		@BindView(R.id.tv_weather_desc) TextView tvWeatherDesc;
		@BindView(R.id.tv_cur_temp) TextView tvTemp;
		@BindView(R.id.btn_dismiss_alarm) TextView btnDismiss;
		@BindView(R.id.btn_snooze) TextView btnSnooze;
		@BindView(R.id.ly_auto_silenced) View lyAutoSlidenced;

		public AlarmMainView(Context context, Alarm alarm) {
			super(context);
			inflateAndBind(context, alarm);
		}

		private void inflateAndBind(Context context, Alarm alarm) {
			// Children must be inflated into this view before ButterKnife.bind looks them up by
			// id.
			inflate(context, R.layout.view_alarm_clock, this);
			this.alarm = alarm;
			unbinder = ButterKnife.bind(this);
		}

		/**
		 * When getTempUnit() returns 1 the Fahrenheit values are shown. Temperatures are cast to
		 * int, which truncates toward zero: 21.8 shows as "21°" and -3.7 as "-3°".
		 */
		public void setData(WeatherModel event) {
			if (WeatherSettings.getTempUnit() == 1) {
				tvWeatherDesc.setText(event.getWeatherDesc() + " " + (int) event.getTempMaxFah() +  '\u00b0'  + "/" + (int) event.getTempMinFah() + '\u00b0');
				tvTemp.setText((int) event.getCurrentTempFah() + "\u00b0");
			} else {
				tvWeatherDesc.setText(event.getWeatherDesc() + " " + (int) event.getTempMax() +  '\u00b0'  + "/" + (int) event.getTempMin() + '\u00b0');
				tvTemp.setText((int) event.getCurrentTemp() + "\u00b0");
			}
			// With no weather resources the icon is left as it was.
			WeatherBallRes weatherBallRes = event.getWeatherBallRes();
			if(null != weatherBallRes)
			Glide.with(getContext()).load(weatherBallRes.getIcon()).into(imgWeather);
			if (alarm != null) {
				// Snooze text is the localized snooze word, then the duration and " minutes", e.g.
				// a 10-minute duration gives "<snooze> 10 minutes". A weather event after
				// auto-silence shows the snooze button again if snooze is enabled.
				btnSnooze.setVisibility(alarm.enableSnooze() ? View.VISIBLE : View.GONE);
				btnSnooze.setText(getContext().getString(R.string.snooze)+" "+AlarmPreferences.getSnoozeDuration(getContext())+" minutes");
				tvLabel.setText(alarm.label());
			}
		}

		public void showAutoSilenced() {
			// Both action buttons are hidden so only the silenced panel and its OK button remain.
			btnSnooze.setVisibility(View.GONE);
			btnDismiss.setVisibility(View.GONE);
			lyAutoSlidenced.setVisibility(View.VISIBLE);

			notifyMissedAlarm();
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			if (unbinder != null) {
				unbinder.unbind();
			}
		}

		@Optional
		@OnClick(R.id.btn_snooze)
		void onSnoozeClick() {
			// Snooze is handed to the ringtone service as an action string, then the window is
			// removed.
			Analytics.logEvent("\u95f9\u949f\u70b9\u51fb\u5c0f\u7761");
			AlarmRingtoneService.startAction(getContext(),
					"com.brinedor.weather.alarmclock.ringtone.playback.action.SNOOZE");
			dismissWindow();
		}
		@Optional
		@OnClick(R.id.btn_ok)
		void onAutoSilencedOkClick() {
			// Stops the ringtone service directly instead of sending it an action.
			getContext().stopService(new Intent(getContext(), AlarmRingtoneService.class));
			dismissWindow();
		}
		@Optional
		@OnClick(R.id.btn_dismiss_alarm)
		void onDismissAlarmClick() {
			Analytics.logEvent("\u95f9\u949f\u70b9\u51fb\u53d6\u6d88");

			AlarmRingtoneService.startAction(getContext(),
					"com.brinedor.weather.alarmclock.ringtone.playback.action.DISMISS");
			dismissWindow();
		}

		private void notifyMissedAlarm(){

			// A notice can only be built when the alarm's time is known.
			if(alarm == null){
				return;
			}
			String time = AlarmTimeFormatter2.formatTime(getContext(), alarm.hour(), alarm.minutes());

			// Uses the ringtone service's notification channel id.
			Notification notification = new NotificationCompat.Builder(getContext(), RingtoneService.NOTIFICATION_CHANNEL_ID)
					.setContentTitle(getContext().getString(R.string.missed_alarm))
					.setContentText(time)
					.setSmallIcon(R.mipmap.ic_alarm_24dp)
					.build();

			// The alarm's negated int id is the notification id, so a later miss of the same alarm
			// replaces the earlier notice and no notice meets the app's positive ids (weather is 1).
			NotificationManagerCompat.from(getContext()).notify(-alarm.getIntId(),
					notification);
		}
	}

	/**
	 * Serves the pages list as-is; the page-change callbacks do nothing.
	 */
	private class AlarmPagerAdapter extends PagerAdapter implements
			ViewPager.OnPageChangeListener {
		public AlarmPagerAdapter(ViewPager pager) {
			pager.setAdapter(this);
			pager.addOnPageChangeListener(this);
		}

		@Override
		public int getCount() {
			// Returns 0 if pages is null.
			return pages != null ? pages.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// Each page view is its own key object.
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same view instance is added each time its position is created and removed on
			// destroy.
			View view = pages.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			container.removeView(pages.get(position));
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
}
