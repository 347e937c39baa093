package com.brinedor.locker.applock.model;

/**
 * EventBus message about the state of a lock-screen view (e.g. "NewsViewScrollNO",
 * "unLockView").
 */
public class ViewStateEvent {

    public String message;
    public String action;
    public String state;

    public ViewStateEvent() {
    }
}
