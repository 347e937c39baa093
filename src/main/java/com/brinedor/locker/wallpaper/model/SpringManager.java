package com.brinedor.locker.wallpaper.model;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

/**
 * Holds the one Rebound spring system of the app, so that all spring animations are driven by the
 * same looper.
 */
public class SpringManager {

    private static SpringManager instance;

    private final SpringSystem springSystem;

    private SpringManager() {
        springSystem = SpringSystem.create();
    }

    public static synchronized SpringManager getInstance() {
        if (instance == null) {
            instance = new SpringManager();
        }
        return instance;
    }

    public Spring createSpring() {
        return springSystem.createSpring();
    }
}
