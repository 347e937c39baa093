/*
 * Callers use it in two steps. killBgAppAndReAd records the available memory, then queries heavy
 * processes into infos on a worker thread and posts QueryOverBGAppForTBottomToolView when done.
 * startAniexecute then kills those packages, measures the gain and plays the rocket animation, so
 * it depends on preMemoryNum and infos from that first step. After the animation, relMemoryAd
 * slides up and an ad is requested, or relNoadTip appears when isVip is set; CleamMemoryAniOver is
 * posted either way. hidCleanMemoryTip slides the ad panel back down and is reached from the close
 * button, an ad click or a hideCleanMemory2 event.
 */
package com.brinedor.locker.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.RunningProcessUtils;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.applock.model.AppLockEvent;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.views.TLockerView;
import com.brinedor.locker.theme.views.model.ProcessInfo;
import com.brinedor.weather.settings.WeatherSettings;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bottom panel that kills heavy background processes and shows how much memory was freed during a
 * rocket animation. It then slides in an ad panel, or a static tip for users who have purchased.
 * It talks to other components only through AppLockEvent names on the default EventBus.
 */
public class CleanMemoryTipViewForBottom extends FrameLayout {

	private ImageView iv_floating_bottom;
	private ImageView launcher_img5;
	private ImageView imageView2;
	private ImageView imgCleanTip;
	private ImageView rocket;
	private RelativeLayout launcherImg;
	private ImageView imageView;
	private ImageView imageView3;
	private ImageView imageView4;
	private ImageView imageView5;
	private ImageView imageView6;
	private ImageView imageView7;
	private ImageView imageView8;
	private ImageView imageView9;
	private ImageView imageView10;
	private ImageView imageView11;
	private RelativeLayout launcherImg_background;
	private ImageView rocket_img_fire1;
	private RelativeLayout rel_fire;
	private RelativeLayout rel_fire_content;
	/**
	 * Available memory taken in initCurrentApp; startAniexecute subtracts it from a fresh reading
	 * to get what was freed.
	 */
	private long preMemoryNum = 0;
	/**
	 * Set only in startAniexecute, so a hide before the first animation slides the panel by
	 * adHeight alone.
	 */
	private int screenHeight;
	private boolean hasFbRegis = false;
	private TextView txtCleanTip;
	private ImageView imgClose;
	private RelativeLayout relMemoryAd;

	private boolean hasFbAd = false;
	private com.brinedor.adcommon.view.AdView adView;
	/**
	 * In dp; dip2px converts it and the result is added to screenHeight, giving a slide distance
	 * that puts the ad panel below the screen.
	 */
	private int adHeight = 420;

	/**
	 * True while the hide animation runs, so a second hide request during those 500 ms is ignored
	 * and CloseCleanMemoryTipViewBottom is posted once.
	 */
	private boolean hasAnimal = false;
	private TextView txtCleanTip2;
	private ImageView imgClose2;
	private RelativeLayout relNoadTip;
	/**
	 * Cleared on detach so the worker thread in initCurrentApp posts no result for a view that is
	 * gone; set again on attach.
	 */
	private boolean canSendMessage = true;

	public CleanMemoryTipViewForBottom(Context context) {
		super(context);
		initView();
	}

	public CleanMemoryTipViewForBottom(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public CleanMemoryTipViewForBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Chooses which RunningProcessUtils query the worker thread runs; true on API 21 and above.
	 */
	private boolean isover5 = false;
	/**
	 * Written by the worker thread in initCurrentApp and read by startAniexecute; null until a
	 * query has run.
	 */
	private List<ProcessInfo> infos;

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_clean_memory2, this, true);
		launcherImg = (RelativeLayout) findViewById(R.id.launcher_img);
		launcherImg_background = (RelativeLayout) findViewById(R.id.rl_background);
		rel_fire = (RelativeLayout) findViewById(R.id.rel_fire);
		rel_fire_content = (RelativeLayout) findViewById(R.id.rel_fire_content);
		imageView6 = (ImageView) findViewById(R.id.imageView6);
		imageView6.setBackgroundResource(R.drawable.floating_backg_foot);
		imageView7 = (ImageView) findViewById(R.id.imageView7);
		imageView7.setBackgroundResource(R.drawable.floating_backg_foot);

