package com.brinedor.locker.applock.model;

/**
 * EventBus message about a native ad: which ad slot or view it concerns and what happened.
 * The ad views read different field pairs (adTag/actionCode, key/type, tag/type, name/code);
 * the two-argument constructor fills all of them.
 */
public class AdEvent {

    public String adTag;
    public String key;
    public String tag;
    public String name;

    public int actionCode;
    public int type;
    public int code;

    public AdEvent() {
    }

    public AdEvent(String tag, int code) {
        this.adTag = tag;
        this.key = tag;
        this.tag = tag;
        this.name = tag;
        this.actionCode = code;
        this.type = code;
        this.code = code;
    }
}
