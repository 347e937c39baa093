/*
 * Full-screen activity that shows two theme tabs in a ViewPager over a blurred background, with a
 * progress bar driven by theme list download broadcasts. onCreate sets the content, applies the
 * blur, registers the receiver, wires the close button and builds the pager; onDestroy unregisters
 * the receiver. The pager adapter orders its two fragments by network state each time it is asked:
 * with a connection MagThemeFramgent comes first, otherwise WallpaperThemeFramgent does. Page
 * titles follow the same swap.
 */
package com.brinedor.locker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.wallpaper.views.WallPaperBlurView;
import com.brinedor.locker.wallpaper.views.WallpaperTabScrollView;

public class ThemesActivity extends FullscreenActivity{

	
	/**
	 * Registered in setupReceiver and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver;
	/**
	 * Shown and hidden only by Receiver.
	 */
	private ProgressBar progressBar;
	private ImageView cancelButton;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_themes);
		WallPaperBlurView blurbg = (WallPaperBlurView) findViewById(R.id.blur_bg);
		blurbg.applyBlur();
		// setupReceiver looks up the progress bar before registering, so Receiver never acts on a
		// null progressBar; it needs setContentView to have run first.
		setupReceiver();
		
		cancelButton	= (ImageView) findViewById(R.id.btn_cancel);
		
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without the fade transition that onBackPressed applies.
				finish();
			}
		});
		setupPager();
		
		
	} 
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applied after super.onBackPressed finishes the activity, so the exit uses the fade_out
		// animation while the screen beneath uses hold.
		overridePendingTransition(R.anim.hold, R.anim.fade_out);
	}
	
	
	
	
	
	private void setupReceiver()
	{
		progressBar = (ProgressBar)findViewById(R.id.progressbar);
		
		// Start shows the progress bar; fail and success both hide it.
		receiver = new Receiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(com.brinedor.locker.common.AppConstants.noticeThemeListStartDownload);
		filter.addAction(com.brinedor.locker.common.AppConstants.noticeThemeListDownloadFail);
		filter.addAction(com.brinedor.locker.common.AppConstants.noticeThemeListDownloadSuccess);
		registerReceiver(receiver, filter);
	}
	
	private	void setupPager(){
		ThemePagerAdapter mCoverPagerAdapter;
		ViewPager mViewPager;
		
		
		
		mCoverPagerAdapter = new ThemePagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mCoverPagerAdapter);
		
		final WallpaperTabScrollView indicator = (WallpaperTabScrollView) findViewById(R.id.indicator);
		
		indicator.setTabAlignType(2);
		indicator.setViewPager(mViewPager);
		// All three callbacks are empty, so nothing in the activity reacts to page changes.
		indicator.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onStop() {
		super.onStop();
		Log.v("CoverMainActivity", "CoverMainActivity    onStop");
	}

	@Override
	protected void onDestroy() {
		Log.v("CoverMainActivity", "CoverMainActivity    onDestroy");
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not registered; any such error is only
		// printed.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	

	
	
	/**
	 * Both getItem and getPageTitle decide the tab order from a fresh network check, so the
	 * fragment and the title at a position are chosen by the same rule.
	 */
	class ThemePagerAdapter extends FragmentStatePagerAdapter {
		
		
		public ThemePagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			Log.v("CoverMainActivity", "CoverMainActivityTabPageIndicatorAdapter getItem position:" + position);

			// Connectivity is checked on every call, so each fragment's place reflects the network
			// at the moment it is created. Example: online, position 0 gives MagThemeFramgent and
			// position 1 gives WallpaperThemeFramgent; offline the two swap.
			boolean checkNetWorkResult = TCommUtil.checkNetWorkConnection(ThemesActivity.this);
			if (position == 0) {
				fragment = checkNetWorkResult ? MagThemeFramgent.getNewFragement(ThemesActivity.this) : WallpaperThemeFramgent.getNewFragement(ThemesActivity.this);
	        }else if (position == 1) {
	        	fragment = checkNetWorkResult? WallpaperThemeFramgent.getNewFragement(ThemesActivity.this) : MagThemeFramgent.getNewFragement(ThemesActivity.this);
	    	}
			
			

			// Any position other than 0 or 1 would return null, but getCount limits positions to
			// those two.
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String tile = "";

			// Uses the same swap as getItem: online, position 0 is titled with mag_theme and
			// position 1 with simple_theme; offline they are reversed.
			boolean checkNetWorkResult = TCommUtil.checkNetWorkConnection(ThemesActivity.this);
			String magString = getResources().getString(R.string.mag_theme);
			String simpleString = getResources().getString(R.string.simple_theme);
			if (position == 0) {
				tile = checkNetWorkResult ? magString : simpleString;
			} else if (position == 1) {
				tile = checkNetWorkResult ? simpleString : magString;
			}

			return tile;
		}
		

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager destroy and recreate every fragment whenever the data
			// set is reported changed, so the network-based order can be recomputed.
			return POSITION_NONE;
		}

	}
	
	
	/**
	 * An inner, non-static class so it can reach the activity's progressBar field.
	 */
	public class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(com.brinedor.locker.common.AppConstants.noticeThemeListStartDownload)) {
				progressBar.setVisibility(View.VISIBLE);
			} else if (intent.getAction().equals(com.brinedor.locker.common.AppConstants.noticeThemeListDownloadFail)) {
				progressBar.setVisibility(View.GONE);
			} else if (intent.getAction().equals(com.brinedor.locker.common.AppConstants.noticeThemeListDownloadSuccess)) {
				progressBar.setVisibility(View.GONE);
			}
		}
	}
}
