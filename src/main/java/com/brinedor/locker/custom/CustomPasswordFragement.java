/*
 * Lays the user's chosen images out as a grid of ComposeItemView slots shaped by the activity's
 * template (ComposeState), lets the user long-press one slot and drag it onto another to swap
 * their images, and writes each slot out as a 160x160 PNG. onCreateView sizes the compose frame
 * and sets the shared static ComposeState.scaleFactor; if the activity holds no bitmaps yet, it
 * starts an ImageComposeTask. That task calls back onProcessed, which stores the bitmaps on the
 * activity and builds the slot views. Dragging runs from onLongClick through dispatchMotionEvent
 * to swapComposeItems, and all of these share composeItems, movingView and the touch fields.
 */
package com.brinedor.locker.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.BitmapUtils2;
import com.brinedor.locker.Utils.BlurUtils;
import com.brinedor.locker.activity.PasswordDetailActivity;
import com.brinedor.locker.common.BitmapResizeTask;
import com.brinedor.locker.obrora.ImageComposeTask;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.obrora.geometry.ComposeState;
import com.obrora.geometry.TemplateLayer;
import com.obrora.view.ImagesMovingView;
import com.obrora.view.MaskScrollImageViewTouch;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment hosted by CustomPasswordActivity; it acts as listener for the compose task, the item
 * views and the moving overlay at once.
 */
