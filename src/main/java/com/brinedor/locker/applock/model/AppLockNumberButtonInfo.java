package com.brinedor.locker.applock.model;

import java.io.Serializable;

/**
 * One key of the app-lock PIN pad: the images for the normal and the pressed state.
 */
public class AppLockNumberButtonInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int themeid;
    public String defaultbgfilePath;
    public String selectedbgfilePath;
    public boolean isDrawText = true;

    public AppLockNumberButtonInfo() {
    }
}
