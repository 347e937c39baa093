/*
 * Decodes a sampled bitmap from a resource id on a background task and shows it in an ImageView.
 * Both loadBitmap overloads call cancelPotentialWork, then set a bitmap-less AsyncDrawable
 * placeholder that weakly references the new task as the view's drawable, and then start the task.
 * The overloads differ only in that the six-argument one lets the caller pick the task's isLoad565
 * flag, while the five-argument one fixes it to true. The placeholder lets later calls and the
 * finished task look up which task currently owns the view, so stale results are not shown.
 */
package com.brinedor.comlib.loadimage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.brinedor.comlib.TBitmapUtility;
import com.brinedor.comlib.util.AsyncTask;

import java.lang.ref.WeakReference;

public class ResourceImageLoader {
	static private ResourceImageLoader instanceLoader = null;

	static public ResourceImageLoader instance() {
		if (instanceLoader == null) {
			instanceLoader = new ResourceImageLoader();
		}
		return instanceLoader;
	}

	/**
	 * isLow becomes the task's isLoad565 flag, which is passed on to
	 * decodeSampledBitmapFromResource.
	 */
	public void loadBitmap(Context context, int resId, ImageView imageView,
			int width, int height, boolean isLow) {
		if (cancelPotentialWork(resId, imageView)) {
			final BitmapFromResourceIdWorkerTask task = new BitmapFromResourceIdWorkerTask(
					context, imageView, width, height, isLow);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(context
					.getResources(), null, task);
			// The placeholder must be in place before execute so that cancelPotentialWork and
			// onPostExecute can find this task through the view.
			imageView.setImageDrawable(asyncDrawable);
			task.execute(resId);
		}
	}

	/**
	 * Behaves like the overload above with isLoad565 fixed to true.
	 */
	public void loadBitmap(Context context, int resId, ImageView imageView,
			int width, int height) {
		if (cancelPotentialWork(resId, imageView)) {
			final BitmapFromResourceIdWorkerTask task = new BitmapFromResourceIdWorkerTask(
					context, imageView, width, height);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(context
					.getResources(), null, task);
			imageView.setImageDrawable(asyncDrawable);
			task.execute(resId);
		}
	}

	/**
	 * Cancels the view's current task unless it is already decoding the same id, in which case it
	 * returns false and no new task is started. A task that has not yet reached doInBackground
	 * still has data 0, so it is always cancelled. Example: with id 12 decoding, a request for 12
	 * returns false and a request for 30 cancels it and returns true.
	 */
	public static boolean cancelPotentialWork(int resid, ImageView imageView) {
		final BitmapFromResourceIdWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			final int bitmapData = bitmapWorkerTask.data;
			if (bitmapData == 0 || bitmapData != resid) {
				bitmapWorkerTask.cancel(true);
			} else {
				// The same work is already in progress.
				return false;
			}
		}
		// No task associated with the ImageView, or an existing task was
		// cancelled
		return true;
	}

	/**
	 * Returns null for a null view, a drawable that is not a placeholder, or a placeholder whose
	 * task has been garbage collected.
	 */
	private static BitmapFromResourceIdWorkerTask getBitmapWorkerTask(
			ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}

	class BitmapFromResourceIdWorkerTask extends
			AsyncTask<Integer, Void, Bitmap> {
		/**
		 * Held weakly so a pending decode does not keep a discarded view alive.
		 */
		private final WeakReference<ImageView> imageViewReference;
		/**
		 * Stays 0 until doInBackground records the id.
		 */
		private int data = 0;
		private Context mContext;
		/**
		 * width and height are the target size handed to decodeSampledBitmapFromResource.
		 */
		private int width;
		private int height;
		private boolean isLoad565;

		public BitmapFromResourceIdWorkerTask(Context con, ImageView mImageView,
				int width, int height) {
			mContext = con;
			this.width = width;
			this.height = height;
			isLoad565 = true;
			imageViewReference = new WeakReference<ImageView>(mImageView);
		}

		public BitmapFromResourceIdWorkerTask(Context con, ImageView mImageView,
				int width, int height, boolean isLow) {
			mContext = con;
			this.width = width;
			this.height = height;
			isLoad565 = isLow;
			imageViewReference = new WeakReference<ImageView>(mImageView);
		}

		// Decode image in background.
		@Override
		protected Bitmap doInBackground(Integer... params) {
			// Recording the id here is what lets a started task match a repeat request for the
			// same id in cancelPotentialWork.
			data = params[0];
			final Bitmap targetBitmap = TBitmapUtility
					.decodeSampledBitmapFromResource(mContext.getResources(),
							data, width, height, isLoad565);

			return targetBitmap;
		}

		// Once complete, see if ImageView is still around and set bitmap.
		@Override
		protected void onPostExecute(Bitmap value) {
			// A cancelled task must not set its bitmap, since a newer task may own the view.
			if (isCancelled()) {
				value = null;
			}
			if (imageViewReference != null && value != null) {
				final ImageView mImageView = imageViewReference.get();
				final BitmapFromResourceIdWorkerTask bitmapWorkerTask = getBitmapWorkerTask(mImageView);
				// The view may have been given a new placeholder by a later loadBitmap call; only
				// the task it still points to shows its result.
				if (this == bitmapWorkerTask && mImageView != null) {
					mImageView.setImageBitmap(value);
				}
			}
		}
	}

	static class AsyncDrawable extends BitmapDrawable {
		private final WeakReference<BitmapFromResourceIdWorkerTask> bitmapWorkerTaskReference;

		public AsyncDrawable(Resources res, Bitmap bitmap,
				BitmapFromResourceIdWorkerTask bitmapWorkerTask) {
			super(res, bitmap);
			bitmapWorkerTaskReference = new WeakReference<BitmapFromResourceIdWorkerTask>(
					bitmapWorkerTask);
		}

		public BitmapFromResourceIdWorkerTask getBitmapWorkerTask() {
			return bitmapWorkerTaskReference.get();
		}
	}
}
