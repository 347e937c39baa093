package com.brinedor.weather.base.cache;

/**
 * Bus message of the shared app bus (code, optional payload and tag).
 */
public class Message2 extends com.brinedor.weather.base.message.Message2 {

    public Message2(int code) {
        super(code);
    }

    public Message2(int code, Object payload) {
        super(code, payload);
    }

    public Message2(int code, Object payload, String tag) {
        super(code, payload, tag);
    }
}
