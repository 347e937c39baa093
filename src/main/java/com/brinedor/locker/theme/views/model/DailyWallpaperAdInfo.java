/*
 * Serializable bean with private fields behind getters and setters. Nothing is validated, so every
 * field stays null or 0 until it is set.
 */
package com.brinedor.locker.theme.views.model;

import java.io.Serializable;

/**
 * One recommended-app tile of the daily wallpaper page, parsed by DailyWallpaperUtils.
 */
public class DailyWallpaperAdInfo implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private int adId;
	private String adName;
	private String adPackName;
	private String adUrl;
	/**
	 * Kept separate from adUrl, which holds the icon image URL.
	 */
	private String adClickUrl;

	public DailyWallpaperAdInfo() {
	}

	public int getAdId() {
		return adId;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public String getAdName() {
		return adName;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	public String getAdPackName() {
		return adPackName;
	}

	public void setAdPackName(String adPackName) {
		this.adPackName = adPackName;
	}

	/** Icon image URL. */
	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public String getAdClickUrl() {
		return adClickUrl;
	}

	public void setAdClickUrl(String adClickUrl) {
		this.adClickUrl = adClickUrl;
	}
}
