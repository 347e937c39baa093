/*
 * Shows one category's wallpapers as a list and opens the full-screen viewer when one is tapped.
 * newInstance stores the category serialized in the fragment's arguments, onCreate reads it back,
 * and onCreateView inflates the layout and starts a load. loadWallpapers asks the shared
 * CateLoader for items using the stored page and timestamp. When the load completes,
 * refreshAdapter rebuilds the list from the loader's cached items for this category, not from the
 * callback's data.
 */
package com.brinedor.locker.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brinedor.locker.R;
import com.brinedor.locker.views.FooterView;
import com.brinedor.locker.wallpaper.model.CateModel;
import com.brinedor.locker.wallpaper.model.WallpaperModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class WallpaperFragment extends Fragment {
	private final static String TAG = "WallpaperFragment";
	private static final String CATE_MODEL_KEY = "BUNDLE_CATEMODEL";
	/**
	 * Number of items asked for in each loadCateItems request.
	 */
	private static final int PAGE_SIZE = 30;
	private CateModel cateModel;
	private Context context;
	private ViewGroup rootView;
	private ListView listView;
	private ProgressBar progressBar;
	private WallpaperListAdapter wallpaperAdapter;
	private ArrayList<WallpaperModel> wallpapers = new ArrayList<>();
	/**
	 * page and timestamp start at 0 and are replaced by the values the loader reports after a
	 * successful load; they are sent back with the next request.
	 */
	private int page;
	private long timestamp;
	private FooterView footerView;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public static WallpaperFragment newInstance(Context context, CateModel cateModel) {
		WallpaperFragment fragment = new WallpaperFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(CATE_MODEL_KEY, cateModel);
		fragment.setArguments(bundle);
		// The context is not stored in the arguments, so onCreateView replaces it with the host
		// activity.
		fragment.context = context;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG, TAG + "onCreate");
		Bundle bundle = getArguments();
		// Without this key cateModel stays null, and loadWallpapers then requests nothing.
		if (bundle != null && bundle.containsKey(CATE_MODEL_KEY)) {
			cateModel = (CateModel) bundle.getSerializable(CATE_MODEL_KEY);
		}
		footerView = new FooterView(getActivity());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Resets the support library's private child fragment manager
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private CateLoader getCateLoader() {
		return CateLoader.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Log.v(TAG, TAG + "onCreateView");
		rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_wallpaper, container, false);
		// Takes the context from the host activity, because a fragment the system recreates never
		// passes through newInstance.
		context = getActivity();
		listView = (ListView) rootView.findViewById(R.id.listview);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
		loadWallpapers();
		return rootView;
	}

	private void loadWallpapers() {
		if (cateModel != null) {
			progressBar.setVisibility(View.VISIBLE);
			getCateLoader().loadCateItems(cateModel.cateID, page, PAGE_SIZE, timestamp, new CateLoader.ItemsCallback() {
				@Override
				public void onItemsLoaded(boolean success, int size, int page, long timestamp) {
					Log.v(TAG, TAG + " requestCateItemsCompleted: " + success);
					if (success) {
						WallpaperFragment.this.page = page;
						WallpaperFragment.this.timestamp = timestamp;
					}
					// Runs on both success and failure, so items the loader already cached for
					// this category are still shown.
					refreshAdapter();
					footerView.setStatus(1);
					footerView.setVisibility(View.INVISIBLE);
					progressBar.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	/**
	 * Never returns null: a category with nothing cached yields an empty list.
	 */
	private ArrayList<WallpaperModel> getCachedWallpapers() {
		ArrayList<WallpaperModel> cached = getCateLoader().getCachedItems(cateModel.cateID);
		if (cached == null) {
			cached = new ArrayList<>();
		}
		return cached;
	}

	/**
	 * The first call creates the adapter and its click listener. Later calls pass the new list to
	 * the same adapter and reattach it only if the ListView holds a different adapter, as happens
	 * after the view is inflated again.
	 */
	private void refreshAdapter() {
		wallpapers = getCachedWallpapers();
		if (wallpapers != null) {
			if (wallpaperAdapter == null) {
				wallpaperAdapter = new WallpaperListAdapter(context, wallpapers);
				wallpaperAdapter.setListener(new WallpaperListAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(WallpaperModel wallpaper) {
						if (wallpaper != null) {
							Intent intent = new Intent(context, WallpaperImageShowActivity.class);
							Bundle bundle = new Bundle();
							// Passes the whole current list and the tapped item as serializable
							// extras; the viewer reads only the "wallpaper" key.
							bundle.putSerializable("wallpaperItems", wallpapers);
							bundle.putSerializable("wallpaper", wallpaper);
							intent.putExtras(bundle);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.fade_in,
									R.anim.hold);
						}
					}
				});
				listView.setAdapter(wallpaperAdapter);
			} else {
				wallpaperAdapter.setWallpapers(wallpapers);
				if (listView.getAdapter() != wallpaperAdapter) {
					listView.setAdapter(wallpaperAdapter);
				}
			}
		}
	}
}