		imageView9 = (ImageView) findViewById(R.id.imageView9);
		imageView9.setBackgroundResource(R.drawable.floating_small_backg);
		imageView8 = (ImageView) findViewById(R.id.imageView8);
		imageView8.setBackgroundResource(R.drawable.floating_small_backg_one);

		imageView11 = (ImageView) findViewById(R.id.imageView11);
		imageView11.setBackgroundResource(R.drawable.floating_small_backg_one);
		imageView10 = (ImageView) findViewById(R.id.imageView10);
		imageView10.setBackgroundResource(R.drawable.floating_small_backg_one);

		rocket = (ImageView) findViewById(R.id.rocket);
		rocket.setBackgroundResource(R.drawable.floating_rocket);
		rocket_img_fire1 = (ImageView) findViewById(R.id.rocket_img_fire1);
		rocket_img_fire1.setBackgroundResource(R.drawable.floating_rocket_fire);

		launcher_img5 = (ImageView) findViewById(R.id.launcher_img5);
		launcher_img5.setBackgroundResource(R.drawable.floating_big_cloud);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView2.setBackgroundResource(R.drawable.floating_small_cloud);
		imageView = (ImageView) findViewById(R.id.imageView);
		imageView.setBackgroundResource(R.drawable.floating_small_cloud);

		imageView3 = (ImageView) findViewById(R.id.imageView3);
		imageView3.setBackgroundResource(R.drawable.floating_small_cloud);

		imageView4 = (ImageView) findViewById(R.id.imageView4);
		imageView4.setBackgroundResource(R.drawable.floating_small_cloud);
		imageView5 = (ImageView) findViewById(R.id.imageView5);
		imageView5.setBackgroundResource(R.drawable.floating_small_cloud);

		imgCleanTip = (ImageView) findViewById(R.id.img_clean_tip);
		imgCleanTip.setBackgroundResource(R.drawable.clean_over_tip);

		iv_floating_bottom = (ImageView) findViewById(R.id.iv_floating_bottom);
		iv_floating_bottom.setBackgroundResource(R.drawable.floating_bottom);
		imgClose = (ImageView) findViewById(R.id.img_close);
		relMemoryAd = (RelativeLayout) findViewById(R.id.rel_memory_ad);
		txtCleanTip = (TextView) findViewById(R.id.txt_tip);
		relNoadTip = (RelativeLayout) findViewById(R.id.rel_noad_tip);
		imgClose2 = (ImageView) findViewById(R.id.img_close2);
		txtCleanTip2 = (TextView) findViewById(R.id.txt_tip2);
		// Read only here, so a purchase made while this view exists does not switch it to the
		// no-ad tip.
		isVip = SharedPreferencesUtil.getBoolean2(AppConstants.hasPurchase,
				false);
		initOnClickListener();
		// Registration happens here and again on each attach, and onDetachedFromWindow undoes
		// it. Failures are swallowed so the view is still built.
		try {
			EventBus.getDefault().register(this);
			EventLogger.logEvent("ShowTLockViewCleamMemoryBottom");
		} catch (Throwable e) {
		}

