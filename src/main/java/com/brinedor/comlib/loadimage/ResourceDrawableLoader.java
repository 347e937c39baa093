/*
 * Loads a drawable from a resource id on a background task and sets it as a FrameLayout's
 * background. loadBitmap first asks cancelPotentialWork whether the layout already has a task for
 * the same id. If not, it creates a task, sets a placeholder AsyncDrawable holding a weak
 * reference to that task as the background, and starts the task. The placeholder is how later
 * calls and the finishing task find the layout's current task, so a decoded drawable is applied
 * only if its task is still the one attached to the layout.
 */
package com.brinedor.comlib.loadimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.brinedor.comlib.TBitmapUtility;
import com.brinedor.comlib.util.AsyncTask;
import com.brinedor.comlib.util.Utils;

import java.lang.ref.WeakReference;

public class ResourceDrawableLoader {
	static private ResourceDrawableLoader instanceLoader = null;

	/**
	 * Created lazily on the first call and reused after that.
	 */
	static public ResourceDrawableLoader instance() {
		if (instanceLoader == null) {
			instanceLoader = new ResourceDrawableLoader();
		}
		return instanceLoader;
	}

	@SuppressLint("NewApi")
	public void loadBitmap(Context context, int resId, FrameLayout layout) {
		if (cancelPotentialWork(resId, layout)) {
			final DrawableFromResourceIdWorkerTask task = new DrawableFromResourceIdWorkerTask(
					context, layout);
			// The placeholder has no bitmap; it only carries the task so getBitmapWorkerTask can
			// find it from the layout's background.
			final AsyncDrawable asyncDrawable = new AsyncDrawable(context
					.getResources(), null, task);
			// setBackground exists only from API 16, hence the version branch and the NewApi
			// suppression.
			if (Utils.hasJellyBean()) {
				layout.setBackground(asyncDrawable);
			} else {
				layout.setBackgroundDrawable(asyncDrawable);
			}
			task.execute(resId);
		}
	}

	/**
	 * Returns false only when the layout's current task already has data equal to resid; any other
	 * attached task is cancelled. Because data is set only once doInBackground starts, a task
	 * still waiting has data 0 and is cancelled even for the same id. Example: with a running task
	 * for id 5, a call with 5 returns false, while a call with 7 cancels that task and returns
	 * true.
	 */
	public static boolean cancelPotentialWork(int resid, FrameLayout layout) {
		final DrawableFromResourceIdWorkerTask bitmapWorkerTask = getBitmapWorkerTask(layout);

		if (bitmapWorkerTask != null) {
			final int bitmapData = bitmapWorkerTask.data;
			if (bitmapData == 0 || bitmapData != resid) {
				bitmapWorkerTask.cancel(true);
			} else {
				// The same work is already in progress.
				return false;
			}
		}
		// No task associated with the layout, or an existing task was
		// cancelled
		return true;
	}

	/**
	 * Returns null for a null layout, for a background that is not a placeholder, or for a
	 * placeholder whose task has already been garbage collected.
	 */
	private static DrawableFromResourceIdWorkerTask getBitmapWorkerTask(
			FrameLayout layout) {
		if (layout != null) {
			final Drawable drawable = layout.getBackground();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}

	class DrawableFromResourceIdWorkerTask extends
			AsyncTask<Integer, Void, Drawable> {
		/**
		 * Held weakly so a pending task does not keep a discarded layout alive.
		 */
		private final WeakReference<FrameLayout> framLayoutReference;
		/**
		 * Resource id being decoded; it stays 0 until doInBackground runs, which
		 * cancelPotentialWork relies on.
		 */
		private int data = 0;
		private Context mContext;

		public DrawableFromResourceIdWorkerTask(Context con, FrameLayout layout) {
			mContext = con;
			framLayoutReference = new WeakReference<FrameLayout>(layout);
		}

		// Decode image in background.
		@Override
		protected Drawable doInBackground(Integer... params) {
			data = params[0];
			final Drawable targetDrawable = TBitmapUtility
					.decodeDrawableFormResource(mContext, data);

			return targetDrawable;
		}

		// Once complete, see if the layout is still around and set its background.
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Drawable value) {
			// A cancelled task's result is dropped so it cannot overwrite a newer background.
			if (isCancelled()) {
				value = null;
			}
			if (framLayoutReference != null && value != null) {
				final FrameLayout layout = framLayoutReference.get();
				final DrawableFromResourceIdWorkerTask bitmapWorkerTask = getBitmapWorkerTask(layout);
				// Only the task still attached to the layout may set the background; if another
				// load replaced the placeholder, this result is discarded.
				if (this == bitmapWorkerTask && layout != null) {
					if (Utils.hasJellyBean()) {
						layout.setBackground(value);
					} else {
						layout.setBackgroundDrawable(value);
					}
				}
			}
		}
	}

	static class AsyncDrawable extends BitmapDrawable {
		/**
		 * Held weakly so the placeholder background does not keep a finished or cancelled task
		 * alive.
		 */
		private final WeakReference<DrawableFromResourceIdWorkerTask> drawableWorkerTaskReference;

		public AsyncDrawable(Resources res, Bitmap bitmap,
				DrawableFromResourceIdWorkerTask drawableWorkerTask) {
			super(res, bitmap);
			drawableWorkerTaskReference = new WeakReference<DrawableFromResourceIdWorkerTask>(
					drawableWorkerTask);
		}

		public DrawableFromResourceIdWorkerTask getBitmapWorkerTask() {
			return drawableWorkerTaskReference.get();
		}
	}
}
