package com.brinedor.locker.applock.model;

/**
 * EventBus message between the lock screen, the app lock and the main screens. Senders fill the
 * field their receiver reads; the string fields carry a name of the event or of the target view.
 */
public class AppLockEvent {

    public String tag;
    public String eventName;
    public String action;
    public String name;
    public String message;
    public String status;
    public String source;
    public String viewName;
    public String targetActivity;

    public int type;
    public int code;
    public int eventCode;
    public int value;
    public int themeId;
    public int tabIndex;
    public int pageIndex;
    public int position;

    public AppLockEvent() {
    }
}
