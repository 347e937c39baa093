package com.brinedor.locker.wallpaper;

/**
 * The Class NetClientHolder.
 */
public class NetClientHolder {
	
	/** The Constant TAG. */
	private static final String TAG = "ReadNetClient";
	
	private static com.loopj.android.http.AsyncHttpClient client = null;

	/**
	 * Gets the client.
	 *
	 * @return the client
	 */
	public static com.loopj.android.http.AsyncHttpClient getClient() {
		if(client==null)
		{
			// Created on the first call and reused for every later call.
			client = new com.loopj.android.http.AsyncHttpClient();
		}
		return client ;
	}
}
