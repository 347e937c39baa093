/*
 * Reads EXIF tags for an image Uri once, in the constructor, and exposes the capture date, GPS
 * coordinates and image size through getters. A missing or empty tag leaves its field at null or
 * 0; an exception stops the remaining assignments but keeps the fields already set.
 */
package com.obrora.geometry;

import android.content.Context;
import android.net.Uri;

import com.brinedor.locker.obrora.ExifReader;

import java.util.HashMap;

public class ExifInfo {
	private static final long serialVersionUID = -3433882659841972973L;

	private double latitude;
	private double longitude;
	private String dateTime;
	private float imageWidth;
	private float imageHeight;

	public ExifInfo(Context ctx, Uri uri) {
		try {
			// If readTags throws or returns null, the catch leaves every field at its default.
			HashMap<String, String> exifVal = ExifReader.readTags(ctx, uri);
			dateTime = exifVal.get("TAG_DATETIME");
			// Parsed as float and widened, so coordinates carry only float precision. An
			// unparsable value throws here, which skips the width and height tags too.
			String lat = exifVal.get("TAG_GPS_LATITUDE");
			if (lat != null && lat.length() > 0) {
				latitude = Float.parseFloat(lat);
			}
			String lon = exifVal.get("TAG_GPS_LONGITUDE");
			if (lon != null && lon.length() > 0) {
				longitude = Float.parseFloat(lon);
			}
			String w = exifVal.get("TAG_IMAGE_WIDTH");
			if (w != null && w.length() > 0) {
				imageWidth = Float.parseFloat(w);
			}
			// Height comes from the TAG_IMAGE_LENGTH key.
			String h = exifVal.get("TAG_IMAGE_LENGTH");
			if (h != null && h.length() > 0) {
				imageHeight = Float.parseFloat(h);
			}
		} catch (Exception e) {
			// 缺失或无法解析的标签保留默认值
		}

	}

	public String getDateTime() {
		return dateTime;
	}

	public float getImageWidth() {
		return imageWidth;
	}

	public float getImageHeight() {
		return imageHeight;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

}
