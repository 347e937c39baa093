/*
 * Downloads a style description over HTTP with one AsyncHttpClient per call and hands the result
 * to a listener. Each client stays in a shared list from the start of its request until its
 * success or failure callback removes it, so cancelAll can stop every download still running. On
 * success the response bytes are parsed into a new ComposeState. A parse that yields null is
 * reported as a failure with the original state.
 */
package com.brinedor.locker.obrora;

import android.util.Log;

import com.brinedor.locker.theme.views.model.ThemeInfo;

import com.obrora.geometry.ComposeState;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class MagDownloadManager {

	private static final String TAG = "TMagDownloadManager";
	private static MagDownloadManager instance = null;
	/**
	 * Created lazily on the first download with room for 3. It is null until then, and cancelAll
	 * and removeRequest both accept that.
	 */
	private ArrayList<com.loopj.android.http.AsyncHttpClient> requests;

	public static interface DownloadListener {
		void onStart2(ComposeState composeState);

		void onProgress2(ComposeState composeState, float by);

		void onSuccess2(ComposeState composeState);

		void onFailure2(ComposeState composeState);
	}

	public static MagDownloadManager getInstance() {
		if (instance == null) {
			synchronized (MagDownloadManager.class) {
				if (instance == null) {
					instance = new MagDownloadManager();
				}
			}
		}
		return instance;
	}

	private MagDownloadManager() {

	}

	/**
	 * Every tracked client cancels its requests, and then the list is emptied.
	 */
	public void cancelAll() {
		if (this.requests != null) {
			for (int i = 0; i < this.requests.size(); i++) {
				this.requests.get(i).cancelAllRequests(true);
			}
			this.requests.clear();
		}
	}

	private void removeRequest(com.loopj.android.http.AsyncHttpClient req) {
		if ((req != null) && (this.requests != null)
				&& (this.requests.size() > 0) && (this.requests.contains(req)))
			this.requests.remove(req);
	}

	public void download(final ComposeState composeState,
			final ThemeInfo themeInfo, final DownloadListener listener) {
		String url = composeState.downloadUrl;
		// A missing or empty URL returns without creating a client or calling the listener at all.
		if ((url == null) || (url.length() == 0)) {
			return;
		}
		final com.loopj.android.http.AsyncHttpClient req = new com.loopj.android.http.AsyncHttpClient();
		if (this.requests == null) {
			this.requests = new ArrayList<>(3);
		}
		this.requests.add(req);

		req.get(url, new com.loopj.android.http.AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				Log.v(TAG, "TMagDownloadManageronStart");
				if (listener != null) {
					listener.onStart2(composeState);
				}
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);

				// With a totalSize of 0 or less no ratio is reported, which also avoids dividing
				// by zero. Otherwise 250 of 1000 bytes, for example, gives 0.25.
				if ((listener != null) && (totalSize > 0L)) {
					float ratio = (float) bytesWritten
							/ (float) totalSize;
					if (listener != null) {
						Log.v(TAG, "TMagDownloadManageronProgress:" + ratio);
						listener.onProgress2(composeState, ratio);
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1,
					byte[] responseBody, Throwable error) {
				Log.v(TAG, "TMagDownloadManageronFailure");
				if (listener != null) {
					listener.onFailure2(composeState);
				}
				removeRequest(req);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1,
					byte[] responseBody) {
				Log.v(TAG, "TMagDownloadManageronSuccess");
				// onSuccess2 receives the parsed state cs, not the one passed in. themeInfo
				// supplies the magid used for parsing.
				ComposeState cs = ObroraStyleLoader.parse(responseBody,
						themeInfo.magid, themeInfo);

				if (listener != null) {
					if(cs != null){
						listener.onSuccess2(cs);
					}else{
						listener.onFailure2(composeState);
					}
				}
				removeRequest(req);
			}
		});
		
	}
}