@SuppressLint("DefaultLocale")
public class CustomPasswordFragement extends Fragment implements
		OnLongClickListener, ComposeItemView.ComposeItemListener,
		ImageComposeTask.ImageComposeListener, ImagesMovingView.ImageMovingListener {

	/**
	 * Set in onAttach by casting the host, so the fragment can only be attached to a
	 * CustomPasswordActivity; almost every method reads bitmaps, style and dialogs through it.
	 */
	protected CustomPasswordActivity passwordActivity;

	private FrameLayout scrollLayout;
	private FrameLayout composeFrameLayout;
	private String TAG = "CustomPasswordFragement";
	/**
	 * Only an initial value; startComposeTask replaces it with 240 before it is handed to the
	 * task.
	 */
	private int maxPixel = 612;
	/**
	 * Slot views in the order they were added; each view's tag holds the index of the activity
	 * bitmap it currently shows.
	 */
	private List<ComposeItemView> composeItems = new ArrayList<ComposeItemView>();

	private ImagesMovingView movingView;

	/**
	 * Touch point of the last ACTION_DOWN; ACTION_MOVE measures the drag distance from it.
	 */
	private float touchDownX;
	private float touchDownY;
	/**
	 * Left and top margins of the slot pressed in onLongClick, added to move events to place the
	 * dragged image.
	 */
	private float offsetX;
	private float offsetY;
	private static final int REQUEST_CODE_PROCESS = 1000;
	private Bitmap backgroundBitmap;
	/**
	 * Owned by this fragment and recycled in onDestroy.
	 */
	private Bitmap blurredBitmap;
	private ImageView backgroundView;

	public static final String ACTION_COMPOSE_FINISHED = "AlbumsComposeFinished";
	public static final String EXTRA_COMPOSE_BITMAP = "AlbumsComposeBitmap";
	public static final String EXTRA_COMPOSE_INDEX = "AlbumsComposeIndex";

	/**
	 * Limits the position tip to one dialog per fragment instance, on top of the stored counter.
	 */
	private boolean positionHelpShown = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.passwordActivity = (CustomPasswordActivity) activity;
		Log.d(TAG, TAG + ": onAttach");
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		Log.v(TAG, TAG + " onDestroy");
		// The image view is cleared first so it never tries to draw a bitmap that has just been
		// recycled.
		if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
			backgroundView.setImageBitmap(null);
			blurredBitmap.recycle(); // 回收底层Bitmap
			blurredBitmap = null;
		}
		super.onDestroy();

	}

	/**
	 * Turns the activity's image URI strings into Uris and runs the compose task; results come
	 * back through onProcessStart, onProcessed and onProcessEnd with REQUEST_CODE_PROCESS. A null
	 * URI list stops here, but with no activity the task still runs on an empty list.
	 */
	public void startComposeTask() {
		ArrayList<Uri> srcList = new ArrayList<Uri>();
		if (passwordActivity != null) {
			List<String> imageUris = passwordActivity.getImageUris();
			if (imageUris == null) {
				return;
			}
			for (int i = 0; i < imageUris.size(); i++) {
				srcList.add(Uri.parse(imageUris.get(i)));
			}
		}

		Log.v(TAG, TAG + "crop item size:" + srcList.size());
		ImageComposeTask imageComposeTask = new ImageComposeTask();
		imageComposeTask.setSourceUris(srcList);
		maxPixel = 240;
		Log.v(TAG, TAG + " KMaxPix :" + maxPixel);
		imageComposeTask.setMaxPixel(maxPixel);
		imageComposeTask.setListener((ImageComposeTask.ImageComposeListener) this);
		imageComposeTask.setRequestCode(REQUEST_CODE_PROCESS);
		imageComposeTask.execute();
	}

	/**
	 * Fits the template's aspect ratio inside the screen and records the scale as
	 * ComposeState.scaleFactor, which generateComposeView uses to place every slot. It must run
	 * before any slot is built.
	 */
	public void adjustComposeLayout() {
		DisplayMetrics dm = getResources().getDisplayMetrics();

		float screenWidth = dm.widthPixels;
		float screenHeight = dm.heightPixels;

		int width = TCommUtil.dip2px(passwordActivity, 300);
		// Example: on a 1080-wide screen where dip2px(320) gives 640, the width stays 640, because
		// 1080 is not more than 1280; if dip2px gave 500, the width would become 1080*3/5 = 648.
		if (screenWidth > 720) {
			width = TCommUtil.dip2px(passwordActivity, 320);
		}
		if (screenWidth > width * 2) {
			width = (int) (screenWidth * 3 / 5f);
		}
		float k = width / passwordActivity.getStyle().templateWidth;
		int validHeight = (int) (k * passwordActivity.getStyle().templateHeight);

		// Leaves room for the surrounding UI. If the template-scaled height fits, it is used;
		// otherwise height wins and k and width are recomputed from it. Example: a 640-wide
		// 320x480 template gives k=2 and validHeight 960, kept if the screen allows more than 960.
		int height = (int) screenHeight
				- TCommUtil.dip2px(passwordActivity, 140);
		if (height > validHeight) {
			height = validHeight;
		} else {
			k = height / passwordActivity.getStyle().templateHeight;
			width = (int) (k * passwordActivity.getStyle().templateWidth);
		}
		ComposeState.scaleFactor = k;
		LayoutParams lp = (FrameLayout.LayoutParams) composeFrameLayout
				.getLayoutParams();
		lp.width = width;
		lp.height = height;
		lp.gravity = Gravity.CENTER;
		Log.v(TAG, TAG + " width:" + lp.width + " height:" + lp.height + " top:"
				+ lp.topMargin + " left:" + lp.leftMargin);
		composeFrameLayout.setLayoutParams(lp);
	}

	/**
	 * Builds one ComposeItemView per bitmap that has a matching template layer, sized and placed
	 * by the scaled layer frame, then adds the centred tip text. It returns early when the style
	 * or the bitmaps are missing.
	 */
	public void generateComposeView() {
		Log.v(TAG, TAG + " generateComposeView");
		int index = 0;
		if (passwordActivity == null || passwordActivity.getStyle() == null) {
			return;
		}
		ComposeState composeState = passwordActivity.getStyle();
		ArrayList<Bitmap> imageBitmaps = this.passwordActivity.getBitmaps();
		if (imageBitmaps == null) {
			return;
		}
		Log.v(TAG, TAG + "imageBitmaps size :" + imageBitmaps.size());
		for (int i = 0; i < imageBitmaps.size(); i++) {
			Bitmap bitmap = imageBitmaps.get(i);
			// Bitmaps beyond the number of layers get no slot; since this only happens once i
			// passes the layer count, index always equals i.
			if (composeState.layers == null || i >= composeState.layers.size()) {
				continue;
			}
			TemplateLayer layer = composeState.layers.get(i);

			// 设置Item宽高及间距
			LayoutParams vlp = new LayoutParams(
					Math.round(ComposeState.scale(layer.frame.width())),
					Math.round(ComposeState.scale(layer.frame.height())));
			// The margins of the top-left gravity params are the slot's position, and
			// buildTargetRects and findItemByRect read them back as its rectangle.
			vlp.setMargins(Math.round(ComposeState.scale(layer.frame.left)),
					Math.round(ComposeState.scale(layer.frame.top)), 0, 0);
			vlp.gravity = Gravity.TOP | Gravity.LEFT;

			ComposeItemView view = new ComposeItemView(passwordActivity, layer,
					bitmap);
			scrollLayout.addView(view, vlp);
			composeItems.add(view);
			view.setLongClickDelegate(this);
			view.setImageMovingDelegate(this);
			view.setMaskDelegate(this);
			// Tag starts as the bitmap index; swapComposeItems exchanges tags along with images.
			view.setTag(index);
			index++;
		}
		TextView tipTextView = new TextView(passwordActivity);
		tipTextView.setTextColor(Color.WHITE);
		tipTextView.setTextSize(16);
		tipTextView.setGravity(Gravity.CENTER);
		tipTextView.setText(passwordActivity.getResources().getString(
				R.string.change_position_help));
		LayoutParams lp2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The tip sits 90 template units down, scaled like the slots, and goes into the compose
		// frame rather than the scroll layout.
		lp2.setMargins(0, (int) ComposeState.scale(90), 0, 0);
		lp2.gravity = Gravity.TOP | Gravity.CENTER;
		composeFrameLayout.addView(tipTextView, lp2);
	}

	private void loadBackgroundImage() {
		String imagePath = CallThemeManager.getInstance().getWallpaperPath();
		backgroundBitmap = null;
		if (!TextUtils.isEmpty(imagePath)) {
			if (imagePath.startsWith("assets://")) {
				String name = imagePath
						.replace("assets://", "");
				backgroundBitmap = BitmapUtils2.loadFromAssets(passwordActivity, name);
			} else {
				backgroundBitmap = BitmapUtils2.loadFromFile(imagePath);
			}
		}

		if (backgroundBitmap != null) {
			BitmapResizeTask task = new BitmapResizeTask(backgroundBitmap);

			task.maxSize = 180;

			task.setListener(new BitmapResizeTask.BitmapResizeListener() {

				@Override
				public void onResized(Bitmap bitmap, int maxWH) {
					blurredBitmap = BlurUtils.blur(passwordActivity, bitmap, 18);
					// The original is no longer needed once the blurred copy exists, so it is
					// recycled here; blurredBitmap is recycled in onDestroy.
					if (backgroundBitmap != null
							&& !backgroundBitmap.isRecycled()) {
						backgroundBitmap.recycle();
						backgroundBitmap = null;
					}
					if (blurredBitmap != null) {
						backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						backgroundView.setImageBitmap(blurredBitmap);
					}
				}

				@Override
				public void onProgress(int recycle) {

				}

				@Override
				public void onError(Exception e) {

				}
			});

			task.execute();
		}
	}

	
	/**
	 * Shows the position tip dialog at most twice across launches, counted in the "config"
	 * preferences. The count is committed before the dialog is shown, so it advances even if the
	 * dialog is dismissed at once.
	 */
	private void showPositionHelp() {
		if (getActivity() != null && !positionHelpShown) {
			SharedPreferences pref = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
			int showpositionhelp = pref.getInt("custom_change_positonhelp_number", 0);
			if (showpositionhelp < 2) {
				SharedPreferences.Editor edit = pref.edit();
				edit.putInt("custom_change_positonhelp_number", showpositionhelp+1);
				edit.commit();
					AlertDialog.Builder builder  = new  AlertDialog.Builder(getActivity());

					builder.setTitle(getResources().getString(R.string.tip));
					builder.setMessage(getResources().getString(R.string.change_position_help));
					builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
					builder.show();
				  
				positionHelpShown = true;
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_custom_password,
				container, false);
		movingView = (ImagesMovingView) rootView
				.findViewById(R.id.movingView);
		backgroundView = (ImageView) rootView
				.findViewById(R.id.backgroundImageView);
		scrollLayout = (FrameLayout) rootView.findViewById(R.id.scrollViewlayout);
		composeFrameLayout = (FrameLayout) rootView
				.findViewById(R.id.composeFrameLayout);
		// Must run after composeFrameLayout is found, since it rewrites that view's layout params.
		adjustComposeLayout();
		
		// Composition only starts when the activity has no bitmaps yet, so recreating the view
		// does not decode the images again.
		if (passwordActivity.getBitmaps() == null) {
			startComposeTask();
		}
		
		
		return rootView;
	}

	@Override
	public void onProcessStart(int code) {
		if (passwordActivity != null) {
			passwordActivity.showProgressDialog(getResources().getString(
					R.string.processing_tip));
		}
	}

	@Override
	public void onProcessEnd(int code) {
		// isAdded guards against using the host after the fragment has been detached while the
		// task ran.
		if (passwordActivity != null && isAdded()) {
			passwordActivity.dismissProgressDialog();
		}
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void onProcessed(ArrayList<Bitmap> resultList, int code) {
		Log.v(TAG, TAG + " DidProcessed");
		if (passwordActivity != null && isAdded()) {
			passwordActivity.dismissProgressDialog();
		}
		// An empty result leaves the layout without slots. Only a result with REQUEST_CODE_PROCESS
		// replaces the activity's bitmaps, but the slots are always built from whatever the
		// activity then holds.
		if (resultList.size() > 0) {
			if (REQUEST_CODE_PROCESS == code) {
				passwordActivity.setBitmaps(resultList);
			}
			generateComposeView();
			// Swapping needs at least two slots, so the tip is only offered then.
			if (resultList.size() > 1) {
				showPositionHelp();
			}
			SharedPreferences pref = passwordActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
			boolean isShown = pref.getBoolean("isShowStyleHelp", false);
			if (!isShown) {
				SharedPreferences.Editor edit = pref.edit();
				edit.putBoolean("isShowStyleHelp", true);
				edit.commit();
			}
		}

	}
	/**
	 * Drops each slot's centre image and clears the compose frame's children; composeItems keeps
	 * its entries.
	 */
	public void clearComposeViews() {
		
		for (ComposeItemView itemView : composeItems) {
			if (itemView != null && itemView.getCenterView() != null ) {
				itemView.getCenterView().setImageBitmap(null);
			}
		}
		if (composeFrameLayout!=null) {
			composeFrameLayout.removeAllViewsInLayout();
		}
	}
	
	/**
	 * Translates by each slot's margins so every slot draws at its own position on a single
	 * canvas.
	 */
	private void drawComposeItems(Canvas canvas) {
		for (ComposeItemView view : composeItems) {
			canvas.save();

			LayoutParams lp = (LayoutParams) view.getLayoutParams();
			canvas.translate(lp.leftMargin, lp.topMargin);
			view.drawContent(canvas);

			canvas.restore();
		}
	}
	
	/**
	 * Creates the cache folder for style id -1, then on a background thread draws each slot into a
	 * 160x160 bitmap and writes it as PNG. A failure on any slot marks the whole save as failed,
	 * but the loop still tries every remaining slot.
	 */
	public void saveComposeImages() {
		final String creatpath = ThemeFiles.getCache().getDirectory() + "/" + ThemeInfo.getFolderName((int) (-1));
		
		File file = new File(creatpath);
		if (!file.exists()) {
			file.mkdirs();
		}
	
		passwordActivity.showProgressDialog(passwordActivity.getResources().getString(R.string.processing_tip));
		new Thread(new Runnable() {
			@Override
			public void run() {
			
				boolean saveFailed = false;
				for (int i=0; i<composeItems.size(); i++) {
					ComposeItemView view = composeItems.get(i);
					int width = 160;
					int height = 160;
					Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmap);
					// Each axis is scaled on its own, so the aspect ratio is not kept; a 240x300
					// slot gives scales of about 0.667 and 0.533.
					float scaleX = ((float)160) / view.getWidth();
					float scaleY = ((float)160) / view.getHeight();
					canvas.scale(scaleX, scaleY);
					view.drawContent(canvas);
					
					String numImgPath = "";
					
					// Slot i gets the name num_(i+1) for the first nine slots and num_0 for the
					// tenth; later slots get an empty name.
					if (i < 9) {
						numImgPath = "num_" + String.valueOf(i + 1) + ".png";
					} else if (i == 9) {
						numImgPath = "num_0.png";
					}
					
					String imgPath = creatpath + "/" + numImgPath;
					File imgFile = new File(imgPath);

					FileOutputStream out = null;
					try {
						out = new FileOutputStream(imgFile);
						if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
							saveFailed = true;
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						saveFailed = true;
					} catch (Exception e) {
						e.printStackTrace();
						saveFailed = true;
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
								saveFailed = true;
							}
						}
					}
					// Each scratch bitmap is recycled as soon as it is written, so only one
					// 160x160 buffer is live at a time.
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			
				passwordActivity.dismissProgressDialog();
				
				
				// On success the detail screen only opens when CustomThemeSettings allows it, and
				// the analytics event carries the style id.
				if (!saveFailed && CustomThemeSettings.getInstance().shouldShowPasswordDetail()) {
					PasswordDetailActivity.createPasswordDetailActivity(passwordActivity, passwordActivity.getStyleId(),false, 101);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("customthemeid", String.valueOf(passwordActivity.getStyleId()));
					
					FlurryAgent.logEvent("makecustompassword_自定义密码", map);
				} else if (saveFailed) {
					// Save was disabled on the click; it is enabled again so the user can retry.
					passwordActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							passwordActivity.findViewById(R.id.btn_save).setEnabled(true);
							Toast.makeText(passwordActivity, R.string.save_fail, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
				
		}).start();
	}
	
	public void saveComposeImagesAgain() {
		saveComposeImages();
	}

	@Override
	public void onComposeItemTapped(ComposeItemView composeView) {

	}

	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	/**
	 * Builds one rectangle per slot from its margins and size and hands them to the moving overlay
	 * as drop targets. With no slots the overlay is left unchanged.
	 */
	public void buildTargetRects() {
		List<Rect> targetRects = null;
		Rect rect = null;
		if (composeItems != null && composeItems.size() > 0) {
			int size = composeItems.size();
			targetRects = new ArrayList<Rect>(size);
			for (int i = 0; i < size; i++) {
				rect = new Rect();
				LayoutParams lp = (LayoutParams) composeItems.get(i)
						.getLayoutParams();
				int left = lp.leftMargin;
				int top = lp.topMargin;
				int width = lp.width;
				int height = lp.height;
				rect.left = left;
				rect.right = left + width;
				rect.top = top;
				rect.bottom = top + height;
				targetRects.add(rect);
			}
			movingView.setTargetRects(targetRects);
			movingView.setDelegate(this);
		}
	}

	@Override
	public void onImageMoved(int startIndex, int targetIndex) {
		return;
	}

	/**
	 * Called on finger up: if the overlay is showing and the start and target rectangles differ,
	 * it finds both slots and exchanges their images and tags. It then always hides the overlay,
	 * clears its rects and re-enables image scrolling.
	 */
	private void swapComposeItems() {
		if (movingView == null || movingView.getVisibility() != View.VISIBLE) {
			return;
		}

		Rect startRect = movingView.getStartRect();
		Rect targetRect = movingView.getTargetRect();

		// isSameRect returns false for a null rect, so the null checks that follow are what stop a
		// drop outside any target.
		if (!isSameRect(startRect, targetRect) && startRect != null
				&& targetRect != null) {
			ComposeItemView startView = findItemByRect(startRect);
			ComposeItemView targetView = findItemByRect(targetRect);
			if (startView != null && targetView != null) {
				Bitmap temp1 = null;
				Bitmap temp2 = null;
				int tag1 = (Integer) startView.getTag();
				int tag2 = (Integer) targetView.getTag();
				// The tags index into the activity's bitmap list, so the swap is only done when
				// both indexes are within it; the list itself is not reordered, and the tags
				// record the new order.
				if (passwordActivity != null
						&& passwordActivity.getBitmaps().size() > Math.max(tag1, tag2)) {
					temp1 = startView.getCenterBitmap();
					temp2 = targetView.getCenterBitmap();
					startView.setCenterBitmap(temp2);
					targetView.setCenterBitmap(temp1);

					startView.setTag(tag2);
					targetView.setTag(tag1);
				}
			}
		}
		movingView.setVisibility(View.INVISIBLE);
		movingView.setRects(null, null);
		setImageTouchScrollEnabled(true);
	}

	/**
	 * Receives touches forwarded from the slots during a drag: down stores the start point, move
	 * drags the overlay image, and up ends the drag. Pointer down and pointer up do nothing.
	 */
	@Override
	public void dispatchMotionEvent(MotionEvent event) {

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			touchDownX = event.getX();
			touchDownY = event.getY();

		}
			break;
		case MotionEvent.ACTION_POINTER_DOWN: {

		}
			break;
		case MotionEvent.ACTION_MOVE: {
			// Moves are ignored unless a long-click has shown the overlay.
			if (movingView.getVisibility() != View.INVISIBLE) {
				if (movingView != null) {
					float newTouchX = event.getX();
					float newTouchY = event.getY();

					float offsetMovingX = newTouchX - touchDownX;
					float offsetMovingY = newTouchY - touchDownY;

					// Adds the pressed slot's margins to the event position, giving the point the
					// overlay uses to find the target.
					int rawX = (int) (offsetX + event.getX());
					int rawY = (int) (offsetY + event.getY());

					movingView.moveImage((int) offsetMovingX,
							(int) offsetMovingY, rawX, rawY);
				}
			}
		}
			break;
		case MotionEvent.ACTION_UP: {
			swapComposeItems();
		}
			break;
		case MotionEvent.ACTION_POINTER_UP: {

		}
		default:
			break;
		}

	}

	/**
	 * Starts a drag: it builds target rectangles, stops slot image scrolling so the gesture drives
	 * the overlay, shows the overlay and sets the pressed slot as the start rect. It returns false
	 * with fewer than two slots, so no drag begins.
	 */
	@Override
	public boolean onLongClick(View view) {
		if (composeItems.size() < 2) {
			return false;
		}
		if (movingView != null) {
			buildTargetRects();
			setImageTouchScrollEnabled(false);
			movingView.setVisibility(View.VISIBLE);
		}

		// The parent cast assumes the long-pressed image view sits directly inside a
		// ComposeItemView.
		if (view instanceof MaskScrollImageViewTouch) {
			ComposeItemView parent = (ComposeItemView) view.getParent();
			LayoutParams lp = (LayoutParams) parent.getLayoutParams();

			int left = lp.leftMargin;
			int top = lp.topMargin;
			int width = lp.width;
			int height = lp.height;

			Rect r = new Rect();
			r.left = left;
			r.right = left + width;
			r.top = top;
			r.bottom = top + height;

			offsetX = left;
			offsetY = top;

			if (movingView != null) {
				movingView.setRects(r, null);
			}
		}

		return true;
	}

	/**
	 * Null on either side counts as different.
	 */
	private boolean isSameRect(Rect r1, Rect r2) {
		if (r1 == null || r2 == null) {
			return false;
		}
		return r1.left == r2.left && r1.top == r2.top
				&& r1.bottom == r2.bottom && r1.right == r2.right;
	}

	private void setImageTouchScrollEnabled(boolean enabled) {
		for (int i = 0; i < composeItems.size(); i++) {
			ComposeItemView item = composeItems.get(i);
			if (item != null) {
				item.setImageTouchViewScrollEnabled(enabled);
			}
		}
	}

	/**
	 * Maps an overlay rectangle back to its slot by comparing left, top, width and height with the
	 * slot's layout params. A match needs exact equality with the values buildTargetRects
	 * produced, and it returns null when none matches.
	 */
	private ComposeItemView findItemByRect(Rect rect) {
		LayoutParams lp = null;
		for (int i = 0; i < composeItems.size(); i++) {
			ComposeItemView item = composeItems.get(i);
			if (item != null) {
				lp = (LayoutParams) item.getLayoutParams();
				int left = lp.leftMargin;
				int top = lp.topMargin;
				int width = lp.width;
				int height = lp.height;
				if (rect.left == left && rect.top == top
						&& rect.width() == width && rect.height() == height) {
					return item;
				}
			}
		}

		return null;
	}

	public FrameLayout getComposeFrameLayout() {
		return composeFrameLayout;
	}
	
	/**
	 * Applies the same mask and foreground URLs to every slot; a null model changes nothing.
	 */
	public void updateNewNumberStyle(NumberStyleModel numberStyleModel) {
		if ( numberStyleModel == null) {
			return;
		}
		for (int i=0; i< composeItems.size(); i++) {
			 ComposeItemView itemView = composeItems.get(i);
			 Log.v(TAG, TAG + " updateNewNumberStyle: " + i + " maskurl:" + numberStyleModel.foreUrl);
			 itemView.setMaskUrl(numberStyleModel.maskUrl);
			 itemView.setForeUrl(numberStyleModel.foreUrl);
		}
	}
}
