/*
 * String constants naming location providers; the class holds nothing else.
 */
package com.brinedor.weather.provider;

public class LocationProviders {

	public static final String ANDROID_SDK_PROVIDER = "android_sdk";

	public static final String GOOGLE_SERVICE_PROVIDER = "google_service";

	public static final String BAIDU_PROVIDER = "baidu";

	public static final String MYLNIKOV_PROVIDER = "mylnikov";

}
