package com.brinedor.locker;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import server.StandInServer;

/** Starts the stand-in server before the first test, so that the app's URL settings point at it. */
public class StandInListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        StandInServer.start().setProperties();
    }
}
