package com.brinedor.locker.applock.model;

import java.io.Serializable;

/**
 * One dot of the app-lock PIN indicator: the images for the empty and the filled state.
 */
public class AppLockNumberIndicatorInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String defaultbgfilePath;
    public String selectedbgfilePath;
    public boolean isColorFilter;

    public AppLockNumberIndicatorInfo() {
    }
}
