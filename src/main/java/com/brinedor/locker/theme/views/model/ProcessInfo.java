/*
 * Plain bean with private fields behind getters and setters; it is not serializable, and its
 * fields start as null, 0 or false.
 */
package com.brinedor.locker.theme.views.model;

import android.graphics.drawable.Drawable;

/**
 * One running app found by RunningProcessUtils: its package, label, icon and memory in bytes.
 */
public class ProcessInfo {

	private String packName;
	private String appName;
	private Drawable appIcon;
	private long memSize;
	/**
	 * Selection mark, false until setChecked is called; nothing in this class changes it.
	 */
	private boolean checked;

	public ProcessInfo() {
	}

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public long getMemSize() {
		return memSize;
	}

	public void setMemSize(long memSize) {
		this.memSize = memSize;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
