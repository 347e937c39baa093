/*
 * Downloads a URL into a byte array on a single worker thread. The result goes through a Handler
 * to the thread that built the downloader, so that thread needs a Looper. Because the pool has one
 * thread, requests run one at a time and share the connection and retryCount fields. A null or
 * failed download reaches onError, and anything else reaches onSuccess with the bytes.
 */
package com.brinedor.locker.obrora;

import android.os.Handler;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import com.brinedor.locker.Utils.BitmapUtils2;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A lightweight asynchronous image downloader.
 */
public class ImageDownloader {
	private static final int MAX_RETRY = 2;
	private static String TAG = "AsyncImageDownLoader";
	private HttpURLConnection connection;
	protected int timeout = 10000;
	// The consumer interface.
	public interface DownloadCallback {
		/*
		 * Called when an image is ready.
		 */
		public void onSuccess(String url, byte[] result);

		/*
		 * Called when an error has occured.
		 */
		public void onError(java.lang.Exception e);
	}

	private int retryCount=0;

	// The thread pool executor to use.
	private ExecutorService executor = Executors.newFixedThreadPool(1);
	// The handler to send the response to.
	private final Handler handler = new Handler();

	 
	
	/**
	 * Always returns null at once, and the bytes arrive only through the callback.
	 */
	public byte[] downloadAsync(final String url, final DownloadCallback callback) {
		// Submit the task to the thread pool.
		executor.submit(new Runnable() {
			public void run() {
				try {
					final byte[] bs = downloadBytes(url);
					// Create the image download handler that will delegate to
					// the image loaded event handler
					handler.post(new Runnable() {
						public void run() {
							if (bs == null) {
								Log.v(TAG, TAG + " download handler result is null");
								Exception e = new RuntimeException();
								callback.onError(e);
							} else {
								callback.onSuccess(url, bs);
							}
						}
					});
				} catch (final Exception e) {
					Crashlytics.logException(e);
					final Exception e1 = new RuntimeException(e);
					handler.post(new Runnable() {
						public void run() {
							Log.v(TAG, TAG + " download handler result is Error");
							callback.onError(e1);
						}
					}); 
					
				}
			}
		});
		return null;
	}

	public byte[] downloadBytes(String url) {

		InputStream is = null;
		HttpURLConnection con;
		byte[] bs = null;
		try {

			Log.v(TAG, TAG + " url:" + url);
			// Disconnecting the previous connection here keeps cancel() pointed at the current
			// request.
			if (connection != null)
			{
				connection.disconnect();
				connection=null;
			}
			con = (HttpURLConnection) new URL(url).openConnection();
			connection=con;
			con.setConnectTimeout(timeout);
			int responseCode = con.getResponseCode();
			// Any status other than 200 leaves bs null, which downloadAsync turns into onError.
			if (responseCode == 200) {
				is = con.getInputStream();
			}
			if (responseCode == 200 && is != null) {
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int len;
					while ((len = is.read(buf)) != -1) {
						baos.write(buf, 0, len);
					}
					bs = baos.toByteArray();
					baos.close();
					is.close();
				} catch (IllegalStateException e) {
					Crashlytics.logException(e);
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
					Crashlytics.logException(e);
				} finally {
					BitmapUtils2.closeQuietly(is);
				}
			}
		} catch (EOFException e) {
			Crashlytics.logException(e);
			// Read errors, EOFException included, are caught inside, so only an EOF while
			// connecting or reading the status triggers a retry. retryCount is an instance field,
			// so at most two retries happen across all calls on this downloader.
			if (retryCount < MAX_RETRY) {
				retryCount++;
				Log.v(TAG, TAG +" download handle retry");
				bs = downloadBytes(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		return bs;
	}
	
	public void cancel()
	{
		// Disconnects the connection last opened by downloadBytes. The field is not cleared, so
		// calling again repeats the disconnect.
		if (connection != null)
			connection.disconnect();
	}

	
}
