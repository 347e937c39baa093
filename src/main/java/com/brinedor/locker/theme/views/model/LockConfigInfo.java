/*
 * Serializable holder for locker settings: a latest-version string, a new-user count that starts
 * at 3, a memory-cleaning switch and a list of country strings, each set and read through plain
 * accessors.
 */
package com.brinedor.locker.theme.views.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Contains application locker configuration information.
 *
 */
public class LockConfigInfo implements Serializable {
	private static final long serialVersionUID = 861827004877933952L;
	/*the locker application latest version*/
	private String latestVersion;
	/**
	 * Holds 3 until setNewUserCount replaces it.
	 */
	private int newUserCount = 3;
	
	private boolean cleanMemoryOutSwitch;
	
	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	/**
	 * The setter stores the caller's list reference as given, so later changes to that list show
	 * through this object.
	 */
	private  ArrayList<String> countryForAppLock;

	public void setCountryForAppLock(ArrayList<String> countryForAppLock) {
		this.countryForAppLock = countryForAppLock;
	}
	
	public void setNewUserCount(int newUserCount) {
		this.newUserCount = newUserCount;
	}
	
	public int getNewUserCount() {
		return newUserCount;
	}
	
	public void setCleanMemoryOutSwitch(boolean cleanMemoryOutSwitch) {
		this.cleanMemoryOutSwitch = cleanMemoryOutSwitch;
	}
	
	public boolean isCleanMemoryOutSwitch() {
		return cleanMemoryOutSwitch;
	}
}
