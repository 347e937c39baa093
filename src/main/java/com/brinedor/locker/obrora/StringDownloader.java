/*
 * Fetches a URL as text on a two-thread pool and posts the outcome to the Handler of the creating
 * thread, tagging each callback with the current downType. downloadString reads only 200
 * responses, and readStream joins their lines with newlines. Any null result or exception becomes
 * onError with a generic Error rather than the cause.
 */
package com.brinedor.locker.obrora;

import android.os.Handler;

import com.crashlytics.android.Crashlytics;
import com.obrora.enumtype.EOnlineDownType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A lightweight asynchronous string downloader.
 */
public class StringDownloader {
	private EOnlineDownType downType;

	// The consumer interface.
	public interface StringDownloadCallback {
		public void onSuccess(EOnlineDownType downType,String result);

		public void onError(EOnlineDownType downType,Error error);
	}

	protected int timeout = 5000;

	// The thread pool executor to use.
	private ExecutorService executor = Executors.newFixedThreadPool(2);

	// The handler to send the response to.
	private final Handler handler = new Handler();

	/**
	 * downType is read when the callback runs, not when the download is submitted, so changing it
	 * while a request is pending changes the tag that request reports.
	 */
	public void setDownType(EOnlineDownType downType) {
		this.downType = downType;
	}

	/**
	 * After shutdown, submit in downloadAsync throws RejectedExecutionException on the caller's
	 * thread.
	 */
	public void shutdown() {
		if (this.executor != null)
			this.executor.shutdown();
	}

	public void downloadAsync(final String url, final StringDownloadCallback callback) {

		executor.submit(new Runnable() {
			public void run() {
				try {
					final String result = downloadString(url);

					handler.post(new Runnable() {
						public void run() {
							if (result == null) {
								Error e = new Error("error");
								callback.onError(downType, e);
							} else {
								callback.onSuccess(downType, result);
							}
						}
					});
				} catch (final Exception e) {
					Crashlytics.logException(e);
					final Error error = new Error("error");
					handler.post(new Runnable() {
						public void run() {
							callback.onError(downType, error);
						}
					});

				}
			}
		});
	}

	private String downloadString(String url) {
		InputStream is = null;

		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(timeout);
			int responseCode = con.getResponseCode();
			if (responseCode == 200) {
				is = con.getInputStream();
			}
			if (responseCode == 200 && is != null) {
				try {
					return readStream(is);
				} catch (IllegalStateException e) {
					e.printStackTrace();
					Crashlytics.logException(e);
				} catch (Exception e) {
					e.printStackTrace();
					Crashlytics.logException(e);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		return null;
	}

	/**
	 * Every line, the last included, gets a trailing newline and loses its original terminator.
	 * Two lines separated by CRLF come back joined by LF with one LF at the end. An empty body
	 * gives an empty string and an IOException gives null, and the stream is closed either way.
	 */
	private String readStream(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			Crashlytics.logException(e);
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				Crashlytics.logException(e);
			}
		}
		return sb.toString();
	}

}
