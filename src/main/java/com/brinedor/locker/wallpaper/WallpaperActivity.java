/*
 * Shows wallpaper categories as swipeable tabs over a blurred background. On creation it checks
 * connectivity: with no network it shows a dialog that cannot be cancelled and whose button closes
 * the screen. Otherwise it asks the shared CateLoader for categories, copies them into cateModels
 * and builds a ViewPager whose adapter creates one WallpaperFragment per category. The tab strip
 * is bound to that pager and takes its titles from each category's display text. Leaving through
 * back or the cancel icon ends with a fade, and when the launching intent set isFromBox it also
 * starts MainNewActivity in a new task.
 */
package com.brinedor.locker.wallpaper;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.activity.FullscreenActivity;
import com.brinedor.locker.activity.LocalWallpaperSelectorActivity;
import com.brinedor.locker.activity.MainNewActivity;
import com.brinedor.locker.views.CustomStyleDialog;
import com.brinedor.locker.wallpaper.model.CateModel;
import com.brinedor.locker.wallpaper.views.WallPaperBlurView;
import com.brinedor.locker.wallpaper.views.WallpaperTabScrollView;

import java.util.ArrayList;

public class WallpaperActivity extends FullscreenActivity {
	private static final String TAG = "WallpaperActivity";
	private TextView galleryButton;
	private ProgressBar progressBar;
	/**
	 * Backing list that CategoryPagerAdapter reads for count, titles and fragments;
	 * updateCateModels refills it in place, so the adapter keeps the same list reference.
	 */
	private ArrayList<CateModel> cateModels = new ArrayList<>();
	/**
	 * Read from the launching intent's "isFromBox" extra; when true, leaving this screen opens
	 * MainNewActivity.
	 */
	private boolean isFromBox=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper);
		progressBar = (ProgressBar)findViewById(R.id.progressbar);
		galleryButton = (TextView)findViewById(R.id.btn_gallery);
		WallPaperBlurView blurView = (WallPaperBlurView)findViewById(R.id.blur_bg);
		blurView.updateBlur();

		ImageView cancelButton = (ImageView) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		galleryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(WallpaperActivity.this, LocalWallpaperSelectorActivity.class);
				startActivity(intent);
			}
		});

		// With no connection, no categories are requested. The dialog is not cancelable, so its
		// confirm button, which finishes the activity, is the only way out of it.
		if (!TCommUtil.checkNetWorkConnection(this)) {
			CustomStyleDialog.Builder builder = new CustomStyleDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.tip));
			builder.setMessage(getResources().getString(R.string.network_connect_error));
			builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					WallpaperActivity.this.finish();
				}
			});
			CustomStyleDialog cstum_dialog = builder.create();
			cstum_dialog.setCancelable(false);
			cstum_dialog.show();
		} else {
			loadCateModels();
		}

		// Any exception while reading the extra is printed and ignored, which leaves isFromBox
		// false.
		try {
			Intent intent = getIntent();
			if (intent != null) {
				isFromBox = intent.getBooleanExtra(
						"isFromBox", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Finishes with the hold/fade_out transition. When opened from the box, it clears the flag
	 * before launching, so a second call cannot start MainNewActivity again, then starts it
	 * through the LockerApplication instance with FLAG_ACTIVITY_NEW_TASK.
	 */
	@Override
	public void onBackPressed() {
		this.finish();
		overridePendingTransition(R.anim.hold,
				R.anim.fade_out);
		if (isFromBox) {
			try {
				isFromBox = false;
				Intent intent = new Intent(
						this, MainNewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				LockerApplication
						.getInstance()
						.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the progress bar until the loader's callback arrives and hides it whether or not the
	 * load succeeded; on failure no pager is built.
	 */
	private void loadCateModels() {
		progressBar.setVisibility(View.VISIBLE);
		getCateLoader().loadCates(new CateLoader.LoadCallback() {
			@Override
			public void onLoaded(boolean success) {
				if (success) {
					updateCateModels();
				}
				progressBar.setVisibility(View.INVISIBLE);
			}
		});
	}

	private CateLoader getCateLoader() {
		return CateLoader.getInstance();
	}

	/**
	 * A null or empty result from the loader leaves the current list and pager as they are;
	 * otherwise the list is replaced and setupPager attaches a new adapter.
	 */
	private void updateCateModels() {
		ArrayList<CateModel> cates = getCateLoader().getCateModels();
		if (cates != null && cates.size() > 0) {
			cateModels.clear();
			cateModels.addAll(cates);
			setupPager();
		}
	}

	/**
	 * Each call attaches a fresh adapter to the pager and rebinds the tab strip to that pager.
	 */
	private void setupPager() {
		Log.v(TAG, "WallpaperActivity"
				+ "cates count size:" + cateModels.size());
		if (cateModels != null && cateModels.size() > 0) {
			CategoryPagerAdapter adapter = new CategoryPagerAdapter(getSupportFragmentManager());
			ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
			viewPager.setAdapter(adapter);
			WallpaperTabScrollView tabScrollView = (WallpaperTabScrollView)findViewById(R.id.indicator);
			tabScrollView.setTabAlignType(1);
			tabScrollView.setViewPager(viewPager);
			tabScrollView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		}
	}

	/**
	 * Builds pages on demand from cateModels, so the list must be filled before the adapter is
	 * attached because getCount reads its size.
	 */
	class CategoryPagerAdapter extends FragmentStatePagerAdapter {

		public CategoryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Returning null gives the pager no saved page state, so nothing of the pages is carried
		 * over when the pager saves and restores its state.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public Fragment getItem(int position) {
			Log.v(TAG, "WallpaperActivity"
					+ "TabPageIndicatorAdapter getItem position:" + position);
			WallpaperFragment fragment = null;

			// The position indexes cateModels directly; for example, with 3 categories positions 0
			// to 2 map to those three models in list order.
			if (position >= 0 && position < cateModels.size()) {
				CateModel cateModel = cateModels.get(position);
				fragment = WallpaperFragment.newInstance(WallpaperActivity.this, cateModel);
			}

			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if (position >= 0 && position < cateModels.size()) {
				CateModel model = cateModels.get(position);
				return model.getDisplayText();
			}
			return "";
		}

		@Override
		public int getCount() {
			return cateModels.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);
			return obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		// POSITION_NONE makes the pager recreate its fragments whenever the data set changes
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