		linBatteryAdContent = (LinearLayout) findViewById(R.id.lin_battery_ad_content);
		adView = (com.brinedor.adcommon.view.AdView) findViewById(R.id.charing_ad);
		// A click on the ad unlocks the locker, posts unLockViewForCleanMemory and slides the
		// panel away. Load errors are ignored, and linBatteryAdContent is made visible only when
		// an ad loads.
		adView.setOnAdListener(new AdListener() {
			@Override
			public void onError(AbsNativeAd ad, Object error) {

			}
			@Override
			public void onClickAd(AbsNativeAd ad) {
				TLockerView.unlockLocker();
				AppLockEvent event = new AppLockEvent();
				event.name = "unLockViewForCleanMemory";
				EventBus.getDefault().post(event);
				hidCleanMemoryTip();
			}
			@Override
			public void onAdLoaded(AbsNativeAd ad) {
				try {
					linBatteryAdContent.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Resumes the ad view, which onDetachedFromWindow pauses, before requesting the clean-memory
	 * panel position with linBatteryAdContent. Called once the panel has slid in.
	 */
	public void requestBatterAd() {
		adView.resume();
		adView.requestAd(
				false,
				getResources().getString(
						R.string.ad_position_piplocker_clean_memory_panel),
				WeatherSettings.isAdClosed(), linBatteryAdContent);

	}

	/**
	 * Only takes the memory baseline and starts the process query; the killing happens in
	 * startAniexecute, and the ad request follows its animation.
	 */
	public void killBgAppAndReAd() {
		initCurrentApp();
	}

	private LinearLayout linBatteryAdContent;

	/**
	 * From the hasPurchase preference; true shows relNoadTip instead of the sliding ad panel.
	 */
	private boolean isVip = false;

	private void initOnClickListener() {
		imgClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hidCleanMemoryTip();
			}

		});

		// imgClose2 belongs to the no-ad tip, which is hidden at once, without animation, before
		// the close event is posted.
		imgClose2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					relNoadTip.setVisibility(View.GONE);
					AppLockEvent event = new AppLockEvent();
					event.name = "CloseCleanMemoryTipViewBottom";
					EventBus.getDefault().post(event);
				} catch (Throwable e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Slides relMemoryAd down by screenHeight plus adHeight dp over 500 ms, then hides it and
	 * posts CloseCleanMemoryTipViewBottom. For example, a 1920 px screen and a dip2px result of
	 * 1260 px move the panel 3180 px.
	 */
	private void hidCleanMemoryTip() {
		if(hasAnimal) {
			return;
		}
		hasAnimal = true;
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, screenHeight + AppUtils.dip2px(getContext(), adHeight));
		animation.setDuration(500);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			// Without fill-after, a TranslateAnimation leaves the view back in place when it ends,
			// so setting it GONE here is what keeps it hidden. hasAnimal is cleared only after
			// that.
			@Override
			public void onAnimationEnd(Animation animation) {
				relMemoryAd.setVisibility(View.GONE);
				AppLockEvent event = new AppLockEvent();
				event.name = "CloseCleanMemoryTipViewBottom";
				EventBus.getDefault().post(event);
				hasAnimal = false;
			}
		});
		relMemoryAd.startAnimation(animation);
	}

	/**
	 * Delivered on the main thread whatever thread posted the event. Names are matched ignoring
	 * case, and every other event, including one with an empty name, is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(AppLockEvent event) {
		if (!TextUtils.isEmpty(event.name) && event.name.equalsIgnoreCase("hideCleanMemory2")) {
			hidCleanMemoryTip();
		}
	}

	private void initCurrentApp() {
		// The baseline is taken on the calling thread before the query starts, so memory freed by
		// the later kills counts toward the result.
		preMemoryNum = AppUtils.getAvailableMemory(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isover5 = true;
        }else{
            isover5 = false;
        }
		// Each call starts a new thread, so two calls run two queries that both write infos.
		new Thread(){
			@Override
			public void run (){
				if (isover5) {
	                infos = RunningProcessUtils.getHeavyProcessesFromLibrary(getContext());
	            } else {
	                infos = RunningProcessUtils.getHeavyRunningProcesses(getContext());
	            }
				// Posts even when no heavy process was found, so the clean still ends with its
				// result; posts nothing once the view has been detached.
				if(canSendMessage){
					AppLockEvent event = new AppLockEvent();
					event.name = "QueryOverBGAppForTBottomToolView";
					EventBus.getDefault().post(event);
				}
			}
		}.start();
	}

	/**
	 * 开始动画
	 */
	public void startAniexecute() {
		// Kills each package in infos that has a non-empty name. With no ActivityManager, or with
		// infos still null, nothing is killed, but the text and animation still run.
		ActivityManager actvityManager = (ActivityManager) getContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (actvityManager != null) {
			if (infos != null) {
				for (ProcessInfo processInfo : infos) {
					if (processInfo != null
							&& !TextUtils.isEmpty(processInfo.getPackName())) {
						actvityManager.killBackgroundProcesses(processInfo
								.getPackName());
					}
				}
			}
		}
		// The gain is the later reading minus preMemoryNum, divided by 1024 twice, so a difference
		// of 52,428,800 gives 50. It is zero or negative when memory did not rise.
		long nowMemory = AppUtils.getAvailableMemory(getContext());
		long bytesVale = nowMemory - preMemoryNum;
		long freeMemory = bytesVale / 1024 / 1024;
		// More than 10 shows the number; 10 or less, including a negative gain, shows
		// acceleration_best instead.
		if (freeMemory > 10) {
			String str = getResources().getString(R.string.memory_clear_number);
			// The resource must contain an N. Its first position is where the styled span starts,
			// and the span runs to the end of the text. With "Freed N MB" and 50, the text becomes
			// "Freed 50 MB" and the span covers "50 MB", indexes 6 to 11.
			int number_begin = str.indexOf("N");
			String content = str.replace("N", freeMemory + "");
			SpannableString spanContent = new SpannableString(content);
			spanContent.setSpan(new TextAppearanceSpan(getContext(),
					R.style.clear_memeory_number2), number_begin,
					content.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			txtCleanTip.setText(spanContent);
			txtCleanTip2.setText(spanContent);
		} else {
			String content = getResources().getString(R.string.acceleration_best);
			txtCleanTip.setText(content);
			txtCleanTip2.setText(content);
		}
		// 获取屏幕的高度
		screenHeight = AppUtils.getScreenHeight(getContext());
		rel_fire_content.setVisibility(View.VISIBLE);
		AnimatorSet animatorSet = new AnimatorSet();

		// All three run together for 2000 ms: the background travels two screen heights from above
		// to below, launcherImg sinks half a screen and the fire rises one screen.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(launcherImg_background,
				"translationY", -screenHeight, screenHeight);
		ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(launcherImg,
				"translationY", 0, screenHeight / 2);
		ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(rel_fire,
				"translationY", 0, -screenHeight);

		animatorSet.setDuration(2000);

		animatorSet.play(objectAnimator).with(objectAnimator2).with(objectAnimator3);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Without a purchase, relMemoryAd slides up from below the screen over 500 ms and
				// the ad is requested only once it arrives; with one, relNoadTip appears at once.
				if (!isVip) {
					TranslateAnimation animation1 = new TranslateAnimation(0, 0,
							screenHeight + AppUtils.dip2px(getContext(), adHeight), 0);
					animation1.setDuration(500);
					animation1.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							try {
								requestBatterAd();
								AppLockEvent event = new AppLockEvent();
								event.name = "CleamMemoryAniOver";
								EventBus.getDefault().post(event);
							} catch (Throwable e) {
							}
						}
					});
					// Made visible before the animation starts so the slide is drawn from its
					// first frame.
					relMemoryAd.setVisibility(View.VISIBLE);
					relMemoryAd.startAnimation(animation1);
				} else {
					try {
						relNoadTip.setVisibility(View.VISIBLE);
						AppLockEvent event = new AppLockEvent();
						event.name = "CleamMemoryAniOver";
						EventBus.getDefault().post(event);
					} catch (Throwable e) {
					}
				}
			}
		});
		animatorSet.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		canSendMessage = true;
		try {
			// Construction may already have registered this view, and EventBus throws when an
			// object is registered twice, so the check keeps a reattach from failing.
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}
		} catch (Throwable e) {
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			// Pauses the ad, stops query results from being posted and unregisters, so events no
			// longer reach a detached view.
			adView.pause();
			canSendMessage = false;
			EventBus.getDefault().unregister(this);
		} catch (Throwable e) {
		}
	}

}
