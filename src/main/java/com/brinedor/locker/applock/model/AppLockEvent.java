package com.brinedor.locker.applock.model;

/**
 * EventBus message between the lock screen, the app lock and the main screens. Senders fill the
 * field their receiver reads: name (lock screen and app lock), action and value (theme
 * screens), status (purchase), type, code, tabIndex and pageIndex.
 */
public class AppLockEvent {

    public String action;
    public String name;
    public String status;

    public int type;
    public int code;
    public int value;
    public int tabIndex;
    public int pageIndex;

    public AppLockEvent() {
    }
}
